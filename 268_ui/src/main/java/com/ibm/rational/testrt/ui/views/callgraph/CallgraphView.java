/*
 * Hosts a call graph of C/C++ functions in a GEF viewer and runs an "activity mode" workflow that
 * turns the selected functions into test cases and a test harness. setInput schedules a background
 * Job that builds a CallGraph from the chosen C elements and installs it in the main viewer on the
 * UI thread; the function parts selected there become the test assets. Activity mode swaps the top
 * control of a StackLayout through four steps tracked in step: the main graph, a second viewer
 * that shows the sub-graph around the assets, where callees are stubbed or included, then the test
 * case and test harness composites. The active viewer for focus, zoom, selection provider and
 * disposal follows step, so viewer swaps in the edit domain and the site must stay in line with
 * it.
 */
package com.ibm.rational.testrt.ui.views.callgraph;

import com.ibm.rational.testrt.callgraph.core.layout.CallGraphLayout;
import com.ibm.rational.testrt.callgraph.core.model.CallGraph;
import com.ibm.rational.testrt.callgraph.core.model.ExternalFunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.GraphTools;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.views.callgraph.dialogs.FunctionNodeSelectionDialog;
import com.ibm.rational.testrt.ui.views.callgraph.parts.CallGraphEditPartFactory;
import com.ibm.rational.testrt.ui.views.callgraph.parts.CallgraphEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.FunctionEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.LinkEditPart;
import com.ibm.rational.testrt.ui.wizards.activitymode.ActivityModeComposite;
import com.ibm.rational.testrt.ui.wizards.activitymode.ActivityTestCreationComposite;
import com.ibm.rational.testrt.ui.wizards.activitymode.ActivityTestHarnessCreationComposite;
import com.ibm.rational.testrt.ui.wizards.activitymode.IActivityModeCompositeListener;
import com.ibm.rational.testrt.ui.wizards.activitymode.IActivityTestCreationCompositeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.PanningSelectionTool;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ShowInContext;
import org.eclipse.ui.part.ViewPart;

public class CallgraphView extends ViewPart implements IActivityModeCompositeListener, ISelectionChangedListener,IActivityTestCreationCompositeListener, IEclipsePreferences.IPreferenceChangeListener, IShowInTarget{

	public static final String ID = "com.ibm.rational.testrt.ui.views.callgraph.CallgraphView";
	/**
	 * C elements the graph was last built from; setInput replaces the set and refreshGraph
	 * rebuilds from it, so it stays null until the first input.
	 */
	private Set<ICElement> inputElements ; 
	/**
	 * Root of the main viewer; its zoom manager gets the fixed zoom levels and the fit-mode
	 * contributions.
	 */
	private ScalableFreeformRootEditPart root;
	private CallGraphEditPartFactory edtPartfactory;
	
	
	
	/**
	 * Counterparts for the stub viewer, created lazily the first time activity mode reaches its
	 * second step.
	 */
	private ScalableFreeformRootEditPart root_stub;
	private CallGraphEditPartFactory edtPartfactory_stub;
	
	private ActivityTestHarnessCreationComposite testHarnessCreationComposite ;
	
	
	private ActivityTestCreationComposite testCaseCreationComposite ;
	
	private ActivityModeComposite activity_mode_header ;
	
	
	/**
	 * Null until createStubCallGraphView runs; activityStepChanged tests it so the stub viewer is
	 * created only once.
	 */
	private Control gefCanvas_stub = null;

	
	/**
	 * Shared edit domain; only the viewer of the current step is kept in it, and the other is
	 * removed when steps change.
	 */
	private DefaultEditDomain editDomain;

	private ScrollingGraphicalViewer viewer;
	private ScrollingGraphicalViewer viewer_stub;
	private MenuManager menuStub;
	
	
	private Action activityModeAction;
	private Action stubAction;
	private Action includeAction;
	private Action searchAction;
	private Action showInNavigator;
	private Action selectSameAsCompilUnit;
	private Action openSourceAction;
	
	/**
	 * Function parts currently stubbed in the stub viewer. doStubAction and doIncludeAction keep
	 * it in line with the part state, stubNonImplementedFunctions restarts it, and steps three and
	 * four copy it into the header's stub list.
	 */
	private Set<FunctionEditPart> realStubs = new HashSet<FunctionEditPart>();
	
	/**
	 * Contents part of whichever viewer was filled or activated last; searchAction, changeColor
	 * and filterView work on it.
	 */
	private CallgraphEditPart callgraphEditPart;
	/**
	 * Project of the first input element, used to resolve C elements and translation units for
	 * nodes.
	 */
	private ICProject project;
	
	
	/**
	 * Discrete zoom factors, from 5% to 400%, offered by the main zoom manager next to the fit
	 * modes.
	 */
	private static double[] zoomLevels = new double[] { 0.05, 0.1, 0.25, 0.5, 0.75, 1.0,1.25,1.5,1.75, 2.0, 4.00 };
		
	
	/**
	 * Full call graph built by setInput; the stub graph is extracted from it.
	 */
	private CallGraph diagram;
	
	/**
	 * Sub-graph around the test assets, built by refreshTestAsset and shown in the stub viewer.
	 */
	private CallGraph stubDiagram;
	
	private Control gefCanvas;
	
	private StackLayout stk_layout_for_workflow;
	
	private Composite base ;
	
	private Composite stk_composite ;
	
	/**
	 * True while the activity workflow is shown; setIsActivityMode updates the header and marks
	 * the selection as changed.
	 */
	private boolean isActivityMode;
	
	

	/**
	 * Workflow position: 1 shows the main graph, 2 the stub graph, 3 test case creation and 4 test
	 * harness creation. Any value above 1 makes the stub viewer the active one for focus, zoom,
	 * getViewer and dispose.
	 */
	private int step;
	
	private Label callGraphTitle;
	
	/**
	 * Function parts selected in the main viewer, replaced on every selection there. They are the
	 * test assets, and doStubAction refuses to stub their nodes. Null until the first selection.
	 */
	private List<FunctionEditPart> selectedfep = null;
	
	/**
	 * Set on every main-viewer selection and on mode changes; when true, entering step two
	 * rebuilds the stub graph instead of reusing the previous one.
	 */
	private boolean  selectionHasChanged = false;
	
	/**
	 * Cleared around a programmatic selection so selectionChanged does not redo the same-unit
	 * highlighting.
	 */
	private boolean highlight = true;
	
	public static final boolean isUsingRelativeBendpoint = false;

	
	/**
	 * Starts outside activity mode with no stub viewer and no creation composites; all of these
	 * are created on demand.
	 */
	public CallgraphView() {
		isActivityMode = false;
		gefCanvas_stub = null;
		testCaseCreationComposite = null;
		testHarnessCreationComposite = null;
	}
	
	/**
	 * Registers the window selection listener once the site is set, so dispose can remove it
	 * through the same site.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		this.setSite(site);
		super.init(site);
		InitSelectionChanged(site);
	}

	public void setTitleView(String title){
		this.callGraphTitle.setText(title);
	}
	
	public static final String ID_CALLGRAPHVIEW = "com.ibm.rational.testrt.ui.views.callgraph";
	
	private static final Color COLOR_WHITE = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	/**
	 * Builds a one-column grid: title label, activity header (hidden and excluded until activity
	 * mode), then a stack composite whose top control starts as the main graph canvas. The actions
	 * must exist before the menus and toolbar that add them, and the preference listener
	 * registered here is removed again in dispose.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		base = new Composite(parent,SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 1;

		base.setLayout(gridLayout);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		this.callGraphTitle = new Label(this.base, SWT.NULL);
		this.callGraphTitle.setText(MSG.CG_TITLE_NOTHING);
		this.callGraphTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createActivityModeHeader();

		stk_composite = new Composite(base, SWT.NONE);
		stk_composite.setBackground(COLOR_WHITE);
		stk_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stk_layout_for_workflow = new StackLayout();
		stk_layout_for_workflow.marginHeight = 7;
		stk_layout_for_workflow.marginWidth = 5;
		stk_composite.setLayout(stk_layout_for_workflow);
		
		// Creates the main viewer inside the stack composite, so it must come after the stack
		// composite is built.
		createCallGraphView();

		stk_layout_for_workflow.topControl = this.gefCanvas;

		createActions();
		createMenu();
		createToolbar();
		createContextMenu();
		// Fixed context menu for the main viewer, holding the actions created just above.
		MenuManager menu = new MenuManager();
	
		menu.add(openSourceAction);
		menu.add(new Separator());
		menu.add(activityModeAction);
		menu.add(searchAction);
		menu.add(showInNavigator);
		menu.add(selectSameAsCompilUnit);
		
		viewer.setContextMenu(menu);
		
		
		// Applies the starting mode, which here hides the header and excludes it from the layout.
		updateActivityMode();
		
		// Lays out only when contents were already assigned to the edit part field.
		if (this.callgraphEditPart != null){
			this.callgraphEditPart.initializeLayout();
		}

		// Colour and selection preferences stored under this node drive preferenceChange.
		IEclipsePreferences prefs = new InstanceScope().getNode(ID_CALLGRAPHVIEW);
		prefs.addPreferenceChangeListener(this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.test.ui.rted0040");
	}

	/**
	 * Sets up the main viewer: this view listens to its selection, it becomes the site selection
	 * provider, its root carries the zoom levels, its factory gets a reference back to this view,
	 * and a panning selection tool is made active in a new edit domain.
	 */
	private void createCallGraphView(){
		
		viewer = new ScrollingGraphicalViewer();
		viewer.addSelectionChangedListener(this);
		gefCanvas = viewer.createControl(stk_composite);
		gefCanvas.setBackground(COLOR_WHITE);
		gefCanvas.setForeground(COLOR_WHITE);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		gefCanvas.setLayoutData(gd);
		
		this.getSite().setSelectionProvider(viewer);
		root = new ScalableFreeformRootEditPart();
		root.getZoomManager().setZoomLevels(zoomLevels);
		
		// This local list shadows the static zoomLevels field; it holds the fit-mode names offered
		// as extra zoom choices.
		List<String> zoomLevels = new ArrayList<String>(3);
		zoomLevels.add(ZoomManager.FIT_ALL);
		zoomLevels.add(ZoomManager.FIT_WIDTH);
		zoomLevels.add(ZoomManager.FIT_HEIGHT);
		root.getZoomManager().setZoomLevelContributions(zoomLevels);
		viewer.setRootEditPart(root);
		
		edtPartfactory = new CallGraphEditPartFactory();
		edtPartfactory .setCallgraphView(CallgraphView.this);
		viewer.setEditPartFactory(edtPartfactory);
		
		// The edit domain is created without an editor part.
		this.setEditDomain(new DefaultEditDomain(null));
		editDomain.addViewer(viewer);
		editDomain.setActiveTool(new PanningSelectionTool());
	}
	
	/**
	 * Toggles a function part between stubbed and included; parts that cannot be stubbed are left
	 * as they are. Both paths go through doStubAction or doIncludeAction so realStubs stays
	 * consistent with the parts.
	 */
	private void switchStub(FunctionEditPart fct ){
		if (!fct.canBeToStubbed()){
			return;
		}
		if (fct.isStubbed()){
			doIncludeAction(fct);
		}else {
			doStubAction(fct);
		}
	}
	/**
	 * Creates the second viewer used from step two on. It takes over the site selection provider,
	 * its root gets no custom zoom levels, and it adds mouse and keyboard toggles plus a context
	 * menu with stub and include actions. The fep argument is not read here.
	 */
	private void createStubCallGraphView(List<FunctionEditPart> fep){
		
		viewer_stub = new ScrollingGraphicalViewer();
		viewer_stub.addSelectionChangedListener(this);
		gefCanvas_stub = viewer_stub.createControl(stk_composite);
		gefCanvas_stub.setBackground(COLOR_WHITE);
		gefCanvas_stub.setForeground(COLOR_WHITE);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		gefCanvas_stub.setLayoutData(gd);
		
		this.getSite().setSelectionProvider(viewer_stub);
		root_stub = new ScalableFreeformRootEditPart();

		gefCanvas_stub.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {

				
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				// A press counts as left button either from the state mask or from the button
				// number.
				boolean isLeftButton = ((e.stateMask & SWT.BUTTON1) != 0 || e.button == 1);
				if (!isLeftButton)
					return;

				if (viewer_stub.getSelection() instanceof IStructuredSelection){
					IStructuredSelection st = (IStructuredSelection) viewer_stub.getSelection();
					if (st.getFirstElement() instanceof FunctionEditPart){
						FunctionEditPart fct = (FunctionEditPart) st.getFirstElement();
						// The press must land on the part that is already selected; otherwise the
						// click is only a selection change and nothing toggles. getViewer returns
						// the stub viewer once step is above one.
						EditPart edit = getViewer().findObjectAt(new Point(e.x, e.y));
						if (!edit.equals(fct)) {
							return;
						}
						switchStub(fct);
					}
				}

			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				
				
			}
		});
		
		gefCanvas_stub.addKeyListener(new KeyListener() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Space toggles the stub state of the first selected function part.
				if (e.character == ' '){
					if (viewer_stub.getSelection() instanceof IStructuredSelection){
						IStructuredSelection st = (IStructuredSelection) viewer_stub.getSelection();
						if (st.getFirstElement() instanceof FunctionEditPart){
							FunctionEditPart fct = (FunctionEditPart) st.getFirstElement();
							switchStub(fct);
						}
					}
					
				}
			}
		});
		
		viewer_stub.setRootEditPart(root_stub);
		
		edtPartfactory_stub = new CallGraphEditPartFactory();
		edtPartfactory_stub .setCallgraphView(CallgraphView.this);
		viewer_stub.setEditPartFactory(edtPartfactory_stub);
		
		// The stub viewer's menu differs from the main one: no activity or search entries, but the
		// stub and include actions.
		menuStub = new MenuManager();
		menuStub.add(openSourceAction);
		menuStub.add(new Separator());
		menuStub.add(stubAction);
		menuStub.add(includeAction);
		menuStub.add(showInNavigator);
		viewer_stub.setContextMenu(menuStub);

		
	}
	
	
	private void createCreateTestView(){
		testCaseCreationComposite = new ActivityTestCreationComposite(stk_composite, "test_case");
		testCaseCreationComposite.addListener(this);
	}
	
	private void createCreateTestHarnessView(){
		testHarnessCreationComposite = new ActivityTestHarnessCreationComposite(stk_composite, "test_harness");
		testHarnessCreationComposite.addListener(this);
	}
	
	/**
	 * Rebuilds the stub graph in a Job: it shows a placeholder node, adds to the assets the
	 * functions GraphTools.getSameAsTranslationUnit returns for each, extracts the sub-graph of
	 * diagram for them, applies toRemove as the don't-call list and lays it out. Then on the UI
	 * thread it installs the graph, selects parts whose node matches an entry of selectedfep, and
	 * highlights the added functions that are not selected. The listener, when given, is attached
	 * before scheduling so it sees completion.
	 */
	private void refreshTestAsset(List<FunctionEditPart> fep, final List <String>toRemove,  final IJobChangeListener listener){
		
		
		Set<FunctionNode> roots = new HashSet<FunctionNode>();
		for (FunctionEditPart p : fep){
			roots.add(p.getNode());
		}
		
		Job job = new Job(MSG.CGV_RefreshTask) {
			
			@Override
			protected IStatus run(final IProgressMonitor monitor){
				
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						// Temporary single node labelled with the wait message, placed at (10,10)
						// and sized from the text extent plus 30 by 10 pixels; a 100 by 15 text
						// gives a 130 by 25 box.
						FunctionNode waitAndSee = new FunctionNode();
						GC gc =new GC(viewer_stub.getControl());
						org.eclipse.swt.graphics.Point p = gc.stringExtent(MSG.PLEASE_WAIT);
						gc.dispose();
						waitAndSee.setConstraint(new Rectangle(10,10,p.x+30,p.y+10));
						waitAndSee.setProperty("modelElement_name",MSG.PLEASE_WAIT);
						
						viewer_stub.setContents(waitAndSee);
					}
				});
								
				// Kept apart from roots so the later loop can highlight only the added functions.
				Set<FunctionNode> sisters = new HashSet<FunctionNode>();
				for (FunctionNode node : roots){
					sisters.addAll(GraphTools.getSameAsTranslationUnit(diagram, node, project));
				}
				
				roots.addAll(sisters);
				
				stubDiagram = diagram.getSubCallGraph(roots,monitor);
				stubDiagram.setDontCall(toRemove);
				stubDiagram.getLayout().layout(stubDiagram,monitor);
				
				// syncExec so callgraphEditPart is assigned before the loops below read its
				// children from the job thread.
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						viewer_stub.setContents(stubDiagram);
						callgraphEditPart = (CallgraphEditPart) viewer_stub.getContents();
						callgraphEditPart.initializeLayout();
						
					}
				});
				
				// Each part whose node matches a selected function is selected on the UI thread.
				for (Object obj : callgraphEditPart.getChildren()){
					if (obj instanceof FunctionEditPart){
						final FunctionEditPart fct = (FunctionEditPart)  obj;
						Display.getDefault().syncExec(new Runnable() {
							
							@Override
							public void run() {
								for (FunctionEditPart n : selectedfep){
									if (n.getNode().equals(fct.getNode())){
										fct.select();
									}
								}
							}
						});
					}
				}

				// Added functions that did not end up selected are highlighted; asyncExec is
				// enough because nothing after it depends on the result.
				for (FunctionNode fct : sisters){
					for (Object obj : callgraphEditPart.getChildren()){
						if (obj instanceof FunctionEditPart){
							final FunctionEditPart part = (FunctionEditPart)  obj;
							if (part.getNode().equals(fct) && !part.isSelected()){
								Display.getDefault().asyncExec(new Runnable() {
									
									@Override
									public void run() {
										part.highlight();
									}
								});
							}
						}
						
					}
				}	
				
				return Status.OK_STATUS;
				
			}
			
		};
		
		if ( listener != null){
			job.addJobChangeListener(listener);
		}
		job.schedule();
	}
	
	
	/**
	 * Joins the paths of all input elements with commas, so two files give "a.c, b.c" inside the
	 * computed title message; the order follows the set iteration.
	 */
	private void updateCallGraphTitle(){
		String selection = "";
		Iterator<ICElement> iterator = inputElements.iterator();
		while (iterator.hasNext()){
			ICElement elmt = iterator.next();
			if (!selection.equals("")){
				selection += ", ";
			}
			
			selection += elmt.getPath();
		}
		
		setTitleView(NLS.bind(MSG.CG_TITLE_COMPUTED,selection));
	}
	
	/**
	 * Last scheduled input Job, kept so show can attach a listener that selects functions once the
	 * graph is built.
	 */
	private  Job refreshJob =  null;
	/**
	 * On the UI thread, if activity mode is on, the user must confirm leaving it; a refusal aborts
	 * the call and keeps the current graph. Otherwise the input set and title are replaced, a new
	 * CallGraph with a CallGraphLayout is created and a Job computes it. The job shows a
	 * placeholder, adds every function of the translation unit of each function input, updates the
	 * graph, and installs it in the main viewer synchronously.
	 */
	private void setInput(Collection<ICElement> elements){
		// One-element array lets the Runnable report the cancel back to the calling thread.
		final boolean[] inputCancelled = new boolean[]{false};
		

		
		// syncExec blocks until the dialog is answered, so the flag is settled before it is read.
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				if (CallgraphView.this.getIsActivityMode()){
					
					if (!MessageDialog.openConfirm(getSite().getShell(), 
							MSG.CONFIRM_CANCEL_ACTIVITY_MODE_title, 
							MSG.CONFIRM_CANCEL_ACTIVITY_MODE_message)){
						inputCancelled[0] = true;
						return ;
					}
					
					activity_mode_header.resetActivity();
					CallgraphView.this.setIsActivityMode(false);
					if ((testCaseCreationComposite != null)  ) {
						testCaseCreationComposite.reset();
					}
					
					if ((testHarnessCreationComposite != null)  ) {
						testHarnessCreationComposite.reset();
					}
				}
			}
		});
		
		if (inputCancelled[0]){
			return;
		}
		// Copies into a set, which drops duplicate elements.
		this.inputElements = new HashSet<ICElement>(elements);
		updateCallGraphTitle();
		
		// The project comes from whichever element the set yields first; with no elements the
		// previous project is kept.
		if (elements != null && (elements.size() > 0)){
			this.project = this.inputElements.iterator().next().getCProject();
		}
		
		diagram = new CallGraph();
		diagram.setLayout(new CallGraphLayout());
		
		
		
		refreshJob = new Job(MSG.CGV_RefreshTask) {
			
			@Override
			protected IStatus run(final IProgressMonitor monitor){
				
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						FunctionNode waitAndSee = new FunctionNode();
						GC gc =new GC(viewer.getControl());
						org.eclipse.swt.graphics.Point p = gc.stringExtent(MSG.PLEASE_WAIT);
						gc.dispose();
						waitAndSee.setConstraint(new Rectangle(10,10,p.x+30,p.y+10));
						waitAndSee.setProperty("modelElement_name",MSG.PLEASE_WAIT);
						
						viewer.setContents(waitAndSee);
					}
				});
								
				// Inputs that are functions pull in every function of their translation unit; a
				// model error for one unit is logged and the other inputs still proceed.
				Set<ICElement> sisters = new HashSet<ICElement>();
				for (ICElement el : inputElements){
					if (el instanceof IFunctionDeclaration){
						IFunctionDeclaration fsrc = (IFunctionDeclaration)el;
						ITranslationUnit unit = fsrc.getTranslationUnit();
						try {
							sisters.addAll(unit.getChildrenOfType(ICElement.C_FUNCTION));
						} catch (CModelException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
						
						
					}
				}
				sisters.addAll(inputElements);
				
				diagram.setInputs(sisters);
				diagram.update(monitor);
				
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						viewer.setContents(diagram);
						callgraphEditPart = (CallgraphEditPart) viewer.getContents();
						callgraphEditPart.initializeLayout();
						
					}
				});
				return Status.OK_STATUS;
				
			}
			
		};
		refreshJob.schedule();
	
	
	}
	
	
	/**
	 * Collects the nodes reachable from a part through its outgoing links, depth first: each
	 * direct target is added, followed by everything reachable from it. A node reached along two
	 * paths appears twice.
	 */
	public List<FunctionNode> keepFunction(FunctionEditPart fep){
		List<LinkEditPart> links = fep.getSourceConnections();
		List<FunctionNode> targets = new ArrayList<FunctionNode>();
		
		for (LinkEditPart linkEditPart : links){
			targets.add(((FunctionEditPart)linkEditPart.getTarget()).getNode());
			targets.addAll(keepFunction((FunctionEditPart)linkEditPart.getTarget()));
		}
		
		
		return targets;
		
	}
	
	@Override
	public void setFocus() {
		if (step>1){
			viewer_stub.getControl().setFocus();
		}else {
			viewer.getControl().setFocus();
		}
	}
	
	
	/**
	 * Resets the workflow to step one and creates the header hidden; the view listens to it for
	 * step changes, cancel and finish. The empty message clears the header's error field.
	 */
	private void createActivityModeHeader(){
		step = 1;
		activity_mode_header = new ActivityModeComposite(base);
		activity_mode_header .setVisible(isActivityMode);
		GridData gd= new GridData(SWT.FILL,SWT.BEGINNING,true,false);
		this.activity_mode_header .setLayoutData(gd);
		activity_mode_header.addListener(this);
		
		this.setErrorMessage(base, ""); 
		
	}
	
	/**
	 * Creates every action used by the toolbar and the two context menus; each reads the view
	 * state when it runs, not when it is created.
	 */
	public void createActions(){
		
		searchAction = new Action(MSG.CG_FILTER_TEXT, SWT.NONE) {

			@Override
			public void run() {
				// The selected index of the contents part picks the function shown as current in
				// the dialog; choosing a function reveals and selects its parts through
				// filterView.
				int location = CallgraphView.this.callgraphEditPart.getSelected();
				FunctionEditPart fep = (FunctionEditPart)CallgraphView.this.callgraphEditPart.getChildren().get(location);
				FunctionNode current = (FunctionNode)fep.getModel();
				
				Shell shell = CallgraphView.this.getSite().getShell();

				FunctionNodeSelectionDialog dlg = new FunctionNodeSelectionDialog(
						CallgraphView.this.diagram.getFunctions(),
						current, 
						shell);
				if (dlg.open() == Window.OK) {
					current = dlg.getFunctionNode();
					CallgraphView.this.filterView(current);
				}
			}

		};
		searchAction .setToolTipText(MSG.CG_FILTER_TOOLTIP);
		searchAction .setImageDescriptor(IMG.GetImageDescriptor("obj16/filter.gif"));
		
		
		activityModeAction = new Action("Activity Mode",SWT.NONE){
			
			@Override
			public void run() {
				CallgraphView.this.setIsActivityMode(true);
			}
		};
		
		activityModeAction.setToolTipText(MSGV.AM_ACTION_TOOLTIP);
		activityModeAction.setText(MSGV.AM_ACTION_TEXT);
		activityModeAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/newtestsuite.gif"));
		
		
		// Stubs, in the stub viewer, each part whose node id matches a stub listed by the header;
		// doStubAction skips parts already stubbed and test assets.
		stubAction = new Action(MSGV.AM_STUB_TEXT, SWT.NONE) {

			@Override
			public void run() {
			
				List<String> stubsById = new ArrayList<String>();
				for (FunctionEditPart functionEditPart : CallgraphView.this.activity_mode_header.getStubs()) 	{
					stubsById.add(functionEditPart.getNode().getId());
				}
				
				if (stubsById.size() >= 1){
					for (String string : stubsById) {
						List<FunctionEditPart> functions = CallgraphView.this.viewer_stub.getContents().getChildren();
						for (FunctionEditPart functionEditPart : functions) 	{
							if(functionEditPart.getNode().getId().equals(string)){
								CallgraphView.this.doStubAction(functionEditPart);
							}
						}
					}
				}
				
			}
		};
		
		
		stubAction.setToolTipText(MSGV.AM_STUB_TOOLTIP	);
		stubAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/stub.gif"));
		
		// Includes back the header's stubs that match a stub viewer part by id, skipping the node
		// of the first test asset; doIncludeAction also skips parts not in realStubs.
		includeAction	= new Action(MSGV.AM_INCLUDE_TEXT, SWT.NONE) {

			@Override
			public void run() {
				List<FunctionEditPart> stubs = new ArrayList<FunctionEditPart>();
				for (FunctionEditPart functionEditPart : CallgraphView.this.activity_mode_header.getStubs()) 	{
					stubs.add(functionEditPart);
				}
				
				if (stubs.size() >= 1){
					for (FunctionEditPart fep : stubs) {
						if (fep.getNode()
								.equals(CallgraphView.this.activity_mode_header.getTestAssets().get(0).getNode())
								){
							continue;
						}
						List<FunctionEditPart> functions = CallgraphView.this.viewer_stub.getContents().getChildren();
						for (FunctionEditPart functionEditPart : functions) 	{
							if (functionEditPart.getNode().getId().equals(fep.getNode().getId())){
								CallgraphView.this.doIncludeAction(functionEditPart);
							}
						}
					}
				}

			}
		};
		includeAction.setToolTipText(MSGV.AM_INCLUDE_TOOLTIP);
		includeAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/stub_include_callgraph.gif"));
		
		
		// Maps the AST function of each selected node to a C element and selects it in the Project
		// Explorer when that view is open; each setSelection replaces the previous one, so with
		// several functions the last resolvable one remains selected.
		showInNavigator = new Action(MSG.SHOW_IN_NAVIGATOR, SWT.NONE) {

			@Override
			public void run() {
				IViewPart nav = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");
				if (nav != null && selectedfep != null){
					for (FunctionEditPart fct : selectedfep){
						if (fct.getModel() instanceof  FunctionNode){
							FunctionNode node = (FunctionNode) fct.getModel();
							IASTNode fctnode = node.getFunction();
							try {
								IFunctionDeclaration dec = ASTUtils.getCElementForFunctionOrMethod(fctnode,project);
								if ( dec != null){
									nav.getSite().getSelectionProvider().setSelection( new StructuredSelection(dec));
								}
							} catch (CModelException e) {
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
							}
						}
					}
				}
				super.run();
			}

			
		};

		// Extends the current selection with every main-viewer part whose node shares a
		// translation unit with a selected node, then applies it on the UI thread with highlight
		// off so selectionChanged does not highlight the same unit again.
		selectSameAsCompilUnit= new Action(MSG.SELECT_SAME_COMPILUNIT, SWT.NONE) {

			@Override
			public void run() {
				final List<FunctionEditPart> new_select = new ArrayList<FunctionEditPart>();
				for (FunctionEditPart fp : selectedfep){
					new_select.add(fp);
					List<FunctionNode> fcts = GraphTools.getSameAsTranslationUnit(diagram,fp.getNode(),project); 
					for (FunctionNode f : fcts){
						for (Object obj : ((CallgraphEditPart)viewer.getContents()).getChildren()){
							if (obj instanceof FunctionEditPart){
								FunctionEditPart fpart = (FunctionEditPart) obj;
								if (fpart.getNode().equals(f)){
									new_select.add(fpart);
								}
							}
							
						}
					}
				}
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						highlight = false;
						viewer.setSelection(new StructuredSelection(new_select));
						highlight = true;
					}
				});
				super.run();
			}

		};
		selectSameAsCompilUnit.setToolTipText(MSG.SELECT_SAME_COMPILUNIT_TOOLTIP);
		
		// Opens the source of the first selected function only; an empty selection does nothing.
		openSourceAction =  new Action(MSG.OPEN_SOURCE, SWT.NONE) {

			@Override
			public void run() {
				if (selectedfep.size()>0){
					FunctionEditPart fp = selectedfep.get(0);
					fp.openSourceFile();
				}
				super.run();
			}

		};
		openSourceAction.setToolTipText(MSG.OPEN_SOURCE_TOOLTIP);
		
		
	}
	
	
	/**
	 * Stubs a part unless it is already in realStubs or its node belongs to a selected test asset.
	 * A stubbed part without outgoing links is also marked as a leaf. Requires selectedfep to be
	 * set.
	 */
	public void doStubAction(FunctionEditPart fpart){
		if (realStubs.contains(fpart)){
			return;
		}

		for (FunctionEditPart fp : selectedfep) {
			if (fpart.getNode().equals(fp.getNode())) {
				return;
			}
		}
		
		
		fpart.stub();
		
		if (fpart.getSourceConnections().isEmpty()){
			fpart.setLeaf(true);
		}
		
		realStubs.add(fpart);
	}

	/**
	 * Reverses doStubAction for parts in realStubs, except the node of the first test asset,
	 * compared by id, which stays as it is. Parts not stubbed through this view are ignored.
	 */
	public void doIncludeAction(FunctionEditPart fpart){
		if (!this.realStubs.contains(fpart)){
			return;
		}

		if (!fpart.getNode().getId().equals(this.activity_mode_header.getTestAssets().get(0).getNode().getId()))	{
			this.realStubs.remove(fpart);
			fpart.include();
		}
	}
	
	
	public ActivityModeComposite getActivity_mode_header(){
		return this.activity_mode_header;
	}
	
	/**
	 * Empties the contents of the active viewer, then unregisters the window selection listener
	 * and the preference listener added in init and createPartControl.
	 */
	@Override
	public void dispose() {
		
		if (step>1){
			this.viewer_stub.setContents(null);
		}else {
			this.viewer.setContents(null);
		}
		
		if (windowSelectionListener != null){
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(windowSelectionListener);
		}
		super.dispose();
		IEclipsePreferences prefs = new InstanceScope().getNode(CallgraphView.ID_CALLGRAPHVIEW);
		prefs.removePreferenceChangeListener(this);
	}
	public DefaultEditDomain getEditDomain() {
		return editDomain;
	}	
	
	
	
	/**
	 * Exposes the zoom manager of the active viewer, which the toolbar zoom combo looks up through
	 * the part's adapter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class type) {
		if (type == ZoomManager.class)
			return getZoomManager();
		return super.getAdapter(type);
	}
	
	
	
	public String getContributorId() {
		return getSite().getId();
	}
	
	/**
	 * Same choice as getGraphicalViewer: the stub viewer once step is above one.
	 */
	public GraphicalViewer getViewer() {
		if (step>1){
			return viewer_stub;
		}else {
			return viewer;
		}
	}


	/**
	 * Returns the active viewer to 100%.
	 */
	public void resetZoom() {
		getZoomManager().setZoom(1.00);
	}

	public void zoomToFit() {

		getZoomManager().setZoomAsText(ZoomManager.FIT_ALL);
		
	}


	


	/**
	 * Sets the figure background of each part in the current contents whose node equals the given
	 * one; every child is cast to FunctionEditPart.
	 */
	@SuppressWarnings("unchecked")
	public void changeColor(FunctionNode node , Color color){
		List<AbstractEditPart> children = this.callgraphEditPart.getChildren();
		for (AbstractEditPart editPart : children) {
			if (((FunctionEditPart)editPart).getNode().equals(node)){
				((AbstractGraphicalEditPart)editPart).getFigure().setBackgroundColor(color);
			}
		}
	}
	
	protected void setEditDomain(DefaultEditDomain anEditDomain) {
		editDomain = anEditDomain;
	}	
	
	protected GraphicalViewer getGraphicalViewer() {
		if (step>1){
			return viewer_stub;
		}else {
			return viewer;
		}
		
	}	
	
	
	/**
	 * Reads the zoom manager from the active viewer's root; the custom zoom levels were set only
	 * on the main root, so they do not apply to the stub viewer.
	 */
	private ZoomManager getZoomManager() {
		ZoomManager zoomMgr = null;
		if (step>1){
			zoomMgr = ((ScalableFreeformRootEditPart)viewer_stub.getRootEditPart()).getZoomManager();
		}else {
			zoomMgr = ((ScalableFreeformRootEditPart)viewer.getRootEditPart()).getZoomManager();
		}
		return zoomMgr;
	}	
	
	private void createMenu() {}
	
	
	/**
	 * Toolbar order: activity mode, a zoom combo with the three fit modes, then search.
	 */
	private void createToolbar() {
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		
		mgr.add(activityModeAction);
		
		mgr.add(new Separator());
		String[] zoomStrings = new String[] {
				ZoomManager.FIT_ALL,
				ZoomManager.FIT_HEIGHT, 
				ZoomManager.FIT_WIDTH, 
		};

		
		ZoomComboContributionItem combo = new ZoomComboContributionItem(getSite().getPage(),zoomStrings); 
		
		mgr.add(combo);
		
		
		mgr.add(new Separator());
		mgr.add(this.searchAction);
		
	}
	
	/**
	 * The menu is emptied and refilled by fillContextMenu each time it opens; registering it with
	 * the site lets other plug-ins contribute entries for the viewer.
	 */
	private void createContextMenu() {


		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			
			@Override
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
				
			}
			});
		
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);

	}
	
	
	
	private void fillContextMenu(IMenuManager mgr) {
		
	}
	
	
	private ISelectionListener windowSelectionListener;

	/**
	 * Adds a listener to the workbench window's selection service and keeps it in
	 * windowSelectionListener so dispose can remove it; the listener body is empty.
	 */
	private void InitSelectionChanged(IViewSite site) {
		site.getWorkbenchWindow().getSelectionService().addSelectionListener(windowSelectionListener = new ISelectionListener() {

			@Override
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			
				
			}
		});
	}

	/**
	 * Reveals every part of the current contents whose node id equals the given node's id; the
	 * first match replaces the selection and every match is appended, so several parts of one
	 * function end up selected together.
	 */
	@SuppressWarnings("unchecked")
	public void filterView(FunctionNode node) {

		
		final Object obj[] = new Object[]{this.callgraphEditPart.getChildren(), null};
		boolean first = true;
		for (Object object :  (List<AbstractEditPart>)obj[0]) {
			if (! ((FunctionEditPart)object).getNode().getId().equals(node.getId())){
				continue;
			}
			EditPart editPart = (EditPart) object;
			EditPartViewer view = editPart.getViewer();
			view.reveal(editPart);
			if (first){
				view.select(editPart);
				first = false;
			}
			view.appendSelection(editPart);
		}
	}
	

	

	/**
	 * Handles both viewers. In the main viewer the previous parts are unselected and their
	 * same-unit highlight cleared, the new function parts become selectedfep and are highlighted
	 * with their same-unit functions, and the activity header is refreshed. In the stub viewer
	 * only one part may be selected at a time.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = event.getSelection();
		
		if (event.getSource() == viewer) {
			if (sel instanceof StructuredSelection){
				StructuredSelection ss = (StructuredSelection)sel;
				if (selectedfep !=null){
					for (FunctionEditPart p : selectedfep){
						p.unselect();
					}
					if (highlight){
						highlightFunctionEditPartInSameUnit(false);
					}
				}
				selectedfep = new ArrayList<FunctionEditPart>();
				Object obj = null;
				for (Iterator<?> fepIt = ss.iterator(); fepIt.hasNext();){
					obj =  fepIt.next();
					if (obj instanceof FunctionEditPart) {
						((FunctionEditPart)obj).select();
						selectedfep.add((FunctionEditPart)obj);
					}
				}
				if (highlight){
					highlightFunctionEditPartInSameUnit(true);
				}
				showInNavigator.setEnabled(selectedfep.size()>0);
				selectionHasChanged   =true;
				updateActivityMode();
				return;
				
				
			}
		}
		else {
			if (event.getSource() == viewer_stub){
				if (sel instanceof StructuredSelection){
					StructuredSelection ss = (StructuredSelection)sel;
					// Unselects all but the last element while iterating, then resets the last one
					// and makes it the only selection; that re-fires this method with one element,
					// and returning here leaves the header update to that second call.
					if (ss.size()>1){
						FunctionEditPart fep =null;
						int cpt = 0;
						for (Iterator<FunctionEditPart> fepIt = ss.iterator(); fepIt.hasNext();){
							fep =  fepIt.next();
							cpt ++;
							if (cpt <ss.size()){
								fep.unselect();
							}
						}
						fep.unselect();
						fep.select();
						StructuredSelection ss2 = new StructuredSelection(fep);
						event.getSelectionProvider().setSelection(ss2);
						return;
						
					}else {
						// For a single visible part, the stub and include actions follow its
						// state, and both stay disabled for a test asset's node. Hidden parts
						// return early, before the header update.
						Object element = ss.getFirstElement();
						if ( element != null && element instanceof FunctionEditPart){
							FunctionEditPart fct = (FunctionEditPart)element;
							if (fct.isHidden()){
								return;
							}
							
							boolean no_stubbable = false;
							for (FunctionEditPart fp : selectedfep){
								if (fp.getNode().equals(fct.getNode())){
									no_stubbable = true;
									break;
								}
							}
							stubAction.setEnabled(fct.canBeToStubbed() && !fct.isStubbed()&& !no_stubbable);
							includeAction.setEnabled(fct.canBeToStubbed() && fct.isStubbed()&& !no_stubbable);
						}
					}
					// The header receives the stub viewer selection only in activity mode.
					if (this.isActivityMode){
						activity_mode_header.setTestAssetSelection(ss);
					}
				}
				
				return;
				
			}
			
		}
		
	}
	
	/**
	 * Recomputes from the last input through setInput, so in activity mode the user is first asked
	 * to leave it.
	 */
	public void refreshGraph(){
		if (inputElements != null){
			setInput(inputElements);
		}
	}
	
	
	/**
	 * Called from the stub graph job's done listener, off the UI thread: it restarts realStubs
	 * with every external function node that has an AST function and stubs those parts later on
	 * the UI thread. Earlier stub choices are dropped.
	 */
	@SuppressWarnings("unchecked")
	private void stubNonImplementedFunctions(){	
		
		this.realStubs = new HashSet<FunctionEditPart>();
		List<FunctionEditPart> feps = this.root_stub.getContents().getChildren();
		
		for (FunctionEditPart functionEditPart : feps) 	{
			if (functionEditPart.getNode() instanceof ExternalFunctionNode &&
					( functionEditPart.getNode() != null) && (functionEditPart.getNode().getFunction() != null))	{
	
				this.realStubs.add(functionEditPart);
				final FunctionEditPart fc = functionEditPart;
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						fc.stub();
					}
				});
			}
		}
		
	}
	
	/**
	 * Maps header step index 0 to 3 onto step 1 to 4, swapping the stack's top control and the
	 * viewer in the edit domain. Step two builds the stub viewer once and rebuilds its graph only
	 * when the selection or mode changed since the last build; steps three and four copy realStubs
	 * into the header's stub list before showing the creation composites. Any other index only
	 * clears the error message.
	 */
	@Override
	public void activityStepChanged(int stepIndex) {
		
		this.setErrorMessage(base, "");
		
		if (stepIndex == 0){
			step = 1;
			
			
			if (viewer_stub != null ){
				
				
				// The edit domain holds one viewer at a time; the main viewer returns with its
				// existing contents.
				this.editDomain.removeViewer(viewer_stub );
				this.editDomain.addViewer(viewer);
				this.getSite().setSelectionProvider(viewer);
				
				callgraphEditPart = (CallgraphEditPart) viewer.getContents();
				callgraphEditPart.initializeLayout();
			}
			
			this.stk_layout_for_workflow.topControl = gefCanvas;
			this.stk_composite.layout();
			
			
		}else if (stepIndex == 1){
			
			step = 2 ;
			
			if (gefCanvas_stub == null ){
				createStubCallGraphView(this.activity_mode_header.getTestAssets());
			}
			
			this.editDomain.removeViewer(viewer);
			this.editDomain.addViewer(viewer_stub );
			this.getSite().setSelectionProvider(viewer_stub);
			
			
			
			// Rebuild path: header stubs are reset, the sub-graph job runs with no don't-call
			// list, and when it finishes external functions are stubbed by default.
			if (selectionHasChanged){

				this.activity_mode_header.resetStubs();
				
				IJobChangeListener	listener = new IJobChangeListener() {
					
					@Override
					public void sleeping(IJobChangeEvent event) {
					}
					
					@Override
					public void scheduled(IJobChangeEvent event) {
					}
					
					@Override
					public void running(IJobChangeEvent event) {
						
					}
					
					@Override
					public void done(IJobChangeEvent event) {
						CallgraphView.this.stubNonImplementedFunctions();
					}
					
					@Override
					public void awake(IJobChangeEvent event) {
						
					}
					
					@Override
					public void aboutToRun(IJobChangeEvent event) {
						
					}
				};
				
				refreshTestAsset(this.activity_mode_header.getTestAssets(),null,listener);
				selectionHasChanged   =false;
			}else {
				
				// Reuses the existing stub graph, whose contents can still be null if none was
				// built yet.
				callgraphEditPart = (CallgraphEditPart) viewer_stub.getContents();
				if ( callgraphEditPart != null ){
					callgraphEditPart.initializeLayout();
				}
			}

			this.stk_layout_for_workflow.topControl = gefCanvas_stub;
			this.stk_composite.layout();
		}else if (stepIndex == 2){
			step = 3 ;
			
			this.activity_mode_header.getStubs().clear();
			this.activity_mode_header.getStubs().addAll(realStubs);
			
			if (testCaseCreationComposite == null){
				createCreateTestView();
			}
			this.stk_layout_for_workflow.topControl = testCaseCreationComposite;
			
			// The test case composite receives the nodes of the selected functions as test assets.
			List<FunctionNode> nodes = new ArrayList<FunctionNode>();
			for (FunctionEditPart f : selectedfep){
				nodes.add(f.getNode());
			}
			
			testCaseCreationComposite.setProject (project);
			
			testCaseCreationComposite.setTestAssets(nodes);
			
			if (this.testHarnessCreationComposite == null){
				createCreateTestHarnessView();
			}
			this.testHarnessCreationComposite.setProject(project);
			// The harness container follows the container chosen for the test case of the first
			// selected function, so selectedfep must not be empty here.
			this.testHarnessCreationComposite.setContainer(testCaseCreationComposite.getContainer(selectedfep.get(0).getNode()));
			
			// Default harness name is "th_" plus the project name, then a numeric suffix from 2
			// upward until a free name is found. For project P with th_P and th_P2 taken, the loop
			// checks th_P, th_P2 and th_P3 and keeps th_P3.
			if (testHarnessCreationComposite.getTestName()== null ||
					testHarnessCreationComposite.getTestName().length() == 0){
				
				String thName = "th_"+this.project.getElementName();
				boolean exists = true;
				int j=2;
				while (exists){
					if (!testHarnessCreationComposite.isNameAvailable(thName)){
						thName = "th_"+this.project.getElementName()+j;
					}else {
						exists = false;
					}
					j++;
				}
				
				testHarnessCreationComposite.setTestName(thName);
			}
			
			// Re-reports the composite's current state so the header buttons match the page just
			// shown.
			this.testCaseCreationComposite.setPageComplete(testCaseCreationComposite.isPageComplete());
			
			this.stk_composite.layout();
				
		}else if (stepIndex == 3){
			step = 4;
			
			
			this.activity_mode_header.getStubs().clear();
			this.activity_mode_header.getStubs().addAll(realStubs);
			
			this.stk_layout_for_workflow.topControl = testHarnessCreationComposite;
			this.testHarnessCreationComposite.setPageComplete(testHarnessCreationComposite.isPageComplete()); 
			this.stk_composite.layout();
			
			
		}
	}
	
	

	public boolean getIsActivityMode() {
		return this.isActivityMode;
	}

	/**
	 * Also forces the stub graph to be rebuilt on the next visit to step two.
	 */
	public void setIsActivityMode(boolean isActivityMode) {
		
		
		
		this.isActivityMode = isActivityMode;
		
		updateActivityMode();
		
		this.selectionHasChanged = true;
		
	}

	/**
	 * Shows or hides the header and sets exclude so the grid gives its space back when hidden; the
	 * activity action is disabled while the mode is on. Entering the mode passes selectedfep to
	 * the header and restarts its workflow. Returns early before the header exists or after it is
	 * disposed.
	 */
	private void updateActivityMode() {
		if (activity_mode_header==null || activity_mode_header.isDisposed()){
			return;
		}
		
		GridData gd = (GridData) activity_mode_header.getLayoutData();
		activity_mode_header.setVisible(isActivityMode);
		
		gd.exclude = !isActivityMode;
		
		
		base.layout();
		this.activityModeAction.setEnabled(!isActivityMode);
		
		if (this.isActivityMode == true){
			activity_mode_header.setInput(selectedfep);
			stk_layout_for_workflow.topControl = activity_mode_header;
			activity_mode_header.resetWorkFlow();
		}	
	
	}
	
	
	/**
	 * Leaves activity mode and shows the main graph again; the viewer swap back happens only when
	 * a step past the first moved the stub viewer into the edit domain. The creation composites
	 * are reset so the next session starts empty.
	 */
	@Override
	public void cancelButtonSelected() {
		this.setIsActivityMode(false);
		
		this.stk_layout_for_workflow.topControl = this.gefCanvas;
		if (step>1){
			
			
			
			this.editDomain.removeViewer(viewer_stub );
			this.editDomain.addViewer(viewer);

			this.getSite().setSelectionProvider(viewer);
		}
		
		this.activity_mode_header.resetActivity();
		
		if ((testCaseCreationComposite != null)  ) {
			testCaseCreationComposite.reset();
		}
		
		if ((testHarnessCreationComposite != null)  ) 	{
			testHarnessCreationComposite.reset();
		}
		
	}
	
	
	/**
	 * Same clean-up as cancel once the header has finished, but the stub viewer is swapped out of
	 * the edit domain without checking step.
	 */
	@Override
	public void finishPerformed() {
		
		this.activity_mode_header.resetActivity();							
		this.setIsActivityMode(false);
		
		
		if ((testCaseCreationComposite != null)  ) 	{
			testCaseCreationComposite.reset();
		}
		
		if ((testHarnessCreationComposite != null)  ) 	{
			testHarnessCreationComposite.reset();
		}
		
		this.editDomain.removeViewer(viewer_stub );
		this.editDomain.addViewer(viewer);
		this.getSite().setSelectionProvider(viewer);
	}
	
	
	/**
	 * Only messages from base or from the page currently shown reach the header, so hidden pages
	 * cannot overwrite it.
	 */
	@Override
	public void setErrorMessage(Composite c, String msg) {
		if ( c == base || 
				c == stk_layout_for_workflow.topControl){
			activity_mode_header.getHeader().setErrorMessage(msg);
		}
	}
	
	

	
	
	/**
	 * Ignored for pages that are not visible. Finish needs the reporting page complete and an
	 * existing harness page that is complete; Next is allowed from any page but the harness page.
	 * When complete, the header gets one test case file per selected function and the harness
	 * file.
	 */
	public void setPageComplete(Composite source,boolean enabled ){
		
		if (!source.isVisible() ){
			return;
		}
		
		this.activity_mode_header.setFinishButtonEnabled(enabled && 
				(testHarnessCreationComposite != null) && testHarnessCreationComposite.isPageComplete());
		
		this.activity_mode_header.setNextButtonEnabled(enabled && source != testHarnessCreationComposite);
		
		if (enabled){
			if ( testCaseCreationComposite != null){
				List<IFile> tcFiles = new ArrayList<IFile>();
				for (FunctionEditPart p : selectedfep){
					tcFiles.add(testCaseCreationComposite.getTestCaseFile(p.getNode()));
				}
				activity_mode_header.setTestCaseFiles(tcFiles);
			}
			
			if (testHarnessCreationComposite != null){
				activity_mode_header.setTestHarnessFile(testHarnessCreationComposite.getTestHarnessFile());
			}
		}
	}
	
	/**
	 * For every selected function, looks up the same-unit functions in the stub graph when the
	 * stub viewer is visible, otherwise in the full graph, and highlights or unhighlights the
	 * matching parts among the main viewer's children. Each change runs through syncExec.
	 */
	private void highlightFunctionEditPartInSameUnit( final boolean  highlight){
		for (FunctionEditPart fpart : selectedfep){
			FunctionNode node = fpart.getNode();
			
			CallGraph g = this.viewer_stub != null && this.viewer_stub.getControl() != null && this.viewer_stub.getControl().isVisible() ? this.stubDiagram :
				this.diagram;
			
			List<FunctionNode> fcts = GraphTools.getSameAsTranslationUnit(g,node,this.project); 
			for (FunctionNode n : fcts){
				for (Object obj : ((CallgraphEditPart)viewer.getContents()).getChildren()){
					if (obj instanceof FunctionEditPart){
						final FunctionEditPart fp = (FunctionEditPart) obj;
						if (fp.getNode().equals(n)){
							Display.getDefault().syncExec(new Runnable() {
								
								@Override
								public void run() {
									if (highlight){
										fp.highlight();
									}else {
										fp.unhighlight();
									}
		
								}
							});
						}
					}
					
				}
			}
			
			
		}
		
	}

	/**
	 * Refreshes function parts of the viewer that matches the current mode when a colour
	 * preference changes: keys for normal, highlighted and stubbed colours refresh every part,
	 * selection keys refresh only the selected parts. Does nothing when that viewer is absent or
	 * disposed.
	 */
	@Override
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {

		ScrollingGraphicalViewer v = null;
		if (this.getIsActivityMode()){
			v = viewer_stub  != null &&
						!viewer_stub .getControl().isDisposed() ? viewer_stub  : null;
					
		}else {
			v = viewer  != null &&
						!viewer.getControl().isDisposed() ? viewer :  null;
		}
		
		if ( v == null){
			return ;
		}

		
		if ( 	"highlightBgColor".equals(event.getKey())||
				"highlightCgColor".equals(event.getKey())||
				"highlightTextColor".equals(event.getKey())||
				"BgCgColor".equals(event.getKey())||
				"FgCgColor".equals(event.getKey())||
				"TxtCgColor".equals(event.getKey())||
				"stubbedBgCgColor".equals(event.getKey())||
				"stubbedFgCgColor".equals(event.getKey())||
				"stubbedTxtCgColor".equals(event.getKey())){
			
			CallgraphEditPart cgp =(CallgraphEditPart)  v.getContents();
			for (Object obj : cgp.getChildren() ){
				if (obj instanceof FunctionEditPart){
					FunctionEditPart fep =  (FunctionEditPart) obj;
					fep.refresh();
				}
			}

		}else if ("selectionBgCgColor".equals(event.getKey())||
				"selectionFgCgColor".equals(event.getKey())||
				"selectionTxtCgColor".equals(event.getKey())||
				"selectionLineW".equals(event.getKey())){
			for (FunctionEditPart fep : selectedfep){
				fep.refresh();
			}
		}
	}

	
	/**
	 * True for a source unit that lies inside a C container.
	 */
	private boolean isSourceFile(ITranslationUnit unit) {

		ICElement parent = unit.getAncestor(ICElement.C_CCONTAINER);
		if (unit.isSourceUnit() && parent != null) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the main-viewer part whose node id equals the id GraphTools computes for the
	 * declaration; null when the viewer has no contents or nothing matches.
	 */
	public FunctionEditPart mapToFunctionPart(IFunctionDeclaration function) {

		if (viewer != null && viewer.getContents() != null) {

			for (Object obj : viewer.getContents().getChildren()) {
				if (obj instanceof FunctionEditPart) {

					String symb = GraphTools.computeNodeId(function);
					if (((FunctionEditPart) obj).getNode().getId().equals(symb)) {
						return (FunctionEditPart) obj;
					}
				}
			}
		} else
			return null;
		return null;

	}
	/**
	 * Turns a show-in selection into C elements and either selects their functions in the current
	 * graph or rebuilds the graph from them. It returns false on every path.
	 */
	public boolean show(ShowInContext context) {
		if (viewer == null) {
			return false;
		}
		if (context != null) {
			ISelection sel = context.getSelection();
			if (sel instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) sel;

				List<ICElement> inputs = new ArrayList<ICElement>();
				Iterator<?> it = selection.iterator();
				while (it.hasNext()) {
					Object selected = it.next();
					// A resource that maps to a project becomes the input and ends the scan of
					// further selections; resource translation units count only when they are
					// source units.
					if (selected instanceof IResource) {
						ICElement element = CCorePlugin.getDefault().getCoreModel().create((IResource) selected);
						if (element instanceof ICProject) {
							inputs.add((ICProject) element);
							break;
						} else if (element instanceof ITranslationUnit) {
							ITranslationUnit unit = (ITranslationUnit) element;
							if (unit.isSourceUnit()) {
								inputs.add((ITranslationUnit) element);
							}
						}
						continue;
					} else if (selected instanceof ICProject) {
						inputs.add((ICProject) selected);
					} else if (selected instanceof ITranslationUnit) {
						ITranslationUnit unit = (ITranslationUnit) selected;
						// Translation units given directly must also sit inside a C container.
						if (isSourceFile(unit)) {
							inputs.add((ITranslationUnit) selected);
						}
					} else if (selected instanceof IFunction) {
						inputs.add((IFunction) selected);
					} else if (selected instanceof IMethod) {
						inputs.add((IMethod) selected);
					} else if (selected instanceof ICContainer) {
						inputs.add((ICContainer) selected);
					}
				}


				final List<FunctionEditPart> s = new ArrayList<FunctionEditPart>();
				for (ICElement el : inputs) {
					if (el instanceof IFunctionDeclaration) {
						FunctionEditPart ed = mapToFunctionPart((IFunctionDeclaration) el);
						if (ed == null) {
							continue;
						}
						s.add(ed);
					}
				}
				// When any selected function is already shown, the graph is kept and only the
				// selection changes.
				if (s.size() > 0) {
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {
							viewer.setSelection(new StructuredSelection(s));
						}
					});
					return false;
				}
				// Otherwise the graph is rebuilt; setInput may return without scheduling a new job
				// when the user chooses to stay in activity mode.
				this.setInput(inputs);

				if (refreshJob == null) {
					return false;
				}
				// After the job finishes, the functions among the inputs are mapped to the new
				// parts and selected on the UI thread.
				refreshJob.addJobChangeListener(new JobChangeAdapter() {

					@Override
					public void done(IJobChangeEvent event) {
						final List<FunctionEditPart> s = new ArrayList<FunctionEditPart>();
						for (ICElement el : inputElements) {
							if (el instanceof IFunctionDeclaration) {
								FunctionEditPart ed = mapToFunctionPart((IFunctionDeclaration) el);
								if (ed == null) {
									continue;
								}
								s.add(ed);
							}
						}
						Display.getDefault().asyncExec(new Runnable() {

							@Override
							public void run() {
								viewer.setSelection(new StructuredSelection(s));
							}
						});
					}

				});

			}

		} else {
			return false;
		}
		return false;

	}
}
