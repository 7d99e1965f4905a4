/*
 * Reads the AC port from the common UI plugin's preference store, using a default when none is
 * set.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.tptp.platform.common.ui.internal.CommonUIPlugin;

public class ACUtils {

	private static final  String DEFAULT_AC_PORT = "10002"; //$NON-NLS-1$
	
	public static String getACPort(){
		IPreferenceStore preferenceStore = CommonUIPlugin.getDefault()
		.getPreferenceStore();
		String ACPort = preferenceStore.getString("localhost_port");
		// Whitespace-only counts as unset; " 10003 " returns "10003".
		if(ACPort!=null && ACPort.trim().length()!=0)
			return ACPort.trim();
		else
			return DEFAULT_AC_PORT;
	}
}
