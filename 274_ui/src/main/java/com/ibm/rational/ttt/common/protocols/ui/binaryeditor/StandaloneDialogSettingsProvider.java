package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The dialog settings of binary editors that no plug-in gives theirs: kept in memory while the
 * program runs, shared by the editors.
 */
public class StandaloneDialogSettingsProvider implements IDialogSettingsProvider {

	private static final IDialogSettings SETTINGS = new DialogSettings("BinaryEditor"); //$NON-NLS-1$

	public IDialogSettings getDialogSettings() {
		return SETTINGS;
	}
}
