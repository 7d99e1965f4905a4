package com.ibm.rational.test.lt.report.moeb.manager;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportHeader;
import com.ibm.rational.test.lt.core.moeb.model.transfer.reports.TestReport;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.execution.results.data.IResultsOpenListener;
import com.ibm.rational.test.lt.execution.results.data.ModelFacadeFactory;
import com.ibm.rational.test.lt.execution.results.internal.data.AnnotationsManager;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.report.moeb.Activator;
import com.ibm.rational.test.lt.report.moeb.editor.MoebReportEditorLauncher;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.FileLockUtil;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.PersistanceManager;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.UnifiedLogEvent;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.report.moeb.resource.ReportConstant;
import com.ibm.rational.test.lt.report.moeb.resource.Util;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

/**
 * Finds, creates and opens mobile reports, and opens the report that sits next to a result file
 * when that result is opened.
 */
public class ReportsManager implements IResultsOpenListener {

	/** The entry of a live execution's report file that names its working directory. */
	private static final String WORKING_DIR_ENTRY = "workingDir.tmp"; //$NON-NLS-1$

	private static final String VP_DIFFERENCES = ".diff.json"; //$NON-NLS-1$

	private static final String TYPE_TEST_RESULT = "com.ibm.rational.test.lt.testresult"; //$NON-NLS-1$

	/**
	 * Create a MOEB report for the given test and device
	 * 
	 * @param testUid     identifies the test, which the report is about; must not be {@code null}
	 * @param deviceUid   identifies the device, which the report is about; be {@code null}
	 * @param playbackUid the result identifier that contains the report
	 * @return a new MOEB report object
	 */
	public static MoebReport createReport(String testUid, String deviceUid, String playbackUid) {
		// An unknown test uid leaves this null, and the method then returns null.
		IResource testFile = ResourcesPlugin.getWorkspace().getRoot().findMember(testUid);
		if (testFile != null && testFile.exists()) {
			IContainer defaultFolder = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService()
					.getDefaultFolder(testFile.getProject(), TYPE_TEST_RESULT);
			// The report goes in the project's default result folder, or beside the test file if
			// there is none.
			return new MoebReport(defaultFolder != null ? defaultFolder : testFile.getParent(), null, testUid,
					deviceUid, playbackUid);
		}
		return null;
	}

	/**
	 * Create a MOEB report for a given extended test result
	 * 
	 * @param mainTestUid main test identifies the test, which the report is about; must not be {@code null}
	 * @param deviceUid   identifies the device, which the report is about; be {@code null}
	 * @param playbackUid the result identifier that contains the report
	 * @return a new MOEB report object
	 */
	public static MoebReport createXReport(String mainTestUid, String deviceUid, String playbackUid) {
		final IFile resultsFile = ExecutionManager.getInstance().getResultsFile(playbackUid);
		if (resultsFile != null) {
			// Define the new report file name
			String shortName = resultsFile.getName();
			// Same folder and base name as the results file, e.g. "run1.ext" gives
			// "run1.xmoebreport".
			shortName = shortName.substring(0, shortName.length() - resultsFile.getFileExtension().length() - 1);
			IFile reportFile = ResourcesPlugin.getWorkspace().getRoot().getFile(resultsFile.getParent().getFullPath()
					.append(shortName + '.' + "xmoebreport"));

			// Create the report and return the instance
			MoebReport moebReport = new MoebReport(reportFile.getParent(), reportFile.getName(), mainTestUid, deviceUid,
					playbackUid);

			// Register this moeb report in the associated results
			if (LTCorePlugin.getDefault().getStatVersion() == 1) {
				// Register the report in the associated results through the model facade
				try {
					// Stat version 1 records the report name in the "assetlist" annotation; adding
					// it as a unique value keeps it from being listed twice.
					IStatModelFacadeInternal facade = (IStatModelFacadeInternal) ModelFacadeFactory.getInstance()
							.getFacade(resultsFile);
					if (facade != null) {
						@SuppressWarnings("deprecation")
						AnnotationsManager annotationsManager = facade.getAnnotationsManager(1);
						annotationsManager.addUniqueValueToAnnotation("assetlist", reportFile.getName());
					}
				} catch (ModelFacadeException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, resultsFile);
				}
			} else {
				// Register the report in the associated results through the stats session
				try {
					// Other stat versions store the report's portable workspace path under
					// "moebReport" in the stats session.
					final IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager()
							.loadStatsSession(resultsFile);
					try {
						session.setAssetPath("moebReport", reportFile.getFullPath().toPortableString());
					} finally {
						// The session is closed even when setAssetPath throws.
						session.close();
					}
				} catch (PersistenceException e) {
					// A failure to register is only logged; the report object is still returned.
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, resultsFile);
				}
			}

			// Open the new Report if the flag allows it
			if (ExecutionManager.getInstance().shouldOpenMoebReport(playbackUid)) {
				// Opening is asynchronous, so this returns before the editor appears.
				openMobileReport(reportFile);
			}

			return moebReport;
		}
		return null;
	}

	@Override
	public void onOpen(IFile file) {
		// Define the report file name
		String shortName = file.getName();
		shortName = shortName.substring(0, shortName.length() - file.getFileExtension().length() - 1);
		// Opens only a report that already exists beside the opened result, e.g. "run1.ext" looks
		// for "run1.xmoebreport".
		IFile moebReportFile = file.getParent().getFile(new Path(shortName + '.' + "xmoebreport"));
		if (moebReportFile.exists()) {
			openMobileReport(moebReportFile);
		}
	}

	/**
	 * Open the Mobile web report editor for a given file
	 * 
	 * @param file the file resource to open
	 */
	public static void openMobileReport(final IFile file) {
		// Open within UI Thread
		Runnable openReportTask = new Runnable() {
			public void run() {
				MoebReportEditorLauncher launcher = new MoebReportEditorLauncher();
				launcher.open(file.getFullPath());
			}
		};
		// Runs the open on the UI thread, so callers on other threads can use this; it returns
		// before the editor opens.
		Display.getDefault().asyncExec(openReportTask);
	}

	/**
	 * find report in workspace
	 * 
	 * @param reportPath Workspace-relative path of report
	 * @return MoebReport object
	 */
	public static MoebReport getReport(String reportPath) {
		MoebReport report = null;
		if (reportPath != null) {

			IResource reportResource = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(Path.fromPortableString(reportPath));
			if (reportResource instanceof IFile) {
				try {
					// A malformed report raises an Error, which gives null, the same as a missing
					// report.
					report = new MoebReport((IFile) reportResource);
				} catch (Error e) {
					// ignore errors from malformed reports
				}
			}
		}
		return report;
	}

	/**
	 * The unified report of a report file: the report of a finished execution as its archive holds
	 * it, the one of a live execution as its working directory holds it now.
	 * 
	 * @param path the report file's location in the file system
	 * @throws CoreException when the file holds no unified report
	 */
	public static UnifiedReportJson getUnifiedReport(String path) throws CoreException {
		try {
			byte[] content = getUnifiedReportEntry(path, ReportConstant.LOGEVENTS_FILE_IN_XMOEB);
			if (content != null && content.length > 0)
				return PersistanceManager.getMapper().readValue(content, UnifiedReportJson.class);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, path, e));
		}
		throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "No unified report in " + path)); //$NON-NLS-1$
	}

	/**
	 * A step's snapshot in a unified report.
	 * 
	 * @param name the snapshot's name in the report
	 * @param path the report file's location in the file system
	 * @return the image; null when the report holds none of that name
	 */
	public static FileDownload getUnifiedSnapshot(String name, String path) throws IOException {
		byte[] content = getUnifiedReportEntry(path, name);
		if (content == null)
			return null;
		FileDownload download = new FileDownload();
		download.name = name;
		download.mimeType = name.toLowerCase(Locale.ENGLISH).endsWith(".png") ? "image/png" : "image/jpeg"; //$NON-NLS-1$ //$NON-NLS-2$
		download.size = content.length;
		download.inputStream = new ByteArrayInputStream(content);
		return download;
	}

	/**
	 * The differences that a functional test's verification point found, in a unified report.
	 * 
	 * @param vpId the verification point's name in the report (its differences' file, .diff.json)
	 * @param path the report file's location in the file system
	 * @return the differences' JSON; null when the report holds none of that name
	 */
	public static Object getUnifiedVp(String vpId, String path) throws IOException {
		String name = vpId.endsWith(VP_DIFFERENCES) ? vpId : vpId + VP_DIFFERENCES;
		byte[] content = getUnifiedReportEntry(path, name);
		return content == null ? null : PersistanceManager.getMapper().readValue(content, Object.class);
	}

	/** An entry of a report file, or of its working directory while its execution runs; null when none. */
	private static byte[] getUnifiedReportEntry(String path, String name) throws IOException {
		File file = new File(path);
		byte[] content = Util.getZipEntryContent(file, name);
		byte[] workingDir = content == null ? Util.getZipEntryContent(file, WORKING_DIR_ENTRY) : null;
		if (workingDir != null) {
			String dir = new String(workingDir);
			if (ReportConstant.LOGEVENTS_FILE_IN_XMOEB.equals(name))
				UnifiedLogEvent.combineJson(dir);
			java.nio.file.Path base = Paths.get(dir).toAbsolutePath().normalize();
			java.nio.file.Path entry = base.resolve(name).normalize();
			if (entry.startsWith(base) && Files.isRegularFile(entry))
				content = FileLockUtil.readFromFile(dir, base.relativize(entry).toString());
		}
		return content;
	}

	/**
	 * retrieve all associated reports
	 * 
	 * @param testUid TestId of test
	 * @return List of TestReport
	 */
	public static List<TestReport> getAllReports(final String testUid, final Locale locale) {
		// Walks the whole workspace; only "moebreport" files of the report resource type whose
		// header names this main test are collected.
		final List<TestReport> reports = new ArrayList<>();

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		try {
			root.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) throws CoreException {
					if (resource != null && resource.isAccessible() && resource instanceof IFile
							&& "moebreport".equals(resource.getFileExtension())) {
						ITestFile file = LtWorkspace.INSTANCE.getRoot().findFile(((IFile) resource).getFullPath());
						if (file != null
								&& "com.ibm.rational.test.lt.report.moeb.reportResource".equals(file.getResourceType())) {
							try {
								ReportHeader header = MoebReport.loadHeader(file.getFile());
								if (header != null && header.mainTestUid.equals(testUid)) {
									TestReport info = new TestReport();
									MoebReport moebReport = new MoebReport(file.getFile());
									Collection<DeviceDetails> deviceDetails = moebReport.getDeviceDetails();
									if (deviceDetails != null && !deviceDetails.isEmpty()) {
										// only check first device
										info.deviceName = deviceDetails.iterator().next().description;
										// remove quotes
										if (info.deviceName != null) {
											// Strips one quote at each end, e.g. "\"Device A\""
											// becomes Device A.
											if (info.deviceName.startsWith("\"")) {
												info.deviceName = info.deviceName.substring(1);
											}
											if (info.deviceName.endsWith("\"")) {
												info.deviceName = info.deviceName.substring(0,
														info.deviceName.length() - 1);
											}
										}
									}

									info.test_date = header.mainTestTime;
									info.report_date = header.startTime;
									info.path = file.getPath().toString();
									info.test_uid = testUid;
									info.status = header.overallTestStatus;
									reports.add(info);
								}
							} catch (Error e) {
								// ignore errors in files
							}
						}
					}

					// Returning true makes the visitor go on into every child resource.
					return true;
				}
			});
		} catch (CoreException e) {
			// On a traversal failure, the reports found so far are still returned.
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, testUid);
		}

		return reports;
	}

}
