/*
 * The core plugin's single logging subcomponent, reached through INSTANCE because the constructor
 * is private. It looks up its two resource bundles by base name the first time each is requested
 * and caches them. It returns fixed identification strings and reports the core plugin's OSGi
 * bundle.
 */
package com.ibm.rational.test.lt.core.logging;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.osgi.framework.Bundle;

public class LTCoreSubComponent implements ILTExecutionSubComponent, ILTPlugin {
	/** Singleton */
	public static LTCoreSubComponent INSTANCE = new LTCoreSubComponent();
	
	/**
	 * Each stays null until first requested. A failed lookup leaves it null, so the next call
	 * tries the lookup again.
	 */
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	
	/**
	 * Private constructor
	 */
	private LTCoreSubComponent() {
	}	

	/**
	 * @see com.ibm.rational.test.lt.core.logging.ILTSubComponent#getNonTranslatableResourceBundle()
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null) { 
			try {
			 // The lookup uses the default locale. When no bundle is found, callers receive null
			 // instead of an exception.
			 nonTranslatableResourceBundle = ResourceBundle.getBundle("LTCoreNonTranslatable"); //$NON-NLS-1$
			}catch(MissingResourceException me) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/**
	 * @see com.ibm.rational.test.lt.core.logging.ILTSubComponent#getTranslatableResourceBundle()
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) { 
			try {
			 translatableResourceBundle = ResourceBundle.getBundle("LTCoreTranslatable"); //$NON-NLS-1$
			}catch(MissingResourceException me) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	public String	getApplication() { 
		return "IBM Rational Performance Test#6.1"; //$NON-NLS-1$ 
	};	
	public String	getComponent() { 
		return "com.ibm.rational.test.lt";  //$NON-NLS-1$
	}; 
	public String	getComponentIdType() { 
		return "Application"; //$NON-NLS-1$ 
	}; 
	public String	getComponentType() { 
		return "Eclipse Plugins"; //$NON-NLS-1$ 
	};
	public String	getSubComponent() { 
		return "core_6.1.0"; //$NON-NLS-1$ 
	};

	/**
	 * Delegates to the core plugin's shared instance each time and does not store the bundle here.
	 */
	public Bundle getBundle() {
		return LTCorePlugin.getDefault().getBundle();
	}	
}
