/*
 * Keeps one shared list of client handles keyed by UID and disposes handles once the list reports
 * them as stalled. getHandle finds or creates a handle, records a contact on it and starts a
 * daemon timer if none is running. Each timer run collects stalled handles, disposes them and
 * cancels the timer once the list is empty. Arming happens under getHandle's lock on clientHandles
 * and disarming under the swipe's lock on the same object, so a request that comes after a disarm
 * starts the timer again.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ClientHandlesManager {
	public static final ClientHandlesManager INSTANCE = new ClientHandlesManager();
	
	/**
	 * Swipe period in milliseconds, so 30 s; arm delays the first run by ten periods, 300000 ms,
	 * which its log shows as 30000 / 100 = 300 seconds.
	 */
	private static final int SWIPE_INTERVAL = 30000;
	private final boolean debug = true;
	
	protected HandleList<String, ClientHandle> clientHandles = new HandleList<>();
	private Timer swipeTimer;
	
	private ClientHandlesManager() {
		
	}
	
	public ClientHandle getHandle(String uid) {
		synchronized (clientHandles) {
			// A null uid skips the lookup and always leads to a new handle.
			ClientHandle result = (uid == null) ? null : clientHandles.get(uid);
			if (result == null) {
				// We use a random UUID ourselves if uid is null
				if (uid == null) {
					uid = UUID.randomUUID().toString();
				}
				result = new ClientHandle(uid);
				clientHandles.put(uid, result);
				log("Created client handle " + result.getUID());
			}
			result.clientContact();
			arm();
		
			return result;
		}
	}
	
	private void arm() {
		if (swipeTimer != null) {
			return;
		}
		
		log("Arming swipe timer, first execution in " + (SWIPE_INTERVAL / 100) + " seconds");
		swipeTimer = new Timer("Client Handle Swipe", true);
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				swipeTask.run();
			}
		}, SWIPE_INTERVAL * 10, SWIPE_INTERVAL);
	}
	
	protected void disarm() {
		if (swipeTimer == null) {
			return;
		}
		
		log("Disarming swipe timer");
		swipeTimer.cancel();
		swipeTimer = null;
	}
	
	private final TimerTask swipeTask = new TimerTask() {
		@Override
		public void run() {
			ArrayList<Handle> stalledHandles = new ArrayList<>();
			
			log("Starting swipe task");
			clientHandles.collectStalled(stalledHandles);
			if (!stalledHandles.isEmpty()) {
				log("Swiped " + stalledHandles.size() + " handles");
			}
			for (Handle h : stalledHandles) {
				h.dispose();
			}
			synchronized (clientHandles) {
				if (clientHandles.isEmpty()) {
					disarm();
				}
			}
			
			log("Ending swipe task");
		}
	};
	
	protected void log(String message) {
		if (!debug) {
			return;
		}
		
		System.out.println("ClientHandlesManager: " + message);
	}
}
