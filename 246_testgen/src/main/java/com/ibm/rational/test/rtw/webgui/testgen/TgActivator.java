package com.ibm.rational.test.rtw.webgui.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator and logging plugin for this bundle. The instance, the bundle context and both
 * message bundles are kept in static fields.
 */
public class TgActivator  implements BundleActivator, ILTPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.testgen"; //$NON-NLS-1$
	private static BundleContext context;
	private static TgActivator INSTANCE;
	private static ResourceBundle msgNonTranslatableResourceBundle;
	private static ResourceBundle msgTranslatableResourceBundle;
	static BundleContext getContext() {
		return context;
	}

	/**
	 * @param instance
	 * Sets the single instance of the global plugin
	 */
	private static void setInstance(TgActivator instance) {
		TgActivator.INSTANCE = instance;
	}


	/**
	 * @return the unique instance of the global plugin
	 */
	public static TgActivator getInstance() {
		return INSTANCE;
	}

	/**
	 * The constructor
	 */
	public TgActivator() {
		// The constructor publishes this object as the singleton. getInstance returns null until
		// one is constructed, and the most recently constructed instance wins.
		setInstance(this);
	}

	/**
	 * @param bundleContext
	 * call internally when plugin is started
	 */
	private static void setBundleContext(BundleContext bundleContext) {
		TgActivator.context = bundleContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		setBundleContext(bundleContext);
		
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// After stop the context is null, so getBundle throws a NullPointerException until the
		// next start.
		setBundleContext(null);
	}

	
	
	/**
	 * Embeds the received exception in a CoreException and returns the new instance of CoreException.
	 * @param msg 
	 * 			message
	 * @param exception 
	 * 			exception to embed
	 * @return the inner CoreException
	 */
	public static CoreException embedException(String msg,
			Throwable exception) {
		return new CoreException(getStatus(msg,exception));
	}
	
	
	/**
	 * Embeds the received exception in a CoreException and returns the new instance of CoreException.
	 * @param exception 
	 * 			exception to embed
	 * @return the inner CoreException
	 */
	public static CoreException embedException(Throwable exception) {
		// Falls back to getMessage when the localized message is null. Both can be null, and then
		// a null message is passed on.
		String message =exception.getLocalizedMessage();
		if (message ==null){
			message = exception.getMessage();
		}
		return embedException(message, exception);
	}
	
	/**
	 * Returns a new instance of IStatus with the severity ERROR
	 * @param msg message
	 * @param exception exception to embed
	 * @return the new instance
	 */
	public static IStatus getStatus(String msg,
			Throwable exception) {
		// Every status built here has ERROR severity and this plugin's ID.
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, exception);

	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getNonTranslatableResourceBundle()
	 */
	@Override
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded once and cached in a static field. If two first calls run at the same time, each
		// may load the bundle, and the last assignment is kept.
		if (msgNonTranslatableResourceBundle != null) {
			return msgNonTranslatableResourceBundle;
		}
		// ResourceBundle.getBundle throws MissingResourceException when the base name cannot be
		// found, and in that case nothing is cached.
		return setNonTranslatableResourceBundle(ResourceBundle.getBundle("WebGuiTestgenNonTranslatable")); //$NON-NLS-1$
	}

	/**
	 * @param bundle 
	 * Sets the non-translatable resource bundle
	 * @return the non-translatable resource bundle
	 */
	private static ResourceBundle setNonTranslatableResourceBundle(ResourceBundle bundle) {
		return msgNonTranslatableResourceBundle = bundle;
	}

	
	/**
	 * @param bundle 
	 * Sets the translatable resource bundle
	 * @return the translatable resource bundle
	 */
	private static ResourceBundle setTranslatableResourceBundle(ResourceBundle bundle) {
		return msgTranslatableResourceBundle = bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getTranslatableResourceBundle()
	 */
	@Override
	public ResourceBundle getTranslatableResourceBundle() {
		// Same lazy caching as the non-translatable bundle, with the same behaviour on concurrent
		// first calls.
		if (msgTranslatableResourceBundle != null) {
			return msgTranslatableResourceBundle;
		}
		return setTranslatableResourceBundle(ResourceBundle.getBundle("WebGuiTestgenTranslatable")); //$NON-NLS-1$
	
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getBundle()
	 */
	@Override
	public Bundle getBundle() {
		// context is null before start and after stop, and this line then throws a
		// NullPointerException.
		return context.getBundle();
	}
	

}
