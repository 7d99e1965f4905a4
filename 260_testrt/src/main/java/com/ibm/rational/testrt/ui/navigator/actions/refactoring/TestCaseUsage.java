/*
 * Finds where stub or data pool files are used, gathering everything in the constructor, before
 * the files move. It collects their own open editors, the open test case editors that use them,
 * and the unopened test cases of the first file's project that use them. pause stops both kinds of
 * open editor, and renamed updates all three groups for one file. The datapools flag chooses
 * between data pool and stub checks throughout.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorPart;

/**
 * Where stubs or data pools are used, found before they are renamed or moved: their own open
 * editors, the open test case editors that use them and the other test cases of the project
 * that use them.
 */
class TestCaseUsage {
	/**
	 * The open editors of the stub or data pool files themselves, keyed by those files.
	 */
	Map<IFile, IEditorPart> editors = new HashMap<IFile, IEditorPart>();
	/**
	 * The open test case editors that use any of the files, keyed by test case file.
	 */
	Map<IFile, TestCaseEditor> test_case_editors = new HashMap<IFile, TestCaseEditor>();
	/**
	 * Test cases that use the files but are not open; renamed changes and saves them directly.
	 */
	List<TestCase> test_cases = new ArrayList<TestCase>();

	private boolean datapools;

	TestCaseUsage(List<IFile> files, String editor_id, boolean _datapools) {
		datapools = _datapools;
		for (Map.Entry<IFile, IEditorPart> e : RefactoringHelper.getOpenEditors(editor_id).entrySet())
			if (files.contains(e.getKey()))
				editors.put(e.getKey(), e.getValue());
		for (Map.Entry<IFile, IEditorPart> e : RefactoringHelper.getOpenEditors(TestCaseEditor.class.getName()).entrySet()) {
			TestCaseEditor ed = (TestCaseEditor) e.getValue();
			if (datapools ? ed.useDatapool(files) : ed.useStub(files))
				test_case_editors.put(e.getKey(), ed);
		}
		// Only the first file's project is searched, and an empty files list makes get(0) throw.
		// Test cases open in an editor are left out, so each test case is updated by one route
		// only.
		for (TestResource res : RefactoringHelper.loadAll(files.get(0).getProject(), "test_case")) //$NON-NLS-1$
			if (!test_case_editors.containsKey(res.getIFile()) && uses((TestCase) res, files, datapools))
				test_cases.add((TestCase) res);
	}

	/**
	 * Returns true at the first match. Data pools are found through the diagram's check blocks,
	 * stubs through the test case's stub list.
	 */
	private static boolean uses(TestCase tc, List<IFile> files, boolean datapools) {
		for (IFile file : files) {
			if (datapools) {
				for (Node n : tc.getDiagram().getNode())
					if (n instanceof CheckBlock && RefactoringHelper.refersTo(((CheckBlock) n).getDatapool(), file))
						return true;
			} else {
				for (TestedStub ts : tc.getStubs())
					if (RefactoringHelper.refersTo(ts.getStub(), file))
						return true;
			}
		}
		return false;
	}

	/** One stub or data pool is at its new path: its editor and the test cases that use it follow. */
	void renamed(IResource res, IPath new_path) {
		// Without an editor, renameModel is called only when the parent folder is unchanged. For
		// example, /P/s/a.stub to /P/s/b.stub keeps parent /P/s, while a move to /P/t skips this
		// step.
		IEditorPart ed = editors.get(res);
		if (ed instanceof DatapoolEditor)
			((DatapoolEditor) ed).moveDatapool(res, new_path);
		else if (ed instanceof StubBehaviorEditor)
			((StubBehaviorEditor) ed).moveStub(res, new_path);
		else if (res.getParent().getFullPath().equals(new_path.removeLastSegments(1)))
			RefactoringHelper.renameModel(new_path);
		for (TestCaseEditor tce : test_case_editors.values()) {
			if (datapools)
				tce.renameDatapool(res, new_path);
			else
				tce.renameStub(res, new_path);
		}
		for (TestCase tc : test_cases) {
			if (datapools)
				RefactoringHelper.renameDatapoolInTestCase(tc, res, new_path);
			else
				RefactoringHelper.renameStubInTestCase(tc, res, new_path);
			// Each unopened test case is saved right after it is changed, since no editor holds
			// it.
			RefactoringHelper.save(tc);
		}
	}

	void pause(TestResourceChange c) {
		for (IEditorPart ed : editors.values())
			c.pauseEditor(ed);
		for (IEditorPart ed : test_case_editors.values())
			c.pauseEditor(ed);
	}
}
