/*
 * Labels the navigator's application tree. The category node gets a fixed message text and an
 * all-applications icon with an incoming overlay, while every other element is handled by
 * ApplicationStyledLabelProvider. The constructor takes the viewer from the content provider's
 * latest instance, when one exists and already has a viewer.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationStyledLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class ApplicationLabelProvider extends ApplicationStyledLabelProvider {
	
	private static ApplicationLabelProvider instance = null;
	
	static ApplicationLabelProvider getInstance() {
		return instance;
	}

	public ApplicationLabelProvider() {
		super();
		instance = this;
		ApplicationContentProvider contentProvider = ApplicationContentProvider.getInstance();
    	// If the content provider has not yet received input, no viewer is set here.
    	if (contentProvider != null && contentProvider.getViewer() != null)
    		setViewer(contentProvider.getViewer());
	}
	
 	@Override
 	public String getText(Object element) {
		if (element instanceof ApplicationCategory) {
			return MSG.APPLICATION_CATEGORY;
		}
		return super.getText(element);
	}

 	@Override
 	public StyledString getStyledText(Object element) {
		if (element instanceof ApplicationCategory) {
			return new StyledString(MSG.APPLICATION_CATEGORY);
		}
		return super.getStyledText(element);
	}
	
	@Override
	public Image getImage(Object element) {
		if (element instanceof ApplicationCategory) {
			// The overlay is requested for the base image each time the category's image is asked
			// for.
			Image img = IMG.Get("obj16/all_app_16.gif");
			img = IMG.GetWithOverlay(img, "ovr/ovr_incoming.gif", ImageUtils.OVR.BTM_RIGHT);
			return img;
		}
		return super.getImage(element);
	}
}
