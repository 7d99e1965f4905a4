package com.ibm.rational.test.lt.licensing;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * The main plugin class to be used in the desktop.
 */
public class LicensingPlugin extends AbstractUIPlugin implements ILTPlugin {
	//The shared instance.
	private static LicensingPlugin plugin = new LicensingPlugin();
	
	private ResourceBundle translatableResourceBundle ;
	private ResourceBundle nonTranslatableResourceBundle ;

	public static final String PREF_HOSTNAME = "RPTLic_Pref_Host"; //$NON-NLS-1$
	public static final String PREF_PORT = "RPTLic_Pref_Port"; //$NON-NLS-1$

	/**
	 * The constructor.
	 */
	public LicensingPlugin() {
		// The static field starts with an eagerly built instance. Every later construction, such
		// as the one the platform makes, replaces it, so getDefault returns the most recently
		// constructed plugin.
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	static public LicensingPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the non-translatable resource bundle, or null if not
	 * found.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded lazily. When the bundle is missing the field stays null, so every later call
		// tries the lookup again.
		if (nonTranslatableResourceBundle == null)
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("LicensingNonTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				nonTranslatableResourceBundle = null;
			}
		return nonTranslatableResourceBundle;
	}
	
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null)
			try {
				translatableResourceBundle = ResourceBundle.getBundle("LicensingTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		return translatableResourceBundle;
	}

	/**
	 * Gets a translated string from the translatable resource.
	 * @param key The resource key.
	 * @return The string, or "!"+key+"!" if not found.
	 */
	public String getTranslatedString(String key) {
		try {
			// A null bundle raises NullPointerException, and it is caught here along with
			// MissingResourceException. Key "abc" then yields "!abc!".
			return getTranslatableResourceBundle().getString(key);
		} catch (Exception e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Gets a non-translated string from the non-translatable resource.
	 * @param key The resource key.
	 * @return The string, or "!"+key+"!" if not found.
	 */
	public String getString(String key) {
		try {
			// Same fallback as getTranslatedString, but read from the non-translatable bundle.
			return getNonTranslatableResourceBundle().getString(key);
		} catch (Exception e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Checks if the running version of LT is SIP tester
	 * @return boolean
	 */
	public static boolean isSIPTesterProduct()
	{
		// Matches on the id attribute of productInformation extensions, and elements with no id
		// are skipped. The two methods below run the same scan with a different id.
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.cic.licensing.itlm.productInformation"); //$NON-NLS-1$
		for (int i = 0; i < elements.length; i++) {
			String id = elements[i].getAttribute("id"); //$NON-NLS-1$
			if (id != null && id.equals("com.ibm.rational.sip.tester.extension")) //$NON-NLS-1$
			{return true;} 
		}
		return false;
	}	

	/**
	 * Checks if the running version of LT is SOA tester
	 * @return boolean
	 */
	public static boolean isSOATesterProduct()
	{
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.cic.licensing.itlm.productInformation"); //$NON-NLS-1$
		for (int i = 0; i < elements.length; i++) {
			String id = elements[i].getAttribute("id"); //$NON-NLS-1$
			if (id != null && id.equals("com.ibm.rational.service.tester")) //$NON-NLS-1$
			{return true;} 
		}
		return false;
	}

	/**
	 * Checks if the running version of LT is RPT
	 * @return boolean
	 */
	public static boolean isRPTProduct()
	{
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.cic.licensing.itlm.productInformation"); //$NON-NLS-1$
		for (int i = 0; i < elements.length; i++) {
			String id = elements[i].getAttribute("id"); //$NON-NLS-1$
			if (id != null && id.equals("com.ibm.rational.performance.tester")) //$NON-NLS-1$
			{return true;} 
		}
		return false;
	}

	/**
	 * Checks if the executing code is being run from within the ITCAM product
	 * 
	 * @return false = we're running OUTSIDE of the ITCAM product,
	 * 		   true = we're running INSIDE the ITCAM product
	 */
	public static boolean isITCAMProduct()
	{
		// The bundle only has to be installed. Its state is not examined.
		Bundle bundle = Platform.getBundle("com.ibm.tivoli.rpt.sdk.transperf.eclipse.rpt");  //$NON-NLS-1$
		if (bundle != null)
		{
			return true;
		}
		return false;
	}
}
