/*
 * An abstract wrapper that holds an applet's class name, codebase and host through plain setters
 * and getters.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IKAppletWrapper;

public abstract class KAppletWrapper implements IKAppletWrapper {

	String className;
	String codebase;
	String host;
	
	public KAppletWrapper() {
	}
	
	public String getClassName() {
		return className;
	}
	public String getCodebase() {
		return codebase; 
	}
	public String getHost() {
		return host; 
	}
	/**
	 * Launching does nothing here.
	 */
	public void launch() {
		;
	}
	public void setClassName(String cName) { 
		className = cName;
	}
	public void setCodebase(String base) {
		codebase = base; 
	}
	public void setHost(String name) {
		host = name; 
	}
}
