package com.ibm.rational.test.lt.ui.internal;

import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

/**
 * Image pool for the LT UI plugin
 */
public class LtUiImages extends ImageUtils
{
	// =========================================================================
	// Singleton pattern
	// =========================================================================

	/**
	 * The single instance of this class
	 */
	static final public LtUiImages INSTANCE = new LtUiImages();

	/**
	 * The restricted constructor is called only once by {@link #INSTANCE}.
	 */
	private LtUiImages() {
		// Runs once, while INSTANCE is initialized, so the pool is bound to whatever
		// LtUiPlugin.getDefault() returns the first time LtUiImages is used; image names below
		// resolve against that plugin.
		super(LtUiPlugin.getDefault());
	}

	// ========================================================================
	// Image names
	// ========================================================================

	/** New project wizard banner ({@value #WIZBAN_PTPROJECT_WIZARD}) */
	public static final String WIZBAN_PTPROJECT_WIZARD = "ptproject-wizard.gif";
	
	// "New folder" wizard
	/** ET new folder wizard image ({@value #ET_NEW_FOLDER_WIZARD}) */
	public static final String ET_NEW_FOLDER_WIZARD = "newfolder_wiz.gif";
}
