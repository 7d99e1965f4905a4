/*
 * Declares one remote call that shows a line of text.
 */
package com.ibm.rational.test.lt.kernel.remote.impl;

import java.rmi.RemoteException;

public interface IRemoteDisplay {
	public void display(String line) throws RemoteException;
}
