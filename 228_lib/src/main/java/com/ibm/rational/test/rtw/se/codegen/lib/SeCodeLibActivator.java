/*
 * Plugin and bundle activator for this library. It keeps the OSGi bundle context in a static field
 * between start and stop, and tracks one shared instance. It loads two resource bundles lazily on
 * first request, and returns fixed component identity strings for execution logging.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SeCodeLibActivator extends Plugin implements BundleActivator, ILTExecutionSubComponent {

	private static BundleContext context;
	/**
	 * Every constructor call overwrites this, so it points at the most recently created activator;
	 * getInstance creates one only while it is still null.
	 */
	public static SeCodeLibActivator INSTANCE;
	private ResourceBundle translatableResources;
	private ResourceBundle nonTranslatableResources;
	
	private static final String SEL_TRANSLATABLE = "SelCodeLibTranslatable"; //$NON-NLS-1$
	private static final String SEL_NON_TRANSLATABLE = "SelCodeLibNonTranslatable"; //$NON-NLS-1$
	
	public static SeCodeLibActivator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SeCodeLibActivator();
		}
		return INSTANCE;
	}
	
	
	
	static BundleContext getContext() {
		return context;
	}

	public SeCodeLibActivator() {
		INSTANCE = this;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		SeCodeLibActivator.context = bundleContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		SeCodeLibActivator.context = null;
	}
	
	
	/**
	 * Loaded on first call and then cached. If getBundle throws MissingResourceException, the
	 * field stays null and the next call tries again.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResources == null) {
			translatableResources = ResourceBundle.getBundle(SEL_TRANSLATABLE);
		}
		return translatableResources;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResources == null) {
			nonTranslatableResources = ResourceBundle.getBundle(SEL_NON_TRANSLATABLE);
		}
		return nonTranslatableResources;
	}

	public String getApplication() {
		return null;
	}

	public String getComponent() {
		return "Performance Test Type";
	}

	public String getComponentIdType() {
		return "Application";
	}

	public String getComponentType() {
		return "Eclipse Plugins";
	}

	public String getSubComponent() {
		return "se.codegen.lib_6.1.0";
	}

	
}
