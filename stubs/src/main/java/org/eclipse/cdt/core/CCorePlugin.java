/*
 * Stand-in for CDT's core plug-in (org.eclipse.cdt.core, which Maven Central lacks): the way to its C model.
 */
package org.eclipse.cdt.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;

public class CCorePlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core";

	private static final CCorePlugin DEFAULT = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	private static final IIndexManager INDEX_MANAGER = new IIndexManager() {

		private final List<IndexerSetupParticipant> participants = new CopyOnWriteArrayList<IndexerSetupParticipant>();

		public boolean isIndexerIdle() {
			return true;
		}

		public void addIndexerSetupParticipant(IndexerSetupParticipant participant) {
			participants.add(participant);
		}

		public void removeIndexerSetupParticipant(IndexerSetupParticipant participant) {
			participants.remove(participant);
		}

		public void requestSetup(ICProject project) {
			for (IndexerSetupParticipant participant : participants) participant.onIndexerSetup(project);
		}
	};

	public static IIndexManager getIndexManager() {
		return INDEX_MANAGER;
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}
}
