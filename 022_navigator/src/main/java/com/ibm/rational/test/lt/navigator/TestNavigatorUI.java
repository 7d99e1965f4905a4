package com.ibm.rational.test.lt.navigator;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.provider.LtLabelProvider;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.CommonViewerSorter;
import org.eclipse.ui.navigator.INavigatorFilterService;

/** Static utilities to build the navigator widgets
 */
public class TestNavigatorUI {
    /** Use this factory to create navigator tree viewers
     * @param composite the parent composite
     * @param flags from SWT.MULTI
     * @param resourceTypes a non-null set of resource types to use for filtering or null to disable filtering
     * @return the created viewer
     */
	public static TreeViewer createViewer(Composite composite, int flags, final Collection<String> resourceTypes) {
	    // This viewer id selects which navigator content and filters the viewer uses.
	    CommonViewer ret = new CommonViewer( 
	         "com.ibm.rational.test.lt.navigator.selectTestFile", //$NON-NLS-1$
	         composite,
	         flags);
	    INavigatorFilterService filterService = ret.getNavigatorContentService().getFilterService();
	    ViewerFilter visibleFilters[] = filterService.getVisibleFilters(true);
	    for(int i=0; i<visibleFilters.length; i++) {
	    	ret.addFilter(visibleFilters[i]);
	    }
       // Non-resource elements such as logical folders always pass. Resources unknown to the test
       // workspace are hidden, and test resources pass only if they contain one of the requested
       // types.
       if (resourceTypes != null) {// Filter for type
           ViewerFilter contentTypeFilter = new ViewerFilter() {
               public boolean select(Viewer viewer, Object parentElement, Object element) {
                   if (element instanceof IResource) {
                       ITestResource member = LtWorkspace.INSTANCE.getRoot().findResource((IResource)element);
                       if (member != null) {
                           return member.containsResourceTypes(resourceTypes, false);
                       } else {// reject non test resources
                           return false;
                       }
                   } else {
                       return true;
                   }
               }
           };
           ret.addFilter(contentTypeFilter);
       }
        // make sure we have decent sorting set
       ret.setSorter(new CommonViewerSorter());
       return ret;
	}
    
    public static ITestNavigatorService getTestNavigatorService() {
        return LtNavigatorPlugin.getDefault().getTestNavigatorService();
    }
    
    public static ITestNavigator getTestNavigator(IWorkbenchWindow window) {
        // Returns null when the navigator view is not open in the active page.
        return (ITestNavigator) window.getActivePage().findView(ITestNavigator.ID);
    }
    
    public static class TestNavigatorOptions {
        /**
         * Controls whether labels include file extensions.
         */
        public boolean showExtensions = false;      // false by default
    }
    
    /** Create a label provider with default options
     */
    public static ILabelProvider createTestLabelProvider() {
        return createTestLabelProvider(new TestNavigatorOptions());
    }
    
    public static ILabelProvider createTestLabelProvider(TestNavigatorOptions options) {
        return new LtLabelProvider(options.showExtensions);
    }
          
       
}
