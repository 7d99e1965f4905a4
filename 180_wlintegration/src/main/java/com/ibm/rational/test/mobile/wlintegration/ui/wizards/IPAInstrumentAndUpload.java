/*
 * Produces an instrumented application archive for an iOS environment folder by running a build
 * script from a helper bundle. In runInstrumentation, four bundle folders are zipped into the work
 * directory and unpacked beside the zip. The first .xcodeproj directory in the folder's native
 * subfolder is handed to the script through /bin/sh while progress is reported to the monitor. The
 * first Rmot*.zip the script leaves is returned if its contents check out; otherwise an error
 * dialog listing the script output is posted to the UI thread. instrumentAndUploadIPA wraps this
 * with creation and removal of a temporary directory.
 */
package com.ibm.rational.test.mobile.wlintegration.ui.wizards;

import com.ibm.rational.test.mobile.wlintegration.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Instruments the Xcode project of an iOS environment folder with the iOS
 * build chain scripts and locates the resulting instrumented archive.
 */
public class IPAInstrumentAndUpload {

	private static final boolean UNIX_SIMULATION_MODE = false;
	/**
	 * Entry-name prefixes checked by isValidInstrumentedFile; the trailing slash makes startsWith
	 * match only entries inside these folders.
	 */
	private static final String ipaInDeviceZipLocation = "original/iOS Device/";
	private static final String ipaInSimuZipLocation = "original/iOS Simulator/";

	/**
	 * The bundle whose build-script, client, runtime and runtime-bundle folders createRuntimeZip
	 * packs.
	 */
	static private String rtwBundleId = "com.ibm.rational.test.mobile.ios.buildchain";
	/**
	 * Relative to the unpacked archive folder; the command runs from that folder and passes this
	 * path as $2.
	 */
	static private String rtwBuildXCode = "build-script/rtwBuildXcode.sh";
	static private String iosZipFile = "RTW-iOS-Build-Archive.zip";

	/**
	 * Used only by instrumentAndUploadIPA; the no-argument constructor leaves it null.
	 */
	private IFolder selectedFolder;

	public IPAInstrumentAndUpload() {
	}
	
	public IPAInstrumentAndUpload(IFolder selectedFldr) {

		this.selectedFolder = selectedFldr;
	}

	public static boolean isOnMacOSPlatform() {
		return Platform.getOS().equals(Platform.OS_MACOSX);
	}

	/**
	 * Returns null when the bundle is not installed or the path is absent. Otherwise
	 * FileLocator.toFileURL may extract the entry to a local cache so that it has a real
	 * file-system path.
	 */
	private static String getFileFromPlugin(String bundleId, String filePath) throws Exception {
		Bundle bundle = Platform.getBundle(bundleId);
		if (bundle == null) {
			return null;
		}

		URL furl = FileLocator.find(bundle, new Path(filePath), null);
		if (furl == null) {
			return null;
		}

		String path = convertFileURLToFilename(FileLocator.toFileURL(furl));
		return path;
	}

	/**
	 * Converts a file URL to a native path. A non-file protocol throws, and escapes are decoded
	 * through URI. With a separator other than '/', slashes are swapped and a slash before a drive
	 * letter is dropped. For example, file:/C:/a%20b/x.sh gives /C:/a%20b/x.sh, then /C:/a b/x.sh,
	 * and finally C:\a b\x.sh.
	 */
	public static String convertFileURLToFilename(URL url) {
		if (!"file".equals(url.getProtocol())) //$NON-NLS-1$
			throw new IllegalArgumentException("not a file URL: " + url); //$NON-NLS-1$

		String path = url.getPath();
		// Matches a path that begins with a drive letter but no slash, for example C:/x, which
		// becomes /C:/x so that URI does not take C: as a scheme.
		if (File.separatorChar != '/' && path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))
				&& (path.length() == 2 || path.charAt(2) == '/' || path.charAt(2) == File.separatorChar))
		{
			path = '/' + path; // fix the path, by adding the leading '/', it is required for the java.net.URI constructor
		}

		// decode the URL path -- this undoes the encoding done by URL.getPath()
		try {
			// extract URI encoded path; have to use URI to decode it
			String unescaped = new URI(path).getPath();
			if (unescaped != null)
				path = unescaped;
		} catch (URISyntaxException e) {
			// ignore -- we couldn't decode it so use what URL.getPath() returned
		}

		if (File.separatorChar != '/') {
			// For Windows, URL gives back paths with /, but the rest of the world expects \, so replace
			if (path.length() >= 3 && path.charAt(0) == '/' && path.charAt(2) == ':' && Character.isLetter(path.charAt(1)))
				return path.substring(1).replace('/', File.separatorChar);

			return path.replace('/', File.separatorChar);
		}

		return path;

	}

	/**
	 * Returns standard output and error decoded as windows-1252. Returns null if the monitor is cancelled
	 * while reading, and the exception message on IO or interrupt errors.
	 */
	private static String getCommandOutput(String[] command, IProgressMonitor m) {
		String resultString = null;
		try {
			// Merging standard error into standard output leaves a single stream to drain, so the
			// process cannot stall on a full error pipe.
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			InputStream istream = p.getInputStream();
			int n;
			final int BLEN = 1024;
			byte[] buf = new byte[BLEN];
			// After each read of up to 1024 bytes the monitor gets one unit of work, and
			// cancellation is checked again.
			while ((n = istream.read(buf, 0, BLEN)) >= 0) {
				ostream.write(buf, 0, n);
				if (m != null && m.isCanceled()) {
					// cancel the task
					m.done();
					istream.close();
					ostream.close();
					// Destroying and then waiting for the process keeps it from outliving a
					// cancelled job.
					p.destroy();
					p.waitFor();
					return null;
				} else if (m != null && !m.isCanceled()) {
					m.worked(1);
				}
			}
			istream.close();
			p.waitFor();
			byte[] resultBytes = ostream.toByteArray();
			resultString = new String(resultBytes, "windows-1252");

			ostream.close();
		} catch (IOException e) {
			return e.getMessage();
		} catch (InterruptedException e) {
			return e.getMessage();
		}

		return resultString;
	}

	/**
	 * Reserves a unique name with createTempFile in the system temporary folder, then replaces
	 * that file with a directory of the same name. It returns null if creating, deleting or making
	 * the directory fails.
	 */
	public File createTempDirectory() {
		File temp;
		try {
			temp = File.createTempFile("temp", Long.toString(System.nanoTime()));
		} catch (IOException e) {
			return null;
		}

		if (!(temp.delete())) {
			return null;
		}

		if (!(temp.mkdir())) {
			return null;
		}

		return temp;
	}

	/**
	 * Deletes depth-first, children before their directory, since File.delete does not remove a
	 * non-empty directory; failed deletions are ignored.
	 */
	public void deleteTempDirectory(File f) {
		if (f.isDirectory()) {
			for (File c : f.listFiles())
				deleteTempDirectory(c);
		}
		f.delete();
	}

	/**
	 * Packs four folders of the build-chain bundle into RTW-iOS-Build-Archive.zip under targetDir.
	 * Does nothing if the bundle is not installed; IO errors are printed.
	 */
	private void createRuntimeZip(File targetDir) {

		Bundle bundle = Platform.getBundle(rtwBundleId);
		if (bundle == null) {
			return;
		}

		// Must name the same path that runInstrumentation later unzips.
		String zipFileName = targetDir.getAbsolutePath() + File.separator + iosZipFile;
		ZipOutputStream outStream = null;
		try {
			outStream = new ZipOutputStream(new FileOutputStream(zipFileName));
			addEntries(outStream, bundle, "build-script");
			addEntries(outStream, bundle, "client");
			addEntries(outStream, bundle, "runtime");
			addEntries(outStream, bundle, "runtime-bundle");
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Extracts every entry under destPath, creating parent folders and making files executable so
	 * the unpacked shell scripts can run. It returns false on any IOException.
	 */
	private boolean unzip(String zipFilePath, String destPath) {
		boolean retVal = false;
		ZipInputStream zipInStream = null;
		try {
			zipInStream = new ZipInputStream(new FileInputStream(zipFilePath));
			ZipEntry zEntry = null;

			while ((zEntry = zipInStream.getNextEntry()) != null) {
				if (zEntry.isDirectory()) {
					File f = new File(destPath, zEntry.getName());
					f.mkdirs();

				} else {
					File newFile = new File(destPath + File.separator + zEntry.getName());
					boolean flag = newFile.setExecutable(true);
					new File(newFile.getParent()).mkdirs();

					OutputStream outStream = new FileOutputStream(destPath + File.separator + zEntry.getName());
					try {
						byte[] buffer = new byte[2048];
						int nBytesRead;
						while ((nBytesRead = zipInStream.read(buffer)) > 0) {
							outStream.write(buffer, 0, nBytesRead);
						}
						outStream.flush();
					} finally {
						outStream.close();
					}
					// When setExecutable reports failure, chmod u+x is started on the written
					// file; its exit status is not waited for.
					if (!flag) {
						// run another permission setting procedure by calling chmod u+x
						Runtime.getRuntime().exec(new String[]{"chmod", "u+x", newFile.getAbsolutePath()});
					}
				}

			}

			zipInStream.close();
			retVal = true;

		} catch (IOException e) {
			retVal = false;
			e.printStackTrace();
		} finally {
			if (zipInStream != null) {
				try {
					zipInStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retVal;
	}

	/**
	 * Add all the entries under a given bundle path to an output stream <br>
	 *
	 * @param zos
	 *          the target output stream
	 * @param bundle
	 *          the bundle
	 * @param bundlePath
	 *          the relative path inside the bundle
	 */
	private void addEntries(ZipOutputStream zos, Bundle bundle, String bundlePath) {
		try {
			File bundleFile = FileLocator.getBundleFile(bundle);
			File dir = new File(bundleFile, bundlePath);
			addEntry(zos, dir, bundlePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recurses through directories and adds only files. Each entry is named by its path below the
	 * bundle root with '/' separators, for example build-script/x.sh, and directories get no entry
	 * of their own.
	 */
	private void addEntry(ZipOutputStream zos, File file, String relativePath) throws IOException {

		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				addEntry(zos, child, relativePath + '/' + child.getName());
			}
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ZipEntry entry = new ZipEntry(relativePath);
			zos.putNextEntry(entry);
			byte[] data = new byte[65536];
			int len;
			while ((len = fis.read(data)) > 0) {
				zos.write(data, 0, len);
			}
			zos.closeEntry();
		}
		finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * Searches only the native subfolder, without recursion, and returns the first match in
	 * listFiles order, which is not specified. It returns null if f is not a directory or nothing
	 * matches.
	 */
	public static File findXCodeProj(File f) {
		if (!f.isDirectory()) {
			return null;
		}
		String envFolderLocation = f.getPath();

		File nativeFolder = new File(envFolderLocation + "/" + "native");
		File[] files = nativeFolder.listFiles(iosXcodeProjFilter);
		if (files != null && files.length > 0) {
			return files[0];
		}
		return null;
	}

	static FilenameFilter iosXcodeProjFilter = new FilenameFilter() {
		@Override
		public boolean accept(File file, String name) {
			// The first argument is the folder being listed, so this test applies to native
			// itself, and entries are accepted by their name suffix alone.
			if (file.isDirectory()) {
				if (name.endsWith(".xcodeproj")) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Scans every entry name. It needs description.json at the archive root and at least one .ipa
	 * under either original prefix; a null or unreadable file counts as invalid.
	 */
	private boolean isValidInstrumentedFile(File f) {
		if (f == null) {
			return false;
		}
		boolean foundDescription = false;
		boolean foundIPA = false;
		try {
			ZipFile zf = new ZipFile(f.getAbsolutePath());
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				String name = ze.getName();
				if (name != null) {
					if (name.equals("description.json")) { //$NON-NLS-1$
						foundDescription = true;
					}

					if (name.startsWith(ipaInDeviceZipLocation) || name.startsWith(ipaInSimuZipLocation)) {
						if (name.endsWith(".ipa")) { //$NON-NLS-1$
							foundIPA = true;
						}
					}
				}
			}
			zf.close();
		} catch (IOException ex) {
			return false;
		}

		if (foundDescription && foundIPA) {
			return true;
		}

		return false;
	}

	/**
	 * The status message names the failure, and each line of script output becomes a child entry.
	 * The dialog is posted with asyncExec because the caller may be running on a background
	 * thread.
	 */
	private void showInstrumentationError(File instrumentedFile, String instrumentationLog) {
		String reason = "";
		if (instrumentedFile == null) {
			reason = Messages.getString("APP_INSTRU_OUTPUT_EORROR");
		} else {
			String fname = instrumentedFile.getAbsolutePath();
			reason += MessageFormat.format(Messages.getString("APP_INVAID_FILE"), fname);
		}
		final MultiStatus status = new MultiStatus("com.ibm.rational.test.mobile.wlintegration", IStatus.ERROR, reason, null);
		if (instrumentationLog != null) {
			String[] lines = instrumentationLog.split("\n");
			for (int i = 0; i < lines.length; i++) {
				status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mobile.wlintegration", IStatus.INFO, lines[i], null));
			}
		}

		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				Shell shell = getShell();
				if (shell != null && !shell.isDisposed()) {
					ErrorDialog.openError(shell, Messages.getString("ERROR_INSTRU_APP"), Messages.getString("APP_INSTR_FAILED"),
							status); //$NON-NLS-1$ //NON-NLS-2$
				}
			}
		});
	}

	public File runInstrumentation(File workDir, IFolder folder, boolean deployOnSimulator, IProgressMonitor m) {

		// A missing bundle or a failed unzip shows up later, when no valid archive is found and
		// the error dialog is shown.
		createRuntimeZip(workDir);

		// unzip the archive to the dest folder
		String zipFilePath = workDir.getAbsolutePath() + File.separator + iosZipFile;
		String desFolderPath = workDir.getAbsolutePath() + File.separator + "RTW-iOS-Build-Archive";
		File desFolderFile = new File(desFolderPath);
		desFolderFile.mkdir();
		unzip(zipFilePath, desFolderPath);

		try {
			getFileFromPlugin("com.ibm.rational.test.mobile.wlintegration",
					"/build-script/rtwBuildXcodeWrapper.sh");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// to find the .xcodeproj directory
		File file = findXCodeProj(folder.getLocation().toFile());
		if (file == null) {
			// to show the messagebox
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					showErrorMessage(Messages.getString("PREP_UPLD_APP"), Messages.getString("APP_DEP_XCODE_PROJ_DIR_ERROR"));
				}
			});
			return null;
		}

		// paths are passed as positional parameters so the shell does not interpret them
		String command = "cd \"$1\";/bin/sh \"$2\" \"$3\"";
		if (deployOnSimulator) {
			command += " " + "simu";
		}
		// The extra "sh" fills $0 of the inline script, so the folder, script path and project
		// path become $1, $2 and $3. With the simulator option, simu is passed to the build script
		// as its second argument.
		String output = getCommandOutput(
				new String[]{"/bin/sh", "-c", command, "sh", desFolderPath, rtwBuildXCode, file.getAbsolutePath()}, m);
		// On cancellation the archive search and error dialog are skipped, and the caller gets
		// null just as it does for a failure.
		if (m != null && m.isCanceled()) {
			m.done();
			return null;
		}
		// try to find the output zip file
		File instrumentedFile = null;
		// Only the top level of the unpacked folder is searched, and the first name matching
		// Rmot*.zip is taken.
		File targetDir = new File(desFolderPath);
		File[] files = targetDir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String fname = files[i].getName();
				if (fname.startsWith("Rmot") && fname.endsWith(".zip")) {
					instrumentedFile = files[i];
					break;
				}
			}
		}
		if (isValidInstrumentedFile(instrumentedFile)) {
			return instrumentedFile;
		}

		// have error output
		showInstrumentationError(instrumentedFile, output);
		return null;
	}

	/**
	 * Prefers the active workbench window's shell and falls back to the display's active shell,
	 * which may be null; callers check for null and disposal.
	 */
	private Shell getShell() {
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
		if (win != null) {
			return win.getShell();
		}

		return wb.getDisplay().getActiveShell();
	}

	/**
	 * Always deploys for the simulator and discards the returned archive. The temporary directory
	 * is deleted afterwards whether instrumentation succeeded or not.
	 */
	public void instrumentAndUploadIPA(IProgressMonitor monitor) {
		// create working folder
		
		File tempDir = createTempDirectory();

		if (tempDir == null) {
			// show error dialog
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					showErrorMessage(Messages.getString("PREP_UPLD_APP"), Messages.getString("APP_DEP_CREATE_TEMP_DIR_ERROR"));
				}
			});
			return;
		}

		runInstrumentation(tempDir, selectedFolder, true, monitor);

		deleteTempDirectory(tempDir);

		return;
	}

	/**
	 * Opens a modal box and so has to run on the UI thread, which is why callers in this class
	 * post it through asyncExec. It does nothing if no usable shell is found.
	 */
	private void showErrorMessage(String msgBoxTitle, String errMsg) {
		
		Shell shell = getShell();
		if (shell != null && !shell.isDisposed()) {
			MessageBox errMsgbox = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
			errMsgbox.setText(msgBoxTitle);
			errMsgbox.setMessage(errMsg);
			errMsgbox.open();
		}

	}
}
