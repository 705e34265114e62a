package com.xh.responsebean;

/**
 * Whether the box of a class server can take the classroom.
 */
public class CheckSchoolModeChildResponseBean {
    private boolean available;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
