package com.ibm.rational.test.lt.execution.stats.core.discovery;

import com.ibm.rational.test.lt.execution.stats.core.session.SessionHandleMovedException;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;

/**
 * Where the sessions are kept, by path.
 */
public interface IResultsWorkspace {
	/** The handle of the session at that path, or null when there is none. */
	Object getSessionHandle(Path path) throws SessionHandleMovedException;

	/** The handle where a session of that path would be created, or null when none can be. */
	Object getPotentialSessionHandle(Path path);

	/** The folder at that path (the empty path: the root), or null. */
	IResultsFolder<IResult> getResultsFolder(Path path);

	/** The folder at that path, its items the tests of its sessions, or null. */
	IResultsFolder<IResultTest> getTestsFolder(Path path);

	/** The test at that path (its folder, then its name), or null. */
	IResultTest getTest(Path path);

	boolean canDelete(Object sessionHandle);

	/** Told before a session is created at that handle (its folder is made). */
	void aboutToCreate(Object sessionHandle);
}
