/*
 * Binds the Eclipse NLS message bundle named by this class's fully qualified name to the class.
 */
package com.ibm.rational.ttt.common.ui.blocks.sks;

import org.eclipse.osgi.util.NLS;

public class SKSMSG extends NLS {
	static { // initialize resource bundle
		String bundleName= SKSMSG.class.getName();
		initializeMessages(bundleName, SKSMSG.class);
	}
}
