package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

/**
 * Helpers of the import: the bytes of a document read, and the extensions of the files made.
 */
public class ImportResourceUtil {

	public static byte[] inputStreamToBytes(InputStream stream) throws IOException {
		return stream.readAllBytes();
	}

	/**
	 * @return the extension of the copy of a document whose URI has none, guessed from the URI
	 *         (wsdl, wadl, xsd), else xml
	 */
	public static String addPotentialExtension(URI uri) {
		String s = uri.toString().toLowerCase(Locale.ENGLISH);
		if (s.contains("wsdl")) return "wsdl"; //$NON-NLS-1$ //$NON-NLS-2$
		if (s.contains("wadl")) return "wadl"; //$NON-NLS-1$ //$NON-NLS-2$
		if (s.contains("xsd")) return "xsd"; //$NON-NLS-1$ //$NON-NLS-2$
		return "xml"; //$NON-NLS-1$
	}

	/** @return the name of the root file, ending with the extension of the import's type */
	public static String updaterootFileNameWithCorrectExtension(String importType, String fileName) {
		String ext = null;
		if (WImportUtil.WSDL_FILES.equals(importType)) ext = "wsdl"; //$NON-NLS-1$
		else if (WImportUtil.WADL_FILES.equals(importType)) ext = "wadl"; //$NON-NLS-1$
		else if (WImportUtil.XSD_FILES.equals(importType)) ext = "xsd"; //$NON-NLS-1$
		else if (WImportUtil.BPEL_FILES.equals(importType)) ext = "bpel"; //$NON-NLS-1$
		if (ext == null || fileName.toLowerCase(Locale.ENGLISH).endsWith("." + ext)) { //$NON-NLS-1$
			return fileName;
		}
		return fileName + "." + ext; //$NON-NLS-1$
	}
}
