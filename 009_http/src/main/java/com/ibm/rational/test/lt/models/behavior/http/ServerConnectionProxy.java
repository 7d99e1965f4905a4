package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * The link of a request to the server connection that it uses.
 */
public interface ServerConnectionProxy extends ProxyElement {
}
