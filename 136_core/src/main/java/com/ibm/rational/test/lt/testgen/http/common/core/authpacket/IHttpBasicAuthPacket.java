/*
 * Marker subtype of the Basic root packet; it declares no members of its own.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

public interface IHttpBasicAuthPacket extends IHttpBasicRootPacket {
}
