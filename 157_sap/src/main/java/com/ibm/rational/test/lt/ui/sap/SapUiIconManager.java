/*
 * Extends the image manager so its addImages hook registers one icon file under the obj16 group.
 */
package com.ibm.rational.test.lt.ui.sap;

import org.eclipse.hyades.ui.internal.util.ImageManager;

public class SapUiIconManager extends ImageManager {
	
	public static final String VP_TITLT = "sapvpscreentitle_obj.gif";
	
	protected void addImages() {
		add("obj16",VP_TITLT);
	}
}
