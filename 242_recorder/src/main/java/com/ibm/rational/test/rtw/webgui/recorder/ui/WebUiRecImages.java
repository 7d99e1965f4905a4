/*
 * Loads plugin icons by prefixing a relative name with /icons/; for example, I_CT_IMAGE resolves
 * to /icons/obj16/ct_image.gif within the UI plugin.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;

import org.eclipse.swt.graphics.Image;

public class WebUiRecImages {
	public static final String I_CT_IMAGE = "obj16/ct_image.gif"; //$NON-NLS-1$

	public static Image getImage(String image) {
		return ImageUtils.createImage(RecorderUiActivator.getDefault(), "/icons/" + image); //$NON-NLS-1$
	}
}
