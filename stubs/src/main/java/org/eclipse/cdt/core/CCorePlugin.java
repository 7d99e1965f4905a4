/*
 * Stand-in for CDT's core plug-in (org.eclipse.cdt.core, which Maven Central lacks): the way to its C model.
 */
package org.eclipse.cdt.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.internal.core.index.ProjectIndex;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;

/**
 * A single instance and index manager serve all callers; the manager reports its indexer idle on
 * every call, unlike CDT's, which is busy while indexing runs.
 */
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

		public IIndex getIndex(ICProject project) throws CoreException {
			return new ProjectIndex(project);
		}
	};

	public static IIndexManager getIndexManager() {
		return INDEX_MANAGER;
	}

	/** Logs a problem in the platform's log. */
	public static void log(Throwable e) {
		org.eclipse.core.runtime.ILog log = org.eclipse.core.runtime.Platform.getLog(CCorePlugin.class);
		log.log(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}
}
