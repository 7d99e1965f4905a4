/*
 * Stores the radio choice picked for the command in the "viewMode" string preference and moves the
 * command's radio state to that choice.
 */
package com.ibm.rational.test.lt.navigator.internal.commands;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RadioState;

public class SwitchViewCommandHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (HandlerUtil.matchesRadioState(event)) {	// Ensures that we only do something if the new state differs from the old one.
			return null;
		}
		// The radio parameter holds the newly chosen mode id, and the same string is both stored
		// and set as the radio state.
		String currentState = event.getParameter(RadioState.PARAMETER_ID);
		IPreferenceStore store = LtNavigatorPlugin.getDefault().getPreferenceStore();
		store.setValue("viewMode", currentState); //$NON-NLS-1$
		HandlerUtil.updateRadioState(event.getCommand(), currentState);
		return null;
	}
}
