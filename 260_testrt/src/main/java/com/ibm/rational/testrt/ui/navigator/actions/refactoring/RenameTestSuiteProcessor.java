/*
 * Renames a test suite file. It pauses the suite's editor and the open campaign editors that refs
 * reports. After the move, the editor (or renameModel) takes the new path, and open campaign
 * editors are updated in memory and marked dirty. Other modified campaigns are changed and saved,
 * and dependent launch configurations get the new path last.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a test suite (.test_harness): its editor follows the file, the test campaigns that
 * call it and the launch configurations that run it name its new path.
 */
public class RenameTestSuiteProcessor extends TestResourceRenameProcessor {
	private TestSuiteRefactoringData refs;

	public RenameTestSuiteProcessor(RenameFileData data, Shell shell) {
		super(data, shell);
		refs = new TestSuiteRefactoringData((IFile) data.getResource(), shell);
	}

	protected void pause(TestResourceChange c) {
		TestSuiteEditor ed = refs.getTestSuiteEditor((IFile) data.getResource());
		if (ed != null)
			c.pauseEditor(ed);
		for (TestCampaignEditor ce : refs.getOpenedTestCampaignEditors().values())
			c.pauseEditor(ce);
	}

	protected void renamed(IPath new_path) {
		IFile file = (IFile) data.getResource();
		TestSuiteEditor ed = refs.getTestSuiteEditor(file);
		if (ed != null)
			ed.moveTestSuite(file, new_path, null);
		else
			RefactoringHelper.renameModel(new_path);
		for (TestCampaignEditor ce : refs.getOpenedTestCampaignEditors().values()) {
			ce.renameTestSuite(file, new_path);
			ce.setDirty(true);
		}
		// Campaigns with an open editor were updated in memory above, so only the others are
		// changed on their model and saved here.
		for (TestCampaign cmp : refs.getModifiedTestCampaigns()) {
			if (!refs.getOpenedTestCampaignEditors().containsKey(cmp.getIFile())) {
				RefactoringHelper.renameTestSuiteInTestCampaign(cmp, file, new_path);
				RefactoringHelper.save(cmp);
			}
		}
		// The launch configurations receive the old file handle and the new path, found by refs
		// before the move.
		RefactoringHelper.updateLaunchConfigurations(refs.getDependLaunchConfigurations(), file, new_path);
	}
}
