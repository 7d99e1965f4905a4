/*
 * Runs a mobile test on the device. run() makes the engine the default uncaught exception handler,
 * registers observers on ServiceUtils, starts a PlayBackThread and queues a request for the test
 * suite. Scripts and step batches arrive through those observers and are queued onto the playback
 * thread. For each batch it opens a new zip result file, runs the steps through ATestStep and
 * records their log events and snapshots, then closes the file and asks the server for the next
 * batch. With E2E enabled, the file is closed only after E2E entries arrive from a bound service.
 * endTest() stops playback, broadcasts an end event and releases a shutdown hook that holds
 * process exit.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLog;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEnd;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.E2ELogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVariable;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.log.LogLevel;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.Action_start;
import com.ibm.rational.test.mobile.android.runtime.service.ServiceObservableData;
import com.ibm.rational.test.mobile.android.runtime.service.ServiceUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * PlayBackEngine receives and executes test steps from playback server,
 * then sends back the results
 */
public class PlayBackEngine implements Thread.UncaughtExceptionHandler {

	/**
	 * Created on first use by getServiceUtils(); always read it through that getter.
	 */
	private ServiceUtils serviceUtils;
	private Context context;
	private PlayBackThread playbackThread;
	private String ID;
	/**
	 * Passed unchanged to each PlayBackThread this engine creates.
	 */
	private Object lock;
	/**
	 * Static so that the static shutdown hook can read it; only endTest() sets it to true.
	 */
	private static boolean canExit = false;
	/**
	 * Set only when the JVM starts shutting down. From then on, runTestSteps logs the next step as
	 * FATAL instead of running it.
	 */
	private static Throwable systemExitException = null;

	// This hook delays the exit until endTest() has been called (or the wait
	// time is exceeded), also when System.exit() is called by the AUT

	private static Thread shutdownHook = new Thread(new Runnable() {

		// With ATTEMPT_DURATION this caps the wait at 6 x 10 = 60 seconds.
		private static final int ATTEMPTS = 6;
		private static final int ATTEMPT_DURATION = 10; // seconds

		@Override
		public void run() {

			// Set before waiting, so a step loop still running sees that an exit is in progress.
			systemExitException = new Throwable("Call to System.exit(int)");

			int attempts = ATTEMPTS;
			System.out.println("PlayBackEngine.shutdownHook called");
			try {
				// endTest() sets canExit before it notifies, so the loop ends at once if the test
				// already ended. Otherwise it rechecks the flag after each notify or 10-second
				// timeout.
				while (!canExit && attempts > 0) {
					attempts -= 1;
					synchronized (shutdownHook) {
						// wait() needs the hook's monitor, and it is the same object endTest()
						// notifies.
						shutdownHook.wait(ATTEMPT_DURATION * 1000);
					}
				}
				if (canExit) {
					System.out
							.println("PlayBackEngine.shutdownHook notified, exiting safely after endTest()");
				} else {
					System.err
							.println("PlayBackEngine.shutdownHook wait time exceeded ("
									+ ATTEMPT_DURATION
									+ "x"
									+ ATTEMPTS
									+ " attempts) seconds");
				}
			} catch (InterruptedException e) {
				System.err.println("PlayBackEngine.shutdownHook interrupted: "
						+ canExit + " " + e);
				e.printStackTrace();
			}
		}
	});

	static {
		// Runs once, when the class loads. If the hook cannot be added (for example while the VM
		// is already shutting down), the failure is only logged and exits are not delayed.
		try {
			System.out.println("adding PlayBackEngine.shutdownHook");
			Runtime.getRuntime().addShutdownHook(shutdownHook);
		} catch (Throwable t) {
			System.err
					.println("PlayBackEngine.shutdownHook cannot be added: "
							+ t);
			t.printStackTrace();
		}
	}

	/**
	 * True when the runner gave no playback UID, so one had to be generated on the device.
	 */
	private static boolean runFromDevice = false;

	/**
	 * Instantiate PlayBackEngine
	 * 
	 * @param context
	 *            see {@link Activity#getBaseContext()}
	 * @param lock
	 *            lock object to use to synchronize UI updating
	 */
	public PlayBackEngine(Context context, Object lock,
			Instrumentation instrumentation) {
		this.context = context;
		ID = getClass().getSimpleName();
		this.lock = lock;
		this.instrumentation = instrumentation;
		// Called at construction, before run() starts any playback.
		SynchronizationPolicies.onStartApplication(instrumentation);
	}

	/**
	 * Sends the message at Trace level, tagged with the class's simple name.
	 */
	private void trace(String msg) {
		getServiceUtils().sendMsg(LogLevel.Trace,
				msg + " (" + ID + ")");
	}

	private void trace(Throwable e) {
		getServiceUtils().sendException(e);
	}

	private long refThinkTime = 0;

	private void traceThinkTime(DeviceTestStep ts, String msg) {
	}

	public static boolean isRunFromDevice() {
		return runFromDevice;
	}

	private ServiceUtils getServiceUtils() {
		if (serviceUtils == null)
			serviceUtils = ServiceUtils.instance(context);
		return serviceUtils;
	}

	private Instrumentation instrumentation;
	private String testUID;
	private String playbackUID;
	private String deviceUID;
	/**
	 * Stays null until run() fills it; run() relies on it being set in both branches.
	 */
	private Map<String, String> rmotFlagMap = null;
	/**
	 * Only the RMoT runner can turn this on; with any other Instrumentation it stays false.
	 */
	private boolean isE2EEnabled;

	/**
	 * Initiate TestSteps execution to playback server
	 */
	public void run() {
		// install this engine as default uncaught exception handler
		Thread.setDefaultUncaughtExceptionHandler(this);

		// Asks a thread left from an earlier run() to stop before a new one replaces it.
		if (playbackThread != null) {
			playbackThread.requestStop();
			playbackThread = null;
		}
		// Guarded internally, so calling run() again does not register a second set of observers.
		plugListener();

		if (instrumentation instanceof RMoTInstrumentationTestRunner) {
			testUID = ((RMoTInstrumentationTestRunner) instrumentation).getTestUID();
			playbackUID = ((RMoTInstrumentationTestRunner)instrumentation).getPlaybackUID();
			// A null playback UID means the test was launched from the device, so a random one is
			// generated.
			if (playbackUID==null) {
				playbackUID = UUID.randomUUID().toString();
				runFromDevice = true;
			} else {
				runFromDevice = false;
			}
			deviceUID = ((RMoTInstrumentationTestRunner)instrumentation).getDeviceUID();
			rmotFlagMap = ((RMoTInstrumentationTestRunner)instrumentation).getRmotFlagMap();
			isE2EEnabled = ((RMoTInstrumentationTestRunner)instrumentation).isE2EEnabled();
		} else {
			// Without the RMoT runner, a default suite path and a fresh UID are used; deviceUID
			// stays null.
			testUID = "/default/default.testsuite";
			playbackUID = UUID.randomUUID().toString();
			rmotFlagMap = new HashMap<String, String>();
		}

		StringBuilder build = new StringBuilder();
		build.append("----------- debug flags -------------\n");
		for (String key : rmotFlagMap.keySet()) {
			build.append(key).append(' ').append('\t')
					.append(rmotFlagMap.get(key)).append('\n');
		}
		build.append("-------------------------------------\n");
		System.out.println(build.toString());

		playbackThread = new PlayBackThread(context, lock);
		playbackThread.start();

		// Queued on the playback thread, not sent from here. The server's reply comes back through
		// the DeviceTestReceived observer into firstStepsReceived.
		playbackThread.enqueuePlayBack(new Runnable() {
			public void run() {				
				trace("request firstStep");
				getServiceUtils().requestStartTestSuite(testUID, playbackUID);
			}
		});

	}

	private boolean listenerPlugged = false;

	/**
	 * listenerPlugged makes this idempotent. Without it, each run() would add more observers and
	 * every batch would be handled more than once.
	 */
	private void plugListener() {
		if (listenerPlugged)
			return;

		listenerPlugged = true;

		ServiceUtils.getNextStepsReceived().addObserver(
				new ServiceObservableData.Observer<DeviceTestSteps>() {
					@Override
					public void update(
							ServiceObservableData<DeviceTestSteps> observable,
							DeviceTestSteps data, Object[] parameters) {
						nextStepsReceived(data);
					}
				});

		ServiceUtils.getDeviceTestReceived().addObserver(
				new ServiceObservableData.Observer<DeviceTestScript>() {
					@Override
					public void update(
							ServiceObservableData<DeviceTestScript> observable,
							DeviceTestScript data, Object[] parameters) {
						firstStepsReceived(data);
					}
				});

		// Fed by IncomingHandlerEngine when the E2E service answers a dump request.
		e2eLogData.addObserver(new ServiceObservableData.Observer<E2ELogEntry[]>() {
			@Override
			public void update(
					ServiceObservableData<E2ELogEntry[]> observable,
					E2ELogEntry[] data, Object[] parameters) {
				trace("Received E2E data");
				e2eLogReceived(data);
			}
		});
	}

	/**
	 * Observer callbacks only check the script and queue work; the steps themselves run on the
	 * playback thread. A null or empty script ends the test before any step runs.
	 */
	private void firstStepsReceived(DeviceTestScript testscript) {
		trace("received first steps");
		if (testscript == null || testscript.steps == null
				|| testscript.steps.steps == null
				|| testscript.steps.steps.length == 0) {
			trace("empty first step, stopping exec");
			endTest();
		} else {
			// applicationUID goes into cancel events. mobileTestUID is written as test_uid in the
			// first batch's log only.
			applicationUID = testscript.app_uid;
			mobileTestUID = testscript.uid;
			playbackThread.enqueuePlayBack(new Runnable() {
				public void run() {
					// Must come before runFirstSteps so that dataZip and snapshotMap exist when
					// the first event is recorded.
					prepareLogFile();
					runFirstSteps(testscript);
				}
			});
		}
	}

	/**
	 * An empty batch, or a cancel event raised by an uncaught exception, ends the test instead of
	 * running more steps.
	 */
	private void nextStepsReceived(DeviceTestSteps teststeps) {
		trace("received next steps");
		if (teststeps == null || teststeps.steps == null
				|| teststeps.steps.length == 0 || cancelEvent != null) {
			trace("empty next step, stopping exec");
			endTest();
		} else {
			// Later batches send a null test_uid; only the first batch carries the test UID.
			mobileTestUID = null;
			playbackThread.enqueuePlayBack(new Runnable() {
				public void run() {
					prepareLogFile();
					initVariables(teststeps.variables);
					runTestSteps(teststeps.steps);
				}
			});
		}

	}

	/**
	 * First queues closing any zip that still holds events. If a cancel event is pending, it
	 * queues a fresh result file holding only that event and sends it to the server. Then it stops
	 * the thread, broadcasts the end event and releases the shutdown hook.
	 */
	private void endTest() {
		if (allLogEvents != null && !allLogEvents.isEmpty()) {
			playbackThread.enqueuePlayBack(new Runnable() {
				public void run() {
					closeLogFile();
				}
			});
		}
				
		if (cancelEvent != null) {
			playbackThread.enqueuePlayBack(new Runnable() {
				public void run() {
					prepareLogFile();
					sendTestLogEvent(cancelEvent);
				}
			});
			playbackThread.enqueuePlayBack(new Runnable() {
				public void run() {
					closeLogFile();
					getServiceUtils().requestNextStep(playbackUID,
							getLogFileName());
				}
			});
		}

		playbackThread.requestStop();
		// resultFileName still names the most recently prepared result file at this point.
		broadcastTestLogEvent(new DeviceTestLogEnd(), resultFileName);

		// notify shutdownHook so that it can exit
		canExit = true;
		synchronized (shutdownHook) {
			shutdownHook.notify();
		}
	}

	/**
	 * The broadcast has action TESTLOG and category RMOT_TEST_LOG_EVENT, and carries the event as
	 * JSON plus the result file path. If serialization fails, the failure is traced and nothing is
	 * sent.
	 */
	private void broadcastTestLogEvent(DeviceTestLog event, String resultFile) {
		try {
			Intent resultIntent = new Intent("TESTLOG");
			resultIntent.addCategory("RMOT_TEST_LOG_EVENT");
			String msg = JSONUtils.toJson(event);
			resultIntent.putExtra("event", msg);
			resultIntent.putExtra("filename", resultFile);
			instrumentation.getContext().sendBroadcast(resultIntent);
		} catch (JSONUtils.JSONException e) {
			trace("exception on broadcast test log event");
			trace(e);
			e.printStackTrace();
		}
	}

	/**
	 * Static, so snapshot names keep increasing across batches and engine instances.
	 */
	private static int snapshotCounter = 1;

	private int getSnapShotCounter() {
		return snapshotCounter++;
	}

	/**
	 * Hashes the PNG encoding of the bitmap at quality 100 while it streams through a
	 * DigestOutputStream; the bytes collected in the ByteArrayOutputStream are discarded. The MD5
	 * digest is returned as URL-safe Base64 without padding and used as a de-duplication key.
	 */
	private String computeBitmapMD5(Bitmap bm) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
		}

		DigestOutputStream os = new DigestOutputStream(
				new ByteArrayOutputStream(), md);
		bm.compress(Bitmap.CompressFormat.PNG, 100, os);

		return Base64.encodeToString(os.getMessageDigest().digest(),
				Base64.NO_PADDING | Base64.URL_SAFE);
	}

	private List<DeviceTestLogEvent> allLogEvents;
	private Map<String, String> snapshotMap;
	private ZipOutputStream dataZip;

	/**
	 * Every event is appended to allLogEvents and broadcast. A snapshot bitmap is written into the
	 * zip once per distinct image. For example, two events with identical screens both point at
	 * snapshot/snap_5.png, because the second one finds the hash already in snapshotMap.
	 */
	private void sendTestLogEvent(final DeviceTestLogEvent event) {

		if (allLogEvents == null)
			allLogEvents = new ArrayList<DeviceTestLogEvent>();

		allLogEvents.add(event);

		if (event instanceof DeviceTestLogEventWithSnapshot) {
			DeviceTestLogEventWithSnapshot snapevent = (DeviceTestLogEventWithSnapshot) event;
			if (snapevent.userData != null) {
				String snapKey = computeBitmapMD5(
						(Bitmap) snapevent.userData).toString();
				// snapshotMap is recreated for each result file, so duplicates are detected only
				// within the current zip.
				String fullName = snapshotMap.get(snapKey);
				if (fullName == null) {
					fullName = "snapshot/snap_" + getSnapShotCounter() + ".png";
					ZipEntry zipEntry = new ZipEntry(fullName);
					try {
						dataZip.putNextEntry(zipEntry);
						Bitmap bm = (Bitmap) snapevent.userData;
						// PNG is lossless, so the quality argument does not change the stored
						// image.
						bm.compress(Bitmap.CompressFormat.PNG, 50, dataZip);
						dataZip.closeEntry();
						// Recorded only after the entry is written, so an identical image is
						// written again after a failed write.
						snapshotMap.put(snapKey, fullName);
					} catch (IOException e) {
						trace(e);
					}
				}
				((Bitmap) snapevent.userData).recycle();
				snapevent.setSnapshotPath(fullName);

			} else {
				// An event without an image gets a null snapshot path.
				snapevent.setSnapshotPath(null);
			}
		}

		broadcastTestLogEvent(event, resultFileName);
	}

	/**
	 * Static, so files are named result1.zip, result2.zip and so on, one per batch, for the whole
	 * process.
	 */
	private static int resultFileCounter = 1;

	private int getResultFileCounter() {
		return resultFileCounter++;
	}

	private String resultFileName = null;
	private Map<String, String> variables;

	/**
	 * Opens a new file in the app's private storage and wraps it in an Adler32-checked, buffered
	 * zip stream. resultFileName holds its absolute path for broadcasts and requestNextStep. A
	 * FileNotFoundException is only traced.
	 */
	private void prepareLogFile() {
		String baseFileName = "result" + getResultFileCounter() + ".zip";
		trace("result file name : " + baseFileName);

		try {
			FileOutputStream fos = context.openFileOutput(baseFileName,
					Context.MODE_PRIVATE);

			resultFileName = context.getFileStreamPath(baseFileName).toString();

			CheckedOutputStream checksum = new CheckedOutputStream(fos,
					new Adler32());

			dataZip = new ZipOutputStream(new BufferedOutputStream(checksum));
			snapshotMap = new HashMap<String, String>();
		} catch (FileNotFoundException fnfe) {
			trace(fnfe);
		}
	}

	/**
	 * Writes all events gathered since the file was prepared, plus the current variables, as the
	 * final logevents.json entry, then closes the zip. Only after that can requestNextStep hand
	 * the finished file over.
	 */
	private void closeLogFile() {

		if (dataZip != null) {
			try {
				DeviceTestLogEvents events = new DeviceTestLogEvents();
				events.test_uid = mobileTestUID;
				events.device_uid = deviceUID;
				events.events = allLogEvents
						.toArray(new DeviceTestLogEvent[allLogEvents.size()]);
				events.variables = getVariables();
				// Cleared right after copying, so the next batch starts empty and endTest() will
				// not queue a second close.
				allLogEvents.clear();

				String jsonImage = null;
				try {
					jsonImage = JSONUtils.toJson(events);
				} catch (JSONUtils.JSONException e) {
					trace(e);
				}

				if (jsonImage != null) {

					ZipEntry zipEntry = new ZipEntry("logevents.json");
					dataZip.putNextEntry(zipEntry);
					byte[] bytearray = jsonImage.getBytes("UTF-8");
					dataZip.write(bytearray, 0, bytearray.length);
					dataZip.closeEntry();
					// Closing the zip finishes the central directory and closes the underlying
					// file stream.
					dataZip.close();
					dataZip = null;
				}

				snapshotMap.clear();

			} catch (IOException e) {
				trace(e);
			}
		}

	}

	private String getLogFileName() {
		return resultFileName;
	}

	/**
	 * Counts steps run through executeOneStep over the engine's lifetime and is never reset.
	 */
	private int e2eActionCounter = 0;
	private Activity currentActivity;
	private String applicationUID, mobileTestUID;
	/**
	 * Boxed values, set in runFirstSteps once the start step has run.
	 */
	private Boolean isSlow;
	private Boolean isSnapshot;
	private int globalTimeout;
	private String locale;

	/**
	 * Uses the global timeout unless the step overrides it, substitutes variables, installs an
	 * optional stub monitor, runs the step through ATestStep, checks the stub and refreshes the
	 * current activity. prevEventTime[0] receives the start time. Any Throwable is logged as a
	 * FATAL event and null is returned, which makes checkFatalError end the test.
	 */
	private DeviceTestLogEvent executeOneStep(final DeviceTestStep ts,
			long[] prevEventTime, boolean slow, boolean snapshot) {

		try {
			
			// A step flagged to_overriden keeps its own timeout.
			if (!ts.to_overriden)
				ts.timeout = globalTimeout;

			//check variables and substitute :
			substituteVariables(ts);

			// if a stub is defined install the monitor
			Instrumentation.ActivityMonitor stubMonitor = null;
			trace("has stub: " + (ts.stub != null));
			if (ts.stub != null) {
				trace("preparing stub " + ts.stub.description + " (" + ID + ")");
				Instrumentation.ActivityResult cannedResult = new Instrumentation.ActivityResult(
						ts.stub.resultCode, new Intent(ts.stub.action));
				IntentFilter filter = (ts.stub.type != null) ? new IntentFilter(
						ts.stub.action, ts.stub.type) : new IntentFilter(
						ts.stub.action);
				if (ts.stub.scheme != null)
					filter.addDataScheme(ts.stub.scheme);
				if (ts.stub.categories != null) {
					for (String category : ts.stub.categories) {
						filter.addCategory(category);
					}
				}
				// block=true makes a matching intent return the canned result instead of starting
				// its activity.
				stubMonitor = instrumentation.addMonitor(filter, cannedResult, true);
			}

			traceThinkTime(ts, "end think time start execute");
			prevEventTime[0] = System.currentTimeMillis();

			// The start step in runFirstSteps bypasses this method, so counting begins with the
			// step after it. The first counted step sets the flag false and the second sets it
			// true; it then stays true, because the counter only grows.
			if (e2eActionCounter == 0) {
				ATestStep.populateE2EPageLoadData = false;
			}
			e2eActionCounter++;
			if (e2eActionCounter == 2) {
				// from the second action on, E2E page load data is populated
				ATestStep.populateE2EPageLoadData = true;
			}

			// call action
			DeviceTestLogEvent event = ATestStep.execute(currentActivity, instrumentation, ts,
					snapshot, variables);

			//checks if stubs were hit
			DeviceTestLogEvent stubEvent = null;
			if (stubMonitor != null) {
				trace("testing stub result " + ts.stub.description + " (" + ID
						+ ")");
				// When hit at least once, checkMonitorHit removes the monitor itself; otherwise
				// the else branch removes it. Either way no stub outlives its step.
				if (instrumentation.checkMonitorHit(stubMonitor, 1)) {
					stubEvent = new DeviceTestLogEvent(ts.stub,
							DeviceTestLogEvent.TestLogStatus.SUCCESS,
							"CTL_STUB_OK");
				} else {
					stubEvent = new DeviceTestLogEvent(ts.stub,
							DeviceTestLogEvent.TestLogStatus.FAILURE,
							"CTL_STUB_KO");
					instrumentation.removeMonitor(stubMonitor);
				}
			}

			//renew current activity reference, as stub may have triggered a new current Activity.
			Activity current = ViewHierarchyUtils.getCurrentActivity();
			
			// A null lookup keeps the previous activity for the next step.
			if (current == null) {
				System.out.println("RMOT : found null current activity, back to default one");
			} else {
				currentActivity = current;
			}

			traceThinkTime(ts, "end wait monitor start send log");

			// Create and send event
			sendTestLogEvent(event);

			// The stub result is logged after the step's own event, so the log keeps that order.
			if (stubEvent != null) {
				sendTestLogEvent(stubEvent);
			}

			traceThinkTime(ts, "end send log send test log");

			return event;
		} catch (Throwable t) {
			// if exception during execute action
			// send special case log event and ignore remaining of scenario
			trace("exception raised while running test step");
			trace(t);
			// The step is logged as FATAL with the exception text, and currentActivity stays
			// unchanged.
			sendTestLogEvent(new DeviceTestLogEvent(ts, DeviceTestLogEvent.TestLogStatus.FATAL,
					"ATL_EXCEPTION", ServiceUtils.exceptionToString(t)));
			return null;
		}

	}

	/**
	 * Runs the steps in order and saves each step's UID and description for cancel events. After
	 * the last step, either the E2E fetch is started or closing the file and requesting the next
	 * batch is queued.
	 */
	private void runTestSteps(DeviceTestStep[] allSteps) {
		
		long[] time = new long[1];

		for (DeviceTestStep step : allSteps) {

			lastStepUID = step.uid;
			lastStepDescription = step.description;

			DeviceTestLogEvent event;

			// Once the shutdown hook has run, the step is logged as FATAL without running, and
			// checkFatalError then ends the test.
			if (systemExitException != null) {
				event = new DeviceTestLogEvent(step, DeviceTestLogEvent.TestLogStatus.FATAL,
						"ATL_EXCEPTION",
						ServiceUtils.exceptionToString(systemExitException));
			} else {
				// executes test step and generates log
				event = executeOneStep(step, time, isSlow, isSnapshot);
				// waits for next test step or end of test
				if (step == allSteps[allSteps.length - 1]) {
					if (isE2EEnabled) {
						// Marks the last recorded event, which is the stub event when the step had
						// a stub.
						allLogEvents.get(allLogEvents.size() - 1).isE2EEnabled = true;
						getE2EData();
					} else {
						playbackThread.enqueuePlayBack(new Runnable() {
							public void run() {
								trace("requesting next test step");
								closeLogFile();
								getServiceUtils().requestNextStep(playbackUID,
										getLogFileName());
							}
						});
					}
				}

			}

			// A null event, a FATAL event or a pending cancel event stops the loop and ends the
			// test.
			if (checkFatalError(event)) {
				return;
			}
		}
	}

	/**
	 * The first step must be the hardware "start" action, or the test ends with
	 * ATL_UNEXPECTED_FIRST_STEP. That step runs with no activity and no snapshot. Runner settings
	 * are read only after it, then the launched activity becomes the target of later steps.
	 */
	private void runFirstSteps(DeviceTestScript testscript) {

		initVariables(testscript.steps.variables);

		DeviceTestStep firstStep = testscript.steps.steps[0];

		if (!(firstStep instanceof DeviceHWActionStep && ((DeviceHWActionStep) firstStep).action.type
				.equalsIgnoreCase("start"))) {
			// if first step not a start, stop !
			sendTestLogEvent(new DeviceTestLogEvent(firstStep,
					DeviceTestLogEvent.TestLogStatus.FATAL, "ATL_UNEXPECTED_FIRST_STEP"));
			endTest();
			return;
		}

		// This timeout applies to every later step that does not override it.
		globalTimeout = testscript.steps.timeout;
		if (!firstStep.to_overriden)
			firstStep.timeout = globalTimeout;

		DeviceTestLogEvent event = ATestStep.execute(null, instrumentation,
				firstStep, false, variables);

		if (instrumentation instanceof RMoTInstrumentationTestRunner) {
			isSlow = ((RMoTInstrumentationTestRunner) instrumentation)
					.isSlow();
			isSnapshot = ((RMoTInstrumentationTestRunner) instrumentation)
					.isSnapshot();
			locale = ((RMoTInstrumentationTestRunner) instrumentation)
					.getLocale();
		} else {
			isSlow = false;
			isSnapshot = false;
			locale = "en";
		}

		displayConfig();

		currentActivity = Action_start.getStartedActivity(); 

		sendTestLogEvent(event);

		if (checkFatalError(event)) {
			return;
		}

		// execute remaining steps
		int subSize = testscript.steps.steps.length - 1;
		if (subSize > 0) {
			DeviceTestStep[] subSteps = new DeviceTestStep[subSize];
			System.arraycopy(testscript.steps.steps, 1, subSteps, 0, subSize);

			runTestSteps(subSteps);
			return;

		}

		// The start check above makes firstStep a DeviceHWActionStep, so this branch runs whenever
		// the script held only the start step.
		if (firstStep instanceof DeviceHWActionStep
				|| firstStep instanceof DeviceUIActionStep) {
			if (isE2EEnabled) {
				allLogEvents.get(allLogEvents.size() - 1).isE2EEnabled = true;
				getE2EData();
			} else {
				allLogEvents.get(allLogEvents.size() - 1).isE2EEnabled = false;
				playbackThread.enqueuePlayBack(new Runnable() {
					public void run() {
						trace("requesting new test step");
						closeLogFile();
						getServiceUtils().requestNextStep(playbackUID,
								getLogFileName());
					}
				});

			}
		}
	}

	/**
	 * Replaced on every batch, so variables do not carry over. With duplicate keys the last one
	 * wins, and a null array gives an empty map.
	 */
	private void initVariables(DeviceVariable[] deviceVariables) {
		variables = new HashMap<String, String>();
		if(deviceVariables != null){
			for (DeviceVariable deviceVariable : deviceVariables) {
				variables.put(deviceVariable.key, deviceVariable.value);
			}
		}
	}

	/**
	 * Changes the step in place. A parameter takes a variable's value only when its key is
	 * present; unknown keys leave the parameter as it was.
	 */
	private void substituteVariables(DeviceTestStep ts) {
		//parameters
		if (!variables.isEmpty() && ts.substitutionParameters != null) {
			for (DeviceParameter substitutionParameter : ts.substitutionParameters) {
				if (substitutionParameter.variableKey != null) {
					String substitutedValue = variables.get(substitutionParameter.variableKey);
					if (substitutedValue != null)
						substitutionParameter.value = substitutedValue;
				}
			}
		}
		//description
		ts.description = substituteInDescription(ts.description, variables);
	}
	
	/**
	 * Rewrites each <subst key="k">content</subst> tag with a status attribute and copies the text
	 * between tags unchanged. 12 is the length of the prefix <subst key=". For example, with
	 * id=new, Tap <subst key="id">old</subst> becomes Tap <subst key="id"
	 * status="substituted">new</subst>. Any attributes after the key are rebuilt, so running this
	 * again on its own output gives consistent tags.
	 */
	private static String substituteInDescription(String description, Map<String, String> variables){
		StringBuilder sb = new StringBuilder();
		int lastEnd = 0;
		while(true){
			int subTagStart = description.indexOf("<subst key=\"", lastEnd);
			if(subTagStart < 0)
				break;
			if(subTagStart > lastEnd)
				sb.append(description.substring(lastEnd, subTagStart));
			int endOfKey = description.indexOf('"', subTagStart + 12);
			String key = description.substring(subTagStart + 12, endOfKey);
			int startOfContent = description.indexOf('>', endOfKey) + 1;
			if(startOfContent < 0)
				break;
			int endOfContent = description.indexOf("</subst>", startOfContent);
			if(endOfContent < startOfContent)
				break;
			String content = description.substring(startOfContent, endOfContent);
			String substitutedValue = variables.get(key);
			// "unmodified" when the value equals the current content, "error" when the key is not
			// in the map.
			String status = "unmodified";
			if(substitutedValue != null){
				if(!substitutedValue.equals(content)){
					status = "substituted";
					// quote entities in variable values
					content = substitutedValue
						.replace("&", "&amp;")
						.replace("<", "&lt;")
						.replace("\"", "&quot;");
				}
			}else{
				status = "error";
			}
			sb.append("<subst key=\"")
				.append(key)
				.append("\" status=\"")
				.append(status)
				.append("\">")
				.append(content)
				.append("</subst>");
			// 8 is the length of </subst>, so scanning resumes just after the closing tag.
			lastEnd = endOfContent + 8;
		}
		// Text after the last tag is copied unchanged.
		if(lastEnd < description.length())
			sb.append(description.substring(lastEnd));
		return sb.toString();
	}

	/**
	 * Returns null for an empty map; otherwise one DeviceVariable per entry, in the map's
	 * iteration order.
	 */
	private DeviceVariable[] getVariables() {
		if(!variables.isEmpty()){
			DeviceVariable[] ret = new DeviceVariable[variables.size()];
			int index = 0;
			for (String key : variables.keySet()) {
				ret[index] = new DeviceVariable();
				ret[index].key = key;
				ret[index].value = variables.get(key);
				index++;
			}
			return ret;
		}
		return null;
	}

	private void displayConfig() {

		trace("test UID : "+testUID);
		trace("slow : " + isSlow);
		trace("snapshot : " + isSnapshot);
		trace("locale : " + locale);
	}

	/**
	 * Returns true and ends the whole test for a null event, a FATAL event or a pending cancel
	 * event; returns false only when playback can go on.
	 */
	private boolean checkFatalError(DeviceTestLogEvent event) {
		if (event != null
				&& event.status != DeviceTestLogEvent.TestLogStatus.FATAL
				&& cancelEvent == null) {
			return false;
		}

		endTest();

		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.err.println("Uncaught Exception in thread " + thread + ":");
		ex.printStackTrace();
		cancelEvent = buildCancelEvent(new DeviceTestLogEntry[] { new DeviceTestLogEntry(
				"ATL_UNCAUGHT_EXCEPTION", thread.toString(),
				ServiceUtils.exceptionToString(ex)) });

	}

	private DeviceTestLogEvent cancelEvent = null;
	private String lastStepUID;
	private String lastStepDescription;

	/**
	 * Ties the failure to the last step that was started.
	 */
	private DeviceTestLogEvent buildCancelEvent(DeviceTestLogEntry[] logEntries) {
		DeviceTestLogEvent event = new DeviceTestLogEvent();
		event.status = DeviceTestLogEvent.TestLogStatus.FATAL;
		event.entries = logEntries;
		event.timestamp = System.currentTimeMillis();
		event.teststep_uid = lastStepUID;
		event.description = lastStepDescription;
		event.application_uid = applicationUID;
		return event;
	}

	/**
	 * Static, so the binding is shared across engine instances and made once until the service
	 * disconnects.
	 */
	private static ServiceConnection dumpServiceConnection;
	private Messenger replyTo = null;
	private static Messenger dumpMessenger;

	/**
	 * On the first call it creates the connection and binds; the request is sent from
	 * onServiceConnected. Later calls send straight away and return true. The reply comes through
	 * IncomingHandlerEngine and e2eLogData into e2eLogReceived, which finishes the batch.
	 */
	private boolean getE2EData() {
		if (context == null) {
			return false;
		}
		Intent intent = new Intent(
				"com.ibm.rational.test.mobile.android.runtime.playback.E2EService");

		// For Service bound service
		if (dumpServiceConnection == null) {
			dumpServiceConnection = new ServiceConnection() {
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					dumpMessenger = new Messenger(service);
					sendE2EReqMsg();
				}

				public void onServiceDisconnected(ComponentName className) {
					// Clearing both fields makes the next getE2EData() bind again.
					dumpMessenger = null;
					dumpServiceConnection = null;
				}
			};
		} else {
			sendE2EReqMsg();
			return true;
		}

		try {
			replyTo = new Messenger(new IncomingHandlerEngine());
		} catch (Exception e) {

			Log.w("httptrace", "Error in replyto creation: " + e.getMessage());
		}

		boolean ret = false;
		try {
			ret = context.bindService(intent, dumpServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception se) {
			Log.w("httptrace", se.getMessage());
		}
		return ret;
	}

	private void sendE2EReqMsg() {
		try {
			Message E2ERequestMsg = new Message();
			// E2E log dump request
			E2ERequestMsg.what = 202;
			// The handler uses the Looper of the thread running this method, so replies are
			// handled on that thread.
			E2ERequestMsg.replyTo = new Messenger(new IncomingHandlerEngine());
			dumpMessenger.send(E2ERequestMsg);
		} catch (RemoteException e) {
			Log.w("httptrace",
					"Unable to send E2E log request: " + e.getMessage());
		}
	}

	/**
	 * Response code 203 carries a JSON array under "e2eEvent", which is parsed and published to
	 * e2eLogData. Other codes go to the default Handler.
	 */
	class IncomingHandlerEngine extends Handler {
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			switch (msg.what) {
			case 203: // E2E log dump response
				if (data != null) {
					Bundle bundle = msg.getData();
					E2ELogEntry[] e2eLogEnteries;
					try {
						e2eLogEnteries = (E2ELogEntry[]) JSONUtils.fromJson(
								bundle.getString("e2eEvent"),
								E2ELogEntry.class);
						// triggers Observer (updates E2E log data in device
						// testlog event)
						e2eLogData.setData(e2eLogEnteries);

					} catch (JSONUtils.JSONException e) {
						Log.w("httptrace",
								"** error converting E2E JSON data"
										+ e.getMessage());
					}
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	private ServiceObservableData<E2ELogEntry[]> e2eLogData = new ServiceObservableData<E2ELogEntry[]>();

	/**
	 * Attaches the entries to the last recorded event, then queues closing the file and the
	 * next-step request. Null or empty data still lets the test continue.
	 */
	private void e2eLogReceived(E2ELogEntry[] data) {
		if (data != null && data.length > 0) {
			// directly add E2E data to the current DeviceTestLogEvent
			allLogEvents.get(allLogEvents.size() - 1).e2elogs = data;
			trace("E2E data !NULL and added to devicetestlogevent");
		}
		playbackThread.enqueuePlayBack(new Runnable() {
			public void run() {
				trace("requesting next test step");
				closeLogFile();
				getServiceUtils().requestNextStep(playbackUID,
						getLogFileName());
			}
		});
	}

}
