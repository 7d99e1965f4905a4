package com.ibm.rational.test.lt.rqm.adapter.log;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.util.ResourceCache;

/**
 * Class to load and parse the TestLog information. 
 * 
 *
 */
@SuppressWarnings({"restriction","rawtypes"})
public class TestLogParser {
	
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin =  AdapterPlugin.getDefault();
	
	/**
	 * Create the test log results based on URI to the test log file within the
	 * workspace.
	 */
	public static RPTLogResult createTestLogResults(URI testLogUri) {
		RPTLogResult logResult = null;
		//Use the resource cache to resolve the Test Log *.log into a TPFLogModel.
		Resource resource = ResourceCache.getInstance().getSharedResource(testLogUri);
		
		// Parsing runs while the shared resource is held, so the model is fully read before
		// releaseSharedResource is called.
		logResult = createTestLogResults_ByResource(resource, testLogUri);
		ResourceCache.getInstance().releaseSharedResource(testLogUri);
		return logResult;
	}

	// Never returns null. A missing resource, a wrong number of top-level objects or a wrong
	// top-level type each yield a ProblemLogResult with ERROR status.
	private static RPTLogResult createTestLogResults_ByResource(Resource resource, URI testLogUri) {
		// the loaded test log must contain exactly one top level object.
		if (resource != null && resource.getContents().size() == 1) {
			EObject testLog = resource.getContents().get(0);

			// check the toplevel
			if (!(testLog instanceof TPFExecutionResult)) {
				// The log loaded, but its top object is not an execution result. This is logged
				// under the same message code as a log that failed to load.
				String errMsg = AdapterPlugin.getResourceString("AdapterError.TestLogInitialization", new String[]{testLogUri.toString()}); //$NON-NLS-1$
				adapterLog.log( adapterPlugin, "RPTX1036I_UNABLE_TO_LOAD_TESTLOG", 15, new String[]{testLogUri.toString()} ); //$NON-NLS-1$ 
				
				ProblemLogResult errorResult = new ProblemLogResult(errMsg);				
				return errorResult;
			}else{
				TPFExecutionResult fExecutionResult = null;
				fExecutionResult = (TPFExecutionResult) testLog;
				debugTestLogParser("Test Log loaded '" + testLogUri + "'");				 //$NON-NLS-1$ //$NON-NLS-2$
				RPTLogResult rptResult = new RPTLogResult();
				// Verdict values map to RQM states: 0 is inconclusive, 1 passed, 2 failed and 3
				// error.
				int overallVerdict = fExecutionResult.getVerdict().getValue();
				AdapterLogger.debugPrint("TestLogParser overallVerdict: " + overallVerdict); //$NON-NLS-1$
				switch (overallVerdict) {
				case 2:
					rptResult.setStatus(ResultStateEnum.FAILED);
					break;
				case 1:
					rptResult.setStatus(ResultStateEnum.PASSED);
					break;
				case 0:
					rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
					break;
				case 3:
					rptResult.setStatus(ResultStateEnum.ERROR);
					break;
				// Any other verdict is logged as a warning and treated as inconclusive rather than
				// failing the result.
				default:
					adapterLog.log( adapterPlugin, "RPTX1053W_UNRECOGNIZED_VERDICT", 15, new String[]{Integer.toString(overallVerdict)} );  //$NON-NLS-1$
					rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
					break;
				}
				return rptResult;
			}
		} else {
			// no resource or not exactly one top level object, return an error result
			String errMsg = AdapterPlugin.getResourceString("AdapterError.TestLogLoad", new String[]{testLogUri.toString()}); //$NON-NLS-1$
			adapterLog.log( adapterPlugin, "RPTX1036I_UNABLE_TO_LOAD_TESTLOG", 15, new String[]{testLogUri.toString()}); //$NON-NLS-1$
			ProblemLogResult errorResult = new ProblemLogResult(errMsg);
			return errorResult;
		}
	}

	// Read once at class load. Setting this system property to any value turns on extra test log
	// tracing.
	private static final boolean DEBUG_TESTLOG = System.getProperty("rptRqmAdapterTestLogDebug") != null; //$NON-NLS-1$

	private static void debugTestLogParser(String msg){
		if(DEBUG_TESTLOG)
			AdapterLogger.debugPrint(msg);
	}


}
