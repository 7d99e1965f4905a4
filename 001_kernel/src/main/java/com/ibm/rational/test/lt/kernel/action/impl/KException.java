/*
 * Pairs a thrown Throwable with the test-action path where it was raised, and formats both into
 * text. The constructor takes that path from the thrower's actionStack, setLocation can replace
 * it, and the handling container is recorded separately. toString and stackTrace each add one
 * tab-indented line per path entry.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;

import java.util.ArrayList;

public class KException {
	ArrayList<String> stack;
	Throwable exception;
	KAction thrower;
	IContainer catcher;
	public KException(Throwable t, IKAction thrower) {
		exception=t;
		stack=((KAction)thrower).actionStack();
	}
	public void setLocation(ArrayList<String> location) {
		stack=location;
	}
	public Throwable getException() {
		return exception;
	}
	public IContainer getHandlingContainer() {
		return catcher;
	}
	public void setHandlingContainer(IContainer catcher) {
		this.catcher=catcher;
	}
	public ArrayList<String> getLocation() {
		return stack;
	}

	private String stackString() {
		String result="";
		if (stack!=null) {
			for (String s:stack) {
				result+="\n\t"+s;
			}
			return result;
		}
		return result;
	}
	public String toString() {
		String result = exception.toString();
		result+="\nin Test Action:"+stackString();
		return result;
	}
	/**
	 * Lists the Java frames first, then the action path, and leaves out whichever part is absent.
	 */
	public String stackTrace() {
		String result = "";
		if (getException()!=null) {
			result+="Java exception stack:";
			StackTraceElement[] stackTrace = getException().getStackTrace();
			for (StackTraceElement ste : stackTrace) {
				result+="\n\t"+ste.toString();
			}
		}
		if (getLocation()!=null) {
			result+="\nin Test Action:"+stackString();
		}
		return result;
	}
}
