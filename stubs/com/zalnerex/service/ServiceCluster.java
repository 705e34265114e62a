// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

import java.util.List;

/** The checked services; a service type not in the cluster counts as unavailable. */
public class ServiceCluster {
    private final List<? extends BaseService> services;

    public ServiceCluster(List<? extends BaseService> services) {
        this.services = services;
    }

    /** A blank type names no one service: it asks for the class's basket as a whole, every service up. */
    public boolean isServerEnable(String serviceType, int classId) {
        if (serviceType.isEmpty()) {
            boolean up = !services.isEmpty();
            for (BaseService service : services) {
                up &= service.isServerEnable(classId);
            }
            return up;
        }
        for (BaseService service : services) {
            if (service.getServiceType().equalsIgnoreCase(serviceType)) {
                return service.isServerEnable(classId);
            }
        }
        return false;
    }
}
