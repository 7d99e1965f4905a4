/*
 * Polls a directory once a second on a java.util.Timer thread for names ending in .tsf or .tdf, in
 * any case. Each poll compares them with the names seen in the previous poll and passes the added
 * and removed names to the subclass's fileChanged, which runs on the timer thread. start can first
 * take a silent snapshot so that files already present are not reported as new; calling it again
 * before stop throws.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TRCOnTheFlyInputSurvey {

	private Timer timer;
	private String dir_name;
	private HashMap<String, Boolean> existing_files;

	public static class Event {
		public String dir_name;
		public ArrayList<String> file_appears;
		public ArrayList<String> file_disappears;
	}
	
	
	public TRCOnTheFlyInputSurvey(String directory) {
		dir_name = directory;
		existing_files = new HashMap<String, Boolean>();
	}
	
	public abstract void fileChanged(Event event);
	
	public void start(boolean snap_shot) {
		// The snapshot runs before the already-started check, so a second start still rescans
		// before it throws.
		if (snap_shot) {
			survey(false);
		}
		if (timer != null) {
			throw new IllegalStateException("timer already started");
		}
		timer = new Timer("TRCOnTheFileInputSurvey::Timer");
		timer.schedule(new SurveyTask(), 1000, 1000);
	}
	
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public class SurveyTask extends TimerTask {
		@Override
		public void run() {
			survey(true);
		}
	}
	
	private void survey(boolean fire_event) {
		File f = new File(dir_name);
		if (f.exists() && f.isDirectory()) {
			String names[] = f.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name == null) return false;
					name = name.toLowerCase();
					if (name.endsWith(".tsf") || name.endsWith(".tdf")) {
						return true;
					}
					return false;
				}
			});
			// File.list returns null on an I/O error; that poll is then skipped with the known
			// names unchanged.
			if (names == null) {
				return;
			}
			// Mark and sweep: every known name is set to FALSE, names still listed are set to
			// TRUE, and those left FALSE are reported as gone and removed.
			for (Map.Entry<String, Boolean> E : existing_files.entrySet()) {
				E.setValue(Boolean.FALSE);
			}
			ArrayList<String> file_appears = new ArrayList<String>();
			for (String name : names) {
				if (! existing_files.containsKey(name)) {
					file_appears.add(name);
				}
				existing_files.put(name, Boolean.TRUE);
			}
			ArrayList<String> file_disappears = new ArrayList<String>();
			for (Map.Entry<String, Boolean> E : existing_files.entrySet()) {
				if (E.getValue() == Boolean.FALSE) {
					file_disappears.add(E.getKey());
				}
			}
			for (String n : file_disappears) {
				existing_files.remove(n);
			}
			// Events are sent only when something changed and only from timer polls, never from
			// the initial snapshot.
			if (fire_event && (file_appears.size() > 0 || file_disappears.size() > 0)) {
				Event e = new Event();
				e.file_appears = file_appears;
				e.file_disappears = file_disappears;
				e.dir_name = dir_name;
				fileChanged(e);
			}
		}
	}
}
