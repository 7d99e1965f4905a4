/*
 * Eclipse plug-in activator that stores the framework-built instance in a static field for
 * getDefault, and loads two resource bundles lazily on first request. start and stop only delegate
 * to the superclass.
 */
package com.ibm.rational.test.rtw.perfecto.models.behavior;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PerfectoModelsActivator extends AbstractUIPlugin implements ILTPlugin {

	public final static String PLUGIN_ID = "com.ibm.rational.test.rtw.perfecto.models.behavior";
	
	// The shared instance
	public static PerfectoModelsActivator INSTANCE;
	
	private static String PERFECTO_MODEL_NON_TRANSLATABLE = "PerfectoModelNonTranslatable";           //$NON-NLS-1$
	private static String PERFECTO_MODEL_TRANSLATABLE = "PerfectoModelTranslatable";                   //$NON-NLS-1$

	
	private ResourceBundle perfectoModelTranslatable;

	private ResourceBundle perfectoModelNonTranslatable;


	/**
	 * The constructor
	 */
	public PerfectoModelsActivator() {
		super();
		// getDefault returns null until the framework constructs the activator; a later
		// construction replaces this reference.
		INSTANCE = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	public static PerfectoModelsActivator getDefault() {
		return INSTANCE;
	}
	
	public ResourceBundle getTranslatableResourceBundle() {
		if (perfectoModelTranslatable == null) {
			// Loaded on the first call and then cached. If no bundle with this base name exists,
			// ResourceBundle.getBundle throws MissingResourceException and the field stays null,
			// so the next call tries again.
			perfectoModelTranslatable = ResourceBundle.getBundle(PERFECTO_MODEL_TRANSLATABLE);
		} 
		return perfectoModelTranslatable;
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (perfectoModelNonTranslatable == null) {
			// Same lazy caching as the translatable bundle, keyed by the other base name.
			perfectoModelNonTranslatable = ResourceBundle.getBundle(PERFECTO_MODEL_NON_TRANSLATABLE);
		} 
		return perfectoModelNonTranslatable;
	}


}
