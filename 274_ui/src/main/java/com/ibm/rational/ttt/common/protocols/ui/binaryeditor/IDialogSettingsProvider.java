package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Gives the settings in which the dialogs of a binary editor keep their choices.
 */
public interface IDialogSettingsProvider {
	IDialogSettings getDialogSettings();
}
