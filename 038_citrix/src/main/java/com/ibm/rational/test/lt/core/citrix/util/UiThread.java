package com.ibm.rational.test.lt.core.citrix.util;

import org.eclipse.swt.widgets.Display;

/**
 * A thread for the user interface of a Citrix client's host: it makes the process's display and
 * runs its event loop until it is terminated (from a runnable that it runs). Where the process
 * already has a display (the workbench's; SWT on GTK allows one), that display serves and the
 * thread only waits to be terminated. getDisplay waits until the display is there.
 */
public class UiThread extends Thread {

	private Display display;
	private boolean terminated;

	public UiThread(String name) {
		super(name);
		setDaemon(true);
	}

	@Override
	public void run() {
		Display d = Display.getDefault();
		synchronized (this) {
			display = d;
			notifyAll();
		}
		if (d.getThread() != this) {
			synchronized (this) {
				while (!terminated) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			return;
		}
		try {
			while (!isTerminated() && !d.isDisposed()) {
				if (!d.readAndDispatch()) {
					d.sleep();
				}
			}
		} finally {
			d.dispose();
		}
	}

	private synchronized boolean isTerminated() {
		return terminated;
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
	 * Ends the thread; a display that it made is disposed as it ends.
	 */
	public synchronized void terminate() {
		terminated = true;
		notifyAll();
		if (display != null && !display.isDisposed()) {
			display.wake();
		}
	}
}
