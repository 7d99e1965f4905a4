package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.ITestgenListener;
import com.ibm.rational.test.lt.testgen.core.TestgenPluginService;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.internal.TestgenCore2Service;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.test.core.testgen.TestGenerator;
import org.eclipse.hyades.test.core.testgen.TestgenException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Test generator that picks an HTTP or a trace generation path from the recording model and drives
 * the progress dialog through ProgressUpdater.
 */
public class LTTestgen extends TestGenerator {

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	/**
	 * Kept only when it is an ITestgenConfiguration811, otherwise null; getOutputFiles reads it
	 * after generation.
	 */
	private Object config = null;


	/**
	 * Turns listener callbacks into progress values. percent is the last reported base and ticks
	 * counts the other callbacks.
	 */
	public class ProgressUpdater{
		public int ticks = 0;
		public int percent = 0;
		public void setPercent(int percentage){
			percent = percentage;
			setProgress(percent);
		}
		public void progress() {
			ticks++;
			// Each call moves the bar past the base by a tick count that wraps every 100 calls.
			// With percent 40 and ticks 7 the bar shows 47. At ticks 100 it is back to 40.
			setProgress(percent + (ticks % 100));
		}
		public void message(String message){
			setMessage(message);
		}
		public void progress(String message) {
			progress();
			if (message != null) {
				message(message);
			}
		}
		/**
		 * finishedOk and finishedError do the same thing: both fill the bar and close the dialog.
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
	public ProgressUpdater updater = new ProgressUpdater();

	@Override
	public boolean runTestGen() throws TestgenException {

		boolean isHTTPStyle = false;
		boolean IsTraceStyle = false;
		boolean retval  = false;

		// Determine what kind of rec model we are going to embrace.
		// We load it first to make sure we can read it.  Then try to interpret it.
		// If we get an error loading it, it's not one we understand.
		// If we fail at any stage, the model file is not going to be recognized.

		IFile ifile = null;
		// Created before the outer try so that the finally block unregisters it on every return,
		// including a failed load.
		MsgRepository msgRepo = new MsgRepository(recModelFile.getFullPath().toString());

		try {
		try {
			msgRepo.load(recModelFile);
		} catch (TraceException e) {
			updater.finishedError();
			pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
			pdLog.log(testgenPlugin, "RPTQ0004E_BADTRACE", 69 );
			pdLog.log(testgenPlugin, "RPTQ0005E_BADTRACE1", 69 );

			//set the warning flag
			TestgenStatusReporter.setWarnUser(true);

			//pop up a dialog here
			TGpopUpDialog();

			return retval;
		}

		// we successfully read the file,
		// which means we should continue to try to process this rec model
		try {
			// If a RecFile element exists in the MsgRepository file, or the repository
			// holds a single element, the model is processed via the HTTP path below
			if (msgRepo.getRecFile() != null) {
				isHTTPStyle = true;
			} else if (msgRepo.getElementCount() == 1){
				isHTTPStyle = true;
			} else {
				// A repository with no recording file and zero or several elements goes to
				// TestgenCore2Service.
				IsTraceStyle = true;
			}
		} catch (Exception e) {
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
				pdLog.log(testgenPlugin, "RPTQ0006E_BADRECMODEL", 69 );
				//set the warning flag
				TestgenStatusReporter.setWarnUser(true);

				return retval;
		}

		// process the recording referenced by the model
		if (isHTTPStyle)
		{
			try {
					// When the HTTP path was chosen by element count alone, this can be null. That
					// ends generation with the moved-recording messages and the error dialog.
					ifile = msgRepo.getRecFile();

					if ( ifile == null){
						updater.finishedError();
						pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
						pdLog.log(testgenPlugin, "RPTQ0007E_BADRECHTTP", 69 );
						pdLog.log(testgenPlugin, "RPTQ0009E_MOVEDRECHTTP", 69 );
						pdLog.log(testgenPlugin, "RPTQ0010E_CHECKRECMODEL", 69, new String[] { recModelFile.getName() });

						//set the warning flag
						TestgenStatusReporter.setWarnUser(true);

						//pop up a dialog here
						TGpopUpDialog();

						return retval;
					}

			} catch (Exception e) {
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0002I_CANT_OPEN", 69, new String[] { recModelFile.getName() });
				pdLog.log(testgenPlugin, "RPTQ0007E_BADRECHTTP", 69 );
				//set the warning flag
				TestgenStatusReporter.setWarnUser(true);

				//pop up a dialog here
				TGpopUpDialog();

				return retval;
			}

			// An unset property gives null, which keeps the matching default in
			// PleiadesTestgenPreferences.
			String testgenProtocol = System.getProperty( "TESTGEN_PROTOCOL");
			String testgenBMW = System.getProperty( "TESTGEN_BMW_TYPE");
			String testgenAH = System.getProperty( "TESTGEN_AH_TYPE");

			PleiadesTestgenPreferences testgenPrefs = new PleiadesTestgenPreferences(testgenProtocol, testgenBMW, testgenAH);


			try{
				TestgenPluginService testgenService = new TestgenPluginService(testgenPrefs);
				ITestgenListener listener = new LTTestgenListener(updater);
				testgenService.addTestgenListener(listener);
				config = testgenService.getConfig();
				// Clearing the tests to edit means getOutputFiles reports only what generation
				// itself puts there.
				if (config instanceof ITestgenConfiguration811) {
					((ITestgenConfiguration811) config).setTestsToEdit(null);
				} else {
					config = null;
				}



				int status = testgenService.generateTest( ifile, outputFileName);
				// A nonzero status closes the progress dialog without logging or the error dialog.
				// Only exceptions reach the user.
				if (status == 0) {
					updater.finishedOk();
					retval = true;
				} else {
					updater.finishedError();
				}
				return retval;

			} catch (ConfigurationException e) {
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });

				//set the warning flag
				TestgenStatusReporter.setWarnUser(true);

				//pop up a dialog here
				TGpopUpDialog();

				return retval;
			} catch (Exception e) {
				updater.finishedError();
				pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });

				//set the warning flag
				TestgenStatusReporter.setWarnUser(true);

				//pop up a dialog here
				TGpopUpDialog();

				return retval;
			}

		}

		// return if user passed us a rec model format we don't understand.
		if ( !IsTraceStyle)
			return retval;

		// Reached only on the trace path, because every exit of the HTTP branch returns.
		try {
			TestgenCore2Service testgenCore2Service = new TestgenCore2Service();
			IC2TestgenListener listener = new LTTestgenCore2Listener(updater);
			testgenCore2Service.addTestgenListener(listener);
			int status = testgenCore2Service.generateTest(msgRepo, outputFileName);
			if (status == 0) {
				updater.finishedOk();
				retval = true;
			} else {
				updater.finishedError();
				// A failed trace generation also clears the output file name.
				outputFileName = null;
			}
		} catch (Exception e) {
			// Unlike the HTTP failures, this branch sets the warning flag but shows no dialog.
			updater.finishedError();
			pdLog.log(testgenPlugin, "RPTQ0003I_EXCEP", 69, new String[] { e.getMessage() });
			//set the warning flag
			TestgenStatusReporter.setWarnUser(true);

			return retval;

		}
		} finally {
			msgRepo.unregister();
		}

		return retval;

	}


	@Override
	public boolean showProgress() {
		return true;
	}

	// method to pop up a dialog that indicate there is an error in the testgen
	public void TGpopUpDialog()
	{

		// If we are in Junit context then do NOT pop up this dialog
		if ( System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {


			// The dialog is shown only when JUNIT_RUNNING is unset or equals "false" in any case,
			// so test runs do not block on it.
			final Display display = Display.getDefault();

			class DisplayPopUp implements Runnable {

				String title = TestgenPlugin.getResourceString("RPTQ0029I_NAME_TG");
				String text = TestgenPlugin.getResourceString("RPTQ0026I_TESTGEN_END_ERR") + "\n"
				+ TestgenPlugin.getResourceString("RPTQ0027I_SEE_ERROR_LOG") + "\n"
				+ TestgenPlugin.getResourceString("RPTQ0028I_FIND_ERROR_LOG");


				@Override
				public void run() {
					//now we show pop-up dialog
					MessageDialog prompt = new MessageDialog(display
							.getActiveShell(), title, null, text,
							MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL},
							0); // ok  is the default
					prompt.open();
				}

			}

			DisplayPopUp popCorn = new DisplayPopUp();
			// syncExec blocks the calling thread until the user closes the dialog.
			display.syncExec(popCorn);
		}

	}

	@Override
	public String[] getOutputFiles() {
			// Prefers the tests listed by the configuration. Falls back to the single output file
			// when there is no such configuration or the list is null.
			if (config != null && config instanceof ITestgenConfiguration811) {
				String[] rtn = ((ITestgenConfiguration811) config).getTestsToEdit();
				if (rtn != null) {
					return rtn;
				}
			}
			return new String[]{getOutputFileName()};
	}



}
