/*
 * Renames a test campaign file by pausing its open editor before the move. After the move, that
 * editor takes the new path, or RefactoringHelper.renameModel does when no editor is open.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a test campaign (.test_suite); its editor follows the file. Nothing refers to a
 * campaign.
 */
public class RenameTestCampaignProcessor extends TestResourceRenameProcessor {
	private TestCampaignRefactoringData refs;

	public RenameTestCampaignProcessor(RenameFileData data, Shell shell) {
		super(data, shell);
		refs = new TestCampaignRefactoringData((IFile) data.getResource(), shell);
	}

	protected void pause(TestResourceChange c) {
		TestCampaignEditor ed = refs.getTestCampaignEditor((IFile) data.getResource());
		if (ed != null)
			c.pauseEditor(ed);
	}

	protected void renamed(IPath new_path) {
		// The editor is looked up by the old file handle, the same one that pause used. When no
		// editor holds the campaign, the helper handles the model at the new path instead.
		TestCampaignEditor ed = refs.getTestCampaignEditor((IFile) data.getResource());
		if (ed != null)
			ed.moveTestCampaign(data.getResource(), new_path, null);
		else
			RefactoringHelper.renameModel(new_path);
	}
}
