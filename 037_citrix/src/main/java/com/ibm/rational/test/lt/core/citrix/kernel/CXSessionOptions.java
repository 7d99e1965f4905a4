package com.ibm.rational.test.lt.core.citrix.kernel;

import java.util.Map;

/**
 * What a Citrix session is opened with: the server and program (or the published application,
 * or an ICA file, maybe from a Web Interface), the logon, the desired window and the connection
 * settings. The recorder's client options fill it and the client is set up from it.
 */
public class CXSessionOptions {
	public String clientName;
	public String icaFile;
	public boolean webInterface;
	public String address;
	public String initialProgram;
	public String application;
	public short browserProtocol;
	public String browserAddress;
	public int browserPort = -1;
	public String username;
	public String password;
	public String domain;
	public int desiredHres;
	public int desiredVres;
	public int desiredColor;
	public boolean reliable;
	public boolean compression;
	public boolean queueInput;
	public String encryptionLevel;
	public Map<String, String> otherOptions;
}
