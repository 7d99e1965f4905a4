/*
 * Abstract event base that gives subclasses the error icon path by default.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

    abstract class TPFError extends TPFEvent {
    
	@Override
	public String iconName(){ return "obj16/pvi_error.gif";}
    }
