package com.ibm.rational.test.lt.execution.results.fri.core;

import org.osgi.framework.Bundle;

/** A locator of the resources of one plug-in. */
public abstract class AbstractResourceLocator implements IResourceLocator {

	private final Bundle bundle;

	protected AbstractResourceLocator(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
