package com.ibm.rational.test.lt.execution.stats.core.workspace;

import com.hcl.test.qs.resultsregistry.ResultVerdict;
import com.ibm.rational.test.lt.execution.stats.ui.util.TestLogOpener;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;

/**
 * Finds the results of runs in the workspace.
 */
public class TestResultsNavigation {

	/**
	 * @return the result of the run whose statistics are in the file: its verdict is that of the
	 *         run's test log, inconclusive when there is no file, no test log or no verdict in it
	 */
	public static IExecutionResult getResult(IFile results) {
		ResultVerdict verdict = ResultVerdict.INCONCLUSIVE;
		URI log = results == null ? null : new TestLogOpener(results).getTestLogURI();
		if (log != null) {
			Resource resource = new ResourceSetImpl().getResource(log, true);
			TPFVerdict v = resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof TPFExecutionResult) ? null
					: ((TPFExecutionResult) resource.getContents().get(0)).getVerdict();
			if (v == TPFVerdict.PASS_LITERAL)
				verdict = ResultVerdict.PASS;
			else if (v == TPFVerdict.FAIL_LITERAL)
				verdict = ResultVerdict.FAIL;
			else if (v == TPFVerdict.ERROR_LITERAL)
				verdict = ResultVerdict.ERROR;
			resource.unload();
		}
		final ResultVerdict resultVerdict = verdict;
		return () -> resultVerdict;
	}
}
