// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.file;

import android.support.annotation.NonNull;

public final class FileServiceCallback {
    private FileServiceCallback() {
    }

    /** Result of an upload, on a service thread. */
    public interface Upload {
        /** The file server could not take the file (unavailable, unreadable file). */
        void failed(int code, String errorMessage);

        /** The file server took the file but could not pass it on to the remote server. */
        void remoteFailed(@NonNull FileServiceStatus.UploadResponse uploadRep);

        void success(@NonNull FileServiceStatus.UploadResponse uploadRep);
    }
}
