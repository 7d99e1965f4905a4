package com.ibm.rational.test.lt.execution.results.fri.xmldata;

import com.ibm.rational.test.lt.execution.results.fri.TestLog;
import com.ibm.rational.test.lt.execution.results.fri.core.IDataReport;
import com.ibm.rational.test.lt.execution.results.fri.internal.xmldata.Element;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

/**
 * The data of a protocol in a functional report: an XML document (under the protocol's tag, in
 * the provider's namespace if it has one) of
 * the test logs, one TESTLOG element each (its name and verdict), whose content the protocol
 * writes from the events of the log's history.
 */
public abstract class AbstractXMLDataProvider {

	protected static final String TAG_TESTLOG = "TESTLOG"; //$NON-NLS-1$

	private final String namespace;
	private OutputStream out;
	private IDataReport<?> dataReport;

	protected AbstractXMLDataProvider(String namespace) {
		this.namespace = namespace == null ? "" : namespace; //$NON-NLS-1$
	}

	/** The tag of the protocol's document. */
	public abstract String getProtocolTag();

	/** Writes the content of a test log's element from the children of one of its events. */
	protected abstract void processTest(TPFExecutionEvent parentEvent, Element xmlTestNode);

	/** Starts an element in the document, inside the parent whose attributes are closed. */
	protected Element createXMLTAG(Element parent, String tag) {
		return new Element(out, tag);
	}

	protected String getDateString(long timestamp) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(timestamp));
	}

	public void fillXMLDocument(FileOutputStream file, Collection<TestLog> testLogs) {
		this.out = file;
		Element root = new Element(out, getProtocolTag());
		if (!namespace.isEmpty())
			root.setAttribute("xmlns", namespace); //$NON-NLS-1$
		root.closeAttribute();
		for (TestLog log : testLogs) {
			TPFExecutionResult result = log.getExecutionResult();
			Element test = createXMLTAG(root, TAG_TESTLOG);
			test.setAttribute("name", result.getName()); //$NON-NLS-1$
			if (result.getVerdict() != null)
				test.setAttribute("verdict", result.getVerdict().getLiteral()); //$NON-NLS-1$
			test.closeAttribute();
			if (result.getExecutionHistory() != null)
				for (TPFExecutionEvent event : result.getExecutionHistory().getExecutionEvents())
					processTest(event, test);
			test.closeElement(TAG_TESTLOG);
		}
		root.closeElement(getProtocolTag());
	}

	public void setDataReport(IDataReport<?> dataReport) {
		this.dataReport = dataReport;
	}
}
