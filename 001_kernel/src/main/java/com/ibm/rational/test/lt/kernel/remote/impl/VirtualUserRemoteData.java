/*
 * Links a virtual user to a remote server and the child process behind it. The constructor stores
 * this object in the user's "VirtualUserDataArea", where getVirtualUserClient later finds it. It
 * also starts two reader threads that send the process's stdout and stderr to the server's
 * display. stopVirtualUserRemoteData stops the server, destroys the process, empties the object
 * cache and removes the entry.
 */
package com.ibm.rational.test.lt.kernel.remote.impl;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public class VirtualUserRemoteData {
	
	private static final String VIRTUAL_USER_REMOTE_DATA = "VirtualUserRemoteData";
	private final IRemoteServer remoteServer;
	private final Process process;
	/**
	 * Remote objects by class name, so each is fetched from the server once.
	 */
	private Map<String, Remote> remoteObjectMap = new SmallerFootprintHashMap<String, Remote>();

	public VirtualUserRemoteData(KAction action, IRemoteServer server, Process prss) {
		
		remoteServer = server;		
		process = prss;

		VirtualUser vu = action.getVirtualUser();
		
		IDataArea area = vu.findDataArea("VirtualUserDataArea");
		
		if(area != null)
			area.put(VIRTUAL_USER_REMOTE_DATA, this);
			
		// start the threads to read the output
		new ReaderThread(process.getInputStream(), "stdout",remoteServer).start();
		new ReaderThread(process.getErrorStream(), "stderr", remoteServer).start();
	}

	public Remote getRemoteObject(String className) throws ClassCastException, ClassNotFoundException, RemoteException {
		Remote remoteObject = remoteObjectMap.get(className);

		// A null reply from the server is stored but still misses here, so it is requested again
		// on the next call.
		if (remoteObject == null) {
			remoteObject = remoteServer.getRemoteObject(className);
			remoteObjectMap.put(className, remoteObject);
		}

		return remoteObject;
	}
	
	public static VirtualUserRemoteData getVirtualUserClient(KAction action) {
		VirtualUser vu = action.getVirtualUser();

		IDataArea area = vu.findDataArea("VirtualUserDataArea");
		
		// Stays null when the user has no data area or nothing was stored under the key.
		VirtualUserRemoteData client = null;
		
		if(area != null)
			client = (VirtualUserRemoteData) area.get(VIRTUAL_USER_REMOTE_DATA);
	
		return client;	 
	}	
	public void stopRemoteServer(){
		// Server errors are swallowed so the process is destroyed even if the remote call fails.
		try{
			remoteServer.stopRemoteServer();
		}catch (Throwable t) {
		//ignore exception
		}
		process.destroy();
	}

	public void stopVirtualUserRemoteData(KAction action) {
		
		//stop the remote server
		stopRemoteServer();

		remoteObjectMap.clear();

		VirtualUser vu = action.getVirtualUser();
		IDataArea area = vu.findDataArea("VirtualUserDataArea");

		if(area != null)
			area.remove(VIRTUAL_USER_REMOTE_DATA);	
	}
}
