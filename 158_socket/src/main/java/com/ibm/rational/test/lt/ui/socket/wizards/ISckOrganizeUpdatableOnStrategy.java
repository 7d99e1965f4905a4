package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;

/**
 * Implemented by wizard parts whose content must follow the selected strategy.
 */
public interface ISckOrganizeUpdatableOnStrategy {

	/**
	 * Configures 'this' depending on the given strategy
	 * 
	 * @param strategy
	 *            :the strategy to use
	 */
	void updateContent(SckNamedStrategy strategy);
}
