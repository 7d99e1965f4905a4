/*
 * Builds the editor's icons from the plugin bundle once, when the class loads, and shares them as
 * static images. One is the plain script icon; the other is the same icon with the "missing"
 * marker painted on top. Both lookups go through FtRtwActivator.getDefault(), so the activator
 * must already be set when this class is first used.
 */
package com.ibm.rational.test.rtw.rft.util;

import com.ibm.rational.test.rtw.rft.editor.FtRtwActivator;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

public class RtwRftEditorImages  {


	
	private static final String RTW_FT_EDITOR_IMAGE = "icons/obj16/"; //$NON-NLS-1$
	private static final String RTW_FT_SCRIPT_ICON_NAME				= RTW_FT_EDITOR_IMAGE + "RFT.gif"; //$NON-NLS-1$
	private static final String RTW_FT_MISSING_ICON_NAME = RTW_FT_EDITOR_IMAGE + "missing.gif"; //$NON-NLS-1$

	public static final Image RTW_FT_SCRIPT_IMAGE = getImage(RTW_FT_SCRIPT_ICON_NAME);
	public static final Image RTW_FT_MISSING_SCRIPT_IMAGE = getOverlayImage(RTW_FT_SCRIPT_ICON_NAME, RTW_FT_MISSING_ICON_NAME);

    private static Image getImage(String imageFile)
    {
    	// FileLocator.find resolves the relative icon path against the root of the activator's
    	// bundle.
    	URL url = FileLocator.find(FtRtwActivator.getDefault().getBundle(), new Path(imageFile), null);
    	ImageDescriptor imgDes = ImageDescriptor.createFromURL(url);
    	return imgDes.createImage();
    }
    
    private static Image getOverlayImage(String imageFile, String overlayIcon)
    {
    	URL url = FileLocator.find(FtRtwActivator.getDefault().getBundle(), new Path(overlayIcon), null);
    	ImageDescriptor imgDes = ImageDescriptor.createFromURL(url);
    	// The script icon is the base image, and the "missing" icon is drawn over its top-left
    	// corner.
    	DecorationOverlayIcon doi = new DecorationOverlayIcon( 
        		ImageDescriptor.createFromURL(FileLocator.find(FtRtwActivator.getDefault().getBundle(), new Path(imageFile), null)), 
        		imgDes, 
        		IDecoration.TOP_LEFT);
    	return doi.createImage();
    }

}
