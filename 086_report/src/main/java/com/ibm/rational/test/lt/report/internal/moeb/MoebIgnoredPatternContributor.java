/*
 * Supplies the SCM ignore patterns for a project. The list holds "*.xmoebreport" only when the
 * project has the com.ibm.rational.test.lt.core.RPTNature nature, and is empty otherwise.
 */
package com.ibm.rational.test.lt.report.internal.moeb;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.scm.IIgnoredScmPatternsContributor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class MoebIgnoredPatternContributor implements IIgnoredScmPatternsContributor {

	@Override
	public Collection<String> getIgnoredPatterns(IProject project) {
		List<String> ret = new ArrayList<>();
		try {
			if (project.hasNature("com.ibm.rational.test.lt.core.RPTNature")) {
				ret.add("*.xmoebreport");
			}
		} catch (CoreException e) {
			// A failed nature check is logged and not rethrown, so the caller gets an empty list
			// rather than null.
			LTCorePlugin.logError("Unexpected Core Exception while testing against RPT nature", e);
		}
		return ret;
	}

}
