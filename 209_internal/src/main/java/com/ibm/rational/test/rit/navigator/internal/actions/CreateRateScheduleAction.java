/*
 * Like the virtual-user schedule action it extends, collects the selected test files and opens a
 * wizard, but opens the rate schedule wizard instead; selection checking, license gating and file
 * collection are all inherited.
 */
package com.ibm.rational.test.rit.navigator.internal.actions;

import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.Util;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

public class CreateRateScheduleAction extends CreateVUScheduleAction{
	// ID of this action:
	private final static String ID = "com.ibm.rational.test.rit.navigator.actions.createRateSchedule"; //$NON-NLS-1$

	//Constructs the action
	public CreateRateScheduleAction() {
	   // The parent constructor sets its own label, id and icon first; the calls below replace
	   // them.
	   super();
	   setText(MSG.CRTSA_action_label);
	   setId( ID );
	   setImageDescriptor(IMG.GetImageDescriptor("obj16/create_rate_schedule_16.png"));
	   setEnabled(false);
	}
	
	@Override
	protected void openScheduleWizard(ArrayList<IFile> tests) {
		Util.openCreateRateSheduleWizard(tests);
	}		
}
