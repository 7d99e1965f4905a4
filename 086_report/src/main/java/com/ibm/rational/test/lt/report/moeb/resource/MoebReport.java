/*
 * Records one mobile or web test playback into a zipped report file in the workspace, and renders
 * such a file as HTML. A recording instance receives uploaded log packets through its on*
 * callbacks. It corrects their timestamps by the device clock gap, merges them into blocks per
 * device, test and application, raises header totals, and rewrites the zip after each change.
 * Screenshots are read synchronously and then normalized and deduplicated by MD5 on one background
 * thread. terminate drains that thread and writes the final zip with every screenshot inside. A
 * second constructor loads a saved zip for viewing. While the playback still runs, that viewer
 * borrows the recording instance's last event snapshot through the static runningReports map.
 * Writers and readers of the same file synchronize on a shared per-path lock.
 */
package com.ibm.rational.test.lt.report.moeb.resource;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.DeviceSelectionIssue;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportHeader;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.AsTimeDuration;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.AsXmlNode;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogConditionEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgScore;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.NotAnXmlAttribute;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.playback.utils.MoebPlaybackTranslationUtils;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.core.moeb.utils.XsltUtils;
import com.ibm.rational.test.lt.execution.export.ExportUIPlugin;
import com.ibm.rational.test.lt.execution.plugin.LTExecutionPlugin;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserProviderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserProvider;
import com.ibm.rational.test.lt.report.moeb.export.MoebReportExporter;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.manager.IReportOrphanTester;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class MoebReport {

	/**
	 * When this system property is true, onNewEvents skips its per-packet save, so the file is
	 * only rewritten by the other callbacks and by terminate.
	 */
	private static final boolean doNotSaveLive=
		Boolean.getBoolean("com.ibm.rational.test.lt.report.moeb.donotsavelive"); //$NON-NLS-1$;
	
	/**
	 * When true, terminate prints the screenshot timings and counters to standard output.
	 */
	private static final boolean debugPerformance=
		Boolean.getBoolean("com.ibm.rational.test.lt.report.moeb.debugperformance"); //$NON-NLS-1$;

	/**
	 * When set, these two system properties replace the plugin id and the stylesheet path that
	 * getReportContents passes to XsltUtils.transformToHtml.
	 */
	private static final String debugReportPlugin = System.getProperty("moweb.report.plugin"); //$NON-NLS-1$
	private static final String debugReportXslt = System.getProperty("moweb.report.xslt"); //$NON-NLS-1$
	
	private static final String REPORT_PLUGIN= debugReportPlugin==null? "com.ibm.rational.test.lt.report.moeb" : debugReportPlugin; //$NON-NLS-1$ 
	private static final String REPORT_XSLT= debugReportXslt==null? "resources/xslt/MoebReport.xslt" : debugReportXslt; //$NON-NLS-1$
	
	/**
	 * Fixed entry names inside the report zip; saveElements treats every entry other than these,
	 * logevents.json and rmLogEvents.json as a screenshot element.
	 */
	private static final String HEADER_JSON= "header.json"; //$NON-NLS-1$
	private static final String MOBILE_TESTS_JSON= "mobile-tests.json"; //$NON-NLS-1$
	private static final String DEVICES_JSON= "devices.json"; //$NON-NLS-1$
	private static final String APPLICATIONS_JSON= "applications.json"; //$NON-NLS-1$
	/**
	 * Joined with the report's workspace path to name the per-report folder where screenshots wait
	 * on disk until the report is terminated.
	 */
	private static final String CACHE_REPORTS= "cache/reports/"; //$NON-NLS-1$

	private static final boolean DISPLAY_RECEIVED_LOG_PACKET_IN_CONSOLE= false;
	
    /**
     * Preference key read by disableSnapshot; the value NONE, in any case, turns screenshots off.
     */
    public static final String SCREENSHOT_STEP_KEY = "webui.screenshot.step"; //$NON-NLS-1$
    public static final String SCREENSHOT_STEP_NONE = "NONE"; //$NON-NLS-1$
	
	/**
	 * Maps a report path, as a portable string, to its lock object; being static, it is shared by
	 * every instance in the JVM, so a live writer and a viewer of the same file use one lock.
	 */
	private static Map<String, ReportSemaphore> reportsSemaphore= new Hashtable<String, ReportSemaphore>();

	
	/**
	 * Lock object for one report path: saveFile, the loading constructor, getReportContents and
	 * terminateIfOrphan synchronize on it so the zip is not replaced while it is being read.
	 */
	private static class ReportSemaphore {
		
		int count= 1;
		
		private void release() {
			count--;
			if (count==0) {
				synchronized (reportsSemaphore) {
					reportsSemaphore.remove(this);
				}
			}
		}
	}
	
	/**
	 * Lets one task type read and rewrite a screenshot path wherever it is stored; the addTask
	 * adapters bind it to an event's snapshotPath, one slot of a reference path array, or an image
	 * score's imagePath.
	 */
	private static interface ScreenshotContainer {
		public abstract String getPath();
		public abstract void setPath(String path);
	}
	
	/**
	 * One screenshot job. Its bytes are read in the constructor on the caller's thread because
	 * onNewEvents closes the uploaded zip when its loop ends; the heavier normalization runs later
	 * on the worker thread.
	 */
	private class ScreenshotNormalizerTask implements Runnable {
		
		private ScreenshotContainer container;
		private byte[] data;
		private String entryName;

		private ScreenshotNormalizerTask(ZipFile zipFile, ScreenshotContainer container) {
			super();
			this.container= container;
			entryName= container.getPath();
			// A null path, a missing entry or a read error leaves data null, and run then leaves
			// the container untouched.
			if (entryName!=null) {
				ZipEntry entry= zipFile.getEntry(entryName);
				if (entry!=null) {
					try {
						data= readBytes(zipFile.getInputStream(entry), zipFile.getName()+ ':'+ entryName); 
					} catch (IOException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
		}

		/**
		 * Sets the container to the normalized image name, then deduplicates by MD5: an image
		 * identical to one already stored reuses that stored path and adds no element. Otherwise a
		 * numeric suffix is inserted before the extension, e.g. shot.png with nextElementIndex 7
		 * becomes shot-7.png, and the bytes are put in elements under that name for saveElements
		 * to flush.
		 */
		public void run() {
			if (this.data!=null) {
				ImageNormalizer normalizer= new ImageNormalizer(this.data, entryName);
				container.setPath(normalizer.getImageName());
				byte[] data= normalizer.getImageBytes();
				if (data!=null) {
					String md5= normalizer.getImageMd5();
					String path= md5Screenshots.get(md5);
					if (path!=null) {
						screenshotReuseCount++;
						container.setPath(path);
					} else {
						path= container.getPath();
						int extIndex= path.lastIndexOf('.');
						path= path.substring(0, extIndex)+ '-'+ Integer.toString(nextElementIndex++)+ path.substring(extIndex);
						container.setPath(path);
						// elements is also read by saveElements on the callback thread, hence the
						// lock; md5Screenshots and nextElementIndex are only touched here, on the
						// worker thread.
						synchronized (elements) {
							elements.put(path, data);
						}
						md5Screenshots.put(md5, path);
					}
				}
			}
		}
	}
	
	/**
	 * Single background worker consuming a FIFO queue of screenshot tasks; the queue object itself
	 * is the monitor for waiting and waking.
	 */
	private class ScreenshotNormalizerThread extends Thread {

		private Deque<ScreenshotNormalizerTask> remainingTasks= new LinkedList<ScreenshotNormalizerTask>();
		private boolean terminated;
		
		
		private ScreenshotNormalizerThread() {
			super(ScreenshotNormalizerThread.class.getSimpleName());
			// Runs one step below normal priority while playback is live; terminate raises it back
			// so the final drain is not slowed.
			setPriority(Thread.NORM_PRIORITY- 1);
		}
		
		private void addTask(ZipFile zipFile, final DeviceTestLogEventWithSnapshot eventWithSnapshot) {
			addTask(zipFile, new ScreenshotContainer() {
				public void setPath(String path) {
					eventWithSnapshot.snapshotPath= path;
				}
				public String getPath() {
					return eventWithSnapshot.snapshotPath;
				}
			});
		}
		
		private void addTask(ZipFile zipFile, final String[] referencePathes, final int index) {
			addTask(zipFile, new ScreenshotContainer() {
				public void setPath(String path) {
					referencePathes[index]= path;
				}
				public String getPath() {
					return referencePathes[index];
				}
			});
		}
		
		private void addTask(ZipFile zipFile, final DeviceTestLogImgScore imgScore) {
			addTask(zipFile, new ScreenshotContainer() {
				public void setPath(String path) {
					imgScore.imagePath= path;
				}
				public String getPath() {
					return imgScore.imagePath;
				}
			});
		}
		
		/**
		 * Reading the entry happens here, timed into screenshotReadTime; the task is then queued,
		 * the peak queue length kept for the debug output, and the worker woken.
		 */
		private void addTask(ZipFile zipFile, final ScreenshotContainer container) {
			long ts0= System.currentTimeMillis();
			ScreenshotNormalizerTask task= new ScreenshotNormalizerTask(zipFile, container);
			screenshotReadTime+= System.currentTimeMillis()- ts0;
			synchronized (remainingTasks) {
				remainingTasks.offer(task);
				if (screenshotQueueMax<remainingTasks.size()) {
					screenshotQueueMax= remainingTasks.size();
				}
				remainingTasks.notify();
			}
		}
		
		/**
		 * The flag is set before notifying so a worker waiting on an empty queue wakes, sees it
		 * and exits; tasks still queued are run first.
		 */
		private void terminate() {
			terminated= true;
			synchronized (remainingTasks) {
				remainingTasks.notify();
			}
			setPriority(Thread.NORM_PRIORITY);
		}
		
		private int size() {
			synchronized (remainingTasks) {
				return remainingTasks.size();
			}
		}

		/**
		 * Waits only while the queue is empty and not terminated; the loop ends only when
		 * terminated is set and the queue is empty, so every task queued before terminate still
		 * runs. On exit it notifies on the thread object, which is the monitor terminate waits on.
		 */
		@Override
		public void run() {
			ScreenshotNormalizerTask currentTask;
			while (true) {
				synchronized (remainingTasks) {
					if (!terminated && remainingTasks.isEmpty()) {
						try {
							remainingTasks.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				synchronized (remainingTasks) {
					if (terminated && remainingTasks.isEmpty()) {
						break;
					}
					currentTask= remainingTasks.poll();
				}
				screenshotTaskCount++;
				long ts0= System.currentTimeMillis();
				currentTask.run();
				screenshotTaskCumulatedTime+= System.currentTimeMillis()- ts0;
			}
			synchronized (screenshotNormalizerThread) {
				screenshotNormalizerThread.notify();
			}
		}
	}
	
	/**
	 * Live reports keyed by playback uid, added by the recording constructor and removed by
	 * terminate; the loading constructor looks here for the in-memory state of a report still
	 * being written.
	 */
	private static Map<String, MoebReport> runningReports= new Hashtable<String, MoebReport>();
	
	private ReportHeader header;
	private IPath reportPath;
	private File temporaryScreenshotFolder;
	private Map<String, TestSuiteAbstract> mobileTests;
	private Map<String, DeviceDetails> devices;
	private Map<String, ApplicationDetails> applications;
	
	/**
	 * Ordered event blocks; each block groups the packets of one device, test and application
	 * combination.
	 */
	private List<ReportEvents> allEvents;
	/**
	 * Copy of allEvents taken at each save while running. onNewEvents saves without
	 * logevents.json, so a viewer of a running report takes its events from this copy instead of
	 * the file.
	 */
	private List<ReportEvents> allEventsOnLastSaveTime;
	private List<RMLogEvent> allRMLogEvents;
	/**
	 * Counter giving each stored screenshot name a unique numeric suffix.
	 */
	private int nextElementIndex;
	/**
	 * Screenshot name to bytes. An empty array marks an element whose bytes are no longer held
	 * here: already written to the temporary folder, or only listed from an existing zip.
	 */
	private Map<String, byte[]> elements;
	/**
	 * MD5 of normalized image bytes to the element name already holding them, so identical
	 * screenshots are stored once.
	 */
	private Map<String, String> md5Screenshots;
	
	/**
	 * Timing and counters below are only printed when debugPerformance is set.
	 */
	public long screenshotReadTime;
	private int screenshotQueueMax;
	private int screenshotServiceCount;
	private long screenshotServiceCumulatedTime;
	private int screenshotTaskCount;
	private int screenshotReuseCount;
	private long screenshotTaskCumulatedTime;

	/**
	 * Values masked in the messages of events received after setDataToMask.
	 */
	private ArrayList<String> dataToMask;
	
	/**
	 * Entry keys removed by filterOutResponseTimeKeys.
	 */
	private static Set<String> responseTimeKeysToFilterOut= new HashSet<String>();
	static {
		responseTimeKeysToFilterOut.add("CTL_RESPONSE_TIME_MISSING_EXPLANATION"); //$NON-NLS-1$
	}
	
	
	private ScreenshotNormalizerThread screenshotNormalizerThread;

	
	/**
	 * Starts a live report for one playback: registers it under playbackUid, fills the header and
	 * writes the first file without log events. startTime holds the creation time until the first
	 * packet in onNewEvents replaces it. maximumResponseTime starts at -1 so the header omits it
	 * until an event with an end time arrives.
	 */
	public MoebReport(IContainer parent, String reportName, String testUid, String deviceUid, String playbackUid) {
		
		runningReports.put(playbackUid, this);
		
		this.header= new ReportHeader();
		this.header.mainTestUid= testUid;
		header.startTime= System.currentTimeMillis();
		this.header.maximumResponseTime= -1;
		this.header.numberOfWarnings= 0;
		this.header.isRunning= true;
		IResource testFile= ResourcesPlugin.getWorkspace().getRoot().findMember(testUid);
		// A test uid with no workspace resource ends construction here: the report stays
		// registered but has no path, maps or worker thread, and no file is written.
		if (testFile==null) {
			return;
		}
		this.header.mainTestTime= testFile.getLocalTimeStamp();
		this.header.playbackUid= playbackUid;
		// A generated name looks like "MyTest_12345.moebreport": the test name without its
		// extension, '_', then the start time in milliseconds. getReportContents relies on the
		// last '_' to recover the test name once the test file is gone.
		if (reportName==null) {
			this.header.runFromDevice= true;
			String testName= testFile.getName();
			reportName= ((testFile.getFileExtension()!=null)?
							testName.substring(0, testName.length()- testFile.getFileExtension().length()- 1) : testName)
						+ '_'+ this.header.startTime+ '.'+ "moebreport"; //$NON-NLS-1$
		}
		this.reportPath= parent.getFullPath().append(reportName);
		this.temporaryScreenshotFolder= MobileWebBehaviorPlugin.getDefault().getMetadataFile(CACHE_REPORTS+ this.reportPath, true);
		
		this.mobileTests= new LinkedHashMap<String, TestSuiteAbstract>();
		this.devices = new LinkedHashMap<String, DeviceDetails>();
		if (deviceUid != null) {
			addDevice(deviceUid);
		}
		this.applications= new LinkedHashMap<String, ApplicationDetails>();
		this.allEvents = new ArrayList<ReportEvents>();
		this.allRMLogEvents = new ArrayList<RMLogEvent>();
		this.elements= new LinkedHashMap<String, byte[]>();
		this.md5Screenshots= new LinkedHashMap<String, String>();
		this.screenshotNormalizerThread= new ScreenshotNormalizerThread();
		
		// Writes the header and the device, if one was given; no logevents.json entry yet.
		saveFile(false);
	}


/**
 * Records a device that could not be used as a block with a reason text and no events;
 * getReportContents marks such a block itself as the first failure when its status is worse than
 * SUCCESS. The overall status only rises, a higher ordinal being taken as more severe.
 */
public synchronized void onDeviceSelectionIssue(DeviceSelectionIssue deviceSelectionIssue) {
		ReportEvents events= new ReportEvents();
		events.reason= deviceSelectionIssue.userMessages;
		events.deviceUid= deviceSelectionIssue.deviceUid; 
		events.applicationUid= deviceSelectionIssue.applicationUid;
		events.testUid= deviceSelectionIssue.testUid;
		if (deviceSelectionIssue.testUid!=null) {
			IFile test= ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(deviceSelectionIssue.testUid));
			if (test!=null) {
				TestSuiteAbstract mobileTest;
				if ((mobileTest = BehaviorModelUtils.toTestSuiteAbstract(test)) != null) {
					events.testName= mobileTest.name;
				}
			}
		}
		events.localTestStatus= deviceSelectionIssue.status;
		events.timestamp= deviceSelectionIssue.timestamp;
		
		if (this.header.overallTestStatus==null || this.header.overallTestStatus.ordinal()<deviceSelectionIssue.status.ordinal()) {
			header.overallTestStatus= deviceSelectionIssue.status;
		}
		
		// Appended directly rather than through addReportEvents, so it never merges into an
		// existing block.
		this.allEvents.add(events);
		
		saveFile(true);
	}
	
	
	
	/**
	 * Fills missing verdict and additional texts from their translation entries, wraps the event
	 * as a one-event packet and merges it. With null test and application uids, reuseReportEvents
	 * matches the newest block of the same device.
	 */
	public synchronized void onCustomVerdict(String deviceUid, DeviceTestLogEvent event) {
		if (event.verdictMessage==null && event.entries!=null) { 
			event.verdictMessage = MoebPlaybackTranslationUtils.translateEntries(event.entries, false);
		}

		if (event.additionalMessage==null && event.additionalEntries!=null) { 
			event.additionalMessage = MoebPlaybackTranslationUtils.translateEntries(event.additionalEntries, false);
		}

		DeviceTestLogEvents deviceEvents=new DeviceTestLogEvents();;
		deviceEvents.device_uid = deviceUid;
		
		deviceEvents.events=  new DeviceTestLogEvent[1];
		deviceEvents.events[0] = event;
		addReportEvents(deviceEvents.device_uid, null, null, null, deviceEvents, event.status);

		if (this.header.overallTestStatus==null || this.header.overallTestStatus.ordinal()<event.status.ordinal()) {
			header.overallTestStatus= event.status;
		}

		saveFile(true);
	}


	/**
	 * Builds a FATAL event with the key CTL_DEVICE_INTERRUPTED when forceStop is set and
	 * CTL_DEVICE_LOST otherwise, the reason as argument, then merges it like a custom verdict and
	 * returns the packet it built.
	 */
	public synchronized DeviceTestLogEvents onDeviceLostIssue(String deviceUid, String lostReason, long timestamp, boolean forceStop) {
		DeviceTestLogEvent event= new DeviceTestLogEvent();
		
		event.timestamp= timestamp;
		event.status= DeviceTestLogEvent.TestLogStatus.FATAL;

		DeviceTestLogEntry[] entries = new DeviceTestLogEntry[1];
		if (forceStop) {
			entries[0]= new DeviceTestLogEntry("CTL_DEVICE_INTERRUPTED", new String[] { lostReason }); //$NON-NLS-1$
		} else {
			entries[0]= new DeviceTestLogEntry("CTL_DEVICE_LOST", new String[] { lostReason }); //$NON-NLS-1$
		}
		event.verdictMessage = MoebPlaybackTranslationUtils.translateEntries(entries, false);

		DeviceTestLogEvents deviceEvents=new DeviceTestLogEvents();
		deviceEvents.device_uid = deviceUid;
		
		deviceEvents.events=  new DeviceTestLogEvent[1];
		deviceEvents.events[0] = event;
		addReportEvents(deviceEvents.device_uid, null, null, null, deviceEvents, event.status);

		if (this.header.overallTestStatus==null || this.header.overallTestStatus.ordinal()<event.status.ordinal()) {
			header.overallTestStatus= event.status;
		}

		saveFile(true);
		return deviceEvents;
	}


	/**
	 * Reads the single rmLogEvents.json entry of the uploaded zip, shifts the event and each of
	 * its entries by the device clock gap, appends it and saves with log data. Returns null when
	 * the entry is missing, cannot be parsed or reading fails.
	 */
	public synchronized RMLogEvent onRMLogEvent(FileUpload file) {
		RMLogEvent ret;
		ZipFile zipFile= null;
		try {
			zipFile= new ZipFile(file.file);
			ZipEntry entry= zipFile.getEntry("rmLogEvents.json"); //$NON-NLS-1$
			if (entry==null) {
				return null;
			}
			RMLogEvent rmLogEvent= readRMLogFromJson(zipFile.getInputStream(entry),file.file.getAbsolutePath()+ ':'+ "rmLogEvents.json"); //$NON-NLS-1$
			if (rmLogEvent==null) {
				return null;
			}
			
			// Example: with a gap of 1500 ms, a timestamp of 10000 becomes 11500.
			long deviceTimeGap = getDeviceTimeGap(rmLogEvent.device_uid);
			rmLogEvent.timestamp += deviceTimeGap;
			if (rmLogEvent.entries != null) {
				for (RMLogEntry rmLogEntry : rmLogEvent.entries) {
					rmLogEntry.timeStamp += deviceTimeGap;
				}
			}
			allRMLogEvents.add(rmLogEvent);
			ret = rmLogEvent;
			
			saveFile(true);
		} catch (FileNotFoundException e) {
			ret= null;
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
		} catch (ZipException e) {
			ret= null;
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
		} catch (IOException e) {
			ret= null;
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
		}
		finally {
			if (zipFile!=null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
				}
			}
		}
		return ret;
	}


/**
 * Main path for a test log packet: reads logevents.json from the uploaded zip, corrects and
 * annotates each event, queues its screenshots and merges the packet into a block. Returns the
 * parsed packet, or null when the entry is missing, unreadable or unparsable; a packet without
 * events is returned but not merged.
 */
public synchronized DeviceTestLogEvents onNewEvents(FileUpload file) {
		DeviceTestLogEvents ret= null;
		ZipFile zipFile= null;
		
		try {
			zipFile= new ZipFile(file.file);
			ZipEntry entry= zipFile.getEntry("logevents.json"); //$NON-NLS-1$
			if (entry==null) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, new Error("No logevents.json entry in test log file "+file.file.getAbsolutePath())); //$NON-NLS-1$
				return null;
			}
			ret= readFromJson(zipFile.getInputStream(entry),file.file.getAbsolutePath()+ ':'+ "logevents.json"); //$NON-NLS-1$
			// Only the first packet of the report resets header.startTime, so durations are
			// measured from the first device event rather than from report creation.
			boolean haveToFixStartTime= this.allEvents.isEmpty();
			
			if (ret!=null && ret.events!=null && ret.events.length>0) {
				
				TestSuiteAbstract mobileTest= null;
				// The main test is already named by the header; only other tests go into
				// mobile-tests.json as included tests.
				if (ret.test_uid!=null && !ret.test_uid.isEmpty()) {
					mobileTest= addMobileTest(ret.test_uid);
					if (!ret.test_uid.equals(this.header.mainTestUid))
						this.mobileTests.put(ret.test_uid, mobileTest);
				}
				
				String deviceUid= ret.device_uid;
				long deviceTimeGap = addDevice(ret.device_uid);
				String appUid= null;
				
				// The application of the whole packet is taken from its first event only.
				boolean firstEvent= true;
				TestLogStatus eventsStatus=null;
				for (DeviceTestLogEvent event: ret.events) {
					
					if (dataToMask != null) {
						if (event.description!=null) {
							event.description = EncryptedValueFilter.hideEncryptedValues(new String [] {event.description}, dataToMask, false)[0];
						}
						if (event.additionalMessage!=null) {
							event.additionalMessage = EncryptedValueFilter.hideEncryptedValues(new String [] {event.additionalMessage}, dataToMask, false)[0];
						}
						if (event.verdictMessage!=null) {
							event.verdictMessage = EncryptedValueFilter.hideEncryptedValues(new String [] {event.verdictMessage}, dataToMask, false)[0];
						}
					}
					
					// Device clock correction, e.g. timestamp 2000 and endTimestamp 2600 with a
					// gap of 100 become 2100 and 2700, a 600 ms response time that raises the
					// header maximum if larger.
					event.timestamp += deviceTimeGap;
					if (event.endTimestamp > 0) {
						event.endTimestamp += deviceTimeGap;
						long responseTime= event.endTimestamp- event.timestamp;
						if (responseTime > this.header.maximumResponseTime) {
							this.header.maximumResponseTime= responseTime;
						}
					}
					if (haveToFixStartTime) {
						this.header.startTime= event.timestamp;
						haveToFixStartTime= false;
					}
					if (firstEvent) {
						if (event.application_uid!=null) {
							appUid= event.application_uid;
							addApplication(appUid);
						}
						firstEvent= false;
					}
					// endTime ends up as the latest timestamp or end timestamp of any event
					// received.
					this.header.endTime= Math.max(Math.max(event.timestamp, event.endTimestamp), this.header.endTime);
					// eventsStatus is the worst status in the packet and becomes the block status;
					// the overall status is raised with it.
					if (eventsStatus==null || event.status.ordinal()>eventsStatus.ordinal()) {
						eventsStatus= event.status;
						if (this.header.overallTestStatus==null || eventsStatus.ordinal()>this.header.overallTestStatus.ordinal()) {
							this.header.overallTestStatus= eventsStatus;
						}
					}

					if (event.entries!=null && event.verdictMessage==null) {
						event.verdictMessage = MoebPlaybackTranslationUtils.translateEntries(event.entries, false);
					}

					// Additional entries are translated with the warning flag; response[0] returns
					// how many warnings were found, added to the header count.
					if (event.additionalEntries!=null && event.additionalMessage==null) {
						int[] response= new int[1];
						if (event.additionalEntries!=null) {
							event.additionalMessage = MoebPlaybackTranslationUtils.translateEntries(event.additionalEntries, true, response);
							header.numberOfWarnings+= response[0];
						}
					}

					// With screenshots turned off in the preferences, the snapshot path is cleared
					// to an empty string before the task is queued.
					if (event instanceof DeviceTestLogEventWithSnapshot && disableSnapshot()) {
						((DeviceTestLogEventWithSnapshot)event).setSnapshotPath("");
					}
					// This timing covers only the synchronous read and queueing; normalization
					// time is counted separately by the worker.
					if (event instanceof DeviceTestLogEventWithSnapshot) {
						screenshotServiceCount++;
						long ts0= System.currentTimeMillis();
						addScreenshot(zipFile, (DeviceTestLogEventWithSnapshot)event);
						screenshotServiceCumulatedTime+= System.currentTimeMillis()- ts0;
					}
					
					if (event.imageMatchingResults!=null) {
						addImageMatchingResults(zipFile, event.imageMatchingResults);
					}
				}
				
				// When the test resolved, its uid and name label the block; otherwise the raw test
				// uid is used with no name.
				if (mobileTest!=null) {
					addReportEvents(deviceUid, mobileTest.uid, mobileTest.name, appUid, ret, eventsStatus);
				} else {
					addReportEvents(deviceUid, ret.test_uid, null, appUid, ret, eventsStatus);
				}
			}
		} catch (FileNotFoundException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
		} catch (ZipException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
		}
		finally {
			if (zipFile!=null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.file.getAbsolutePath());
				}
			}
		}
		
		// Saved without logevents.json; viewers of the running report read allEventsOnLastSaveTime
		// instead.
		if (ret!=null && !doNotSaveLive)
			saveFile(false);
		
		return ret;
	}
	
	
	/**
	 * True only when the preference value equals NONE ignoring case; a null value counts as
	 * screenshots enabled.
	 */
	private static boolean disableSnapshot(){
		String snapshotOption = LTExecutionPlugin.getInstance().getPreferenceStore().getString(SCREENSHOT_STEP_KEY); //$NON-NLS-1$
		if (snapshotOption instanceof String && SCREENSHOT_STEP_NONE.equalsIgnoreCase(snapshotOption)){ //$NON-NLS-1$
			return true;
		} 
		return false;
	}
	
	/**
	 * Returns in without the entries whose key is listed: [A,
	 * CTL_RESPONSE_TIME_MISSING_EXPLANATION, B] gives [A, B]; when every entry is removed the
	 * result is null, and when none is, the same array. The first pass collects indexes, the
	 * second copies the others.
	 */
	private DeviceTestLogEntry[] filterOutResponseTimeKeys(DeviceTestLogEntry[] in) {
		int i=0;
		List<Integer> t= new ArrayList<Integer>();
		for (DeviceTestLogEntry entry: in) {
			if (responseTimeKeysToFilterOut.contains(entry.key)) {
				t.add(i);
			}
			i++;
		}
		if (!t.isEmpty()) {
			if (t.size()==in.length) {
				in= null;
			} else {
				List<DeviceTestLogEntry> cc= new ArrayList<DeviceTestLogEntry>();
				i=0;
				for (DeviceTestLogEntry entry: in) {
					if (!t.contains(i)) {
						cc.add(entry);
					}
					i++;
				}
				
				in= cc.toArray(new DeviceTestLogEntry[cc.size()]);
			}
		}
		return in;
	}

	
	/**
	 * Returns the already listed test or loads it from the workspace file; the loaded test is not
	 * stored here, the caller decides that.
	 */
	private TestSuiteAbstract addMobileTest(String mainTestUid) {
		TestSuiteAbstract mobileTest= this.mobileTests.get(mainTestUid);
		if (mobileTest==null) {
			IFile test= ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(mainTestUid));
			if (test!=null) {
				mobileTest= BehaviorModelUtils.toTestSuiteAbstract(test);
			}
		}
		return mobileTest;
	}

	/**
	 * Registers a device under its uid and returns its clock gap in ms, 0 for an unknown device. A
	 * device known to DeviceManager and not yet registered is stored from its details and returns
	 * at once. Any other uid, including one already registered, is handled as a browser name: the
	 * base name is the text before the first '(' and then before the first '[', trimmed, so
	 * "Chrome [1, u]" gives "Chrome".
	 */
	private long addDevice(String deviceUid) {
		Device device= DeviceManager.getDevice(deviceUid);
		long deviceTimeGap = 0;
		if (device != null) {
			deviceTimeGap = device.getTimeGap();
		}
		DeviceDetails deviceDetails = this.devices.get(deviceUid);
		if (deviceDetails == null) {
			if (device!=null) {
				deviceDetails= BehaviorModelUtils.toDeviceDetails(device);
				this.devices.put(deviceUid, deviceDetails);
				return  deviceTimeGap;
			}
		}
		String orgDeviceName = deviceUid.split("[(]")[0].trim();
		if (orgDeviceName.contains("[")) {
			orgDeviceName = orgDeviceName.split("[\\[]")[0].trim();
		}
		// When the base name is already registered as a browser, that same details object gets the
		// uid, with its user part removed, as description and is also registered under that uid,
		// so two keys share one object.
		DeviceDetails orgDD = this.devices.get(orgDeviceName);
		if (orgDD != null && orgDD.type == OsType.WebUI) {
			if (deviceUid.contains("[")) {
				deviceUid = ignoreUserFromDeviceUid(deviceUid);
				orgDD.description = deviceUid;	
			} else {
				orgDD.description = deviceUid;
			}
			this.devices.put(deviceUid, orgDD);
			return deviceTimeGap;
		}
		// Otherwise new WebUI details are made when the provider reports Ok or Warning, or when
		// there is no provider at all, and only for uids containing '['. properties keeps the full
		// uid; description and uid get the stripped one.
		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(orgDeviceName);
		if (bp != null) {
			StatusLevel browsersStatus = bp.getBrowserStatusLevel(orgDeviceName);
			if (browsersStatus.toString().equals("Ok") || browsersStatus.toString().equals("Warning")) { //$NON-NLS-1$ //$NON-NLS-2$
				DeviceDetails dd = new DeviceDetails();
				dd.properties = deviceUid;
				if (deviceUid.contains("[")) {
					deviceUid = ignoreUserFromDeviceUid(deviceUid);
					dd.description = deviceUid;
					dd.type = OsType.WebUI;
					dd.uid = deviceUid;
					this.devices.put(deviceUid, dd);
				}
			}
		} else {
			DeviceDetails dd2 = new DeviceDetails();
			dd2.properties = deviceUid;
			// Without a provider, the entry is only made when the full uid is not already a key.
			if (deviceUid.contains("[") && (!this.devices.containsKey(deviceUid))) {
				deviceUid = ignoreUserFromDeviceUid(deviceUid);
				dd2.description = deviceUid;
				dd2.type = OsType.WebUI;
				dd2.uid = deviceUid;
				this.devices.put(deviceUid, dd2);
			}
		}
		return deviceTimeGap;
	}
	
	/**
	 * Keeps the text before the last comma when the uid contains '[', e.g. "Chrome [1, u]" becomes
	 * "Chrome [1". Such a uid must contain a comma, otherwise substring(0, -1) throws.
	 */
	private String ignoreUserFromDeviceUid(String deviceUid) {
		// Removing user from the device name
		if (deviceUid.contains("[")) {
			return deviceUid.substring(0, deviceUid.lastIndexOf(','));
		} else {
			return deviceUid;
		}
	}
	
	/**
	 * Clock gap in ms of a device known to DeviceManager, 0 for any other uid.
	 */
	private long getDeviceTimeGap(String deviceUid) {
		Device device= DeviceManager.getDevice(deviceUid);
		long deviceTimeGap = 0;
		if (device != null) {
			deviceTimeGap = device.getTimeGap();
		}
		return deviceTimeGap;
	}
	
	/**
	 * Each application is listed once; a uid unknown to ApplicationManager is not listed.
	 */
	private void addApplication(String appUid) {
		ApplicationDetails applicationDetails= this.applications.get(appUid);
		if (applicationDetails==null) {
			Application application= ApplicationManager.getApplication(appUid);
			if (application!=null) {
				applicationDetails= BehaviorModelUtils.toApplicationDetails(application);
				this.applications.put(appUid, applicationDetails);
			}
		}
	}
	/**
	 * True when the packet's first event carries a verdict message; addReportEvents then lets it
	 * merge into the only block.
	 */
	private boolean isAVerdictMessage(DeviceTestLogEvents newEvents) {
		boolean isAVerdictMessage = false;
		if (newEvents!=null && newEvents.events !=null && newEvents.events[0].verdictMessage!=null) {
			isAVerdictMessage = true;
		}
		return isAVerdictMessage;
		
	}
	
	/**
	 * Scans blocks newest first and merges into the first match, raising that block's status when
	 * the packet's is worse. With exactly one block, a packet whose first event has a verdict
	 * merges into it whatever its uids. With no match, a new block is appended. Example: blocks
	 * devA/t1 then devB/t1 and a verdict for devA with null test and application: devB is skipped
	 * and the devA block receives it.
	 */
	private void addReportEvents(String deviceUid, String testUid, String testName, String appUid, DeviceTestLogEvents newEvents, TestLogStatus status) {
		boolean reuseDetected= false;
			
		int index= this.allEvents.size()- 1;
		if (!this.allEvents.isEmpty()) {
			while (index>= 0) {
				ReportEvents reportEvents= this.allEvents.get(index);
				if (reuseReportEvents(reportEvents, deviceUid, testUid, appUid) || 
						(this.allEvents.size() == 1 && isAVerdictMessage(newEvents) == true)) {
					reportEvents.events= appendDeviceTestLogEvents(reportEvents.events, newEvents);
					if (status!= null && (reportEvents.localTestStatus==null || 
							(status.ordinal()>reportEvents.localTestStatus.ordinal()))) {
						reportEvents.localTestStatus= status;
					}
					reuseDetected= true;
					break;
				}
				index--;
			}
		}
		
		if (!reuseDetected) {
			ReportEvents reportEvents= new ReportEvents();
			reportEvents.deviceUid= deviceUid; 
			reportEvents.testUid= testUid; 
			reportEvents.testName= testName; 
			reportEvents.applicationUid= appUid;
			reportEvents.events= new DeviceTestLogEvents[] { newEvents };
			reportEvents.localTestStatus= status;
			this.allEvents.add(reportEvents);
		}
	}
	
	/**
	 * The worker is started on the first screenshot, so reports without screenshots never start a
	 * thread.
	 */
	private void addScreenshot(ZipFile zipFile, DeviceTestLogEventWithSnapshot event) throws IOException {
		if (!screenshotNormalizerThread.isAlive())
			screenshotNormalizerThread.start();
	
		screenshotNormalizerThread.addTask(zipFile, event);
	}

	/**
	 * Each reference path slot gets its own task; score images are only queued when the result
	 * also has reference paths.
	 */
	private void addImageMatchingResults(ZipFile zipFile, DeviceTestLogImgResult[] imageMatchingResults) {
		if (!screenshotNormalizerThread.isAlive())
			screenshotNormalizerThread.start();
	
		for (DeviceTestLogImgResult result: imageMatchingResults) {
			if (result.referencePathes!=null) {
				for (int i=0; i< result.referencePathes.length; i++) {
					screenshotNormalizerThread.addTask(zipFile, result.referencePathes, i);
				}
				if (result.scores!=null) {
					for (DeviceTestLogImgScore score: result.scores) {
						screenshotNormalizerThread.addTask(zipFile, score);
					}
				}
			}
		}
	}


	/**
	 * Merge rules: a different non-null device never matches. A packet with a test uid merges only
	 * into a block of the same test. A null application matches any block. Otherwise the
	 * application uids must be equal.
	 */
	private boolean reuseReportEvents(ReportEvents reportEvents, String deviceUid, String testUid, String appUid) {
		if (deviceUid!=null && !deviceUid.equals(reportEvents.deviceUid)) {
			return false;
		}
		if (testUid!=null && !testUid.equals(reportEvents.testUid)) {
			return false;
		}
		if (appUid==null){
			return true;
		}

		return appUid.equals(reportEvents.applicationUid);
	}

	
	/**
	 * Inserts the packet so packets stay ordered by the timestamp of their last event, a new
	 * packet going before existing ones with an equal timestamp. Example: last timestamps 100,
	 * 300, 500 and a new 400 stop the scan at 300, giving 100, 300, 400, 500. A null array yields
	 * a one-element array.
	 */
	private DeviceTestLogEvents[] appendDeviceTestLogEvents(DeviceTestLogEvents[] events, DeviceTestLogEvents newEvents) {
		if (events==null) {
			return new DeviceTestLogEvents[] { newEvents };
		}
		DeviceTestLogEvents[] ret= new DeviceTestLogEvents[events.length+ 1];

		// A packet continuing the same condition step as the last packet is not added: the
		// existing array is returned unchanged.
		if (sameContainerReport(events, newEvents)) {
			return events;
		}

		int i= events.length;
		while (i>0) {
			if (events[i- 1].events[events[i- 1].events.length- 1].timestamp<newEvents.events[newEvents.events.length- 1].timestamp) {
				break;
			}
			i--;
		}
		System.arraycopy(events, 0, ret, 0, i);
		ret[i]= newEvents;
		System.arraycopy(events, i, ret, i+ 1, events.length- i);
		
		return ret;
	}


	/**
	 * True only when the last event of the last stored packet and the first event of the new
	 * packet are both condition events with the same non-null step uid and the same non-null
	 * application uid.
	 */
	private boolean sameContainerReport(DeviceTestLogEvents[] events, DeviceTestLogEvents newEvents) {
		if (events!=null && events.length!=0 && newEvents!=null) {
			
			DeviceTestLogEvents e1= events[events.length- 1];
			
			if (e1.events!=null && e1.events.length!=0 && newEvents.events!=null && newEvents.events.length!=0) {
				
				DeviceTestLogEvent e2= e1.events[e1.events.length- 1];
				DeviceTestLogEvent e3= newEvents.events[0];
				
				if (e2 instanceof DeviceTestLogConditionEvent && e3 instanceof DeviceTestLogConditionEvent &&
					e2.teststep_uid!=null && e2.teststep_uid.equals(e3.teststep_uid) &&
					e2.application_uid!=null && e2.application_uid.equals(e3.application_uid)
				) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Rebuilds the whole report as a zip in a temporary file, then copies it into the workspace
	 * file under the path lock, creating the file on first save. Entries: header, included tests,
	 * devices and applications (each only when non-empty), RM log events, log events only when
	 * withLogData, then screenshots through saveElements. Errors are logged and the temporary file
	 * is deleted in every case.
	 */
	private void saveFile(boolean withLogData) {
		File tempFile= null;
		ZipOutputStream zos= null;
		try {
			tempFile= File.createTempFile("MoebReport", null); //$NON-NLS-1$
			zos= new ZipOutputStream(new FileOutputStream(tempFile));
			
			ZipEntry entry;
			
			entry= new ZipEntry(HEADER_JSON);
			zos.putNextEntry(entry);
			String json= JSONUtils.toJson(this.header);
			zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
			zos.closeEntry();
			
			if (!this.mobileTests.isEmpty()) {
				entry= new ZipEntry(MOBILE_TESTS_JSON);
				zos.putNextEntry(entry);
				json= JSONUtils.toJson(this.mobileTests.values().toArray(new TestSuiteAbstract[this.mobileTests.size()]));
				zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
				zos.closeEntry();
			}
			
			if (!this.devices.isEmpty()) {
				entry= new ZipEntry(DEVICES_JSON);
				zos.putNextEntry(entry);
				json= JSONUtils.toJson(this.devices.values().toArray(new DeviceDetails[this.devices.size()]));
				zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
				zos.closeEntry();
			}
			
			if (!this.applications.isEmpty()) {
				entry= new ZipEntry(APPLICATIONS_JSON);
				zos.putNextEntry(entry);
				json= JSONUtils.toJson(this.applications.values().toArray(new ApplicationDetails[this.applications.size()]));
				zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
				zos.closeEntry();
			}
			
			// Written even when the list is empty, as an empty array.
			if (this.allRMLogEvents!=null) {
				entry= new ZipEntry("rmLogEvents.json"); //$NON-NLS-1$
				zos.putNextEntry(entry);
				json= JSONUtils.toJson(this.allRMLogEvents.toArray(new RMLogEvent[this.allRMLogEvents.size()]));
				zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
				zos.closeEntry();
			}
			
			// The snapshot is only refreshed while running; after terminate it keeps the last live
			// copy.
			if (this.header.isRunning) {
				this.allEventsOnLastSaveTime= new ArrayList<ReportEvents>(this.allEvents);
			}
			IFile file= ResourcesPlugin.getWorkspace().getRoot().getFile(this.reportPath);
				if (withLogData) {
					entry= new ZipEntry("logevents.json"); //$NON-NLS-1$
					zos.putNextEntry(entry);
					json= JSONUtils.toJson(this.allEvents.toArray(new ReportEvents[this.allEvents.size()]));
					zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
					zos.closeEntry();
				}
				
				// Screenshots must be added before finish, which writes the zip's central
				// directory and ends the stream for new entries.
				saveElements(file, zos);
				zos.finish();
				
				FileInputStream source = new FileInputStream(tempFile);
				ReportSemaphore semaphore= getSemaphore(file);
				synchronized (semaphore) {
					if (!file.exists()) {
						file.create(source, true, new NullProgressMonitor());
					} else {
						file.setContents(source, true, false, new NullProgressMonitor());
					}
					semaphore.release();
				}
		}
		catch (CoreException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, this.reportPath.toPortableString());
		}
		catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, this.reportPath.toPortableString());
		} catch (JSONException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, this.reportPath.toPortableString());
		} finally {
			if (zos!=null) {
				try {
					zos.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, this.reportPath.toPortableString());
				}
			}
			
			if (tempFile != null)
				tempFile.delete();
		}
	}

	/**
	 * Copies until read returns 0 or -1 and always closes the input but never the output, so
	 * callers can keep writing further zip entries; errors are logged with the given label.
	 */
	public static void copyBytes(InputStream is, OutputStream out, String entryName) {
		byte[] data= new byte[8192];
		int len;
		try {
			while ((len= is.read(data))>0) {
				out.write(data, 0, len);
			}
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryName);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryName);
			}
		}
	}

	/**
	 * While running, it flushes new screenshot bytes to files in the temporary folder and replaces
	 * each with an empty array, so each image is written once and the zip gets no screenshots.
	 * Once stopped, each element becomes a zip entry: held bytes are written directly, and empty
	 * markers are copied from the existing report zip or else from the temporary file, which is
	 * then deleted.
	 */
	private void saveElements(IFile file, ZipOutputStream zos) {
		ZipFile zipFile= null;
		String filePath= file.getFullPath().toPortableString();
		Set<File> temporaryParentFoldersToCleanUp= null;
		try {
			if (this.header.isRunning) {
				Set<String> elementsKeys;
				synchronized (this.elements) {
					// Names are copied under the lock because the worker may add elements while
					// this loop runs.
					elementsKeys= new HashSet<String>(this.elements.keySet());
				}
				for (String element: elementsKeys) {
					byte[] data;
					synchronized (this.elements) {
						data= this.elements.get(element);
					}
					File entryFile= new File(this.temporaryScreenshotFolder, element);
					// Empty arrays are elements already flushed; a name whose canonical path
					// leaves the folder, such as one starting with ../, is not written.
					if (data.length!=0 && isInsideFolder(this.temporaryScreenshotFolder, entryFile)) {
						if (!entryFile.getParentFile().exists()) {
							entryFile.getParentFile().mkdirs();
						}
						FileOutputStream out= null;
						try {
							out= new FileOutputStream(entryFile); 
							copyBytes(new ByteArrayInputStream(data), out, filePath+ ':'+ element);
						} finally {
							if (out!=null) {
								try {
									out.close();
								} catch (IOException e) {
									Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryFile.getAbsolutePath());
								}
							}
						}
					
						synchronized (this.elements) {
							this.elements.put(element, new byte[0]);
						}
					}
				}
			} else {
				if (file.exists()) {
					zipFile= new ZipFile(file.getLocation().toFile());
					// With no element map, the names are rebuilt from the existing zip so its
					// screenshots are carried into the new file.
					if (this.elements==null) {
						this.elements= new LinkedHashMap<String, byte[]>();
						Enumeration<? extends ZipEntry> entries= zipFile.entries();
						while (entries.hasMoreElements()) {
							ZipEntry entry= entries.nextElement();
							String name= entry.getName();
							if (!name.equals(HEADER_JSON) && !name.equals("logevents.json") && !name.equals("rmLogEvents.json") //$NON-NLS-1$ //$NON-NLS-2$
							 && !name.equals(MOBILE_TESTS_JSON) && !name.equals(DEVICES_JSON) && !name.equals(APPLICATIONS_JSON)) {
								this.elements.put(name, new byte[0]);
							}
						}
					}
				}

				temporaryParentFoldersToCleanUp= new HashSet<File>();
				
				for (String element: this.elements.keySet()) {
					byte[] data= this.elements.get(element);
					if (data.length==0) {
						boolean entrySaved = false;
						// For the same name, the entry of the previous zip takes precedence over
						// the temporary file.
						if (zipFile!=null) {
							ZipEntry entry= zipFile.getEntry(element);
							if (entry!=null) {
								zos.putNextEntry(new ZipEntry(element));
								copyBytes(zipFile.getInputStream(entry), zos, filePath+ ':'+ element);
								zos.closeEntry();
								entrySaved = true;
							}
						}
						if (!entrySaved) {
							File entryFile= new File(this.temporaryScreenshotFolder, element);
							if (isInsideFolder(this.temporaryScreenshotFolder, entryFile) && entryFile.exists()) {
								zos.putNextEntry(new ZipEntry(element));
								FileInputStream fis= null;
								try{
									fis= new FileInputStream(entryFile);
									copyBytes(fis, zos, filePath+ ':'+ element);
									zos.closeEntry();
								}finally{
									if (fis!=null){
										try {
											fis.close();
										}catch(IOException e){
											Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryFile.getAbsolutePath());
										}
									}
									// Parent folders are collected and, after the loop, removed
									// when left empty.
									temporaryParentFoldersToCleanUp.add(entryFile.getParentFile());
									entryFile.delete();
								}
								zos.closeEntry();
							}
						}
					} else {
						zos.putNextEntry(new ZipEntry(element));
						copyBytes(new ByteArrayInputStream(data), zos, filePath+ ':'+ element);
						zos.closeEntry();
						
						this.elements.put(element, new byte[0]);
					}
				}
			}
		} catch (ZipException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);;
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
		} finally {
			if (zipFile!=null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
				}
			}
		}
		if (temporaryParentFoldersToCleanUp!=null) {
			for (File temporaryParentFolderToCleanUp: temporaryParentFoldersToCleanUp) {
				MobileWebBehaviorPlugin.getDefault()
					.deleteEmptyTempFolder(temporaryParentFolderToCleanUp);
			}
		}
	}

	
	/**
	 * Returns the lock for this path, creating it on first use; every instance working on the same
	 * path gets the same object.
	 */
	protected ReportSemaphore getSemaphore(IFile file) {
		String key= file.getFullPath().toPortableString();
		ReportSemaphore semaphore;
		synchronized (reportsSemaphore) {
			if ((semaphore= reportsSemaphore.get(key))==null) {
				reportsSemaphore.put(key, semaphore= new ReportSemaphore());
			}
		}
		return semaphore;
	}

	
	/**
	 * Only the first call acts, while the report is still running. It marks the report stopped,
	 * records orphan as hasBeenStopped, sets an end time if no event gave one, drains the
	 * screenshot queue, writes the final zip with log events and all screenshots, unregisters and
	 * drops the screenshot caches.
	 */
	public synchronized void terminate(boolean orphan) {
		if (header.isRunning) {
			header.isRunning= false;
			header.hasBeenStopped= orphan;
			if (header.endTime == 0) {
				header.endTime= System.currentTimeMillis();
			}
			
			long terminateScreenshotTime= 0;
			synchronized (this.screenshotNormalizerThread) {
				if (this.screenshotNormalizerThread.isAlive()) {
					long ts0= System.currentTimeMillis();
					header.finishingTotal= this.screenshotNormalizerThread.size();
					this.screenshotNormalizerThread.terminate();
					int ttl= 0;
					// Waits up to 120 rounds of 5 s, about ten minutes; each round refreshes
					// finishingRemaining so a viewer can show progress, and the worker's final
					// notify ends a wait early.
					while (this.screenshotNormalizerThread.isAlive() && ttl++<120) {
						try {
							header.finishingRemaining= this.screenshotNormalizerThread.size();
							this.screenshotNormalizerThread.wait(5000);
						} catch (InterruptedException e) {
						}
					}
					terminateScreenshotTime= System.currentTimeMillis()- ts0;
				}
			}
			// isRunning is now false, so saveElements packs every screenshot into the zip.
			saveFile(true);

			runningReports.remove(header.playbackUid);

			elements= null;
			md5Screenshots= null;
			if (debugPerformance) {
				System.out.println(
						"Times for screenshots of "+ reportPath.toPortableString()+ ":\n"+
						"  read-time: "+ screenshotReadTime+ " ms, "+
						" "+ " maximum-queue-size: "+ screenshotQueueMax+ " pending tasks, "+
						" "+ " service-time-for-screenshots: "+ screenshotServiceCumulatedTime+ " ms for "+ screenshotServiceCount+ " services,\n"+
						" "+" task-time-for-screenshots: "+ screenshotTaskCumulatedTime+ " ms for "+ screenshotTaskCount+ " tasks ("+ screenshotReuseCount+ " reused screenshots),\n"+
						"  terminate-screenshots-time: "+ terminateScreenshotTime+ " ms"
				);
			}
			
			// In a command-line run with an export log path, the finished report is also exported
			// as an archive.
			if (System.getProperty("CMDLINE_PORT")!=null && ExportUIPlugin.CMDLINE_EXPORT_LOG != null) {
				exportToArchive();
			}
		}
	}
	
	/**
	 * Exports the report under its file name without extension to the archive path.
	 */
	private void exportToArchive() {
		
		MoebReportExporter exporter = new MoebReportExporter();
		File destinationFile= getArchiveFileForExport();
		try {
			exporter.exportToFileSystem(reportPath.toPortableString(), reportPath.removeFileExtension().lastSegment(), destinationFile, true);
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	
	/**
	 * Example: an export log path of out/run.log gives out/run.moeb.zip; an existing file there is
	 * deleted, otherwise missing parent folders are created.
	 */
	private File getArchiveFileForExport() {
		IPath path= new Path(ExportUIPlugin.CMDLINE_EXPORT_LOG);
		path= path.removeFileExtension().addFileExtension("moeb.zip");
		File file= new File(path.toOSString());
		if (file.exists()) {
			file.delete();
		} else {
			File parentFile= file.getParentFile();
			if (parentFile!=null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
		return file;
	}


	/**
	 * The check and the termination run under the path lock, so no save or read interleaves; the
	 * tester decides whether the report is orphaned.
	 */
	public synchronized void terminateIfOrphan(IReportOrphanTester reportOrphanTester) {
		IFile file= ResourcesPlugin.getWorkspace().getRoot().getFile(this.reportPath);
		ReportSemaphore semaphore= getSemaphore(file);
		synchronized (semaphore) {
			if (this.isRunning() && reportOrphanTester.isOrphan(this)) {
				terminate(true);
			}
		}
	}

	
	/**
	 * Loads a saved report for viewing, every part read under the path lock. While the header says
	 * running and the recording instance lives in this JVM, events come from its last snapshot and
	 * the finishing counters from its header, and the temporary folder is set so screenshots not
	 * yet in the zip can be served.
	 */
	public MoebReport(IFile file) {
		this.reportPath= file.getFullPath();
		IFile data = ResourcesPlugin.getWorkspace().getRoot().getFile(reportPath);
		ReportSemaphore semaphore= getSemaphore(data);
		synchronized (semaphore) {
			    this.header= loadHeader(file);
				loadMobileTests(data);
				loadDevices(data);
				loadApplications(data);
				loadEvents(data);
				semaphore.release();
		}
		if (this.header.isRunning) {
			MoebReport runningReport= runningReports.get(this.header.playbackUid);
			if (runningReport!=null) {
				this.allEvents= runningReport.allEventsOnLastSaveTime;
				this.header.finishingTotal= runningReport.header.finishingTotal;
				this.header.finishingRemaining= runningReport.header.finishingRemaining;
			}
			this.temporaryScreenshotFolder= MobileWebBehaviorPlugin.getDefault().getMetadataFile(CACHE_REPORTS+ this.reportPath, false);
		}
	}
	
	
	/**
	 * Null when the file or its header entry is missing, or the JSON cannot be parsed.
	 */
	public static ReportHeader loadHeader(IFile file) {
		byte[] content= getZipEntryContent(file, HEADER_JSON);
		if (content!=null) {
			try {
				return (ReportHeader)JSONUtils.fromJson(
					new String(content, "UTF-8"), //$NON-NLS-1$
					MoebReport.class.getClassLoader()
				);
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return null;
	}
	
	
	public boolean isRunning() {
		return this.header!=null && this.header.isRunning;
	}
	
	public String getPlaybackUid() {
		return this.header!=null? this.header.playbackUid : null; 
	}

	
	/**
	 * Reads one zip entry fully; null when the file or entry is missing or reading fails.
	 */
	private static byte[] getZipEntryContent(IFile file, String entryName) {
		if (file.exists()) {
			ZipFile zipFile= null;
			String filePath= file.getFullPath().toPortableString();
			try {
				zipFile= new ZipFile(file.getLocation().toFile());
				ZipEntry entry= zipFile.getEntry(entryName);
				if (entry!=null) {
					return readBytes(zipFile.getInputStream(entry), filePath+ ':'+ entryName); 
				}
			} catch (ZipException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
			} catch (IOException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
			} finally {
				if (zipFile!=null) {
					try {
						zipFile.close();
					}catch (NullPointerException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
					} catch (IOException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * Each load method rebuilds its map empty, keyed by uid; a missing or unparsable entry leaves
	 * it empty.
	 */
	private void loadMobileTests(IFile file) {
		this.mobileTests= new LinkedHashMap<String, TestSuiteAbstract>();
		byte[] content= getZipEntryContent(file, MOBILE_TESTS_JSON);
		if (content!=null) {
			try {
				String json= new String(content, "UTF-8"); //$NON-NLS-1$
				TestSuiteAbstract[] mobileTests= (TestSuiteAbstract[]) JSONUtils.fromJson(json, TestSuiteAbstract.class);
				for (TestSuiteAbstract mobileTest: mobileTests) {
					this.mobileTests.put(mobileTest.uid, mobileTest);
				}
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			}
		}
	}

	
	private void loadDevices(IFile file) {
		this.devices= new LinkedHashMap<String, DeviceDetails>();
		byte[] content= getZipEntryContent(file, DEVICES_JSON);
		if (content!=null) {
			try {
				String json= new String(content, "UTF-8"); //$NON-NLS-1$
				DeviceDetails[] devices= (DeviceDetails[]) JSONUtils.fromJson(json, DeviceDetails.class);
				for (DeviceDetails device: devices) {
					this.devices.put(device.uid, device);
				}
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			}
		}
	}

	
	private void loadApplications(IFile file) {
		this.applications= new LinkedHashMap<String, ApplicationDetails>();
		byte[] content= getZipEntryContent(file, APPLICATIONS_JSON);
		if (content!=null) {
			try {
				String json= new String(content, "UTF-8"); //$NON-NLS-1$
				ApplicationDetails[] applications= (ApplicationDetails[]) JSONUtils.fromJson(json, ApplicationDetails.class);
				for (ApplicationDetails application: applications) {
					this.applications.put(application.uid, application);
				}
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			}
		}
	}

	
	/**
	 * A missing or unparsable logevents.json leaves the event list empty.
	 */
	private void loadEvents(IFile file) {
	this.allEvents= new ArrayList<ReportEvents>();
	
		byte[] content= getZipEntryContent(file, "logevents.json"); //$NON-NLS-1$
		if (content!=null) {
			try {
				String json= new String(content, "UTF-8"); //$NON-NLS-1$
				ReportEvents[] events= (ReportEvents[]) JSONUtils.fromJson(json, ReportEvents.class);
				this.allEvents.addAll(Arrays.asList(events));
				
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, file.getFullPath().toPortableString());
			}
		}
	}


	/**
	 * The \A delimiter makes next return the whole stream as one token; a parse failure is logged
	 * with the JSON text and gives null.
	 */
	private DeviceTestLogEvents readFromJson(InputStream is, String zipEntryLabel) {
		Scanner scanner = new Scanner(is, "UTF-8");
		String json= scanner.useDelimiter("\\A").next(); // Read the whole file
		scanner.close();

		if (json != null) {
			try {
				return (DeviceTestLogEvents) JSONUtils.fromJson(json, this.getClass().getClassLoader());
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, zipEntryLabel+"; faulty Json: "+json);
			}
		}
		return null;
	}
	
	/**
	 * Same reading as readFromJson, but a parse failure logs only the entry label.
	 */
	private RMLogEvent readRMLogFromJson(InputStream is, String zipEntryLabel) {
		// use \A as the delimiter to read the whole input at once
		Scanner scanner = new Scanner(is, "UTF-8");

		String json= scanner.useDelimiter("\\A").next(); // Read the whole file
		scanner.close();

		if (json != null) {
			try {
				return (RMLogEvent)JSONUtils.fromJson(json, this.getClass().getClassLoader());
			} catch (JSONException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, zipEntryLabel);
			}
		}
		return null;
	}
	
	
	/**
	 * Reads the stream to its end without closing it; null when reading fails.
	 */
	private static byte[] readBytes(InputStream is, String errorEntry) {
		ByteArrayOutputStream baos= new ByteArrayOutputStream();
		byte[] data= new byte[8192];
		int len;
		try {
			while ((len= is.read(data))>0) {
				baos.write(data, 0, len);
			}
			data= baos.toByteArray();
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, errorEntry);
			data= null;
		}
		return data;
	}
	
	
	public ReportHeader getHeader() {
		return header;
	}
	
	
	public IPath getResourcePath() {
		return reportPath;
	}
	
	
	public Collection<DeviceDetails> getDeviceDetails() {
		return this.devices.values();
	}



	/**
	 * With cache set, lookups go through elements, created if needed, and found entries are kept;
	 * without it, the zip is read on every call.
	 */
	private byte[] getReportElement(String name, boolean cache) {
		if (cache && this.elements==null) {
			this.elements= new Hashtable<String, byte[]>();
		}
		byte[] data= cache? this.elements.get(name) : null;
		if (data==null) {
			IFile file= ResourcesPlugin.getWorkspace().getRoot().getFile(this.reportPath);
			data= getZipEntryContent(file, name);
			if (cache && data!=null) {
				this.elements.put(name, data);
			}
		}
		return data;
	}



	/**
	 * Builds an XML document under the path lock and transforms it to HTML with the stylesheet:
	 * root attributes, IE meta and localized strings, then included tests, applications, devices
	 * or browsers, and event blocks.
	 */
	public FileDownload getReportContents(Locale locale, boolean allowTestLink, String userAgent) {
		IFile file= ResourcesPlugin.getWorkspace().getRoot().getFile(this.reportPath);
		ReportSemaphore semaphore= getSemaphore(file);
		synchronized (semaphore) {
			StringBuilder sb= new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"); //$NON-NLS-1$
			
			sb.append("<report"); //$NON-NLS-1$
			appendHeaderAttributes(sb);
			
			if (this.header.isRunning && this.header.finishingTotal>0) {
				// Example: a total of 40 with 10 remaining gives 0.75, formatted as a percentage,
				// 75%.
				double progress= ((double)(this.header.finishingTotal- this.header.finishingRemaining)*100d)/(double)this.header.finishingTotal/100d;
				XmlUtils.appendAttribute(sb, "finishingProgress", NumberFormat.getPercentInstance().format(progress)); //$NON-NLS-1$
			}
			
			IResource testResource= ResourcesPlugin.getWorkspace().getRoot().findMember(Path.fromPortableString(this.header.mainTestUid));
			boolean mainTestExists= testResource!=null && testResource.exists();
			String mainTestName;
			if (mainTestExists) {
				mainTestName= testResource.getName().substring(0, testResource.getName().length()- testResource.getFileExtension().length()- 1); 
			} else {
				String reportName= this.reportPath.lastSegment();
				int separatorIndex= reportName.lastIndexOf('_');
				mainTestName= separatorIndex>=0? reportName.substring(0, separatorIndex) : this.reportPath.removeFileExtension().lastSegment();
			}
			
			XmlUtils.appendAttribute(sb, "allowTestLink", allowTestLink); //$NON-NLS-1$
			XmlUtils.appendAttribute(sb, "reportPath", this.reportPath); //$NON-NLS-1$
			XmlUtils.appendAttribute(sb, "mainTestName", mainTestName); //$NON-NLS-1$
			XmlUtils.appendAttribute(sb, "mainTestExists", mainTestExists); //$NON-NLS-1$
			// The second argument is the folder part of the test uid, before its last '/'.
			XmlUtils.appendAttribute(sb, "mainTestDetails", Messages.bind(Messages._TEST_DETAILS, 			 //$NON-NLS-1$
							 					new Object[] { mainTestName, this.header.mainTestUid.substring(0, this.header.mainTestUid.lastIndexOf('/')), 
								 					XmlUtils.getFormattedDate(locale, this.header.mainTestTime, DateFormat.SHORT)}));
			XmlUtils.appendAttribute(sb, "title", Messages.bind(Messages._MOBILE_REPORT_TITLE,  //$NON-NLS-1$
							NLS.bind("{0} [{1}]", mainTestName, XmlUtils.getFormattedDate(locale, this.header.startTime, DateFormat.SHORT)))); //$NON-NLS-1$
			XmlUtils.appendAttribute(sb, "duration", XmlUtils.getFormattedDuration(locale, this.header.endTime-this.header.startTime)); //$NON-NLS-1$
			try {
				// Prefix to which the stylesheet appends an element name to request a screenshot;
				// the report path is URL-encoded.
				XmlUtils.appendAttribute(sb, "elementAccess", "?action=getElement&path="+URLEncoder.encode(this.reportPath.toPortableString(), "UTF-8")+"&"+"name"+"="); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
			}
			sb.append(">\n");//$NON-NLS-1$
			
			appendIEMetaElement(sb, userAgent);
			appendL10N(sb, locale);
			
			if (!this.mobileTests.isEmpty()) {
				for (TestSuiteAbstract mobileTest: this.mobileTests.values()) {
					testResource= ResourcesPlugin.getWorkspace().getRoot().findMember(Path.fromPortableString(mobileTest.uid));
					boolean testExists= testResource!=null && testResource.exists();
					sb.append("<includedTest");//$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "testUid", mobileTest.uid); //$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "testExists", testExists); //$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "testName", mobileTest.name); //$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "testDetails", Messages.bind(Messages._TEST_DETAILS, 			 //$NON-NLS-1$
							 						new Object[] { mobileTest.name, mobileTest.uid.substring(0, mobileTest.uid.lastIndexOf('/')), 
								 						XmlUtils.getFormattedDate(locale, mobileTest.last_modification_date, DateFormat.SHORT)}));
					sb.append("/>\n");//$NON-NLS-1$
				}
			}
			
			if (!this.applications.isEmpty()) {
				for (ApplicationDetails application: this.applications.values()) {
					sb.append("<aut");//$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "uid", application.uid); //$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "name", application.name); //$NON-NLS-1$
					XmlUtils.appendAttribute(sb, "os", application.type); //$NON-NLS-1$
					if (application.image_url!=null && !application.image_url.isEmpty()) {
						XmlUtils.appendAttribute(sb, "icon", application.image_url); //$NON-NLS-1$
					}
					if (application.type == OsType.WebUI) {
						XmlUtils.appendAttribute(sb, "details", Messages.bind(Messages._WEB_APPLICATION_DETAILS, //$NON-NLS-1$
										 new Object[] { application.name, XmlUtils.getFormattedDate(locale, application.upload_date, DateFormat.SHORT)})); 
					} else {
						XmlUtils.appendAttribute(sb, "details", Messages.bind(Messages._APPLICATION_DETAILS, //$NON-NLS-1$
								 		new Object[] { application.name, (application.version != null && application.version.length() > 0) ? application.version : Messages._UNSPECIFIED, 
								 				application.creation_date != 0 ? XmlUtils.getFormattedDate(locale, application.creation_date, DateFormat.SHORT) : Messages._UNSPECIFIED, 
								 						XmlUtils.getFormattedDate(locale, application.upload_date, DateFormat.SHORT)})); 
					}
					sb.append(" />\n");//$NON-NLS-1$
				}
			}
			
			if (!this.devices.isEmpty()) {
				for (DeviceDetails deviceDetails: this.devices.values()) {
					Map<String, String> map= new Hashtable<String, String>();
					String element= "device"; //$NON-NLS-1$
					// Android simulators get the simple device text, WebUI entries become a
					// browser element with the description only, other devices include the API
					// level.
					if (deviceDetails.isSimulator && deviceDetails.type.equals(OsType.Android)) {
						map.put("details", Messages.bind(Messages._DEVICE_DETAILS_SIMPLE,  			 //$NON-NLS-1$
								 new Object[] { deviceDetails.description, deviceDetails.type.name()})); 
					} else {
						if (deviceDetails.type == OsType.WebUI) {
							element= "browser"; //$NON-NLS-1$
							map.put("details", Messages.bind(Messages._BROWSER_DETAILS_SIMPLE, //$NON-NLS-1$
									 new Object[] { deviceDetails.description})); 
						} else {
							map.put("details", Messages.bind(Messages._DEVICE_DETAILS, //$NON-NLS-1$
									 new Object[] { deviceDetails.description, deviceDetails.type.name(), deviceDetails.apilevel})); 
						}
					}
					appendElementAndAttributes(sb, element, deviceDetails, locale, map);
				}
			}
			
			// gotMaxResponseTime and gotFirstFailure span the whole report, so only one event gets
			// each mark.
			if (this.allEvents!=null) {
				boolean gotMaxResponseTime= false;
				boolean gotFirstFailure= false;
				int i = 0;
				for (ReportEvents deviceEvents: this.allEvents) {
					sb.append("<eventBlock");//$NON-NLS-1$
					i++;
					XmlUtils.appendAttribute(sb, "blockIndex", i);//$NON-NLS-1$
					if (deviceEvents.deviceUid!=null) {
						XmlUtils.appendAttribute(sb, "deviceUid", ignoreUserFromDeviceUid(deviceEvents.deviceUid)); //$NON-NLS-1$
					}
					if (deviceEvents.testUid!=null) {
						XmlUtils.appendAttribute(sb, "testUid", deviceEvents.testUid); //$NON-NLS-1$
					}
					if (deviceEvents.testName!=null) {
						XmlUtils.appendAttribute(sb, "testName", deviceEvents.testName); //$NON-NLS-1$
					}
					if (deviceEvents.applicationUid!=null) {
						XmlUtils.appendAttribute(sb, "applicationUid", deviceEvents.applicationUid); //$NON-NLS-1$
					}
					if (deviceEvents.localTestStatus!=null) {
						XmlUtils.appendAttribute(sb, "localTestStatus", deviceEvents.localTestStatus); //$NON-NLS-1$
						XmlUtils.appendAttribute(sb, "statusText", getStatusText(deviceEvents.localTestStatus)); //$NON-NLS-1$
						// The block itself is only marked as first failure when it has no events,
						// as with a device selection issue.
						if (deviceEvents.events==null && !gotFirstFailure && deviceEvents.localTestStatus.ordinal()>DeviceTestLogEvent.TestLogStatus.SUCCESS.ordinal()) {
							XmlUtils.appendAttribute(sb, "isFirstFailure", "true"); //$NON-NLS-1$
							gotFirstFailure= true;
						}
					}
					sb.append(">\n"); //$NON-NLS-1$
					
					if (deviceEvents.reason!=null) {
						sb.append("<reason>"); //$NON-NLS-1$
						sb.append(deviceEvents.reason);
						sb.append("</reason>"); //$NON-NLS-1$
					}
					
					if (deviceEvents.events!=null) {
						NumberFormat numberFormat= NumberFormat.getIntegerInstance();
						// Think-time events are held by step uid and written inside the next
						// non-think event of the same step as a tevent child, then dropped; one
						// whose step has no later event is not written.
						Map<String, DeviceTestLogEvent> thinkTimeEvents= new HashMap<String, DeviceTestLogEvent>(); // think time
						for (DeviceTestLogEvents events: deviceEvents.events) {
							for (DeviceTestLogEvent event: events.events) {
								// think time
								Map<String, String> map= new Hashtable<String, String>();
								if (event.isThinkStep) {
									thinkTimeEvents.put(event.teststep_uid, event);
									continue;
								}
								if (event.endTimestamp>0) {
									long responseTime= event.endTimestamp-event.timestamp; 
									// Share in percent of the maximum, e.g. 250 ms of 1000 ms
									// gives 25; when the maximum is not positive, 100.
									long value= header.maximumResponseTime>0? responseTime*100/this.header.maximumResponseTime : 100;
									map.put("responseTimeShare", Long.toString(value)); //$NON-NLS-1$
									map.put("responseTimeStringValue", Messages.bind(Messages._RESPONSE_TIME, numberFormat.format(event.endTimestamp-event.timestamp))); //$NON-NLS-1$
									if (!gotMaxResponseTime && responseTime==this.header.maximumResponseTime) {
										map.put("isMaxResponseTime", "true"); //$NON-NLS-1$
										gotMaxResponseTime= true;
									}
								}
								map.put("timeAfterStart", XmlUtils.getFormattedDuration(locale, event.timestamp-this.header.startTime)); //$NON-NLS-1$
								map.put("statusText", getStatusText(event.status)); //$NON-NLS-1$
								if (!gotFirstFailure && event.status.ordinal()>DeviceTestLogEvent.TestLogStatus.SUCCESS.ordinal()) {
									map.put("isFirstFailure", "true"); //$NON-NLS-1$
									gotFirstFailure= true;
								}

							// think time
								if (thinkTimeEvents.containsKey(event.teststep_uid)) {
									appendElementAndAttributes(sb, "event", event, locale, map, "tevent", thinkTimeEvents.get(event.teststep_uid));//$NON-NLS-1$
									thinkTimeEvents.remove(event.teststep_uid);
								} else {
									appendElementAndAttributes(sb, "event", event, locale, map);//$NON-NLS-1$
								}
							}
						}
					}
					sb.append("</eventBlock>\n"); //$NON-NLS-1$
				}
			}

			sb.append("</report>\n"); //$NON-NLS-1$
			FileDownload download =  XsltUtils.transformToHtml(sb.toString(), REPORT_PLUGIN, REPORT_XSLT);
			return download;
		}
	}


	/**
	 * Root attributes from the header; maximum response time and warnings appear only once set.
	 */
	private void appendHeaderAttributes(StringBuilder stringBuilder) {
		XmlUtils.appendAttribute(stringBuilder, "testUid", this.header.mainTestUid); //$NON-NLS-1$
		XmlUtils.appendAttribute(stringBuilder, "runFromDevice", this.header.runFromDevice); //$NON-NLS-1$
		XmlUtils.appendAttribute(stringBuilder, "isRunning", this.header.isRunning); //$NON-NLS-1$
		XmlUtils.appendAttribute(stringBuilder, "hasBeenStopped", this.header.hasBeenStopped); //$NON-NLS-1$
		XmlUtils.appendAttribute(stringBuilder, "startTime", this.header.startTime); //$NON-NLS-1$
		XmlUtils.appendAttribute(stringBuilder, "endTime", this.header.endTime); //$NON-NLS-1$
		if (this.header.maximumResponseTime>=0) {
			XmlUtils.appendAttribute(stringBuilder, "maximumResponseTime", this.header.maximumResponseTime); //$NON-NLS-1$
			XmlUtils.appendAttribute(stringBuilder, "maximumResponseTimeStringValue", Messages.bind(Messages._RESPONSE_TIME, NumberFormat.getIntegerInstance().format(this.header.maximumResponseTime))); //$NON-NLS-1$
		}
		if (this.header.numberOfWarnings>0) {
			String numberOfWarnings= NumberFormat.getIntegerInstance().format(this.header.numberOfWarnings);
			XmlUtils.appendAttribute(stringBuilder, "numberOfWarnings", numberOfWarnings); //$NON-NLS-1$

			// The sentence is split around the formatted number so the stylesheet can place the
			// number separately; e.g. a bound text "3 warnings" gives an empty prefix and the
			// suffix " warnings". When the number is not found, the whole text is the prefix.
			String boundWarnings= Messages.bind(Messages.WARNINGS, numberOfWarnings);
			int argStart= boundWarnings.indexOf(numberOfWarnings);
			String prefix= argStart>=0? boundWarnings.substring(0, argStart) : boundWarnings;
			String suffix= argStart>=0? boundWarnings.substring(argStart+ numberOfWarnings.length()) : ""; //$NON-NLS-1$
			
			XmlUtils.appendAttribute(stringBuilder, "numberOfWarningsSentencePrefix", prefix); //$NON-NLS-1$
			XmlUtils.appendAttribute(stringBuilder, "numberOfWarningsSentenceSuffix", suffix); //$NON-NLS-1$
		}
		if (this.header.overallTestStatus!=null) {
			XmlUtils.appendAttribute(stringBuilder, "overallTestStatus", this.header.overallTestStatus); //$NON-NLS-1$
			XmlUtils.appendAttribute(stringBuilder, "overallTestStatusText", getStatusText(this.header.overallTestStatus)); //$NON-NLS-1$
			XmlUtils.appendAttribute(stringBuilder, "overallTestStatusCode", this.header.overallTestStatus); //$NON-NLS-1$
		}
	}


	/**
	 * The fallback text is returned for any constant not listed.
	 */
	private String getStatusText(TestLogStatus testLogStatus) {
		switch (testLogStatus) {
		case INCONCLUSIVE: return Messages.INCONCLUSIVE;
		case SUCCESS: return Messages.SUCCESS;
		case FAILURE: return Messages.FAILURE;
		case ERROR: return Messages.ERROR;
		case FATAL: return Messages.FATAL;
		}
		return "!!!missing-status-translation!!!";
	}

	private void appendElementAndAttributes(StringBuilder stringBuilder, String element, Object object, Locale locale, Map<String, String> tailAttributes) {
		appendElementAndAttributes(stringBuilder, element, object, locale, tailAttributes, null, null);
	}
	
	/**
	 * Writes object as an element through reflection on its public fields: static, transient,
	 * NotAnXmlAttribute and null fields are skipped, AsXmlNode fields become child elements,
	 * AsTimeDuration fields are formatted as time since header.startTime, and the rest become
	 * attributes, followed by tailAttributes.
	 */
	private void appendElementAndAttributes(StringBuilder stringBuilder, String element, Object object, Locale locale, Map<String, String> tailAttributes, String m_element, Object mobile) {
		stringBuilder.append("<").append(element); //$NON-NLS-1$

		List<Field> nodes= new ArrayList<Field>();
		for (Field field: object.getClass().getFields()) {
			if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT))==0) {
				if (field.getAnnotation(NotAnXmlAttribute.class)==null) {
					Object value;
					try {
						if ((value= field.get(object))!=null) {
							if (field.getAnnotation(AsXmlNode.class)!=null) {
								nodes.add(field);
							} else if (field.getAnnotation(AsTimeDuration.class)!=null) {
								value= XmlUtils.getFormattedDuration(locale, ((Long) value).longValue()-this.header.startTime);										
								XmlUtils.appendAttribute(stringBuilder, field.getName(), value);
							} else {
								XmlUtils.appendAttribute(stringBuilder, field.getName(), value);
							}
						}
					} catch (IllegalArgumentException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					} catch (IllegalAccessException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
		}
		
		if (tailAttributes!=null) {
			for (String attrName: tailAttributes.keySet()) {
				XmlUtils.appendAttribute(stringBuilder, attrName, tailAttributes.get(attrName));
			}
		}
		
		// Self-closing when there is no child node. The extra m_element child is only written in
		// the other branch, so a think-time element appears only when the event has a non-null
		// AsXmlNode field.
		if (nodes.isEmpty()) {
			stringBuilder.append(" />\n"); //$NON-NLS-1$
		} else {
			stringBuilder.append(">\n"); //$NON-NLS-1$
			for (Field field: nodes) {
				try {
					Object childObject= field.get(object);
					String childElement= field.getAnnotation(AsXmlNode.class).value();
					if (childElement.length()==0) {
						childElement= field.getName();
					}
					Class<?> clazz= field.getType();
					// A primitive or String field becomes a text element with characters invalid
					// in XML removed.
					if (clazz.isPrimitive() || clazz.equals(String.class)) {
						stringBuilder.append("<").append(childElement).append(">").append(XmlUtils.removeInvalidXmlChars(childObject.toString())).append("</").append(childElement).append(">\n"); //$NON-NLS-1$
					} else if (clazz.isArray()) {
						int i= 0;
						for (Object childChild: (Object[]) childObject) {
							if (childChild!= null) {
								if (!childChild.getClass().isPrimitive() && !childChild.getClass().equals(String.class)) {
									appendElementAndAttributes(stringBuilder, childElement, childChild, locale, null);
								} else {
									stringBuilder.append("<").append(childElement); //$NON-NLS-1$
									XmlUtils.appendAttribute(stringBuilder, "index", i); //$NON-NLS-1$
									XmlUtils.appendAttribute(stringBuilder, "item", childChild.toString()); //$NON-NLS-1$
									stringBuilder.append(" />\n"); //$NON-NLS-1$
								}
							} else {
								System.out.println(childElement+"["+i+"]"+" is null..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
							i++;
						}
					} else {
						appendElementAndAttributes(stringBuilder, childElement, childObject, locale, null);
					}
				} catch (IllegalArgumentException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
				} catch (IllegalAccessException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
				}
			}			
			
			// Adding the Thinktime XML nodw directly within the respective test step
			if (m_element != null && mobile != null) {
				appendElementAndAttributes(stringBuilder, m_element, mobile, locale, null);
			}
			
			stringBuilder.append("</").append(element).append(">\n"); //$NON-NLS-1$
		}
	}

	
	/**
	 * Example: a user agent containing "MSIE 8.0" gives version 8 and an X-UA-Compatible meta with
	 * IE=8; versions below 7 or a non-numeric version add nothing.
	 */
	private void appendIEMetaElement(StringBuilder sb, String userAgent) {
		if (userAgent!=null) {
			int index= userAgent.indexOf("MSIE ");
			if (index>=0) {
				String version= userAgent.substring(index+ 5).split("\\.")[0];
				try {
					int i= Integer.parseInt(version);
					if (i>= 7) {
						appendAdditionalMeta(sb, "X-UA-Compatible", "IE="+ i);
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		
	}
	
	
	private void appendAdditionalMeta(StringBuilder sb, String httpEquiv, String content) {
		sb.append("<additionalMeta");
		sb.append(" httpEquiv=\"").append(httpEquiv).append("\" content=\"").append(content).append("\"/>");
	}

	
	/**
	 * Each String field of Messages whose name does not start with '_' is written as an l10n
	 * element keyed by the field name, for the stylesheet to use.
	 */
	private void appendL10N(StringBuilder sb, Locale locale) {
			for (Field field: Messages.class.getDeclaredFields()) {
				if (field.getType().equals(String.class) && !field.getName().startsWith("_")) {
					sb.append("<l10n key=\"");
					sb.append(field.getName());
					sb.append("\">");
					try {
						sb.append(field.get(Messages.class));
					} catch (IllegalArgumentException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					} catch (IllegalAccessException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					}
					sb.append("</l10n>");
				}
			}
	}

	
	/**
	 * While running, serves the file from the temporary folder when it exists inside it, so
	 * screenshots still held in memory are not served yet; once stopped, reads the entry from the
	 * zip. png, gif, jpg and jpeg get a MIME type; other extensions leave it unset.
	 */
	public FileDownload getReportElement(String name) {
		FileDownload fileDownload= null;
		if (this.header.isRunning) {
			File entryFile= new File(this.temporaryScreenshotFolder, name);
			if (isInsideFolder(this.temporaryScreenshotFolder, entryFile) && entryFile.exists()) {
				fileDownload= new FileDownload();
				fileDownload.file = entryFile;
				fileDownload.size = entryFile.length();
			}
		} else {
			byte[] data= getReportElement(name, false);
			if (data!= null) {
				fileDownload= new FileDownload();
				fileDownload.inputStream= new ByteArrayInputStream(data);
				fileDownload.size= data.length;
			}
		}
		
		if (fileDownload!=null) {
			int index= name.lastIndexOf('.');
			if (index>=0) {
				String extension= name.substring(index+ 1);
				if (extension.equalsIgnoreCase("png")) {
					fileDownload.mimeType= "image/png";
				} else if (extension.equalsIgnoreCase("gif")) {
					fileDownload.mimeType= "image/gif";
				} if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
					fileDownload.mimeType = "image/jpeg";
				}
			}
		}
		return fileDownload;
	}

	/**
	 * Compares canonical paths with a separator appended, so a file in a sibling folder whose name
	 * starts the same is not inside; a name like ../x.png resolves outside and gives false. A null
	 * folder means the current working directory, and an IOException gives false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base= (folder!=null? folder : new File("")).getCanonicalPath(); //$NON-NLS-1$
			String path= file.getCanonicalPath();
			String prefix= base.endsWith(File.separator)? base : base+ File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/** The first application that the report names; null when it names none. */
	public Object getLoadedApplications() {
		if (this.applications == null || this.applications.isEmpty())
			return null;
		return this.applications.values().iterator().next();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ReportEvents> getAllReportEvents() {
		return this.allEvents;
	}
	
	
	/**
	 * Applied by onNewEvents only to events received after this call.
	 */
	public void setDataToMask(ArrayList<String> dataToMask) {
		this.dataToMask = dataToMask;		
	}

}
