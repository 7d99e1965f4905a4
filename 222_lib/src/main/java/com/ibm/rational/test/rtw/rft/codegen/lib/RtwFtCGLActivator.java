/*
 * OSGi activator that stores the bundle context and the running instance in static fields on start
 * and clears both on stop. It also serves as the logging sub-component, supplying resource bundles
 * and fixed component identifiers. Other classes reach it through getInstance, which returns null
 * before start and after stop.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.util.ResourceBundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class RtwFtCGLActivator implements BundleActivator, ILTExecutionSubComponent {

    private static BundleContext context;
    
    private ResourceBundle translatableResources;
    private ResourceBundle nonTranslatableResources;
    
    
    private static final String RTW_RFT_TRANSLATABLE = "RtwRftCodeLibTranslatable"; //$NON-NLS-1$
    private static final String RTW_RFT_NON_TRANSLATABLE = "RtwRftCodeLibNonTranslatable"; //$NON-NLS-1$
    
    static BundleContext getContext() {
    	return context;
    }
    
    public void start(BundleContext bundleContext) throws Exception {
        setRtwFtCGLActivatorConext(bundleContext);
        setInstance(this);
    }

    private static void setInstance(RtwFtCGLActivator plugin) {
    	INSTANCE = plugin;
    }

    /**
     * Messages.getString dereferences the returned value, so start must have run before that call.
     */
    public static ILTExecutionSubComponent getInstance() {
    	return INSTANCE;
    }
    
    private static RtwFtCGLActivator INSTANCE;
    
    private static void setRtwFtCGLActivatorConext(BundleContext bundleContext){
    	context = bundleContext;
    }

    public void stop(BundleContext bundleContext) throws Exception {
        setRtwFtCGLActivatorConext(null);
        setInstance(null);
    }

	@Override
	public ResourceBundle getTranslatableResourceBundle() {
		// Loaded on first request and cached for the life of this instance. getBundle throws
		// MissingResourceException if the base name cannot be found.
		if (translatableResources == null) {
			translatableResources = ResourceBundle.getBundle(RTW_RFT_TRANSLATABLE);
		}
		return translatableResources;
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResources == null) {
			nonTranslatableResources = ResourceBundle.getBundle(RTW_RFT_NON_TRANSLATABLE);
		}
		return nonTranslatableResources;
	}
	
	public String getApplication() {
		return null;
	}

	public String getComponent() {
		return "Performance Test Type"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Eclipse Plugins"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return "rtw.rft.codegen.lib_6.1.0"; //$NON-NLS-1$
	} 

}
