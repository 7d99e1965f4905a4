/*
 * Renames a test project. The constructor collects the open editors, of the five listed kinds,
 * whose file belongs to the project. pause stops all of them, and renamed moves each one to its
 * file's path under the new project. It then rewrites the project name in the test suites that no
 * editor holds, and saves them.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;
import com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * Renames a test project: the editors of its test resources follow their files, and its test
 * suites' context files are given in the renamed project.
 */
public class RenameTestProjectProcessor extends TestResourceRenameProcessor {
	/**
	 * These are the editor kinds gathered here. renamed casts to each of them, and DatapoolEditor
	 * is the final else branch, so adding a kind means adding a branch.
	 */
	private static final Class<?>[] EDITORS = { TestCaseEditor.class, TestSuiteEditor.class, TestCampaignEditor.class,
			StubBehaviorEditor.class, DatapoolEditor.class };

	private Map<IFile, IEditorPart> editors = new HashMap<IFile, IEditorPart>();

	public RenameTestProjectProcessor(RenameResourceData data, Shell shell) {
		super(data, shell);
		// This runs at construction, while the project still has its old name, so the keys are
		// file handles in the old project.
		for (Class<?> c : EDITORS)
			for (Map.Entry<IFile, IEditorPart> e : RefactoringHelper.getOpenEditors(c.getName()).entrySet())
				if (e.getKey().getProject().equals(data.getResource()))
					editors.put(e.getKey(), e.getValue());
	}

	protected void pause(TestResourceChange c) {
		for (IEditorPart ed : editors.values())
			c.pauseEditor(ed);
	}

	protected void renamed(IPath new_path) {
		for (Map.Entry<IFile, IEditorPart> e : editors.entrySet()) {
			IFile file = e.getKey();
			// The path keeps the file's place inside the project. For example, new path /P2 and
			// file src/a.test_case give /P2/src/a.test_case.
			IPath path = new_path.append(file.getProjectRelativePath());
			IEditorPart ed = e.getValue();
			if (ed instanceof TestCaseEditor)
				((TestCaseEditor) ed).moveTestCase(file, path, null);
			else if (ed instanceof TestSuiteEditor)
				((TestSuiteEditor) ed).moveTestSuite(file, path, null);
			else if (ed instanceof TestCampaignEditor)
				((TestCampaignEditor) ed).moveTestCampaign(file, path, null);
			else if (ed instanceof StubBehaviorEditor)
				((StubBehaviorEditor) ed).moveStub(file, path);
			else
				((DatapoolEditor) ed).moveDatapool(file, path);
		}
		String old_name = data.getResource().getName();
		// By now the files are at their new location, so the suites ("test_harness") are loaded
		// from the project under its new name.
		for (TestResource res : RefactoringHelper.loadAll(ResourcesPlugin.getWorkspace().getRoot().getProject(new_path.lastSegment()), "test_harness")) { //$NON-NLS-1$
			// A loaded suite's project-relative path is mapped back to the old project's handle,
			// because the editors map is keyed by those handles. Suites open in an editor were
			// moved above and are skipped.
			if (!editors.containsKey(((IProject) data.getResource()).getFile(res.getIFile().getProjectRelativePath()))) {
				RefactoringHelper.updateTestHarnessDependsFile((TestSuite) res, old_name, new_path.lastSegment());
				RefactoringHelper.save(res);
			}
		}
	}
}
