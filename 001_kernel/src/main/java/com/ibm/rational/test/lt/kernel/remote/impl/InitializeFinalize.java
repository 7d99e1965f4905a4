/*
 * Keeps a static list of VirtualUserRemoteData entries shared by all threads, and stops each
 * entry's remote server and process when the engine finalizes. Entries join and leave through add
 * and remove, which lock the list. The worker hooks and initializeEngine do nothing.
 */
package com.ibm.rational.test.lt.kernel.remote.impl;

import com.ibm.rational.test.lt.kernel.IKInitializeFinalize;

import java.util.ArrayList;
import java.util.List;

//----------------------------------------------------------------------------

public class InitializeFinalize implements IKInitializeFinalize {
	
	private static List<VirtualUserRemoteData> virtualUserRemoteDataList = new ArrayList<VirtualUserRemoteData>();
	
	public static void add(VirtualUserRemoteData virtualUserRemoteData){
		synchronized (virtualUserRemoteDataList) {
			virtualUserRemoteDataList.add(virtualUserRemoteData);
		}
	}

	public static void remove(VirtualUserRemoteData virtualUserRemoteData){
		synchronized (virtualUserRemoteDataList) {
			virtualUserRemoteDataList.remove(virtualUserRemoteData);
		}
	}
	
	public void initializeWorker() {
	}

	public void finalizeWorker() {
	}

	public void initializeEngine() {
	}

	public void finalizeEngine() {
		// Each entry stops its server, ignoring server errors, and then destroys its child
		// process.
		for (VirtualUserRemoteData virtualUserRemoteData : virtualUserRemoteDataList) {
			virtualUserRemoteData.stopRemoteServer();
		}
		
	}
}
