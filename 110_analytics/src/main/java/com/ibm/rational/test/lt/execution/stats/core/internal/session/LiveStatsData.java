/*
 * Tracks the writers opened for a live session and runs the close callback when the data is closed
 * and has no writer left. Each writer writes a new file named after the session file plus the
 * current count of raw files, and its store context reports its closing through writerClosed. All
 * state is guarded by this object's monitor, and writerClosed notifies waiters so close(timeout)
 * can wait for writers to finish.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsStoreContext;
import com.ibm.rational.test.lt.execution.stats.file.internal.driver.StatsFileDriver;
import com.ibm.rational.test.lt.execution.stats.store.IPersistentStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The live data of a session: each writer writes its own file beside the session's
 * (&lt;name&gt;.stats.&lt;n&gt;.raw) through the kernel's file driver; the data closes once its
 * writers are closed.
 */
public class LiveStatsData implements ILiveStatsData {
	private final FileStatsSession session;
	private final Runnable onClose;
	private final Set<IWritableRawStatsStore> writers = new HashSet<IWritableRawStatsStore>();
	/**
	 * Set by close; from then on createWriter refuses new writers.
	 */
	private boolean closing;

	LiveStatsData(FileStatsSession session, Runnable onClose) {
		this.session = session;
		this.onClose = onClose;
	}

	public synchronized IWritableRawStatsStore createWriter(String host, String type, Map<String, String> tags, long timeOffset, boolean includeMetaData) throws PersistenceException {
		if (closing)
			throw new PersistenceException("The live data of " + session.getShortId() + " is closed"); //$NON-NLS-1$ //$NON-NLS-2$
		// The host is recorded as a source before the writer's file is created.
		session.addSource(host);
		// rawFiles counts the session file plus its writer files, so with run.stats and
		// run.stats.1.raw present the new file is run.stats.2.raw.
		final File f = new File(session.getFile().getPath() + "." + session.rawFiles().size() + ".raw"); //$NON-NLS-1$ //$NON-NLS-2$
		// A one-element array lets the context's callback refer to the store returned by the very
		// call the context is passed to.
		final IWritableRawStatsStore[] w = new IWritableRawStatsStore[1];
		w[0] = new StatsFileDriver().createRawStatsStore(new IStatsStoreContext() {
			public File getPersistenceHandle() {
				return f;
			}

			public void storeClosed(IPersistentStatsStore store) {
				writerClosed(w[0]);
			}
		}, false);
		writers.add(w[0]);
		return w[0];
	}

	private synchronized void writerClosed(IWritableRawStatsStore w) {
		writers.remove(w);
		notifyAll();
		// A writer that closes after close() and leaves none open runs the callback.
		if (closing && writers.isEmpty())
			onClose.run();
	}

	public synchronized void close() throws PersistenceException {
		closing = true;
		if (writers.isEmpty())
			onClose.run();
	}

	/**
	 * Waits in slices bounded by the remaining time, and wait releases the monitor so writerClosed
	 * can run. A timeout of 0 returns at once with the current state.
	 */
	public synchronized boolean close(long timeout) throws PersistenceException, InterruptedException {
		close();
		long end = System.currentTimeMillis() + timeout;
		while (!writers.isEmpty() && System.currentTimeMillis() < end)
			wait(Math.max(1, end - System.currentTimeMillis()));
		return writers.isEmpty();
	}

	/**
	 * A null timeout means no wait. Open writers are closed through a copy of the set, since each
	 * close calls writerClosed, which removes from writers. The result says whether all had closed
	 * within the timeout, not whether forcing succeeded.
	 */
	public boolean forceClose(Long timeout) throws PersistenceException, InterruptedException {
		boolean done = close(timeout == null ? 0 : timeout.longValue());
		if (!done) {
			for (IWritableRawStatsStore w : new HashSet<IWritableRawStatsStore>(writers))
				w.close();
		}
		return done;
	}
}
