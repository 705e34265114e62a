// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

/** Told when a service's status for a class flips between enabled and disabled. */
public interface ServiceObserver {
    void onStatusChanged(ServiceStatus status);
}
