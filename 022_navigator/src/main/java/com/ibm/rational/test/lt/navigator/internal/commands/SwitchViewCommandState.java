/*
 * Command state that mirrors the string "viewMode" preference of the navigator plugin's store,
 * read with getString, so an unset key yields the store's string default. It registers as a
 * listener in the constructor, re-reads the store when that key changes, and unregisters in
 * dispose.
 */
package com.ibm.rational.test.lt.navigator.internal.commands;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.commands.State;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class SwitchViewCommandState extends State implements IPropertyChangeListener {

	public SwitchViewCommandState() {
		LtNavigatorPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		updateValue();
	}

	@Override
	public void dispose() {
		LtNavigatorPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	private void updateValue() {
		setValue(LtNavigatorPlugin.getDefault().getPreferenceStore().getString("viewMode")); //$NON-NLS-1$
	}

	public void propertyChange(PropertyChangeEvent event) {
		if ("viewMode".equals(event.getProperty())) { //$NON-NLS-1$
			updateValue();
		}

	}

}
