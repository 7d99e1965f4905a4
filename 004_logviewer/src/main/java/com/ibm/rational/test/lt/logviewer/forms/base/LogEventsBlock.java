/*
 * Builds the master side of a master/details form for a test execution log: a virtual,
 * single-selection tree of execution events, plus verdict navigation, search, expand/collapse,
 * layout-orientation and extension actions. createMasterPart runs first and sets up the viewer,
 * the actions and the fields that createToolBarActions and registerPages rely on. Form input
 * reaches the tree through the section part, which strips the default schedule and user group
 * wrappers. Each tree selection is passed to the managed form so the details part can show a page
 * for the selected event, and it also refreshes the extension buttons and the collapse/expand
 * actions. While a Partition is open, any other expanded Partition is collapsed.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.actions.ExpandAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictFirstAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictLastAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictNavigationAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictNextAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictPreviousAction;
import com.ibm.rational.test.lt.logviewer.forms.actions.VerdictTypesPullDownAction;
import com.ibm.rational.test.lt.logviewer.forms.util.EventLabelProvider;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.logviewer.forms.util.TestLogEventsLazyContentProvider;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.forms.actions.TestLogSearchAction;
import org.eclipse.hyades.test.ui.forms.extensions.IEventAction;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.hyades.test.ui.internal.editor.form.base.Partition;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class LogEventsBlock extends MasterDetailsBlock implements ISelectionChangedListener, SelectionListener, IMenuListener
{
	/**
	 * Held weakly so the block does not keep the page alive; createMasterPart and registerPages
	 * call get() and assume the page is still reachable.
	 */
	private WeakReference<FormPage> formPage;
	private IManagedForm mForm;
	private SectionPart eventsSectionPart;
	private TreeViewer viewer;
	/**
	 * Extension actions for the log's test type; null when none are registered, which
	 * createExtensionActionButtons and menuAboutToShow both check.
	 */
	private ExecutionHistoryExtensionsManager.EventAction[] extensionActions;
	/**
	 * One push button per button-style extension action, each carrying its IEventAction as widget
	 * data; an empty array rather than null when there are no extensions, so selectionChanged can
	 * loop over it without a check.
	 */
	private Button[] extensionButtons;
	private TestLogVerdictCollection verdictCollection;
	private VerdictTypesPullDownAction verdictTypesAction;
	private VerdictNavigationAction firstVerdict;
	private VerdictNavigationAction prevVerdict;
	private VerdictNavigationAction nextVerdict;
	private VerdictNavigationAction lastVerdict;
	private ExpandAction collapseAction;
	private ExpandAction expandAction;
	private ExpandAction collapseAllAction;
	private ExpandAction expandAllAction;
	private TestLogSearchAction testLogSearchAction;
	
	/**
	 * Second listener, separate from this block's own selectionChanged, that moves the selection
	 * off a Partition onto a real event.
	 */
	private ISelectionChangedListener selectionChanged;

	/**
	 * Upper bound on the details pages the details part keeps cached; see registerPages.
	 */
	public static final int DETAILS_PAGE_CACHE_SIZE = 20;
	
	public LogEventsBlock(FormPage page)
	{
		super();
		formPage = new WeakReference<FormPage>(page);
	}
	
	protected void createMasterPart(final IManagedForm managedForm, final Composite parent)
	{
		mForm = managedForm;
		final FormToolkit toolkit = managedForm.getToolkit();
		
		Section section = FormsUtil.createSection (managedForm, parent, RPTLogViewerPlugin.getResourceString("W_EVENTS"), //$NON-NLS-1$
			""); //$NON-NLS-1$
		
		Composite client = (Composite)section.getClient ();
		GridLayout layout = new GridLayout();
		layout.numColumns = 2; /* 2 to allow for buttons */
		layout.makeColumnsEqualWidth = false;
		client.setLayout(layout);

		// VIRTUAL lets the lazy content provider create items only as they are shown; SINGLE
		// matches the handlers, which read only the first selected element.
		Tree tree = toolkit.createTree(client, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);

		// The 100 pixel width hint keeps the tree narrow by default.
		gd.grabExcessVerticalSpace = true;
		/* set widthHint =100 so that the widget is narrow by default. */
		gd.widthHint = 100; 
		gd.heightHint = 200;
		tree.setLayoutData(gd);

		viewer = new TreeViewer(tree);
		viewer.setContentProvider(new TestLogEventsLazyContentProvider());
		viewer.setLabelProvider(new EventLabelProvider());
		// Hash lookup speeds up mapping model elements to tree items, which the expand, collapse
		// and setSelection calls in this class depend on.
		viewer.setUseHashlookup(true);
		viewer.addSelectionChangedListener(this);
		
		// The result is read from the editor now so that the verdict collection and the extension
		// lookup are built before any form input arrives.
		TPFExecutionResult result = (TPFExecutionResult)((TestLogViewer)formPage.get().getEditor()).getEditorObject();
		
		// The section part is what the managed form hands its input to; setFormInput passes that
		// input through computeViewerInput and reports it as accepted by returning true.
		eventsSectionPart = new SectionPart(section){
			@Override
			public boolean setFormInput (Object input) {
				LogEventsBlock.this.viewer.setInput(computeViewerInput(input));
				return true;			
			}
		};
		managedForm.addPart(eventsSectionPart);
		// Actions must exist before the context menu and the extension buttons are built, because
		// both use extensionActions and the search/expand actions.
		createActions(result);
		createContextMenu();
		createExtensionActionButtons(toolkit, client);
		toolkit.paintBordersFor(client);
		
		// Keeps at most one Partition open: expanding one collapses every other expanded Partition
		// by one level, inside a busy cursor because the tree can be large.
		viewer.addTreeListener(new ITreeViewerListener() {
			public void treeCollapsed(TreeExpansionEvent event) {
			}

			public void treeExpanded(final TreeExpansionEvent event) {
				final Object expandedObject = event.getElement();
				if (expandedObject instanceof Partition) {
					BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {
						public void run() {
							Object[] expandedElements = viewer.getExpandedElements();
							for (int counter = 0; counter < expandedElements.length; counter++)
								if (expandedElements[counter] instanceof Partition && expandedElements[counter] != expandedObject)
									viewer.collapseToLevel(expandedElements[counter], 1);
						}
					});
				}
			}
		});
		
		// When the user selects a Partition, the selection moves to its first child if the
		// partition is expanded, or otherwise to that child's model container; empty partitions
		// keep the selection unchanged.
		selectionChanged = new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				final Object selectedObject = ((StructuredSelection)event.getSelection()).getFirstElement();

				if (selectedObject instanceof Partition) {
					BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {
						public void run() {
							List<?> children = ((Partition)selectedObject).getChildren();
							if (children.size() > 0)
								if (viewer.getExpandedState(selectedObject))
									viewer.setSelection(new StructuredSelection(children.get(0)), true);
								else
									viewer.setSelection(new StructuredSelection(((EObject)children.get(0)).eContainer()), true);
						}
					});
				}
			}
		};

		viewer.addSelectionChangedListener(selectionChanged);
	}

	/**
	 * Picks the tree root for a form input. For example, if the first top-level event is named
	 * DefaultSchedule and its first child is named DefaultUserGroup, the tree is rooted at that
	 * user group event. Any other execution result is used as-is, and a non-result input returns
	 * null, which clears the tree.
	 */
	private Object computeViewerInput(Object input) {
		if (input instanceof TPFExecutionResult) {
			TPFExecutionResult result = (TPFExecutionResult) input;
			EList<TPFExecutionEvent> events = result.getExecutionHistory().getExecutionEvents();
			if (!events.isEmpty() && "DefaultSchedule".equals(events.get(0).getName())) {
				EList<TPFExecutionEvent> defaultScheduleChildren = events.get(0).getChildren();
				if (!defaultScheduleChildren.isEmpty() && "DefaultUserGroup".equals(defaultScheduleChildren.get(0).getName())) {
					return events.get(0).getChildren().get(0);
				}
			}
			return input;
		}
		return null;
	}
	
	/**
	 * Every verdict navigation action shares one verdict collection and the types pull-down, so
	 * first, previous, next and last follow the verdict type chosen there.
	 */
	protected void createActions(TPFExecutionResult result) {
		verdictCollection = new TestLogVerdictCollection(result);
		verdictTypesAction = new VerdictTypesPullDownAction(verdictCollection, viewer);
		firstVerdict = new VerdictFirstAction(verdictTypesAction, verdictCollection, viewer);
		prevVerdict = new VerdictPreviousAction(verdictTypesAction, verdictCollection, viewer);
		nextVerdict = new VerdictNextAction(verdictTypesAction, verdictCollection, viewer);
		lastVerdict = new VerdictLastAction(verdictTypesAction, verdictCollection, viewer);
		testLogSearchAction = new TestLogSearchAction();
		collapseAction = new ExpandAction(viewer, ExpandAction.COLLAPSE);
		expandAction = new ExpandAction(viewer, ExpandAction.EXPAND);
		// Flags are OR-ed together: ALL turns a single-node collapse or expand into one for the
		// whole tree.
		collapseAllAction = new ExpandAction(viewer, ExpandAction.COLLAPSE | ExpandAction.ALL);
		expandAllAction = new ExpandAction(viewer, ExpandAction.EXPAND | ExpandAction.ALL);
		createExtensionActions(result);
	}

	protected void createContextMenu()
	{
		// Create menu manager.
	    MenuManager menuMgr = new MenuManager("#testLogViewerEventsContextMenu"); //$NON-NLS-1$
	    // With remove-all-when-shown, the menu is emptied before each display and rebuilt in
	    // menuAboutToShow.
	    menuMgr.setRemoveAllWhenShown(true);
	    menuMgr.addMenuListener(this);
	    
	    Menu menu = menuMgr.createContextMenu(viewer.getTree());
	    viewer.getTree().setMenu(menu);
	}

	/**
	 * Adds the fixed entries, ending with a separator; menuAboutToShow calls this after the
	 * extension entries.
	 */
	protected void addContextMenuActions (IMenuManager menuManager)
	{
		menuManager.add(testLogSearchAction);
		menuManager.add(collapseAction);
		menuManager.add(expandAction);
		menuManager.add(new Separator());
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}
	
	/**
	 * Does nothing when called before createMasterPart has created the viewer.
	 */
	public void addEventsSelectionChangedListener(ISelectionChangedListener listener) {
		if (viewer != null)
			viewer.addSelectionChangedListener(listener);
	}

	public void removeEventsSelectionChangedListener(ISelectionChangedListener listener) {
		if (viewer != null)
			viewer.removeSelectionChangedListener(listener);
	}


	/**
	 * A log without a type looks up the extensions registered under allTestTypes.
	 */
	protected void createExtensionActions(TPFExecutionResult result) {
		String testType = result.getType();
		testType = (testType == null) ? "allTestTypes" : testType; //$NON-NLS-1$
		extensionActions = ExecutionHistoryExtensionsManager.getInstance().getEventActions(testType);
	}

	/**
	 * Button-style actions get a push button in a column to the right of the tree, the second
	 * column of the client's two-column grid. All other actions are added as tree selection
	 * listeners instead.
	 */
	protected void createExtensionActionButtons(FormToolkit toolkit, Composite parent) {
		if (extensionActions == null) {
			extensionButtons = new Button[0];
			return;
		}
			
		Composite buttonComposite = toolkit.createComposite(parent);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		buttonComposite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonComposite.setLayout(layout);
		
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < extensionActions.length; i++) {
			if (extensionActions[i].isActionButton()) {
				IEventAction action = extensionActions[i].getAction();
				Button actionButton = toolkit.createButton(buttonComposite, extensionActions[i].getActionText(), SWT.PUSH);
				actionButton.setData(action);
				actionButton.addSelectionListener(this);
				buttons.add(actionButton);
				// Initial enabled state comes from the action; selectionChanged updates it
				// afterwards.
				actionButton.setEnabled(action.isEnabled());
				gd = new GridData(GridData.FILL_HORIZONTAL);
				gd.verticalAlignment = SWT.TOP;
				actionButton.setLayoutData(gd);
			} else {
				viewer.addSelectionChangedListener(extensionActions[i].getAction());
			}
		}
		extensionButtons = buttons.toArray(new Button[buttons.size()]);
		toolkit.paintBordersFor(buttonComposite);
	}

	/**
	 * Toolbar order: verdict navigation around the type pull-down, then search, then
	 * collapse/expand all, then the orientation toggles, with separators between the groups.
	 */
	protected void createToolBarActions(IManagedForm managedForm)
	{
		final ScrolledForm form = managedForm.getForm();
		form.getToolBarManager().add(firstVerdict);
		form.getToolBarManager().add(prevVerdict);
		form.getToolBarManager().add(verdictTypesAction);
		form.getToolBarManager().add(nextVerdict);
		form.getToolBarManager().add(lastVerdict);
		form.getToolBarManager().add(new Separator());
		form.getToolBarManager().add(testLogSearchAction);
		form.getToolBarManager().add(new Separator());
		form.getToolBarManager().add(collapseAllAction);
		form.getToolBarManager().add(expandAllAction);
		form.getToolBarManager().add(new Separator());
		createOrientationToolBarActions(form);
	}

	/**
	 * Two radio actions switch the inherited sash form between horizontal and vertical and reflow
	 * the form; horizontal starts checked.
	 */
	private void createOrientationToolBarActions(final ScrolledForm form) {
		Action haction = new Action(null,IAction.AS_RADIO_BUTTON){
			public void run() {
				sashForm.setOrientation(SWT.HORIZONTAL);
				form.reflow(true);
			}
		};
		haction.setChecked(true);
		haction.setToolTipText(RPTLogViewerPlugin.getResourceString("Editor_horizontal_orientation")); //$NON-NLS-1$
		haction.setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e","th_horizontal.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		Action vaction = new Action(null,IAction.AS_RADIO_BUTTON){
			public void run() {
				sashForm.setOrientation(SWT.VERTICAL);
				form.reflow(true);
			}
		};
		vaction.setChecked(false);
		vaction.setToolTipText(RPTLogViewerPlugin.getResourceString("Editor_vertical_orientation")); //$NON-NLS-1$
		vaction.setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e","th_vertical.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		form.getToolBarManager().add(haction);
		form.getToolBarManager().add(vaction);
	}

	/**
	 * Details pages come from ExecutionEventDetailsProvider for the page, and at most
	 * DETAILS_PAGE_CACHE_SIZE of them are cached.
	 */
	protected void registerPages(DetailsPart detailsPart) {
		detailsPart.setPageLimit(DETAILS_PAGE_CACHE_SIZE);
		detailsPart.setPageProvider(new ExecutionEventDetailsProvider(formPage.get()));
	}	
	
	/**
	 * Runs for every tree selection, after the extension listeners and selectionChanged field that
	 * the viewer also notifies.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		// Let managed form know about the selection since section may have
		// been
		// selected.
		// This would have effect of setting the source part.
		mForm.fireSelectionChanged(eventsSectionPart, selection);
		
		for (int i = 0; i < extensionButtons.length; i++) {
			IEventAction action = (IEventAction)extensionButtons[i].getData();
			if (action != null) {
				action.selectionChanged(event);
				extensionButtons[i].setEnabled(action.isEnabled());
			}
		}
		
		// Collapse and expand are enabled only when the first selected element has children. For
		// example, a leaf event or an empty selection disables both.
		boolean enabled = !selection.isEmpty();
		if (enabled && selection instanceof IStructuredSelection) {
			Object o = ((IStructuredSelection)selection).getFirstElement();
			enabled = viewer.isExpandable(o);
		}
		collapseAction.setEnabled(enabled);
		expandAction.setEnabled(enabled);
	}
	
	/**
	 * A default selection, such as pressing Enter on a button, is handled the same way as a click.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
	/**
	 * Runs the button's action only if it implements IAction; other widget data is ignored.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget instanceof Button) {
			Object action = e.widget.getData();
			if (action instanceof IAction) {
				((IAction)action).run();
			}
		}
	}

	/**
	 * Extension context-menu entries go first, each one adding its own items, and the fixed
	 * entries follow.
	 */
	public void menuAboutToShow(IMenuManager manager) {
		if (extensionActions != null) {
			for (int i = 0; i < extensionActions.length; i++) {
				if (extensionActions[i].isActionContextMenu()) {
					extensionActions[i].getAction().menuAboutToShow(manager);
				}
			}
		}
		
		addContextMenuActions(manager);			
	}
}
