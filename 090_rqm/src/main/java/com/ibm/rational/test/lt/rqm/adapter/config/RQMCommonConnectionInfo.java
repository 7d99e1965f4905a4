/*
 * Holds a repository, user name and password that are set once in the constructor and read back
 * through getters; with no setters, the values stay fixed after construction.
 */
package com.ibm.rational.test.lt.rqm.adapter.config;

public class RQMCommonConnectionInfo {
    private String repository;
    private String userName;
    private String password;

    public RQMCommonConnectionInfo(String repository, String userName, String password) {
        this.repository = repository;
        this.userName = userName;
        this.password = password;
    }

    public String getRepository() {
        return repository;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
