/*
 * Registers workbench context help on SWT controls, also storing the resolved id as control data
 * under HELP_ID.
 */
package com.ibm.rational.test.lt.requirements.utils;

import com.ibm.rational.test.lt.requirements.ReqPlugin;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class ReportHelpUtil {

	public final static String HELP_ID = "help_id";	
	public static void setHelp(Control ctrl, String id) {
		setHelp(ctrl,id,ReqPlugin.getDefault());
	}
	public static void setHelp(Control ctrl, String id, Plugin plugin) {
		id= checkPrefix(plugin,id);
		ctrl.setData(HELP_ID,id);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(ctrl,id);
	}
	private static String checkPrefix(Plugin plugin, String id) {
		// Any dot marks an id as already qualified; otherwise it is prefixed, e.g. "page" becomes
		// the bundle's symbolic name plus ".page".
		if (id.indexOf('.')==-1) {
			id = plugin.getBundle().getSymbolicName()+"."+id;
		}
		return id;
	}

}
