package com.ibm.rational.test.rtw.se.codegen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator; the constructor publishes the instance through INSTANCE, which the translator
 * passes as the logging plug-in.
 */
public class SeCodeGenActivator extends Plugin implements BundleActivator, ILTPlugin {

	private static BundleContext context;
	/** A handler to the non-translatable resource bundle. */
	private ResourceBundle selNonTranslatable;
	/** A handler to the translatable resource bundle. */
	private ResourceBundle selTranslatable;
	/** Singleton instance. */
	public static SeCodeGenActivator INSTANCE;

	/** Name of the Selenium translatable resource file. */
	private static final String SELENIUM_TRANSLATABLE_RESOURCE = "SelTranslatable";	
	/** Name of the Selenium non‐translatable resource file. */
	private static final String SELENIUM_NON_TRANSLATABLE_RESOURCE = "SelNonTranslatable";

	static BundleContext getContext() {
		return context;
	}

	/**
	 * Class constructor
	 */
	public SeCodeGenActivator(){
		/** set a static pointer to the SeCodeGenActivator instance */
		INSTANCE = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		// The context is kept only between start and stop; getContext returns null before start
		// and after stop.
		SeCodeGenActivator.context = bundleContext;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		SeCodeGenActivator.context = null;
	}

	/**
	 * Return the translatable resource bundle if it exist. Otherwise load it before.
	 * 
	 * @return the translatable resource bundle.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		// Loaded on the first call and then cached; a missing bundle makes getBundle throw
		// MissingResourceException on every call.
		if (null == selTranslatable) {
			selTranslatable = ResourceBundle.getBundle(SELENIUM_TRANSLATABLE_RESOURCE);
		}// if
		return selTranslatable;
	}// getTranslatableResourceBundle

	/**
	 * Return the non translatable resource bundle if it exist. Otherwise load it before.
	 * 
	 * @return the non translatable resource bundle.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Same lazy loading as the translatable bundle, cached in its own field.
		if (null == selNonTranslatable) {
			selNonTranslatable = ResourceBundle.getBundle(SELENIUM_NON_TRANSLATABLE_RESOURCE);
		}// if
		return selNonTranslatable;
	}// getNonTranslatableResourceBundle
}
