/*
 * An abstract applet action that keeps the applet's class name, codebase, host and AppletStub, and
 * hands parameter info to an IKAppletWrapper. Its constructors chain down to the permits form,
 * with defaults of one permit, id "ID" and name "NAME". Inputs, outputs, parameters and execution
 * are left as no-ops.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKApplet;
import com.ibm.rational.test.lt.kernel.action.IKAppletWrapper;

import java.applet.AppletStub;

/**
 * An abstract class defining the KApplet concept.
 */
public abstract class KApplet extends KAction implements IKApplet {

	String className; 
	String codebase;
	String host;

	IKAppletWrapper wrapper;
	AppletStub appletStub;

	public void execute() {
		; // Do nothing
	}

	/**
	 * Only this constructor stores a wrapper, which getParameterInfo depends on.
	 */
	public KApplet(IContainer parent, String name, String id, int permits, IKAppletWrapper wrapper) {
		super(parent, name, id, permits);
		this.wrapper = wrapper;
	}

	public KApplet(IContainer parent, String name, String id, int permits) {
		super(parent, name, id, permits);
	}

	public KApplet(IContainer parent, String name, String id) {
		// One permit is the default.
		this(parent, name, id, 1);
	}

	public KApplet(IContainer parent, String name) {
		this(parent, name, "ID");
	}

	public KApplet(IContainer parent) {
		this(parent, "NAME");
	}

	public IKAppletWrapper getWrapper() {
		return wrapper;
	}

	public String getClassName(){
		return className;
	}
	public String getCodebase(){
		return codebase; 
	}
	public String getHost(){
		return host; 
	}
	public String[] getInputs(){ 
		// No inputs or outputs are exposed, and setInput and setParameter ignore their arguments.
		return null;
	}
	public String getOutput( String pName ){ 
		return null; 
	}
	public String[][] getParameterInfo(){
		// Needs a wrapper from the five-argument constructor.
		return wrapper.getParameterInfo();
	}
	public void setClassName( String cName ){
		className = cName; 
	}
	public void setCodebase( String base ){ 
		codebase = base; 
	}
	public void setHost( String name ){
		host = name; 
	}
	public void setInput( String pName, String value){ ; }
	public void setParameter( String pName, String pVal, String pType){;}

    public void setStub(AppletStub stub) {
    	appletStub = stub;
    }

    public AppletStub getStub() {
    	return appletStub;
    }
}
