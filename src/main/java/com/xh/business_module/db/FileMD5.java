/*
 * Holds a file path beside a digest string. It computes nothing, has no id field, and both values
 * stay null after the no-arg constructor.
 */
package com.xh.business_module.db;

/**
 * 文件路径与其 MD5
 */
public class FileMD5 {

    private String filePath;
    private String fileMD5;

    public FileMD5(String filePath, String fileMD5) {
        this.filePath = filePath;
        this.fileMD5 = fileMD5;
    }

    public FileMD5() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }
}
