/*
 * Answers the "isLauncher" action-filter test for ApplicationContext targets, matching the value
 * against the context's launcher flag; register adds the filter under that one attribute name.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.CBActionElementActionFilter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;

import org.eclipse.ui.IActionFilter;

public class MoebActionFilterAdapter implements IActionFilter {
	private static final String IS_LAUNCHER = "isLauncher"; //$NON-NLS-1$
	
	/**
	 * Registers this plugin's action filters
	 */
	public static void register() {
		CBActionElementActionFilter.addActionFilter(new MoebActionFilterAdapter(), 
				new String[] { IS_LAUNCHER });
	}

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		if (target instanceof ApplicationContext) {
			ApplicationContext ac = (ApplicationContext) target;
			if (IS_LAUNCHER.equals(name)){
				// parseBoolean gives true only for "true", ignoring case, so any other value, null
				// included, matches only a non-launcher context.
				Boolean b = Boolean.parseBoolean(value);
				if ( b.booleanValue() == ac.isIsLauncher() ) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}
}
