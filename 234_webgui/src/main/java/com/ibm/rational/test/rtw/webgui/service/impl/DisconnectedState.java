/*
 * Disconnected state for a browser context; its action only runs the inherited AbstractState
 * action.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.service.IDisconnectedState;

public class DisconnectedState extends AbstractState implements IDisconnectedState {

	@Override
	public void doAction( BrowserContext bContext ){ 
		
		super.doAction( bContext );
		
		bContext = null;
	}
}
