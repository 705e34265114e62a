// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.file;

public final class FileServiceStatus {
    public static final int CODE_SUCCESS = 1;

    private FileServiceStatus() {
    }

    /** A file to upload to a service, for a class (0: the school's box), into a folder. */
    public static class UploadRequest {
        private final String serviceId;
        private final int classId;
        private final String path;
        private String folder;
        private int syncType;

        public UploadRequest(String serviceId, int classId, String path) {
            this.serviceId = serviceId;
            this.classId = classId;
            this.path = path;
        }

        public UploadRequest(String serviceId, String path) {
            this(serviceId, 0, path);
        }

        public String getServiceId() {
            return serviceId;
        }

        public int getClassId() {
            return classId;
        }

        public String getPath() {
            return path;
        }

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public int getSyncType() {
            return syncType;
        }

        /** How the file server passes the file on to the remote server. */
        public void setSyncType(int syncType) {
            this.syncType = syncType;
        }
    }

    /** Where the uploaded file can be had; code 1 is success. */
    public static class UploadResponse {
        private final int code;
        private final String url;

        public UploadResponse(int code, String url) {
            this.code = code;
            this.url = url;
        }

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "UploadResponse{code=" + code + ", url='" + url + "'}";
        }
    }
}
