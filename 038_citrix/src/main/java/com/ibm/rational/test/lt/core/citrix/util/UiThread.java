package com.ibm.rational.test.lt.core.citrix.util;

import org.eclipse.swt.widgets.Display;

/**
 * A thread that owns a display and runs its event loop until it is terminated (from a runnable
 * that it runs). getDisplay waits until the display is made.
 */
public class UiThread extends Thread {

	private Display display;
	private volatile boolean terminated;

	public UiThread(String name) {
		super(name);
		setDaemon(true);
	}

	@Override
	public void run() {
		Display d = new Display();
		synchronized (this) {
			display = d;
			notifyAll();
		}
		try {
			while (!terminated && !d.isDisposed()) {
				if (!d.readAndDispatch()) {
					d.sleep();
				}
			}
		} finally {
			d.dispose();
		}
	}

	public synchronized Display getDisplay() {
		while (display == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return display;
	}

	/**
	 * Ends the event loop; the display is disposed when the thread ends.
	 */
	public void terminate() {
		terminated = true;
		Display d = display;
		if (d != null && !d.isDisposed()) {
			d.wake();
		}
	}
}
