package com.ibm.rational.test.lt.core.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The property lists that iOS reads: the manifest that installs an application over the air. */
public final class PListUtils {

	private PListUtils() {
	}

	/** The manifest of the application package at the address, with its bundle id, version and title. */
	public static FileDownload buildPlist(String packageUrl, String bundleId, String version, String title) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
		sb.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"); //$NON-NLS-1$
		sb.append("<plist version=\"1.0\"><dict><key>items</key><array><dict>"); //$NON-NLS-1$
		sb.append("<key>assets</key><array><dict><key>kind</key><string>software-package</string><key>url</key><string>"); //$NON-NLS-1$
		sb.append(XmlUtils.escapeXmlString(packageUrl)).append("</string></dict></array>"); //$NON-NLS-1$
		sb.append("<key>metadata</key><dict><key>bundle-identifier</key><string>").append(XmlUtils.escapeXmlString(bundleId)); //$NON-NLS-1$
		sb.append("</string><key>bundle-version</key><string>").append(XmlUtils.escapeXmlString(version)); //$NON-NLS-1$
		sb.append("</string><key>kind</key><string>software</string><key>title</key><string>").append(XmlUtils.escapeXmlString(title)); //$NON-NLS-1$
		sb.append("</string></dict></dict></array></dict></plist>\n"); //$NON-NLS-1$
		byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
		FileDownload download = new FileDownload();
		download.mimeType = "text/xml;charset=UTF-8"; //$NON-NLS-1$
		download.inputStream = new ByteArrayInputStream(bytes);
		download.size = bytes.length;
		return download;
	}
}
