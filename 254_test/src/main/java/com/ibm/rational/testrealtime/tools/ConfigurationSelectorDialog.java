package com.ibm.rational.testrealtime.tools;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lists the names of a project's test configurations to choose one from.
 */
public class ConfigurationSelectorDialog extends ElementListSelectionDialog {

	public ConfigurationSelectorDialog(Shell parent) {
		super(parent, new LabelProvider());
	}
}
