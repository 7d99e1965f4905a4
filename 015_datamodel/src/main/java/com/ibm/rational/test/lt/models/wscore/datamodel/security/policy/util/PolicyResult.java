package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import java.util.logging.Level;

/**
 * The answer of a policy check: whether it found something to report, how grave, and what.
 */
public class PolicyResult {

	private final boolean result;
	private final Level level;
	private final String comments;

	public PolicyResult(boolean result, Level level, String comments) {
		this.result = result;
		this.level = level;
		this.comments = comments;
	}

	public boolean getResult() {
		return result;
	}

	public Level getLevel() {
		return level;
	}

	public String getComments() {
		return comments;
	}
}
