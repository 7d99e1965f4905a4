/*
 * Runs a test application as an Eclipse launch and records its outcome as a Run resource. launch
 * finds the application file named in the configuration and writes a Perl environment script for
 * the project's build configuration. It then runs trtex on that script, captures both output
 * streams into outputLog and waits for the process to exit. On exit code 0 it reads the results
 * log, then creates and saves the Run, zips the results and the files listed in staticfiles.log,
 * and adds the Run to the project's run index. getRunFile picks where the Run is stored and also
 * updates the static runFile.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.util.GenPerlScript;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.launch.AbstractCLaunchDelegate;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.osgi.util.NLS;

public class LaunchApplication extends AbstractCLaunchDelegate {

	/**
	 * Holds every chunk from stdout and stderr, each followed by a newline; it is reset at the
	 * start of each launch. StringBuffer is used because both stream listeners append to it, and
	 * its methods are synchronized.
	 */
	private StringBuffer outputLog;
	
	/**
	 * Last run file computed by getRunFile in any instance, exposed through the static getter
	 * below; the local runFile in launch shadows it.
	 */
	private static IFile runFile = null;
	
	public static IFile getRunFile() {
		return runFile;
	}
	
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, final IProgressMonitor monitor) throws CoreException {
		// The attribute key doubles as the default value, so a missing attribute yields the key
		// string itself as the workspace path.
		String apppath = configuration.getAttribute(
			LaunchCommonConstants.ATTR_TEST_FILE, LaunchCommonConstants.ATTR_TEST_FILE);
		IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(apppath));
		if (!(res instanceof IFile))
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.UnableToLoadApplication, apppath)));
		IFile appfile = (IFile) res;
		monitor.beginTask(NLS.bind(MSG.APPLICATIONSUITE_TASK_TITLE, appfile.getName()), 3);
		final ICProject project = TestRTMBuild.getDefault().getCProject(appfile.getProject());
		IConfiguration config = TestRTMBuild.getDefault().getConfiguration(project);
		if (config == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.UnableToFindConfiguration, project.getElementName())));
		monitor.worked(1);
		// Declared outside the try so the finally block can close the stream if script generation
		// throws before the explicit close.
		FileOutputStream perlfile = null;
		try {
			QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
			String filename = TestRT.getTestRTCCEnvFilePath();
			perlfile = new FileOutputStream(filename);
			GenPerlScript gen = new GenPerlScript(perlfile);

			String projectPath = project.getProject().getLocation().toFile().getPath();
			IFolder outfolder = TestRTMBuild.getDefault().getOutputFolder(project);
			String conf_dir = outfolder.getLocation().toOSString();
			String def_outdir = ECDTUtils.getIntDir(config);
			String workingDir = conf_dir;
			String logFileName = conf_dir + File.separatorChar + "results.xtp";

			IProject prj = config.getOwner().getProject();
			String appname = prj.getName();
			gen.PATH("ATV_INTERMEDIATE_FILE", "");

			// Debug mode ORs 0x10 into the mode handed to the generator; every other mode passes
			// 0.
			int rtrtmode = 0;
			if("debug".equals(mode)) {
				rtrtmode |= 0x10;
			}

			gen.generate(perlfile, config.getName(), conf, appfile.getName(), project.getProject().getName(), 
				projectPath, 
				ResourcesPlugin.getWorkspace().getRoot().getName(), 
				ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString(),
				true, rtrtmode, logFileName, "epr", appname, def_outdir, workingDir);
			// The script must be flushed and closed here, before trtex reads it through filename.
			perlfile.close();
			// Builds e.g. "trtex -config <script> -p <app location> <args>"; the -p part is added
			// only when getProgramArguments returns non-null.
			final ArrayList<String> command = new ArrayList<String>(1);
			command.add("trtex");
			command.add("-config");
			command.add(filename);

			String programArgs;
			programArgs = getProgramArguments(configuration);
			if(programArgs != null) {
				command.add("-p");
				command.add(appfile.getLocation().toOSString());
				command.add(programArgs);
			}

			final String[] commandArray = command.toArray(new String[command.size()]);
			outputLog = new StringBuffer();
			final Process process = DebugPlugin.exec(commandArray, new File(project.getProject().getLocation().toOSString()));
			final IProcess proc = DebugPlugin.newProcess(launch, process, renderProcessLabel(commandArray[0]));
			final Process pprocess = process;
			// Cancellation is only checked when output arrives, so a silent process keeps running
			// after cancel until it next writes.
			proc.getStreamsProxy().getErrorStreamMonitor().addListener(new IStreamListener() {
				public void streamAppended(String text, IStreamMonitor smonitor) {
					outputLog = outputLog.append(text + "\n");
					if(monitor != null && monitor.isCanceled()) terminate(pprocess, proc);
				}
			});
			proc.getStreamsProxy().getOutputStreamMonitor().addListener(new IStreamListener() {
				public void streamAppended(String text, IStreamMonitor smonitor) {
					outputLog = outputLog.append(text + "\n");
					if(monitor != null && monitor.isCanceled()) terminate(pprocess, proc);
				}
			});
			monitor.worked(1);
			// Blocks until trtex exits; a nonzero exit leaves results null, which fillRunResult
			// turns into an INCONCLUSIVE status.
			int exitValue = process.waitFor();
			Map<String, Set<String>> results = null;
			if(exitValue == 0) {
				results = new HashMap<String, Set<String>>();
				try {
					// A read failure is only logged, so results stays a non-null (possibly
					// partial) map and the status is not set to inconclusive.
					QAFileUtil.readLogFile(logFileName, results);
				} catch(IOException e) {
					Log.log(Log.TSCR1018E_FAILED_TO_LOAD_LOG_FILE, e, logFileName);
				}
			}
			boolean defaults = configuration.getAttribute(LaunchCommonConstants.ATTR_USE_DEFAULTS, true);
			IFile runFile = getRunFile(configuration, appfile, defaults, project);
			boolean override = false;
			// An existing run file is replaced only when the override attribute is true; otherwise
			// the launch fails with the run file's name.
			if (runFile.exists()) {
				override = configuration.getAttribute(LaunchCommonConstants.ATTR_OVERRIDE, false);
				if (override && !defaults)
					override = true;
				if (!override)
					throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.UNABLE_TO_GENERATE_RESULT, runFile.getName())));
				runFile.delete(true, monitor);
			}
			Run run = ModelAccess.createRun(runFile);
			fillRunResult(run, appfile, RunAccess.getRunDate(runFile, "testapp_results"), exitValue, results, outputLog);
			run.save();
			// Added resources to the zip
			try {
				// Each line of this file is a path, grouped by its uppercased extension (e.g.
				// "src/a.c" goes under "C"); lines without an extension are skipped.
				String appLogFiles = conf_dir + File.separatorChar + "staticfiles.log"; //$NON-NLS-1$
				File file = new File(appLogFiles);
				if(file.exists()) {
					// Created here so the listed files are still zipped after a nonzero exit, when
					// no results map was built.
					if(results == null) results = new HashMap<String, Set<String>>();
					FileInputStream inStream = new FileInputStream(file);
					try {
					BufferedReader d = new BufferedReader(new InputStreamReader(inStream));
					String line = d.readLine();
					while(line != null) {
						String ext = QAFileUtil.extension(line);
						if(ext == null) {
							line = d.readLine();
							continue;
						}
						String key = ext.toUpperCase();
						Set<String> files = results.get(key);
						if(files == null) {
							files = new HashSet<String>();
							results.put(key, files);
						}
						files.add(line);
						line = d.readLine();
					}
					} finally {
						inStream.close();
					}
				}
				// Any failure while zipping is logged, not rethrown, so the saved Run is still
				// refreshed and indexed.
				RunUtils.addToZippedResult(run.getIFile(), results, logFileName);
			} catch(Exception e) {
				Log.log(Log.TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP, e, run.getIFile().getLocation().toString());
			}

			// Depth 0 refreshes just the run file so the workspace sees the file written outside
			// it.
			run.getIFile().refreshLocal(0, monitor);
			logRun(run, appfile);
		} catch(Throwable e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.UNABLE_TO_EXECUTE_TEST, appfile.getName()), e));
		} finally {
			if (perlfile != null) {
				try {
					perlfile.close();
				} catch (IOException e) {
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
		// Reached only on success; failure paths leave the monitor without a done call.
		monitor.done();
	}

	/**
	 * With defaults, the file goes in the configuration output folder under the default name.
	 * Otherwise it is named by the run file attribute and goes in the folder of the run location
	 * attribute (a workspace path, as the run tab stores it), else in the project. Both paths also
	 * update the static runFile.
	 */
	public IFile getRunFile(ILaunchConfiguration configuration, IFile appfile, boolean defaults, ICProject project) throws CoreException {
		
		String runFileName, location, defaultName = RunUtils.getDefaultFileName(appfile.getName(), "testapp_results"), pathRunFile;

		if(defaults) {
			IConfiguration cf = TestRTMBuild.getDefault().getConfiguration(project);
			IFolder fd = TestRTMBuild.getDefault().getOutputFolder(project, cf);
			runFile = fd.getFile(defaultName);
			return fd.getFile(defaultName);
		}

		runFileName = configuration.getAttribute(LaunchCommonConstants.ATTR_TESTRUN_FILE, LaunchCommonConstants.DEFAULT_CONFIG_FILE);
		// A custom name gets the result extension appended, e.g. "myrun" becomes
		// "myrun.testapp_results".
		if (!runFileName.equals(LaunchCommonConstants.DEFAULT_CONFIG_FILE)) {
			pathRunFile = runFileName + "." + "testapp_results";
		} else {
			pathRunFile = defaultName;
		}

		location = configuration.getAttribute(LaunchCommonConstants.ATTR_TESTRUN_LOCATION, LaunchCommonConstants.DEFAULT_CONFIG_FILE);
		if (!location.equals(LaunchCommonConstants.DEFAULT_CONFIG_FILE)) {
			// The location is a workspace path, e.g. "/proj/out" gives
			// "/proj/out/myrun.testapp_results".
			runFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location).append(pathRunFile));
			return runFile;
		}

		runFile = project.getProject().getFile(pathRunFile);
		return runFile;
	}

	/**
	 * Sets name, date and suite path; the status is touched only when no results were read, and
	 * otherwise keeps what createRun gave it.
	 */
	private void fillRunResult(Run run, IFile appfile, long date, int exitValue, Map<String, Set<String>> results, StringBuffer outputLog) {
		run.setName(appfile.getName());
		run.setDate(new Date(date));
		run.setTestSuitePath(appfile.getFullPath().toPortableString());
		if(results == null) run.setStatus(CheckStatus.INCONCLUSIVE);
	}

	protected String getPluginID() {
		return null;
	}

	/**
	 * The process label is the current date and time; the command line is not shown.
	 */
	protected String renderProcessLabel(String commandLine) {
		String timestamp = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(System.currentTimeMillis()));
		return timestamp;
	}

	/**
	 * Kills the OS process, then terminates its debug-side wrapper; a DebugException there is
	 * logged.
	 */
	private void terminate(Process process, IProcess proc) {
		process.destroy();
		try {
			proc.terminate();
		} catch(DebugException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
	}

	/**
	 * Adds the Run to its project's run index and notifies RunService listeners of the new entry.
	 */
	private void logRun(Run run, IFile file) throws IOException {
		RunIndex run_index = RunService.getService().getRunIndex(file.getProject());
		TestSuiteRunIndex index = RunAccess.addRunToRunIndex(run_index, run);
		RunService.getService().fireTestSuiteRunIndexAdded(index);
	}

}
