/*
 * Drives automatic and on-demand screen snapshots of a Citrix session during recording. At most
 * one automatic task is held at a time, either a window-creation listener or a fixed-rate timer.
 * Every mode switch disables the old task and enables the new one only when the manager's enabled
 * flag is set, and setEnabled toggles whichever task is current, so flag and task stay in step in
 * any call order. makeSnapshot captures on demand through the host and passes the image to the
 * shared TraceWriter.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.listener.SnapshotWindowListener;

import java.util.Timer;

public class SnapshotManager {
	
	private Task currentTask;
	private SnapshotWindowListener windowListener;
	private ICitrixClient client;
	private CXClientHost host;
	private TraceWriter writer;
	private boolean enabled;
	
	public SnapshotManager(ICitrixClient client, CXClientHost host, TraceWriter writer, boolean initiallyEnabled) {
		this.client = client;
		this.host = host;
		this.writer = writer;
		this.windowListener = new SnapshotWindowListener(writer,client.getSession());
		// Starts from false so the setEnabled call below is not skipped by its equality check; no
		// task exists yet, so only the flag changes.
		this.enabled = false;
		
		this.setEnabled(initiallyEnabled);
	}
	
	public void setWindowCreationSnapshotMode(boolean snapFilterSimpleWindowScreenshot) {
		if (currentTask != null) {
			currentTask.disable();
		}
		currentTask = new WindowCreationSnapshotTask(snapFilterSimpleWindowScreenshot);
		
		if (enabled) {
			currentTask.enable();
		}
	}
	public void setTimerSnapshotMode(int interval) {
		if (currentTask != null) {
			currentTask.disable();
		}
		currentTask = new TimerSnapshotTask(interval);
		
		if (enabled) {
			currentTask.enable();
		}	
	}
	public void setNoAutoSnapshotMode() {
		if (currentTask != null) {
			currentTask.disable();
		}
		// The enabled flag is kept, so a later mode switch enables its new task at once if the
		// manager is still enabled.
		currentTask = null;
	}
	public void setEnabled(boolean enabled) {
		// Repeated calls with the same value do nothing, which keeps enable and disable calls on
		// the task paired.
		if (enabled == this.enabled) {
			return;
		}
		if (currentTask != null) {
			if (enabled) {
				currentTask.enable();
			} else {
				currentTask.disable();
			}
		}
		this.enabled = enabled;
	}
	public void makeSnapshot(final boolean activeWindowOnly) {
		host.run(new Runnable() {
			public void run() {
				// Without a foreground window the capture falls back to the full screen and passes
				// a null window, which TraceWriter records as window id 0.
				ICitrixWindow window = activeWindowOnly ? client.getSession().getForegroundWindow() : null;
				ICitrixScreenShot shot;
				if (window != null) {
					shot = client.getSession().createScreenShot(
							window.getPosX(), window.getPosY(),
							window.getWidth(), window.getHeight());
				} else {
					shot = client.getSession().createFullScreenShot();
				}
				shot.setFileName(TraceWriter.getTempDirectory() + "/"
						+ "shot.bmp");
				writer.writeSnapShot(shot, window);

				if (window != null) {
					shot.release();
					// A null or empty caption selects the message variant that takes no caption
					// argument.
					if (window.getCaption() != null && !window.getCaption().equals("")) {
						writer.getAgent().sendCitrixUiMessage(
								"RECORDER_WINDOW_SNAPSHOT", window.getCaption());
					} else {
						writer.getAgent().sendCitrixUiMessage(
								"RECORDER_WINDOW_SNAPSHOT_NO_CAPTION");
					}
				} else {
					shot.release();
					writer.getAgent().sendCitrixUiMessage(
							"RECORDER_SCREEN_SNAPSHOT");
				}
			}
		});
	}
	private interface Task {
		public void enable();
		public void disable();
		public boolean isEnabled();
	}
	private class WindowCreationSnapshotTask implements Task {
		private boolean snapFilterSimpleWindowScreenshot;
		private boolean isEnabled = false;
		public WindowCreationSnapshotTask(boolean snapFilterSimpleWindowScreenshot) {
			this.snapFilterSimpleWindowScreenshot = snapFilterSimpleWindowScreenshot;
		}
		public void enable() {
			// The flag makes a second enable a no-op, so the listener is not configured twice.
			if (isEnabled) {
				return;
			}
			host.run(new Runnable() {
				public void run() {
					windowListener
							.setFilterSimpleWindows(snapFilterSimpleWindowScreenshot);
					windowListener.setEnabled(true);
				}
			});
			isEnabled = true;
		}
		public void disable() {
			if (!isEnabled) {
				return;
			}
			host.run(new Runnable() {
				public void run() {
					windowListener.setEnabled(false);
				}
			});
			isEnabled = false;
		}
		public boolean isEnabled() {
			return isEnabled;
		}
	}
	private class TimerSnapshotTask implements Task {
		private int interval;
		private Timer snapShotTimer = null;
		public TimerSnapshotTask(int interval) {
			this.interval = interval;
		}
		public void enable() {
			if (snapShotTimer != null) {
				return;
			}
			// A cancelled Timer cannot be rescheduled, so each enable builds a new one and disable
			// drops it.
			snapShotTimer = new Timer();
			// Delay and period are in milliseconds: with interval 5 the first shot comes after 3
			// s, then at 8 s, 13 s and so on; an interval of zero or less makes
			// scheduleAtFixedRate throw IllegalArgumentException.
			snapShotTimer.scheduleAtFixedRate(new SnapshotTask(client, writer),
					3000, interval*1000);
		}
		public void disable() {
			if (snapShotTimer == null) {
				return;
			}
			snapShotTimer.cancel();
			snapShotTimer = null;
		}
		public boolean isEnabled() {
			if (snapShotTimer != null) {
				return true;
			} else {
				return false;
			}
		}
	}
}
