package com.ibm.rational.test.lt.execution.stats.core.export;

/**
 * The names of the files of a split export: the session's name, the agent's when per agent, the
 * part's number, the extension.
 */
public class ExportedFilenamePattern {
	public String getFilename(String session, String agent, int index, String extension) {
		StringBuilder sb = new StringBuilder(session);
		if (agent != null)
			sb.append('_').append(agent);
		if (index > 0)
			sb.append('_').append(index);
		return sb.append(extension).toString();
	}
}
