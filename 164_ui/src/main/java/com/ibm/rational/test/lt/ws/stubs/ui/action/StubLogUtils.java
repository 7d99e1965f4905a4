/*
 * Turns the XML log that the stub server keeps for a running local stub into an HTML page next to
 * the stub file, and can open that page in a workbench browser. openAllStubLogs hands each running
 * stub to createStubLog. createStubLog reads the log over the server's HTTP URL, transforms it
 * with an XSL style sheet found beside XMLTokenizer, and writes the result into the workspace.
 * setTranslatedLabels fills the page labels from STUBACTMSG before the transform runs.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubDetails;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.server.logger.xml.XMLTokenizer;
import com.ibm.rational.test.lt.ws.stubs.ui.views.Messages;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

public class StubLogUtils 
{
	public static void openAllStubLogs(StubServerLink serverLink, boolean display) 
	{
		// Nothing is generated unless the server's log configuration allows logging; an exception
		// raised while generating one stub's page is caught inside createStubLog, so the loop goes
		// on to the next stub.
		if (serverLink.getlogConfiguration().canLog()) {
			for (Stub s : serverLink.getRunningStubs()) {
				createStubLog(serverLink, s, display);
			}		
		}
	}

	public static void createStubLog(StubServerLink serverLink, Stub stub, boolean display) 
	{
		if (stub.isLocal()) {
			IFile file = stub.getFile();
			StubDetails stubDetails = serverLink.getStubDetails(stub);
			String logURL = stubDetails.getLogURL();
			// The stub file must exist and the server must report a log URL; otherwise only a
			// warning naming the stub file is logged.
			if (file.exists() && logURL != null && !new String().equals(logURL)) {
				try {
					IContainer parent = file.getParent();
					//Get stub's selected log file pathname
					IPath p = new Path(logURL);
					//Get stub's selected log file name with an html extension
					String fileName = p.removeFileExtension().addFileExtension("html").lastSegment();
					//Create all intermediate folders if necessary
					IFolder folder = null;
					// The log URL is a path relative to the stub file's parent: for
					// logs/run1/stub.xml, i runs 1 and 2, creating logs and logs/run1 if missing,
					// so folder ends as logs/run1 and fileName is stub.html; a one-segment URL
					// leaves folder null.
					for (int i = 1; i < p.segmentCount();i++) {
						folder = parent.getFolder(p.uptoSegment(i));
						if (!folder.exists()) {
							folder.create(false, false, null); 
						}
					}
					// With folder still null, no HTML is written and nothing is shown.
					if (folder != null) {
						//Compute stub XML tagged file URL and XSL style sheet
						URL url1 = new URL(serverLink.getHttpURL() + "/" + logURL);
						URL url2 = XMLTokenizer.class.getResource("StubLog_StyleSheet.xsl");

						//Create document source then a transformer and apply style sheet 
						try (InputStream xmlIn = url1.openStream(); InputStream xslIn = url2.openStream()) {
							Source xmlSource = new StreamSource(xmlIn);
							Source xsltSource = new StreamSource(xslIn);
							Transformer trans = TransformerFactory.newInstance().newTransformer(xsltSource);

							//Create HTML file
							IFile htmlFile = folder.getFile(fileName);
							// An empty workspace file is created first; the HTML is then written
							// straight to its file-system location.
							if (!htmlFile.exists()) {
								htmlFile.create(new ByteArrayInputStream(new byte[0]), false, null);
							}

							//Set parameters (for translation)
							setTranslatedLabels(trans);

							//Transform
							try (FileOutputStream out = new FileOutputStream(htmlFile.getRawLocation().toFile())) {
								trans.transform(xmlSource, new StreamResult(out));
							}

							//Show generated HTML
							if (display) {
								URL url = htmlFile.getRawLocationURI().toURL();
								PlatformUI.getWorkbench().getBrowserSupport().createBrowser(fileName).openURL(url);
							}
						}
					}
				}
				catch (Exception e) {
					// Any exception from folder creation, the HTTP read, the style sheet or the
					// transform is logged here, and no page is opened.
					LoggingUtil.INSTANCE.error(StubLogUtils.class, e);
				}

			}
			else {
				LoggingUtil.INSTANCE.warning(NLS.bind(Messages.StubServerPage_OpenStubEditorFileDoesNotExist, file.getFullPath().toPortableString()), StubLogUtils.class);
			}
		}
		else {
			// Only local stubs have a workspace file to write beside, so other stubs produce just
			// a warning.
			LoggingUtil.INSTANCE.warning(Messages.StubServerPage_NotLocalStub, StubLogUtils.class);
		}
	}
	
	/**
	 * Binds each lang.-prefixed style sheet parameter to its localized label; this must happen
	 * before transform for the labels to appear.
	 */
	private static void setTranslatedLabels(Transformer trans)
	{
		trans.setParameter("lang.TITLE", STUBACTMSG.TITLE);
		trans.setParameter("lang.SERVER", STUBACTMSG.SERVER);
		trans.setParameter("lang.SERVER_NAME", STUBACTMSG.SERVER_NAME);
		trans.setParameter("lang.SERVER_DATE", STUBACTMSG.SERVER_DATE);
		trans.setParameter("lang.SERVER_URL", STUBACTMSG.SERVER_URL);
		trans.setParameter("lang.STUB", STUBACTMSG.STUB);
		trans.setParameter("lang.STUB_NAME", STUBACTMSG.STUB_NAME);
		trans.setParameter("lang.STUB_DATE", STUBACTMSG.STUB_DATE);
		trans.setParameter("lang.STUB_URL", STUBACTMSG.STUB_URL);
		trans.setParameter("lang.HEADER_NAME", STUBACTMSG.HEADER_NAME);
		trans.setParameter("lang.HEADER_VALUE", STUBACTMSG.HEADER_VALUE);
		trans.setParameter("lang.TYPE", STUBACTMSG.TYPE);
		trans.setParameter("lang.CONTENT", STUBACTMSG.CONTENT);
		trans.setParameter("lang.REQUEST_CONTENT", STUBACTMSG.REQUEST_CONTENT);
		trans.setParameter("lang.REQUEST_DATE", STUBACTMSG.REQUEST_DATE);
		trans.setParameter("lang.REQUEST_TIMESTAMP", STUBACTMSG.REQUEST_TIMESTAMP);
		trans.setParameter("lang.RESPONSE_CONTENT", STUBACTMSG.RESPONSE_CONTENT);
		trans.setParameter("lang.RESPONSE_EMPTY", STUBACTMSG.RESPONSE_EMPTY);
		trans.setParameter("lang.DEFAULT_CASE", STUBACTMSG.DEFAULT_CASE);
		trans.setParameter("lang.CASE_CONTAINS", STUBACTMSG.CASE_CONTAINS);
		trans.setParameter("lang.CASE_EQUALS", STUBACTMSG.CASE_EQUALS);
		trans.setParameter("lang.CASE_QUERY", STUBACTMSG.CASE_QUERY);
		trans.setParameter("lang.ATTACHMENTS", STUBACTMSG.ATTACHMENTS);
	}
}
