package com.ibm.rational.test.lt.execution.stats.core.export;

import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An export's output as files in a folder, a file a part, named by the pattern from the session's
 * name (and the report's and export type's), the agent and the part's number.
 */
public class SplitFileOutputStream implements ISplittableOutput {
	private final File folder;
	private final String name;
	private final boolean split;
	private final String extension;
	private final ExportedFilenamePattern pattern;

	public SplitFileOutputStream(IStatsReportEntry entry, IStatsSession session, File folder, String exportType, boolean split, String extension,
			ExportedFilenamePattern pattern) {
		this.folder = folder;
		String s = session.getShortId();
		this.name = (s.endsWith(".stats") ? s.substring(0, s.length() - 6) : s) + "_" + entry.getId() + "_" + exportType; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.split = split;
		this.extension = extension;
		this.pattern = pattern;
	}

	public OutputStream split(int index, String agent, OutputStream output) throws IOException {
		if (output != null)
			output.close();
		if (index == -1)
			return null;
		return new FileOutputStream(new File(folder, pattern.getFilename(name, agent, split ? index : 0, extension)));
	}
}
