/*
 * State that marks a browser context as ready to record by making itself that context's state, and
 * keeps the web recorder delegate assigned to it.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.service.ISetForRecordingState;

public class SetForRecordingState implements ISetForRecordingState{

	private WebGuiRecorderDelegate recorderDelegate;
	
	@Override
	public void doAction( BrowserContext bContext ) {
		
		// bContext must not be null, or this call throws a NullPointerException.
		bContext.setState(this);		// Bind the current browser context to this state 
	}

	 
	 
	@Override
	public void setWebRecorderDelegate( WebGuiRecorderDelegate delegate ){
		recorderDelegate = delegate;
	}
	
	@Override
	public WebGuiRecorderDelegate getWebRecorderDelegate(){
		return recorderDelegate;
	}
	 
}
