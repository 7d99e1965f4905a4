package com.ibm.rational.test.rtw.webgui.experimental;

import org.eclipse.ui.IStartup;

/**
 * Forces early activation of the experimental plug-in.
 */
public class Startup implements IStartup {

	/**
     *  The constructor
     */
    public Startup() {
        // Holds no state; the workbench creates this class only to call earlyStartup, which does
        // nothing.
        super();
    }
    
    /***********************************************************************************************
     * IStartup interface methods
     **********************************************************************************************/
    
	public void earlyStartup() {
		//returning from this method will wake up bundle ExperimentalPlugin.
	}

}
