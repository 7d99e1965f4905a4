package com.ibm.rational.test.lt.logviewer.forms.extensions.provisional;

import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

/**
 * Implementations of this interface are responsible for providing the VerdictCategory groups to the log viewer.
 * This can be extended to provide the logic for collectors that don't load all verdicts on startup.
 */
public interface IVerdictCategoryProvider {
	
	/**
	 * Categorize verdicts list.
	 */
	public VerdictCategory[] getVerdictCategories(List<TPFVerdictEvent> allVerdictEvents);

	/**
	 * Categorize verdicts list using the given traversal.
	 */
	public VerdictCategory[] getVerdictCategories(ITestLogVerdictTraversal traversal);
	
	/**
	 * Resolve the default verdict category of the following priority: Error, Fail, Inconclusive, Pass. IF none
	 * of these is found (i.e. categories==null or all categories are empty), then null should be returned.
	 */
	public VerdictCategory getDefaultCategory(VerdictCategory[] categories);
}
