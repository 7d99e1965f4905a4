package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorRegisterResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.ResourceMonitorConfigData;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rpa.internal.core.IStatsOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.ui.PlatformUI;

/**
 * The running mobile and web UI test execution of the workbench. Each test injector of the run
 * registers with it, which opens a playback, and hands it the steps of each device (client) of
 * that playback; the devices ask it
 * for an execution to join, then for their steps, and hand it the results of the steps that they
 * played, which the injectors wait for. One execution runs at a time.
 */
public class ExecutionManager {

	private static final int MAXIMUM_NUMBER_OF_SELECTED_TARGETS = 50;
	/** How long a device or an injector waits for the other side, in milliseconds. */
	private static final long WAIT_TIMEOUT = 30000;

	private static ExecutionManager instance;

	/** A playback of the execution: its test, the steps waiting for each device and the results waiting for the injector. */
	private static class Playback {
		String injectorUid;
		String testUid;
		final Map<String, LinkedList<DeviceTestSteps>> steps = new HashMap<String, LinkedList<DeviceTestSteps>>();
		final LinkedList<DeviceTestLogEvents> events = new LinkedList<DeviceTestLogEvents>();
		final Set<String> startedDevices = new HashSet<String>();
	}

	/**
	 * The resources of a playback's device, written into the run's statistics session: the live
	 * data of the session, the playback's store (made at its first resource log) and its counters.
	 */
	public static class SData {
		public ILiveStatsData sessionData;
		public IWritableRawStatsStore store;
		public ICounterHandle DeviceCPU, DeviceVirtMem, DevicePhyMem, DeviceBattery, DeviceNetTX, DeviceNetRX;
		public ICounterHandle AppCPU, AppVirtMem, AppPhyMem, AppNetTX, AppNetRX;
	}

	private final List<IExecutionListener> listeners = new ArrayList<IExecutionListener>();
	private final Map<String, Set<String>> appsOfDevices = new HashMap<String, Set<String>>();
	private final Map<String, Playback> playbacks = new HashMap<String, Playback>();
	private MoebExecutionControl execution;
	private boolean userForcedStop;
	private ResourceMonitorConfigData deviceRMData = new ResourceMonitorConfigData();
	private IStatsOutput statsOutput;
	private String statsUid;
	private ILiveStatsData liveStatsData;
	private final Map<String, SData> playbackStats = new HashMap<String, SData>();

	public static synchronized ExecutionManager getInstance() {
		if (instance == null) {
			instance = new ExecutionManager();
		}
		return instance;
	}

	public static int getMaximumNumberOfSelectedTargets() {
		return MAXIMUM_NUMBER_OF_SELECTED_TARGETS;
	}

	/** At least one device or browser, and no more than the maximum. */
	public static boolean isValidNumberOfSelectedTargets(int devices, int desktopBrowsers) {
		int targets = devices + desktopBrowsers;
		return targets > 0 && targets <= MAXIMUM_NUMBER_OF_SELECTED_TARGETS;
	}

	/**
	 * Starts the execution of the test that the launch configuration runs, its results in the
	 * configuration's execution history location, once the execution manager's extensions settled
	 * its targets. An error status when an execution already runs or the configuration names no
	 * test; a cancel status when an extension cancels it.
	 */
	public MoebExecutionControl createExecution(boolean allowParallelRun, String propertyParallelArg, ILaunchConfiguration configuration) {
		try {
			URI testURI = TestLaunchConfigurationFacade.getTestURI(configuration);
			if (testURI == null) {
				return new MoebExecutionControl(new Status(IStatus.ERROR, MobileWebBehaviorPlugin.PLUGIN_ID, "No test to run")); //$NON-NLS-1$
			}
			IFile test = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testURI.isPlatform() ? testURI.toPlatformString(true) : testURI.path()));
			// asked outside the lock: the run wizard that an extension opens asks the manager too
			if (!askExtensions(test, allowParallelRun)) {
				return new MoebExecutionControl(new Status(IStatus.CANCEL, MobileWebBehaviorPlugin.PLUGIN_ID, "The execution of the test was cancelled")); //$NON-NLS-1$
			}
			IContainer location = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryLocation(configuration);
			String name = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryName(configuration);
			if (name == null) {
				name = ExecutionHistoryLaunchConfigurationFacade.getDefaultExecutionHistoryName(configuration);
			}
			IFile results = (location != null ? location : test.getParent()).getFile(new Path(name + ".execution")); //$NON-NLS-1$
			return startExecution(test, results, allowParallelRun);
		} catch (CoreException e) {
			return new MoebExecutionControl(e.getStatus());
		}
	}

	private synchronized MoebExecutionControl startExecution(IFile test, IFile results, boolean allowParallelRun) {
		if (execution != null) {
			return new MoebExecutionControl(new Status(IStatus.ERROR, MobileWebBehaviorPlugin.PLUGIN_ID, "A mobile and web UI test execution is already running")); //$NON-NLS-1$
		}
		execution = new MoebExecutionControl(test, results, allowParallelRun);
		userForcedStop = false;
		return execution;
	}

	/**
	 * The extensions that must be called and fit how the program runs (a command-line run, where
	 * CMDLINE_PORT is set or no workbench runs, or the workbench's user interface) settle in turn
	 * what the run of the test targets; false when one of them cancels it.
	 */
	private static boolean askExtensions(IFile test, boolean allowParallelRun) {
		boolean commandLine = System.getProperty("CMDLINE_PORT") != null || !PlatformUI.isWorkbenchRunning(); //$NON-NLS-1$
		TargetSelection selection = null;
		for (IExecutionManagerExtension extension : ExecutionManagerExtensionRegistry.get()) {
			if (extension.requireUI() == commandLine || !extension.isAlwaysMustBeCalled()) {
				continue;
			}
			selection = extension.beforeCreateExecution(selection != null ? selection : getTargetSelection(test, allowParallelRun));
			if (selection == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * What a run of the test targets, as the run wizard takes it: a choice of configuration over the
	 * test, with an application for each that its enabled blocks use (in-app only when a block uses
	 * it before one launches it), and the targets that can run it in parallel; the targets saved on
	 * the test (of an earlier run) are kept, the others completed.
	 */
	private static TargetSelection getTargetSelection(IFile test, boolean allowParallelRun) {
		TargetSelection root = new TargetSelection();
		root.type = TargetSelection.Type.ConfigChoice;
		TargetSelection t = new TargetSelection();
		t.type = TargetSelection.Type.MobileWebTest;
		t.uid = test.getFullPath().toString();
		t.parent = root;
		Map<String, TargetSelection> apps = new LinkedHashMap<String, TargetSelection>();
		if (test.exists()) {
			for (ApplicationContext context : MoebTestLookupUtils.getAllApplicationContexts(LttestFactory.eINSTANCE.loadLTTest(t.uid), false)) {
				if (context.isEnabled() && !apps.containsKey(context.getAppUID())) {
					TargetSelection app = new TargetSelection();
					app.type = TargetSelection.Type.Application;
					app.uid = context.getAppUID();
					app.isInAppOnly = !context.isIsLauncher();
					app.isWebGuiApp = context.getApplicationOS() == ApplicationOS.WEBUI;
					app.parent = t;
					apps.put(app.uid, app);
				}
			}
		}
		t.children = apps.values().toArray(new TargetSelection[0]);
		root.children = new TargetSelection[] { t, TargetSelectionUtils.createParallelTargets(t) };
		if (test.exists()) {
			TargetSelectionUtils.loadSettings(root);
		}
		TargetSelectionUtils.complete(root, allowParallelRun, true);
		return root;
	}

	/**
	 * Starts the execution of a data-driven run on the targets given, a parallel run whose test (its
	 * schedule) is made afterwards. An error status when an execution already runs.
	 */
	public synchronized MoebExecutionControl createExecutionForDFT(List<String> targets) {
		MoebExecutionControl control = startExecution(null, null, true);
		if (control.getStatus().isOK())
			control.userSelectedBrowsers = targets;
		return control;
	}

	/** The execution runs the schedule of the suite at that workspace path: its test, its results beside it under its name. */
	public synchronized MoebExecutionControl setTestsuiteAndPathtoMoebExecControl(MoebExecutionControl control, ITestSuite suite, IPath schedulePath) {
		control.testSuite = suite;
		control.schedulePath = schedulePath;
		control.mainTest = ResourcesPlugin.getWorkspace().getRoot().getFile(schedulePath);
		control.resultsFile = control.mainTest.getParent().getFile(new Path(suite.getName() + ".execution")); //$NON-NLS-1$
		return control;
	}

	/** The execution's main test becomes the file given (the suite file that the run was made of). */
	public synchronized MoebExecutionControl resetMainTestUidInActiveExecution(MoebExecutionControl control, IFile mainTest) {
		control.mainTest = mainTest;
		return control;
	}

	/** The test that a parallel run is to run instead of the one launched: the schedule made for it; null when none was made. */
	public synchronized TPFTest getTestToRun(MoebExecutionControl control) {
		return control.testSuite instanceof TPFTest ? (TPFTest) control.testSuite : null;
	}

	public synchronized void setJob(Job job, MoebExecutionControl control) {
		control.job = job;
	}

	/** Ends the execution: its playbacks are dropped and, when asked, the listeners are told of each. */
	public void terminateExecution(boolean notifyListeners, MoebExecutionControl control) {
		List<String> ended;
		boolean forcedStop;
		synchronized (this) {
			if (control != execution) {
				return;
			}
			ended = new ArrayList<String>(playbacks.keySet());
			forcedStop = userForcedStop;
			execution = null;
			playbacks.clear();
			notifyAll();
		}
		if (notifyListeners) {
			for (String uid : ended) {
				for (IExecutionListener listener : getListeners()) {
					listener.onTerminate(uid, forcedStop);
				}
			}
		}
	}

	public synchronized void setUserForcedStop() {
		userForcedStop = true;
	}

	public synchronized void addListener(IExecutionListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(IExecutionListener listener) {
		listeners.remove(listener);
	}

	private synchronized List<IExecutionListener> getListeners() {
		return new ArrayList<IExecutionListener>(listeners);
	}

	/** Opens a playback of the execution for the injector; null when no execution runs. */
	public synchronized InjectorRegisterResponse registerInjectorEngine(String injectorUid) {
		if (execution == null) {
			return null;
		}
		Playback playback = new Playback();
		playback.injectorUid = injectorUid;
		playback.testUid = execution.mainTest.getFullPath().toString();
		InjectorRegisterResponse response = new InjectorRegisterResponse();
		response.playbackUid = UUID.randomUUID().toString();
		response.rootTargetSelection = new TargetSelection();
		response.rootTargetSelection.type = TargetSelection.Type.MobileWebTest;
		response.rootTargetSelection.uid = playback.testUid;
		playbacks.put(response.playbackUid, playback);
		return response;
	}

	/** The injector of a playback hands the next steps of a device (client); false for a playback that it didn't open. */
	public synchronized boolean sendSteps(String injectorUid, String playbackUid, String testUid, String clientName, DeviceTestSteps steps) {
		Playback playback = playbacks.get(playbackUid);
		if (playback == null || !playback.injectorUid.equals(injectorUid)) {
			return false;
		}
		if (steps.testUid == null) {
			steps.testUid = testUid;
		}
		LinkedList<DeviceTestSteps> queue = playback.steps.get(clientName);
		if (queue == null) {
			queue = new LinkedList<DeviceTestSteps>();
			playback.steps.put(clientName, queue);
		}
		queue.add(steps);
		notifyAll();
		return true;
	}

	/**
	 * A device with the given applications (null: any) asks for a playback to join: {playback uid,
	 * application uid} of the first steps waiting for it; an empty array when the execution needs it
	 * not; null when no execution runs.
	 */
	public synchronized String[] waitForExecution(String deviceUid, String[] appUids) {
		if (appUids != null) {
			appsOfDevices.put(deviceUid, new HashSet<String>(Arrays.asList(appUids)));
		}
		long end = System.currentTimeMillis() + WAIT_TIMEOUT;
		while (execution != null) {
			for (Map.Entry<String, Playback> entry : playbacks.entrySet()) {
				Playback playback = entry.getValue();
				LinkedList<DeviceTestSteps> queue = playback.steps.get(deviceUid);
				if (queue != null && !queue.isEmpty() && !playback.startedDevices.contains(deviceUid)) {
					String appUid = queue.getFirst().steps[0].application_uid;
					if (appUids != null && !Arrays.asList(appUids).contains(appUid)) {
						return new String[0];
					}
					playback.startedDevices.add(deviceUid);
					return new String[] { entry.getKey(), appUid };
				}
			}
			if (!waitUntil(end)) {
				return new String[0];
			}
		}
		return null;
	}

	/** The next steps of the device in the playback, once the injector sent them; null when the playback ended or none came. */
	public synchronized DeviceTestSteps waitForSteps(String playbackUid, String deviceUid) {
		long end = System.currentTimeMillis() + WAIT_TIMEOUT;
		Playback playback;
		while ((playback = playbacks.get(playbackUid)) != null) {
			LinkedList<DeviceTestSteps> queue = playback.steps.get(deviceUid);
			if (queue != null && !queue.isEmpty()) {
				return queue.removeFirst();
			}
			if (!waitUntil(end)) {
				return null;
			}
		}
		return null;
	}

	/** The results that a device played, for the injector of the playback; false when the playback doesn't run. */
	public synchronized boolean sendTestLogs(String playbackUid, DeviceTestLogEvents events) {
		Playback playback = playbacks.get(playbackUid);
		if (playback == null || events == null) {
			return false;
		}
		playback.events.add(events);
		notifyAll();
		return true;
	}

	/** The next results that the devices of the playback sent; null when the playback ended or none came. */
	public synchronized DeviceTestLogEvents waitForEvents(String playbackUid) {
		long end = System.currentTimeMillis() + WAIT_TIMEOUT;
		Playback playback;
		while ((playback = playbacks.get(playbackUid)) != null) {
			if (!playback.events.isEmpty()) {
				return playback.events.removeFirst();
			}
			if (!waitUntil(end)) {
				return null;
			}
		}
		return null;
	}

	private boolean waitUntil(long end) {
		long left = end - System.currentTimeMillis();
		if (left <= 0) {
			return false;
		}
		try {
			wait(left);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		return true;
	}

	public synchronized String getMainTestUid(String playbackUid) {
		Playback playback = playbacks.get(playbackUid);
		return playback != null ? playback.testUid : null;
	}

	/** The results file of the execution that the playback belongs to; null for an unknown playback. */
	public synchronized IFile getResultsFile(String playbackUid) {
		return execution != null && playbacks.containsKey(playbackUid) ? execution.resultsFile : null;
	}

	/** A playback's report opens in the workbench while the playback runs. */
	public synchronized boolean shouldOpenMoebReport(String playbackUid) {
		return execution != null && playbacks.containsKey(playbackUid);
	}

	/** Web UI applications play in a browser; others must be installed on the device (the device names them when it asks for an execution). */
	public synchronized boolean isPlaybackReadyAppInstalled(Application app, Device device) {
		if (app.getOperatingSystem() == ApplicationOS.WEBUI) {
			return true;
		}
		Set<String> apps = appsOfDevices.get(device.getUid());
		return apps != null && apps.contains(app.getUid());
	}

	public boolean isInstrumentedAppInstalled(Application app, Device device) {
		return isPlaybackReadyAppInstalled(app, device);
	}

	public synchronized ResourceMonitorConfigData getDeviceRMData() {
		return deviceRMData;
	}

	public synchronized void setDeviceRMData(boolean enabled, int pollInterval) {
		deviceRMData.isRmEnabled = enabled;
		deviceRMData.pollInterval = pollInterval;
	}

	/** The run writes its statistics into that output, until the uid answered is unset. */
	public synchronized String setStatsSession(IStatsOutput output) {
		unsetStatsSession(statsUid);
		statsOutput = output;
		statsUid = UUID.randomUUID().toString();
		return statsUid;
	}

	/** The playbacks' stores and the session's live data are closed; an uid that isn't the current one is ignored. */
	public synchronized void unsetStatsSession(String uid) {
		if (uid == null || !uid.equals(statsUid)) {
			return;
		}
		try {
			for (SData data : playbackStats.values()) {
				if (data.store != null) {
					data.store.close();
				}
			}
			if (liveStatsData != null) {
				liveStatsData.close();
			}
		} catch (PersistenceException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
		}
		playbackStats.clear();
		liveStatsData = null;
		statsOutput = null;
		statsUid = null;
	}

	/**
	 * The statistics of the playback in the run's session, opened to live data at the first call;
	 * null when the run writes no statistics, the playback is unknown or its session can't be read.
	 */
	public synchronized SData getStatsSession(String playbackUid) {
		if (statsOutput == null || !playbacks.containsKey(playbackUid)) {
			return null;
		}
		SData data = playbackStats.get(playbackUid);
		if (data == null) {
			if (liveStatsData == null) {
				try {
					liveStatsData = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(statsOutput.getStatsSessionFile()).openLiveData(null);
				} catch (PersistenceException e) {
					return null;
				}
			}
			data = new SData();
			data.sessionData = liveStatsData;
			playbackStats.put(playbackUid, data);
		}
		return data;
	}
}
