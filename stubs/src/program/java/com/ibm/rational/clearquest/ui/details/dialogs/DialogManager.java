// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): the dialog that
// shows a record's form to act on it; not shown here, the record is only kept as the one open.
package com.ibm.rational.clearquest.ui.details.dialogs;

import com.ibm.rational.clearquest.core.dctprovider.CQArtifact;

import org.eclipse.swt.widgets.Shell;

public class DialogManager {
	/** The record whose form was opened last. */
	public static CQArtifact opened;

	public static void openActionableDialog(Shell parent, CQArtifact record, Object action) {
		opened = record;
	}
}
