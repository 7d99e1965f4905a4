package com.ibm.rational.test.lt.requirements;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Provides the requirement candidates of the first statistics model: the configuration elements
 * that hold requirement declarations, by the counter path that they are on.
 */
public interface IRequirementsProvider {

	HashMap<String, ArrayList<IConfigurationElement>> getRequirementParents();

	/** The name of a counter as the reports show it. */
	String localizeCounterName(String counterName);
}
