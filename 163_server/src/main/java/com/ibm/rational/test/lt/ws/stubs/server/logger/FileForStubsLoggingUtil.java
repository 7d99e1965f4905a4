package com.ibm.rational.test.lt.ws.stubs.server.logger;

import com.ibm.rational.test.lt.ws.stubs.server.logger.xml.XMLTokenizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder of the stubs' logs, under the server's resources folder: one sub-folder a stub, the
 * logs' style sheet beside them.
 */
public final class FileForStubsLoggingUtil {

	public static final String LOG_FOLDER = "stubLogs"; //$NON-NLS-1$

	private FileForStubsLoggingUtil() {
	}

	public static File getRootDir(String resourcesLocation) {
		return new File(resourcesLocation, LOG_FOLDER);
	}

	/** The log file of a stub, made with its folder (and the style sheet) when missing. */
	public static File createLogFile(String resourcesLocation, String stubID, String stubName) throws IOException {
		File root = getRootDir(resourcesLocation);
		File folder = new File(root, stubID);
		folder.mkdirs();
		File styleSheet = new File(root, XMLTokenizer.XSLT_FILE_NAME);
		if (!styleSheet.exists()) {
			FileOutputStream out = new FileOutputStream(styleSheet);
			try {
				out.write(XMLTokenizer.readStyleSheet());
			} finally {
				out.close();
			}
		}
		return new File(folder, stubName + ".xml"); //$NON-NLS-1$
	}

	public static void deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		dir.delete();
	}
}
