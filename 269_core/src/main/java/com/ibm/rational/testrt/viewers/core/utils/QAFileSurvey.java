/*
 * Polls files every 500 ms on one shared timer thread and reports changes to subclasses through
 * fileModified. Each poll checks the file's existence, then its length, then its modification time
 * against the last snapshot; the first difference raises one event and updates the snapshot. start
 * adds the instance to a shared list and creates the timer if there is none, and stop removes the
 * instance and cancels the timer once the list is empty. The timer task copies the list under the
 * class lock and then surveys outside the lock, so callbacks run on the timer thread.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class QAFileSurvey {
	public static class Event {
		public QAFileSurvey file;
		public int type;

		public Event(QAFileSurvey f, int t) {
			file = f;
			type = t;
		}
	}

	public static final int E_APPEAR = 1;
	public static final int E_DISAPPEAR = 2;
	public static final int E_GROW = 3;
	public static final int E_SHRINK = 4;

	private String file_name;
	private boolean suspended;
	private boolean exist;
	private long length;
	private long last_modified;
	private static Timer timer;
	private static ArrayList<QAFileSurvey> started;
	private static final long delay = 500;

	public QAFileSurvey(String fn) {
		file_name = fn;
		suspended = false;
		// With the snapshot taken here, a file that already exists at construction raises no
		// E_APPEAR on the first poll.
		snapshot();
	}

	private void snapshot() {
		File f = new File(file_name);
		exist = f.exists();
		if (exist) {
			length = f.length();
			last_modified = f.lastModified();
		}
	}

	public abstract void fileModified(Event e);

	private void survey() {
		File f = new File(file_name);
		if (exist == false) {
			if (f.exists()) {
				exist = true;
				length = f.length();
				last_modified = f.lastModified();
				fileModified(new Event(this, E_APPEAR));
			}
		} else if (f.exists() == false) {
			exist = false;
			fileModified(new Event(this, E_DISAPPEAR));
		} else if (f.length() > length) {
			length = f.length();
			last_modified = f.lastModified();
			fileModified(new Event(this, E_GROW));
		} else if (f.length() < length) {
			length = f.length();
			last_modified = f.lastModified();
			fileModified(new Event(this, E_SHRINK));
		} else if (last_modified != f.lastModified()) {
			last_modified = f.lastModified();
			fileModified(new Event(this, E_GROW));
		}
	}

	public void start() {
		start(false);
	}

	public void restart(boolean snap_shot) {
		start(snap_shot);
	}

	private void start(boolean snap_shot) {
		if (snap_shot) {
			snapshot();
		}
		synchronized (QAFileSurvey.class) {
			if (started == null) {
				started = new ArrayList<QAFileSurvey>();
			}
			started.add(this);
			if (timer == null) {
				timer = new Timer("QAFileSurveyTimer");
				timer.schedule(new SurveyTask(), delay, delay);
			}
		}
		suspended = false;
	}

	public void stop() {
		synchronized (QAFileSurvey.class) {
			if (started == null)
				return;
			started.remove(this);
			if (started.size() == 0) {
				// Both fields are cleared so that a later start builds a new timer, since a
				// cancelled Timer cannot be scheduled again.
				started = null;
				timer.cancel();
				timer = null;
			}
		}
		suspended = true;
	}

	public boolean isActive() {
		return (suspended == false);
	}

	public static class SurveyTask extends TimerTask {
		@Override
		public void run() {
			QAFileSurvey[] surveys = null;
			synchronized (QAFileSurvey.class) {
				if (started == null)
					return;
				surveys = started
						.toArray(new QAFileSurvey[started.size()]);
			}
			for (int i = 0; i < surveys.length; i++) {
				QAFileSurvey file = surveys[i];
				file.survey();
			}
		}
	}
}
