// Stand-in for the integration server's communication library: starts a task of a test of the
// project, with its input and output tags and how much of its iterations it logs.
package com.zaldarex.comms.catalog;

import java.util.ArrayList;
import java.util.List;

public class StartInteractivePerformanceTest extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;

	public enum ControlType { SINGLE }

	public enum IterationLoggingLevel { ALL, ERRORS_AND_WARNINGS, ERRORS, NONE }

	private final String testResource;
	private final ControlType controlType;
	private final ArrayList<String> tagsIn;
	private final IterationLoggingLevel loggingLevel;
	private final ArrayList<String> tagsOut;
	private boolean ignoreTimedSectionErrors;
	private String unifiedReportParentId;

	public StartInteractivePerformanceTest(String correlationId, String testResource, ControlType controlType,
			List<String> tagsIn, IterationLoggingLevel loggingLevel, List<String> tagsOut) {
		super(correlationId);
		this.testResource = testResource;
		this.controlType = controlType;
		this.tagsIn = new ArrayList<>(tagsIn);
		this.loggingLevel = loggingLevel;
		this.tagsOut = new ArrayList<>(tagsOut);
	}

	public String getTestResource() { return testResource; }
	public ControlType getControlType() { return controlType; }
	public List<String> getTagsIn() { return tagsIn; }
	public IterationLoggingLevel getLoggingLevel() { return loggingLevel; }
	public List<String> getTagsOut() { return tagsOut; }
	public boolean isIgnoreTimedSectionErrors() { return ignoreTimedSectionErrors; }
	public void setIgnoreTimedSectionErrors(boolean ignore) { this.ignoreTimedSectionErrors = ignore; }
	public String getUnifiedReportParentId() { return unifiedReportParentId; }
	public void setUnifiedReportParentId(String id) { this.unifiedReportParentId = id; }
}
