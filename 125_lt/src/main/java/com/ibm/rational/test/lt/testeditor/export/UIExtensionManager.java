/*
 * Singleton that, when the class loads, reads every registered element of the export UI provider
 * extension point, creates each element's class and groups the providers by their protocol
 * attribute. getUIProviders then looks up the list for one protocol.
 */
package com.ibm.rational.test.lt.testeditor.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class UIExtensionManager {
	
	public static final UIExtensionManager INSTANCE = new UIExtensionManager();  
	
	private UIExtensionManager() {
		IConfigurationElement [] elements = null;
		elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"com.ibm.rational.test.lt.execution.export.ExportTestLogUIProvider"); //$NON-NLS-1$
		if (elements == null ) return;

		for( IConfigurationElement element: elements ) {
			IExportTestUIProvider protocolUIProvider=null;
			String protocol=null;
			try {
				protocolUIProvider = (IExportTestUIProvider) element.createExecutableExtension("class"); //$NON-NLS-1$
				protocol = element.getAttribute("protocol");   //$NON-NLS-1$
			} catch (CoreException e) {
				// do nothing
			}
			// An element is skipped if creating it throws CoreException or if it has no protocol
			// attribute.
			if( protocolUIProvider!=null && protocol!=null ) {
				List<IExportTestUIProvider> providers = protocolUIProviders.get(protocol);
				if( providers == null ) {
					providers = new ArrayList<IExportTestUIProvider>();
					protocolUIProviders.put(protocol, providers);
				}
				providers.add(protocolUIProvider);				
			}
		}
	}
	
	public List<IExportTestUIProvider> getUIProviders( String protocol ) {
		List<IExportTestUIProvider> providers = protocolUIProviders.get(protocol);
		// An unknown protocol gets a new empty list, while a known one returns the stored list
		// itself.
		if (providers == null ) providers = new ArrayList<IExportTestUIProvider>();
		return providers;
	}
	
	/**
	 * Field initializers run before the constructor body whatever their textual position, so this
	 * map exists when the constructor fills it.
	 */
	private HashMap< String, List<IExportTestUIProvider> > protocolUIProviders = new HashMap<String, List<IExportTestUIProvider>>();

}
