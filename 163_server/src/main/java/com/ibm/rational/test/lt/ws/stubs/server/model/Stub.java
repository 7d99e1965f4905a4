/*
 * Represents one deployed stub built from a SwitchCase. It keeps the WSDL file, the mapping path
 * and a name taken from the mapping, and tracks an enabled flag with the time of its last change.
 * Response lookup is handed to the SwitchCase. getWsdlUrl stays null until setWsdlURL has been
 * called.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ws.stubs.server.logger.IStubLogger;

import java.io.File;

public class Stub {

	private SwitchCase switchCase;
	private String wsdlPathFile;
	private String wsdlURL;
	private String mapping;
	private String name;
	private boolean enabled;
	private long lastStart;
	private IStubLogger logger = null;

	
	public Stub(SwitchCase switchCase){
		this.switchCase = switchCase;
		wsdlPathFile = switchCase.getWsdlLocation();
		mapping = switchCase.getMapping();
		// The name is the text after the last '/', or the whole mapping if it has none; for
		// example "/svc/Calc" gives "Calc".
		name = mapping.substring(mapping.lastIndexOf('/')+1);
		logger = null;
		enable(true);
	}
	
	public void setLogger(IStubLogger log) {
		this.logger = log;
	}
	
	public IStubLogger getLogger() {
		return logger;
	}
	
	public String getID() {
		return switchCase.getID();
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enabling and disabling both reset lastStart to the current time in milliseconds.
	 */
	public void enable(boolean flag){
		enabled = flag;
		lastStart = System.currentTimeMillis();
	}
	
	public long getLastStartDate(){
		return lastStart;
	}

	public ResponseContents getResponseForOperation(XmlElement operationEnv) throws Exception{
		ResponseContents response = switchCase.getResponse(operationEnv);
				
		return response;
	}

	public File getWsdlFile(){
		return new File(wsdlPathFile);
	}
	
	public File getXSDFile(){
		return new File("WeDoNotDisplayAnyXsd");
	}
		
	public String getName(){
		return name;
	}
	
	public String getMapping() {
		return mapping;
	}
	
	public void setWsdlURL(String serverURL){
		this.wsdlURL = serverURL + mapping + "?wsdl";
	}

	/*
	 * Returns the last segment of the mapping, after its last '/'.
	 */
	public String getPattern() {
		// Unlike the name, this is empty when the only '/' is at position 0 or there is none:
		// "/Calc" gives "", while the name is "Calc".
		String pattern = new String();
		int pos = mapping.lastIndexOf("/");
		if(pos>0) {
			pattern = mapping.substring(pos+1,mapping.length());
		}
		return pattern;
	}
	
	/**
	 * "a/b/c" gives "a/b", "/Calc" gives "", and a mapping with no '/' is returned whole.
	 */
	public String getPath() {
		int idx = mapping.lastIndexOf("/");
		if(idx == -1)
			return mapping;
		String path = mapping.substring(0, idx);
		return path;
	}
	
	public String getWsdlUrl() {
		return wsdlURL;
	}
}
