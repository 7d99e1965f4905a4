package com.ibm.rational.testrt.ui.editors;

import org.eclipse.jface.action.IAction;

/**
 * Provides an <code>IAction</code> associated to a given id
 * 
 *
 */
public interface IActionProvider  {

	/**
	 * Provide an action for a given action id
	 */
	IAction getAction(String id);
}
