/*
 * Eclipse editor for a test case: an activity diagram with a header, a loop crumb and an outline.
 * At open and after each save it keeps a copy of the test case's parameters and published
 * documentation, so a save can tell what changed; a change schedules a TestCaseSynchronizer and
 * notifies TestCaseChangedProvider listeners. When the header reports a new run result, the loop
 * crumb is refilled and each CheckBlock and InitBlock edit part gets a status, either for the
 * whole run or for the crumb's selected iteration. Refactoring entry points (move, rename, add or
 * remove stubs and datapools) edit the model through RefactoringHelper or ModelAccess, then
 * refresh the stub block and selection and mark the editor dirty.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCounter;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractActivityBasedEditor;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.ad.parts.CheckBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.InitBlockEditPart;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveResourcesData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RefactoringHelper;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Registers itself as the loop crumb's selection listener, so both SelectionListener methods
 * accept only the loop crumb as source.
 */
public class TestCaseEditor extends AbstractActivityBasedEditor implements SelectionListener {

	public static final String		EDITOR_ID			= "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor";
	/**
	 * EcoreUtil.copyAll makes copies, so later edits to the live parameters leave this snapshot
	 * untouched until the next save replaces it.
	 */
	private Collection<TestCaseParameterDefinition>	tc_params_cache;						/* Parameters as of the last save */
	private String							published_documentation_cache;			/* Published documentation as of the last save */
	// ---------------------------------------------------
	private TestCaseEditorHeader					header;									// Editor header
	/**
	 * Created in createEditorHeader, so it is null before the header exists; its global index is
	 * 1-based and selects an element of the run's ForEach results.
	 */
	private LoopCrumb						loop_crumb;
	/**
	 * Run last reported by the header; updateCheckBlockStatusOnLoopIterationChanged reads it, so a
	 * crumb selection needs an earlier result change.
	 */
	private TestCaseCallResult					tcc_result;

	/**
	 * Both snapshots are taken after super.init, so they hold the test case as the editor opened
	 * it.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// ------------------------------------------------
		tc_params_cache = EcoreUtil.copyAll(getTestCase().getParameters()); /* Copy for comparison on save */
		published_documentation_cache = getTestCase().getPublishedDocumentation();
	}

	/**
	 * super.doSave runs first, then the live model is compared with the snapshots. changed is a
	 * bit mask: 2 for parameters, 1 for documentation, so a save that changes both gives 2|1 = 3.
	 */
	public void doSave(IProgressMonitor monitor) {
		super.doSave(monitor);
		TestCase tc = getTestCase();
		int changed = 0;

		/* TC args changed */

		if(parameterChanged(tc.getParameters(), tc_params_cache))
			changed = 2;

		/* TC published documentation changed */

		if (publishedDocumentationChanged(tc.getPublishedDocumentation(), published_documentation_cache))
			changed |= 1;

		/* If at least one param changed, then fire event */

		if (changed != 0) {
			// The same event goes to the scheduled synchronizer job and to the provider's
			// listeners, which fire in that order on this thread.
			TestCaseChangedEvent e = new TestCaseChangedEvent(tc, changed);
			TestCaseSynchronizer ep = new TestCaseSynchronizer(e);
			ep.schedule();
			TestCaseChangedProvider.INSTANCE.fireChanged(e);
		}

		// The snapshots are refreshed even when nothing changed, so a second save without edits
		// yields changed == 0 and fires nothing.
		tc_params_cache = EcoreUtil.copyAll(tc.getParameters()); /* Update cache */
		published_documentation_cache = getTestCase().getPublishedDocumentation();
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * The editor input must be an IFileEditorInput because of the cast; on Cancel nothing changes,
	 * and a CoreException is logged rather than thrown.
	 */
	public void doSaveAs() {
		/* Extract the model's project*/
		IProject prj = ((IFileEditorInput)getEditorInput()).getFile().getProject();
		
		try {	
			ICProject project = TestRTMBuild.getDefault().getCProject(prj);
			SaveAsTestCaseWizard w = new SaveAsTestCaseWizard(project);
			WizardDialog dlg = new WizardDialog(getShell(), w);
			if (dlg.open() == Window.OK) {
				IFile file = w.getFile();
				String name = file.getName();
				// The suffix plus the character before it are cut off: "foo.test_case" (13 chars)
				// becomes substring(0, 13 - 9 - 1) = "foo".
				if (name.endsWith("test_case")) {
					name = name.substring(0, name.length() - "test_case".length() - 1);
				}
				// The resource is renamed and the input switched before doSave, so the save writes
				// to the new file; the two property changes then update the title and the input.
				this.test_resource = ModelAccess.rename(test_resource, file);
				this.test_resource.setName(name);
				setInput(new FileEditorInput(file));
				doSave(new NullProgressMonitor());
				firePropertyChange(IWorkbenchPartConstants.PROP_TITLE);
				firePropertyChange(IEditorPart.PROP_INPUT);
				reloadCatched();
			}
		} catch(CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	
	/* If published_doc has changed, return true, false otherwise */

	private boolean publishedDocumentationChanged(String curr, String cache) {
		// Null-safe comparison: null and null gives false, null and "x" gives true, "x" and null
		// gives true.
		return ((curr == null && cache != null) || (curr != null && !curr.equals(cache)));
	}
	
	/**
	 * Two collections count as equal only when their sizes match and EcoreUtil.equals holds for
	 * each pair in iteration order, so reordering the same parameters counts as a change; two
	 * empty collections give false.
	 */
	private boolean parameterChanged(Collection<TestCaseParameterDefinition> l1, Collection<TestCaseParameterDefinition> l2) {
		if (l1.size() != l2.size())
			return true;
		Iterator<TestCaseParameterDefinition> iterator1 = l1.iterator(), iterator2 = l2.iterator(); 
		for(;;) {
			if (!iterator1.hasNext())
				/* Same number of elements in both lists -> iterator2.hasNext() == true */
				return false;
			TestCaseParameterDefinition def1 = iterator1.next(), def2 = iterator2.next();
			if (!EcoreUtil.equals(def1, def2))
				return true;
		}
	}
	
	/**
	 * Cast of the inherited test_resource; other methods here depend on this editor holding a
	 * TestCase.
	 */
	public TestCase getTestCase() {return (TestCase)test_resource;}
	// ----------------------------------------------------------------
	protected Diagram getDiagram() {return getTestCase().getDiagram();}
	protected Image getHeaderImage() {return IMG.Get("obj32/testcase_32.gif");}
	
	/**
	 * Other methods cast diagram_block to TestCaseDiagramEBlock, so they depend on this factory.
	 */
	protected AbstractDiagramEBlock createDiagramEBlock(IEditorBlock parent, EditorPart part) {
		return new TestCaseDiagramEBlock(parent, part);
	}
	
/* --------------------------------------------------------------------------------------------------------------------
 * HEADER
 * --------------------------------------------------------------------------------------------------------------------
 */ protected EditorHeader createEditorHeader(Composite parent) {
	 	IProject prj = ((FileEditorInput)getEditorInput()).getFile().getProject();
		// The anonymous header first runs its own result handling, then forwards the same index
		// and run to the editor's private testCaseResultChanged.
		header = new TestCaseEditorHeader(parent, prj) {
			/* Add some behavior to super-class when some test-case result item changes */
			
			protected void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) { 
		 		super.testCaseResultChanged(index, run);
		 		TestCaseEditor.this.testCaseResultChanged(index, run);
		 	}
		};
		
		/* The Loop Crumb: selects the TestCase global loop iteration */
		
		loop_crumb = new LoopCrumb(parent, SWT.NONE);
		// The crumb starts excluded from the layout; displayOrHideLoopCrumb later compares against
		// this flag to decide when it must show it.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.exclude = true;
		loop_crumb.setLayoutData(gd);
		loop_crumb.addSelectionListener(this);
		// The listener and the counter update come after the crumb is created, because both
		// dereference loop_crumb.
		updateTestCaseLoopCounter(); 
		return header;
	}
	
	// ------------------------------------------------------------------- Auto-hide and -display Loop Crumb
	
	private void displayOrHideLoopCrumb() {
		// The crumb is shown when it has result items, when its counter has loops, or both; it is
		// hidden only when it has neither.
		GridData gd = (GridData)loop_crumb.getLayoutData();
		
		boolean have_result_items = loop_crumb.hasItems();
		LoopCounter lc = loop_crumb.getLoopCounter();
		boolean have_loop_counter = (lc != null && lc.haveLoops());
		
		boolean hide = (!have_result_items && !have_loop_counter); /* 3 combinations with have_X==true are visible */
		
		// Visibility and layout change only when the hidden state flips, so repeated calls with
		// the same state cost no relayout.
		if (hide != gd.exclude) {
			gd.exclude = hide;
			loop_crumb.setVisible(!hide);
			loop_crumb.getParent().layout();
		}
	}
	
	// ------------------------------------------------------------------- Loop counter
	
	public void updateTestCaseLoopCounter() {
		// A new counter is built from the current resource on each call, so datapool or model
		// edits show up after this runs.
		LoopCounter lc = new LoopCounter(test_resource);
		loop_crumb.setLoopCounter(lc); /* Replaces the LoopCounter with the test_case global loop one */
		displayOrHideLoopCrumb();
	}
	
	/* Changes in TestCase may have an impact on datapool.
	 * Changes on all referenced datapools are notified */
	public void resourceChanged(final IResourceChangeEvent event) {
		// A null delta means there is nothing to walk, and even the super call is skipped.
		final IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null)
			return;

		// The walk runs on a separate thread and super.resourceChanged does not wait for it; the
		// counter update that touches widgets goes back to the UI thread through asyncExec.
		Thread t = new Thread() {
			public void run() {
				try {
					rootDelta.accept(new IResourceDeltaVisitor() {
						public boolean visit(IResourceDelta delta) throws CoreException {
							if(delta.getResource() instanceof IFile) {
								if(delta.getKind() == IResourceDelta.CHANGED || delta.getKind() == IResourceDelta.REMOVED) {
									// Only changed or removed files are checked against the
									// datapools the test case uses; each file the delta reports
									// queues its own counter update.
									Set<Datapool> datapools = DatapoolAccess.getDatapools(getTestCase());
									for(Datapool d : datapools) {
										if(DatapoolAccess.isDependFile(delta.getFullPath(), d)) {
											Display.getDefault().asyncExec(new Runnable() {
												public void run() {
													updateTestCaseLoopCounter();
												}
											});
											// Stops checking other datapools for this file once
											// one match has queued an update; sibling deltas are
											// still visited.
											return false;
										}
									}
								}
							}
							// Only containers are descended into; files have no children worth
							// visiting.
							return delta.getResource() instanceof IContainer;
						}
					});
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
		};
		t.start();
		
		super.resourceChanged(event);
	}
	

	/* The results have been updated (e.g. test_run opened, closed or new version selected)
	 * Update the Loop Crumb and the statuses of the CheckBlocks and InitBlocks
	 */
	
	private void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
		// Stored so that later loop crumb selections can recompute statuses without a new result
		// event.
		tcc_result = run;
		
		/* Update the Loop Crumb's data */
		
		loop_crumb.setDefinition(run);
		displayOrHideLoopCrumb();

	 	// A non-empty crumb means the run is shown per iteration, so statuses come from one
	 	// ForEach result instead of the whole run.
	 	boolean have_loop = loop_crumb.getItemCount() > 0;
		
		/* Update the CheckBlocks */
		
		for (Node n: getTestCase().getDiagram().getNode()) {

			if(n instanceof CheckBlock) {
				CheckBlock cb = (CheckBlock)n;
				String id = cb.getId();
				CheckStatus status = CheckStatus.NONE;

				// With no id or no run the status stays NONE, which clears any status shown from
				// an earlier run.
				if (id != null && run != null) {
					if (have_loop) {
						// The 1-based global index maps to list position index - 1: iteration 1
						// reads element 0.
						ForEachResult fer = run.getForEachs().get(loop_crumb.getGlobalIndex()-1);
						for (CheckBlockResult r: fer.getCheckBlocks())
							if (id.equals(r.getCheckBlockId())) {
								if (status == CheckStatus.NONE)
									status = r.getStatus();
								else if (r.getStatus() == CheckStatus.KO)
									status = CheckStatus.KO;
								// In the loop case the first matching result alone sets the
								// status.
								break;
							}
					} else {
						// Without a loop, every matching result counts: statuses OK, KO, OK give
						// OK, then KO, which stays KO.
						for (CheckBlockResult r: run.getCheckBlocks()) 
							if (id.equals(r.getCheckBlockId())) {
								if (status == CheckStatus.NONE)
									status = r.getStatus();
								else if (r.getStatus() == CheckStatus.KO)
									status = CheckStatus.KO;
							}
					}
				}

				// The edit part is found in the viewer's registry keyed by the model node.
				CheckBlockEditPart ep = (CheckBlockEditPart)diagram_block.getGraphicViewer().getEditPartRegistry().get(cb);
				ep.setStatus(status);
			} else if (n instanceof InitBlock) {
				InitBlock ib = (InitBlock)n;
				CheckStatus cs_stubs = CheckStatus.NONE;
				if (have_loop) {
					// Per iteration the InitBlock shows the combined stub behavior status of that
					// iteration.
					ForEachResult fer = run.getForEachs().get(loop_crumb.getGlobalIndex() - 1);
					cs_stubs = getStubResultStatusForIteration(fer);
				} else 
					cs_stubs = (run == null) ? CheckStatus.NONE : run.getStubStatus();
				InitBlockEditPart ep = (InitBlockEditPart)diagram_block.getGraphicViewer().getEditPartRegistry().get(ib);
				ep.setStatus(cs_stubs);
			}
		}
	 	((TestCaseDiagramEBlock)diagram_block).testCaseResultChanged(index, run);
	}

/* --------------------------------------------------------------------------------------------------------------------
 * CORE
 * --------------------------------------------------------------------------------------------------------------------
 */	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// header is dereferenced here, so createEditorHeader must have run before this line.
		header.setTestCase(getTestCase());
		
		/* Adds F1 contextual Help */
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.test.ui.rted0010");
	}

	/**
	 * TestCase and SymbolListResource both resolve to the edited test case; each outline request
	 * builds a new outline page.
	 */
	public Object getAdapter(Class adapter) {
		if(adapter==TestCase.class)
			return getTestCase();
		if(adapter==SymbolListResource.class)
			return getTestCase();
		if(adapter==TestCaseCallResult.class)
			return header.getTestCaseCallResult();
		if (adapter == LoopCrumb.class)
			return loop_crumb;
		if (adapter == TestCaseEditorHeader.class)
			return header;
		if (adapter == TestCaseEditor.class)
			return this;
		if (adapter == IContentOutlinePage.class) {
			TestCaseEditorOutline outline = new TestCaseEditorOutline(this);
			outline.setInput(getTestCase());
			return outline;
		}
		return super.getAdapter(adapter);
	}
	
	// ------------------------------------------------------
	
	public void moveTestCase(IResource old_test_case, IPath new_path, List<URI> stubs_uris) {
		/* Stop listening to resource changes while the URI and project change */
		
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		
		// Takes the bare file name: "/p/dir/foo.test_case" gives "foo".
		String new_name = new_path.removeFileExtension().lastSegment();

		TestCase tc = getTestCase();
		// The EMF resource gets the new platform URI before the new file is looked up, so the
		// model and the input name the same path.
		URI uri = URI.createPlatformResourceURI(new_path.toPortableString(), false);
		tc.eResource().setURI(uri);
		tc.setName(new_name);
		
		firePropertyChange(IWorkbenchPartConstants.PROP_TITLE); /* Title changes */
		updateEditorHeader();

		// Looked up from the workspace root (the project's parent) and cast to IFile for the new
		// editor input.
		IResource new_res = old_test_case.getProject().getParent().findMember(new_path);
		FileEditorInput input = new FileEditorInput((IFile)new_res);
		setInput(input);
		firePropertyChange(IEditorPart.PROP_INPUT);
		
		/* Finally, if specified, update the selected stubs */
		
		if (stubs_uris != null)
			RefactoringHelper.updateStubsAfterTestCaseHasMoved(tc, stubs_uris);
	}
	
	/**
	 * True when any tested stub's file is in the list, as decided by List.contains; an empty list
	 * gives false.
	 */
	public boolean useStub(List<IFile> stubs_files) {
		for(TestedStub ts: getTestCase().getStubs()) {
			Stub stub = ts.getStub();
			if(stubs_files.contains(stub.getIFile()))
				return true;
		}
		return false;
	}
	
	public boolean useDatapool(List<IFile> datapool_files) {
		// Only CheckBlocks hold datapools here, and a CheckBlock with no datapool is skipped.
		for(Node node: getTestCase().getDiagram().getNode()) {
			if(node instanceof CheckBlock) {
				CheckBlock cb = (CheckBlock)node;
				Datapool data = cb.getDatapool();
				if(data != null && datapool_files.contains(data.getIFile()))
						return true;
			}
		}
		return false;
	}
	
	// ------------------------------------------------------------------- DataPool
	
	public void renameDatapool(IResource datapool, IPath new_path) {
		// The selection is re-applied only when it is empty or a CheckBlock, the node type that
		// holds a datapool.
		RefactoringHelper.renameDatapoolInTestCase(getTestCase(), datapool, new_path);

		setDirty(true);
		ActivityNode n = diagram_block.getSelection();
		if (n == null || n instanceof CheckBlock)
			diagram_block.setSelection(n);
		firePropertyChange(IEditorPart.PROP_INPUT);
	}
	
	// ------------------------------------------------------------------- Stubs
	
	public void renameStub(IResource stub, IPath new_path) {
		RefactoringHelper.renameStubInTestCase(getTestCase(), stub, new_path);
		
		// The stub block gets the InitBlock again so that it shows the renamed stub.
		InitAndStubEBlock stb = (InitAndStubEBlock)diagram_block.getAdapter(InitAndStubEBlock.class);
		stb.setModel(((TestCaseDiagramEBlock)diagram_block).getInitBlock());
		
		setDirty(true);
		ActivityNode n = diagram_block.getSelection();
		// Re-applied only for an empty selection or the InitBlock or Initial nodes, the ones tied
		// to stubs here.
		if (n == null || n instanceof InitBlock || n instanceof Initial)
			diagram_block.setSelection(n);
		firePropertyChange(IEditorPart.PROP_INPUT);
	}
	
	public void moveStubs(MoveResourcesData data) {
		// Same refresh sequence as renameStub, after RefactoringHelper moves the stubs in the
		// model.
		RefactoringHelper.moveStubsInTestCase(getTestCase(), data);
		
		InitAndStubEBlock stb = (InitAndStubEBlock)diagram_block.getAdapter(InitAndStubEBlock.class);
		stb.setModel(((TestCaseDiagramEBlock)diagram_block).getInitBlock());
		
		setDirty(true);
		ActivityNode n = diagram_block.getSelection(); 
		if (n == null || n instanceof InitBlock || n instanceof Initial)
			diagram_block.setSelection(n);
		firePropertyChange(IEditorPart.PROP_INPUT);
	}
	
	// ------------------------------------------------------------------- Datapools
	
	public void moveDatapools(MoveResourcesData data) {
		// Only the model and the selection change here; no dirty flag is set and no input property
		// change is fired.
		RefactoringHelper.moveDatapoolsInTestCase(getTestCase(), data);
		
		ActivityNode n = diagram_block.getSelection();
		if (n == null || n instanceof CheckBlock)
			diagram_block.setSelection(n);
	}
	
	// ------------------------------------------------------------------- Loop Crumb management
	
	/* Returns KO if any StubBehaviorResult of this iteration is KO, otherwise the last status other than NONE, or NONE */
	private CheckStatus getStubResultStatusForIteration(ForEachResult fer) {
		// Worked cases: NONE, OK, KO, OK gives OK and then stops at KO; OK, NONE gives OK; an
		// empty list gives NONE.
		CheckStatus status = CheckStatus.NONE;
		
		for (StubBehaviorResult r: fer.getStubBehaviorResult())
			if (r.getStatus() == CheckStatus.KO) {
				status = r.getStatus();
				break;
			} else if (r.getStatus() != CheckStatus.NONE) {
				status = r.getStatus();
			}
		
		return status;
	}
	
	private void updateCheckBlockStatusOnLoopIterationChanged() {
		// Needs tcc_result from an earlier result change; the crumb's 1-based index selects the
		// iteration.
		ForEachResult fer = tcc_result.getForEachs().get(loop_crumb.getGlobalIndex() - 1);
		for (Node n: getTestCase().getDiagram().getNode()) {
			if(n instanceof CheckBlock) {
				CheckBlock cb = (CheckBlock)n;
				String id = cb.getId();
				CheckStatus status = CheckStatus.NONE;
				// Unlike the whole-run case, only the first matching result sets the status, and a
				// null id leaves NONE.
				if (id != null)
					for (CheckBlockResult r: fer.getCheckBlocks())
						if (id.equals(r.getCheckBlockId())) {
							status = r.getStatus();
							break;
					}
				CheckBlockEditPart ep = (CheckBlockEditPart)diagram_block.getGraphicViewer().getEditPartRegistry().get(cb);
				ep.setStatus(status);
			} else if (n instanceof InitBlock) {
				InitBlock cb = (InitBlock)n;
				InitBlockEditPart ep = (InitBlockEditPart)diagram_block.getGraphicViewer().getEditPartRegistry().get(cb);
				// The InitBlock gets the same per-iteration stub status that testCaseResultChanged
				// computes.
				ep.setStatus(getStubResultStatusForIteration(fer));
			}
		}
	}
	
	/* Open editor on the linked pseudo-real defined TestedVariable */
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// For the crumb, the event data is a LoopCounter.Data whose init_expr sits inside the
		// TestedVariable to open.
		Object src = e.getSource();
		
		if (src == loop_crumb ) { 
			LoopCounter.Data data = (LoopCounter.Data)e.data;
			IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
			IMarker marker = null;
			EObject obj = data.init_expr;
			TestedVariable var = (TestedVariable)obj.eContainer();
			try {
				// A temporary bookmark marker carries the variable's id and its outermost
				// enclosing variable's id; it is deleted right after the diagram block processes
				// it.
				marker = reg.createMarker(IMarker.BOOKMARK);
				marker.setAttribute("TestRTModelId", var.getExistingId());
				
				EObject pv = var;
				// Climbs while the container is a TestedVariable or TestedRange: a variable in a
				// range in a variable ends at that outer variable.
				do {
					EObject cont = pv.eContainer();
					if (!(cont instanceof TestedVariable || cont instanceof TestedRange))
						break; 
					pv = cont;
				} while (pv != null); 
				if (pv instanceof EObjectWithID)
					marker.setAttribute("RootTestRTModelId", ((EObjectWithID)pv).getExistingId());
				
				diagram_block.processMarker(0, marker);
				marker.delete();
			} catch (CoreException x) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			}
			return;
		}
		
		// Any other source is a listener wired to the wrong widget, so it fails loudly.
		throw new Error("unhandled source: " + src);
	}
	
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		
		if (src == loop_crumb) {
			// A new iteration in the crumb re-colours CheckBlocks and the InitBlock from that
			// iteration's results.
			updateCheckBlockStatusOnLoopIterationChanged();
			return;
		}
		
		throw new Error("unhandled source: " + src);
	}

	public void removeStubBehavior(StubBehavior behavior) {
		TestedStub rem = null;
		// Matches a stub's behavior name against the behavior id; the loop does not stop, so the
		// last match is removed and only one entry goes.
		for(TestedStub tstub : getTestCase().getStubs())
			if (tstub.getStubBehaviorName().equals(behavior.getId()))
				rem = tstub;

		if (rem != null)
			getTestCase().getStubs().remove(rem);
		
		// The stub block and selection are refreshed as after a rename, then the editor is marked
		// dirty.
		InitAndStubEBlock stb = (InitAndStubEBlock)diagram_block.getAdapter(InitAndStubEBlock.class);
		stb.setModel(((TestCaseDiagramEBlock)diagram_block).getInitBlock());
		
		ActivityNode n = diagram_block.getSelection(); 
		if (n == null || n instanceof InitBlock || n instanceof Initial)
			diagram_block.setSelection(n);
		firePropertyChange(IEditorPart.PROP_INPUT);
		setDirty(true);
	}

	public void addStubBehavior(StubBehavior behavior) {
		// ModelAccess builds the TestedStub from the behavior; the refresh steps that follow match
		// removeStubBehavior.
		getTestCase().getStubs().add(ModelAccess.createTestedStub(behavior));
		
		InitAndStubEBlock stb = (InitAndStubEBlock)diagram_block.getAdapter(InitAndStubEBlock.class);
		stb.setModel(((TestCaseDiagramEBlock)diagram_block).getInitBlock());
		
		ActivityNode n = diagram_block.getSelection(); 
		if (n == null || n instanceof InitBlock || n instanceof Initial)
			diagram_block.setSelection(n);
		firePropertyChange(IEditorPart.PROP_INPUT);
		setDirty(true);
	}

}
