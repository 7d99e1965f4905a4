/*
 * Copies each key/value pair given to the constructor into the JVM system properties when
 * preExecute runs.
 */
package com.ibm.rational.test.rtw.se.codegen.lib.internal;

import com.ibm.rational.test.rtw.se.codegen.lib.IPreScriptExecution;

import java.util.HashMap;
import java.util.Set;

public class SystemPropertySetter implements IPreScriptExecution{
	private HashMap<String,String> systemProps; // NOSONAR
	
	public SystemPropertySetter(HashMap<String,String> sysProps){
		systemProps = sysProps;
	}

	@Override
	public void preExecute() {
		if(systemProps != null){
			Set<String> keys = systemProps.keySet();
			for(String key : keys){
				String val = systemProps.get(key);
				// Null values and null or empty keys are skipped, since System.setProperty rejects
				// null and empty keys.
				if(val!=null && key!=null && ! key.isEmpty()){
					System.setProperty(key,val);
				}
			}
		}
	}

}
