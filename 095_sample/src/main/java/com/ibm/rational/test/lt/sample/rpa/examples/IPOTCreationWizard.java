/*
 * Creates an example project through the inherited wizard flow and, once that succeeds, arranges
 * the workbench views. The constructor reuses the trade plugin's dialog settings and asks for a
 * progress monitor. performFinish runs the superclass finish first and only then calls show, which
 * opens the performance counters view, refreshes and collapses the active navigator tree, and
 * finally brings the test navigator forward. Errors while opening views are printed and do not
 * change the successful result.
 */
package com.ibm.rational.test.lt.sample.rpa.examples;

import com.ibm.rational.test.lt.sample.trade.TradePlugin;
import com.ibm.samplegallery.wizards.ExampleProjectCreationWizard;

import org.eclipse.hyades.trace.ui.HyadesUtil;
import org.eclipse.hyades.ui.internal.navigator.INavigator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class IPOTCreationWizard extends ExampleProjectCreationWizard {

    public IPOTCreationWizard() {
	super();
	setDialogSettings(TradePlugin.getDefault().getDialogSettings());
	setNeedsProgressMonitor(true); // uses progress bar

    }

	/**
	 * Delegates banner image lookup to the trade plugin.
	 */
	protected ImageDescriptor getImageDescriptor(String banner) {
		return TradePlugin.getDefault().getImageDescriptor(banner);
	}

	@Override
	public boolean performFinish() {

		// Returning false keeps the wizard open, and no views are touched when project creation
		// fails.
		if (!super.performFinish())
			return false;

		// Post install actions: open the relevant views
		try {
			show();
		} catch (Exception e) {
			// View errors are only printed, so a created project is never reported as a failed
			// finish.
			e.printStackTrace();
		}
		
        return true;
	}
	
    // Opens the performance counters view, refreshes and collapses the active
    // navigator's tree, then brings the test navigator to the front.
    private void show() throws PartInitException {
        IWorkbenchWindow window= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Without an active window or page, show returns quietly and opens no view.
        if (window == null) {
            return;
        }
        IWorkbenchPage page= window.getActivePage();
        if (page == null) {
            return;
        }
        
        page.showView("com.ibm.rational.test.lt.execution.results.view.countertree.PerformanceCountersView");
        
        INavigator nav = HyadesUtil.getActiveNavigator();
    	if (nav != null) {
    		StructuredViewer viewer = null;
    		viewer = nav.getViewer();
    		// Only tree viewers are refreshed and collapsed; other viewer types are left as they
    		// are.
    		if (viewer instanceof TreeViewer) {
    			TreeViewer treeViewer = ((TreeViewer)viewer);
    	        treeViewer.refresh();
    	        treeViewer.collapseAll();
    		}
    	}  		
        
        // Opened last so the test navigator ends up in front.
        page.showView("org.eclipse.hyades.test.ui.TestNavigator");
    }	
	
	
}
