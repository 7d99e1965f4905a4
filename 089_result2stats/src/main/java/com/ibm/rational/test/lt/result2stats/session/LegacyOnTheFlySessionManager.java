/*
 * Opens legacy results files as stats sessions, allowing at most one open session per file. A
 * caller asking for a file whose session is still open waits on the shared busy-file set until
 * that session's close calls fileClosed.
 */
package com.ibm.rational.test.lt.result2stats.session;

import com.ibm.rational.test.lt.execution.results.data.ModelFacadeFactory;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class LegacyOnTheFlySessionManager {

	public static final LegacyOnTheFlySessionManager INSTANCE = new LegacyOnTheFlySessionManager();

	private LegacyOnTheFlySessionManager() {}

	/**
	 * Guarded by its own monitor, which both loadStatsSession and fileClosed synchronize on.
	 */
	private Set<IFile> busyFiles = new HashSet<IFile>();


	public IStatsSession loadStatsSession(final IFile fileFacade) throws PersistenceException {

		// The facade load runs while this monitor is held, so concurrent loads of any file are
		// serialized.
		synchronized(busyFiles) {
			// Wait
			while (busyFiles.contains(fileFacade)) {
				try {
					// wait releases the monitor until fileClosed calls notifyAll; the loop
					// re-checks because another waiter may claim the file first.
					busyFiles.wait();
				} catch (InterruptedException e) {
					throw new PersistenceException("Operation cancelled.");
				}
			}
			busyFiles.add(fileFacade);

			try {

				final IStatModelFacadeInternal facade = (IStatModelFacadeInternal) ModelFacadeFactory.getInstance().getFacade(fileFacade);

				try {

					// The subclass ties releasing the file to session close, even if unloading the
					// facade throws.
					return new LegacyOnTheFlySession(facade, new HashSet<String>(facade.getProtocolList())) {

						@Override
						public void close() throws PersistenceException {
							try {
								super.close();
							} finally {
								LegacyOnTheFlySessionManager.this.fileClosed(fileFacade);
							}
						}
					};
				} catch (ModelFacadeException e) {
					facade.unload(false, false, null );
					throw e;
				}

			} catch (Throwable e) {
				// On any failure the file is freed again so later loads of it can proceed.
				busyFiles.remove(fileFacade);
				throw new PersistenceException(e);
			}
		}
	}


	protected void fileClosed(IFile fileFacade) {
		synchronized (busyFiles) {
			busyFiles.remove(fileFacade);
			busyFiles.notifyAll();
		}
	}

}
