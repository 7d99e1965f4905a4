/*
 * Builds XML reports (coverage, memory profiling, performance profiling and trace) from a test run
 * and puts a copy of the chosen XSL stylesheet beside each report. getAvailableTools reads the run
 * archive's entry extensions to tell which report kinds have the data they need. getXslFile
 * resolves a stylesheet stored under "xsl/" in the plug-in bundle to a local path, which the
 * generate methods take as xslfile. Each generate method fills a viewer builder from the run,
 * writes the XML, refreshes the workspace and then calls copyXSLFile. Exceptions are logged, and
 * the report handle is returned in any case.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.cvi.CVIBuilder;
import com.ibm.rational.testrt.viewers.core.pvi.TPFBuilder;
import com.ibm.rational.testrt.viewers.core.qvi.TQFBuilder;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.trace.TraceBuilder;
import com.ibm.rational.testrt.viewers.core.xml.TraceXMLBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class ReportGeneration {
	
	/**
	 * Opens the run file as a zip and sets one flag per extension, matching without regard to
	 * case. If the archive cannot be opened, every flag stays false and all four map values are
	 * false.
	 */
	public static HashMap<String, Boolean> getAvailableTools(IFile runFile) {
		HashMap<String, Boolean> map = new HashMap<>();
		boolean tpfFound = false;
		boolean tqfFound = false;
		boolean tsfFound = false;
		boolean fdcFound = false;
		boolean tioFound = false;
		boolean tdfFound = false;
		ZipFile zf = null;
		try {
			zf = new ZipFile(runFile.getLocation().toFile());
			Enumeration<? extends ZipEntry> elem = zf.entries();
			while (elem.hasMoreElements()) {
				ZipEntry e = elem.nextElement();
				String ename = e.getName().toLowerCase();
				// Each guard keeps a flag true once it is set, so a later entry that does not
				// match cannot clear it.
				if (!tpfFound) {
					tpfFound = ename.endsWith(".tpf");
				}
				if (!tqfFound) {
					tqfFound = ename.endsWith(".tqf");
				}
				if (!tsfFound) {
					tsfFound = ename.endsWith(".tsf");
				}
				if (!fdcFound) {
					fdcFound = ename.endsWith(".fdc");
				}
				if (!tioFound) {
					tioFound = ename.endsWith(".tio");
				}
				if (!tdfFound) {
					tdfFound = ename.endsWith(".tdf");
				}
			}
		} catch (Exception e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
		// Each tool needs a pair of file kinds, and .tsf is shared by three of them. For example,
		// entries a.TPF and b.tsf give PURIFY true while QUANTIFY, COVERAGE and TRACE stay false.
		map.put("PURIFY", (tpfFound && tsfFound));
		map.put("QUANTIFY", (tqfFound && tsfFound));
		map.put("COVERAGE", (fdcFound && tioFound));
		map.put("TRACE", (tsfFound && tdfFound));
		return map;
	}
	public static IFile generateCoverageReport(String file, String xslfile, IFile run) {
		File xsl_file = new File(xslfile);
		// The report path is the caller's file prefix plus the coverage extension. The XML refers
		// to the stylesheet by bare name because copyXSLFile places it in the same folder.
		IFile freport = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file + TestRT.XML_COVERAGE_FILEEXT));
		try {
			CVIBuilder cviBuilder = new CVIBuilder();
			cviBuilder.buildContent(run);
			cviBuilder.buildXMLDoc(freport, xsl_file.getName());
			// The refresh lets the workspace see the file just written to disk before the
			// stylesheet is copied next to it.
			freport.refreshLocal(IResource.DEPTH_ONE, null);
			copyXSLFile(freport, xsl_file, xslfile);
		} catch (Exception e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return freport;
	}
	public static IFile generateMemproReport(String file, String xslfile, IFile run) {
		File xsl_file = new File(xslfile);
		IFile freport = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file + TestRT.XML_MEMPRO_FILEEXT));
		try {
			TPFBuilder tpfBuilder = new TPFBuilder();
			tpfBuilder.buildContent(run);
			tpfBuilder.buildXMLDoc(freport, xsl_file.getName());
			freport.refreshLocal(IResource.DEPTH_ONE, null);
			copyXSLFile(freport, xsl_file, xslfile);
		} catch (Exception e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return freport;
	}
	public static IFile generatePerfproReport(String file, String xslfile, IFile run) {
		File xsl_file = new File(xslfile);
		IFile freport = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file + TestRT.XML_PERFPRO_FILEEXT));
		try {
			TQFBuilder tqfBuilder = new TQFBuilder();
			tqfBuilder.buildContent(run);
			tqfBuilder.buildXMLDoc(freport, xsl_file.getName());
			freport.refreshLocal(IResource.DEPTH_ONE, null);
			copyXSLFile(freport, xsl_file, xslfile);
		} catch (Exception e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return freport;
	}
	public static IFile generateTraceReport(String file, String xslfile, IFile run) {
		File xsl_file = new File(xslfile);
		IFile freport = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file + TestRT.XML_TRACE_FILEEXT));
		try {
			TraceBuilder traceBuilder = new TraceBuilder();
			// The TDF is built on the builder's own tcfs and then given the XML builder as its
			// factory, so buildContent sends its output to the report file.
			traceBuilder.setTdf(new TDF(traceBuilder.getTcfs()));
			traceBuilder.getTdf().setTimeFormat("%ss %mms %uus %nns");
			TraceXMLBuilder traceXMLBuilder = new TraceXMLBuilder(freport, xsl_file.getName());
			traceBuilder.getTdf().setFactory(traceXMLBuilder);
			// This inner finally closes the XML file even when building fails; the exception then
			// still reaches the outer catch and is logged.
			try {
				traceBuilder.buildContent(run, true, true);
				traceXMLBuilder.writeXMLThreads(traceBuilder.getTdf().threads());
				traceXMLBuilder.writeXMLThreadsInfo(traceBuilder.getTdf().threadInfos());
			} finally {
				traceXMLBuilder.closeXMLFile();
			}
			freport.refreshLocal(IResource.DEPTH_ONE, null);
			copyXSLFile(freport, xsl_file, xslfile);
		} catch (Exception e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return freport;
	}
	private static void copyXSLFile(IFile freport, File xsl_file, String xslfile) throws IOException, CoreException {
		// The target is the report's parent folder joined with the stylesheet's base name, which
		// matches the name passed to buildXMLDoc.
		IFile xfile = freport.getParent().getFile(new Path(xsl_file.getName()));
		QAFileUtil.copyFile(xslfile, xfile.getLocation().toPortableString());
		xfile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
	public static String getXslFile(String xsl) {
		// Only the first matching bundle entry is used. toFileURL gives a local file URL whose
		// path is returned, and on IOException the result stays null.
		URL[] xslURL = FileLocator.findEntries(TestRTTestCore.getDefault().getBundle(),new Path("xsl/" + xsl));
		String xslfile = null;
		try {			
			xslfile =  FileLocator.toFileURL(xslURL[0]).getPath();
		} catch (IOException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return xslfile;
	}

}
