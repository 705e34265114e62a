// Stand-in for the platform vendor's courseware archive tool com.zalnerex.zhitongyun7za (native, not served): only the members this app calls.
package com.zalnerex.zhitongyun7za;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Extracts a .cwp courseware archive (here read as a zip archive). */
public final class ZhitongyunCwpTools {
    private static final String TAG = "ZhitongyunCwpTools";

    private ZhitongyunCwpTools() {
    }

    /** Extracts cwpPath into outDir, reporting to callback; 0 on success, nonzero on failure. */
    public static int UncompressCwp(String outDir, String cwpPath, CwpCallback callback) {
        File out = new File(outDir);
        try (ZipFile zip = new ZipFile(cwpPath)) {
            callback.onScanBegin();
            List<ZipEntry> files = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    files.add(entry);
                }
            }
            callback.onScanEnd(files.size());
            String root = out.getCanonicalPath() + File.separator;
            for (int i = 0; i < files.size(); i++) {
                ZipEntry entry = files.get(i);
                File target = new File(out, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(target)) {
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
                callback.onHugeProgress(100, 1);
                callback.onTinyProgress(i, files.size(), 1);
            }
            callback.onCleanBegin();
            callback.onCleanEnd();
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot extract " + cwpPath, e);
            return 1;
        }
    }
}
