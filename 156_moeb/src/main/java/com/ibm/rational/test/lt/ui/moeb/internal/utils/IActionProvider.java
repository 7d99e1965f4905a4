package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.jface.action.IAction;

/**
 * Provides eclipse actions by id.
 */
public interface IActionProvider {

	/**
	 * Looks up the action registered under the given action id.
	 */
	IAction getAction( String aActionId );
}
