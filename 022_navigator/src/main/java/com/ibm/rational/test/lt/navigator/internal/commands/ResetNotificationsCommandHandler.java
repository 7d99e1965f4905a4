/*
 * Sets four "ignore" flags in the navigator plugin's preference store back to false, so the
 * notices they suppress can show again. The handler reads nothing from the event and always
 * returns null.
 */
package com.ibm.rational.test.lt.navigator.internal.commands;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;

public class ResetNotificationsCommandHandler extends AbstractHandler {

	@SuppressWarnings("boxing")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IPreferenceStore store = LtNavigatorPlugin.getDefault().getPreferenceStore();
		store.setValue("ignoreUpgradableResources", false); //$NON-NLS-1$
		store.setValue("ignoreUpgradePending", false); //$NON-NLS-1$
		store.setValue("ignoreMissingResourcesInvite", false); //$NON-NLS-1$
		store.setValue("ignoreMissingResourcesGuide", false); //$NON-NLS-1$
		return null;
	}
}
