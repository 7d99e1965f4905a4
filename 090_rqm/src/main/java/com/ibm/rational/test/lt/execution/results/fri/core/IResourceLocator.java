package com.ibm.rational.test.lt.execution.results.fri.core;

import java.net.URL;

/** Finds the resources (style sheets, images) that a protocol's part of a functional report uses. */
public interface IResourceLocator {

	/** The resource of that name and type, or null. */
	URL findResource(String file, int type);
}
