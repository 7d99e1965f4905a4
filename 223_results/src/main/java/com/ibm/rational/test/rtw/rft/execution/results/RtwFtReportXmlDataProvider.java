/*
 * Writes the RFT-specific parts of an execution report as XML: fillXMLDocument keeps the output
 * stream and hands off to the base class, which calls processTest for each test event. processTest
 * walks the child events and passes each typed verdict to processVerdict, which writes a TESTSTEP
 * or VP element. For a step, saveAnnotations copies file annotations into an image folder next to
 * the report, and the step's verdict text is written as CDATA straight to the kept stream.
 * setDataReport must run before any step with annotations, because the image folder path comes
 * from that report.
 */
package com.ibm.rational.test.rtw.rft.execution.results;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.results.fri.TestLog;
import com.ibm.rational.test.lt.execution.results.fri.core.IDataReport;
import com.ibm.rational.test.lt.execution.results.fri.internal.xmldata.Element;
import com.ibm.rational.test.lt.execution.results.fri.xmldata.AbstractXMLDataProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

public class RtwFtReportXmlDataProvider extends AbstractXMLDataProvider {
	
	/**
	 * Source of the output folder and base file name that saveAnnotations uses; set only through
	 * setDataReport.
	 */
	private IDataReport<?> dataReport = null;

	protected static final String TAG_STEP			= "TESTSTEP";
	protected static final String TAG_VP  			= "VP";
	protected static final String TAG_STEP_DETAILS	= "STEP_DETAILS";
		
	protected static final String CDATA_OPEN		= "<![CDATA[";
	protected static final String CDATA_CLOSE 		= "]]>";
	
	private static Charset UTF8 = Charset.forName("UTF-8");
	
	

	/**
	 * Same stream the base class writes to, so writeCData's raw bytes land between the open and
	 * close tags that Element writes.
	 */
	private FileOutputStream file = null;

	public RtwFtReportXmlDataProvider(String namespace) {
		super(namespace);
	}
	
	public RtwFtReportXmlDataProvider() {
		this("");
	}

	@Override
	public String getProtocolTag() {
		return "RFT_FUNCTIONAL_DATA";
	}

	
	@Override
	protected void processTest(TPFExecutionEvent parentEvent, Element xmlTestNode) {
		if ((parentEvent == null) || (xmlTestNode == null)) {
			return;
		}

		// Nested events are flattened: every match is written under the same test node, whatever
		// its depth.
		Iterator<?> it = parentEvent.getChildren().iterator();
		Element parent = xmlTestNode;
		TPFExecutionEvent event;
		while (it.hasNext()) {
			event = (TPFExecutionEvent) it.next();
			if (event instanceof TPFVerdictEvent && ((TPFVerdictEvent)event).getEventType() != null) {
				processVerdict(event, parent);
				continue;
			}
			// Every other event, including a verdict with no event type, is searched recursively
			// for verdicts.
			processTest(event, xmlTestNode);
		}
		
	}
	
	/**
	 * Returns the new element, or the unchanged parent when the event is not a verdict or its type
	 * does not start with EVENT_TYPE_RFT.
	 */
	public Element processVerdict(TPFExecutionEvent event, Element parent) {
		
		Element newelem = parent;
		String eventType = event.getEventType();
		
		if ((event instanceof TPFVerdictEvent) && (eventType != null) && (eventType.startsWith(RtwRftConstants.EVENT_TYPE_RFT))) {
			if(eventType.equals(RtwRftConstants.EVENT_TYPE_RFT_VP)){
				return processVP(event, parent);
			}
			String tag = TAG_STEP;
			newelem = createXMLTAG(parent, tag);
			newelem.setAttribute("datestamp", getDateString(event.getTimestamp()));
			newelem.setAttribute("name", event.getName());
			newelem.setAttribute("verdict", ((TPFVerdictEvent) event).getVerdict().getLiteral());
			newelem.setAttribute("verdictlabel", ((TPFVerdictEvent)event).getVerdict().getLabel());
			newelem.setAttribute("timestamp", Long.toString(event.getTimestamp()));
			newelem.setAttribute("id", Integer.toString(event.hashCode()));
			newelem.setAttribute("eventType", eventType);
			saveAnnotations(event, newelem);
			
			// Annotations must be set before closeAttribute, since they become attributes of this
			// start tag.
			newelem.closeAttribute();
			String exceptionText = ((TPFVerdictEvent)event).getText();
			// STEP_DETAILS is skipped when there is no text or fillXMLDocument has not yet stored
			// a stream.
			if (exceptionText != null && file != null) {
				Element stepElement = createXMLTAG(newelem, TAG_STEP_DETAILS);
				stepElement.closeAttribute();
				writeCData(exceptionText);
				stepElement.closeElement(TAG_STEP_DETAILS);
			}
			newelem.closeElement(tag);
		}
		return newelem;
	}
	/**
	 * Writes an empty VP element with no annotations or detail text, and always tags it with the
	 * VP event type.
	 */
	private Element processVP(TPFExecutionEvent event, Element parent){
		Element newelem = parent;
		String tag = TAG_VP;
		newelem = createXMLTAG(parent, tag);
				
		newelem.setAttribute("datestamp", getDateString(event.getTimestamp()));
		newelem.setAttribute("name", event.getName());
		newelem.setAttribute("verdict", ((TPFVerdictEvent) event).getVerdict().getLiteral());
		newelem.setAttribute("verdictlabel", ((TPFVerdictEvent)event).getVerdict().getLabel());
		newelem.setAttribute("timestamp", Long.toString(event.getTimestamp()));
		newelem.setAttribute("id", Integer.toString(event.hashCode()));
		newelem.setAttribute("eventType", RtwRftConstants.EVENT_TYPE_RFT_VP);
		newelem.closeAttribute();
		newelem.closeElement(tag);
		
		return newelem;
	}
	
	/**
	 * Copies each file annotation into "<outputFolder>/<baseFileName>_img" and records a path
	 * relative to the report as the attribute named by the annotation type.
	 */
	private void saveAnnotations(TPFExecutionEvent event, Element element) {
		Iterator<CMNAnnotation> listIt = event.getAnnotations().iterator();
		CMNAnnotation annot;
		File imgFolder = null;
		// The folder is created if there is any annotation, even one that is not a file.
		if (listIt.hasNext()) {
			imgFolder = new File(dataReport.getOutputFolder()+File.separatorChar+dataReport.getBaseFileName()+"_img");
			imgFolder.mkdir();
		}

		String newFileAttr, filename, fullpath, newFile;
		while (listIt.hasNext()) {
			annot = listIt.next();
			if (annot.isFileAnnotation()) {
				try {
					URI fileuri = annot.getFileAnnotation();
					fullpath = fileuri.toFileString();
					filename = fullpath.substring(fullpath.lastIndexOf(File.separatorChar) + 1);
					newFile = imgFolder.getPath() + File.separatorChar + filename;
					copy(fullpath, newFile);
					// For base name "report" and file "/tmp/shot.png" the attribute value is
					// "report_img/shot.png".
					newFileAttr = imgFolder.getName()+"/"+filename;
					element.setAttribute(annot.getType(), newFileAttr);
				} catch (UnsupportedOperationException e) {
					PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
				} catch (IOException e) {
					PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
				}
			}
		}

	}

	/**
	 * Errors are logged here and not thrown, so saveAnnotations sets the attribute whether or not
	 * the copy worked.
	 */
	private void copy(String source, String destination) {
		BufferedInputStream input=null;
		BufferedOutputStream output=null;
		try{
			input = new BufferedInputStream(new FileInputStream(source));
			output = new BufferedOutputStream(new FileOutputStream(destination));
			int size = -1;
			// Copies in chunks of up to 10240 bytes and flushes after each write.
			byte[] buffer = new byte[10240];
			while((size = input.read(buffer))!=-1){
				output.write(buffer, 0, size);
				output.flush();
			}
		}catch (Exception e) {
			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);

		}finally{
			if(input!=null){				
				try{
					input.close();
				}catch (Exception e) {
				}
			}
			if(output!=null){
				try{
					output.close();
				}catch (Exception e) {
					PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
				}
			}
				
		}
		
	}
	
	protected void writeCData(String data) {
		try {
			// For input "a]]>b" the bytes written are "<![CDATA[a]]]]><![CDATA[>b]]>", two
			// sections that together hold the original text.
			file.write(CDATA_OPEN.getBytes(UTF8));
			
			// split any CDATA terminator so the section stays well-formed
			file.write(data.replace(CDATA_CLOSE, "]]" + CDATA_CLOSE + CDATA_OPEN + ">").getBytes(UTF8));
			
			file.write(CDATA_CLOSE.getBytes(UTF8));
		} catch (IOException e) {
			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
		}
	}

	
	@Override
	public void fillXMLDocument(FileOutputStream file, Collection<TestLog> testLogs) {
		// Stored before super runs, because the base class calls processTest, and through it
		// writeCData, while filling the document.
		this.file  = file;
		super.fillXMLDocument(file, testLogs);
	}
	
	
	@Override
	public void setDataReport(IDataReport datareport){
		this.dataReport = datareport;
		super.setDataReport(datareport);
	}
	

}
