package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;

import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Rewrites the references of the test data model after a test resource was renamed or moved:
 * each reference to the old file is pointed at the test resource now stored at the new path.
 * References are matched by the file that they name, whether they are resolved or not.
 */
public class RefactoringHelper {

	/** The launch configuration attribute naming the test suite that it runs. */
	private static final String ATTR_TEST_FILE = "com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE"; //$NON-NLS-1$

	private RefactoringHelper() {
	}

	/** True when the object, or the proxy, lives in the given workspace file. */
	static boolean refersTo(EObject obj, IResource res) {
		return obj != null && res.getFullPath().equals(getPath(EcoreUtil.getURI(obj)));
	}

	private static IPath getPath(URI uri) {
		return uri != null && uri.isPlatformResource() ? new Path(uri.trimFragment().toPlatformString(true)) : null;
	}

	/** The test resource stored at a workspace path, read again from disk; null if it can't be read. */
	static TestResource load(IPath path) {
		try {
			return ModelAccess.reload(URI.createPlatformResourceURI(path.toPortableString(), false));
		} catch (IOException e) {
			Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, path.toPortableString());
			return null;
		}
	}

	/** The first of the URIs whose file has the same name as the object's file, or null. */
	private static URI findMoved(EObject obj, List<URI> uris) {
		IPath path = obj == null ? null : getPath(EcoreUtil.getURI(obj));
		if (path != null)
			for (URI uri : uris)
				if (path.lastSegment().equals(uri.trimFragment().lastSegment()))
					return uri;
		return null;
	}

	/** Saves a test resource; a failure is logged. */
	static void save(TestResource res) {
		try {
			ModelAccess.save(res);
		} catch (IOException e) {
			Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, res.getName());
		}
	}

	/** A test resource moved while no editor held it: its name follows its file's. */
	static void renameModel(IPath new_path) {
		TestResource res = load(new_path);
		if (res != null) {
			res.setName(new_path.removeFileExtension().lastSegment());
			save(res);
		}
	}

	/** The open editors of the given id, by the file that they edit. */
	static Map<IFile, IEditorPart> getOpenEditors(String editor_id) {
		Map<IFile, IEditorPart> editors = new HashMap<IFile, IEditorPart>();
		for (IWorkbenchWindow ww : PlatformUI.getWorkbench().getWorkbenchWindows())
			for (IWorkbenchPage wp : ww.getPages())
				for (IEditorReference ref : wp.getEditorReferences()) {
					IEditorPart ed = editor_id.equals(ref.getId()) ? ref.getEditor(false) : null;
					if (ed != null && ed.getEditorInput() instanceof IFileEditorInput)
						editors.put(((IFileEditorInput) ed.getEditorInput()).getFile(), ed);
				}
		return editors;
	}

	/** The test resources of a project's files with the given extension, read again from disk. */
	static List<TestResource> loadAll(IProject project, String extension) {
		List<IFile> files = new ArrayList<IFile>();
		List<TestResource> resources = new ArrayList<TestResource>();
		try {
			project.accept(new FilesByExtensionVisitor(extension, files));
		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		for (IFile file : files) {
			TestResource res = load(file.getFullPath());
			if (res != null)
				resources.add(res);
		}
		return resources;
	}

	// ------------------------------------------------------------------- Test suites

	public static void renameTestCaseInTestSuite(TestSuite ts, IResource test_case, IPath new_path) {
		TestCase tc = null;
		for (Node n : ts.getDiagram().getNode()) {
			if (n instanceof TestCaseCall && refersTo(((TestCaseCall) n).getTestCase(), test_case)) {
				if (tc == null)
					tc = (TestCase) load(new_path);
				((TestCaseCall) n).setTestCase(tc);
			}
		}
	}

	public static void moveTestCasesInTestSuite(TestSuite ts, MoveResourcesData data) {
		for (IResource res : data.getResources())
			renameTestCaseInTestSuite(ts, res, data.getNewPath(res));
	}

	/** The suite moved with its test cases (the given URIs): its calls name the moved ones. */
	public static void updateTestCaseCallsAfterTestSuiteHasMoved(TestSuite ts, List<URI> tc_uris) {
		for (Node n : ts.getDiagram().getNode()) {
			if (n instanceof TestCaseCall) {
				URI uri = findMoved(((TestCaseCall) n).getTestCase(), tc_uris);
				if (uri != null)
					((TestCaseCall) n).setTestCase((TestCase) load(getPath(uri)));
			}
		}
	}

	/**
	 * The suite moved from one project to another: its context files that were given in the old
	 * project ("${workspace_loc:/old/...}" or "/old/...") are given in the new one.
	 */
	public static void updateTestHarnessDependsFile(TestSuite ts, String oldProjectName, String newProjectName) {
		if (oldProjectName.equals(newProjectName))
			return;
		String[][] prefixes = { { "${workspace_loc:/" + oldProjectName + "/", "${workspace_loc:/" + newProjectName + "/" }, //$NON-NLS-1$ //$NON-NLS-2$
				{ "/" + oldProjectName + "/", "/" + newProjectName + "/" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (ContextFileCategory cat : ts.getContextFileCategories()) {
			for (ContextFile cf : cat.getFiles()) {
				String path = cf.getPortablePath();
				for (String[] p : prefixes) {
					if (path != null && path.startsWith(p[0])) {
						cf.setPortablePath(p[1] + path.substring(p[0].length()));
						break;
					}
				}
			}
		}
	}

	/** The launch configurations that ran the suite at its old path run it at its new one. */
	static void updateLaunchConfigurations(List<ILaunchConfiguration> configs, IResource test_suite, IPath new_path) {
		for (ILaunchConfiguration config : configs) {
			try {
				String path = config.getAttribute(ATTR_TEST_FILE, ""); //$NON-NLS-1$
				if (test_suite.getFullPath().equals(new Path(path))) {
					ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
					wc.setAttribute(ATTR_TEST_FILE, new_path.toPortableString());
					wc.doSave();
				}
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	// ------------------------------------------------------------------- Test campaigns

	public static void renameTestSuiteInTestCampaign(TestCampaign campaign, IResource test_suite, IPath new_path) {
		TestSuite ts = null;
		for (TestSuiteCall tsc : campaign.getCalls()) {
			if (refersTo(tsc.getTestSuite(), test_suite)) {
				if (ts == null)
					ts = (TestSuite) load(new_path);
				tsc.setTestSuite(ts);
			}
		}
	}

	public static void moveTestSuitesInTestCampaign(TestCampaign campaign, MoveResourcesData data) {
		for (IResource res : data.getResources())
			renameTestSuiteInTestCampaign(campaign, res, data.getNewPath(res));
	}

	/** The campaign moved with its test suites (the given URIs): its calls name the moved ones. */
	public static void updateResourcesURIsAfterTestCampaignHasMoved(TestCampaign campaign, List<URI> ts_uris) {
		for (TestSuiteCall tsc : campaign.getCalls()) {
			URI uri = findMoved(tsc.getTestSuite(), ts_uris);
			if (uri != null)
				tsc.setTestSuite((TestSuite) load(getPath(uri)));
		}
	}

	// ------------------------------------------------------------------- Test cases

	public static void renameStubInTestCase(TestCase tc, IResource stub, IPath new_path) {
		Stub st = null;
		for (TestedStub ts : tc.getStubs()) {
			if (refersTo(ts.getStub(), stub)) {
				if (st == null)
					st = (Stub) load(new_path);
				ts.setStub(st);
			}
		}
	}

	public static void moveStubsInTestCase(TestCase tc, MoveResourcesData data) {
		for (IResource res : data.getResources())
			renameStubInTestCase(tc, res, data.getNewPath(res));
	}

	/** The test case moved with its stubs (the given URIs): its tested stubs name the moved ones. */
	public static void updateStubsAfterTestCaseHasMoved(TestCase tc, List<URI> stubs_uris) {
		for (TestedStub ts : tc.getStubs()) {
			URI uri = findMoved(ts.getStub(), stubs_uris);
			if (uri != null)
				ts.setStub((Stub) load(getPath(uri)));
		}
	}

	public static void renameDatapoolInTestCase(TestCase tc, IResource datapool, IPath new_path) {
		Datapool dp = null;
		for (Node n : tc.getDiagram().getNode()) {
			if (n instanceof CheckBlock && refersTo(((CheckBlock) n).getDatapool(), datapool)) {
				if (dp == null)
					dp = (Datapool) load(new_path);
				((CheckBlock) n).setDatapool(dp);
			}
		}
	}

	public static void moveDatapoolsInTestCase(TestCase tc, MoveResourcesData data) {
		for (IResource res : data.getResources())
			renameDatapoolInTestCase(tc, res, data.getNewPath(res));
	}
}
