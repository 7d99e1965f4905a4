/*
 * Builds and drives the options panel that lists a load test's built-in data sources in a tree and
 * lets the user add, edit and delete them, jump to their consumers and toggle always-log.
 * createContents wires a TreeViewer whose label and content provider is a BuiltinDatasources
 * model, then creates the selection-listening actions and the Add, Edit and Delete buttons. Each
 * inner action registers itself as a post-selection listener on that viewer and caches the first
 * selected element of the type it handles. Three of the actions also enable or disable their
 * matching button. Edits go through blocking wizard dialogs, and successful changes are cached on
 * the editor, mark it dirty and update the tree's input and selection.
 */
package com.ibm.rational.test.lt.testeditor.main.options;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor3;
import com.ibm.rational.test.lt.testeditor.main.BuiltinDatasources;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.LoadTestErrorChecker;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;
import com.ibm.rational.test.lt.testeditor.wizard.EditBuiltInDataSourceWizardDialog;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.ide.IDE;

public class BuiltInOptionsHandler extends LtOptionsHandler {

	/**
	 * Menu and button labels, loaded once from the plug-in's string resources when the class
	 * initializes.
	 */
	public static final String ADD_DATASOURCE = LoadTestEditorPlugin.getPluginHelper()
			.getString("Menu.Add.Datasource");
	public static final String ADD_DP_HARVESTER =  LoadTestEditorPlugin.getPluginHelper()
			.getString("Menu.Add.Harvester");
	public static final String DELETE_OBJECT = LoadTestEditorPlugin.getPluginHelper()
			.getString("Menu.Delete.Datasource");
	public static final String GOTO_OBJECT = LoadTestEditorPlugin.getPluginHelper()
			.getString("Menu.GoTo");
	public static final String TITLE = LoadTestEditorPlugin.getPluginHelper()
		.getString("Options.Title");
	
   	/**
   	 * Tree of data sources; every inner action subscribes to its post-selection events, so it must
   	 * exist before any action is constructed.
   	 */
   	private TreeViewer m_TableTreeViewer;
   	/**
   	 * Label and content provider model for the tree, created in createContents; it also supplies
   	 * the subtype-to-descriptor map used by editOptions.
   	 */
   	private BuiltinDatasources m_bids;
   	
   	/**
   	 * Buttons enabled by the matching action's updateSelection; those methods dereference these
   	 * fields, so the buttons must exist before the tree's first selection change.
   	 */
   	private Button m_btnAddDs;
   	private Button m_btnDelete;
   	private	EditdatasourceOptions m_acEditDatasource; 
   	private	AddDatasourceAction m_acAddDatasource; 
   	public static final String EDIT_DATASOURCE = LoadTestEditorPlugin.getPluginHelper()
   		.getString("Menu.Edit.Datasource");

   	private DeleteAction m_acDelete;
   	private GoToAction m_acGoto;
   	private EnableAlwaysLogAction m_enableAlwaysLogAction;
   	private Button m_btnEditDs;
	/**
	 * Context menu manager, disposed together with the tree.
	 */
	MenuManager m_menu;
	/**
	 * Parent composite given to displayOptions; its shell owns every dialog opened here, so
	 * displayOptions must run before any add or edit.
	 */
	private Composite m_details1;

   	/**
   	 * Add action: enabled for any non-empty selection except a built-in data source; when the
   	 * selected element is a data correlator descriptor, that descriptor is kept so the add wizard
   	 * opens for it.
   	 */
   	class AddDatasourceAction extends SelectionListenerAction
   	{
   		/**
   		 * Descriptor captured from the selection; null after clearCache.
   		 */
   		private IDataCorrelatorUIDescriptor desc;
   		
   		AddDatasourceAction()
   		{
   			super(ADD_DATASOURCE);
   			m_TableTreeViewer.addPostSelectionChangedListener(this);
   		}
   		
   		protected void clearCache()
   		{
   			desc = null;
	   		super.clearCache();
   		}

   		protected boolean updateSelection(IStructuredSelection ssel)
   		{
   			// Mirrors the action's enablement onto the Add button, so selecting a data source
   			// greys out the button as well as the menu item.
   			boolean enabled = checkSelection(ssel);
   			m_btnAddDs.setEnabled(enabled);
   			return enabled;
   		}

   		private boolean checkSelection(IStructuredSelection ssel)
   		{
   			if (ssel.isEmpty())
   				return false;
   			Object object = ssel.getFirstElement();
   			if (object instanceof BuiltInDataSource)
   			{	
   				return false;
   			}

   			if (object instanceof IDataCorrelatorUIDescriptor)
   			{
   				return checkDataCorrelatorUiDescriptor((IDataCorrelatorUIDescriptor) object);
   			}

   			// Other element types also allow adding; run then passes the cached descriptor, which
   			// may be null.
   			return true;
   		}

		private boolean checkDataCorrelatorUiDescriptor(
				IDataCorrelatorUIDescriptor descriptor) {
			// Resets the cache before storing the new descriptor, so a stale one never survives
			// this path.
			clearCache();
   			desc = descriptor;
   			return true;
		}
   		public void run()
		{
   			addBuiltInDataSource(desc);
		}
   	}
   	
   	/**
   	 * Delete action: enabled only when the first selected element is a built-in data source or a
   	 * substituter, which it caches for doDelete.
   	 */
   	class DeleteAction extends SelectionListenerAction
   	{
   		private CBActionElement m_selectedObject;

   		DeleteAction()
   		{
   			super(DELETE_OBJECT);
   			m_TableTreeViewer.addPostSelectionChangedListener(this);
   			// Starts disabled until the first selection event arrives.
   			setEnabled(false);
   		}

   		@Override
		protected void clearCache()
   		{
   			m_selectedObject = null;
	   		super.clearCache();
   		}

   		protected boolean updateSelection(IStructuredSelection ssel)
   		{
   			boolean enabled = checkSelection(ssel);
   			m_btnDelete.setEnabled(enabled);
   			return enabled;
   		}

   		private boolean checkSelection(IStructuredSelection ssel)
   		{
   			if (ssel.isEmpty())
   				return false;
   			Object object = ssel.getFirstElement();
   			if (object instanceof BuiltInDataSource)
   				return checkBuiltInDataSource((BuiltInDataSource) object);
   			if (object instanceof Substituter)
   				return checkSubstituter((Substituter) object);
   			return false;
   		}

   		private boolean checkSubstituter(Substituter substituter)
   		{
   			m_selectedObject = substituter;
   			return true;
   		}

   		private boolean checkBuiltInDataSource(BuiltInDataSource bid)
   		{
   			m_selectedObject = bid;
   			return true;
   		}

   		public void run()
		{
   			doDelete(m_selectedObject);
		}
   	}
   	
   	/**
   	 * Edit action: enabled only for a built-in data source; run opens the edit wizard and then
   	 * rebuilds the tree with that source selected and its error markers cleared.
   	 */
   	class EditdatasourceOptions extends SelectionListenerAction
   	{
   		private BuiltInDataSource m_selectedDatasource;

   		EditdatasourceOptions()
   		{
   			super(EDIT_DATASOURCE);
   			m_TableTreeViewer.addPostSelectionChangedListener(this);
   		}

   		@Override
		protected void clearCache()
   		{
   			m_selectedDatasource = null;
	   		super.clearCache();
   		}

   		protected boolean updateSelection(IStructuredSelection ssel)
   		{
   			boolean enabled = checkSelection(ssel);
   			m_btnEditDs.setEnabled(enabled);
   			return enabled;
   		}

   		private boolean checkSelection(IStructuredSelection ssel)
   		{
   			if (ssel.isEmpty())
   				return false;
   			Object object = ssel.getFirstElement();
   			if (object instanceof BuiltInDataSource)
   				return checkBuiltInDataSource((BuiltInDataSource) object);
   			return false;
   		}

   		private boolean checkBuiltInDataSource(BuiltInDataSource datasource)
   		{
   			m_selectedDatasource = datasource;
   			return true;
   		}

   		public void run()
		{
   			// A null descriptor makes editOptions look one up from the data source's subtype.
   			editOptions(null, m_selectedDatasource);
   			refreshBuiltInDataSourceTable(m_selectedDatasource);
		}
   	}
   	
   	/**
   	 * Go-to action: enabled only when the first selected element is a data source consumer; run
   	 * then asks the editor to display that consumer.
   	 */
   	class GoToAction extends SelectionListenerAction
   	{
   		private DataSourceConsumer m_selectedObject;

   		GoToAction()
   		{
   			super(GOTO_OBJECT);
   			m_TableTreeViewer.addPostSelectionChangedListener(this);
   		}

   		protected boolean updateSelection(IStructuredSelection ssel)
   		{
   			// An empty selection yields a null first element, which fails the instanceof test and
   			// disables the action.
   			Object object = ssel.getFirstElement();
   			if (object instanceof DataSourceConsumer)
   				return checkSubstituter((DataSourceConsumer) object);
   			return false;
   		}

   		private boolean checkSubstituter(DataSourceConsumer substituter)
   		{
   			m_selectedObject = substituter;
   			return true;
   		}

   		protected void clearCache()
   		{
   			m_selectedObject = null;
	   		super.clearCache();
   		}

   		public void run()
		{
   			// With no consumer cached, a selected datapool is opened in its workspace editor
   			// instead, its path resolved against the workspace root.
   			if(m_selectedObject != null) {
   				getEditor().displayObject(TargetDescriptorFactory.create(m_selectedObject, getEditor()));
   			} else if(!getStructuredSelection().isEmpty() && getStructuredSelection().getFirstElement() instanceof Datapool) {
   				Datapool dp = (Datapool)getStructuredSelection().getFirstElement();
				try {
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(dp.getPath()));
					IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), 
						file, true);
				} catch (PartInitException e) {
					// Failure to open the editor is logged with the path and message rather than
					// shown to the user.
					String[] args = { dp.getPath(), e.getLocalizedMessage() };
					LoadTestEditorPlugin.getLogger().logError("E0040_OPEN_FILE", args, e); //$NON-NLS-1$
				}
   			}
		}
   	}
   	
   	/**
   	 * Always-log toggle: enabled for a built-in data source, with its checked state mirrored from
   	 * that source's isAlwaysLog flag on each selection.
   	 */
   	class EnableAlwaysLogAction extends SelectionListenerAction
   	{
   		private BuiltInDataSource m_selectedObject;

   		EnableAlwaysLogAction()
   		{
   			super(MSG.ALWAYS_LOG_BUTTON);
   			m_TableTreeViewer.addPostSelectionChangedListener(this);
   			setEnabled(false);
   		}

   		@Override
		protected void clearCache()
   		{
   			m_selectedObject = null;
	   		super.clearCache();
   		}

   		protected boolean updateSelection(IStructuredSelection ssel)
   		{
   			return checkSelection(ssel);
   		}

   		private boolean checkSelection(IStructuredSelection ssel)
   		{
   			// Clears the check mark and cache first, so a selection that is not a data source
   			// never shows the previous source's state.
   			setChecked(false);
   			m_selectedObject = null;
   			if (ssel.isEmpty())
   				return false;
   			Object object = ssel.getFirstElement();
   			if (object instanceof BuiltInDataSource)
   				return checkBuiltInDataSource((BuiltInDataSource) object);
   			return false;
   		}

   		private boolean checkBuiltInDataSource(BuiltInDataSource builtInDataSource) {
   			m_selectedObject = builtInDataSource;
   			setChecked(m_selectedObject.isAlwaysLog());

   			return true;
   		}

   		public void run()
		{
   			// Writes the toggled check state back to the model and marks the editor dirty.
   			m_selectedObject.setAlwaysLog(isChecked());
   			getEditor().markDirty();
		}
   	}
   	
   	public BuiltInOptionsHandler()
   	{
   	}

	/**
	 * Claims table targets whose primary is a load test and whose secondary is a built-in data
	 * source; anything else is deferred to the base handler.
	 */
	public boolean canNavigateTo(ITargetDescriptor target) {
		if (target instanceof TableElementTarget) {
			TableElementTarget ttarget = (TableElementTarget) target;
			Object primary = ttarget.getPrimaryTarget();
			if (primary instanceof LTTest
					&& ttarget.getSecondaryTarget() instanceof BuiltInDataSource)
				return true;
		}
		return super.canNavigateTo(target);
	}

	public boolean navigateTo(ITargetDescriptor target)
	{
		if (target instanceof TableElementTarget)
		{
			TableElementTarget ttarget= (TableElementTarget) target;
			Object primary= ttarget.getPrimaryTarget();
			Object subTarget = ttarget.getSubElementTarget();
			// A target without a sub-element falls back to its secondary target, so a target
			// pointing at a data source alone selects that source itself.
			if(subTarget == null){
				subTarget = ttarget.getSecondaryTarget();
			}

			if (primary instanceof LTTest)
			{
				m_TableTreeViewer.getTree().setFocus();
				// Expands the data source two levels so a sub-element below it is present in the
				// tree before it is selected and revealed.
				m_TableTreeViewer.expandToLevel(ttarget.getSecondaryTarget(), 2);
				m_TableTreeViewer.setSelection(new StructuredSelection(subTarget), true);
				return true;
			}
		}	
		// Other targets are reported as not handled.
		return false;
	}


   	public void displayOptions(Composite parent) {
// update composite in case context is already built up
		m_details1 = parent;
		// Builds the widgets, then reloads the tree input from the data source model.
		createContents(parent);
		refreshOptions();
	}

	public void refreshOptions()
   	{
		// Setting the input makes the viewer rebuild all of its items from the model.
		m_TableTreeViewer.setInput(m_bids);
   	}

	private LoadTestEditor getEditor()
	{
		return (LoadTestEditor) getLayoutProvider().getTestEditor();
	}

	public void createContents(Composite parent) {
			final Composite parent1 = parent;
   			GridLayout g = new GridLayout();
   			g.marginWidth = 0;
   			g.marginHeight = 0;
   			parent.setLayout(g);
   			
   			// Creates a fresh model bound to the current editor for each build of the panel; it
   			// serves as both label and content provider.
   			m_bids = new BuiltinDatasources(getEditor(), true);
   			m_bids.setShowExistsing(true);
    		
    		Tree tree = new Tree(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE );
    		tree.setHeaderVisible(false);
    		tree.setLinesVisible(false);
    		GridData data = GridDataUtil.createFill();
    		data.widthHint = 50;
    		// Height hint of six item rows; for example, a 20-pixel item height gives a 120-pixel
    		// tree.
    		data.heightHint = tree.getItemHeight()*6;
    		tree.setLayoutData(data);
    		
    		m_TableTreeViewer = new TreeViewer(tree);
   			// Auto-expand level 2 shows top-level entries and their direct children as soon as
   			// input is set.
   			m_TableTreeViewer.setAutoExpandLevel(2);
   			m_TableTreeViewer.setLabelProvider(m_bids);
   			m_TableTreeViewer.setContentProvider(m_bids);
   			m_TableTreeViewer.setInput(m_bids);
   			// The menu is built before the buttons: the actions it creates need the viewer, and
   			// the buttons' handlers need the actions to exist before any click.
   			createPopupMenu(m_TableTreeViewer.getTree());
   			createdButtons(parent);

    		m_TableTreeViewer.addDoubleClickListener(new IDoubleClickListener()
    		{
    			public void doubleClick(DoubleClickEvent event)
    			{
    				doDoubleClick(event);
    			}
    		});


            // Relayout is deferred to the UI queue so it runs after the caller has finished adding
            // controls; the disposal check covers a panel closed in between.
            parent.getDisplay().asyncExec(new Runnable() {

				public void run() {
					if (!parent1.isDisposed()) {
						parent1.layout(true, true);
			
					}
				}});
	}

	/**
	 * Every action is created here, after m_TableTreeViewer is set, because each constructor
	 * registers a listener on it.
	 */
	private void createPopupMenu(Control tree) {
		m_menu = new MenuManager();
		// Remove-all-when-shown empties the menu before each display, so fillContextMenu rebuilds
		// it with the current entries.
		m_menu.setRemoveAllWhenShown(true);
		m_acEditDatasource = new EditdatasourceOptions();
		m_acAddDatasource = new AddDatasourceAction();
		m_acDelete = new DeleteAction();
		m_acGoto = new GoToAction();
		m_enableAlwaysLogAction = new EnableAlwaysLogAction();
		m_menu.addMenuListener(new IMenuListener()
				{
					public void menuAboutToShow(IMenuManager menu)
					{
						fillContextMenu(menu);
					}
				});
		tree.setMenu(m_menu.createContextMenu(tree));
	    // The menu manager is not owned by the tree, so it is disposed explicitly when the tree
	    // goes away.
	    tree.addDisposeListener(new DisposeListener()
	    {
	    	public void widgetDisposed(DisposeEvent event)
	    	{
	    		m_menu.dispose();
	    	}
	    });
	}
	
   	protected void fillContextMenu(IMenuManager menu)
   	{
   		menu.add(m_acAddDatasource);
   		// Edit is offered only when the tree has at least one top-level item.
   		if (m_TableTreeViewer.getTree().getItemCount() > 0) {
   			menu.add(m_acEditDatasource);
   		}
   		menu.add(new Separator());
   		menu.add(m_acDelete);
   		menu.add(new Separator());
   		menu.add(m_acGoto);
   		menu.add(new Separator());
   		menu.add(m_enableAlwaysLogAction);
   	}

   	/**
   	 * Double-clicking a data source edits it, and double-clicking a consumer jumps to it; the
   	 * selection is fed to the action first so its cached element and enablement match the clicked
   	 * item. Other elements are ignored.
   	 */
   	protected void doDoubleClick(DoubleClickEvent event)
   	{
   		StructuredSelection ssel = (StructuredSelection) event.getSelection();
   		Object object = ssel.getFirstElement();
   		if (object instanceof BuiltInDataSource)
   		{	
   			m_acEditDatasource.selectionChanged(ssel);
   			if (m_acEditDatasource.isEnabled())
   				m_acEditDatasource.run();
   			return;
   		}
   		if (object instanceof DataSourceConsumer)
   		{
   			m_acGoto.selectionChanged(ssel);
   			if (m_acGoto.isEnabled())
   				m_acGoto.run();
   			return;
   		}
   	}


	private void createdButtons(Composite parent) {
        // Buttons go into their own composite with three equal-width columns, aligned to the right
        // end of the panel.
        parent = getLayoutProvider().getFactory().createComposite(parent);
        parent.setLayout(new GridLayout(3, true));
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        parent.setLayoutData(data);

		m_btnAddDs = getLayoutProvider().getFactory().createButton(parent, ADD_DATASOURCE,
				SWT.PUSH | SWT.FLAT);
		m_btnAddDs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					// Runs the add action even without a selection; its descriptor is then
					// whatever is cached, possibly null.
					m_acAddDatasource.run();				
			}
		});
		
		// Add starts enabled; Edit and Delete start disabled until a suitable element is selected.
		m_btnAddDs.setEnabled(true);
		getLayoutProvider().setButtonLayoutData(m_btnAddDs);

		
		m_btnEditDs = getLayoutProvider().getFactory().createButton(parent, EDIT_DATASOURCE,
				SWT.PUSH | SWT.FLAT);
		m_btnEditDs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (m_acEditDatasource.isEnabled()) {
					m_acEditDatasource.run();
				}
			}
		});
		m_btnEditDs.setEnabled(false);
		getLayoutProvider().setButtonLayoutData(m_btnEditDs);

		
		
        m_btnDelete = getLayoutProvider().getFactory().createButton(parent, LtTestOptions.DELETE_OBJECT, SWT.PUSH | SWT.FLAT);
        m_btnDelete.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Refreshes the delete action's cached element from the current tree selection,
                // then re-checks enablement before deleting.
                IStructuredSelection ssel = (IStructuredSelection) m_TableTreeViewer.getSelection();
    			if (m_acDelete.isEnabled())
    				m_acDelete.selectionChanged(ssel);
    			if (m_acDelete.isEnabled())
    				m_acDelete.run();
            }
        });
        m_btnDelete.setEnabled(false);

        
        getLayoutProvider().setButtonLayoutData(m_btnDelete);
	}
	/**
	 * Removes a built-in data source from the test's resources, or unlinks a substituter from its
	 * data source when DataCorrelationUtil allows it; other inputs and refused removals change
	 * nothing.
	 */
	protected void doDelete(CBActionElement selo) {
		boolean needrefresh = false;
   		if (selo instanceof BuiltInDataSource)
   		{
   			getEditor().getTest().getResources().getBuiltInDataSources().remove(selo);
   			needrefresh = true;
   		}
   		if (selo instanceof Substituter
  			 	&& DataCorrelationUtil.okToRemove((Substituter) selo, getEditor()))
   		{
   			Substituter su = (Substituter) selo;
   			su.setDataSource(null);
			needrefresh = true;
  		}
   		if (needrefresh) {
			// Expanded nodes are saved and restored around the refresh, because resetting the
			// viewer input rebuilds the tree at its auto-expand level.
			Object[] elements = m_TableTreeViewer.getExpandedElements();
			// Null selects the first remaining data source, if any.
			refreshBuiltInDataSourceTable(null);
			getEditor().markDirty();
			m_TableTreeViewer.setExpandedElements(elements);
   		}
		
	}
	/**
	 * Resets the tree to the test, clears error markers on the given data source and selects it,
	 * or selects the first data source when none is given. With no data sources the selection is
	 * emptied; for example, after deleting the only source, the list is empty and an empty
	 * selection is set.
	 */
	private void refreshBuiltInDataSourceTable(BuiltInDataSource selectBuiltInDataSource)
	{
		if (selectBuiltInDataSource != null) {
			// Error markers are cleared only for an explicitly named data source, not for the
			// default first one.
			LoadTestErrorChecker checker = (LoadTestErrorChecker)getTestEditor().getProviders(getEditor().getLtTest()).getErrorChecker();
			checker.clearErrors(selectBuiltInDataSource);
		}
		m_TableTreeViewer.setInput(getEditor().getLtTest());
		m_TableTreeViewer.getTree().setFocus();
		List<?> list = getEditor().getLtTest().getResources().getBuiltInDataSources();
		if (selectBuiltInDataSource == null && !list.isEmpty())
		{
			selectBuiltInDataSource = (BuiltInDataSource) list.get(0);
		}
		StructuredSelection ssel = list.isEmpty() ? new StructuredSelection() : new StructuredSelection(selectBuiltInDataSource);
		m_TableTreeViewer.setSelection(ssel, true);
		// The shared data source view, if open, refreshes its datapool category for this editor.
		DataSourceView view = DataSourceView.getInstance();
		if (view != null) {
			view.updateCategory("Datapool.Category.ID", getEditor(),false);
		}
	}

	
	/**
	 * Opens the blocking edit wizard for one data source; on OK the returned source is cached on
	 * the editor, the editor is marked dirty, and the tree refreshes and selects it.
	 */
	private void editOptions(IDataCorrelatorUIDescriptor desc, BuiltInDataSource bid) {
		BuiltInDataSource bids = null;
		LoadTestEditor m_editor = getEditor();
		try {
		String selection = "";
		if (desc == null) {
			// Without a descriptor, the one registered in the model's map under the data source's
			// subtype is used; an unknown subtype leaves it null.
			desc = (IDataCorrelatorUIDescriptor) m_bids.getHashMap().get(bid.getSubType());
		}
		// Descriptors that support it are bound to the data source for the dialog's lifetime; the
		// unbind below sits outside the try, so it runs after a failure too.
		if (desc instanceof IDataCorrelatorUIDescriptor3) {
			((IDataCorrelatorUIDescriptor3) desc).setBid(bid);
		}
		EditBuiltInDataSourceWizardDialog w = new EditBuiltInDataSourceWizardDialog(m_details1.getShell(),
				getEditor(), null, selection, desc, bid);
		w.setBlockOnOpen(true);
		w.getEditBuiltInDataSourceWizard().setShowExisting(false);
		w.getEditBuiltInDataSourceWizard().setDoSubstitute(false);
		if (w.open() == Window.OK) {
			bids = w.getDataSource();
			m_editor.cacheDataSource(bids);
			m_editor.markDirty();
			// refresh keeps the current input, whereas addBuiltInDataSource resets it to the test.
			m_TableTreeViewer.refresh();
			m_TableTreeViewer.setSelection(new StructuredSelection(bids), true);
		}
	} catch (Exception t) {
		// Any failure while editing is reported in an error dialog; the editor state is left as
		// it was before the failure.
		MessageDialog.openError(m_details1.getShell(), TITLE, String.valueOf(t));
	}
	if (desc instanceof IDataCorrelatorUIDescriptor3) {
		((IDataCorrelatorUIDescriptor3) desc).setBid(null);
	}
}

	/**
	 * Opens the blocking data correlator selection wizard, seeded with the given descriptor, which
	 * may be null. On OK the new source is cached on the editor, the editor is marked dirty, and
	 * the tree is reset to the test with the new source selected. An exception is shown in an
	 * error dialog.
	 */
	public void addBuiltInDataSource(IDataCorrelatorUIDescriptor desc) {
		BuiltInDataSource bids = null;
		LoadTestEditor m_editor = getEditor();
		try {
		String selection = "";
		DatacorrelatorSelectionWizardDialog w = new DatacorrelatorSelectionWizardDialog(m_details1.getShell(),
				m_editor, null, null, selection, desc);
		w.setBlockOnOpen(true);
		w.getDatacorrelatorSelectionWizard().setShowExisting(false);
		w.getDatacorrelatorSelectionWizard().setDoSubstitute(false);
		if (w.open() == Window.OK) {
			bids = w.getDataSource();
			m_editor.cacheDataSource(bids);
			m_editor.markDirty();
			m_TableTreeViewer.setInput(getEditor().getLtTest());
			m_TableTreeViewer.setSelection(new StructuredSelection(bids), true);
		}
	} catch (Exception t) {
		MessageDialog.openError(m_details1.getShell(), TITLE, String.valueOf(t));
	}
}
}
