/*
 * Isolates system property writes during a script: preExecute installs a wrapper as the JVM
 * properties, keeping writes in a private store and reading unset keys from the saved originals;
 * postExecute reinstalls the originals, dropping those writes.
 */
package com.ibm.rational.test.rtw.se.codegen.lib.internal;

import com.ibm.rational.test.rtw.se.codegen.lib.IPostScriptExecution;
import com.ibm.rational.test.rtw.se.codegen.lib.IPreScriptExecution;

import java.util.Properties;

public class SystemPropertySandbox implements IPreScriptExecution,
	IPostScriptExecution {
	
	SelExecutionProperties sysProperties;
	private class SelExecutionProperties extends Properties{
		private Properties privateProp;
		private Properties sysProp;
		
		private SelExecutionProperties(){
			privateProp = new Properties();
			sysProp = System.getProperties();
		}

		@Override
		public Object setProperty(String key, String value) {
			return privateProp.setProperty(key, value);
		}
		
		@Override
		public String getProperty(String key){
			String val = privateProp.getProperty(key);
			if(val == null){
				val = sysProp.getProperty(key);
			}
			return val; 
		}
	}

	@Override
	public void postExecute() {
		// Must follow preExecute; before it the field is null and this throws
		// NullPointerException.
		System.setProperties(sysProperties.sysProp);
		
	}

	@Override
	public void preExecute() {
		sysProperties = new SelExecutionProperties();
		System.setProperties(sysProperties);
		
	}

}
