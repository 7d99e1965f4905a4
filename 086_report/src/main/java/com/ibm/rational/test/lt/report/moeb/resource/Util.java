package com.ibm.rational.test.lt.report.moeb.resource;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.execution.export.ExportUIPlugin;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.logger.impl.LogMetadata;
import com.ibm.rational.test.lt.report.moeb.nls.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class provides Utility Methods
 */
public class Util {

	/**
	 * Private, so this holder of static helpers is never instantiated.
	 */
	private Util() {

	}

	/**
	 * Returns true if value is null or empty.
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		return (value == null || value.length() == 0);
	}

	/**
	 * Returns true if collection is null or empty.
	 *
	 * @param collection
	 *            - collection to be tested
	 * @return true if empty
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return (collection == null || collection.isEmpty());
	}

	/**
	 * Capitalizes each word and replaces the underscores with spaces.
	 *
	 * @param key
	 * @return
	 *
	 */
	public static String convertKeyToName(String key) {
		// Now create the name
		String[] word = key.split("_"); //$NON-NLS-1$
		StringBuilder result = new StringBuilder(key.length());
		for (int i = 0; i < word.length; i++) {
			// A space follows every word, including the last, so "device_name" gives "Device Name
			// ".
			result.append(Character.toUpperCase(word[i].charAt(0))).append(word[i].substring(1)).append(" "); //$NON-NLS-1$
		}
		return result.toString();
	}

	/**
	 * Gets event state for event status provided
	 *
	 * @param eventStatus
	 * @return
	 */
	public static String getEventState(DeviceTestLogEvent.TestLogStatus eventStatus) {

		String status = null;

		// Switching on a null status throws NullPointerException. Statuses without a case here
		// return null.
		switch (eventStatus) {
		case SUCCESS:
			status = "success"; //$NON-NLS-1$
			break;
		case INCONCLUSIVE:
			status = "inconclusive"; //$NON-NLS-1$
			break;
		case FAILURE:
			status = "failure"; //$NON-NLS-1$
			break;
		case ERROR:
			status = "error"; //$NON-NLS-1$
			break;
		case FATAL:
			status = "fatal"; //$NON-NLS-1$
			break;
		case WARNING:
			status = "warning"; //$NON-NLS-1$
			break;
		default:
			break;
		}

		return status;
	}

	/**
	 * Get the content of a ZIP archive entry as a byte
	 *
	 * @param file
	 * @param entryName
	 * @return
	 */
	public static byte[] getZipEntryContent(File file, String entryName) {
		ZipFile zipFile = null;
		// We are using the absolute path of the file only for
		// report purpose.
		String filePath = file.getAbsolutePath();

		try {
			zipFile = new ZipFile(file);

			// A missing entry returns null, the same result as a read or ZIP error, so callers
			// cannot tell the two apart.
			ZipEntry entry = zipFile.getEntry(entryName);
			if (entry == null) {
				return null;
			}

			InputStream is = zipFile.getInputStream(entry);
			// "path:entry" is used only to identify the source in log messages.
			return readBytes(is, filePath + ':' + entryName);
		} catch (ZipException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath); // $NON-NLS-1$
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath); // $NON-NLS-1$
		} finally {
			// The close runs on every path, including the early return for a missing entry. Close
			// failures are logged and never thrown.
			if (zipFile != null) {
				// a NullPointerException on close is logged as well
				try {
					zipFile.close();
				} catch (NullPointerException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
				} catch (IOException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filePath);
				}
			}
		}

		// ZipException or IOException raised and logged
		return null;
	}

	/**
	 * Read the contents of an input stream as a byte array.
	 *
	 * @param in
	 *            an InputStream
	 * @param filepath
	 *            the file path (for error logging purpose)
	 * @return the contents of the input stream as an array of bytes
	 */
	public static byte[] readBytes(InputStream in, String filepath) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[8 * 1024];
		int len;

		try {
			// InputStream.read returns -1 at the end of the stream. The loop also stops on a
			// zero-length read.
			while ((len = in.read(data)) > 0) {
				baos.write(data, 0, len);
			}

			return baos.toByteArray();
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, filepath);
		}

		return null;
	}

	/**
	 * Gets the test name from passed test location
	 *
	 * @param testLocation
	 * @return
	 */
	public static String getTestName(String testLocation) {
		String testName = Paths.get(testLocation).getFileName().toString();
		/*
		 * this pattern will remove the last extension like
		 * abc.herro.world.there.jmx
		 * will be:->
		 * abc.herro.world.there
		 */
		testName = testName.replaceFirst("[.][^.]+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return testName;
	}

	/**
	 * Checks whether the given file exists in the UNIFIED REPORT archive
	 *
	 * @param moebReportFile
	 *            moeb report file.
	 * @param fileName
	 *            name of the archive entry
	 * @return
	 */
	public static boolean hasFileInUnifiedReport(IFile moebReportFile, String fileName) {
		boolean retVal = false;

		// A null file or a file with no local location means there is no archive, so the result is
		// false.
		if (moebReportFile == null || moebReportFile.getLocation() == null) {
			return retVal;
		}
		try {
			// The project is refreshed before the archive is read, so the workspace view is in
			// sync with the file system. A refresh failure is only logged, and the check
			// continues.
			moebReportFile.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (Throwable th) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, th, fileName);
		}
		File rFile = moebReportFile.getLocation().toFile();

		if (!rFile.exists()) {
			return retVal;
		}

		ZipFile zFile;

		try {
			zFile = new ZipFile(rFile);
			retVal = zFile.getEntry(fileName) != null;
			zFile.close();

		}

		catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, fileName);
		}

		return retVal;

	}

	/**
	 * removes the run time parameters from the device UID string
	 * 
	 * @param deviceUid
	 * @return the deviceUID if no runtime parameter exists, or the the deviceUID
	 *         without the runtime parameter
	 */
	private static String getDeviceUidWithoutRunTime(String deviceUid) {
		String resultStr = null;
		// if the Device UID includes Run Time Parameter
		if (deviceUid.endsWith("]")) { //$NON-NLS-1$
			// Greedy ".*," anchors on the last comma, so the group is everything after it. For
			// "dev[android],rt]" the group is "rt]" and the result is "dev[android],". Every
			// occurrence of that text is removed, not only the trailing one.
			String runTime = matchPattern(deviceUid, ".*,\\s*(.*)"); //$NON-NLS-1$
			resultStr = runTime == null ? deviceUid : deviceUid.replace(runTime, ""); //$NON-NLS-1$
		} else {
			resultStr = deviceUid;
		}
		return resultStr;
	}

	/**
	 * Get the mode/platform of the device
	 * 
	 * @param deviceUid
	 * @return
	 */
	public static String getMode(String deviceUid) {
		String mode = null;
		String resultStr = getDeviceUidWithoutRunTime(deviceUid);
		if (resultStr.contains("]")) { //$NON-NLS-1$
			// The lazy group takes the first bracketed text, so "dev[android]," gives "android".
			// UIDs with no "]" leave the mode null.
			mode = matchPattern(resultStr, "\\[(.*?)\\]"); //$NON-NLS-1$
		}
		return mode;
	}

	/**
	 * match the pattern with the given string and return the matched string
	 * 
	 * @param stringToBeMatched
	 * @param regEx
	 * @return
	 */
	private static String matchPattern(String stringToBeMatched, String regEx) {
		String result = null;
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(stringToBeMatched);
		if (matcher.find()) {
			result = matcher.group(1);
		}
		return result;
	}

	/**
	 * Check if the given string is in Numeric format or not
	 * 
	 * @param strNum
	 * @param regularExp
	 * @return
	 */
	public static boolean isNumeric(String strNum, String regularExp) {
		if (strNum == null) {
			return false;
		}
		Pattern pattern = Pattern.compile(regularExp);
		// matches() requires the whole string to fit the pattern, not just a part of it.
		return pattern.matcher(strNum).matches();
	}

	/**
	 * if the first char is '/', then it will be removed, e.g.
	 * /abcd -> abcd
	 * otherwise null is returned, e.g.
	 * abc/d -> null
	 * 
	 * @param value
	 * @return
	 */
	public static String removeFirstSlash(String value) {
		String result = null;
		// The value must be non-null. Values without a leading "/" give null, not the unchanged
		// value.
		if (value.startsWith("/")) { //$NON-NLS-1$
			result = value.substring(1);
		}
		return result;
	}

	/**
	 * This will return Archive file to be created with .moeb.zip file extension
	 *
	 * @return File
	 */
	public static java.io.File getArchiveFileForExport() {
		return getArchiveFileForExport(null);
	}

	/**
	 * This will return Archive file to be created with .moeb.zip file extension
	 *
	 * @return File
	 */
	public static java.io.File getArchiveFileForExport(String exportLogPath) {
		java.io.File file = null;
		IPath path = null;
		if (exportLogPath == null) {
			path = new Path(ExportUIPlugin.CMDLINE_EXPORT_LOG);
		} else {
			path = new Path(exportLogPath);
		}

		// Only the last extension is replaced, so "out/log.xml" becomes "out/log.moeb.zip".
		path = path.removeFileExtension().addFileExtension("moeb.zip"); //$NON-NLS-1$
		file = new java.io.File(path.toOSString());

		// An existing archive is deleted so the caller always starts from a new file. Otherwise
		// the missing parent folders are created.
		if (file.exists()) {
			file.delete();
		} else {
			java.io.File parentFile = file.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
		}

		return file;
	}

	/**
	 * This will return the report format.If format value is null it will be html by
	 * default.
	 * 
	 * @param format
	 * @return
	 */
	public static String getExportFormat(String format) {
		if (format == null) {
			return "html"; //$NON-NLS-1$
		}
		return format;
	}

	/**
	 * Returns none if filter value is not present.
	 * 
	 * @param filter
	 * @return
	 */
	public static String getExportFilter(String filter) {
		if (filter == null) {
			return "none"; //$NON-NLS-1$
		}
		return filter;
	}

	/**
	 * Gets rootDiscoveryUrl from the property "rptserver.rootDiscoveryUrl"
	 * 
	 * @param scheme
	 * @param host
	 * @param port
	 * @param secure
	 * @return
	 */
	public static String getServerUrlBase(String scheme, String host, int port, boolean secure) {

		// "rptserver.rootDiscoveryUrl" takes precedence over "moebServerBaseUrl". Only an http or
		// https URL replaces the passed scheme, host and port. Any other protocol, or a malformed
		// URL (which is logged), keeps the arguments.
		String serverUrlBase = System.getProperty("rptserver.rootDiscoveryUrl"); //$NON-NLS-1$
		if (serverUrlBase == null) {
			serverUrlBase = System.getProperty("moebServerBaseUrl"); //$NON-NLS-1$
		}
		if (serverUrlBase != null) {
			try {
				URL url = new URL(serverUrlBase);
				if (url.getProtocol().equals("http")) { //$NON-NLS-1$
					scheme = url.getProtocol();
					host = url.getHost();
					port = url.getPort();
					if (port == -1) {
						port = 80;
					}
				} else if (url.getProtocol().equals("https")) { //$NON-NLS-1$
					scheme = url.getProtocol();
					host = url.getHost();
					port = url.getPort();
					if (port == -1) {
						port = 443;
					}
					secure = true; // https -> secure
				}
			} catch (MalformedURLException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		serverUrlBase = scheme + "://" + host + ":" + port; //$NON-NLS-1$ //$NON-NLS-2$

		return serverUrlBase;
	}

	/**
	 * Prints out url with default host and port for live report
	 * 
	 * @param logData
	 *            : log metadata providing log folder and log name
	 */
	public static void liveReportLinkOnCmd(LogMetadata logData) {
		liveReportLinkOnCmd(logData.getLogFolder(), logData.getLogName());
	}

	/**
	 * Prints out url with default host and port for live report
	 * 
	 * @param logPath
	 *            : log path
	 * @param logName
	 *            : log name
	 */
	public static void liveReportLinkOnCmd(String logPath, String logName) {
		String urlBase = Util.getServerUrlBase("http", "127.0.0.1", 7080, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String xmoebPath = Paths.get(logPath, logName).toString();
		String url = urlBase + "/results/ftwebreport/index.html?path=/ftreport/" //$NON-NLS-1$
				+ Base64.getUrlEncoder().encodeToString(xmoebPath.getBytes());

		// The link is printed only outside a container, which is detected through OTS_ROLE.
		if (!Util.isInContainer()) {
			System.out.println(Messages.bind(Messages.LIVE_REPORT_LINK_MSG, new Object[] { url }));
		}
	}

	/**
	 * Determines whether this is running in a Docker container, where the
	 * OTS_ROLE environment variable is set if and only if in container
	 * 
	 * @return true only in Docker container
	 */
	public static boolean isInContainer() {
		if (System.getenv("OTS_ROLE") != null) { //$NON-NLS-1$
			// running in a Docker Container
			return true;
		}
		return false;
	}

}
