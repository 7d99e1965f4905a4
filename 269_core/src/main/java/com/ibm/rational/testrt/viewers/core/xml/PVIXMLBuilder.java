/*
 * Writes a memory profiling report as XML from a list of parsed test result files. The constructor
 * opens the writer, and generateXMLFile writes the header, the REPORT body and the footer. Inside
 * REPORT, every test of every file gets a TEST element. Its body, built by buildTest, holds block
 * and byte summaries, missing-data and cancellation notices, events, the exit code, a leaks
 * summary and the leak events. Event detail lines are split into MESSAGE elements with FILEREF
 * children for source locations.
 */
package com.ibm.rational.testrt.viewers.core.xml;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.pvi.TPFList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFBlocksSummary;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFBytesSummary;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEvent;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEventList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSummary;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFTest;
import com.ibm.rational.testrt.viewers.core.utils.XMLUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;

public class PVIXMLBuilder{

	/**
	 * Memory tags, attributes and values
	 */
	private static final String    MP_TOOL = "memory profiling"; //$NON-NLS-1$

	private static final String    MP_BLOCKS_SUMMARY = "BLOCKS_SUMMARY"; //$NON-NLS-1$
	private static final String    MP_BYTES_SUMMARY = "BYTES_SUMMARY"; //$NON-NLS-1$
	private static final String    MP_ALLOCATED = "allocated"; //$NON-NLS-1$
	private static final String    MP_UNFREED = "unfreed"; //$NON-NLS-1$
	private static final String    MP_MAXIMUM = "maximum_allocated"; //$NON-NLS-1$
	private static final String    MP_RUNDATE = "rundate"; //$NON-NLS-1$

	private static final String    MP_MISSING_DATA = "MISSING_DATA"; //$NON-NLS-1$
	private static final String    MP_BUILD_CANCELLED = "BUILD_CANCELLED"; //$NON-NLS-1$
	private static final String    MP_EXIT_CODE = "EXIT_CODE"; //$NON-NLS-1$

	private static final String    MP_LEAKS_SUMMARY = "LEAKS_SUMMARY"; //$NON-NLS-1$

	private static final String    MP_EVENT = "EVENT"; //$NON-NLS-1$
	private static final String    MP_DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String    MP_MESSAGE = "MESSAGE"; //$NON-NLS-1$

	private static final String    MP_NOLIST_MLK_MPK = "NOLIST_MLK_MPK"; //$NON-NLS-1$

	private static final String    MP_LINK = "FILEREF"; //$NON-NLS-1$
	private static final String    MP_TEXT = "text"; //$NON-NLS-1$
	private static final String    MP_FILE = "file"; //$NON-NLS-1$
	private static final String    MP_LINE = "line"; //$NON-NLS-1$
	private static final String    MP_FUNCTION = "function"; //$NON-NLS-1$

	/**
	 * Null when the file could not be opened; generateXMLFile then writes nothing.
	 */
	private BufferedWriter out;

	
	/**
	 * Creates an XML report builder and initialize the data members
	 */
	public PVIXMLBuilder(IFile xmlFile)
	{		
		try {
			out = new BufferedWriter(new FileWriter(xmlFile.getLocation().toPortableString()));
		}
		catch (IOException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}	
	}

	/**
	 * Generates the report in an XML file, the one specified in argument
	 */
	public void generateXMLFile(IFile xmlFile, TPFList tpfList, String xslFileName) {		
		if (out == null)
			return;
		try {
			XMLUtils.writeHeader(out, xslFileName);
			buildXMLDoc(xmlFile, tpfList);
			XMLUtils.writeFooter(out);
		}
		catch (IOException e) {
			Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
			// The writer is closed here, on the error path.
			try {
				out.close();
			}
			catch (IOException ce) {
				Log.log(Log.TSVU0012E_XML_WRITE_ERROR, ce);
			}
		}
	}

	/**
	 * Generates the report in XML format
	 */
	private void buildXMLDoc(IFile xmlFile, TPFList tpfList) throws IOException
	{		
		// REPORT
		String start_tag = "REPORT" + //$NON-NLS-1$
		XMLUtils.addAttribute("type", MP_TOOL, false); //$NON-NLS-1$
		XMLUtils.writeStartElement(out, start_tag);

		// TEST
		for (TPF tpf : tpfList) {
			String n = tpf.nodeName();
			// A file with no node name is labelled with the default title.
			if (n == null)
				n = MSG.PIB_Title;
			for (TPFTest test : tpf.tests()) {
				String attrs = "TEST" + //$NON-NLS-1$
				XMLUtils.addAttribute("project", n, false) +  //$NON-NLS-1$
				XMLUtils.addAttribute("name", test.name(), false);  //$NON-NLS-1$
				// A run date attribute is added when data is missing, when the load was cancelled
				// or when a date is known; in the first two cases the date passed to the message
				// may itself be null.
				if (test.missingData() || test.isCancelled() || test.date() != null) {
					attrs += XMLUtils.addAttribute("rundate",  //$NON-NLS-1$
							NLS.bind(MSG.PIB_RunDate, test.date()), false); 
				}

				XMLUtils.writeStartElement(out, attrs);
				buildXMLTestPurify(test);
				XMLUtils.writeEndElement(out, "TEST"); //$NON-NLS-1$
			}
		}
		XMLUtils.writeEndElement(out, "REPORT"); //$NON-NLS-1$
	}

	/**
	 * Generates the report for test
	 */
	private void buildXMLTestPurify(TPFTest test) throws IOException {

		// If test is a Java Container, don't display tests
		if (!test.Is_java_container()) 
			buildTest(test);
	}

	/**
	 * Generates the report for a test
	 */
	private void buildTest(TPFTest test)throws IOException {

		if( test.HasBlocksSummary() || test.HasBytesSummary() ) {

			if( test.HasBlocksSummary() )
				buildSummary(test.blocks_summary);

			if (test.HasBytesSummary())
				buildSummary(test.bytes_summary);
		}

		// The missing-data and cancellation notices are written independently of each other and
		// come before the events.
		if( test.missingData() || test.isCancelled() || test.date() != null ) {

			if (test.missingData())
				buildMissingData();

			if (test.isCancelled())
				buildCancelled();
		}

		if( test.hasSeveralPages()) {}

		buildEvents(test.events());

		if ( test.HasExitCode() ) 
			buildExitCode(test);

		// The leaks summary is written when leaks exist, when the test has a single page, or on
		// the last page, with the current page counted from zero.
		if( ( test.leaks().size() > 0 ) ||
				( !test.hasSeveralPages() ) ||(  test.getCurrentPage()==test.getTotalPages()-1 ) ) {
			buildLeaksSummary(test);
		}
		boolean got_one =  buildEvents(test.leaks());
		// A non-zero leak count with no event actually iterated yields the no-list note in place
		// of leak events.
		if(test.leaks().size()>0 && !got_one ) {
			XMLUtils.writeElement(out,  MP_NOLIST_MLK_MPK, MSG.PIB_NoList_MLK_MPK ); 
		}
	}

	/**
	 * Builds one summary element for memory profile report
	 */
	private void buildSummary(TPFSummary sum)throws IOException 
	{
		// allocated is taken from getTotal, unfreed from getUnfreed and maximum_allocated from
		// getMax.
		String attrs=XMLUtils.addAttribute(MP_ALLOCATED, String.valueOf(sum.getTotal()));
		attrs+=XMLUtils.addAttribute(MP_UNFREED, String.valueOf(sum.getUnfreed()));
		attrs+=XMLUtils.addAttribute(MP_MAXIMUM, String.valueOf(sum.getMax()));

		// Only the blocks and bytes subclasses produce an element; any other summary type writes
		// nothing.
		if(sum instanceof TPFBlocksSummary) {
			XMLUtils.writeElementWithAttrs(out, MP_BLOCKS_SUMMARY, attrs);
		}else if(sum instanceof TPFBytesSummary) {
			XMLUtils.writeElementWithAttrs(out, MP_BYTES_SUMMARY, attrs);
		}
	}

	/**
	 * Builds one missing data element
	 */
	private void buildMissingData() throws IOException {
		XMLUtils.writeElement(out, MP_MISSING_DATA, MSG.PIB_missingData);
	}	

	/**
	 * Builds one cancelled element
	 */
	private void buildCancelled() throws IOException {
		XMLUtils.writeElement(out, MP_BUILD_CANCELLED, MSG.PIB_loadCanceled);
	}

	/**
	 * Builds one exit code element
	 */
	private void buildExitCode(TPFTest test) throws IOException {
		XMLUtils.writeElement(out, MP_EXIT_CODE, NLS.bind(MSG.PIB_exitCode, test.getExitCode() ));
	}

	/**
	 * Generates the report for leaks summary
	 */
	private void buildLeaksSummary(TPFTest test) throws IOException {

		XMLUtils.writeElement(out, MP_LEAKS_SUMMARY, test.getLeaksSummary());

	}

	/**
	 * Generates the report for events
	 */
	private boolean buildEvents(TPFEventList events) throws IOException{
		// Becomes true once any event is iterated, which lets the caller tell an empty leak
		// listing apart.
		boolean evt_found = false;
		for (TPFEvent evt : events) {
			evt_found = true;
			String attrs = MP_EVENT;  
			attrs += XMLUtils.addAttribute("type", evt.getEventCodeText()); //$NON-NLS-1$
			attrs += XMLUtils.addAttribute(MP_DESCRIPTION, evt.getEventText()); 
			XMLUtils.writeStartElement(out, attrs);
			ArrayList<String> evtDetails = evt.getEventDetailsText();
			boolean msgOpened = false;
			for (Iterator iterator = evtDetails.iterator(); iterator.hasNext();) {
				String str = (String) iterator.next();
				if (str.startsWith("path:")) { //$NON-NLS-1$
					Pattern p = Pattern.compile("path:(.+) line (.+)"); //$NON-NLS-1$
					Matcher m = p.matcher(str);
					if (m.matches()) {
						String linkAttrs = XMLUtils.addAttribute(MP_FILE, m.group(1)) + 
										XMLUtils.addAttribute(MP_LINE, m.group(2));
						// The line after a location is taken as its function name and consumed, so
						// it never becomes a MESSAGE; a trailing whitespace-and-bracket suffix is
						// removed, turning "main [x]" into "main".
						if (iterator.hasNext()) {
							str = (String) iterator.next();
							str = str.replaceFirst("\\s+\\[.*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
							linkAttrs += XMLUtils.addAttribute(MP_FUNCTION, str);
						}
						XMLUtils.writeElementWithAttrs(out, MP_LINK, linkAttrs);
					}
				} else {
					// Each plain detail line opens a MESSAGE and closes the previous one. FILEREFs
					// that follow nest inside the latest message, and those before any message sit
					// directly in EVENT.
					if (msgOpened)
						XMLUtils.writeEndElement(out, MP_MESSAGE);
					String msgAttrs = MP_MESSAGE +
							XMLUtils.addAttribute(MP_TEXT, str, false);
					XMLUtils.writeStartElement(out, msgAttrs);
					msgOpened = true;
				}
			}
			// Closes the last open message before the event element ends.
			if (msgOpened)
				XMLUtils.writeEndElement(out, MP_MESSAGE);
			XMLUtils.writeEndElement(out, MP_EVENT);
		}
		return evt_found;
	}
}
