package com.ibm.rational.test.lt.kernel.remote.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

//----------------------------------------------------------------------------
//Kernel support for client side RMI, provides console & trace support.

public interface IRemoteServer extends Remote, IRemoteDisplay {
	public void startConsole(String title) throws RemoteException;
	public Remote getRemoteObject(String className) throws RemoteException;
	/**
	 * The implementation exits its process, so callers may get a RemoteException instead of a
	 * normal return.
	 */
	public void stopRemoteServer() throws RemoteException;
}
