/*
 * Image registry for the UI plugin: the single INSTANCE passes the plugin to ImageUtils, and the
 * constants name the image files it can supply.
 */
package com.ibm.rational.test.lt.ui.util;

import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class LtUiImages extends ImageUtils {
	
	// Imported image files
	public static final String O_PERF_TEST  = "perftest.gif";  //$NON-NLS-1$
	public static final String O_PT_PROJECT  = "ptproject.gif";  //$NON-NLS-1$

	public static final String WIZBAN_PTPROJECT_WIZARD = "ptproject-wizard.gif"; //$NON-NLS-1$ 
	public static final String ET_NEW_FOLDER_WIZARD = "newfolder_wiz.gif"; //$NON-NLS-1$ 

	// Singleton Instance
	public static final LtUiImages INSTANCE	= new LtUiImages();

	private LtUiImages() {
		super(LtUiPlugin.getDefault());
	}


}
