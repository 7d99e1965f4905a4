/*
 * Marker subtype of the NTLM root packet; it declares no members of its own.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

public interface IHttpNtlmAuthPacket extends IHttpNtlmRootPacket {
}
