// Stand-in for the Hyades/TPTP save manager: saves, at a fixed interval, the execution histories
// that running tests are writing, so that a long run's log is on disk before it ends.
package org.eclipse.hyades.models.common.util;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class SaveManager {
	private static final SaveManager INSTANCE = new SaveManager();

	private final Set<Runnable> savers = new CopyOnWriteArraySet<Runnable>();

	private Timer timer;

	public static SaveManager getInstance() {
		return INSTANCE;
	}

	/** Saves the registered histories every interval (milliseconds); an interval of 0 or less saves none until they end. */
	public synchronized void start(long interval) {
		if (timer != null || interval <= 0)
			return;
		timer = new Timer("Execution history saver", true); //$NON-NLS-1$
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				for (Runnable saver : savers)
					saver.run();
			}
		}, interval, interval);
	}

	/** A history that a run writes, saved by the saver given, until it is removed. */
	public void addResource(Runnable saver) {
		savers.add(saver);
	}

	public void removeResource(Runnable saver) {
		savers.remove(saver);
	}
}
