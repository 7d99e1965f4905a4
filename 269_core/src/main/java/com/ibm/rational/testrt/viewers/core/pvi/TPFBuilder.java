/*
 * Reads a zip archive of .tsf and .tpf entries into a list of TPF objects. The constructor loads
 * the TCF list and builds a TDF from it. buildContent reads every .tsf entry into that TDF and
 * takes its definition blocks, then splits each .tpf entry into TPF objects that share those
 * blocks. buildXMLDoc writes the accumulated list, so it must follow buildContent.
 */
package com.ibm.rational.testrt.viewers.core.pvi;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDefinitionBlockList;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.TCFUtils;
import com.ibm.rational.testrt.viewers.core.xml.PVIXMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class TPFBuilder {
	
	private TDF									tdf;
	private TCF.List							pvi_tcfs;
	private TPFList 							tpfList;
	private TDFDefinitionBlockList 				tsfList;
	private LogErrorHandler error_handler		= new LogErrorHandler();
	private boolean 							holds_java_datas;
	private boolean 							holds_other_than_java_datas;
	
	public final static String					eTSF		= ".tsf";
	public final static String					eTPF		= ".tpf";
	
	public TPFBuilder() {
		tpfList = new TPFList();
		holds_java_datas = true;
		holds_other_than_java_datas = false;
		init();
	}
	
	/**
	 * Failures are only printed, leaving tdf null, in which case buildContent refuses to run with
	 * a RefreshException.
	 */
	private void init() {
		try {
			pvi_tcfs = TCFUtils.readTCFList(error_handler);
			tdf = new TDF(pvi_tcfs);
			tdf.setErrorHandler( error_handler );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static class RefreshException extends java.lang.Exception {
		private static final long serialVersionUID = 1L;
		RefreshException(String msg){
			super(msg);
		}
		RefreshException(String msg, Throwable t){
			super(msg, t);
		}
	}
	
	public TPFList buildContent(IFile input) throws RefreshException {
		
		if (tdf == null)
			throw new RefreshException(MSG.PVI_loadError);
		ZipFile zf = null;
		try {
			zf = new ZipFile(input.getLocation().toFile());
			Enumeration<? extends ZipEntry> elem = zf.entries();
			// The first pass totals the sizes and counts of .tsf and .tpf entries, skipping
			// entries whose size is unknown (-1).
			long total_size = 0;
			int total_count = 0;
			for (; elem.hasMoreElements();) {
				ZipEntry e = (ZipEntry) elem.nextElement();
				// Lower-casing makes the extension test case-insensitive, so RESULT.TPF matches;
				// the original name is still used for reading and log messages.
				String ename = e.getName().toLowerCase();
				if (ename.endsWith(eTSF) || ename.endsWith(eTPF)) {
					long size = e.getSize();
					if (size >= 0)
						total_size += size;
					total_count++;
				}
			}
			// Clearing state first lets one builder read another archive without mixing in earlier
			// results.
			tdf.reset();
			tpfList.clear();
			// Step 1 - read tsf
			elem = zf.entries();
			for (; elem.hasMoreElements();) {
				ZipEntry e = (ZipEntry) elem.nextElement();
				String ename = e.getName().toLowerCase();
				if ( ename.endsWith(eTSF) ) {
					InputStream is = zf.getInputStream(e);
					if( ! tdf.read(is, e.getName(), null) ){
						Log.log(Log.TSVU0011E_TSF_WITHOUT_TDF_DEF_BLOCK, e.getName());
					}
					is.close();
				}
			}
			// Every .tsf entry must be read before any .tpf entry, because each TPF is built
			// against these definition blocks.
			this.tsfList = tdf.definitionBlocks();
			// Resets TPF's static test numbering before the .tpf pass.
			TPF.TestNumberReset();
			// Step 2 - read tpf
			elem = zf.entries();
			for (; elem.hasMoreElements();) {
				ZipEntry e = elem.nextElement();
				String ename = e.getName().toLowerCase();
				if (ename.endsWith(eTPF)) {
					InputStream is = zf.getInputStream(e);
					this.readTPF(is, e.getName(), null);
					is.close();
				}
			}
			return tpfList;
		} catch (IOException x) {
			throw new RefreshException(MSG.PVI_loadError, x);
		} catch (IllegalStateException x) {
			throw new RefreshException(MSG.PVI_loadError, x);
		} finally {
			// A close failure here replaces any returned list or earlier exception with a
			// close-error RefreshException.
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException x) {
					throw new RefreshException(MSG.PVI_closeError, x);
				}
			}
		}

	}

	/**
	 * Each line starting with PU closes the current TPF and opens a new one, recording the stream
	 * name and that line number; that line and the lines after it are fed to the new TPF. Lines
	 * before the first PU are ignored. Only the last TPF sets a java flag. Returns the first TPF,
	 * or null when the monitor is cancelled.
	 */
	private TPF readTPF(InputStream is, String stream_name, IProgressMonitor monitor) throws IOException {
		TPF first_tpf		= null;
		TPF tpf			= null;
		String line;
		int line_number = 1;
		LineByLineInputStream lis = new LineByLineInputStream(is);
		for (; (line = lis.readString()) != null; ) {
			if (line.startsWith("PU")) {
				if (tpf != null)
					tpf.close(false);
				tpf = new TPF(tsfList);
				tpf.setErrorHandler( error_handler );
				tpf.setTPFFileName(stream_name, line_number);
				tpfList.add(tpf);
				if (first_tpf == null)
					first_tpf = tpf;
			}
			if (tpf != null) {
				tpf.read(line, false, lis.getLineStartPosInStream());
			}
			line_number++;
			if (monitor != null && monitor.isCanceled())
				return null;
		}
		if (tpf != null) {
			tpf.close((monitor != null && monitor.isCanceled()));
			if (tpf.Is_java_container())
				holds_java_datas = true; 
			else 
				holds_other_than_java_datas = true;
		}
		return first_tpf;
	}
	
	public  void buildXMLDoc (IFile xmlFile, String xslFileName) throws IOException {
		PVIXMLBuilder xmlBuilder = new PVIXMLBuilder(xmlFile);
		xmlBuilder.generateXMLFile(xmlFile, tpfList, xslFileName);
	}
	
}
