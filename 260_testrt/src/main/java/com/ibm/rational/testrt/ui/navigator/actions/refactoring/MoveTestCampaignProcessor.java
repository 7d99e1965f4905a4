/*
 * Moves test campaign files, updating only the campaign editors open on them. pause suspends each
 * such editor in the change before the move, and moved tells it the new path. Campaigns with no
 * open editor get no model update here.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves test campaigns (.test_suite); their editors follow the files. Nothing refers to a
 * campaign.
 */
public class MoveTestCampaignProcessor extends TestResourceMoveProcessor {
	private TestCampaignRefactoringData refs;

	public MoveTestCampaignProcessor(MoveResourcesData data, Shell shell) {
		super(data, shell);
		refs = new TestCampaignRefactoringData(data.getResources(), shell);
	}

	protected void pause(TestResourceChange c) {
		for (IFile file : data.getResources())
			if (refs.getTestCampaignEditor(file) != null)
				c.pauseEditor(refs.getTestCampaignEditor(file));
	}

	protected void moved() {
		for (IFile file : data.getResources())
			if (refs.getTestCampaignEditor(file) != null)
				refs.getTestCampaignEditor(file).moveTestCampaign(file, data.getNewPath(file), null);
	}
}
