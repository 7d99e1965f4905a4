/*
 * Merges coverage data from several test result archives into a single run result, and records a
 * test harness run as a test suite call result. The merge keeps only files with a test_results or
 * testapp_results extension and extracts their .fdc and .tio entries into the temp directory. It
 * gathers those files into a per-run merged directory, where an FDC file with a repeated name is
 * kept only if it is newer. It then runs the external attolcov command to merge the TIO files into
 * one, adds the results to the zipped run file, and deletes the working files. addTHRunResult
 * separately builds a summary result with status counts and appends it to a suite run.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.osgi.util.NLS;

public class RunMergeUtil {
	private static boolean checkIfRunFile(IFile rfile) {
		if (!rfile.getFileExtension().equals("test_results")
				&& !rfile.getFileExtension().equals("testapp_results"))
			return false;
		return true;
		
	}
	/** This method is used to merge several test result into a specific directory and then compact all the result into one test result file.
	 */
	public static Map<String, Set<String>> mergeCoverageFiles(String runResultFileName, IFile run_file, 
													List<IFile> runResultsFiles, 
													List<IFile> ignored_files, ICProject project, IProgressMonitor monitor) throws CoreException, IOException, InterruptedException {		
		// Maps "FDC" and "TIO" to the file names gathered in the merged directory; the same map is
		// passed to the zip step and returned.
		Map<String, Set<String>> results = new HashMap<String, Set<String>>();
		Set<String> fdc_files = new HashSet<String>();
		Set<String> tio_files = new HashSet<String>();
		
		String tmpdir = TestRT.getTempDir();
		IPath tmppath = new Path(tmpdir);
		// The merged directory is named after run_file and sits under the temp root; mkdir creates
		// one level only, so the temp root must already exist.
		IPath mergedDirectory = (tmppath.append(run_file.getName()));
		if(!mergedDirectory.toFile().exists()) {
			if(!mergedDirectory.toFile().mkdir())
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", 
						NLS.bind(MSG.UNABLE_TO_CREATE_DIRECTORY, mergedDirectory.toPortableString())));
		}
		ArrayList<IFile> valid_files = new ArrayList<IFile>();
		// Rejected files go into the caller's ignored_files list and are logged; they are never
		// opened.
		for(IFile file : runResultsFiles) {
			if(!checkIfRunFile(file)) {
				ignored_files.add(file);
				Log.log(Log.TSCR1024E_BAD_RUN_FILE, file.getFullPath().toPortableString());
			} else
				valid_files.add(file);
		}
			
		for(IFile rfile : valid_files) {
			ArrayList<IPath> extractedFiles = new ArrayList<IPath>();
			extractCoverageFiles(rfile, extractedFiles, tmppath);
			for(IPath cfile : extractedFiles) {
				// The comparison ignores case because extraction matched the extensions in
				// lowercase.
				if(cfile.getFileExtension().equalsIgnoreCase("FDC"))
					copyFDCFiles(fdc_files, cfile, mergedDirectory);
				else if(cfile.getFileExtension().equalsIgnoreCase("TIO"))
					copyTIOFiles(tio_files, cfile, mergedDirectory);				
				cfile.toFile().delete();
			}
		}
		results.put("FDC", fdc_files);
		results.put("TIO", tio_files);
		
		// The merged TIO name is built from runResultFileName, e.g. "suite" gives "suite.tio"; the
		// file is created empty before attolcov runs.
		String merged_tio_filename = runResultFileName + ".tio";
		File merged_tio_file = new File(mergedDirectory.append(merged_tio_filename).toOSString());
		merged_tio_file.createNewFile();
		/* Call the attolcov */
		mergeResults(results, merged_tio_filename, mergedDirectory, monitor);
		// The separate TIO files are removed from disk but their names stay in the set, and the
		// merged name is added, so the returned TIO set lists both.
		deleteFiles(results.get("TIO"), mergedDirectory, monitor);
		results.get("TIO").add(merged_tio_filename);
		
		/*Add to .test_results */
		File xfile = new File(mergedDirectory.append("results.xtp").toOSString());
		xfile.createNewFile();
		String xtp_file = xfile.getPath();		
		try {
			RunUtils.addToZippedResult(run_file, results, xtp_file);
		} catch (IOException e) {
			Log.log(Log.TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP, e, new Object[] {run_file.getLocation().toString()});
		}
		xfile.delete();

		// Every listed name is deleted from the merged directory before the directory itself;
		// File.delete on a directory fails silently if anything is left in it.
		for(Collection<String> c : results.values())
			deleteFiles(c, mergedDirectory, monitor);
		mergedDirectory.toFile().delete();
		return results;		
	}
	/** This method copy the TIO files (binary file) into the merged directory. */  
	private static void copyTIOFiles(Set<String> tio_files, IPath cfile, IPath mergedDirectory) throws IOException {
		String name = cfile.lastSegment();
		int i = 1;
		while(tio_files.contains(name)){
			name = QAFileUtil.baseName(name + i + cfile.getFileExtension());
			
		}
		// The file is copied under the chosen name, while the set records the source's last
		// segment.
		QAFileUtil.copyFile(cfile.toOSString(), mergedDirectory.append(name).toOSString());
		tio_files.add(cfile.lastSegment());
	}

	/** This method copy the FDC files (binary file) into the merged directory. */  
	private static void copyFDCFiles(Set<String> fdc_files, IPath cfile, IPath mergedDirectory) throws IOException {
		// The first FDC file with a given name is copied and recorded. A later file with the same
		// name replaces the merged copy only if it is newer: a merged copy at 1000 ms and a new
		// one at 2000 ms gives an overwrite, while equal times keep the existing copy.
		if(!fdc_files.contains(cfile.lastSegment())) {
			QAFileUtil.copyFile(cfile.toOSString(), mergedDirectory.append(cfile.lastSegment()).toOSString());
			fdc_files.add(cfile.lastSegment());
		} else {
			//Test the date to keep the more recent
			IPath mfdc =  mergedDirectory.append(cfile.lastSegment());  
			File fmfdc = mfdc.toFile();
			File fcf = cfile.toFile();
			if(fmfdc.lastModified() < fcf.lastModified())
				QAFileUtil.copyFile(cfile.toOSString(), mergedDirectory.append(cfile.lastSegment()).toOSString());
		}
	}
	/** This method merges the different binary file together by calling the attolcov command from the command prompt (same as launching attolcov from the command prompt). */ 
	private static int mergeResults(Map<String, Set<String>> results, String merged_tio_filename, IPath mergedDirectory, IProgressMonitor monitor) throws  CoreException, InterruptedException{
		Process process;
		// Builds "attolcov -MERGETESTS -CLEAN=<merged tio> <every FDC and TIO name>". Because the
		// working directory is the merged directory, the bare file names resolve there.
		ArrayList<String> args = new ArrayList<String>();
		args.add("attolcov");
		args.add("-MERGETESTS");
		args.add("-CLEAN=" + merged_tio_filename);
		for(Collection<String> c : results.values())
			args.addAll(c);
		process = DebugPlugin.exec(args.toArray(new String[args.size()]), mergedDirectory.toFile());
		
		// Standard output is read to the end before waitFor, so the process is not left blocked on
		// a full pipe; read errors are ignored.
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			// Clean the buffer
			while (reader.readLine() != null) 
			{
		}
		} catch (IOException e) {
			// Do nothing
		}
		// Returns the process exit code.
		return process.waitFor();
	}
	/* This method extract the binary files containing the result of the coverage into the given directory */   
	
	private static void extractCoverageFiles(IFile run_file, ArrayList<IPath> extractedFiles, IPath where) {
		  byte[] buffer = new byte[512];

		ZipFile zf = null;
		ZipInputStream zipIn = null;
		InputStream source = null;

		try {
			String basePath = where.toFile().getCanonicalPath() + File.separator;
			zf = new ZipFile(run_file.getLocation().toFile());

			Enumeration<? extends ZipEntry> elem = zf.entries();
			FileInputStream inStream = new FileInputStream(run_file.getLocation().toFile());
			zipIn = new ZipInputStream(inStream);
			while (elem.hasMoreElements()) {
				ZipEntry e = elem.nextElement();
				String ename = e.getName().toLowerCase();
				if (ename.endsWith(".fdc") || ename.endsWith(".tio")) {
					IPath targetpath = where.append(new Path(e.getName()));
					// Entries whose canonical target resolves outside where, for example through
					// "..", are skipped.
					if (!targetpath.toFile().getCanonicalPath().startsWith(basePath))
						continue;
					OutputStream out = new FileOutputStream(targetpath.toOSString());
					source = zf.getInputStream(e);
					// Copies in 512-byte chunks until read returns zero or -1.
					for (int count = source.read(buffer); count > 0; count = source.read(buffer)) {
						zipIn.read(buffer, 0, count);
		    			out.write(buffer,0, count);
					}
					source.close();
					out.close();
					
					extractedFiles.add(targetpath);
				}
			}
		} catch (ZipException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		} catch (IOException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
	  
	}
	
	/* This method deletes the created ressources after the merging process */ 
	
	private static void deleteFiles(Collection<String> repfiles, IPath where, IProgressMonitor monitor) throws CoreException {	
		File f;
		for(String file : repfiles) {
			f = where.append(new Path(file)).toFile();
			if(f.exists())
				f.delete();
		}
	}

	/**
	 * Appends to runTestSuite a TestSuiteCallResult built from the harness run and the launch
	 * item, and may downgrade the suite's own status.
	 */
	public static void addTHRunResult(Run runTestSuite, Run testHarnessRun, TestCampaignLaunchItem item, CheckStatus compareStatus) {
		TestSuiteCallResult th_result = RunFactory.eINSTANCE.createTestSuiteCallResult();
		// The run status becomes KO if the harness run is KO, OK if it is OK, and NONE for any
		// other status.
		CheckStatus tc_status=CheckStatus.NONE;
		if (testHarnessRun.getStatus() == CheckStatus.KO)
			tc_status=CheckStatus.KO;
		if (testHarnessRun.getStatus() == CheckStatus.OK && tc_status!=CheckStatus.KO)
			tc_status=CheckStatus.OK;
		int tc_ok = 0, tc_ko = 0, tc_inc = 0, tc_none = 0;
		// Counts test case results by status; a status other than these four is not counted.
		for (TestCaseCallResult tc_r: testHarnessRun.getTestCaseCalls()){
			if (tc_r.getStatus() == CheckStatus.KO)
				tc_ko++;
			else if (tc_r.getStatus() == CheckStatus.OK)
				tc_ok++;
			else if (tc_r.getStatus() == CheckStatus.INCONCLUSIVE)
				tc_inc++;
			else if (tc_r.getStatus() == CheckStatus.NONE)
				tc_none++;
		}
		// In compare mode the displayed status is compareStatus, while runStatus always holds the
		// harness-derived value.
		if (item.getCompareMode())
			th_result.setStatus(compareStatus);
		else th_result.setStatus(tc_status);
		th_result.setRunStatus(tc_status);
		th_result.setCompareMode(item.getCompareMode());
		th_result.setOverrideConfiguration(item.getTestSuiteCall().getOverrideCompareWith() != null);
		th_result.setRunPath(item.getTestSuiteRunFile().getFullPath().toPortableString());
		th_result.setTestSuiteCallId(item.getTestSuiteCall().getId());
		th_result.setNb_ko(tc_ko);
		th_result.setNb_ok(tc_ok);
		th_result.setNb_inconclusive(tc_inc);
		th_result.setNb_none(tc_none);
		try {
			// The configuration id comes from a launch attribute that defaults to ""; on
			// CoreException it is logged and left unset.
			th_result.setConfigurationId(item.getConfig().getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", ""));
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		// The suite status only changes while it is OK. Suite OK and this result KO gives KO, and
		// a later OK result leaves it at KO.
		if (runTestSuite.getStatus() == CheckStatus.OK)
			runTestSuite.setStatus(th_result.getStatus());
		runTestSuite.getTestSuiteCalls().add(th_result);
	}
}
