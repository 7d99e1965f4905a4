package com.ibm.rational.test.lt.execution.stats.core.extensibility;

import com.ibm.rational.test.lt.execution.stats.core.util.ITranslatedResource;

/**
 * The translated resources of the analytics web application: its message bundles and its counter
 * definitions' labels, by name.
 */
public interface IWebApplicationPackage {
	/** null when there is no such bundle */
	ITranslatedResource findResource(String name);

	/** null when there are no such definitions */
	ITranslatedResource findDefinitionsResource(String name);
}
