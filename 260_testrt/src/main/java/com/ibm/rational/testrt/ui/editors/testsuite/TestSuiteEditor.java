/*
 * Provides the Eclipse editor for a test suite's activity diagram. It opens either the suite file
 * itself or a test results file, which is redirected to its suite file with that run preselected.
 * The run chosen in the header drives the status and coverage of each test case call edit part,
 * the diagram block and the outline. The editor registers with the test case change provider in
 * init and unregisters in dispose. It also builds instrumentation data from the project's QA
 * configuration and applies move and rename refactorings to the suite model and the editor input.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.BuildTestSuiteInstrumentData;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractActivityBasedEditor;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.ad.parts.TestCaseCallEditPart;
import com.ibm.rational.testrt.ui.editors.testcase.ITestCaseChangedListener;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseChangedEvent;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseChangedProvider;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseSynchronizer;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveResourcesData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RefactoringHelper;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class TestSuiteEditor extends AbstractActivityBasedEditor implements ISelectionListener, ITestCaseChangedListener {

	public final static String EDITOR_ID = "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor"; //$NON-NLS-1$

	public TestSuiteEditor() {
	}

	public TestSuite getTestSuite() {
		// Assumes the resource loaded by the superclass is a TestSuite; the cast fails otherwise.
		return (TestSuite)test_resource;
	}

	protected Diagram getDiagram() {
		return getTestSuite().getDiagram();
	}

	protected Image getHeaderImage() {
		return IMG.Get("obj32/testsuite_32.gif"); //$NON-NLS-1$
	}

	protected AbstractDiagramEBlock createDiagramEBlock(IEditorBlock parent, EditorPart part) {
		return new TestSuiteDiagramEBlock(parent, part);
	}

	/**
	 * Set only by createEditorHeader, so it stays null until the part control is created.
	 */
	private TestSuiteEditorHeader header;

	/** The outline page last handed to the Outline view; it shows the statuses of the selected run. */
	private TestSuiteEditorOutline outline;

	protected EditorHeader createEditorHeader(Composite parent) {
		IProject prj = ((FileEditorInput)getEditorInput()).getFile().getProject();
		// The anonymous subclass lets the header handle the run change first and then forwards it,
		// so the diagram and outline follow the header's selection.
		header = new TestSuiteEditorHeader(parent, prj) {
			protected void testSuiteRunChanged(TestSuiteRunIndex index) {
				super.testSuiteRunChanged(index);
				TestSuiteEditor.this.testSuiteRunChanged(index);
			}
		};
		return header;
	}

	public TestSuiteEditorHeader getHeader() {
		return header;
	}

	/**
	 * Uses whichever run is currently selected in the header; a null index clears the call's
	 * status and coverage.
	 */
	void updateTestCaseCallRunStatus(TestCaseCall tcc) {
		TestSuiteRunIndex index = header.getTestSuiteRunIndex();
		updateTestCaseCallRunStatus(tcc, index);
	}

	/**
	 * Only run entries whose call id equals this call's id are considered. A null call id or a
	 * null index leaves status NONE and coverage null, which clears the edit part.
	 */
	private void updateTestCaseCallRunStatus(TestCaseCall tcc, TestSuiteRunIndex index) {
		String tcc_id = tcc.getId();
		CheckStatus status = CheckStatus.NONE;
		List<CoverageResults> cov = null;
		boolean have_cov = false;
		if (tcc_id != null && index != null) {
			for (TestCaseCallRunIndex r : index.getTestCaseCalls()) {
				if (tcc_id.equals(r.getTestCaseCallId())) {
                    // Coverage is kept only when exactly one matching entry has results. Example:
                    // entry A with X gives cov=X and have_cov=true; entry B with Y nulls cov; a
                    // later entry C cannot set it again because have_cov stays true.
                    if (cov == null && ! have_cov) {
                        cov = r.getCoverageResults();
                        have_cov = cov != null;
                    }
                    else if (r.getCoverageResults() != null && cov != null)
                        cov = null;
					// Status comes from entries that also match the call's test case id. A KO is
					// never overwritten; otherwise the last matching entry wins.
					if (tcc.getTestCase() != null && tcc.getTestCase().getId().equals(r.getTestCaseId())) {
						if (status != CheckStatus.KO)
							status = r.getStatus();
					}
				}
			}
		}
		// The registry lookup assumes an edit part exists for every call node in the diagram.
		TestCaseCallEditPart ep = (TestCaseCallEditPart) diagram_block.getGraphicViewer().getEditPartRegistry().get(tcc);
		ep.setStatus(status);
        ep.setCoverageResults(cov);
	}

	/**
	 * Refreshes every call node first, then the diagram block, then the outline if one has been
	 * handed out.
	 */
	private void testSuiteRunChanged(TestSuiteRunIndex index) {
		for (Node n : getTestSuite().getDiagram().getNode()) {
			if (n instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall)n;
				updateTestCaseCallRunStatus(tcc, index);
			}
		}
		((TestSuiteDiagramEBlock)diagram_block).testSuiteRunChanged(index);
		if (outline != null)
			outline.testSuiteRunChanged(index);
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The header is created during super.createPartControl, so the suite and a run activated
		// in init can only be pushed to it after that call.
		header.setTestSuite(getTestSuite());
		if (runIndexActivated != null) {
			header.setSelectedRun(runIndexActivated);
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.test.ui.rted0020");
	}

	private BuildTestSuiteInstrumentData instrData;
	private TestSuiteRunIndex runIndexActivated;

	// a test results file as input is replaced by the file of its test suite
	private IEditorInput getTestSuiteEditorInput(IEditorInput input) throws PartInitException, CoreException {
		IEditorInput retInput = input;
		if (input instanceof FileEditorInput) {
			IFile file = ((FileEditorInput)input).getFile();
			if (ModelAccess.getResourceType(file) == ModelAccess.TestResourceType.TestResults) {
				IFile tsfile = getTestSuiteFileFromRunResult(file, true);
				if (tsfile == null || (!tsfile.exists()))
					throw new PartInitException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", TSMSG.TSE_RESULT_OPEN_FAILED));
				file = tsfile;
			}
			retInput = new FileEditorInput(file);
		}
		// During init the header is still null, so this does nothing then, and createPartControl
		// applies the run instead.
		if (header != null && runIndexActivated != null) {
			header.setSelectedRun(runIndexActivated);
		}
		return retInput;
	}

	/**
	 * Matches the run index entry by portable full path. If none matches, the Run is loaded and
	 * added to the index, and listeners are told about it. Returns null when the project has no
	 * run index, loading throws IOException, or the run cannot be added; the caller then fails
	 * with a PartInitException.
	 */
	private IFile getTestSuiteFileFromRunResult(IFile run_result, boolean get_run_index_activated) {
		String tspath = null;	// need 'org.eclipse.core.runtime.Path' object, see below
		RunIndex runIndex = RunService.getService().getRunIndex(run_result.getProject());
		if (runIndex != null) {
			boolean found_in_index = false;
			for (TestSuiteRunIndex ridx : runIndex.getValues()) {
				if (ridx.getRunPath().equals(run_result.getFullPath().toPortableString())) {
					found_in_index = true;
					tspath = ridx.getTestSuitePath();
					if (get_run_index_activated) {
						runIndexActivated = ridx;
					}
					break;
				}
			}
			if (!found_in_index) {
				// if we are here, this means that: the Run exists but it is not yet added to the current runIndex
				try {
					Run run = (Run)ModelAccess.load(run_result);
					TestSuiteRunIndex index = RunAccess.addRunToRunIndex(runIndex, run);
					if (index == null)
						return null;
					tspath = index.getTestSuitePath();
					if (get_run_index_activated) {
						runIndexActivated = index;
					}
					// notify listeners of the new run index
					RunService.getService().fireTestSuiteRunIndexAdded(index);
				} catch (IOException e) {
				}
			}
		}
		if (tspath != null) {
			// The suite path is workspace-relative, so it is resolved against the workspace root.
			IFile tsfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tspath));
			return tsfile;
		}
		return null;
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		try {
			// The input must be resolved before super.init, and getTestSuite is usable only after
			// it.
			super.init(site, getTestSuiteEditorInput(input));
			TestCaseChangedProvider.INSTANCE.add(this);
			ICProject prj = TestRTMBuild.getDefault().getCProject(getTestSuite().getIFile().getProject());
			QAConfiguration confPrj = TestRTMBuild.getDefault().getQAConfiguration(prj);
			// A child configuration inherits the project's QA settings, so suite-specific
			// instrumentation values can be read into it without changing the project
			// configuration.
			QAConfiguration instrConfig = new QAConfiguration();
			instrConfig.setParent(confPrj);
			instrData = new BuildTestSuiteInstrumentData(instrConfig);
			instrData.read(getTestSuite());
			instrConfig.setOwner(getTestSuite().getIFile());
		}
		catch (CoreException e) {
			throw new PartInitException(e.getStatus());
		}
	}

	public void dispose() {
		super.dispose();
		TestCaseChangedProvider.INSTANCE.remove(this);
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		if (adapter == TestSuite.class)
			return getTestSuite();
		if (adapter == TestSuiteEditor.class)
			return this;
		// A new outline is built on each request and replaces the field, so only the most recent
		// outline receives run changes.
		if (adapter == IContentOutlinePage.class) {
			outline = new TestSuiteEditorOutline(this);
			outline.setInput(getTestSuite());
			return outline;
		}
		if (adapter == TestSuiteEditorHeader.class)
			return header;
		if (adapter == BuildTestSuiteInstrumentData.class)
			return instrData;
		// Reached through the diagram block's suite data block.
		if (adapter == ContextDefinitionEBlock.class)
			return ((TestSuiteDiagramEBlock)getAdapter(AbstractDiagramEBlock.class)).getTestSuiteDataEBlock().getAdapter(ContextDefinitionEBlock.class);
		return super.getAdapter(adapter);
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public void doSaveAs() {
		IProject prj = ((IFileEditorInput)getEditorInput()).getFile().getProject();
		try {
			ICProject cprj = TestRTMBuild.getDefault().getCProject(prj);
			SaveAsTestSuiteWizard w = new SaveAsTestSuiteWizard(cprj);
			WizardDialog dlg = new WizardDialog(getShell(), w);
			if (dlg.open() == Window.OK) {
				IFile file = w.getFile();
				String name = file.getName();
				if (name.endsWith("test_harness")) //$NON-NLS-1$
					name = name.substring(0, name.length() - "test_harness".length() - 1); //$NON-NLS-1$
				// The model is renamed to the chosen file before the input changes, and then saved
				// and reloaded, so the editor points at the new file.
				test_resource = ModelAccess.rename(test_resource, file);
				test_resource.setName(name);
				setInput(new FileEditorInput(file));
				doSave(new NullProgressMonitor());
				firePropertyChange(PROP_TITLE);
				firePropertyChange(IEditorPart.PROP_INPUT);
				reloadCatched();
			}
		}
		catch (CoreException e) {
			// Thrown by getCProject; the dialog is not shown in that case.
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, prj.getName());
		}
	}

	// interface ITestCaseChangedListener
	public void testCaseChanged(TestCaseChangedEvent e) {
		// Every call node that refers to the changed test case is updated.
		TestCase test_case = e.getTestCase();
		TestSuite ts = getTestSuite();
		IMarkerRegistry registry = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		for (Node node : ts.getDiagram().getNode()) {
			if (node instanceof TestCaseCall) {
				TestCaseCall call = (TestCaseCall) node;
				if (e.isTestCase(call.getTestCase())) {
					// A model change event fires only when parameters were flagged as changed and
					// updateParameters reports an update.
					if (e.isParameterChanged() && TestCaseSynchronizer.updateParameters(test_case, call, registry))
						diagram_block.fireModelChanged(call);
					call.setTestCase(test_case);
					// Reapplies the same selection so that views following it show the updated
					// call.
					if (diagram_block.getSelection() == call)
						diagram_block.setSelection(call);
				}
			}
		}
	}

	public void moveTestSuite(IResource old_test_harness, IPath new_path,
			List<URI> tc_uris) {

		// Detaches the editor and its diagram block from workspace resource-change notifications
		// before the resource URI and input are changed here.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(
				(TestSuiteDiagramEBlock)getAdapter(AbstractDiagramEBlock.class));
		TestSuite ts = getTestSuite();

		// The first segment of a full workspace path is the project name; both names feed the
		// dependency file update.
		String oldProjectName = old_test_harness.getFullPath().segment(0);
		String newProjectName = new_path.segment(0);

		RefactoringHelper.updateTestHarnessDependsFile(ts, oldProjectName, newProjectName);
		ContextDefinitionEBlock ced = (ContextDefinitionEBlock) getAdapter(ContextDefinitionEBlock.class);
		ced.setModel(ts);
		firePropertyChange(IEditorPart.PROP_INPUT);

		// Example: "/P/dir/suite.testsuite" gives "suite".
		final String new_name = new_path.removeFileExtension().lastSegment();
		URI uri = URI.createPlatformResourceURI(new_path.toPortableString(), false);

		ts.eResource().setURI(uri);
		// The name is applied later on the display thread rather than immediately.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ts.setName(new_name);
			}
		});
		firePropertyChange(PROP_TITLE);

		updateEditorHeader();

		// The project's parent is the workspace root, so new_path is looked up as a full workspace
		// path; the cast assumes it names an existing file.
		IResource new_res = old_test_harness.getProject().getParent().findMember(new_path);
		FileEditorInput input = new FileEditorInput((IFile) new_res);

		setInput(input);

		if (tc_uris != null)
			RefactoringHelper.updateTestCaseCallsAfterTestSuiteHasMoved((TestSuite) test_resource, tc_uris);

		// Marks the moved suite dirty so the updated model must be saved.
		setDirty(true);
		return;
	}

	/**
	 * Returns true when any call references a test case whose file is in tc_files; calls without a
	 * test case are skipped.
	 */
	public boolean useTestCase(List<IFile> tc_files) {
		for (Node n : getTestSuite().getDiagram().getNode()) {
			if (n instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall) n;
				TestCase tc = tcc.getTestCase();
				if (tc != null && tc_files.contains(tc.getIFile()))
					return true;
			}
		}
		return false;
	}

	public void renameTestCase(IResource test_case, IPath new_path) {
		// The model is updated first, then the viewer is refreshed to show the new test case path.
		RefactoringHelper.renameTestCaseInTestSuite(getTestSuite(), test_case, new_path);
		diagram_block.refreshViewer();
	}

	public void moveTestCases(MoveResourcesData data) {
		// Same pattern as renameTestCase: update the model, then refresh the viewer.
		RefactoringHelper.moveTestCasesInTestSuite(getTestSuite(), data);
		diagram_block.refreshViewer();
	}
}
