package com.ibm.rational.test.rmt2rqm;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.misc.PluginUtil;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
* The activator class controls the plug-in life cycle
*/

public class Activator extends AbstractUIPlugin {

   public static final String URL_PREFERENCE_NAME = "favouriteUrlsWithContext";
   // The plug-in ID
   public static final String PLUGIN_ID = "com.ibm.rational.test.rmt2rqm";		
   // The shared instance
   private static Activator m_plugin;
   private static final String RMT_ICON_16="rmt_16.gif";
   private static final String IMAGES_FOLDER="images";

   public Activator() {
      super();
   }

/**
 * This method is called upon plug-in activation
 */
   public void start(BundleContext context) throws Exception {
      super.start(context);
      // The shared instance is set only after the superclass has started, so getDefault() returns
      // null before start and after stop.
      m_plugin = this;
   }

/**
 * This method is called when the plug-in is stopped
 */
   public void stop(BundleContext context) throws Exception {
      // Cleared before the superclass stops, so callers see null as soon as shutdown begins.
      m_plugin = null;
      super.stop(context);
   }

/**
 * Returns the shared instance
 */
   public static Activator getDefault() {
      return m_plugin;
   }

/**
 * Returns the active workbench window
 * 
 * @return the active workbench window
 */
   public static IWorkbenchWindow getActiveWorkbenchWindow() {
      // getDefault() is null outside start/stop, so these static helpers need the plug-in to be
      // active.
      return getDefault().getWorkbench().getActiveWorkbenchWindow();
   }

/**
 * Returns all workbench windows
 * 
 * @return all workbench windows
 */
   public static IWorkbenchWindow[] getWorkbenchWindows() {
      return getDefault().getWorkbench().getWorkbenchWindows();
   }

/**
 * Returns the shell of the active workbench window
 * 
 * @return the active shell
 */
   public static Shell getShell()
   {
      IWorkbenchWindow win = Activator.getActiveWorkbenchWindow();
      
      // No window is active when focus is elsewhere. In that case the first open window is used,
      // and null is returned when none is open.
      if( win == null )
      {
         IWorkbenchWindow[] wins = Activator.getWorkbenchWindows();
         if( wins.length == 0 )
            return null;
         win = wins[0];
      }
      
      return win.getShell();
   }

/**
 * Returns a display for the specified shell. If the shell is null
 * returns the current display. If there is no current display, returns
 * the default one.
 * 
 * @param shell the preferred shell
 * @return either the current display or shell display
 */
   public static Display getDisplay( Shell shell )
   {
      Display display = null;
      
      // A null shell falls back to the calling thread's display, then to the default display. SWT
      // creates the default display if none exists.
      if( shell == null )
      {
         display = Display.getCurrent();
         if( display == null )
         {
            display = Display.getDefault();
         }
      }
      else
      {
         display = shell.getDisplay();
      }
      
      return display;
   }
   
   /**
   * Get the application Image.
   * 
   * @return the application image, null if not found.
   */

   public static Image getApplicationImage() {
      try {
	      String sResRoot = PluginUtil.GetBundlePath(Activator.getDefault().getBundle());
	      // The icon is loaded from the bundle's folder on disk: <bundle>/images/rmt_16.gif. Any
	      // failure is logged and null is returned.
	      String imageFile = sResRoot + File.separator + IMAGES_FOLDER + File.separator + RMT_ICON_16;
	      Debug.PrintfInfo("Application Image Path: "+imageFile);	      
	      File fImage = new File(imageFile);
	      ImageDescriptor ImgDescriptor = ImageDescriptor.createFromURL(fImage.toURL());	    	  
	      // The returned Image holds an OS resource that stays allocated until it is disposed.
	      Image image = ImgDescriptor.createImage();
	      return image;	
   	} catch (Exception e) {
   		e.printStackTrace();
   		Debug.PrintfException(e);
   		return null;
       } 
   }
   
   /**
   * Get the application Image Descriptor.
   * 
   * @return the application image descriptor, null if not found.
   */

   public static ImageDescriptor getApplicationImageDescriptor() {
      try {
	      String sResRoot = PluginUtil.GetBundlePath(Activator.getDefault().getBundle());
	      // This is the same path as getApplicationImage. A descriptor holds no OS resource until
	      // an image is created from it.
	      String imageFile = sResRoot + File.separator + IMAGES_FOLDER + File.separator + RMT_ICON_16;
	      Debug.PrintfInfo("Application Image Path: "+imageFile);
	      File fImage = new File(imageFile);
	      ImageDescriptor ImgDescriptor = ImageDescriptor.createFromURL(fImage.toURL());	    	  
	      return ImgDescriptor;	
	      } catch (Exception e) {
	      	e.printStackTrace();
	      	Debug.PrintfException(e);
	      	return null;
	      } 
   }
   
}
