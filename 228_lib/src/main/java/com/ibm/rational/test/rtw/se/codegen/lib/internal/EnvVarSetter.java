package com.ibm.rational.test.rtw.se.codegen.lib.internal;

import com.ibm.rational.test.rtw.se.codegen.lib.IPreScriptExecution;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Writes the given entries into the JVM's in-memory environment maps through reflection, since
 * ProcessEnvironment exposes no setter.
 */
public class EnvVarSetter implements IPreScriptExecution{
	private HashMap<String,String> environmentVars; // NOSONAR
		
	public EnvVarSetter(HashMap<String,String> envVars){
		this.environmentVars = envVars;
	}

	/**
	 * This method sets the environment variables passed to the constructor by adding entries
	 * to the ProcessEnvironment.theCaseInsensitiveEnvironment and ProcessEnvironment.theEnvironment
	 */
	@Override
	public void preExecute() {
		if(environmentVars != null){
			Set<String> keys = environmentVars.keySet();
			try{
				//Since ProcessEnvironment is a package private class, in order to manipulate
				//the environment variables we had to hack into the map.
				String PROCESS_ENVIRONMENT = "java.lang".concat(".").concat("ProcessEnvironment"); 
				Class cls = EnvVarSetter.class.getClassLoader().loadClass(PROCESS_ENVIRONMENT);
				Field cINE;
				try{
					cINE = cls.getDeclaredField("theCaseInsensitiveEnvironment");
				}
				catch(NoSuchFieldException nsfe){
					// Platforms without the case-insensitive map: write through the map behind System.getenv()
					putIntoGetenvMap(keys);
					return;
				}
				Field en = cls.getDeclaredField("theEnvironment");
				
				// if either field is missing, return
				if (cINE == null || en == null) return;
				
				cINE.setAccessible(true);
				en.setAccessible(true);
				Object obj = cINE.get(null);
				Map<String,String> envSetter = null;// NOSONAR
				Map<String,String> envSetterCI = null; // NOSONAR
				String val = null; // NOSONAR
				// Both maps must be present; if either is not a Map, the method returns before
				// anything is written.
				if(obj instanceof Map){
					envSetter = (Map<String,String>) obj;
				}
				else{
					return;
				}
				obj = en.get(null);
				if(obj instanceof Map){
					envSetterCI = (Map<String,String>) obj;
				}
				else{
					return;
				}
				// Null or empty keys are skipped. Each value goes into both maps so that either
				// lookup sees it.
				for(String key1: keys){
					if(key1 != null && !key1.isEmpty()){
						val = environmentVars.get(key1);
						envSetter.put(key1,val);
						envSetterCI.put(key1, val);
					}
				}
			}
			catch(Exception e){
				// Any reflective failure (class or field absent, access refused) is reported and ends
				// the method. A failure inside the loop leaves the earlier entries applied.
				System.err.println("Could not set environment variables: " + e);
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void putIntoGetenvMap(Set<String> keys) throws ReflectiveOperationException {
		Map<String,String> env = System.getenv();
		Field m = env.getClass().getDeclaredField("m");
		m.setAccessible(true);
		Map<String,String> backing = (Map<String,String>) m.get(env);
		for(String key1: keys){
			if(key1 != null && !key1.isEmpty()){
				backing.put(key1, environmentVars.get(key1));
			}
		}
	}

}
