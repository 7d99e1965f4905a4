package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResTokenizer;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tcf.TCFReader;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PartInitException;

/**
 * Loads the test chain list from tracer.tcf in the product's lib directory.
 */
public class TCFUtils {
	
	/**
	 * Reads the test chains list.
	 * 
	 * @param handler An event handler to process parsing errors.
	 * @return The read test chains container.
	 */
	public static TCF.List readTCFList(IErrorHandler handler) throws PartInitException {
		// The reader gets no factory here.
		return readTCFList(handler, null);
	}
	
	/**
	 * Reads the test chains list.
	 * 
	 * @param handler An event handler to process parsing errors.
	 * @param factory The factory handed to the reader.
	 * @return The read test chains container.
	 */
	private static TCF.List readTCFList(IErrorHandler handler, TCFReader.IFactory factory) throws PartInitException {
		
		// Open the stream on the tcf file
		String tcf_name = TestRT.getBaseDir() + File.separator + "lib" + File.separator + "tracer.tcf"; //$NON-NLS-1$ //$NON-NLS-2$

		FileInputStream fis = null;
		try {
			// A missing file, a parse exception and a null parse result all become a
			// PartInitException with an ERROR status, so callers opening an editor can report the
			// problem.
			fis = new FileInputStream(tcf_name);
		} catch (FileNotFoundException x) {
			Status s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", NLS.bind(MSG.TCFU_openError, tcf_name), x); //$NON-NLS-1$
			throw new PartInitException(s);
		}
		
		// Parse the test chains list resource
		QAResParser parser = new QAResParser();
		// The location names the tcf file and starts at position 0, 0.
		QAResTokenizer.Location loc = new QAResTokenizer.Location(tcf_name, 0, 0);
		QARes res = null;
		try {
			res = parser.parse(fis, loc);
		} catch (Exception x) {
			Status s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", NLS.bind(MSG.TCFU_loadError, tcf_name), x); //$NON-NLS-1$
			throw new PartInitException(s);
		} finally {
			try {
				fis.close();
			} catch (IOException x) {
				// nothing more to do once parsing is over
			}
		}
		// The parser can return null without throwing, and this case is reported as a parse error
		// rather than a load error.
		if (res == null) {
			String msg = NLS.bind(MSG.TCFU_parseError, tcf_name);
			Status s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", msg); //$NON-NLS-1$
			throw new PartInitException(s);
		}
		
		// Build the test chains list data structure
		TCFReader reader = new TCFReader(factory);
		// The handler and file name are set before reading so that errors raised while reading go
		// to the caller's handler with this file name.
		reader.setErrorHandler(handler);
		reader.setFilename(tcf_name);

		TCF.List list = reader.readTCFFromResources(res);
		return list;
	}
	
}
