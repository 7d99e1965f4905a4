/*
 * Toolbar action that opens the start help topic: run() resolves the topic path inside the
 * documentation plug-in to a URL through the workbench help system and displays it.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class OpenHelpAction extends Action {

	public OpenHelpAction() {

		setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, IMG.I_HELP));
		setToolTipText(UTILMSG.OHA_OPEN_HELP_TOOLTIP);
	}

	/**
	 * Displays the help start topic.
	 * 
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	@Override
	public void run() {
		 IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		 // Passing true asks for a URL that shows the document alone, without the help frames.
		 URL url = helpSystem.resolve("com.ibm.rational.ttt.common.doc/topics/tgsctop.html", true);
		 helpSystem.displayHelpResource(url.toString());
	}

}
