/*
 * Loads the run-wizard UI extenders declared on the runWizardExtensionUI extension point and
 * caches them, keyed by their id attribute. It then hands out the extenders that contribute extra
 * wizard pages or extra main-page controls. Both getters fill the cache lazily through loadCache,
 * so the registry is read only once per class load. Each call builds a fresh array in HashMap
 * iteration order, which is why callers that need an order, such as RunWizard, sort the result
 * themselves.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardMainPageControl;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardExtensionUI;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public final class RunWizardExtensionUIManager {

	/**
	 * Maps a provider id to its instance. It is null until the first loadCache call and is never
	 * rebuilt afterwards.
	 */
	private static HashMap<String, IRunWizardExtensionUI> cache;
	
    public static void loadCache() throws CoreException {
    	// The cache is built only on the first call. A provider that fails to load is logged and
    	// skipped, so the providers after it are still loaded.
    	if (cache == null) {
    		cache = new HashMap<String, IRunWizardExtensionUI>();
    		IExtensionRegistry reg = Platform.getExtensionRegistry();
    		IExtensionPoint extPoint = reg.getExtensionPoint("com.ibm.rational.test.lt.ui.moeb.runWizardExtensionUI"); //$NON-NLS-1$
    		// If the extension point is absent, the cache stays empty and both getters return
    		// empty arrays.
    		if (extPoint != null) {
	    		IConfigurationElement[] members = extPoint.getConfigurationElements();
	    		for (int i = 0; i < members.length; i++) {
	    			IConfigurationElement element = members[i];
	    			// Only elements named provider are considered, and any other element in the
	    			// extension is ignored.
	    			if ("provider".equals(element.getName())) { //$NON-NLS-1$
	    				String id = element.getAttribute("id"); //$NON-NLS-1$
	    				IRunWizardExtensionUI extensionUI;
	    				try {
	    					extensionUI = (IRunWizardExtensionUI) element.createExecutableExtension("class"); //$NON-NLS-1$
	    				} catch (CoreException x) {
	    					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
	    					continue;
	    				}
		    			// For a duplicate id, the first instance is kept and the later one is
		    			// logged and dropped. For example, two providers both with id x leave only
		    			// the first in the cache, even though the second was already instantiated.
		    			if (cache.containsKey(id)) {
		    				Log.log(Log.CRRTWM1012E_RUN_WIZARD_UI_EXTENDER_ALREADY_DEFINED, new Object[] { id });
		    			} else {
		    				cache.put(id, extensionUI);
		    			}
	    			}
	    		}
    		}
    	}
    }
    
    public static IAddRunWizardPage[] getAddRunWizardPages() throws CoreException { 
    	loadCache();
    	ArrayList<IAddRunWizardPage> ary = new ArrayList<IAddRunWizardPage>();
    	// An extender that implements both interfaces is returned by this getter and by the
    	// main-page-control getter.
    	for (IRunWizardExtensionUI e : cache.values()) {
    		if (e instanceof IAddRunWizardPage) {
    			ary.add((IAddRunWizardPage) e);
    		}
    	}
    	return ary.toArray(new IAddRunWizardPage[] {});
    }
    
    public static IAddRunWizardMainPageControl[] getAddRunWizardMainPageControls() throws CoreException { 
    	loadCache();
    	ArrayList<IAddRunWizardMainPageControl> ary = new ArrayList<IAddRunWizardMainPageControl>();
    	for (IRunWizardExtensionUI e : cache.values()) {
    		if (e instanceof IAddRunWizardMainPageControl) {
    			ary.add((IAddRunWizardMainPageControl) e);
    		}
    	}
    	return ary.toArray(new IAddRunWizardMainPageControl[] {});
    }
    
}
