package com.ibm.rational.test.rtw.se.execution.results;

import com.ibm.rational.test.lt.execution.results.fri.TestLog;
import com.ibm.rational.test.lt.execution.results.fri.internal.xmldata.Element;
import com.ibm.rational.test.lt.execution.results.fri.xmldata.AbstractXMLDataProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

public class SeReportXMLDataProvider extends AbstractXMLDataProvider {
	
	private FileOutputStream file = null;

	// verdict parameters
	protected static final String EVENT_TYPE_JUNIT_INVOKE = "com.ibm.rational.test.rtw.se.execution.results.junitinvoke"; //$NON-NLS-1$

	protected static final String TAG_METHOD = "TESTMETHOD";
	protected static final String TAG_EXCEPTION = "EXCEPTION";
	protected static final String CDATA_OPEN = "<![CDATA["; //$NON-NLS-1$
	protected static final String CDATA_CLOSE = "]]>"; //$NON-NLS-1$
	
	
	public SeReportXMLDataProvider() {
		this(""); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * 
	 * @param namespace Namespace passed to the superclass
	 */
	public SeReportXMLDataProvider(String namespace) {
		super(namespace);
	}

	public String getProtocolTag() {
		return "SE_FUNCTIONAL_DATA"; //$NON-NLS-1$
	}

	/**
	 * Process the parent node which is a test or another parent node.
	 * 
	 * @param parentEvent Parent node containing the current verdict logevent.
	 * @param xmlTestNode The current XML node to which data are added.
	 */
	protected void processTest(TPFExecutionEvent parentEvent, Element xmlTestNode) {
		if ((parentEvent == null) || (xmlTestNode == null)) {
			return;
		}

		Iterator<?> it = parentEvent.getChildren().iterator();

		Element parent = xmlTestNode;

		while (it.hasNext()) {
			TPFExecutionEvent event = (TPFExecutionEvent)it.next();
			// Verdicts with a null event type recurse like ordinary events. Children of nested
			// events are all added to xmlTestNode, so nesting is flattened.
			if (event instanceof TPFVerdictEvent && ((TPFVerdictEvent)event).getEventType() != null) {
				processVerdict(event, parent);
			} else
				processTest(event, xmlTestNode);
		}
	}
	
	/**
	 * Turn a TPFVerdictEvent into an element in the XML report
	 * 
	 * @param event The verdict log data to process.
	 * @param parent The parent node in which to add the verdict node.
	 * 
	 * @return the created node, or parent if the event is not a JUnit invoke verdict
	 */
	public Element processVerdict(TPFExecutionEvent event, Element parent) {
		// Non-JUnit-invoke events leave the tree untouched and return parent itself.
		Element newelem = parent;

		if ((event instanceof TPFVerdictEvent)
				&& EVENT_TYPE_JUNIT_INVOKE.equals(((TPFVerdictEvent)event).getEventType())) {

			newelem = createXMLTAG(parent, TAG_METHOD);

			newelem.setAttribute("datestamp", getDateString(event.getTimestamp()));
			newelem.setAttribute("name", event.getName());
			newelem.setAttribute("verdict", ((TPFVerdictEvent)event).getVerdict().getLiteral());
			newelem.setAttribute("verdictlabel", ((TPFVerdictEvent)event).getVerdict().getLabel());
			newelem.setAttribute("timestamp", Long.toString(event.getTimestamp()));
			newelem.setAttribute("id", Integer.toString(event.hashCode()));
			newelem.setAttribute("eventType", event.getEventType());
			// All setAttribute calls must come before this; children follow it.
			newelem.closeAttribute();
				
			// add the verdict text as exception data

			String exceptionText = ((TPFVerdictEvent)event).getText();

			// The EXCEPTION element is only emitted when there is verdict text and a stream to
			// write it to.
			if ((exceptionText != null) && (file != null)) {
				Element excep = createXMLTAG(newelem, TAG_EXCEPTION);
				excep.closeAttribute();
				// The text is written raw to the stream between closeAttribute and closeElement,
				// so this order is what places it inside EXCEPTION.
				writeCData(exceptionText);
				excep.closeElement(TAG_EXCEPTION);
			}

			newelem.closeElement(TAG_METHOD);
		}
		return newelem;
	}

	/**
	 * Write the data enclosed in a CDATA section.
	 * 
	 * @param data Data to write.
	 */
	protected void writeCData(String data) {
		try {
			file.write(CDATA_OPEN.getBytes());
			file.write(data.getBytes());
			file.write(CDATA_CLOSE.getBytes());
		} catch (IOException e) {
			// IOException is propagated so the report does not finish as if successful.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void fillXMLDocument(FileOutputStream file, Collection<TestLog> testLogs) 
	{
		// Store the stream before delegating: processVerdict and writeCData run during the
		// superclass fill and write CDATA straight into this same stream.
		this.file = file;
		super.fillXMLDocument(file, testLogs);
	}


}
