package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * The link of a page to its primary request.
 */
public interface HTTPRequestProxy extends ProxyElement {
}
