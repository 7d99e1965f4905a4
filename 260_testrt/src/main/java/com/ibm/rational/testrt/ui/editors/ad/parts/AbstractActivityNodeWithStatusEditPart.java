/*
 * Adds a run status label, which subclasses must create in their figure before setStatus runs.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.draw2d.Label;

/**
 * Activity node edit part that shows a status (used for Check Blocks)
 */
public abstract class AbstractActivityNodeWithStatusEditPart extends AbstractActivityNodeEditPart  {

	protected Label		run_status;
	/**
	 * Starts at NONE, so the first different status counts as a change.
	 */
	private CheckStatus	curr_status = CheckStatus.NONE;
	
	/**
	 * @param st status
	 */
	public void setStatus(CheckStatus st) {
		run_status.setText(RunAccess.getCheckStatusLabel(st));
		// The icon is animated from the old status to the new one only when the status changed and
		// the preference allows it; otherwise the icon is set directly.
		if (st != curr_status && UIPrefs.GetBoolean("animStatusChgInDiagram"))
			IconAnimator.add(run_status, curr_status, st, getViewer().getControl());
		else
			run_status.setIcon(IMG.GetCheckStatus(st, false));
		curr_status = st;
	}

}
