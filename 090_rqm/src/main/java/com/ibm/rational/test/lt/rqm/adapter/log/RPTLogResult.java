/*
 * Carries the outcome of a run as an AbstractLogResult, adding public setters that assign the
 * inherited result fields directly, plus a free-text message and requirements information. A new
 * result starts with UNKNOWN status, which a caller or subclass replaces; for example,
 * ProblemLogResult sets ERROR in its own constructor. toString gathers the message, status,
 * attachment ids and custom properties into multi-line text.
 */
package com.ibm.rational.test.lt.rqm.adapter.log;

import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rqm.adapter.library.data.AbstractLogResult;
import com.ibm.rqm.adapter.library.data.CustomProperty;
import com.ibm.rqm.adapter.library.data.ILogEvent;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;

/**
 * Log result that carries RPT result information in a format RQM understands.
 * Adds setters for the inherited result fields, an RPT message and
 * requirements information.
 *
 */
public class RPTLogResult extends AbstractLogResult  implements RPTAdapterConstants 
{
	
	/**
	 * The message to be added to the results.
	 */
	private String rptMessage = ""; //$NON-NLS-1$
	
	/**
	 * Stays null until setRequirementsInfo is called, and the getter returns it as stored, so
	 * callers must allow for null.
	 */
	private RPTLogRequirementsInfo requirementsInfo = null;
	
	public RPTLogResult() {
		status = ResultStateEnum.UNKNOWN;
	}

	/**
	 * A message set to null reads back as the empty string, so this version never returns null;
	 * ProblemLogResult overrides it with its formatted error text.
	 */
	public String getRPTMessage() {
		if (rptMessage == null) {
			return ""; //$NON-NLS-1$
		} else {
			return rptMessage;
		}
	}

	
	public void setRPTMessage(String msg) {
		rptMessage = msg;
	}
	
	public void setBuildId(String buildId){
		this.buildId = buildId;
	}
	
	public void setCustomProperties(CustomProperty[] customProperties){
		this.customProperties = customProperties;
	}
	
	public void setDefectLinks(String[] defectLinks){
		this.defectLinks = defectLinks;
	}
	
	public void setEWILink(String link){
		this.eWILink = link;
	}
	
	/**
	 * Times are stored as given, with no check that the end time falls after the start time.
	 */
	public void setEndTime(long endTime){
		this.endTime = endTime;
	}
	
	public void setStartTime(long startTime){
		this.startTime = startTime;
	}
	
	/**
	 * The caller's array reference is kept without copying, so later changes to that array show
	 * through this result.
	 */
	public void setLogEvents(ILogEvent[] logEvents){
		this.logEvents = logEvents;
	}
	
	public void setMachine(String machine){
		this.machine = machine;
	}
	
	/**
	 * Point counts are stored as given; nothing checks that they are non-negative or that they add
	 * up to the attempted total.
	 */
	public void setPointsAttempted(int pointsAttempted){
		this.pointsAttempted = pointsAttempted;
	}

	public void setPointsBlocked(int pointsBlocked){
		this.pointsBlocked = pointsBlocked;
	}
	
	public void setPointsFailed(int pointsFailed){
		this.pointsFailed = pointsFailed;
	}
	
	public void setPointsInconclusive(int pointsInconclusive){
		this.pointsInconclusive = pointsInconclusive;
	}
	
	public void setPointsPassed(int pointsPassed){
		this.pointsPassed = pointsPassed;
	}
	
	public void setStatus(ResultStateEnum status){
		this.status = status;
	}
	
	public void setTestCaseLink(String testCaseLink){
		this.testCaseLink = testCaseLink;
	}

	public void setTestScriptLink(String testScriptLink){
		this.testScriptLink = testScriptLink;
	}

	public RPTLogRequirementsInfo getRequirementsInfo() {
		return this.requirementsInfo;
	}

	public void setRequirementsInfo(RPTLogRequirementsInfo requirementsInfo) {
		this.requirementsInfo = requirementsInfo;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		// Uses the platform line separator, for example "\r\n" on Windows and "\n" elsewhere.
		String NEW_LINE = System.getProperty("line.separator"); //$NON-NLS-1$

		result.append("RPTLogResult ( " + NEW_LINE); //$NON-NLS-1$
		// Calls the getter rather than reading the field, so a subclass override such as
		// ProblemLogResult's formatted error message appears here.
		result.append(" rptMessage = " + this.getRPTMessage() + NEW_LINE); //$NON-NLS-1$
		result.append(" status = " + this.status + NEW_LINE); //$NON-NLS-1$
		result.append(" attachmentIds = " + this.getAttachmentIds() + NEW_LINE); //$NON-NLS-1$
		
		// Properties are skipped when the array is null; otherwise each one adds a line such as "
		// customProperty - name: X, value: Y".
		CustomProperty[] cProperties = this.getCustomProperties();		
		if(cProperties != null){
			for (CustomProperty prop : cProperties) {
				result.append(" customProperty - name: " + prop.getPropertyName() + ", value: " + prop.getPropertyValue() + NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// The closing parenthesis is appended with no trailing line separator.
		result.append( ")" ); //$NON-NLS-1$

		return result.toString();
	}
}
