/*
 * Loads tracer.tcf from the lib directory under the product base directory. It opens the file,
 * parses it into resources with QAResParser, and hands those to a TCFReader that reports problems
 * to the given handler. A missing file, a parse exception or a null parse result each becomes an
 * Exception carrying a localized message bound with the file path, plus the cause when there is
 * one.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResTokenizer;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tcf.TCFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class TCFUtils {
	public static TCF.List readTCFList(IErrorHandler handler) throws Exception {
		// The cast selects the private overload, and TCFReader then receives a null factory.
		return readTCFList(handler, (TCFReader.IFactory) null);
	}

	private static TCF.List readTCFList(IErrorHandler handler,
			TCFReader.IFactory f) throws Exception {
		String tcf_name = TestRT.getBaseDir() + File.separator + "lib"
				+ File.separator + "tracer.tcf";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(tcf_name);
		} catch (FileNotFoundException x) {
			// The thrown Exception carries the message bound with the file name, and the cause.
			String msg = NLS.bind(MSG.TCFU_openError, tcf_name);
			new Status(IStatus.ERROR,
					"com.ibm.rational.testrt.viewers.core", msg, x);
			throw new Exception(msg, x);
		}
		QAResParser parser = new QAResParser();
		QAResTokenizer.Location loc = new QAResTokenizer.Location(tcf_name, 0,
				0);
		QARes res = null;
		try {
			res = parser.parse(fis, loc);
		} catch (Exception x) {
			String msg = NLS.bind(MSG.TCFU_loadError, tcf_name);
			new Status(IStatus.ERROR,
					"com.ibm.rational.testrt.viewers.core", msg, x);
			throw new Exception(msg, x);
		} finally {
			try {
				// The stream is closed whether or not parsing succeeds; a failure to close is
				// dropped so it cannot replace the parse outcome.
				fis.close();
			} catch (IOException e) {
				// ignore close failure
			}
		}
		if (res == null) {
			String msg = NLS.bind(MSG.TCFU_parseError, tcf_name);
			new Status(IStatus.ERROR,
					"com.ibm.rational.testrt.viewers.core", msg);
			throw new Exception(msg);
		}
		TCFReader reader = new TCFReader(f);
		reader.setErrorHandler(handler);
		reader.setFilename(tcf_name);
		TCF.List list = reader.readTCFFromResources(res);
		return list;
	}
}
