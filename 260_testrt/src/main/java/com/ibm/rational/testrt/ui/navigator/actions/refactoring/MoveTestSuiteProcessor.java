/*
 * Moves test suite files and keeps campaigns and launch configurations pointing at them. pause
 * suspends the editors open on the moved suites and on affected campaigns. For each suite, moved
 * tells an open editor its new path. Without an editor, the suite is reloaded from its new path,
 * its context file paths are rewritten to the new project, and it is saved. Launch configurations
 * naming the old path are then updated. Open campaign editors rewrite their calls and turn dirty,
 * and other affected campaigns are rewritten and saved.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves test suites (.test_harness): their editors follow the files (and their context files
 * the project, when the suite changes project), the test campaigns that call them and the launch
 * configurations that run them name their new paths.
 */
public class MoveTestSuiteProcessor extends TestResourceMoveProcessor {
	private TestSuiteRefactoringData refs;

	public MoveTestSuiteProcessor(MoveResourcesData data, Shell shell) {
		super(data, shell);
		refs = new TestSuiteRefactoringData(data.getResources(), shell);
	}

	protected void pause(TestResourceChange c) {
		for (IFile file : data.getResources())
			if (refs.getTestSuiteEditor(file) != null)
				c.pauseEditor(refs.getTestSuiteEditor(file));
		for (TestCampaignEditor ce : refs.getOpenedTestCampaignEditors().values())
			c.pauseEditor(ce);
	}

	protected void moved() {
		for (IFile file : data.getResources()) {
			IPath new_path = data.getNewPath(file);
			TestSuiteEditor ed = refs.getTestSuiteEditor(file);
			if (ed != null) {
				ed.moveTestSuite(file, new_path, null);
			} else {
				TestSuite ts = (TestSuite) RefactoringHelper.load(new_path);
				if (ts != null) {
					// Segment 0 of a full workspace path is the project name: moving
					// /p1/s.test_harness to /p2/s.test_harness passes p1 and p2.
					RefactoringHelper.updateTestHarnessDependsFile(ts, file.getFullPath().segment(0), new_path.segment(0));
					RefactoringHelper.save(ts);
				}
			}
			RefactoringHelper.updateLaunchConfigurations(refs.getDependLaunchConfigurations(), file, new_path);
		}
		for (TestCampaignEditor ce : refs.getOpenedTestCampaignEditors().values()) {
			ce.moveTestSuites(data);
			ce.setDirty(true);
		}
		for (TestCampaign cmp : refs.getModifiedTestCampaigns()) {
			if (!refs.getOpenedTestCampaignEditors().containsKey(cmp.getIFile())) {
				RefactoringHelper.moveTestSuitesInTestCampaign(cmp, data);
				RefactoringHelper.save(cmp);
			}
		}
	}
}
