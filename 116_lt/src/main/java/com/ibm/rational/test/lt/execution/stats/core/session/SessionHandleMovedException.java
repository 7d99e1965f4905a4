package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.core.util.Path;

/**
 * The session asked for was moved: it is now at the new path (null: it is gone).
 */
public class SessionHandleMovedException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String oldPath;
	private final String newPath;

	public SessionHandleMovedException(Path oldPath, Path newPath) {
		super("Session " + oldPath + " moved to " + newPath); //$NON-NLS-1$ //$NON-NLS-2$
		this.oldPath = oldPath.toString();
		this.newPath = newPath == null ? null : newPath.toString();
	}

	public String getOldPath() {
		return oldPath;
	}

	public String getNewPath() {
		return newPath;
	}
}
