/*
 * Adds to IAction the setters for the executor that runs script in the client and for the
 * contributor that supplies the script, plus a lookup of the contributor for an input.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.execution.playback.IAction;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.playback.js.IJavascriptContributor;

public interface IJSAction extends IAction {

	/**
	 * Set the JS Executor to allow running javascript in the client 
	 */
	void setJavascriptExecutor( IJavascriptExecutor executor );
	
	void setJavascriptContributor( IJavascriptContributor contributor );
	
	IJavascriptContributor getJavascriptContributor( IActionInput event );
	
}
