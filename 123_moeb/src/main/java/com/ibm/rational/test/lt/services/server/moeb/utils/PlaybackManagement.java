/*
 * Keeps per-playback state keyed by playback uid (report, steps generator, semaphore and two
 * device sets) and turns device status updates into "device lost" report entries. Session data is
 * created lazily by setReport, setStepsGenerator or getPlaybackSemaphore, while the getters and
 * device-tracking methods return null or do nothing when no session exists. Watched devices are
 * the ones a playback uses. Working devices are the ones that were sent steps and have not yet
 * reported waiting for more. Each device update is checked on a separate thread five seconds
 * later, and a non-workbench playback whose last watched device is lost is terminated, which
 * removes its session. The map lock is held only briefly for lookups, and each session's own
 * monitor guards its fields.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsGenerator;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IExecutionListener;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Platform;

public final class PlaybackManagement implements IDeviceListener {
	/**
	 * When the system property named after this class plus ".ignoreLostDevices" is true, the
	 * singleton never registers as a device listener, so lost devices are never detected.
	 */
	private final static boolean ignoreLostDevices = Boolean.getBoolean(
			PlaybackManagement.class.getName() + ".ignoreLostDevices"); //$NON-NLS-1$
	/**
	 * Tracing goes to standard output, and only when the platform runs in debug mode and the debug
	 * option parses as true.
	 */
	private final static boolean traceLostDevices = Platform.inDebugMode()
		&& Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.services.server.moeb/service/device/traceState")); //$NON-NLS-1$
	
	private static PlaybackManagement instance;
	
	private Map<String,PlaybackSessionData> allSessionDatas = new Hashtable<String, PlaybackSessionData>();
	
	/**
	 * The device listener is registered only inside the one-time creation, so the singleton is
	 * registered at most once.
	 */
	public static synchronized PlaybackManagement getInstance() {
		if (null == instance) {
			instance = new PlaybackManagement();
			if (!ignoreLostDevices) {
				DeviceManager.addListener(instance);
			}
		}
		
		return instance;
	}

	/**
	 * Precondition: a session with a report must already exist for playbackUid, otherwise the
	 * dereference throws NullPointerException.
	 */
	public void maskDataForPlayback(String playbackUid, ArrayList<String> maskedValues) {
		synchronized (allSessionDatas) {
			PlaybackSessionData sessionData = getSessionData(playbackUid);
			sessionData.report.setDataToMask(maskedValues);
		}
		
	}

	/**
	 * Check and insert happen under the map lock, so concurrent callers for the same uid share one
	 * session object.
	 */
	private PlaybackSessionData getOrCreateSessionData(String playbackUid) {
		synchronized (allSessionDatas) {
			PlaybackSessionData sessionData = getSessionData(playbackUid);
			if (null == sessionData) {
				sessionData = new PlaybackSessionData();
				allSessionDatas.put(playbackUid, sessionData);
			}
			return sessionData;
		}
	}

	private PlaybackSessionData getSessionData(String playbackUid) {
		synchronized (allSessionDatas) {
			return allSessionDatas.get(playbackUid);
		}
	}
	
	/**
	 * Each call for the same uid returns the same lock object until terminate removes the session.
	 */
	public Object getPlaybackSemaphore(String playbackUid) {
		PlaybackSessionData sessionData = getOrCreateSessionData(playbackUid);
		synchronized (sessionData) {
			if (sessionData.semaphore == null) {
				sessionData.semaphore = new Object();
			}
			
			return sessionData.semaphore;
		}
	}
	
	/**
	 * A second generator for the same uid prints a stack trace but still replaces the previous
	 * one.
	 */
	public void setStepsGenerator(String playbackUid, StepsGenerator stepsGenerator) {
		PlaybackSessionData sessionData = getOrCreateSessionData(playbackUid);
		synchronized (sessionData) {
			if (sessionData.stepsGenerator != null) {
				new Error("Already a stepsGenerator for this playbackUid").printStackTrace();
			}
			sessionData.stepsGenerator = stepsGenerator;
		}
	}

	public StepsGenerator getStepsGenerator(String playbackUid) {
		PlaybackSessionData sessionData = getSessionData(playbackUid);
		if (null != sessionData) {
			return sessionData.stepsGenerator;
		}
		return null;
	}

	/**
	 * A second report for the same uid is not replaced: the method prints a stack trace and
	 * returns before watching the device or adding a listener, although workbenchRun has already
	 * been overwritten.
	 */
	public void setReport(String playbackUid, String deviceUid, MoebReport report, boolean workbenchRun) {
		PlaybackSessionData sessionData = getOrCreateSessionData(playbackUid);
		
		synchronized (sessionData) {
			sessionData.workbenchRun = workbenchRun;
			
			if (sessionData.report != null) {
				new Error("Already a report for this playbackUid: " + playbackUid).printStackTrace();
				return;
			}
			sessionData.report = report;
		}
		
		// workbenchRun is already set here, so in a workbench run the device is also marked
		// working at once.
		addDeviceToWatch(sessionData, deviceUid);
				
		// Non-workbench runs end through delayedDeviceUpdated, once no watched device remains, or
		// through a direct call to terminate.
		if (workbenchRun) {
			// The listener removes itself after the termination notice for its own playback, so it
			// fires at most once.
			final String sessionUid = playbackUid;
			ExecutionManager.getInstance().addListener(new IExecutionListener() {

				@Override
				public void onTerminate(String uid, boolean forcedStop) {
					if (sessionUid.equals(uid)) {
						terminate(uid, forcedStop);
						ExecutionManager.getInstance().removeListener(this);
					}
				}
				
			});
		}
	
	}

	public MoebReport getReport(String playbackUid) {
		PlaybackSessionData sessionData = getSessionData(playbackUid);
		if (null != sessionData) {
			return sessionData.report;	
		}
		return null;
	}

	/**
	 * Does nothing when no session exists for playbackUid.
	 */
	public void addDeviceToWatch(String playbackUid, String deviceUid) {
		PlaybackSessionData sessionData = getSessionData(playbackUid);
		if (null != sessionData) {
			addDeviceToWatch(sessionData, deviceUid);
		}
	}

	private void addDeviceToWatch(PlaybackSessionData sessionData, String deviceUid) {
		synchronized (sessionData) {
			if (null == sessionData.watchedDevices) {
				sessionData.watchedDevices = new HashSet<String>();
			}
			sessionData.watchedDevices.add(deviceUid);
		}	
		
		// In a workbench run, a device counts as working as soon as it is watched.
		if (sessionData.workbenchRun) {
			onSendStepsToDevice(sessionData, deviceUid);
		}
	}
	
	public void onSendStepsToDevice(String playbackUid, String deviceUid) {
		PlaybackSessionData sessionData = getSessionData(playbackUid);
		if (null != sessionData) {
			onSendStepsToDevice(sessionData, deviceUid);
		}
	}

	/**
	 * Membership in this set is later reported as hasBeenInterrupted when the device is lost.
	 */
	private void onSendStepsToDevice(PlaybackSessionData sessionData, String deviceUid) {
		synchronized (sessionData) {
			if (null == sessionData.workingDevices) {
				sessionData.workingDevices = new HashSet<String>();
			}
		
			if (traceLostDevices) {
				System.out.println(new Date() + " adding " + deviceUid + " to working devices");
			}
			
			sessionData.workingDevices.add(deviceUid);
		}
	}
	
	public void onDeviceWaitingForSteps(String playbackUid, String deviceUid) {
		PlaybackSessionData sessionData = getSessionData(playbackUid);
		if (null != sessionData) {
			onDeviceWaitingForSteps(sessionData, deviceUid);
		}
	}
	
	/**
	 * Removing an absent uid, or one from a set that was never created, changes nothing.
	 */
	private void onDeviceWaitingForSteps(PlaybackSessionData sessionData, String deviceUid) {
		synchronized (sessionData) {
			if (null != sessionData.workingDevices) {
				if (traceLostDevices) {
					System.out.println(new Date() + " removing " + deviceUid + " from working devices");
				}
				sessionData.workingDevices.remove(deviceUid);
			}
		}
	}


	/**
	 * Only status updates feed lost-device detection, so additions and removals are ignored.
	 */
	@Override
	public void deviceRemoved(Device[] devices) {
	}

	@Override
	public void deviceAdded(Device[] devices) {
	}

	@Override
	public void deviceUpdated(Device[] devices) {
		// Uids are copied now because the delayed thread runs after this callback has returned.
		final List<String> updatedDevices = new ArrayList<String>();
		for (Device device : devices) {
			updatedDevices.add(device.getUid());
		}
		
		// Give the device some time to settle before checking whether it has been lost
		new Thread(new Runnable() {
			public void run() {
				// An interrupt only shortens the wait, and the check still runs.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
				
				// The timestamp is taken after the delay, so the lost event carries the check time
				// rather than the update time.
				delayedDeviceUpdated(updatedDevices, System.currentTimeMillis());
			}
		}).start();
	}

	private void delayedDeviceUpdated(List<String> updatedDevices, long timestamp) {
		Collection<Map.Entry<String, PlaybackSessionData>> allSessionDatasEntrySet = null;

		// Entries are snapshotted under the map lock, so sessions can be added or removed during
		// the loop without ConcurrentModificationException.
		synchronized (allSessionDatas) {
			allSessionDatasEntrySet = new ArrayList<Map.Entry<String, PlaybackSessionData>>(allSessionDatas.entrySet());
		}
		
		if (!allSessionDatasEntrySet.isEmpty()) {
			Set<String> playbacksNeedingTerminate = new HashSet<String>();
			
			for (Map.Entry<String, PlaybackSessionData> entry : allSessionDatasEntrySet) {
				PlaybackSessionData sessionData = entry.getValue();
				
				synchronized (sessionData) {
					for (String deviceUid : updatedDevices) {
						// Status is read fresh after the delay, so a device that recovered within
						// five seconds is not reported.
						Device currentDevice = DeviceManager.getDevice(deviceUid);
						
						if (traceLostDevices) {
							System.out.println(new Date() + " " + deviceUid + " " + DeviceManager.getDeviceNameOrDescription(currentDevice) + " is now " + currentDevice.getStatus());
						}

						// RUNNING and WAITINGFORCONFIRMATION never count as lost, and every
						// unlisted status does. READY counts as lost only outside workbench runs:
						// a READY device is skipped in a workbench run but goes on to the watched
						// check in any other run.
						switch (currentDevice.getStatus()) {
							case RUNNING:
							case WAITINGFORCONFIRMATION:
								continue;
							case READY:
								if (sessionData.workbenchRun) {
									continue;
								}
								break;
							default:
								break;
						}

						// Removing the uid from watchedDevices keeps a later update from reporting
						// the same device twice.
						if (null != sessionData.watchedDevices && sessionData.watchedDevices.contains(deviceUid)) {
							boolean hasBeenInterrupted = null != sessionData.workingDevices && 
									sessionData.workingDevices.contains(deviceUid);
							
							if (traceLostDevices) {
								System.out.println(new Date() + " device lost, watched devices: " + sessionData.watchedDevices + " working devices: " + sessionData.workingDevices);
							}
							DeviceTestLogEvents events = sessionData.report.onDeviceLostIssue(deviceUid, DeviceManager.getDeviceNameOrDescription(currentDevice), timestamp, hasBeenInterrupted);
							sessionData.watchedDevices.remove(deviceUid);
							
							// Workbench runs forward the events and keep running, while other runs
							// terminate only when their last watched device is gone.
							if (sessionData.workbenchRun) {
								ExecutionManager.getInstance().sendTestLogs(entry.getKey(), events);
							} else if (sessionData.watchedDevices.isEmpty()) {
								playbacksNeedingTerminate.add(entry.getKey());
							}
						}
					}
				}
			}
			
			// Termination happens after every session lock is released, because terminate takes
			// the map lock.
			if (!playbacksNeedingTerminate.isEmpty()) {
				for (String playbackUid : playbacksNeedingTerminate) {
					terminate(playbackUid, false);
				}
			}
		}
	}
	
	/**
	 * The report is finalized before the session is dropped, so later lookups for this uid return
	 * null and a fresh session can be created.
	 */
	public void terminate(String playbackUid, boolean forcedStop) {
		MoebReport report = getReport(playbackUid);
		if (report != null) {
			report.terminate(forcedStop);
		}
		
		synchronized (allSessionDatas) {
			allSessionDatas.remove(playbackUid);
		}
	}

	/**
	 * Fields are written while holding this object's monitor, and null sets mean no device has
	 * been added yet.
	 */
	private class PlaybackSessionData {
		boolean workbenchRun;
		StepsGenerator stepsGenerator;
		MoebReport report;
		Set<String> watchedDevices;
		Set<String> workingDevices;
		Object semaphore;
	}

}
