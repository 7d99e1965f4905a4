package com.ibm.rational.test.rpt.perspective;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
*
*	The entry point for the Performance Test plugin.
*
*/
public class RptPerspectivePlugin extends AbstractUIPlugin
{
	private static RptPerspectivePlugin plugin=null;

	/**
	 * The bundle for Performance Test plugin's property file.
	*/
	private ResourceBundle propertiesBundle = null;

    public RptPerspectivePlugin()
	{
		super();

		// The constructor records the instance that getDefault returns, so getDefault gives null
		// until the platform has created this plugin.
		plugin = this;
 	}

	/**
	 * Called when the plugin is started. Initializes bundles.
	 * @param context
	 * @throws Exception
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);

		initializePlugin();

		// Force proper licensing.
		LTCorePlugin.requestLicense(this);
	}


	/**
	 * Called to initialize ResourceBundles.
	 */
	protected void initializePlugin()
	{
		try
		{
			// If the bundle cannot be loaded, it stays null. getPluginPropertyString then returns
			// null instead of throwing.
			propertiesBundle = Platform.getResourceBundle(getBundle());
		}
		catch(Exception exception)
		{
			propertiesBundle = null;
		}
	}

    public static RptPerspectivePlugin getDefault()
    {
    	return plugin;
    }

 	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
	}


	/**
	 * Returns the value for a given property key from the
	 * plugin's property file.
	 * @param strKey - The key being queried.
	 */
	public String getPluginPropertyString(String strKey)
	{
		//Default to null if there is no key or no property bundle.
		String strValue = null;

		if(strKey != null && propertiesBundle != null)
		{
			// ResourceBundle.getString throws MissingResourceException for an unknown key; only a
			// null key or null bundle yields null.
			strValue = propertiesBundle.getString(strKey);
		}

		return strValue;
	}


	public static String getID()
	{
		// Fails with a NullPointerException if called before the plugin instance exists.
		return getDefault().getBundle().getSymbolicName();
	}
}
