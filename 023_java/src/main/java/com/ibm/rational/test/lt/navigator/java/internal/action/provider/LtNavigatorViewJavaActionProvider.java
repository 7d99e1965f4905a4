package com.ibm.rational.test.lt.navigator.java.internal.action.provider;

import com.ibm.rational.test.lt.navigator.internal.provider.ContentState;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonFilterDescriptor;
import org.eclipse.ui.navigator.IExtensionActivationListener;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorActivationService;
import org.eclipse.ui.navigator.INavigatorContentService;
import org.eclipse.ui.navigator.INavigatorFilterService;

/**
 * {@link CommonActionProvider} that handle the "Show Java" menu and the activation/deactivation of 
 * the JDT viewer extension and filter. It also listens to the logical/physical preference in order
 * to update the JDT ViewerFilter.
 * 
 */
public class LtNavigatorViewJavaActionProvider extends CommonActionProvider
		implements IPropertyChangeListener, IExtensionActivationListener {

	private static final String JAVA_CONTENT_EXTENSION = "org.eclipse.jdt.java.ui.javaContent"; //$NON-NLS-1$
	private static final String SOURCE_FOLDER_AS_A_RESOURCE_FILTER = "com.ibm.rational.test.lt.navigator.java.filter.resourceSourceFolder"; //$NON-NLS-1$
	private static final String JAVA_ADDITIONS = "com.ibm.rational.test.lt.navigator.java.additions"; //$NON-NLS-1$
	private static final String JAVA_PROJECT_FILTER = "com.ibm.rational.test.lt.navigator.java.projectFilter"; //$NON-NLS-1$
	private static final String JAVA_TEST_RESOURCE_FILTER = "com.ibm.rational.test.lt.navigator.java.testResourceFilter"; //$NON-NLS-1$
	private static final String JDT_TEST_CONTENT_EXTENSION = "com.ibm.rational.test.lt.navigator.java.jdtTestAdditions";

	// JDT state model boolean property storing the package layout (flat/hierarchic)
	private static final String JDT_FLAT_LAYOUT_PROP = "isLayoutFlat"; //$NON-NLS-1$

	private INavigatorContentService contentService;
	
	private boolean hasContributedToView; 
	
	private boolean useLogicalView;
	private boolean showJavaContent;

	private Action showJavaContentAction;



	@Override
	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
		
		this.contentService = aSite.getContentService();
		// useLogicalView must be read before initializeStateFromActivations, because
		// fixActivations branches on it.
		initializeStateFromStateModel();
		initializeStateFromActivations(this.contentService.getActivationService());
		
		createActions();
		// createActions must run first, since updateActionBars dereferences showJavaContentAction.
		updateActionBars();
	}

	
	@Override
	public void dispose(){
		// Unregisters both listeners added in init; the state model is looked up by the same id
		// used in initializeStateFromStateModel.
		this.contentService.getActivationService().removeExtensionActivationListener(this);
		IExtensionStateModel stateModel = this.contentService.findStateModel("com.ibm.rational.test.lt.navigator.content"); //$NON-NLS-1$
		stateModel.removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * No state to restore.
	 */
	@Override
	public void restoreState(IMemento memento) {
	}

	/**
	 * No state to save.
	 */
	@Override
	public void saveState(IMemento memento) {
	}


	// *** Java viewer extensions activation related methods ***

	/**
	 * First time init :
	 *  - getting the enablement from saved state
	 *  - fix the enablement of java Extensions base on the showJava mode boolean and the useLogical preference
	 */
	private void initializeStateFromActivations(INavigatorActivationService service) {
		// Show Java follows whether the JDT content extension is currently active, which includes
		// any activation persisted earlier.
		this.showJavaContent = service.isNavigatorExtensionActive(JAVA_CONTENT_EXTENSION);

		fixActivations(service);
		// The listener is added after the first fixActivations, so those initial changes do not
		// call back into onExtensionActivation.
		service.addExtensionActivationListener(this);
	}


	/**
	 * Activate or deactivate java extensions based on the showJavaContent and useLogicalView flags
	 */
	private void fixActivations(INavigatorActivationService service) {
		
		// JAVA_ADDITIONS stays active when Java is hidden and in logical mode, and is off only in
		// physical mode. The source-folder-as-resource filter is on only in physical mode.
		if (this.showJavaContent) {
			if (this.useLogicalView) {
				// handle the java view in logical mode
				ensureActive(new String[] { JAVA_CONTENT_EXTENSION,
											JAVA_PROJECT_FILTER,
											JAVA_TEST_RESOURCE_FILTER, 
											JAVA_ADDITIONS },
						service);
				ensureInactive(new String[] { JDT_TEST_CONTENT_EXTENSION },service);
				
				// turn off the file as resource filter when in logical view
				setFilterActive(SOURCE_FOLDER_AS_A_RESOURCE_FILTER, false);
			}
			else {
				// handle the java view in physical mode
				ensureActive(new String[] { JAVA_CONTENT_EXTENSION,
											JAVA_PROJECT_FILTER,
											JDT_TEST_CONTENT_EXTENSION },
						service);
				// deactivate the javaTest* extensions
				ensureInactive(new String[] { JAVA_TEST_RESOURCE_FILTER, 
										 JAVA_ADDITIONS },service);
				// turn on the file as resource filter back when in physical mode
				setFilterActive(SOURCE_FOLDER_AS_A_RESOURCE_FILTER, true);
			}
			// force JDT Java trees to refresh their content
			javaContentPackageLayoutHack();
		}
		else {
			ensureActive(new String[] { JAVA_ADDITIONS },service);
			// ensure that java extensions are disabled
			ensureInactive(new String[] { JAVA_CONTENT_EXTENSION,
										  JAVA_PROJECT_FILTER,
										  JAVA_TEST_RESOURCE_FILTER, 
										  JDT_TEST_CONTENT_EXTENSION },service);
			// disable the source folder as resource filter
			setFilterActive(SOURCE_FOLDER_AS_A_RESOURCE_FILTER, false);
			
		}
		
	}


	/**
	 * Gets the JDT javaContent state model, then changes and resets its package layout
	 * mode to force JDT to rebuild its content.
	 */
	private void javaContentPackageLayoutHack()
	{
		IExtensionStateModel javaContentStateModel = this.contentService.findStateModel(JAVA_CONTENT_EXTENSION);
		// Setting the opposite value and then the original one leaves the property unchanged (for
		// example false, true, false) but fires two change events.
		boolean isFlat = javaContentStateModel.getBooleanProperty(JDT_FLAT_LAYOUT_PROP);
		// toggle & reset the value to force JDT refresh
		javaContentStateModel.setBooleanProperty(JDT_FLAT_LAYOUT_PROP, !isFlat);
		javaContentStateModel.setBooleanProperty(JDT_FLAT_LAYOUT_PROP, isFlat);
	}

	private void ensureActive(String[] extensions,INavigatorActivationService service)
	{
		// If any extension in the list is inactive, the whole list is activated. If all are
		// already active, nothing is called and no events fire. Passing false skips persisting, so
		// callers persist afterwards.
		boolean fix = false;
		for (String ext : extensions) {
			if (!service.isNavigatorExtensionActive(ext)){
				fix=true;
				break;
			}
		}
		if (fix){
			service.activateExtensions(extensions, false);
		}
	}
	
	private void ensureInactive(String[] extensions,INavigatorActivationService service)
	{
		// If any extension is active, the whole list is deactivated; otherwise nothing is called.
		// Persisting is left to callers, as in ensureActive.
		boolean fix = false;
		for (String ext : extensions) {
			if (service.isNavigatorExtensionActive(ext)){
				fix=true;
				break;
			}
		}
		if (fix){
			service.deactivateExtensions(extensions, false);
		}
	}

	/**
	 * Callback on extension activation change. We need to update the boolean and the associated checkbox
	 * for the "Show Java" menu.
	 */
	@Override
	public void onExtensionActivation(String aViewerId,String[] theNavigatorExtensionIds, boolean isActive) {
		// Any activation change to the JDT content extension updates the flag and the checkbox,
		// including changes made outside this menu.
		if(Arrays.asList(theNavigatorExtensionIds).contains(JAVA_CONTENT_EXTENSION)){
			this.showJavaContent = isActive;
			this.showJavaContentAction.setChecked(isActive);
		}
	}

	private void initializeStateFromStateModel() {
		IExtensionStateModel stateModel = this.contentService.findStateModel("com.ibm.rational.test.lt.navigator.content"); //$NON-NLS-1$
		this.useLogicalView = ContentState.isLogicalView(stateModel);
        stateModel.addPropertyChangeListener(this);
    }


	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only the value "logical" means logical view; any other value means physical.
		// fixActivations runs only when the mode actually changes.
		if("useLogicalView".equals(event.getProperty())){ //$NON-NLS-1$
			String newValue = String.valueOf(event.getNewValue());
			boolean bValue = newValue.equals( "logical" ); //$NON-NLS-1$
			if(bValue!= this.useLogicalView){
				this.useLogicalView = bValue;
				viewModeUpdated();
			}
		}
	}

	private void setShowJavaContent(boolean showJavaContent) {
		this.showJavaContent=showJavaContent;
		INavigatorActivationService actService = this.contentService.getActivationService();
		// activate extensions and filter based on the new value
		fixActivations(actService);
		// Needed because ensureActive and ensureInactive do not persist their changes.
		actService.persistExtensionActivations();
	}


	private void setFilterActive(String filter, boolean active) {
        INavigatorFilterService filterService = this.contentService.getFilterService();
        ICommonFilterDescriptor[] descs = filterService.getVisibleFilterDescriptors();
        // setActiveFilterIds replaces the whole active set, so the currently active visible
        // filters are gathered first and only this id is added or removed.
        HashSet<String> ids = new HashSet<String>();
        for (ICommonFilterDescriptor desc : descs) {
            if (filterService.isActive(desc.getId())) {
                ids.add(desc.getId());
            }
        }

        boolean changed;
        if (active) {
            changed = ids.add(filter);
        } else {
            changed = ids.remove(filter);
        }

        // HashSet add and remove report whether membership changed. When the filter is already in
        // the requested state, nothing is persisted or refreshed.
        if (changed) {
            filterService.setActiveFilterIds(ids.toArray(new String[0]));
            filterService.persistFilterActivationState();
            // refresh the viewer
            ViewerFilter[] visibleFilters = filterService.getVisibleFilters(true);
			// The viewer's filters are reapplied so the change shows without a manual refresh.
			getActionSite().getStructuredViewer().setFilters(visibleFilters);
        }
    }

	
	/**
	 * Callback on user mode changes (logical/physical view). Update the
	 * state
	 */
	private void viewModeUpdated() {
		INavigatorActivationService service = this.contentService.getActivationService();
		fixActivations(service);
		// Persisted here because fixActivations changes activations without persisting them.
		service.persistExtensionActivations();
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		// The menu item is appended only once, although fillActionBars can be called repeatedly.
		// The package presentation menu is removed on every call.
		if (!hasContributedToView) {
			IMenuManager menuManager = actionBars.getMenuManager();
			
			// add the "Show Java" menu 
			menuManager.appendToGroup("show.group", this.showJavaContentAction); //$NON-NLS-1$
			
			hasContributedToView = true;
		}
		// remove the package presentation menu
		removePackagePresentationMenu(actionBars);
	}
	
	// remove the Java-specific Package style mode (flat/hierarchic) menu
	private void removePackagePresentationMenu(IActionBars actionBars) {
		// Removes the "layout" separator and the item right after it, only when that item is a
		// submenu. Nothing is removed if the separator is absent or last.
		IMenuManager menuManager = actionBars.getMenuManager();
		IContributionItem layoutSeparator = menuManager.findUsingPath("layout"); //$NON-NLS-1$
		if (layoutSeparator!=null) {
			IContributionItem[] items = menuManager.getItems();
			int sepIndex = Arrays.asList(items).indexOf(layoutSeparator);
			if ( sepIndex!=-1 ) { 
				if (sepIndex < items.length-1) {
					if (items[sepIndex+1] instanceof IMenuManager) {
						menuManager.remove(items[sepIndex+1]);
						menuManager.remove(items[sepIndex+0]);
					}
				}
			}
		}
	}

	
	/**
	 * Update the checkbox status
	 */
	public void updateActionBars() {
		this.showJavaContentAction.setChecked(this.showJavaContent);
	}

	private void createActions() {
		// run receives the checkbox state after it has been toggled, and that state becomes the
		// new Show Java value.
		this.showJavaContentAction = new Action(Messages.JVAP_SHOW_JAVA, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				setShowJavaContent(isChecked());
			}
		};
	}
}
