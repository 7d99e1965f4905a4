/*
 * Builds a JFace settings section named DIALOG_SETTINGS, pre-filled with a template OData $batch
 * URL and "POST" stored under the "GET" key.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport.settings;

import org.eclipse.jface.dialogs.DialogSettings;

class ODATA_BATCH_DialogSettings extends DialogSettings {

	private static final String dlgs = "DIALOG_SETTINGS"; //$NON-NLS-1$

	public ODATA_BATCH_DialogSettings() {
		super(dlgs);
		put("HTTP_URL", "http://hostname/ ... /$batch"); //$NON-NLS-1$
		put("GET", "POST"); //$NON-NLS-1$
	}

}
