/*
 * Declares what a Citrix client offers: its SWT and OLE hosting objects and their disposal,
 * listeners registered per event id, connection settings with connect, disconnect and logoff, its
 * session, and read-back of session geometry, properties, interface version and client errors.
 */
package com.ibm.rational.test.lt.core.citrix.client;

import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.widgets.Control;

/**
 * The Citrix client: its control in the host's window, its connection and its session. The
 * client's events (3 connected, 5 logged on, 7 disconnected, 29 window displayed ...) go to the
 * listeners of their ids.
 */
public interface ICitrixClient {
	Control getControl();
	OleFrame getOleFrame();
	OleControlSite getControlSite();
	/**
	 * In the ActiveX-backed implementation, true when there is no control site or it has been
	 * disposed.
	 */
	boolean isDisposed();
	void dispose();

	void addEventListener(int eventID, OleListener listener);
	void removeEventListener(int eventID, OleListener listener);

	void clearProps();
	void setIcaFile(String icaFile);
	void setAddress(String address);
	void setPublishedApplication(String application);
	void setTCPBrowser(String address);
	void setUsername(String username);
	void setPassword(String password);
	void setDomain(String domain);
	void setCompression(boolean value);
	void setReliable(boolean value);
	void setEncryptLevel(String level);
	void setQueueInput(boolean queue);
	void setPop(String name, String value);
	void connect();
	void disconnect();
	void logoff();
	boolean isConnected();
	ICitrixSession getSession();

	int getSessionWidth();
	int getSessionHeight();
	int getSessionColorDepth();
	int getWindowX(int windType, int flag);
	int getWindowY(int windType, int flag);

	/**
	 * The ActiveX-backed implementation reads the InitialProgram property through OLE automation
	 * and gives null when there is no automation object or the property is empty.
	 */
	String getPropertyInitialProgram();
	boolean getPropertyReliable();
	boolean getPropertyCompress();
	String getPropertyEncryptionLevelSession();
	String getInterfaceVersion();
	int getLastClientError();
	String getClientErrorMessage(int code);
}
