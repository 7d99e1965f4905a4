/*
 * Loads the icon for Perfecto JUnit tests from the navigator plugin's bundle once, when this class
 * first loads.
 */
package com.ibm.rational.test.rtw.perfecto.editor;

import com.ibm.rational.test.rtw.perfecto.navigator.PerfectoNavigatorPlugin;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class PerfectoEditorImage {

	private static String PERFECTO_EDITOR_IMAGE = "icons/obj16/";
    private static String PERFECTO_JUNIT_CLASS = PERFECTO_EDITOR_IMAGE + "perfectojava_obj.gif";
    
    /**
     * Finds the relative path inside the plugin bundle, builds a descriptor from the resulting URL
     * and creates a new SWT image, which holds native resources until disposed.
     */
    private static Image getImage(String imageFile)
    {
    	URL url = FileLocator.find(PerfectoNavigatorPlugin.getDefault().getBundle(), new Path(imageFile), null);
    	ImageDescriptor imgDes = ImageDescriptor.createFromURL(url);
    	return imgDes.createImage();
    }
    
    /**
     * Built during class initialization and then shared by every caller, so the image is created
     * only once.
     */
    public static Image PERFECTO_JUNIT_IMAGE = getImage(PERFECTO_JUNIT_CLASS);
}
