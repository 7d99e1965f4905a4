/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the indexer of the projects. The stand-in's C model reads each file when it is asked, so there is no indexer that works in the background: it is always idle, and a participant is told of a project's setup when it asks for it (requestSetup). A project's index reads its C files when it is asked for.
 */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.CoreException;

public interface IIndexManager {

	boolean isIndexerIdle();

	void addIndexerSetupParticipant(IndexerSetupParticipant participant);

	void removeIndexerSetupParticipant(IndexerSetupParticipant participant);

	/** Tells the participants that the project's index is set up. */
	void requestSetup(ICProject project);

	/** The index of the project's C and C++ files. */
	IIndex getIndex(ICProject project) throws CoreException;
}
