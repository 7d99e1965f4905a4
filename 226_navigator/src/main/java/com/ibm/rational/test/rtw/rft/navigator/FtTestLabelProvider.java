/*
 * Supplies navigator labels and icons for test suite files. The icon is a plain script icon, an
 * error-decorated one when the matching Java source has compile errors, or a missing-decorated one
 * when that source or the product install is absent. The three images are registered in the
 * plugin's shared image registry, keyed by icon path or by name, and the constructor triggers that
 * registration. Labels are file names with the suite extension stripped.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class FtTestLabelProvider extends BaseLabelProvider implements ILabelProvider  {
	private static String NORMAL_SCRIPT = "icons/obj16/RFT.gif"; 
	private static String OVERLAY_ICON = "icons/obj16/error.gif"; 
	private static String MISSING_OVERLAY_ICON = "icons/obj16/missing.gif";
	private static String ERROR_SCRIPT = "ERROR";
	private static String MISSING_SCRIPT = "MISSING";
	private static String TESTSUITE_EXT = ".testsuite";
	private static String JAVA_EXT = ".java";

	/**
	 * Static, so registration runs only for the first instance; later instances reuse the registry
	 * entries.
	 */
	private static boolean isInited = false;
	private ImageRegistry ir;
 
	public FtTestLabelProvider () {
		ir = RftNavigatorPlugin.getDefault().getImageRegistry ();
		init (); 
	}
	
	private void init () {
		if (isInited) {
			return;
		}
		
		 ImageRegistry ir = RftNavigatorPlugin.getDefault().getImageRegistry ();
		 URL u = getImageURL (RftNavigatorPlugin.getDefault().getBundle(), NORMAL_SCRIPT);
		 ir.put (NORMAL_SCRIPT, ImageDescriptor.createFromURL(u));

		 	u = getImageURL (RftNavigatorPlugin.getDefault().getBundle(), OVERLAY_ICON);
		 	 ImageDescriptor id = ImageDescriptor.createFromURL(u);
	   	     // Both overlays are built on the already registered base image, so it must be put
	   	     // first. The decoration sits at the top-left corner.
	   	     DecorationOverlayIcon doi = new DecorationOverlayIcon(ir.get(NORMAL_SCRIPT), id, IDecoration.TOP_LEFT);
	   	     ir.put(ERROR_SCRIPT, doi); 
	   	     
	   	  u = getImageURL (RftNavigatorPlugin.getDefault().getBundle(), MISSING_OVERLAY_ICON);
	 	    id = ImageDescriptor.createFromURL(u);
  	     	 doi = new DecorationOverlayIcon(ir.get(NORMAL_SCRIPT), id, IDecoration.TOP_LEFT);
  	     	 ir.put(MISSING_SCRIPT, doi); 
	   	     
	   	     isInited = true;
	}
	
	/**
	 * Resolves the path against the bundle root, then opens and closes a stream to check that the
	 * entry is readable. On a malformed URL or a read failure it logs and returns null.
	 */
	private static URL getImageURL(Bundle bundle, String filepath) {
		try {
			URL url = new URL(bundle.getEntry("/"), filepath);
	        
			try {
			   InputStream is = url.openStream();
			   is.close();
			}
			catch (IOException x) {
				PDLog.INSTANCE.log(RftNavigatorPlugin.getDefault(), "CRRTWF0002E_NAVIGATOR_IMAGEPROVIDER", 69, x);
				return null;
			}
			return url;
			
		}
		catch (MalformedURLException e) {
			PDLog.INSTANCE.log(RftNavigatorPlugin.getDefault(), "CRRTWF0002E_NAVIGATOR_IMAGEPROVIDER", 69, e);
		}
		
		return null;
	}
	
    @Override
    public Image getImage(Object element) {
         // Non-files and files that no longer exist fall through to the plain icon.
         if (element instanceof IFile && ((IFile) element).exists()){
        	 
        	 /* 
        	  * If FT is not on the machine, this is a copied workspace
        	  */
        	 if (!IsFtInstalled.isFtInstalled()) {
        		 return ir.get(MISSING_SCRIPT);
        	 }
        	 try {
        		 String filePath = ((IFile)element).getLocation().toOSString(); 
        		 String javaSrc = getJavaSourcePath(filePath);
        		 Path tPath = new Path(javaSrc);
        		// Maps the suite's file-system location to its sibling Java file, e.g.
        		// /ws/p/a.testsuite to /ws/p/a.java, then finds workspace files at that location.
        		// If none is found, no image is returned.
        		IFile[] file = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(tPath.toFile().toURI());
        		if (file == null || file.length == 0) {
        			return null;
        		} 
        		if (!file[0].exists()) {
        			return ir.get(MISSING_SCRIPT); 
        		}
        		element = file[0];
        		// Takes the highest severity among Java compiler problem markers on the source,
        		// not counting marker subtypes. Only error severity switches to the error icon;
        		// warnings keep the plain one.
        		int i= ((IFile)element).findMaxProblemSeverity("org.eclipse.jdt.core.problem", false, IResource.DEPTH_INFINITE);
        		  if (i == IMarker.SEVERITY_ERROR)
        		   return ir.get(ERROR_SCRIPT); 
        	 }
        	 catch (Exception e) {
        		 	PDLog.INSTANCE.log(RftNavigatorPlugin.getDefault(), "CRRTWF0002E_NAVIGATOR_IMAGEPROVIDER", 69, e);
        	 }
        }
         return ir.get(NORMAL_SCRIPT);

    }

    private static String getJavaSourcePath(String testPath) {
    	if ( testPath == null || testPath.isEmpty()) {
			 return null;
		}
    	
    	// Every occurrence of the suite extension in the path is replaced, not only a trailing
    	// one.
    	File sFile = new File (testPath.replace(TESTSUITE_EXT, JAVA_EXT));
    	return sFile.getPath();
    }
    
    @Override
    public String getText(Object element) {
    	String name = null;
    	
    	if (element instanceof IFile) {
    		name = ((IFile)element).getName();
		} else if (element instanceof ITestFile) {
			 name = ((ITestFile)element).getName();
		} 
    
    	// Every occurrence of the extension is removed, so a.testsuite is shown as a. Other names
    	// pass through unchanged, as does null for unknown element types.
    	if (name != null && name.contains(TESTSUITE_EXT)) {
    		return name.replace(TESTSUITE_EXT, "");
    	}
    	
    	return name;
	}
    
}
