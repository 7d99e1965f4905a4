package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the address of a service whose policies are imported through WS-MetadataExchange, and
 * the workspace folder that receives them.
 */
public class WImportMEXDialog extends WImportURLDialog {

	/** The prefix by which the importer knows a metadata exchange. */
	private static final String MEX_PREFIX = "mex:"; //$NON-NLS-1$

	public WImportMEXDialog(Shell parentShell, String importType) {
		super(parentShell, importType, false);
	}

	@Override
	protected boolean offersSynchronization() {
		return false;
	}

	@Override
	protected String getDialogMessage() {
		return WIMPORTMSG.WIUD_MEX_DIALOGMSG;
	}

	@Override
	protected String toImportedLocation(String typed) {
		return MEX_PREFIX + typed;
	}
}
