/*
 * Base for browser-session states, whose default doAction makes the state itself the context's
 * current state.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.service.IState;

/**
 * The Class AbstractState.
 */
public abstract class AbstractState implements IState {
	
	/** (non-Javadoc)
	 * @see com.ibm.rational.test.rtw.webgui.service.IState#doAction(com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext)
	 */
	@Override
	public void doAction(BrowserContext bContext) {
		// The state change is just this assignment, so any override, as in ConnectedState, must
		// still set it.
		bContext.setState(this);
	}

}
