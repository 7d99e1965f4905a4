package com.ibm.rational.test.lt.core.utils;

import org.eclipse.hyades.ui.internal.util.ImageManager;

public class LtCoreImages extends ImageManager {

	public static final String PERF_TEST_ICO = "perftest.gif"; //$NON-NLS-1$
	public static final String PT_PROJECT_ICO = "ptproject.gif"; //$NON-NLS-1$

	public LtCoreImages(){
		super();
	}

	/**
	 * Registers the object images of this plug-in.
	 */
	protected void addImages() {
		// Both icons are registered under the same "obj16" group, by these constant names.
		add("obj16", PERF_TEST_ICO); //$NON-NLS-1$
		add("obj16", PT_PROJECT_ICO); //$NON-NLS-1$
	}
}
