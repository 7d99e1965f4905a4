/*
 * Loads the recording model into a MsgRepository, then picks one of two generation paths. If the
 * repository exposes a rec file, a TestgenPluginService configured with HTTP preferences generates
 * the test from that file. Otherwise a TestgenCore2Service generates the test from the repository
 * itself. Both paths attach a listener that drives the shared ProgressUpdater, which forwards
 * progress and messages to the inherited progress dialog and closes it when generation ends. After
 * loading has been attempted, the repository is unregistered in a finally block.
 */
package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.TestgenPluginService;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.pleiades.PleiadesTestgenPreferencesHTTP;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.internal.TestgenCore2Service;
import com.ibm.rational.test.lt.testgen.core2.internal.config.rpt.TestgenCore2Preferences;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.internal.execution.testgen.TestGenerator;
import org.eclipse.hyades.internal.execution.testgen.TestgenException;

/**
 * Generates a test from a recording model.
 */
public class LTTestgen extends TestGenerator {
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	/**
	 * Passed to whichever listener the chosen path creates, so the listener's callbacks reach this
	 * generator's progress dialog.
	 */
	public ProgressUpdater updater = new ProgressUpdater();

	@Override
	public boolean runTestGen() throws TestgenException {
		MsgRepository repos = null;
		IFile f;
		
		boolean result_ok = false;
		boolean used_rpt = false, used_c2 = false;
		
		// The repository is created before the outer try so the finally can unregister it; each
		// early return below still passes through that finally.
		repos = new MsgRepository(recModelFile.getFullPath().toString());

		try {
			try {
				repos.load(recModelFile);
			} catch (TraceException e) {
				// can't open repos or load it
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
				return result_ok;
			}
			
			try {
				// A non-null rec file selects the RPT path and a null one selects the Core2 path.
				// If the call throws, the dialog is closed, the failure is logged and the method
				// returns false.
				if (repos.getRecFile() != null) {
					used_rpt = true;
				} else {
					used_c2 = true;
				}
			} catch (Exception e) {
				// can't open repos or load it
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
				return result_ok;
			}
			
			if (used_rpt) {
				// get the "rec" file from the repository
				try {
					// The rec file is fetched a second time here, so the null check and catch
					// guard this call separately from the one that chose the path.
					f = repos.getRecFile();
					if (f == null) {
						updater.finishedError();
						pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
						return result_ok;
					}
					
				} catch (Exception e1) {
					// can't get the "rec" file
					updater.finishedError();
					pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
					return result_ok;
				}
		
		        PleiadesTestgenPreferencesHTTP config;
		        // System.getProperty returns null for any of these that is unset, and the values
		        // go to the preferences constructor as they are.
		        String  tgen_prot   = System.getProperty("TESTGEN_PROTOCOL");
		        String  tgen_serv_t = System.getProperty("TESTGEN_BMW_TYPE");
		        String  tgen_addr_t = System.getProperty("TESTGEN_AH_TYPE");
		        config = new PleiadesTestgenPreferencesHTTP(tgen_prot, tgen_serv_t, tgen_addr_t);
				try{
					TestgenPluginService t = new TestgenPluginService(config);
					t.addTestgenListener(new LTTestgenListener(updater));
					// A return code of 0 counts as success; any other code closes the dialog and
					// returns false without logging anything.
					if (t.generateTest(f, outputFileName) == 0) {
						updater.finishedOk();
						result_ok = true;
					} else {
						updater.finishedError();
						result_ok = false;
					}
				} catch (ConfigurationException e) {
					updater.finishedError();
					pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });
					result_ok = false;
				} catch (Exception e) {
					updater.finishedError();
					pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });
					result_ok = false;
				}
			} else if (used_c2) {
				
				TestgenCore2Preferences config = new TestgenCore2Preferences();
				try {
					TestgenCore2Service t = new TestgenCore2Service(config);
					IC2TestgenListener listener = new LTTestgenCore2Listener(updater);
					t.addTestgenListener(listener);
					if (t.generateTest(repos, outputFileName) == 0) {
						updater.finishedOk();
						result_ok = true;
					} else {
						updater.finishedError();
						result_ok = false;
					}
				} catch (Exception e) {
					updater.finishedError();
					pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });
					result_ok = false;
				}
				
			} else {
				result_ok = false;
			}
		} finally {
			// Runs on every exit from the outer try, including the early returns after a failed
			// load or a missing rec file.
			repos.unregister();
		}
		
		return result_ok;
	}

	@Override
	public boolean showProgress() {
		return true;
	}

	/**
	 * Inner class so it can call the enclosing generator's setProgress, setMessage and
	 * closeProgressDialog.
	 */
	public class ProgressUpdater {
		public int ticks = 0;
		public int percent = 0;

		public void setPercent(int percent) {
			this.percent = percent;
		}

		public void progress() {
			ticks++;
			// Shows the last reported percent plus ticks modulo 100, so the bar keeps moving
			// between percent reports; with percent 40 and ticks 105 it sends 45.
			setProgress(percent+(ticks%100));
		}

		public void message(String message) {
			setMessage(message);
		}

		public void progress(String message) {
			progress();
			if (message != null) {
				message(message);
			}
		}

		/**
		 * Does the same as finishedError; success or failure is carried by runTestGen's return
		 * value, not by the dialog.
		 */
		public void finishedOk() {
			setProgress(100);
			closeProgressDialog();
		}

		public void finishedError() {
			setProgress(100);
			closeProgressDialog();
		}
	}
}
