/*
 * Generates a test from a recorded trace and shows its progress in a dialog. runTestGen finds the
 * trace file, builds HTTP preferences from three system properties, and passes the trace and
 * output name to a plugin service. A listener on that service feeds the shared ProgressUpdater.
 * Every exit path closes the dialog through the updater before returning.
 */
package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.TestgenPluginService;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.pleiades.PleiadesTestgenPreferencesHTTP;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.internal.execution.testgen.TestGenerator;
import org.eclipse.hyades.internal.execution.testgen.TestgenException;
import org.eclipse.hyades.internal.execution.testgen.util.TestGenFileUtil;

public class LTTestgen extends TestGenerator {
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();
	public ProgressUpdater updater = new ProgressUpdater();
	/**
	 * Inner class so it can reach the generator's progress and dialog methods.
	 */
	public class ProgressUpdater {
		public int ticks=0;
		public int percent=0;
		
		public void setPercent(int p) { 
			percent = p; 
		}
		
		public void progress() {
			ticks++;
			// Adds the tick count, wrapped at 100, to the last reported percentage, e.g. percent
			// 40 after 3 ticks gives 43.
			setProgress(percent + ticks%100);
		}
		
		public void message(String msg) {
			setMessage(msg);
		}
		
		public void progress(String msg) {
			progress();
			if (msg!=null) message(msg);
		}
		
		public void finishedOk() {
			setProgress(100);
			closeProgressDialog();
		}
		
		public void finishedError() {
			setProgress(100);
			closeProgressDialog();
		}
	}
	
	@Override
	public boolean runTestGen() throws TestgenException {
		IFile rec = null;
		try {
			// A null trace and a thrown exception are handled the same way: the dialog is closed,
			// the recording name is logged and false is returned.
			rec = TestGenFileUtil.getTraceFile(recModelFile);
			if (rec==null) {
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
				return false;
			}
		} catch (Exception e) {
			updater.finishedError();
			pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
			return false;
		}
				
		String protocol = System.getProperty("TESTGEN_PROTOCOL");
		String bmwType = System.getProperty("TESTGEN_BMW_TYPE");
		String ahType = System.getProperty("TESTGEN_AH_TYPE");

		PleiadesTestgenPreferencesHTTP config = new PleiadesTestgenPreferencesHTTP(protocol, bmwType, ahType);
		
		try {
			TestgenPluginService testgen = new TestgenPluginService(config);
			testgen.addTestgenListener(new LTTestgenListener(updater));
			int errCode = testgen.generateTest(rec, outputFileName);
			// Only code 0 counts as success; any other code closes the dialog and returns false
			// without logging.
			if (errCode==0) {
				updater.finishedOk();
				return true;
			}
			updater.finishedError();
		} catch (ConfigurationException e) {
			updater.finishedError();
			pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[]{e.getMessage()});
			return false;
		} catch (Exception e) {
			updater.finishedError();
			pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[]{e.getMessage()});
			return false;
		}
		return false;
	}
	
	public boolean showProgress() {
		return true;
	}

}
