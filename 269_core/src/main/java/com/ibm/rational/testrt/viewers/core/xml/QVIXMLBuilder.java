/*
 * Writes a performance profiling report as XML from a list of parsed timing results. The
 * constructor opens the writer, and generateXMLFile writes the header, the REPORT body and the
 * footer. Each result becomes a TEST element that holds one FUNCTION element per routine. Each
 * FUNCTION carries the call count, the local and total times, their rates against the result's
 * local time sum, and the average, minimum and maximum times.
 */
package com.ibm.rational.testrt.viewers.core.xml;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.qvi.TQFList;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFRoutine;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.ToXrdTimeType;
import com.ibm.rational.testrt.viewers.core.utils.ViewersUtils;
import com.ibm.rational.testrt.viewers.core.utils.XMLUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IFile;

public class QVIXMLBuilder {
	
	/**
	 * Timing tags, attributes and values
	 */
	private static final String    PP_TOOL = "performance profiling"; //$NON-NLS-1$

	private static final String    PP_FILE = "file"; //$NON-NLS-1$
	private static final String    PP_LINE = "line"; //$NON-NLS-1$

	private static final String    PP_FCT = "FUNCTION"; //$NON-NLS-1$
	private static final String    PP_FCT_CALLS = "calls"; //$NON-NLS-1$
	private static final String    PP_FCT_TIME = "exec_time"; //$NON-NLS-1$
	private static final String    PP_FD_TIME = "fdtime"; //$NON-NLS-1$
	private static final String    PP_F_TIMERATE = "ftimerate"; //$NON-NLS-1$
	private static final String    PP_FD_TIMERATE = "fdtimerate"; //$NON-NLS-1$
	private static final String    PP_FCT_AVERAGE = "average_exec_time"; //$NON-NLS-1$
	private static final String    PP_FCT_MIN = "min_exec_time"; //$NON-NLS-1$
	private static final String    PP_FCT_MAX = "max_exec_time"; //$NON-NLS-1$

	/**
	 * Null when the file could not be opened; generateXMLFile then writes nothing.
	 */
	private BufferedWriter out;

	
	/**
	 * Creates an XML report builder and initialize the data members
	 */
	public QVIXMLBuilder(IFile xmlFile)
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
	public void generateXMLFile(IFile xmlFile, TQFList tqfList, String xslFileName) {
		if (out == null)
			return;
		try {
			XMLUtils.writeHeader(out, xslFileName);
			buildXMLDoc(xmlFile, tqfList);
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
	 * Generates the timing report in XML format
	 */
	private void buildXMLDoc(IFile xmlFile, TQFList tqfList) throws IOException
	{		
		// REPORT
		String start_tag = "REPORT" + //$NON-NLS-1$
		XMLUtils.addAttribute("type", PP_TOOL, false); //$NON-NLS-1$
		XMLUtils.writeStartElement(out, start_tag);

		// TEST
		for (TQF tqf : tqfList) {
			String n = tqf.nodeName();
			// A result with no node name is labelled with the default node name.
			if (n == null)
				n = MSG.QIB_defaultNodeName;
			String attrs = "TEST" + //$NON-NLS-1$
			XMLUtils.addAttribute("project", n, false); //$NON-NLS-1$
			XMLUtils.writeStartElement(out, attrs);

			// Routines are summarized and the local sum computed before routines() and localSum()
			// are read below, so the rates use this sum.
			tqf.summaryRoutines();		
			tqf.computeLocalSum();

			// A result with no routines gives an empty TEST element.
			if (tqf.routines().size()>0) {
				long local_sum = tqf.localSum();
				int i = 1;
				for(TQFRoutine r : tqf.routines()) {
					i++;
					buildRoutine(r, local_sum, i);
				}
			}

			XMLUtils.writeEndElement(out, "TEST"); //$NON-NLS-1$
		}
		XMLUtils.writeEndElement(out, "REPORT"); //$NON-NLS-1$
	}	

	private void buildRoutine(TQFRoutine r, long local_sum, int i) throws IOException {
		// A routine element is created
		String path = r.model().definitionBlock().source().filename();
		File f = new File(path);
		String attrs = XMLUtils.addAttribute("name", r.model().name()); //$NON-NLS-1$
		if (f.exists()) {
			attrs += XMLUtils.addAttribute(PP_FILE, path) +
			XMLUtils.addAttribute(PP_LINE, String.valueOf(r.model().sourceLine()));
		}
		else {
			String newFile = ViewersUtils.convertWorkspace(f);
			if (!newFile.equals(f.getAbsolutePath()))
				attrs += XMLUtils.addAttribute(PP_FILE, newFile) +
						XMLUtils.addAttribute(PP_LINE, String.valueOf(r.model().sourceLine()));
		}

		attrs += XMLUtils.addAttribute(PP_FCT_CALLS, String.valueOf(r.getCalls()));
		attrs += XMLUtils.addAttribute(PP_FCT_TIME, String.valueOf(r.getLocal()));
		attrs += XMLUtils.addAttribute(PP_FD_TIME, String.valueOf(r.getTotal()));
		// The rate is a percentage of the local sum because the time is scaled by 100 before
		// dividing: local time 250 against a sum of 1000 passes 25000 and 1000, giving 25.
		ToXrdTimeType time = ToXrdTimeType.TQFTimeDecimaleDiv(r.getLocal() * 100L, local_sum, true);
		// The rate string is the integer part, a dot, and the decimal part as returned by the
		// divide.
		String ftimerate = String.valueOf(time.getIntegerPart()) + "." //$NON-NLS-1$
		+ String.valueOf(time.getDecimalPart());
		attrs += XMLUtils.addAttribute(PP_F_TIMERATE, ftimerate);
		// The total-time rate is divided by the same local sum as the local-time rate.
		time = ToXrdTimeType.TQFTimeDecimaleDiv(r.getTotal() * 100L, local_sum, true);
		String fdtimerate = String.valueOf(time.getIntegerPart()) + "." //$NON-NLS-1$
		+ String.valueOf(time.getDecimalPart());
		attrs += XMLUtils.addAttribute(PP_FD_TIMERATE, fdtimerate);
		String avg = String.valueOf(r.getAverage());
		// A zero average is written as less than one, already spelled with the entity for the
		// less-than sign.
		if (r.getAverage() == 0)
			avg = "&lt;1"; //$NON-NLS-1$
		attrs += XMLUtils.addAttribute(PP_FCT_AVERAGE, avg);
		// The min and max attributes appear only when the routine reports them.
		if (r.hasMinMax())
			attrs += XMLUtils.addAttribute(PP_FCT_MIN, String.valueOf(r.getMin())) +
			XMLUtils.addAttribute(PP_FCT_MAX, String.valueOf(r.getMax()));
		XMLUtils.writeElementWithAttrs(out, PP_FCT, attrs);
	}
}
