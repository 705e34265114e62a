// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.box;

import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.file.FileService;
import com.zalnerex.service.thread.ServiceThreadPoolExecutor;

/**
 * The school's file box (class id 0); its status is checked when the box is first used and with each basket
 * check of class 0.
 */
public class BoxServer extends FileService {
    public static final String BOX_SERVICE_TYPE = "SB103013";
    private static final int BOX_CLASS_ID = 0;
    private static volatile BoxServer instance;

    private BoxServer() {
        super(new ServiceConfig(BOX_SERVICE_TYPE, 5000));
    }

    public static BoxServer getInstance() {
        if (instance == null) {
            synchronized (BoxServer.class) {
                if (instance == null) {
                    instance = new BoxServer();
                    ServiceThreadPoolExecutor.getInstance().execute(() -> instance.syncCheckStatus(new int[]{BOX_CLASS_ID}));
                }
            }
        }
        return instance;
    }

    /** Last known status; false until the first check has answered. */
    public boolean isBoxEnable() {
        return isServerEnable(BOX_CLASS_ID);
    }
}
