/*
 * Adds an open action to the navigator and hides a fixed set of context-menu entries by
 * contribution id. The open action handles the global open command and is also inserted into the
 * context menu. The hide list is a static set shared by every instance and filled by the first
 * init call. Each fill call builds a fresh open action from the current action context.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.rtw.rft.navigator.action.OpenFtScript;

import java.util.HashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class FtActionProvider extends CommonActionProvider {
	
	Action openAction;
	
	/**
	 * Ids hidden by fillContextMenu. Later init calls find the set non-empty and skip refilling
	 * it.
	 */
	private static HashSet<String> menuItemToRemove = new HashSet<String> ();
		
	public FtActionProvider() {
    }
	
	public void init(ICommonActionExtensionSite aSite) {
	    super.init(aSite);
	    
	    if (menuItemToRemove.isEmpty()) {
	    	menuItemToRemove.add("common.new.menu");
	    	menuItemToRemove.add("org.eclipse.ui.CopyAction");
	    	menuItemToRemove.add("com.ibm.rational.test.lt.navigator.DeleteAction");
	    	menuItemToRemove.add("com.ibm.rational.test.lt.navigator.MoveAction");
	    	menuItemToRemove.add("com.ibm.rational.test.lt.navigator.RenameAction");	    	
	    }
	  }
	
	
	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		initActions ();
		// Binding to the OPEN id makes the navigator's open gesture, such as a double-click, run
		// this action.
		actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, openAction);	
	}
	
	private void initActions () {
		openAction = new OpenFtScript (getContext());
	}

	 
	@Override
    public void fillContextMenu (IMenuManager menu) {
		super.fillContextMenu (menu);
		
		initActions ();
		menu.insertBefore("group.open", openAction);
		
		 // Items with no id are hidden as well as the listed ones, so no anonymous contribution
		 // stays visible in this menu.
		 for (IContributionItem ic : menu.getItems()) {
			 String contributionId = ic.getId();
			 if (contributionId == null || menuItemToRemove.contains(contributionId)) {
				 ic.setVisible(false);
			 }
		    }
	}
	
	private static String TESTSUITE_FILE_EXT = "testsuite";  	 
	
	public static boolean isFtScript (ActionContext context) {
		ISelection sel = context.getSelection();
		if (sel instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection)sel).getFirstElement();
			if (obj instanceof IFile) {
				// Only the first selected element counts. The extension is compared without its
				// dot and case-sensitively, so a.testsuite matches but a.TESTSUITE does not.
				return TESTSUITE_FILE_EXT.equals(((IFile)obj).getFileExtension());
			} 
		}
	       return false; 
	   }
	
}
