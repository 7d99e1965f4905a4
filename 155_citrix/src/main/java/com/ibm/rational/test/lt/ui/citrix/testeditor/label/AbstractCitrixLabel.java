/*
 * Supplies the icon side of label providers for Citrix test elements. A subclass names an icon
 * file for an element, and can optionally name an overlay. The final getImage then loads that icon
 * from the plugin's obj16/ folder, blending in the overlay when one is given. getImageDescriptor
 * reuses the same icon name.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public  abstract class AbstractCitrixLabel extends ExtLabelProvider {
	protected ImageRegistry getImageRegistry() {return null;}

	protected abstract String getImageName (Object element);
	/**
	 * Returning null, as here, makes getImage load the plain icon; subclasses override it to ask
	 * for an overlay.
	 */
	protected String getOverlayImageName (Object element) {return null;}

	protected static Image GetImage (String name) {
		return UiCitrixPlugin.getResourceImage("obj16/", name);
	}

	protected static ImageDescriptor GetImageDescriptor (String name) {
		return UiCitrixPlugin.getResourceImageDescriptor("obj16/", name);
	}

	public final Image getImage(Object element) {
		String name = getImageName(element);
		String ovr = getOverlayImageName (element);
		
		Image image ;
		if (ovr == null) {
			image = GetImage(name);}
		else {
			image = UiCitrixPlugin.getResourceImageWithOverlay("obj16/", name, ovr);}

		return image;
	}
	
	/**
	 * Ignores any overlay, so this descriptor can differ from the image that getImage gives for
	 * the same element.
	 */
	public final ImageDescriptor getImageDescriptor (CBActionElement element) {
		return GetImageDescriptor(getImageName(element));
	}
}
