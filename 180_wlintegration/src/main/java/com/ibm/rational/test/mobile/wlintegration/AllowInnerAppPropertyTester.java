package com.ibm.rational.test.mobile.wlintegration;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests whether the {@code InnerApplicationEnvironmentFolderHandler}, used in the Worklight Project
 * Explorer, is available
 */
public class AllowInnerAppPropertyTester extends PropertyTester {

	/**
	 * Returns expectedValue when the Worklight class can be loaded and its negation when it
	 * cannot. A missing or non-Boolean expected value counts as true.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		try {
			// 'Inner' applications are the native application environments that are available in the Project explorer
			Class.forName("com.worklight.studio.plugin.resourcehandlers.apps.inner.envs.InnerApplicationEnvironmentFolderHandler");
			// If the class is found, then the 'Inner' applications are available to handle
			if (expectedValue instanceof Boolean)
				return (Boolean) expectedValue;
			else
				return true;
		} catch (ClassNotFoundException e) {
			// if the class is not found, return the opposite of the expected value
			if (expectedValue instanceof Boolean)
				return !(Boolean) expectedValue;
			else
				return false;
		}
	}

}
