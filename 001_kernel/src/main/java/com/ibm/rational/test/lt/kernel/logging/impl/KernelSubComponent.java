/*
 * Fixed identity strings and lazily loaded resource bundles describing the kernel to the PD
 * execution log; History passes INSTANCE as the subcomponent in its PD log calls.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class KernelSubComponent implements ILTExecutionSubComponent {
	public static KernelSubComponent INSTANCE = new KernelSubComponent();
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;

	private KernelSubComponent(){
		// private constructor for Singleton only
	}

	@Override
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded on first call; a missing bundle leaves the field null, so each later call repeats
		// the lookup and returns null again while it stays missing.
		if(nonTranslatableResourceBundle == null){
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("KernelNonTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	@Override
	public ResourceBundle getTranslatableResourceBundle() {
		// Same lazy lookup as the non-translatable bundle, retried on every call while missing.
		if(translatableResourceBundle == null){
			try {
				translatableResourceBundle = ResourceBundle.getBundle("KernelTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	@Override
	public String getApplication() {
		return null;
	}

	@Override
	public String getComponent() {
		return "Performance Test Type"; //$NON-NLS-1$
	}

	@Override
	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	@Override
	public String getComponentType() {
		return "Hyades Data Collection Engine Application"; //$NON-NLS-1$
	}

	@Override
	public String getSubComponent() {
		return "com.ibm.rational.test.lt.kernel_6.1.0"; //$NON-NLS-1$
	}

}
