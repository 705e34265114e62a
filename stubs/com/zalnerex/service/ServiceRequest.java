// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

/** What to check: the class ids (0 is the school's own box). */
public class ServiceRequest {
    private final int[] classIds;

    private ServiceRequest(int[] classIds) {
        this.classIds = classIds;
    }

    public int[] getClassIds() {
        return classIds;
    }

    public static class Builder {
        private int[] classIds = new int[0];

        public Builder classIds(int[] classIds) {
            this.classIds = classIds == null ? new int[0] : classIds;
            return this;
        }

        public ServiceRequest build() {
            return new ServiceRequest(classIds);
        }
    }
}
