/*
 * Loads the editor's small icons from the plugin bundle once, when the class is first used, and
 * exposes them as shared static images. Each path is resolved against the bundle through the
 * activator, turned into a descriptor and then into an image. The activator must therefore already
 * exist when this class loads.
 */
package com.ibm.rational.test.rtw.se.editor;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Centralize the images for the editor.
 */
public class SeEditorImages {

    // location is in icons folder as local to plugin so can later get an URL
    private static String SE_EDITOR_IMAGE = "icons/obj16/"; //$NON-NLS-1$

    private static String SE_PACKAGE_IMAGE_NAME = SE_EDITOR_IMAGE + "package_mode.gif"; //$NON-NLS-1$

    private static String SE_CLASS_IMAGE_NAME = SE_EDITOR_IMAGE + "class_obj.gif"; //$NON-NLS-1$

    private static String SE_JUNIT_CLASS = SE_EDITOR_IMAGE + "junitjava_obj.gif"; //$NON-NLS-1$

    private static String SE_JAVA_MAIN_CLASS = SE_EDITOR_IMAGE + "mainjava_obj.gif"; //$NON-NLS-1$

    private static String APPIUM_JUNIT_CLASS = SE_EDITOR_IMAGE + "appiumjava_obj.gif"; //$NON-NLS-1$

    /**
     * Static initializers run in textual order, so these fields must stay below the path strings
     * or getImage would receive null.
     */
    public static Image SE_PACKAGE_IMAGE = getImage(SE_PACKAGE_IMAGE_NAME);

    public static Image SE_CLASS_IMAGE = getImage(SE_CLASS_IMAGE_NAME);

    public static Image SE_JUNIT_IMAGE = getImage(SE_JUNIT_CLASS);

    public static Image SE_JAVA_MAIN_IMAGE = getImage(SE_JAVA_MAIN_CLASS);

    public static Image APPIUM_JUNIT_IMAGE = getImage(APPIUM_JUNIT_CLASS);

    private static Image getImage(String imageFile) {
        URL url = FileLocator.find(SelEditorActivator.getDefault().getBundle(), new Path(imageFile), null);
        ImageDescriptor imgDes = ImageDescriptor.createFromURL(url);
        // Each call creates a new SWT image, and the static fields above keep a reference to it.
        return imgDes.createImage();
    }

}
