package com.ibm.rational.test.lt.sdksamples.codegen.socket;

import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketUserCode;

/**
 * This simple interface contains constant definitions for the code
 * generation utilities required to support the behavior defined 
 * in this behavior plug-in.
 */
public interface ISocketConstants {

	/** ============================================================= Extension point "type" values */
	/** The extension point (component) type for the socket code gen extension point. */
	public static final String EXT_TYPE_SOCKET = "codegenSocketExtensions"; //$NON-NLS-1$
	/** ============================================================= Model Element Type values */
	
	/** The extension point (component) type for the socket close element. */
	public static final String TYPE_SOCKET_CLOSE = SocketClose.class.getName();

	/** The extension point (component) type for the socket connect element. */
	public static final String TYPE_SOCKET_CONNECT = 
		SocketConnect.class.getName();

	/** The extension point (component) type for the socket receive element. */
	public static final String TYPE_SOCKET_RECV = 
		SocketRecv.class.getName();

	/** The extension point (component) type for the socket send element. */
	public static final String TYPE_SOCKET_SEND = 
		SocketSend.class.getName();

	/** The extension point (component) type for the user code socket code element. */
	public static final String TYPE_SOCKET_USER_CODE = 
		SocketUserCode.class.getName();
	
	/** ============================================================= Template Values */
	/** The name of the script template for generating the socket connection(s) and imports. */
	public static final String TEMPLATE_SCRIPT = "SocketScript.template"; //$NON-NLS-1$
	
	/** The name of the script template for defining a socket close element. */
	public static final String TEMPLATE_CLOSE = "SocketClose_Create.template"; //$NON-NLS-1$

	/** The name of the script template for defining a socket connect element. */
	public static final String TEMPLATE_CONNECT = "SocketConnect_Create.template"; //$NON-NLS-1$
	
	/** The name of the script template for defining a socket receive element. */
	public static final String TEMPLATE_RECV = "SocketRecv_Create.template"; //$NON-NLS-1$

	/** The name of the script template for defining a socket send element. */
	public static final String TEMPLATE_SEND = "SocketSend_Create.template"; //$NON-NLS-1$

	/** The name of the script template for defining a socket user code element. */
	public static final String TEMPLATE_USER_CODE = "SocketUserCode_Create.template"; //$NON-NLS-1$
	
	/** ============================================================= Template Parameter values */	
	/** The name of the parameter in "create" templates for the value of a "connection" element. */
	public static final String PARAM_CONNECTION = "connection"; //$NON-NLS-1$
	
	/** The name of the parameter in "create" templates for the value of a "timestamp" element. */
	public static final String PARAM_TIMESTAMP = "timestamp"; //$NON-NLS-1$
	
	/** The name of the parameter in "create" templates for the value of a "payload" element. */
	public static final String PARAM_PAYLOAD = "payload"; //$NON-NLS-1$

	/** The name of the parameter in "create" templates for the value of a "SocketConnection" id element. */
	public static final String PARAM_ID = "id"; //$NON-NLS-1$

	/** The name of the parameter in "create" templates for the value of a "SocketConnect" host element. */
	public static final String PARAM_CONNECT_HOST = "connectHost"; //$NON-NLS-1$
	
	/** The name of the parameter in "create" templates for the value of a "SocketConnect" port element. */
	public static final String PARAM_CONNECT_PORT = "connectPort"; //$NON-NLS-1$
	
	/** The name of the parameter in "create" templates for the value of a "SocketConnect" local port element. */
	public static final String PARAM_CONNECT_LOCALPORT = "connectLocalPort"; //$NON-NLS-1$

	/** The name of the parameter in "create" templates for the value of a "SocketConnect" local IP address element. */
	public static final String PARAM_CONNECT_INETADDR = "connectInetAddr"; //$NON-NLS-1$

	/** The name of the parameter in "create" templates for the value of a "SocketUserCode" classname element. */
	public static final String PARAM_USERCODE_CLASSNAME = "userCodeClassName"; //$NON-NLS-1$
	
	/** The name of the parameter in "create" templates for the value of a "SocketUserCode" package element. */
	public static final String PARAM_USERCODE_PACKAGENAME = "userCodePackageName"; //$NON-NLS-1$

}
