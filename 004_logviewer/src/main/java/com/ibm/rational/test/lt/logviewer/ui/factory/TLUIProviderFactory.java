package com.ibm.rational.test.lt.logviewer.ui.factory;

import com.ibm.rational.test.lt.logviewer.forms.base.TLUIProvider;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * This class is a simple [factory] class used to obtain any impl of TLUIProvider. This class
 * searches for any implementations of the 'com.ibm.rational.test.lt.logviewer.tlsummaryui'
 * extension point and creates an ArrayList of instances of these extensions.
 */
public class TLUIProviderFactory {

	public static String TLUI_EXTENSION_ID = "com.ibm.rational.test.lt.logviewer.tlsummaryui"; //$NON-NLS-1$
	
	/**
	 * Returns all TLUIProviders registered for the extension point. Providers are returned
	 * regardless of the position specified.
	 * @param position position to search for
	 * @return list of TLUIProviders
	 */
	public static ArrayList<TLUIProvider> getProviders(String position) {
		// returned list of plugins we will use to render UI.
		ArrayList<TLUIProvider> list = new ArrayList<TLUIProvider>();
		// so, we will cycle through all IConfiguationElements that have our extension id
		IConfigurationElement[] reportElements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(TLUI_EXTENSION_ID);
		
		// Each extension is created on its own, so a contribution that fails to load is skipped
		// and the rest still load.
		for (IConfigurationElement el : reportElements) {
			// from each configuration element, we will attempt to create an executable extension
			// that will instantiate our TLUIProvider. If this object is not of the correct type,
			// simply ignore it.
			try {
				Object o = el.createExecutableExtension("class"); //$NON-NLS-1$
				// Objects of any other type are dropped silently. Only a CoreException from
				// creation is printed.
				if( o instanceof TLUIProvider ) {
					// this is in the correct format, add it. Add regardless of position, since
					// we'll allow providers to alter their position as needed.
					list.add( (TLUIProvider)o );
				}
			} catch (CoreException e) {
				// if this fails, ignore this provider.
				e.printStackTrace();
			}
		}
		// A new list is built on every call, and it is empty rather than null when nothing is
		// registered.
		return list;
	}
}
