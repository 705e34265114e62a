// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.thread.ServiceThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file server: available when its micro-service address answers. Uploads (only to an available
 * server) are kept in the app's folder files/file_service/TYPE/FOLDER-or-CLASS and answered with the
 * file's URL; there is no remote server to pass them on to.
 */
public class FileService extends BaseService {
    public static final int CODE_UNAVAILABLE = -1;
    public static final int CODE_FILE_ERROR = -2;

    public FileService(@NotNull ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

    @Override
    protected void checkStatus(final int classId, @NotNull final ServiceCallback.ServerCheck callBack) {
        String url = getMicroUrl(classId, "");
        if (TextUtils.isEmpty(url)) {
            callBack.onFinish(setServiceStatus(classId, false));
            return;
        }
        get(url).setCallback(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void failed(int code, String msg) {
                callBack.onFinish(setServiceStatus(classId, false));
            }

            @Override
            public void success(String result) {
                callBack.onFinish(setServiceStatus(classId, true));
            }
        }).request();
    }

    public void upload(final FileServiceStatus.UploadRequest request, final FileServiceCallback.Upload callback) {
        ServiceThreadPoolExecutor.getInstance().execute(() -> {
            int classId = request.getClassId();
            if (getServiceStatus(classId) == null) {
                syncCheckStatus(new int[]{classId});
            }
            if (!isServerEnable(classId)) {
                callback.failed(CODE_UNAVAILABLE, getServiceType() + " unavailable for class " + classId);
                return;
            }
            File source = new File(request.getPath());
            Context context = XhBaseApplication.mContext;
            if (!source.isFile() || context == null) {
                callback.failed(CODE_FILE_ERROR, "cannot upload " + request.getPath());
                return;
            }
            String folder = TextUtils.isEmpty(request.getFolder()) ? String.valueOf(classId) : request.getFolder();
            File dir = new File(new File(new File(context.getFilesDir(), "file_service"), getServiceType()), folder);
            File target = new File(dir, source.getName());
            try {
                copy(source, target);
            } catch (IOException e) {
                callback.failed(CODE_FILE_ERROR, e.toString());
                return;
            }
            callback.success(new FileServiceStatus.UploadResponse(FileServiceStatus.CODE_SUCCESS, Uri.fromFile(target).toString()));
        });
    }

    private static void copy(File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
