package com.ibm.ast.ws.jaxws.emitter.util;

import java.io.File;
import java.util.List;

/**
 * Keeps a tool's command line under Windows' length limit by making the class path's entries
 * relative to their common folder, which the tool then runs in.
 */
public final class WsToolsPathShortenUtil {

	private WsToolsPathShortenUtil() {
	}

	/** The length of the command line that the arguments make, one space between each two. */
	public static int calculateArgsLength(List<String> args) {
		int length = 0;
		for (String arg : args) {
			length += arg.length() + 1;
		}
		return Math.max(0, length - 1);
	}

	/**
	 * Rewrites the value after "-cp" relative to the entries' common folder and returns that folder;
	 * returns the install folder, with the arguments unchanged, when there is none.
	 */
	public static String shortenClassPathArgsOnWindows(List<String> args, File installDir) {
		int cp = args.indexOf("-cp"); //$NON-NLS-1$
		if (cp < 0 || cp + 1 >= args.size()) {
			return installDir.getPath();
		}
		String[] entries = args.get(cp + 1).split(File.pathSeparator);
		String common = new File(entries[0]).getParent();
		for (String entry : entries) {
			while (common != null && !entry.startsWith(common + File.separator)) {
				common = new File(common).getParent();
			}
		}
		if (common == null) {
			return installDir.getPath();
		}
		StringBuilder shortened = new StringBuilder();
		for (String entry : entries) {
			if (shortened.length() > 0) {
				shortened.append(File.pathSeparator);
			}
			shortened.append(entry.substring(common.length() + 1));
		}
		args.set(cp + 1, shortened.toString());
		return common;
	}
}
