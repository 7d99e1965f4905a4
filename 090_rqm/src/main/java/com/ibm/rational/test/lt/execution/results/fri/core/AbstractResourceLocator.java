package com.ibm.rational.test.lt.execution.results.fri.core;

import java.net.URL;
import java.util.Map;

import org.eclipse.birt.report.model.api.ModuleHandle;
import org.osgi.framework.Bundle;

/**
 * A locator of the resources of one plug-in, for the functional report and for the report engine
 * (BIRT's locator: a module's resource of that name and type).
 */
public abstract class AbstractResourceLocator implements IResourceLocator, org.eclipse.birt.report.model.api.IResourceLocator {

	private final Bundle bundle;

	protected AbstractResourceLocator(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	/** None, unless the locator finds one. */
	public URL findResource(String file, int type) {
		return null;
	}

	/** The resource of that name and type, whatever the module. */
	public URL findResource(ModuleHandle module, String file, int type) {
		return findResource(file, type);
	}

	public URL findResource(ModuleHandle module, String file, int type, Map appContext) {
		return findResource(module, file, type);
	}
}
