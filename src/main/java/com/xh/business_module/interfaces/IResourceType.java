/*
 * Integer codes for the video, PPT, document, picture and PDF resource types.
 */
package com.xh.business_module.interfaces;

public interface IResourceType {

    public int RES_VEDIO_TYPE = 3;

    public int RES_PPT_TYPE = 5;

    public int RES_DOC_TYPE = 6;

    public int RES_PIC_TYPE = 7;

    public int RES_PDF_TYPE = 8;
}
