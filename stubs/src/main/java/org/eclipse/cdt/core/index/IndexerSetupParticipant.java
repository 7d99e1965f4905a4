/*
 * Stand-in for CDT's index (org.eclipse.cdt.core): told when a project's index is set up.
 */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICProject;

public abstract class IndexerSetupParticipant {

	public void onIndexerSetup(ICProject project) {
	}
}
