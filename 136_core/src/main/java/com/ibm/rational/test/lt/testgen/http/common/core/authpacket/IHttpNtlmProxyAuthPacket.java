/*
 * Second marker subtype of the NTLM root packet, told apart by type only; it declares no members.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

public interface IHttpNtlmProxyAuthPacket extends IHttpNtlmRootPacket {
}
