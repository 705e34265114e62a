// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

/** A service's type (its micro-service id) and the timeout of its requests. */
public class ServiceConfig {
    private final String serviceType;
    private final long timeoutMillis;

    public ServiceConfig(String serviceType, long timeoutMillis) {
        this.serviceType = serviceType;
        this.timeoutMillis = timeoutMillis;
    }

    public String getServiceType() {
        return serviceType;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
