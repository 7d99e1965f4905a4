package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	
	private Util()                                               {
		
	}
	private static final String OS_NAME = "os.name"; //$NON-NLS-1$
	private static final String OPEN_BRACKET = "("; //$NON-NLS-1$
	private static final String CLOSED_BRACKET = ")"; //$NON-NLS-1$
	private static final String COMMA_SPACE = ", "; //$NON-NLS-1$
	private static final String SPACE = " "; //$NON-NLS-1$
	private static final String UNDERSCORE_LOGS = "_logs"; //$NON-NLS-1$
	private static final String COLON_COUNT_PATTERN = "[^:]*:"; //$NON-NLS-1$
	
	public static boolean isEmpty (String str) {
		return str == null || str.length()  == 0 ;
	}
	
	public static String splitPath(String pathString) {
		String dirName = new File(pathString).getParentFile().getName();
		// The text before the first "_logs" in the parent directory name is kept. For example,
		// "r/Test1_logs/x.txt" gives "Test1".
		dirName = dirName.split(UNDERSCORE_LOGS)[0];
		return dirName;
	}
		
	/**
	 * Reads the Browser & Os info and returns the Platform information
	 * 
	 * @param browserName
	 * @throws UnknownHostException
	 * @return platformInfo
	 */

	public static String getPlatformInfo(String browserName) throws UnknownHostException {
		if (isEmpty(browserName)) {
			browserName = SPACE;
		}
		InetAddress inetAddress = null;
		inetAddress = InetAddress.getLocalHost();
	    final StringBuilder platformInfo = new StringBuilder();
		// The result has the form "<browser>, <os.name>, <host name> (<host address>)". An empty
		// browser name becomes a single space.
		platformInfo.append(browserName).append(COMMA_SPACE).append(System.getProperty(OS_NAME)).append(COMMA_SPACE).append(inetAddress.getHostName()).append(SPACE)
				.append(OPEN_BRACKET).append(inetAddress.getHostAddress()).append(CLOSED_BRACKET);
		return platformInfo.toString();
	}

	/**
	 * Reads the Result Int and returns the Test log status
	 * 
	 * @param resultInt
	 * @return status
	 */
	public static DeviceTestLogEvent.TestLogStatus getTestLogStatus(long resultInt) {		
		DeviceTestLogEvent.TestLogStatus status = null;
		// 0 maps to FAILURE and 1 to WARNING. Any other value, negatives included, maps to
		// SUCCESS.
		if (resultInt == 0) {
			status = DeviceTestLogEvent.TestLogStatus.FAILURE;
		} else if (resultInt == 1) {
			status = DeviceTestLogEvent.TestLogStatus.WARNING;
		} else {
			status = DeviceTestLogEvent.TestLogStatus.SUCCESS;
		}
		return status;
	}
	
	/**
	 * @return a random unique id.
	 */
	public static String createRandomId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * @param filePath
	 * @return the file name part of the path
	 */
	public static String getFileName(String filePath) {
		final Path path = Paths.get(filePath);
		// Only the last path element is returned, e.g. "a/b/c.txt" gives "c.txt".
		return path.getFileName().toString();
	}
	
	/**
	 * Takes a word and returns number of colons in it .
	 * 
	 * @param word
	 */

	public static int getColonCount(String word) {
		int count = 0;
		// Each match is a run of non-colons ending in a colon, so the count equals the number of
		// colons. For example, "a:b::c" gives 3, and text after the last colon never matches.
		final Pattern pattern = Pattern.compile(COLON_COUNT_PATTERN);
		final Matcher matcher = pattern.matcher(word);
		while (matcher.find()) {
			count++;
		}
		return count;
	}	
	
}
