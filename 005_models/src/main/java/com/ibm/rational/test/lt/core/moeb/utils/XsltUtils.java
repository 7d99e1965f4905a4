package com.ibm.rational.test.lt.core.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/** HTML pages made of XML documents by the style sheets that plug-ins ship. */
public final class XsltUtils {

	private XsltUtils() {
	}

	/**
	 * The page that the style sheet at the path of the plug-in makes of the XML document; an
	 * UncheckedIOException when the plug-in holds no such style sheet or it fails.
	 */
	public static FileDownload transformToHtml(String xml, String bundleId, String xsltPath) {
		Bundle bundle = Platform.getBundle(bundleId);
		URL xslt = bundle == null ? null : bundle.getEntry(xsltPath);
		if (xslt == null)
			throw new UncheckedIOException(new IOException("No style sheet " + xsltPath + " in " + bundleId)); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		try (InputStream in = xslt.openStream()) {
			TransformerFactory.newInstance().newTransformer(new StreamSource(in, xslt.toExternalForm()))
					.transform(new StreamSource(new StringReader(xml)), new StreamResult(html));
		} catch (TransformerException e) {
			throw new UncheckedIOException(new IOException(e));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		FileDownload download = new FileDownload();
		download.mimeType = "text/html;charset=UTF-8"; //$NON-NLS-1$
		download.size = html.size();
		download.inputStream = new ByteArrayInputStream(html.toByteArray());
		return download;
	}
}
