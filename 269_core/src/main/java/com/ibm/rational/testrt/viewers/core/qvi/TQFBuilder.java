/*
 * Reads a zipped results archive into a list of TQF objects, and can then write that list out as
 * an XML document. The constructor loads the TCF list and builds a TDF, and both share one error
 * handler. buildContent scans the archive and feeds every .tsf entry to the TDF before any .tqf
 * entry, because each TQF looks up its routines in the definition blocks those entries produce.
 * readTQF splits each .tqf stream into TQF objects at lines starting with QU. buildXMLDoc writes
 * whatever the last buildContent left in tqfList, so it should be called after it.
 */
package com.ibm.rational.testrt.viewers.core.qvi;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.LineReader;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFDefinitionBlockList;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.TCFUtils;
import com.ibm.rational.testrt.viewers.core.xml.QVIXMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class TQFBuilder {
	
	private TDF tdf;
	private TQFList tqfList;
	private TDFDefinitionBlockList tsfList;
	/**
	 * One handler collects errors from the TDF and from every TQF this builder creates.
	 */
	private LogErrorHandler error_handler = new LogErrorHandler();
	private TCF.List QVI_tcfs;
		
	/**
	 * Matched against lowercased entry names, so these extensions are found in any letter case.
	 */
	public final static String eTSF = ".tsf";
	public final static String eTQF = ".tqf";
	
	public TQFBuilder(){
		tqfList = new TQFList();
		init();
	}

	private void init(){
			try {
				// If reading the TCF list or building the TDF fails, the stack trace is printed
				// and tdf stays null, so every later buildContent call throws RefreshException.
				QVI_tcfs = TCFUtils.readTCFList(error_handler);
				tdf = new TDF(QVI_tcfs);
				tdf.setErrorHandler(error_handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private static class RefreshException extends Exception {
		private static final long serialVersionUID = 1L;
		RefreshException(String msg) { super(msg); }
		RefreshException(String msg, Throwable t) { super(msg, t); }
	}
	
	
	/**
	 * Rebuilds tqfList from the archive behind input and returns that same list instance, cleared
	 * first, so lists returned earlier are emptied and refilled. IOException and
	 * IllegalStateException are wrapped in RefreshException with the load message.
	 */
	public TQFList buildContent (IFile input) throws  RefreshException {
		if (tdf == null) throw new RefreshException(MSG.QVI_loadError);
		ZipFile zf = null;
		try {
			zf = new ZipFile(input.getLocation().toFile());
			
			Enumeration<? extends ZipEntry> elem;
			ZipEntry e;
			String ename; 
			long total_size;
			int total_count;
			
			// On se positionne sur le premier paquetage
			elem = zf.entries();
			// Pour le moment, on s'interresse qu'aux entries .tsf et .tqf
			total_size = 0;
			total_count = 0;
			while (elem.hasMoreElements()) {
				e = (ZipEntry) elem.nextElement();
				ename = e.getName().toLowerCase();
				if (ename.endsWith(eTSF) || ename.endsWith(eTQF)) {
					long sz = e.getSize();
					if (sz >= 0) { // taille inconnue : -1
						total_size += sz;
					}
					++total_count;
				}
			}
			// On commence par les entry .tsf
			tdf.reset();
			tqfList.clear();
			
			elem = zf.entries();
			while (elem.hasMoreElements()) {
				e = (ZipEntry) elem.nextElement();
				ename = e.getName().toLowerCase();
					if (ename.endsWith(eTSF)) {
					InputStream is = zf.getInputStream(e);
					if (!tdf.read(is, e.getName(), null)) {
						Log.log(Log.TSVU0011E_TSF_WITHOUT_TDF_DEF_BLOCK, e.getName());
					}
					is.close();
				}
			}
			
			// Taken only after all .tsf entries are read, so every TQF created below sees the
			// complete set of definition blocks.
			tsfList = tdf.definitionBlocks();

			// Restarts the static default test numbering once per archive, so unnamed tests are
			// numbered across all .tqf entries of this archive.
			TQF.TestNumberReset();
			elem = zf.entries();
			while (elem.hasMoreElements()) {
				e = (ZipEntry) elem.nextElement();
				ename = e.getName().toLowerCase();
				if (ename.endsWith(eTQF)) {
					InputStream is = zf.getInputStream(e);
					// Passes the entry name in its original case, which TQF uses in its error
					// messages.
					readTQF(is, e.getName(), null);
					is.close();
				}
			}
			
			return tqfList;
			
		} catch (IOException x) {
			throw new RefreshException(MSG.QVI_loadError, x);
		} catch (IllegalStateException x) {
			throw new RefreshException(MSG.QVI_loadError, x);
		}
		finally {
			if (zf != null) {
				try {
					zf.close();
				}
				catch (IOException x) {
					// An exception thrown here replaces the return value or any exception already
					// leaving the try block.
					throw new RefreshException(MSG.QVI_closeError, x);
				}
			}
		}
	}
	
	/**
	 * Lines before the first QU line are skipped. Each QU line starts a new TQF that is added to
	 * tqfList, and that line and every following one go to it until the next QU. Returns the first
	 * TQF of the stream, or null when there is none or the monitor reports cancellation.
	 */
	private TQF readTQF(InputStream is, String stream_name, IProgressMonitor monitor) throws IOException {
		TQF tqf = null, first_tqf = null;
		int line_number = 1;
		LineByLineInputStream lis = new LineByLineInputStream(is);
		String line;
		while((line = lis.readString()) != null) {
			if(line.startsWith("QU")) {
				tqf = new TQF(tsfList);
				tqf.setErrorHandler(error_handler);
				tqf.setTQFFileName(stream_name, line_number);
				tqfList.add(tqf);
				if(first_tqf == null)
					first_tqf = tqf;
			}
			if(tqf != null) {
				LineReader lr = new LineReader(line, lis.getLineStartPosInStream());
				tqf.read(lr);
			}
			if(monitor != null && monitor.isCanceled())
				return null;
			line_number++;
		}
		return first_tqf;
	}
	
	/**
	 * Writes the sections held from the last buildContent call; before any such call the list is
	 * empty.
	 */
	public void buildXMLDoc (IFile xmlFile, String xslFileName) throws IOException {
		QVIXMLBuilder xmlBuilder = new QVIXMLBuilder(xmlFile);
		
		// create qvi xml file
		xmlBuilder.generateXMLFile(xmlFile, tqfList, xslFileName);		
	}
}
