/*
 * Common type for server-side ALPN providers; it declares no methods.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

public interface IServerProvider {

}
