package com.ibm.rational.test.lt.testgen.ui;

import com.ibm.etools.common.logging.CommonLoggingPlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.ui.internal.Messages;
import com.ibm.rational.test.lt.testgen.ui.internal.actions.NewTestPulldownActionDelegate;
import com.ibm.rational.test.lt.testgen.ui.internal.dialogs.TestgenProgressDialog;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizard;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The methods for testgen user interface. Provides the entry points for launching testgen within the UI context. This class is not intended to be
 * instantiated directly. 
 * 
 */
public class TestGenUI {

	/**
	 * Generate a test file for the given configuration.
	 * 
	 * This method is asynchronous and returns to the caller before the test generation completes. The progress dialog is parented to the given shell.
	 * 
	 * @param testGenConfig The test generation configuration
	 * @param parentShell The progress dialog parent shell
	 */
	public static void startTestGeneration(TestGenerationConfiguration testGenConfig, Shell parentShell) {
		// Delegates with no recording session, so the progress dialog opens without one.
		startTestGeneration(testGenConfig, null, parentShell);
	}

	/**
	 * Generate a test file for the given configuration.
	 * 
	 * This method is asynchronous and returns to the caller before the test generation completes. The progress dialog is parented to the given shell.
	 * 
	 * @param testGenConfig The test generation configuration
	 * @param session The recording session being tested
	 * @param parentShell The progress dialog parent shell
	 */
	public static void startTestGeneration(TestGenerationConfiguration testGenConfig, IRecordingSession session, Shell parentShell) {
		// Preferences only fill properties the configuration leaves unset, so they must be applied
		// before the dialog reads the configuration.
		applyPreferences(testGenConfig);
		TestgenProgressDialog progressDialog = new TestgenProgressDialog(parentShell);
		boolean debug = isShowDebugMessages(testGenConfig);
		progressDialog.open(testGenConfig, session, debug);
	}

	/**
	 * Generates a test file for the given configuration.
	 * 
	 * This method runs the test file generation (and associated data correlation) synchronously. The client thread may be the SWT display thread or a
	 * different thread.
	 * 
	 * @param testGenConfig The test generation configuration
	 * @param parentShell The progress dialog parent shell
	 */
	public static LTTest runTestGeneration(TestGenerationConfiguration testGenConfig, Shell parentShell) {
		return runTestGeneration(testGenConfig, null, parentShell);
	}

	/**
	 * Generates a test file for the given configuration.
	 * 
	 * This method runs the test file generation (and associated data correlation) synchronously. The client thread may be the SWT display thread or a
	 * different thread.
	 * 
	 * @param testGenConfig The test generation configuration
	 * @param session The recording session being tested
	 * @param parentShell The progress dialog parent shell
	 */
	public static LTTest runTestGeneration(TestGenerationConfiguration testGenConfig, IRecordingSession session, Shell parentShell) {

		applyPreferences(testGenConfig);
		boolean debug = isShowDebugMessages(testGenConfig);
		final Display display = Display.getDefault();
		final TestGenerationResult testGenerationResult = new TestGenerationResult();

		// True only when the caller is the SWT display thread. That thread cannot block in wait(),
		// because the dialog needs it to process its events.
		if (display == Display.getCurrent()) {
			TestgenProgressDialog progressDialog = new TestgenProgressDialog(parentShell) {
				// Runs on the display thread, the same thread as the loop below, so the flags need
				// no lock here.
				protected void testGenerationClosed(LTTest test) {
					testGenerationResult.done = true;
					testGenerationResult.generatedTest = test;
				}
			};
			progressDialog.open(testGenConfig, session, debug);
			// Pumps the event queue until the dialog reports it has closed. When readAndDispatch()
			// finds nothing to do, sleep() yields until the next event arrives.
			while (!testGenerationResult.done) {
				try {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				} catch (Throwable t) {
					TestGenUIPlugin.getInstance().logError(t);
				}
			}
		} else {
			// The dialog has to be created on the display thread. It is posted there and this
			// thread blocks below until testGenerationClosed runs.
			display.asyncExec(new Runnable() {
				public void run() {
					TestgenProgressDialog progressDialog = new TestgenProgressDialog(parentShell) {
						protected void testGenerationClosed(LTTest test) {
							// The fields are written under the same monitor the caller waits on,
							// and notifyAll() wakes that caller.
							synchronized (testGenerationResult) {
								testGenerationResult.done = true;
								testGenerationResult.generatedTest = test;
								testGenerationResult.notifyAll();
							}
						}
					};
					progressDialog.open(testGenConfig, session, debug);
				}
			});
			// done is checked under the lock inside a loop. A notify that fires before wait() is
			// not lost, and spurious wakeups just wait again.
			synchronized (testGenerationResult) {
				while (!testGenerationResult.done) {
					try {
						testGenerationResult.wait();
					} catch (InterruptedException e) {
						// An interrupt stops the wait without waiting for the dialog to close.
						// generatedTest may then still be null.
						testGenerationResult.done = true;
					}
				}
			}
		}
		// Null if the wait was interrupted or if the dialog reported no test.
		return testGenerationResult.generatedTest;
	}

	/**
	 * Determine whether debug messages should be shown; either as configured in the test generation configuration, or as enabled in the common
	 * logging framework.
	 * 
	 */
	private static boolean isShowDebugMessages(TestGenerationConfiguration tgc) {
		// Any value under "logDebug", even "false", decides on its own, and the logging framework
		// is not consulted.
		String customLogOption = tgc.getString("logDebug"); //$NON-NLS-1$
		if (customLogOption != null) { // the configuration overrides any and all
			return tgc.getBoolean("logDebug", false); //$NON-NLS-1$
		} else { // does the common logging framework say the messages are loggable?
			return CommonLoggingPlugin.isLoggable(TestGenUIPlugin.getInstance().getBundle(), 3);
		}
	}

	/**
	 * Apply preferences to the test generation configuration parameter as necessary.
	 */
	public static void applyPreferences(TestGenerationConfiguration tgc) {

		// Every setting below is written only when the configuration does not already hold it, so
		// explicit values win over preferences.
		String transformer = tgc.getString(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY);
		if (transformer == null)
			tgc.setBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY, TestgenUIPreferences.doAutoDc());

		List<String> dataTranformerIds = tgc.getList(TestGenerationConfiguration.DATA_TRANSFORMER_IDS);
		// An empty transformer list counts as unset and is filled from the preferences.
		if (dataTranformerIds == null || dataTranformerIds.size() == 0) {
			boolean autoDT = TestGenUIPlugin.getInstance().getPreferenceStore().getBoolean("autoDataTransform"); //$NON-NLS-1$
			if (autoDT) {
				tgc.setList(TestGenerationConfiguration.DATA_TRANSFORMER_IDS, TestgenUIPreferences.getEnabledTransformerIds());
				// DO_IMPLIED_DC_RULES is only ever set to true here, and only when auto data
				// transform is on. Otherwise the property is left as it was.
				boolean doImpliedRules = TestGenUIPlugin.getInstance().getPreferenceStore().getBoolean("doImpliedDCRules"); //$NON-NLS-1$
				if (doImpliedRules)
					tgc.setBoolean(TestGenerationConfiguration.DO_IMPLIED_DC_RULES, doImpliedRules);
			}
		}

		String autoGenerateDataCorrelationNames = tgc.getString(TestGenerationConfiguration.AUTO_DATA_CORRELATION_NAMES_PROPERTY);
		if (autoGenerateDataCorrelationNames == null)
			tgc.setBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_NAMES_PROPERTY, TestgenUIPreferences.doAutoGenerateDcNames());

	}

	/**
	 * Returns the display label for the test generator type obtained from the test generation extension registry.
	 */
	public static String getTestGeneratorLabel(String testGeneratorType) {
		try {
			// An unregistered generator type falls back to a formatted "unknown" label instead of
			// passing the CoreException on.
			return TestgenCore.INSTANCE.getExtensionRegistry().getTestGeneratorName(testGeneratorType);
		} catch (CoreException e) {
			return NLS.bind(Messages.LABEL_UNKNOWN_TESTGEN, testGeneratorType);
		}
	}

	public static Image getTestGeneratorImage(String testGeneratorType) {
		return TestGenUIPlugin.getInstance().getExtensionRegistry().getTestGeneratorIcon(testGeneratorType);
	}

	/**
	 * Pops up the new test from recording wizard.
	 */
	public static void openNewTestFromFromRecordingWizard(IWorkbenchWindow window) {
		NewTestPulldownActionDelegate action = new NewTestPulldownActionDelegate();
		action.init(window);
		// The delegate runs with no action proxy, driven by the window's current selection.
		action.selectionChanged(null, window.getSelectionService().getSelection());
		action.run(null);
	}

	/**
	 * Launches the test generation wizard for the specified recording session.
	 * 
	 * This method is asynchronous and returns to the caller before the test wizard completes.
	 * 
	 * @param window - to parent the wizard
	 * @param session - the recording session to operate on
	 * @param testFile - proposed test testFile, or <code>null</code> to not propose one
	 * @param customDCWanted - true, if the wizard should show the customize DC page, false otherwise
	 * @param testGeneratorId - the pre-selected testgen id
	 */
	public static void startTestGenerationWizard(final IWorkbenchWindow window, final IRecordingSession session, final IFile testFile,
			final boolean customDCWanted, final String testGeneratorId) {

		// Posted to the display thread, so this returns at once. Any empty-session check happens
		// later and gives the caller no result.
		window.getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (session.getStatistics().packetCount() == 0) {
					return; // don't launch the wizard for an empty session
				}
				TestGenerationWizard wizard = new TestGenerationWizard();
				wizard.init(window.getWorkbench(), new StructuredSelection(session));
				wizard.setRecordingSession(session);
				if (testGeneratorId != null)
					wizard.setAlreadyChosenTestGenerators(Collections.singleton(testGeneratorId));
				wizard.setAlreadyChosenTestFile(testFile, customDCWanted);
				wizard.perform(window.getShell());
			}
		});

	}

	/**
	 * Launches the test generation wizard for the specified recording session and returns the test generation configuration.
	 * 
	 * @param window - to parent the wizard
	 * @param session - the recording session to operate on
	 * @param testFile - proposed test testFile, or <code>null</code> to not propose one
	 * @param customDCWanted - true, if the wizard should show the customize DC page, false otherwise
	 * @param testGeneratorId - the pre-selected testgen id
	 */
	public static TestGenerationConfiguration openTestGenerationWizard(IWorkbenchWindow window, IRecordingSession session, IFile testFile,
			boolean customDCWanted, String testGeneratorId) {

		// Unlike startTestGenerationWizard, this runs the wizard synchronously. An empty session
		// returns null before any UI opens.
		if (session.getStatistics().packetCount() == 0)
			return null; // can't run wizard on an empty session

		TestGenerationWizard wizard = new TestGenerationWizard();
		wizard.init(window.getWorkbench(), new StructuredSelection(session));
		wizard.setRecordingSession(session);
		if (testGeneratorId != null)
			wizard.setAlreadyChosenTestGenerators(Collections.singleton(testGeneratorId));
		wizard.setAlreadyChosenTestFile(testFile, customDCWanted);
		// The wizard only builds the configuration and does not generate the test. The caller must
		// start generation itself.
		wizard.setComputeTestGenerationConfigurationOnly();
		wizard.perform(window.getShell());
		return wizard.getTestGenerationConfiguration();

	}

	/**
	 * A mutable holder is needed because the anonymous classes can only capture effectively final
	 * locals. On the off-thread path it also serves as the monitor.
	 */
	static class TestGenerationResult {
		private TestGenerationResult() {
		}

		public boolean done = false;
		public LTTest generatedTest = null;
	}

}
