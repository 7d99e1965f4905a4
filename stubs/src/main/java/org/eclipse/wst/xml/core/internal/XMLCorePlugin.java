/*
 * Stand-in for WST's XML core plug-in (org.eclipse.wst.xml.core, which Maven Central lacks). Its
 * default XML catalog chains to the system catalog and to the user's catalog, "user_catalog", whose
 * file is kept in the plug-in's folder of the workspace's metadata.
 */
package org.eclipse.wst.xml.core.internal;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.wst.xml.core.internal.catalog.provisional.ICatalog;
import org.eclipse.wst.xml.core.internal.catalog.provisional.INextCatalog;

public final class XMLCorePlugin {

	private static final String PLUGIN_ID = "org.eclipse.wst.xml.core";

	private static final XMLCorePlugin DEFAULT = new XMLCorePlugin();

	private ICatalog defaultCatalog;

	private XMLCorePlugin() {
	}

	public static XMLCorePlugin getDefault() {
		return DEFAULT;
	}

	public synchronized ICatalog getDefaultXMLCatalog() {
		if (defaultCatalog == null) {
			final ICatalog system = catalog("system_catalog", null);
			final ICatalog user = catalog("user_catalog", ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.append(".metadata/.plugins").append(PLUGIN_ID).append("user_catalog.xml").toFile().toURI().toString());
			defaultCatalog = catalog("default_catalog", null, system, user);
		}
		return defaultCatalog;
	}

	private static ICatalog catalog(final String id, final String location, ICatalog... next) {
		final INextCatalog[] nextCatalogs = new INextCatalog[next.length];
		for (int i = 0; i < next.length; i++) {
			final ICatalog referenced = next[i];
			nextCatalogs[i] = () -> referenced;
		}
		return new ICatalog() {
			public String getId() {
				return id;
			}

			public String getLocation() {
				return location;
			}

			public INextCatalog[] getNextCatalogs() {
				return nextCatalogs.clone();
			}
		};
	}
}
