/*
 * Background job that generates test assets for a set of call-graph functions. run saves one test
 * case per function into the matching test case file, then builds a test harness over the cases
 * that were saved, records each resolvable stub function as a stubbed function, updates the tested
 * files and simulated functions, and saves it. Test case files and functions are paired by
 * position. The private helpers getStubFile, getBehaviorName, getOpenedStubEditor and createStubs
 * create or extend stub files with a new default behavior, and they share the stub_editor and stub
 * fields.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.editors.stub.DefinedStubBehaviorEBlock;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.views.callgraph.parts.FunctionEditPart;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class CreateTestHarnessJob extends Job {
	/**
	 * Target files for the generated test cases, consumed in the same order as fep, so this list
	 * needs at least as many entries as fep has functions.
	 */
	private List<IFile> tcFiles = null;
	/**
	 * Test harness file; its name without the test_harness extension becomes the suite name, and
	 * its project-relative path is where the suite is created.
	 */
	private IFile thFile = null;
	private ICProject project = null;
	private List<FunctionEditPart> fep;
	/**
	 * Functions to stub; each one that resolves to a C function declaration becomes a stubbed
	 * function of the harness.
	 */
	private List<FunctionEditPart> stubs;
	/**
	 * Suite built by run; it stays null until run reaches the harness step, and getTestHarness
	 * returns it.
	 */
	private TestSuite ts = null;
	private static final String EMPTY_STRING = "";

	public CreateTestHarnessJob(String name, List<IFile> testCaseFiles,
			IFile testHarnessFile, ICProject project,
			List<FunctionEditPart> function, List<FunctionEditPart> stubs_list) {
		super(name);
		this.tcFiles = testCaseFiles;
		this.thFile = testHarnessFile;
		this.fep = function;
		this.stubs = stubs_list;
		this.project = project;
	}

	public TestSuite getTestHarness() {
		return ts;
	}

	public List<IFile> getTestCaseFiles() {
		return tcFiles;
	}

	/**
	 * Creates the test case model in tcFile with the given name. Only when the call-graph node
	 * resolves to a C function declaration does the case also get a diagram, a function symbol
	 * registered both as a symbol and as the tested asset, and published documentation built from
	 * the function prototype; an unresolved node yields a bare named test case.
	 */
	private TestCase createTestCase(IFile tcFile, FunctionEditPart fep,
			ICProject project, String name, IProgressMonitor monitor)
			throws CoreException {

		TestCase test_case = ModelAccess.createTestCase(tcFile);
		test_case.setName(name); 
		test_case.setInternalDocumentation(WIZARDMSG.AM_TESTCASE_AUTOMATICGENERATED);

		// Test Asset
		IASTNode fnode = fep.getNode().getFunction();
		IFunctionDeclaration fonction = ASTUtils.getCElementForFunctionOrMethod(fnode, project);

		if (fonction != null) { 
			test_case.setDiagram(DiagramUIFactory
				.createTestCaseDiagram(test_case, fonction, project, monitor));

			Symbol sym = TestAssetAccess.createFunctionSymbol(fonction);
			ModelAccess.addSymbol(test_case, sym);
			test_case.setTestedAsset(sym);

			String p = TestAssetAccess.getFunctionPrototype( fonction);
			test_case.setPublishedDocumentation(NLS.bind(WIZARDMSG.DEFAULT_PUBLISHED_FUNCTION_DOC, p)); 
		} 

		return test_case;

	}

	/**
	 * Returns the stub file for a function: first any file anywhere in the container's project
	 * named exactly <function name>.stub, otherwise a file in the container that does not exist
	 * yet. For a function f the loop tries f.stub, then f1.stub, f2.stub and so on, and it stops
	 * at the first name that is free.
	 */
	private IFile getStubFile(IFunctionDeclaration stub_ta, IContainer cont)throws CoreException {
		// retrieve stub files from the current project
		List<IFile> st_files = new ArrayList<IFile>();
		cont.getProject().accept(new FilesByExtensionVisitor("stub", st_files));
		IFile st_file, stubf;
		String stubfullpath;
		// first check if stub already exists or not
		for (Iterator iterator = st_files.iterator(); iterator.hasNext();) {
			st_file = (IFile) iterator.next();
			if ((st_file.getFileExtension() != null)
					&& (st_file.getName().equals(stub_ta.getElementName()
							+ "." + "stub"))) {
				return st_file;
			}
		}
		stubfullpath = stub_ta.getElementName() + "."
				+ "stub";
		stubf = cont.getFile(new Path(stubfullpath));
		// append a counter to the name until an unused file name is found
		boolean exists = true;
		for (int i = 1; exists; i++) {
			if (!stubf.exists()) {
				exists = false;
			} else {
				stubfullpath = stub_ta.getElementName() + i + "."
						+ "stub";
				stubf = cont.getFile(new Path(stubfullpath));
			}
		}
		return stubf;
	}

	/**
	 * Returns the first name built from NSW_BEHAVIOR_DEFAULT_NAME with the counter 1, 2, 3 and so
	 * on that no existing behavior of the stub already uses; with a null stub, or when there is no
	 * clash, the counter 1 name is returned.
	 */
	private String getBehaviorName(Stub stub) {
		// generate a default name for the stub behavior
		boolean exists = true;
		for (int i = 1; exists; i++) {
			exists = false;
			String bn = NLS.bind(WIZARDMSG.NSW_BEHAVIOR_DEFAULT_NAME, new Integer(i));
			if (stub != null) {
				for (Iterator iterator = stub.getStubBehaviors().iterator(); iterator.hasNext();) {
					StubBehavior b = (StubBehavior) iterator.next();
					if (bn.equals(b.getName())) {
						exists = true;
						break;
					}
				}	
			}
			if (!exists) {
				return bn;
			}
		}
		// never reached
		return EMPTY_STRING;
	}
	
	/**
	 * Set by getOpenedStubEditor and read by createStubs to choose between updating the open
	 * editor and saving the stub to disk; it is assigned only when a matching editor is found.
	 */
	private StubBehaviorEditor stub_editor = null;
	/**
	 * Stub being extended in the current createStubs pass; it is a field so that the asynchronous
	 * editor update can read it.
	 */
	private Stub stub;
	// looks up an open stub editor for the given file in the UI thread
	private void getOpenedStubEditor(final IFile stub_file) {
		// syncExec blocks this job thread until the UI thread has searched every page of every
		// workbench window, so stub_editor is settled when the call returns; when several editors
		// match, the last one found wins.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				FileEditorInput fii = new FileEditorInput(stub_file);
				IWorkbenchWindow[] workbenchWindows;
				for (int i = 0, length = (workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows()).length; i < length; ++i) {
					IWorkbenchWindow w = workbenchWindows[i];
					IWorkbenchPage[] pages;
					for (int j = 0, pageCount = (pages = w.getPages()).length; j < pageCount; ++j) {
						IWorkbenchPage page = pages[j];
						IEditorPart ep = page.findEditor(fii);
						if (ep != null && ep instanceof StubBehaviorEditor) {
							stub_editor = (StubBehaviorEditor) ep;
						}
					}
				}
			}
		});
	}

	/**
	 * For each function in stubs that resolves, loads or creates its stub, appends a new
	 * auto-commented default behavior, links that behavior to tc as a tested stub and appends a
	 * stubbed function to stubbedlist. Every loop pass, resolved or not, advances the monitor by
	 * 1. Load and save failures are logged and collected, which makes the result an ERROR status;
	 * CoreExceptions are only logged.
	 */
	private IStatus createStubs(TestCase tc, IFile tcFile,
			List<StubbedFunction> stubbedlist, IContainer container,
			IProgressMonitor monitor) throws CModelException {
		// create default stub for each stubbed functions in the test_harness run
		StubBehavior behavior = null;
		List<Status> status = new ArrayList<Status>();
		for (int k = 0; k < stubs.size(); k++) {
			IASTNode fnode = stubs.get(k).getNode().getFunction();
			IFunctionDeclaration fonction = ASTUtils.getCElementForFunctionOrMethod(fnode, this.project);
			if (fonction != null) {
				IFile stubf = null;
				// Stays true until the save is attempted, so an IOException is reported as a load
				// failure before that point and as a save failure after it.
				boolean load = true;
				try {
					stubf = getStubFile(fonction, container);
					// check if stub already exists or not
					if (stubf.exists()) {
						// An open editor holds the live model, so the stub is taken from the
						// editor instead of being reloaded from disk.
						getOpenedStubEditor(stubf);
						// could be opened in another stub editor.
						if (stub_editor != null) {
							stub = (Stub) stub_editor.getAdapter(Stub.class);
						} else {
							stub = (Stub) ModelAccess.load(stubf);
						}
					}
					else {
						stub = ModelAccess.createStub(stubf, fonction);
					}

					// add a new behavior to the stub
					behavior = StubAccess.createStubBehavior(getBehaviorName(stub), stub);
					behavior.setComment(WIZARDMSG.AM_STUBCOMMENT_AUTOGENERATED);
					stub.getStubBehaviors().add(behavior);
					// With no editor open the stub is saved directly; with one, the model is
					// pushed into the editor's behavior block on the UI thread and the editor is
					// marked dirty instead of being saved here.
					if (stub_editor == null) {
						load = false;
						stub.save();
					} else
					{
						final DefinedStubBehaviorEBlock def = (DefinedStubBehaviorEBlock) stub_editor.getAdapter(DefinedStubBehaviorEBlock.class);
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								def.setModel(stub);
								stub_editor.setDirty(true);
							}
						});
					}
					// Associate the stub to the test case
					TestedStub tstub;
					tstub = ModelAccess.createTestedStub(behavior);
					tc.getStubs().add(tstub);
					// create a stubbed function
					StubbedFunction stubbedf;
					stubbedf = TestsuiteFactory.eINSTANCE.createStubbedFunction();
					stubbedf.setSymbolName(TestAssetAccess.createFunctionSymbol(
									fonction).getName());
					stubbedlist.add(stubbedf);
				} catch (IOException x) {
					if (load) {
						Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, stubf.getFullPath().toOSString());
						status.add(new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph",
								NLS.bind(WIZARDMSG.NSW_CANNOT_LOAD_STUB_MSG, stubf.getFullPath().toOSString()), x));
					} else {
						Log.log(Log.TSUI0014E_CANNOT_SAVE_STUB, x, stubf.getFullPath().toOSString());
						status.add(new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph",
								NLS.bind(WIZARDMSG.NSW_CANNOT_SAVE_STUB_MSG, stubf.getFullPath().toOSString()), x));
					}
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
			monitor.worked(1);
		}
		if (status.size() > 0) {
			return new MultiStatus("com.ibm.rational.testrt.ui.views.callgraph", IStatus.ERROR,
					WIZARDMSG.TEST_HARNESS_GENERATION_FAILED, null);
		} else {
			return Status.OK_STATUS;
		}
	}

	/**
	 * Creates the suite at thFile's path relative to its project: dropping the first segment turns
	 * /proj/tests/x.test_harness into tests/x.test_harness, which is then resolved in thFile's
	 * project. The suite diagram is built from the given test cases.
	 */
	private TestSuite createTestSuite(ICProject project, String name, List<TestCase> testCases) {
		IPath p = new Path(thFile.getFullPath().toPortableString());
		p = p.removeFirstSegments(1);
		IFile fts = thFile.getProject().getFile(p);
		TestSuite test_harness = ModelAccess.createTestSuite(fts);
		test_harness.setName(name);
		test_harness.setDiagram(DiagramUIFactory.createTestSuiteDiagram(test_harness,
				project, testCases.toArray(new TestCase[testCases.size()])));
		return test_harness;
	}

	protected IStatus run(IProgressMonitor monitor) {
		// Three units are declared for the fixed steps; the test case loop adds one more unit per
		// function on top of them.
		monitor.beginTask(NLS.bind(WIZARDMSG.CREATE_TEST_HARNESS,thFile.getName()), 3 );

		List<StubbedFunction> stubbedlist = new ArrayList<StubbedFunction>();
		List<TestCase> tcs = new ArrayList<TestCase>();
		// create a test-case for every supplied function
		try {
			int idx = 0;
			for (FunctionEditPart function : fep) {
				// Files and functions are paired by position, and the index advances even when
				// saving the previous case failed.
				IFile tcFile = tcFiles.get(idx++);
				String fullname = tcFile.getFullPath().lastSegment();
				// Strips the extension and its dot: foo.test_case has length 13, and removing 9
				// for test_case and 1 for the dot leaves foo.
				String name = fullname.substring(0,fullname.length() - "test_case".length() - 1);
				TestCase tc = createTestCase(tcFile, function, project, name, monitor);
				monitor.worked(1);
				try {
					tc.save();
					tcs.add(tc);
				} catch (IOException x) {
					Log.log(Log.TSUI0020E_CANNOT_SAVE_TEST_CASE, x, tc.getIFile().getFullPath().toPortableString());
				}
			}
		} catch (CoreException x) {
			return new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph",
					WIZARDMSG.AM_TESTCREATION_ERROR_MSG, x);
		}
		monitor.worked(1);

		// create the test harness
		if (thFile != null) {
			String thFullname = thFile.getFullPath().lastSegment();
			// Same stripping as for the test cases: bar.test_harness has length 16, and removing
			// 12 and 1 leaves bar.
			String thName = thFullname.substring(0,thFullname.length() - "test_harness".length() - 1);
			ts = createTestSuite(project, thName, tcs);

			
		try {		
			// Only stubs that resolve to a C function declaration are recorded; unresolved ones
			// are logged without an exception.
			for(int k = 0; k<stubs.size(); k++) {
				FunctionEditPart fi = stubs.get(k);
				IASTNode fnode = fi.getNode().getFunction();
				IFunctionDeclaration fonction = ASTUtils.getCElementForFunctionOrMethod(fnode, this.project);
				if(fonction != null){
					// create a stubbed function
					StubbedFunction stubbedf = TestsuiteFactory.eINSTANCE.createStubbedFunction();
					stubbedf.setSymbolName(TestAssetAccess.createFunctionSymbol(fonction).getName());
					stubbedlist.add(stubbedf);
				} else {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, null);
				}
			}
			monitor.worked(1);		 
			
			// The suite is saved only after its stubbed functions are added and its tested files
			// and simulated functions are updated.
			for (StubbedFunction st : stubbedlist) {
				ts.getStubbedFunctions().add(st);
			}
			DiagramUIFactory.updateTestedFilesAndSimulatedFunctions(ts,	project, monitor);
			ts.save();
			monitor.worked(1);

		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			monitor.done();
			return new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph",
					WIZARDMSG.TEST_HARNESS_GENERATION_FAILED, e);
		} catch (IOException x) {
			Log.log(Log.TSUI0016E_CANNOT_SAVE_TEST_SUITE, x,ts.getIFile().getFullPath().toPortableString());
			monitor.done();
			return new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.views.callgraph",
					WIZARDMSG.TEST_HARNESS_GENERATION_FAILED, x);
		}
	}
		monitor.done();
		// Returns OK once the harness has been built and saved; failures there return ERROR.
		return Status.OK_STATUS;
	}
}
