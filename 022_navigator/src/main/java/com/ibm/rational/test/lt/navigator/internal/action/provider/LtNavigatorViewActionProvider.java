/*
 * Contributes the test navigator's view menu and toolbar entries and keeps their check marks in
 * step with a shared extension state model and the navigator's sorter. Toggling an action writes a
 * property into the state model and refreshes the tree, and the model's change events flow back
 * through propertyChange to update the cached flags and check marks. init must run first: it
 * builds the actions, captures the content service, reads the three flags and registers as a
 * listener, which dispose later removes. Switching view mode or sort order captures selection and
 * expansion, converts them if the mode changed, and restores them after resetting the viewer
 * input. Sort by type is disabled whenever the logical view is active.
 */
package com.ibm.rational.test.lt.navigator.internal.action.provider;

import com.ibm.rational.test.lt.navigator.TestNavigatorSorter;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.dialogs.ViewFiltersDialog;
import com.ibm.rational.test.lt.navigator.internal.provider.ContentState;
import com.ibm.rational.test.lt.navigator.internal.util.LtNavigatorImages;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigator;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigatorState;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorContentService;

public class LtNavigatorViewActionProvider extends CommonActionProvider implements IPropertyChangeListener {
    
    /**
     * Set in init and used by every state-model and sorter lookup, so none of those lookups may
     * run before init.
     */
    private INavigatorContentService contentService;
    
    /**
     * Guards fillActionBars so the menu and toolbar items are appended only once, even if the
     * framework calls it again.
     */
    private boolean hasContributedToView;
    
    /**
     * Cached copies of the state-model flags, read in init and updated by propertyChange; they let
     * the listener skip events that carry no change and drive updateActionBars.
     */
    private boolean useLogicalView;
    private boolean includeMissingResources;
    private boolean showFileExtensions;
    
    // Actions.
    private Action includeMissingResourcesAction;
    private Action showFileExtensionsAction;
    private Action resetNotificationsAction;
    
    /**
     * Radio pair for the view mode; both also appear on the toolbar.
     */
    private Action resourceModeAction;
    private Action logicalModeAction;
    
    /**
     * Radio group for the sort criterion; the type entry is disabled in logical view.
     */
    private Action sortByNameAction;
    private Action sortByTypeAction;
    private Action sortByDateAction;
    
    private Action filtersAction;
    
    @Override
    public void init(ICommonActionExtensionSite aSite) {
        super.init(aSite);
        
        // Actions are created before the state is read so updateActionBars can set their check
        // marks without null references.
        createActions();
        
        contentService = aSite.getContentService();
        
        // Must follow the content service assignment, because reading the state model goes through
        // contentService.
        initializeStateFromStateModel();
        updateActionBars();
    }
    
    @Override
    public void dispose() {
        IExtensionStateModel stateModel = getContentStateModel();
        // Undoes the registration made in initializeStateFromStateModel so the state model stops
        // notifying a disposed provider.
        stateModel.removePropertyChangeListener(this);
        super.dispose();
    }
    
    protected IExtensionStateModel getContentStateModel() {
        // Every flag this class reads or writes lives in the state model of this content extension
        // id, the same id getSorter uses.
        return contentService.findStateModel("com.ibm.rational.test.lt.navigator.content"); //$NON-NLS-1$
    }
    
    protected TreeViewer getViewer() {
        // The cast assumes a tree viewer; refreshViewer needs its expanded elements and underlying
        // tree.
        return (TreeViewer)getActionSite().getStructuredViewer();
    }
    
    protected TestNavigator getNavigator() {
        // Assumes the hosting part is the TestNavigator; used by the filters action to open its
        // dialog.
        ICommonViewerWorkbenchSite site = (ICommonViewerWorkbenchSite)getActionSite().getViewSite();
        return (TestNavigator)site.getPart();
    }
    
    @Override
    public void restoreState(IMemento memento) {
        
        TestNavigatorSorter sorter = getSorter();
        // The sorter reports whether the memento supplied a criterion; only then is the tree
        // refreshed. Example: a saved TYPE criterion while in logical view becomes NAME before the
        // refresh.
        if (sorter.restoreState(memento)) {
            
            // Reset the criteria to Name if the current criteria is Type and we are in logical view.
            if (sorter.getCriteria() == TestNavigatorSorter.TYPE && useLogicalView) {
                sorter.setCriteria(TestNavigatorSorter.NAME);
            }
            
            updateViewer();
        }
        
        // Syncs the radio check marks with the sorter whether or not the memento changed anything;
        // a criterion matching none of the three cases leaves all checks untouched.
        switch (sorter.getCriteria()) {
            case TestNavigatorSorter.NAME:
                sortByNameAction.setChecked(true);
                sortByTypeAction.setChecked(false);
                sortByDateAction.setChecked(false);
                break;
            case TestNavigatorSorter.TYPE:
                sortByTypeAction.setChecked(true);
                sortByNameAction.setChecked(false);
                sortByDateAction.setChecked(false);
                break;
            case TestNavigatorSorter.DATE:
                sortByDateAction.setChecked(true);
                sortByNameAction.setChecked(false);
                sortByTypeAction.setChecked(false);
                break;
        }
    }
    
    @Override
    public void saveState(IMemento memento) {
        // Only the sort criterion is persisted through the memento; the mode and visibility flags
        // live in the state model.
        getSorter().saveState(memento);
    }
    
    private void initializeStateFromStateModel() {
        
        // Reads the flags once into fields; later changes arrive through propertyChange.
        IExtensionStateModel stateModel = getContentStateModel();
        
        // Initialize view mode.
        useLogicalView = ContentState.isLogicalView(stateModel);
        
        // Initialize value of includeMissingResources.
        includeMissingResources = stateModel.getBooleanProperty("includeMissingResource"); //$NON-NLS-1$
        
        // Initialize value of showFileExtensions.
        showFileExtensions = stateModel.getBooleanProperty("showFileExtensions"); //$NON-NLS-1$
        
        // Registered last so no event is handled before the fields hold their initial values.
        stateModel.addPropertyChangeListener(this);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        
        // Each branch compares against the cached flag first, so an event whose value already
        // matches the field leaves the actions untouched.
        if ("includeMissingResource".equals(event.getProperty())) { //$NON-NLS-1$
            
            boolean newValue = ((Boolean)event.getNewValue()).booleanValue();
            if (newValue != includeMissingResources) {
                includeMissingResources = newValue;
                includeMissingResourcesAction.setChecked(newValue);
            }
            
        } else if ("useLogicalView".equals(event.getProperty())) { //$NON-NLS-1$
            
            // The mode is stored as a string; any value other than logical, including a null new
            // value that String.valueOf turns into the text null, means resource view.
            String newValue = String.valueOf(event.getNewValue());
            boolean bNewValue = newValue.equals("logical"); //$NON-NLS-1$
            if (bNewValue != useLogicalView) {
                
                useLogicalView = bNewValue;
                logicalModeAction.setChecked(bNewValue);
                resourceModeAction.setChecked(!bNewValue);
                
                TestNavigatorSorter sorter = getSorter();
                // Any mode change, in either direction, resets a type criterion to name and moves
                // the radio check accordingly.
                if (sorter.getCriteria() == TestNavigatorSorter.TYPE) {
                    sorter.setCriteria(TestNavigatorSorter.NAME);
                    sortByNameAction.setChecked(true);
                    sortByTypeAction.setChecked(false);
                }
                sortByTypeAction.setEnabled(!useLogicalView);
            }
            
        } else if ("showFileExtensions".equals(event.getProperty())) { //$NON-NLS-1$
            
            boolean newValue = ((Boolean)event.getNewValue()).booleanValue();
            if (newValue != showFileExtensions) {
                showFileExtensions = newValue;
                showFileExtensionsAction.setChecked(newValue);
            }
        }
    }
    
    /**
     * Redraw is suspended so resetting the input and restoring expansion and selection appear as
     * one update; the finally block turns it back on even if restoring throws.
     */
    private void refreshViewer(TestNavigatorState state) {
        
        TreeViewer viewer = getViewer();
        viewer.getTree().setRedraw(false);
        
        try {
            // Setting the same input again rebuilds the tree from the content provider, dropping
            // expansion and selection, which the captured state then puts back.
            viewer.setInput(viewer.getInput());
            viewer.setExpandedElements(state.getExpandedElements());
            // Passing true also scrolls the restored selection into view.
            viewer.setSelection(state.getSelection(), true);
        }
        finally {
            viewer.getTree().setRedraw(true);
        }
        
    }
    
    private void updateViewer() {
        // Unlike refreshViewer this keeps the current input, so expansion and selection are not
        // disturbed.
        getViewer().refresh();
    }
    
    /**
     * Writes the flag to the state model, whose change event updates the cached field and check
     * mark through propertyChange, then refreshes the tree.
     */
    private void setIncludeMissingResources(boolean includeMissingResources) {
        
        IExtensionStateModel stateModel = getContentStateModel();
        stateModel.setBooleanProperty("includeMissingResource", includeMissingResources); //$NON-NLS-1$
        
        updateViewer();
    }
    
    private void setShowFileExtensions(boolean showFileExtensions) {
        
        IExtensionStateModel stateModel = getContentStateModel();
        stateModel.setBooleanProperty("showFileExtensions", showFileExtensions); //$NON-NLS-1$
        
        updateViewer();
    }
    
    private void setUseLogicalView(boolean useLogicalView) {
        
        // Returns early when already in the requested mode, so nothing is captured or rebuilt.
        if (this.useLogicalView == useLogicalView) return;
        
        TreeViewer viewer = getViewer();
        // Selection and expansion are captured before the state model changes, since the content
        // shown depends on the mode.
        TestNavigatorState state = new TestNavigatorState(viewer.getSelection(), viewer.getExpandedElements());
        
        IExtensionStateModel stateModel = getContentStateModel();
        // The field is not assigned here; the change event from this write updates useLogicalView,
        // the radio checks and the sort actions through propertyChange.
        stateModel.setStringProperty("useLogicalView", //$NON-NLS-1$
                                     useLogicalView ? "logical" : "resource"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // The captured elements belong to the old mode, so they are converted to their
        // counterparts in the new one before being restored.
        if (!useLogicalView) {
            state = state.convertToResourceOnly();
        }
        else {
            state = state.convertToLogicalView();
        }
        
        refreshViewer(state);
    }
    
    /**
     * The criteria value is a sort code (1 name, 2 type, 3 date). The
     * expansion is captured first because refreshViewer resets the input.
     */
    private void setSortCriteria(int criteria) {
        
        TreeViewer viewer = getViewer();
        TestNavigatorState state = new TestNavigatorState(viewer.getSelection(), viewer.getExpandedElements());
        
        TestNavigatorSorter sorter = getSorter();
        // There is no early return, so choosing the current criterion again still rebuilds the
        // tree.
        sorter.setCriteria(criteria);
        
        refreshViewer(state);
    }
    
    private TestNavigatorSorter getSorter() {
        // Looks up the sorter registered for the content extension by id and casts it; callers
        // assume it exists and is a TestNavigatorSorter.
        return (TestNavigatorSorter)contentService.getSorterService()
                .findAvailableSorters(contentService.getContentDescriptorById("com.ibm.rational.test.lt.navigator.content")) //$NON-NLS-1$
                .get("com.ibm.rational.test.lt.navigator.sorter"); //$NON-NLS-1$
    }
    
    @Override
    public void fillActionBars(IActionBars actionBars) {
        
        // Items are appended to the additions group, so the view's menu must already contain that
        // group.
        if (!hasContributedToView) {
            IMenuManager menuManager = actionBars.getMenuManager();
            
            includeMissingResourcesAction.setId("includeMissingResourcesAction"); //$NON-NLS-1$
            menuManager.appendToGroup("additions", includeMissingResourcesAction); //$NON-NLS-1$
            
            menuManager.appendToGroup("additions", showFileExtensionsAction); //$NON-NLS-1$
            menuManager.appendToGroup("additions", resetNotificationsAction); //$NON-NLS-1$
            
            menuManager.appendToGroup("additions", new Separator()); //$NON-NLS-1$
            
            MenuManager viewSubMenu = new MenuManager(Messages.VIEW_MODE);
            viewSubMenu.add(resourceModeAction);
            viewSubMenu.add(logicalModeAction);
            menuManager.appendToGroup("additions", viewSubMenu); //$NON-NLS-1$
            
            MenuManager sortSubMenu = new MenuManager(Messages.VIEW_SORT_BY);
            sortSubMenu.add(sortByNameAction);
            sortSubMenu.add(sortByTypeAction);
            sortSubMenu.add(sortByDateAction);
            menuManager.appendToGroup("additions", sortSubMenu); //$NON-NLS-1$
            
            menuManager.appendToGroup("additions", new Separator()); //$NON-NLS-1$
            
            menuManager.appendToGroup("additions", filtersAction); //$NON-NLS-1$
            
            IToolBarManager toolBarManager = actionBars.getToolBarManager();
            toolBarManager.add(new Separator());
            toolBarManager.add(resourceModeAction);
            toolBarManager.add(logicalModeAction);
            
            // Inserts an empty pair of group markers after additions, show.group followed by
            // show.group-end, which later contributions can target by id.
            menuManager.insertAfter("additions", //$NON-NLS-1$
                                    new GroupMarker("show.group")); //$NON-NLS-1$
            menuManager.insertAfter("show.group", //$NON-NLS-1$
                                    new GroupMarker("show.group-end")); //$NON-NLS-1$
            
            // Set only after everything is added, so a second call contributes nothing.
            hasContributedToView = true;
        }
    }
    
    /**
     * Sets every check mark and the type action's enabled state from the cached flags and the
     * sorter's current criterion, independent of any event, so it can be called at any time after
     * init.
     */
    public void updateActionBars() {
        includeMissingResourcesAction.setChecked(includeMissingResources);
        showFileExtensionsAction.setChecked(showFileExtensions);
        
        resourceModeAction.setChecked(!useLogicalView);
        logicalModeAction.setChecked(useLogicalView);
        
        TestNavigatorSorter sorter = getSorter();
        sortByNameAction.setChecked(sorter.getCriteria() == TestNavigatorSorter.NAME);
        sortByTypeAction.setChecked(sorter.getCriteria() == TestNavigatorSorter.TYPE);
        sortByDateAction.setChecked(sorter.getCriteria() == TestNavigatorSorter.DATE);
        
        sortByTypeAction.setEnabled(!useLogicalView);
    }
    
    //  ===================================================================
    //  Actions creation.
    //  ===================================================================
    
    private void createActions() {
        
        // A check-box action has already flipped its checked state when run is called, so run
        // passes the new value to the setter.
        includeMissingResourcesAction = new Action(Messages.VIEW_SHOW_MISSING_RESOURCES, Action.AS_CHECK_BOX) {
            @Override
            public void run() {
                setIncludeMissingResources(this.isChecked());
            }
        };
        
        showFileExtensionsAction = new Action(Messages.VIEW_SHOW_FILE_EXTENSIONS, Action.AS_CHECK_BOX) {
            @Override
            public void run() {
                setShowFileExtensions(this.isChecked());
            }
        };
        
        resetNotificationsAction = new Action(Messages.VIEW_RESET_NOTIFICATIONS) {
            @Override
            public void run() {
                // Delegates to the plugin's navigator service; no state in this provider changes.
                LtNavigatorPlugin.getDefault().getTestNavigatorService().resetIgnoreNotifications();
            }
        };
        
        resourceModeAction = new Action(Messages.VIEW_RESOURCE, Action.AS_RADIO_BUTTON) {
            @Override
            public void run() {
                // The isChecked guard makes only the newly selected radio button act, so a run on
                // a button that is not checked does nothing.
                if (isChecked()) setUseLogicalView(false);
            }
        };
        resourceModeAction.setToolTipText(Messages.VIEW_RESOURCE_VIEW);
        // The enabled and disabled icons use the same file name from two different image pools.
        resourceModeAction.setImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.ELCL16,
                                                                                            "resource_view.gif")); //$NON-NLS-1$
        resourceModeAction.setDisabledImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.DLCL16,
                                                                                                    "resource_view.gif")); //$NON-NLS-1$
        
        logicalModeAction = new Action(Messages.VIEW_LOGICAL, Action.AS_RADIO_BUTTON) {
            @Override
            public void run() {
                if (isChecked()) setUseLogicalView(true);
            }
        };
        logicalModeAction.setToolTipText(Messages.VIEW_LOGICAL_VIEW);
        logicalModeAction.setImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.ELCL16,
                                                                                           "logical_view.gif")); //$NON-NLS-1$
        logicalModeAction.setDisabledImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.DLCL16,
                                                                                                   "logical_view.gif")); //$NON-NLS-1$
        
        sortByNameAction = new Action(Messages.VIEW_SORT_NAME, Action.AS_RADIO_BUTTON) {
            @Override
            public void run() {
                // Same guard as the mode actions; the sorter constant is passed straight to
                // setSortCriteria.
                if (isChecked()) setSortCriteria(TestNavigatorSorter.NAME);
            }
        };
        
        sortByTypeAction = new Action(Messages.VIEW_SORT_TYPE, Action.AS_RADIO_BUTTON) {
            @Override
            public void run() {
                if (isChecked()) setSortCriteria(TestNavigatorSorter.TYPE);
            }
        };
        
        sortByDateAction = new Action(Messages.VIEW_SORT_DATE, Action.AS_RADIO_BUTTON) {
            @Override
            public void run() {
                if (isChecked()) setSortCriteria(TestNavigatorSorter.DATE);
            }
        };
        
        filtersAction = new Action(Messages.VIEW_FILTERS) {
            @Override
            public void run() {
                // The dialog is given the hosting navigator part from getNavigator.
                ViewFiltersDialog.open(getNavigator());
            }
        };
        filtersAction.setImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "filters.gif")); //$NON-NLS-1$
    }
}
