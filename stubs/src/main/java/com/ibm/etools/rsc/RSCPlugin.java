/*
 * Stand-in for the data tools' (a host's) relational schema center plug-in: its model factory, its
 * messages, saving a model resource and the workspace.
 */
package com.ibm.etools.rsc;

import com.ibm.etools.rdbschema.RDBSchemaFactory;

import java.util.Map;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.resource.ImageDescriptor;

public class RSCPlugin {

	private static final RSCPlugin plugin = new RSCPlugin();

	private static final Map<String, String> strings = Map.of("RSC_NEW_WIZARD_WINDOWTITLE_UI_", "New Table"); //$NON-NLS-1$ //$NON-NLS-2$

	private final RDBSchemaFactory factory = new RDBSchemaFactory();

	public static RSCPlugin getRSCPlugin() {
		return plugin;
	}

	public RDBSchemaFactory getRDBSchemaFactory() {
		return factory;
	}

	/** No images: the host's art is not here. */
	public ImageDescriptor getImageDescriptor(String key) {
		return null;
	}

	public static String getString(String key) {
		return strings.getOrDefault(key, key);
	}

	public static void save(Resource resource) throws Exception {
		resource.save(null);
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}
