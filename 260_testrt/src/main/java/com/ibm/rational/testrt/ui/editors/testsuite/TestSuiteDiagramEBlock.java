/*
 * Edits a test suite's activity diagram and keeps the suite's settings in step with it. The
 * toolbars offer creation tools for test case calls, code blocks and decisions, six
 * instrumentation check items, and run and debug buttons, and all of them route through
 * widgetSelected. Instrumentation toggles go into the shared BuildTestSuiteInstrumentData, which
 * is then stored into the TestSuite. The block also listens to workspace changes so it can detach
 * calls whose test case file was removed. It is an EMF adapter on the diagram, so adding or
 * removing calls drops stale stubbed functions and starts a background job that recomputes the
 * tested files. Results reach the TestSuiteDataEBlock that createModelEditors builds.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.model.BuildTestSuiteInstrumentData;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.ad.DecisionEBlock;
import com.ibm.rational.testrt.ui.editors.ad.DiagramContextMenuProvider;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.editors.ad.MSG;
import com.ibm.rational.testrt.ui.editors.ad.parts.TestCaseCallEditPart;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseSynchronizer;
import com.ibm.rational.testrt.ui.run.LaunchTestSuiteShortcut;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.part.EditorPart;

public class TestSuiteDiagramEBlock extends AbstractDiagramEBlock implements IResourceChangeListener, Adapter {
	/**
	 * Key under which each creation tool item keeps its MyCreationTool instance through setData.
	 */
	private static final String	D_TOOL = "gef#TOOL";

	/**
	 * Suite-level detail block, created in createModelEditors. It is refreshed whenever the tested
	 * files or simulated functions change, and it gets the first chance at markers.
	 */
	private TestSuiteDataEBlock			bl_test_harness_data;
	private ToolItem					ti_code;
	private ToolItem					ti_testcase;
	private ToolItem					ti_decision;
	private ToolItem					ti_run_ts, ti_debug_ts;
	private ToolItem					ti_instr_cov;
	private ToolItem					ti_instr_pvi;
	private ToolItem					ti_instr_qvi;
	private ToolItem					ti_instr_tce;
	private ToolItem					ti_instr_met;
	private ToolItem					ti_instr_mra;
	/**
	 * Initialized after the superclass constructor returns, so getAdapter already sees the parent
	 * state. createDetailSectionInstrLevel reads it and widgetSelected writes it.
	 */
	private BuildTestSuiteInstrumentData test_harness_instr_data = (BuildTestSuiteInstrumentData)getAdapter(BuildTestSuiteInstrumentData.class);
	private EditTestCaseAction a_edit_test_case;
	/**
	 * Notifier this adapter is attached to; EMF sets it through setTarget when the block is added
	 * to a diagram's eAdapters.
	 */
	private Notifier target;

	/**
	 * Also releases the three creation items so that none of them stays pressed when the default
	 * tool is restored.
	 */
	protected void setDefaultToolState() {
		super.setDefaultToolState();
		ti_testcase.setSelection(false);
		ti_code.setSelection(false);
		ti_decision.setSelection(false);
	}
	/**
	 * Runs after a test case call node is placed. It lets the user pick a test case and then binds
	 * that test case's parameters into the new call.
	 */
	protected void testCaseCallNodeCreated() {
		IResource from = (IResource) getAdapter(IResource.class);
		ChooseTestCaseDialog dlg = new ChooseTestCaseDialog(from, getControl().getShell());
		if (dlg.open() == Dialog.OK) {
			// Relies on the newly created node's edit part being the first selected part.
			EditPart ep = (EditPart) getGraphicViewer().getSelectedEditParts().get(0);
			TestCaseCall tcc = ((TestCaseCallEditPart) ep).getModelTestCaseCall();
			// Only the first chosen file is used, even if the dialog returns several.
			IFile file = dlg.getTestCase().iterator().next();
			IMarkerRegistry marker_registry = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
			try {
				// The test case is reloaded from disk. An IOException skips the rest and is logged
				// with the file name.
				TestCase tc = (TestCase) ModelAccess.reload(file);
				TestCaseSynchronizer.updateParameters(tc, tcc, marker_registry);
				getGraphicViewer().setSelection(new StructuredSelection(ep));
				ICProject prj = (ICProject) getAdapter(ICProject.class);
				TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
				boolean modified = false;
				// A CoreException is logged and treated as "not modified", so no refresh follows.
				try { modified = DiagramUIFactory.updateTestedFilesAndSimulatedFunctions(ts, prj, getProgressMonitor()); } catch (CoreException e) { Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e); }
				// The suite block is refreshed and listeners notified only when the tested files
				// or simulated functions actually changed.
				if (modified) {
					bl_test_harness_data.refreshContext();
					fireModelChanged(ts);
				}
			} catch (IOException x) {
				Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file == null ? "null" : file.getName());
			}
		}
	}
	public TestSuiteDiagramEBlock(IEditorBlock parent, EditorPart ep) {
		super(parent, ep);
	}
	@Override protected String getDiagramDescription() {
		return TSMSG.DIAG_DESCRIPTION;
	}
	/**
	 * CHECK style keeps an item pressed while its tool is active. Each item carries a creation
	 * tool for one diagram EClass.
	 */
	protected void createContentToolItems(ToolBar tb) {
		ti_testcase = new ToolItem(tb, SWT.CHECK);
		ti_testcase.setImage(IMG.GetWithOverlay("obj16/testcase_16.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_testcase.setToolTipText(TSMSG.DIAG_TCC_TOOLTIP);
		ti_testcase.addSelectionListener(this);
		ti_testcase.setData(D_TOOL, new MyCreationTool(DiagramPackage.eINSTANCE.getTestCaseCall()));
		
		ti_code = new ToolItem(tb, SWT.CHECK);
		ti_code.setImage(IMG.GetWithOverlay("obj16/code.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_code.setToolTipText(TSMSG.DIAG_SRC_TOOLTIP);
		ti_code.addSelectionListener(this);
		ti_code.setData(D_TOOL, new MyCreationTool(DiagramPackage.eINSTANCE.getCodeBlock()));

		ti_decision = new ToolItem(tb, SWT.CHECK);
		ti_decision.setImage(IMG.GetWithOverlay("obj16/decision.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_decision.setToolTipText(TSMSG.DIAG_DEC_TOOLTIP);
		ti_decision.addSelectionListener(this);
		ti_decision.setData(D_TOOL, new MyCreationTool(DiagramPackage.eINSTANCE.getDecision()));
	}
	
	/**
	 * Maps each node class to the detail editor shown when a node of that class is selected. The
	 * suite block is registered under null and returned as the block to show first.
	 */
	@Override protected IEditorBlock createModelEditors(IEditorBlock parent) {
		registerModelEditor(TestCaseCall.class, new TestCaseCallEBlock(parent));
		registerModelEditor(CodeBlock.class,    new TestSuiteCodeEBlock(parent));
		registerModelEditor(Decision.class, new DecisionEBlock(parent));
		bl_test_harness_data = new TestSuiteDataEBlock(parent);
		registerModelEditor(null, bl_test_harness_data);
		return bl_test_harness_data;
	}

	public TestSuiteDataEBlock getTestSuiteDataEBlock() {
		return bl_test_harness_data;
	}
	/**
	 * Dispatches on the pressed item. Creation items switch the GEF tool, instrumentation items
	 * toggle a level, and run and debug launch the suite. Anything else goes to the base class.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == ti_code) {
			if (ti_code.getSelection()) {
				// Pressing one creation item releases the others so only one creation tool is
				// active; unpressing it returns to the selection tool.
				unselectToolItemsExcept(ti_code);
				getEditDomain().setActiveTool(getTool(ti_code));
			} else {
				activateSelectionTool();
			}
		} else if (source == ti_testcase) {
			if (ti_testcase.getSelection()) {
				unselectToolItemsExcept(ti_testcase);
				getEditDomain().setActiveTool(getTool(ti_testcase));
			} else {
				activateSelectionTool();
			}
		} else if (source == ti_decision) {
			if (ti_decision.getSelection()) {
				unselectToolItemsExcept(ti_decision);
				getEditDomain().setActiveTool(getTool(ti_decision));
			} else {
				activateSelectionTool();
			}
		} else if (source == ti_instr_cov) {
			// Each level name here must match the name read in createDetailSectionInstrLevel. The
			// change is persisted by the block after this chain.
			test_harness_instr_data.setInstrumentationLevel("COVERAGE", ti_instr_cov.getSelection()); //$NON-NLS-1$
		} else if (source == ti_instr_pvi) {
			test_harness_instr_data.setInstrumentationLevel("PURIFY", ti_instr_pvi.getSelection()); //$NON-NLS-1$
		} else if (source == ti_instr_qvi) {
			test_harness_instr_data.setInstrumentationLevel("QUANTIFY", ti_instr_qvi.getSelection()); //$NON-NLS-1$
		} else if (source == ti_instr_tce) {
			test_harness_instr_data.setInstrumentationLevel("TRACE", ti_instr_tce.getSelection()); //$NON-NLS-1$
		} else if (source == ti_instr_met) {
			test_harness_instr_data.setInstrumentationLevel("METRIC", ti_instr_met.getSelection()); //$NON-NLS-1$
		} else if (source == ti_instr_mra) {
			test_harness_instr_data.setInstrumentationLevel("MISRA", ti_instr_mra.getSelection()); //$NON-NLS-1$
		} else if (source == ti_run_ts || source == ti_debug_ts) {
			// Run/debug the test-suite
			LaunchTestSuiteShortcut tsrun = new LaunchTestSuiteShortcut();
			// Keeps both launch buttons disabled, with a "running" tooltip, from scheduling until
			// the launch job finishes.
			tsrun.addJobChangeListener(new IJobChangeListener() {
				public void sleeping(IJobChangeEvent event) { }
				public void scheduled(IJobChangeEvent event) { 
					ti_run_ts.setEnabled(false);
					ti_debug_ts.setEnabled(false);
					// The tooltip shows the suite name and the time the job was scheduled, in the
					// default locale format.
					String date = DateFormat.getDateTimeInstance().format(System.currentTimeMillis());
					ti_run_ts.setToolTipText(NLS.bind(TSMSG.DIAG_IS_TS_RUNNING_TOOLTIP, getTestSuiteDataEBlock().getModel().getName(), date));
					ti_debug_ts.setToolTipText(NLS.bind(TSMSG.DIAG_IS_TS_RUNNING_TOOLTIP, getTestSuiteDataEBlock().getModel().getName(), date));
				}
				public void running(IJobChangeEvent event) { }
				// Job listeners may be called off the UI thread, so re-enabling the SWT items is
				// posted to the display thread.
				public void done(IJobChangeEvent event) { 
					Display.getDefault().asyncExec(new Runnable() {
						@SuppressWarnings("synthetic-access")
						public void run() {
							ti_run_ts.setEnabled(true);
							ti_debug_ts.setEnabled(true);
							ti_run_ts.setToolTipText(TSMSG.DIAG_RUN_TESTSUITE_TOOLTIP);
							ti_debug_ts.setToolTipText(TSMSG.DIAG_DEBUG_TESTSUITE_TOOLTIP);
						}
					});
				}
				public void awake(IJobChangeEvent event) { }
				public void aboutToRun(IJobChangeEvent event) { }
			});
			// The launch mode is "run" or "debug", depending on which button fired.
			tsrun.launch(getEditorPart(), (source == ti_run_ts) ? "run" : "debug"); //$NON-NLS-1$ //$NON-NLS-2$
		} else super.widgetSelected(e);

		// Runs after the dispatch so that every instrumentation toggle is written into the
		// TestSuite and announced as a model change.
		if (source == ti_instr_cov || source == ti_instr_pvi || source == ti_instr_qvi || source == ti_instr_tce || source == ti_instr_met || source == ti_instr_mra) {
			TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
			test_harness_instr_data.store(ts);
			fireModelChanged(ts);
		}
	}

	/**
	 * Context-menu action that opens the test case referenced by the selected test case call.
	 */
	private class EditTestCaseAction extends Action {
		EditTestCaseAction() {
			setId("edit.testcase.ui.testrt.ibm.com"); //$NON-NLS-1$
			setText(TSMSG.DIAG_EDIT_TEST_CASE_LABEL);
			setImageDescriptor(IMG.GetImageDescriptor("obj16/testcase_16.gif")); //$NON-NLS-1$
		}
		public void run() {
			ActivityNode node = getSelection();
			if (node instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall) node;
				TestCaseCallEBlock.doEditTestCase(tcc, TestSuiteDiagramEBlock.this, getControl().getShell());
			}
		}
		/**
		 * Enabled only for a selected TestCaseCall whose test case has an existing file.
		 * setSelection and selectionChanged call it to keep the state current.
		 */
		public void updateState() {
			ActivityNode node = getSelection();
			boolean state = false;
			if (node instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall) node;
				TestCase tc = tcc.getTestCase();
				if (tc != null && tc.getIFile() != null && tc.getIFile().exists()) {
					state = true;
				}
			}
			setEnabled(state);
		}
	}
	/**
	 * a_edit_test_case is null until initActions runs, so this override must not be reached before
	 * the actions exist.
	 */
	public void setSelection(ActivityNode node) {
		super.setSelection(node);
		a_edit_test_case.updateState();
	}
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		a_edit_test_case.updateState();
	}
	/**
	 * Creates and registers the edit action that the context menu and the selection overrides use.
	 */
	protected void initActions(GraphicalViewer gv) {
		super.initActions(gv);
		ActionRegistry action_registry = getActionRegistry();
		a_edit_test_case = new EditTestCaseAction();
		action_registry.registerAction(a_edit_test_case);
	}
	private class DiagramMenuProvider extends DiagramContextMenuProvider {
		public DiagramMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
			super(viewer, registry);
		}
		/**
		 * Puts the edit-test-case entry and a separator ahead of the inherited menu entries.
		 */
		public void buildContextMenu(IMenuManager manager) {
			manager.add(a_edit_test_case);
			manager.add(new Separator());
			super.buildContextMenu(manager);
		}
	}
	protected ContextMenuProvider createDiagramContextMenuProvider(GraphicalViewer gv, ActionRegistry ar) {
		return new DiagramMenuProvider(gv, ar);
	}
	protected void nodeDoubleClicked(ActivityNode node) {
		if (node instanceof TestCaseCall) {
			TestCaseCall tcc = (TestCaseCall) node;
			TestCaseCallEBlock.doEditTestCase(tcc, TestSuiteDiagramEBlock.this, getControl().getShell());
		}
	}
	/**
	 * Start and end nodes, the diagram background, links and an empty selection all show the
	 * suite-level editor through the TestSuite. Other nodes are returned unchanged so their own
	 * registered editor is used.
	 */
	protected Object adaptToEditorModel(Object selection) {
		if ((selection instanceof Initial) || (selection instanceof Terminal) || (selection instanceof Diagram) || (selection instanceof Link) || selection == null) {
			return getAdapter(TestSuite.class);
		} else {
			return selection;
		}
	}
	/**
	 * InitBlock nodes can never be deleted; every other node defers to the base rule.
	 */
	protected boolean canDelete(Object node) {
		if (node instanceof InitBlock) {
			return false;
		} else {
			return super.canDelete(node);
		}
	}
	/**
	 * The adapter is removed before super.setModel, while getModel still returns the old diagram,
	 * and attached afterwards to the new one. Reversing the order would leave it on the old
	 * diagram.
	 */
	public void setModel(Object _model) {
		removeAdapters();
		super.setModel(_model);
		TestSuite test_harness = (TestSuite) getAdapter(TestSuite.class);
		bl_test_harness_data.setModel(test_harness);
		addAdapters();
	}
	/**
	 * Markers without a TestRTModelId attribute are ignored. The suite block gets the first
	 * chance; when it handles event 0, the diagram selection is cleared.
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid == null) return false;
		if (bl_test_harness_data.processMarker(event_id, marker)) {
			if (event_id == 0) setSelection(null);
			return true;
		}
		return super.processMarker(event_id, marker);
	}
	/**
	 * The workspace listener added here is removed in widgetDisposed, so resource events stop once
	 * the control is gone.
	 */
	public Control createControl(Composite parent, Object ... args) {
		Control c = super.createControl(parent, args);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		getViewer().getControl().addMouseTrackListener(new MouseTrackListener() {
			public void mouseExit(MouseEvent e) { }
			public void mouseHover(MouseEvent e) { }
			public void mouseEnter(MouseEvent e) { }
		});
		return c;  
	}
	public void widgetDisposed(DisposeEvent e) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.widgetDisposed(e);
	}
	
	/**
	 * Layout: inherited items, a separator, six instrumentation checks, a separator, then run and
	 * debug.
	 */
	public void createDetailSectionToolItems(ToolBar tb_panel) {
		super.createDetailSectionToolItems(tb_panel);
		new ToolItem(tb_panel, SWT.SEPARATOR);
		createDetailSectionInstrLevel(tb_panel);
		new ToolItem(tb_panel, SWT.SEPARATOR);
		ti_run_ts = new ToolItem(tb_panel, SWT.NONE);
		ti_run_ts.setToolTipText(TSMSG.DIAG_RUN_TESTSUITE_TOOLTIP);
		ti_run_ts.setImage(IMG.Get("obj16/run.gif")); //$NON-NLS-1$
		ti_run_ts.addSelectionListener(this);
		ti_debug_ts = new ToolItem(tb_panel, SWT.NONE);
		ti_debug_ts.setToolTipText(TSMSG.DIAG_DEBUG_TESTSUITE_TOOLTIP);
		ti_debug_ts.setImage(IMG.Get("obj16/debug.gif")); //$NON-NLS-1$
		ti_debug_ts.addSelectionListener(this);
	}
	/**
	 * Each check starts in the state stored for its level in the shared instrumentation data.
	 */
	private void createDetailSectionInstrLevel(ToolBar tb_panel) {
		ti_instr_cov = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_cov.setToolTipText(TSMSG.DIAG_INSTR_COV_LABEL);
		ti_instr_cov.setImage(IMG.Get("obj16/coverage.gif")); //$NON-NLS-1$
		ti_instr_cov.addSelectionListener(this);
		ti_instr_cov.setSelection(test_harness_instr_data.getInstrumentationLevel("COVERAGE")); //$NON-NLS-1$
		
		ti_instr_pvi = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_pvi.setToolTipText(TSMSG.DIAG_INSTR_PVI_LABEL);
		ti_instr_pvi.setImage(IMG.Get("obj16/pvi_icon.gif")); //$NON-NLS-1$
		ti_instr_pvi.addSelectionListener(this);
		ti_instr_pvi.setSelection(test_harness_instr_data.getInstrumentationLevel("PURIFY")); //$NON-NLS-1$

		ti_instr_qvi = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_qvi.setToolTipText(TSMSG.DIAG_INSTR_QVI_LABEL);
		ti_instr_qvi.setImage(IMG.Get("obj16/qvi_icon.gif")); //$NON-NLS-1$
		ti_instr_qvi.addSelectionListener(this);
		ti_instr_qvi.setSelection(test_harness_instr_data.getInstrumentationLevel("QUANTIFY")); //$NON-NLS-1$

		ti_instr_tce = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_tce.setToolTipText(TSMSG.DIAG_INSTR_TCE_LABEL);
		ti_instr_tce.setImage(IMG.Get("obj16/tracer.gif")); //$NON-NLS-1$
		ti_instr_tce.addSelectionListener(this);
		ti_instr_tce.setSelection(test_harness_instr_data.getInstrumentationLevel("TRACE")); //$NON-NLS-1$

		ti_instr_met = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_met.setToolTipText(TSMSG.DIAG_INSTR_MET_LABEL);
		ti_instr_met.setImage(IMG.Get("obj16/metric_icon.gif")); //$NON-NLS-1$
		ti_instr_met.addSelectionListener(this);
		ti_instr_met.setSelection(test_harness_instr_data.getInstrumentationLevel("METRIC")); //$NON-NLS-1$

		ti_instr_mra = new ToolItem(tb_panel, SWT.CHECK);
		ti_instr_mra.setToolTipText(TSMSG.DIAG_INSTR_MRA_LABEL);
		ti_instr_mra.setImage(IMG.Get("obj16/code.gif")); //$NON-NLS-1$
		ti_instr_mra.addSelectionListener(this);
		ti_instr_mra.setSelection(test_harness_instr_data.getInstrumentationLevel("MISRA")); //$NON-NLS-1$
	}
	/**
	 * Workspace events may arrive on any thread, so the method re-posts itself to the UI thread
	 * before touching the model or the viewer.
	 */
	public void resourceChanged(final IResourceChangeEvent event) {
		// Detaches test case calls whose test case file is missing or was removed.
		if (getControl().isDisposed()) return;
		Display display = getControl().getDisplay();
		if (Thread.currentThread() != display.getThread()) {
			display.asyncExec(new Runnable() { public void run() { resourceChanged(event); } });
			return;
		}
		Diagram diagram = getModel();
		if (diagram == null) return;

		IResourceDelta rootDelta = event.getDelta();
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		TestCaseCallValidator validator = new TestCaseCallValidator(reg);
		ActivityNode selected_node = getSelection();
		boolean update_selected_node = false;
		for (Node node : diagram.getNode()) {
			if (node instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall) node;
				TestCase tc = tcc.getTestCase();
				IFile file = tc == null ? null : tc.getIFile();
				// A call with no test case, or whose test case has no file, counts as removed
				// straight away.
				boolean removed = file == null;
				if (!removed && file != null) {
					if (rootDelta != null) {
						// Otherwise the call is detached only if this event's delta reports its
						// file as REMOVED. Events without a delta leave it attached.
						IResourceDelta delta = rootDelta.findMember(file.getFullPath());
						if (delta != null && delta.getKind() == IResourceDelta.REMOVED) {
							removed = true;
						}
					}
				}
				if (removed) {
					// Detaching clears the link and parameters, revalidates the call, and resets
					// its displayed status and coverage.
					tcc.setTestCase(null);
					tcc.getParameters().clear();
					validator.validate(tcc);
					// Assumes every TestCaseCall in the diagram has a registered edit part.
					TestCaseCallEditPart ep = (TestCaseCallEditPart) getGraphicViewer().getEditPartRegistry().get(tcc);
					ep.setStatus(CheckStatus.NONE);
					ep.setCoverageResults(null);
					IEditorBlock eb = getEditorBlockForModelObject(tcc);
					if (eb instanceof TestCaseCallEBlock) {
						((TestCaseCallEBlock) eb).testCaseRemoved();
					}
					fireModelChanged(tcc);
					if (tcc == selected_node) update_selected_node = true;
				}
			}
		}
		// The selection is set again after the loop so that the detail editor shows the detached
		// state of the selected call.
		if (update_selected_node) setSelection(selected_node);
	}
	/**
	 * Called before the model changes so the block stops listening to the previous diagram.
	 */
	private void removeAdapters() {
		if (getModel() != null) {
			getModel().eAdapters().remove(this);
		}
	}
	/**
	 * Attaches the block to the current diagram so that notifyChanged sees node list changes.
	 */
	private void addAdapters() {
		if (getModel() != null) {
			getModel().eAdapters().add(this);
		}
	}
	public Notifier getTarget() {
		return target ;
	}
	public void setTarget(Notifier newTarget) {
		this.target = newTarget ;
	}
	/**
	 * Returning false means adapter lookups by type never pick this block.
	 */
	public boolean isAdapterForType(Object type) {
		return false;
	}
	/**
	 * Reacts only to changes in the diagram's node list. Additions recompute tested files when an
	 * added call already has a test case, and ADD_MANY recomputes once at most. Removals first
	 * drop the removed test cases' stubbed functions, then recompute.
	 */
	public void notifyChanged(Notification notification) {
		final int type = notification.getEventType() ;
        final Object feature = notification.getFeature() ;
        if (feature == DiagramPackage.Literals.DIAGRAM__NODE) {
        	switch (type) {
        	case Notification.ADD_MANY:
        		if (notification.getNewValue() instanceof List) {
        			for (Object o : (List<?>) notification.getNewValue()) {
        				if (o instanceof TestCaseCall && ((TestCaseCall) o).getTestCase() != null) {
        					updateTestedFilesList();
        					break;
        				}
        			}
        		}
        		break;
        	case Notification.ADD:
        		if (notification.getNewValue() instanceof TestCaseCall) {
        			if(((TestCaseCall) notification.getNewValue()).getTestCase() != null) {
        				updateTestedFilesList();
        			}
        		}
        		break;
        	case Notification.REMOVE: 
        		if (notification.getOldValue() instanceof TestCaseCall) {
        			// The test case may be null here; removeTestCase skips null entries.
        			removeTestCase(new TestCase[] {((TestCaseCall) notification.getOldValue()).getTestCase()});
        			updateTestedFilesList();
        		}
        		break;
        	case Notification.REMOVE_MANY:
        		List<TestCase> tcs = new ArrayList<TestCase>();
        		if (notification.getOldValue() instanceof List) {
        			List<?> list = (List<?>) notification.getOldValue();
        			for (Object o : list) {
        				if (o instanceof TestCaseCall) tcs.add(((TestCaseCall) o).getTestCase());
        			}
        		}
        		if (tcs.size() > 0) {
        			removeTestCase(tcs.toArray(new TestCase[tcs.size()]));
        			updateTestedFilesList();
        		}
        		break;
        	}
        }
	}
	
	/**
	 * Removes every suite stubbed function whose symbol name is stubbed by one of the given test
	 * cases. For example, test cases stubbing f and g give the set {f, g}, and every
	 * StubbedFunction named f or g is dropped. Null test cases and stubs without a function are
	 * skipped.
	 */
	private void removeTestCase(final TestCase[] testcases) {
		Set<String> simulated_functions = new HashSet<String>();
        // Collect the stubbed functions of each test case
		for (TestCase tc : testcases) {
			if (tc == null) continue;
			for (TestedStub stub : tc.getStubs()) {
				Symbol fsymb = stub.getStub().getStubbedFunction();
				if (fsymb == null) continue;
				simulated_functions.add(fsymb.getName());
			}
		}
		TestSuite th = (TestSuite) getAdapter(TestSuite.class);
		// Remove the collected functions from the test suite's stubbed functions
        for (String fs : simulated_functions) {
			for (int i = 0 ; i < th.getStubbedFunctions().size() ; i++) {
				StubbedFunction cf = th.getStubbedFunctions().get(i);
				if (fs.equals(cf.getSymbolName())) {
					th.getStubbedFunctions().remove(i);
					// Stepping back keeps the index on the element that shifted into the removed
					// slot, so adjacent matches are not skipped.
					i--;
				}
			}
		}
	}
	
	/**
	 * Recomputes the tested files and simulated functions in a user-visible background job, then
	 * derives the separate-tester flag from the number of tested files.
	 */
	void updateTestedFilesList() {
		final ICProject prj = (ICProject) getAdapter(ICProject.class);
		final TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
		Job job = new Job(MSG.COLLECT_DEPENDENCIES) {
			public IStatus run(final IProgressMonitor monitor) {
				boolean modified = false;
				try { 
					modified = DiagramUIFactory.updateTestedFilesAndSimulatedFunctions(ts, prj, monitor);
				} catch (CoreException e) { 
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e); 
				}
				int new_size = ts.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles").getFiles().size(); //$NON-NLS-1$
				// With more than one tested file the flag is set only if it is not already true.
				// With zero or one file it is always set false and marked modified, so a refresh
				// follows every time.
				if (new_size > 1){
					if (! ts.getIsSeparateTester()) { 
						modified = true;
						ts.setIsSeparateTester(Boolean.TRUE);
					}
				} else {
					modified = true;
					ts.setIsSeparateTester(Boolean.FALSE);
				}
				if (modified) {
					// The job runs off the UI thread, so the block refresh and the change event
					// are posted to the display thread.
					Display.getDefault().asyncExec(new Runnable() { 
						public void run() {
							bl_test_harness_data.refreshContext();
							fireModelChanged(ts);
						}
					});
				}
				monitor.done();
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		job.schedule();
	}
	/**
	 * Forwards a change in the suite's run index to the suite-level block.
	 */
	void testSuiteRunChanged(TestSuiteRunIndex index) {
		bl_test_harness_data.testSuiteRunChanged(index);
	}
}
