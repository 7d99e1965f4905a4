/*
 * Holds one file location string, set at construction and returned unchanged by getWSPath.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

public class WorkspaceFileDepency {

	String wsRelativePath;
	
	public WorkspaceFileDepency( String fileLocation ) {
			wsRelativePath =  fileLocation;
			
	}
	
	public String getWSPath() {
		return wsRelativePath;
	}
	
	
	
}
