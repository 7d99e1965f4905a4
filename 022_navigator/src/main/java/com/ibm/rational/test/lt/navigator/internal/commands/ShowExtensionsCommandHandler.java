/*
 * Flips the invoked command's toggle state and stores the result under the "showExtensions"
 * preference. toggleCommandState returns the value from before the flip, so the negation stores
 * the value now shown.
 */
package com.ibm.rational.test.lt.navigator.internal.commands;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowExtensionsCommandHandler extends AbstractHandler {

	@SuppressWarnings("boxing")
	public Object execute(ExecutionEvent event) throws ExecutionException {

		boolean oldValue = HandlerUtil.toggleCommandState(event.getCommand());
		IPreferenceStore store = LtNavigatorPlugin.getDefault().getPreferenceStore();
		store.setValue("showExtensions", ! oldValue); //$NON-NLS-1$
		return null;
	}
}
