// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core.dto;

/** The signed-in user as the platform keeps it. */
public class CPVDUser {
    private long userId;
    private long schoolId;
    private String username;
    private String schoolName;
    /** 1, 2, ...: which deployment the user belongs to. */
    private int environment;
    /** 1 student, 4 teacher. */
    private int userType;
    private int[] classIds;
    private String session;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int[] getClassIds() {
        return classIds;
    }

    public void setClassIds(int[] classIds) {
        this.classIds = classIds;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
