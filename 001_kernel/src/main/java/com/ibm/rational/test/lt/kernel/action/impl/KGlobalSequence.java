/*
 * Abstract remote-service action preset to call the GlobalSequence service; queued execution and
 * return handling come from its superclass.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.HashMap;

public abstract class KGlobalSequence extends KRemoteServiceAction {

	public KGlobalSequence(IContainer parent, String name, String id) {
		super(parent, name, id);
		setServiceName("GlobalSequence");
		
		// Each instance builds its own map holding the single requested parameter.
		HashMap<String,String> parameterMap = new HashMap<String, String>();
		parameterMap.put("ParameterName", "NextInSequence");
		setCallParameterMap(parameterMap);
	}
	
}
