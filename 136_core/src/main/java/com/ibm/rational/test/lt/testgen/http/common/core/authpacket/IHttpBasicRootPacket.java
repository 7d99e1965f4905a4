/*
 * Shared accessors for the user, password and realm of Basic-style authentication packets.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

public interface IHttpBasicRootPacket extends IHttpAuthPacket {
	public String getUser();
	public String getPassword();
	public String getRealm();
}
