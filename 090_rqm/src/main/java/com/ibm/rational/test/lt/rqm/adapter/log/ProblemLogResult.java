package com.ibm.rational.test.lt.rqm.adapter.log;

import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rqm.adapter.library.data.ILogResult;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;

/**
 * This class is handy for generating results for error conditions. It keeps the error
 * reason for the message and sets the result to ERROR status.
 *
 */
public class ProblemLogResult extends RPTLogResult {

	/**
	 * These shared error results are built once at class load, and the same instances are handed
	 * to every caller.
	 */
	public static ILogResult NEVER_LAUNCHED_RESULT = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.Unexpected")); //$NON-NLS-1$
	public static ILogResult BUSY_RESULT = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.BusyRunningTest")); //$NON-NLS-1$
	public static ILogResult PARSE_RUNTEST_ARGUMENTS = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.ParseError")); //$NON-NLS-1$
	
	/**
	 * Text message describing the reason.
	 */
	String errorReason;
	public ProblemLogResult(String errorReason) {
		status = ResultStateEnum.ERROR;
		// The reason is JSON-escaped once on construction, so callers pass raw text.
		this.errorReason =AdapterPlugin.escapeJSON(errorReason);
		
	}
	@Override
	public String getRPTMessage() {
		// The escaped reason is wrapped in the script execution error message, replacing the plain
		// RPT message.
		return AdapterPlugin.getResourceString("AdapterError.ScriptExecutionError", new String[]{errorReason}); //$NON-NLS-1$
	}
	
}
