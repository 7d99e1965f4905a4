/*
 * Manages automatic and on-demand screenshots while recording. At most one automatic task is
 * current: one reacts to window creation through a shared window listener, the other fires on a
 * timer. The enabled flag decides whether a newly chosen task starts at once, and every mode
 * switch disables the old task before replacing it.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.recorder.citrix.recorder.listener.SnapshotWindowListener;

import java.util.Timer;

/**
 * A class that abstracts the snapshot choices to the bare minimum.
 * 
 */
public class SnapshotManager
{
	// //////////////////////////////////////////////////////////////
	// Class Members
	// //////////////////////////////////////////////////////////////

	private Task					currentTask;

	private SnapshotWindowListener	windowListener;

	private ICitrixClient			client;

	private CXClientHost			host;

	private TraceWriter				writer;

	private boolean					enabled;

	// //////////////////////////////////////////////////////////////
	// Construction
	// //////////////////////////////////////////////////////////////

	public SnapshotManager(ICitrixClient client, CXClientHost host, TraceWriter _writer,
		boolean _enabled)
	{
		this.client = client;
		this.host = host;
		this.writer = _writer;

		// The listener is built once and shared by every window-creation task, so each such task's
		// enable overwrites its filter setting.
		windowListener = new SnapshotWindowListener(writer, client.getSession());
		// Forcing false first lets a true argument pass setEnabled's equality check and be stored.
		// No task exists yet, so nothing starts until a mode is chosen.
		enabled = false;
		setEnabled(_enabled);
	}

	// //////////////////////////////////////////////////////////////
	// Public API
	// //////////////////////////////////////////////////////////////

	public void setWindowCreationSnapshotMode(final boolean snapFilterSimpleWindowScreenshot)
	{
		if(currentTask != null) currentTask.disable();
		currentTask = new WindowCreationSnapshotTask(snapFilterSimpleWindowScreenshot);
		if(enabled) currentTask.enable();
	}

	public void setTimerSnapshotMode(int interval)
	{
		if(currentTask != null) currentTask.disable();
		currentTask = new TimerSnapshotTask(interval);
		if(enabled) currentTask.enable();
	}

	public void setNoAutoSnapshotMode()
	{
		if(currentTask != null) currentTask.disable();
		// The enabled flag is kept, so a later mode choice starts its task immediately if the
		// manager is still enabled.
		currentTask = null;
	}

	public void setEnabled(boolean enabled)
	{
		// Calls repeating the current value return here, so a task is never enabled or disabled
		// twice in a row.
		if(enabled == this.enabled) return;
		if(currentTask != null)
		{
			if(enabled) currentTask.enable();
			else currentTask.disable();
		}
		this.enabled = enabled;
	}

	public void makeSnapshot(final boolean activeWindowOnly)
	{
		host.run(new Runnable() {
			public void run()
			{
				// Without activeWindowOnly, or with no foreground window, window stays null and a
				// full-screen shot replaces the window-sized crop.
				ICitrixWindow window = activeWindowOnly ? client.getSession().getForegroundWindow()
					: null;
				ICitrixScreenShot shot;
				if(window != null)
				{
					shot = client
						.getSession().createScreenShot(window.getPosX(), window.getPosY(),
							window.getWidth(), window.getHeight());
				}
				else
				{
					shot = client.getSession().createFullScreenShot();
				}
				// Every shot uses the same temp file name and is released only after writeSnapShot
				// returns.
				shot.setFileName(TraceWriter.getTempDirectory() + "/" + "shot.bmp");
				writer.writeSnapShot(shot, window);
				if(window != null)
				{
					shot.release();
					if(window.getCaption() != null && !window.getCaption().equals(""))
					{
						writer.getAgent().sendCitrixUiMessage("RECORDER_WINDOW_SNAPSHOT",
							window.getCaption());
					}
					else
					{
						writer.getAgent().sendCitrixUiMessage(
							"RECORDER_WINDOW_SNAPSHOT_NO_CAPTION");
					}
				}
				else
				{
					shot.release();
					writer.getAgent().sendCitrixUiMessage("RECORDER_SCREEN_SNAPSHOT");
				}
			}
		});
	}

	// //////////////////////////////////////////////////////////////
	// Implementation
	// //////////////////////////////////////////////////////////////

	private interface Task
	{
		public void enable();

		public void disable();

		public boolean isEnabled();
	}

	private class WindowCreationSnapshotTask implements Task
	{
		private boolean	snapFilterSimpleWindowScreenshot;

		private boolean	isEnabled	= false;

		public WindowCreationSnapshotTask(final boolean snapFilterSimpleWindowScreenshot)
		{
			this.snapFilterSimpleWindowScreenshot = snapFilterSimpleWindowScreenshot;
		}

		public void enable()
		{
			if(isEnabled) return;
			host.run(new Runnable() {
				public void run()
				{
					windowListener.setFilterSimpleWindows(snapFilterSimpleWindowScreenshot);
					windowListener.setEnabled(true);
				}
			});
			isEnabled = true;
		}

		public void disable()
		{
			if(!isEnabled) return;
			host.run(new Runnable() {
				public void run()
				{
					windowListener.setEnabled(false);
				}
			});
			isEnabled = false;
		}

		public boolean isEnabled()
		{
			return isEnabled;
		}
	}

	private class TimerSnapshotTask implements Task
	{
		private int		interval;

		private Timer	snapShotTimer	= null;

		public TimerSnapshotTask(int interval)
		{
			this.interval = interval;
		}

		public void enable()
		{
			// already enabled
			if(snapShotTimer != null) return;

			snapShotTimer = new Timer();
			// The first shot comes 3000 ms after enabling, then one every interval seconds; for
			// example, interval 5 gives a 5000 ms period. Timer rejects a period of zero or less,
			// so interval must be positive.
			snapShotTimer.scheduleAtFixedRate(new SnapshotTask(client, writer), 3000,
				interval * 1000);
		}

		public void disable()
		{
			// already disabled
			if(snapShotTimer == null) return;

			// dispose snapshot timer.
			snapShotTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so the field is cleared and the next
			// enable creates a new one.
			snapShotTimer = null;
		}

		public boolean isEnabled()
		{
			if(snapShotTimer != null) return true;
			return false;
		}
	}
}
