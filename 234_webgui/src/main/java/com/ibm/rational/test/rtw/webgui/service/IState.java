package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;

/**
 * 
 * The Interface IState.
 *
 * All IState implementation is based on state design pattern.
 * 
 */
public interface IState {

	/**
	 * Do action.
	 *
	 * @param bContext
	 *            the b context
	 */
	void doAction(BrowserContext bContext);
}
