/*
 * Turns test-log execution events into a Web GUI XML report. processTest walks an event tree and
 * hands each typed verdict event to processVerdict, which writes one TESTSTEP element with its
 * attributes, a copied PNG snapshot and an optional CDATA block of details. The output stream and
 * data report are kept in fields when fillXMLDocument and setDataReport are called. The snapshot
 * code needs the data report, and the details block is written only once the stream field has been
 * set.
 */
package com.ibm.rational.test.rtw.webgui.execution.results;

import com.ibm.rational.test.lt.execution.results.fri.TestLog;
import com.ibm.rational.test.lt.execution.results.fri.core.IDataReport;
import com.ibm.rational.test.lt.execution.results.fri.internal.xmldata.Element;
import com.ibm.rational.test.lt.execution.results.fri.xmldata.AbstractXMLDataProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

public class WebGuiReportXMLDataProvider extends AbstractXMLDataProvider {

    /**
     * Set only by fillXMLDocument; while it is null, processVerdict skips the STEP_DETAILS block.
     */
    private FileOutputStream file = null;
    /**
     * Set only by setDataReport; saveAnnotations reads its output folder and base file name, so it
     * must be set before any annotated step is processed.
     */
    private IDataReport<?> dataReport = null; 
    
    /**
     * Prefix matched by processVerdict; the VP and failure types below both start with it, so all
     * three kinds produce a TESTSTEP element.
     */
    protected static final String EVENT_TYPE_WEBGUI = "com.ibm.rational.test.lt.history.moeb.Step"; //$NON-NLS-1$
    protected static final String EVENT_TYPE_WEBGUI_VP = "com.ibm.rational.test.lt.history.moeb.Step.vp"; //$NON-NLS-1$
    protected static final String EVENT_TYPE_WEBGUI_FAILURE = "com.ibm.rational.test.lt.history.moeb.Step.failure"; //$NON-NLS-1$
    
    protected static final String TAG_STEP = "TESTSTEP"; //$NON-NLS-1$
    protected static final String TAG_VP = "VP"; //$NON-NLS-1$
    protected static final String TAG_STEP_DETAILS = "STEP_DETAILS"; //$NON-NLS-1$
    
    protected static final String CDATA_OPEN = "<![CDATA["; //$NON-NLS-1$
    protected static final String CDATA_CLOSE = "]]>"; //$NON-NLS-1$
    private static Charset UTF8 = Charset.forName("UTF-8"); 
    
    /**
     * WebGui protocol specific dataprovider
     */
    public WebGuiReportXMLDataProvider() {
        this(""); //$NON-NLS-1$
    }

    /**
     * WebGui protocol specific dataprovider
     * @param namespace use a specific namespace if needed
     */
    public WebGuiReportXMLDataProvider(String namespace) {
        super(namespace);
    }

    /**
     * @return string constant representing the protocol for this dataprovider
     */
    public String getProtocolTag() {
        return "WEBGUI_FUNCTIONAL_DATA"; //$NON-NLS-1$
    }

    /**
     * Process nested test events
     * @param parentEvent parent event of the current node
     * @param xmlTestNode current hierarchy node
     */
    protected void processTest(TPFExecutionEvent parentEvent, Element xmlTestNode) {
        if ((parentEvent == null) || (xmlTestNode == null))
            return;
        // Every child is visited in order, and each verdict is written under the same xmlTestNode
        // at any depth, so nested events come out as a flat list under one element.
        Iterator<?> it = parentEvent.getChildren().iterator();
        Element parent = xmlTestNode;
        while (it.hasNext()) {
            TPFExecutionEvent event = (TPFExecutionEvent) it.next();
            if ((event instanceof TPFVerdictEvent) && (((TPFVerdictEvent) event).getEventType() != null)) {
                processVerdict(event, parent);
            } else {
                // Children that are not typed verdicts are only containers here; recursion reaches
                // the verdicts inside them, and a child with no children adds nothing.
                processTest(event, xmlTestNode);
            }
        }
    }

    /**
     * truncate a string from a readable point of view
     * @param codeIn string to truncate
     * @return truncated string
     */
    private String truncatedString(String codeIn) {
        // The starting value is not a space, so a leading space is kept.
        char prev = '!';
        int nbCharOut = 0;
        int nbCharLig = 0;  // number of chars per line
        StringBuffer result = new StringBuffer();
        // Stops once 300 output chars are counted, so "&gt;" may overshoot by up to 3. Inserted
        // newlines are not counted. For example, 350 chars with no whitespace runs give 300 chars,
        // with breaks after the 101st and 202nd.
        for (int i = 0; (i < codeIn.length()) && (nbCharOut < 300); i++) {
            char c = codeIn.charAt(i);
            if ((c == '\n') || (c == '\t'))
                c = ' ';
            // Reduces to skipping a space only when the last kept character was also a space, so
            // runs of spaces, tabs and newlines become one space; for example "a \t\n b" becomes
            // "a b".
            if (!((c == ' ') && (!((c == ' ') && (prev != ' ')))))
                if (c == '>') {
                    result.append("&gt;"); //$NON-NLS-1$
                    nbCharOut += 4;
                    nbCharLig += 4;
                } else {
                    result.append(c);
                    prev = c;
                    nbCharOut++;
                    nbCharLig++;
                }
            // Line break : 
            if (nbCharLig > 100) {
                result.append('\n');
                nbCharLig = 0;
            }
        }

        return result.toString();
    }

    /**
     * Process verdict events
     * @param event source event to write
     * @param parent parent node of the current verdict
     * @return current verdict node
     */
    public Element processVerdict(TPFExecutionEvent event, Element parent) {
        Element newelem = parent;
        String eventType = event.getEventType();

        // Anything else, such as a verdict without a type or one from another protocol, leaves the
        // document unchanged, and parent is returned as is.
        if ((event instanceof TPFVerdictEvent) && (eventType != null) && eventType.startsWith(EVENT_TYPE_WEBGUI)) {
            String tag = TAG_STEP;
            newelem = createXMLTAG(parent, tag);
            newelem.setAttribute("datestamp", getDateString(event.getTimestamp())); //$NON-NLS-1$
            newelem.setAttribute("name", event.getName()); //$NON-NLS-1$ 
            newelem.setAttribute("verdict", ((TPFVerdictEvent) event).getVerdict().getLiteral()); //$NON-NLS-1$
            newelem.setAttribute("verdictlabel", ((TPFVerdictEvent) event).getVerdict().getLabel()); //$NON-NLS-1$
            newelem.setAttribute("timestamp", Long.toString(event.getTimestamp())); //$NON-NLS-1$
            // The id comes from the event object's identity hash, not from the event's own id.
            newelem.setAttribute("id", Integer.toString(event.hashCode())); //$NON-NLS-1$
            newelem.setAttribute("eventType", eventType);
            try {
                // save annotation
                saveAnnotations(event, newelem);
            }
            catch (FileNotFoundException e) {
                WebGuiResultsPlugin.getDefault().logError(e);            	
            }
            newelem.closeAttribute();

            String exceptionText = ((TPFVerdictEvent) event).getText();
            // Needs both a text and the stream kept by fillXMLDocument, because the CDATA is
            // written straight to the stream between the tags.
            if ((exceptionText != null) && (this.file != null)) {
                exceptionText = truncatedString(exceptionText);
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
     * Copies at most one PNG file annotation into the report's image folder and records its
     * relative path on the element. The folder is made only when the event has annotations.
     */
    private void saveAnnotations(TPFExecutionEvent event, Element element) throws FileNotFoundException {
        final String MIME_IMAGE_PNG = "application" + "/png"; /* $non-nls-1$ */
        Iterator<CMNAnnotation> listIt = event.getAnnotations().iterator();
        File imgFolder = null;
    	if (listIt.hasNext()) {
            // For example, output folder "out" and base name "rep" give "out/rep_img".
            imgFolder = new File(dataReport.getOutputFolder()+File.separatorChar+dataReport.getBaseFileName()+"_img"); // $NON-NLS-1$
            if(imgFolder != null && !imgFolder.exists())
                if(! imgFolder.mkdir()) {
                    // Caught and logged by processVerdict, so no further annotation of this event
                    // is looked at.
                    throw new FileNotFoundException(imgFolder.getPath());
                }
        }
        while (listIt.hasNext()) {
            CMNAnnotation annot = listIt.next();
            if(annot.isFileAnnotation() && MIME_IMAGE_PNG.equals(annot.getType())) {
                try {
                	URI fileUri = annot.getFileAnnotation();
                	String fullpath = fileUri.toFileString();
                	// Prefixing the event id keeps snapshots of different events apart; an id "E1"
                	// with "/tmp/shot.png" gives "E1shot.png".
                	String filename = event.getId() + fullpath.substring(fullpath.lastIndexOf(File.separatorChar)+1);
                    String newFile = imgFolder.getPath()+File.separatorChar+filename;
                    // An unreadable file is an IOException caught below, so the loop moves on to
                    // the next annotation.
                    if (!new File(fullpath).canRead()) throw new FileNotFoundException(fullpath);
                    copy(fullpath, newFile);
                    // Relative to the output folder, e.g. "rep_img/E1shot.png", so the report
                    // points into its sibling folder.
                    String newFileAttr = imgFolder.getName()+"/"+filename;
                	element.setAttribute("snapshot-image", newFileAttr); //$NON-NLS-1$
                    // Stops after the first annotation that gets this far; later PNGs of the same
                    // event are not copied.
                    break;
                } catch (UnsupportedOperationException e) {
                    WebGuiResultsPlugin.getDefault().logError(e);            	
                } catch (IOException e) {
                    WebGuiResultsPlugin.getDefault().logError(e);            	
				}
            }
        }
    }
    
	/**
	 * Byte copy in 10 KB chunks; errors are logged, not thrown, so the caller still records the
	 * snapshot path when the copy fails.
	 */
	private void copy(String source, String destination) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(new FileInputStream(source));
            output = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buffer = new byte[10240];
            int size = -1;
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
                output.flush();
            }
        }
        catch (Exception e) {
            WebGuiResultsPlugin.getDefault().logError(e);            	
        }
        finally {
            try { if (input != null) input.close(); } catch (Exception e) {};
            try { if (output != null) output.close(); } catch (Exception e) {};
        }
	}

    /**
     * Encodes the wrapper and the data as UTF-8 and writes them between the element tags that the
     * caller has already written to the same stream.
     */
    protected void writeCData(String data) {
        try {
            file.write(CDATA_OPEN.getBytes(UTF8));
            file.write(data.getBytes(UTF8));
            file.write(CDATA_CLOSE.getBytes(UTF8));
        } catch (IOException e) {
            WebGuiResultsPlugin.getDefault().logError(e);
        }
    }
    
    /**
     * Overwritten to keep the output stream
     * @param file
     * @param testLogs
     */
    @Override
    public void fillXMLDocument(FileOutputStream file, Collection<TestLog> testLogs) {
        // Kept before delegating because the base class processes the logs inside this call, and
        // processVerdict writes details to this stream during it.
        this.file = file;
        super.fillXMLDocument(file, testLogs);
    }

    /**
     * Overwritten to keep the datareport
     */
    @Override
    public void setDataReport(IDataReport<?> datareport) {
        // Kept before delegating so saveAnnotations can build the image folder path from it.
        this.dataReport = datareport;
        super.setDataReport(datareport);
    }

}
