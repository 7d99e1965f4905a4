/*
 * Fills the view with an embedded browser that shows an HTML background page shipped inside the
 * plug-in. The page address is built from the bundle location that Activator reports.
 */
package com.ibm.rational.test.rmt2rqm;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.misc.PluginUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Simple view to display background for the migration tool
 */
public class BackgroundView extends ViewPart {

   private static final String BACKGROUND_FILE = "background.html";
   private static final String URL_FILE_PREFIX = "file:";

	public BackgroundView() {
		super();
	}

/**
 * @see IWorkbenchPart#createPartControl
 */
   public void createPartControl(Composite parent) {
	
      Browser browser = new Browser(parent,SWT.NONE);

      String pageUrl = PluginUtil.GetBundleUrl( Activator.getDefault().getBundle() );
      Debug.PrintfInfo("Bundle URL: "+pageUrl);      
      if( pageUrl != null ) {
    	  // The file name is appended directly, then "file:" is prefixed, so a bundle URL
    	  // "/x/plugin/" yields "file:/x/plugin/background.html". A null bundle URL leaves the
    	  // browser blank.
    	  pageUrl += BACKGROUND_FILE;
         pageUrl = URL_FILE_PREFIX + pageUrl;
         Debug.PrintfInfo("Html Background URL: "+pageUrl);
         browser.setUrl(pageUrl);
      }
      
   }

/**
 * @see IWorkbenchPart#setFocus
 */
	public void setFocus() {}

}
