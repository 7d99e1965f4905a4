package com.ibm.rational.test.lt.core.moeb.services;

/**
 * A service of the mobile and web UI server, served at
 * <code>/moeb/service/&lt;its interface's name&gt;</code>.
 */
public interface IMoebBaseService {
}
