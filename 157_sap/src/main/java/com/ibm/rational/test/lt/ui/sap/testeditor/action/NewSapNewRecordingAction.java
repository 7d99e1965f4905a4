/*
 * Records new SAP actions and inserts them into the open test in place of a temporary placeholder
 * element. createNewModelObject adds the placeholder and opens a progress dialog that runs run()
 * on a worker thread. run() generates playback code from the current test, sets up a recording
 * session that points at that code, launches the session on the UI thread, then waits on
 * executionMutex. The session, its first client's listener and the dialog's Stop and Cancel
 * buttons all talk to the worker through recordingIsCancelled, recordingIsTerminated and that
 * mutex. After the session terminates, a test is generated from it and the generated transactions
 * replace the placeholder, framed by start and end comments.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.core.sap.LoggerUtil;
import com.ibm.rational.test.lt.core.sap.models.SapOptions;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapNewRecording;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;
import com.ibm.rational.test.lt.runtime.sap.recorder.delegates.ReplayCompleteMessage;
import com.ibm.rational.test.lt.runtime.sap.recorder.dotnet.SapGuiControllerExecutable;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.actions.AnnotationCache;
import com.ibm.rational.test.lt.ui.sap.actions.StandaloneGenerator;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class NewSapNewRecordingAction extends NewModelElementAction implements IRunnableWithProgress {
	public static final ImageDescriptor img = Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/elcl16/insertNewRecording_menu.gif");

	private LoadTestEditor testEditor = null;
	private CBElementHost newRecordingContainer = null;
	private SapNewRecording newRecordingElement = null;
	private CBTransaction lastTransaction = null;
	private MyProgressMonitorDialog dialog = null;
	/**
	 * Assigned on the UI thread inside the asyncExec launch block and read by the worker thread
	 * and the dialog buttons; it stays null until the launch has run, and it stays null if the
	 * launch fails.
	 */
	private IRecordingSession recordingSession;
	/**
	 * The worker waits on this monitor once, after it schedules the launch. It is notified on
	 * launch failure, when the session is already terminated or later terminates, on a
	 * replay-complete or "ExecutionComplete" message from the first client, and on Cancel.
	 */
	private Object executionMutex = new Object();
	/**
	 * Set only by the session listener when the state becomes TERMINATED, and polled by the
	 * worker's one-second loop.
	 */
	private boolean recordingIsTerminated = false;
	/**
	 * Set when the launch returns no session, when the session is already terminated after the
	 * listener is added, or when Cancel is pressed. The worker checks it between stages, and
	 * createNewModelObject checks it after the dialog closes.
	 */
	public boolean recordingIsCancelled = false;

	/**
	 * Returns the last transaction inserted by run(). It returns null when the editor has no test,
	 * when recording was cancelled, or when nothing was inserted; on an exception from the dialog
	 * it logs it and returns whatever lastTransaction holds.
	 */
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		testEditor = (LoadTestEditor)getTestEditor();
		LTTest ltTest = testEditor.getLtTest();
		if(ltTest != null && ltTest.getTest() != null) {
			// insert a placeholder element into the test model while the recording is going on
			newRecordingElement = new SapNewRecording();
			newRecordingContainer = (CBElementHost)context.parent();
			try {
				// If inserting at the context's position throws, the placeholder is appended at
				// the end instead, so run() always finds it in the container.
				newRecordingContainer.getElements().add(context.insertPosition(), newRecordingElement);
			}
			catch(RuntimeException e) {
				newRecordingContainer.getElements().add(newRecordingElement);
			}

			// record a new sequence of actions from the Sap application
			lastTransaction = null;
			recordingIsCancelled = false;
			try {
				// With fork and cancelable both true, run() executes on a separate thread with a
				// Cancel button, and this call returns only after run() finishes.
				dialog = new MyProgressMonitorDialog();
				dialog.run(true, true, this);
				if(recordingIsCancelled)
					return null;
			}
			catch(Exception e) {
				LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0010E_RECORD_EXCEPTION", e); //$NON-NLS-1$
			}

			// and return the last transaction inserted into the model
			return lastTransaction;
		}

		return null;
	}

	public String getText() {
		return TestEditorActionMessages.NewSapRecordingAction_Name;
	}

	public ImageDescriptor getImageDescriptor() {
		return img;
	}

	/**
	 * Needs createNewModelObject to have set the container, placeholder and editor first;
	 * otherwise it returns without doing anything.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		if(newRecordingContainer == null || newRecordingElement == null)
			return;
		LTTest ltTest = testEditor.getLtTest();
		if(ltTest == null || ltTest.getTest() == null)
			return;

		SapOptions options = null;
		int oldShowHideOpt = -1;

		// Only the first SapOptions entry is used. Its iconify value is forced to 0 for the
		// recording and restored in finally, and -1 marks that no SapOptions was found.
		Iterator iter = ltTest.getOptions().iterator();
		while(iter.hasNext()) {
			Object opt = iter.next();
			if(opt instanceof SapOptions) {
				options = (SapOptions)opt;
				oldShowHideOpt = options.getOptionIconify();
				options.setOptionIconify(0);
				break;
			}
		}

		try {
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc1, 5);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task1);

			monitor.worked(1);

			// generate source code from the current test
			StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(ltTest.getTest(), true);
			// A null status becomes a plain Exception so that the outer catch logs it and finally
			// still cleans up.
			if(status == null)
				throw new Exception();
			monitor.worked(1);

			// launch the recorder
			monitor.worked(1);
			status.getOutputFile().getProject().refreshLocal(2 /*IResource.DEPTH_INFINITE*/, new NullProgressMonitor());
			IPath path = status.getOutputFile().getFullPath();
			// The session file sits next to the generated output with its extension replaced, e.g.
			// .../Test1.java becomes .../Test1.recsession.
			path = path.removeFileExtension().addFileExtension("recsession"); //$NON-NLS-1$
			// The screenshot option is fixed at 1, so traverseOption is always true.
			int screenshotOption = 1;
			boolean traverseOption = (screenshotOption != 0);

			RecordingSessionConfiguration sapRecordingSessionConfiguration = new RecordingSessionConfiguration();
			sapRecordingSessionConfiguration.setString("recSessionPath", path.toPortableString()); //$NON-NLS-1$

			RecorderConfiguration sapRecorderConfiguration = new RecorderConfiguration("com.ibm.rational.test.lt.runtime.sap.sapRecorder"); //$NON-NLS-1$
			sapRecordingSessionConfiguration.getRecorderConfigurations().add(sapRecorderConfiguration);

			ClientConfiguration sapClientConfiguration = new ClientConfiguration("com.ibm.rational.test.lt.runtime.sap.sapClient"); //$NON-NLS-1$
			sapRecordingSessionConfiguration.getClientConfigurations().add(sapClientConfiguration);

			RecorderClientBindingConfiguration binding = new RecorderClientBindingConfiguration(sapClientConfiguration, sapRecorderConfiguration);
			sapRecordingSessionConfiguration.getRecorderClientBindings().add(binding);

			SapConnection sapConnection = getSapConnection(ltTest);
			// Only the first top-level SapConnection is checked; connection type 5 adds the
			// includeWiClasspath flag to the recorder.
			if(sapConnection != null && sapConnection.getSapConnectionType() == 5) {
				sapRecorderConfiguration.setBoolean("includeWiClasspath", true);
			}

			sapRecorderConfiguration.setEnum("deploymentMode", DeploymentMode.REMOTE);

			sapClientConfiguration.setInteger("screenshot", screenshotOption); //$NON-NLS-1$
			sapClientConfiguration.setBoolean("traverse", traverseOption); //$NON-NLS-1$
			sapClientConfiguration.setString("recordFromPlaybackClass", status.getClassName()); //$NON-NLS-1$
			sapClientConfiguration.setString("recordFromPlaybackDir", status.getOutputDir()); //$NON-NLS-1$
			sapClientConfiguration.setInteger("connectionType", 3); //$NON-NLS-1$
			sapClientConfiguration.setString("connectionParam", "NONE"); //$NON-NLS-1$ //$NON-NLS-2$

			sapClientConfiguration.setString("SapGuiController.exe", SapGuiControllerExecutable.getSapguiControllerExecutable());

			// add the generated output directory to the recorder class path
			SapRecorderCst.extraClasspathEntries = status.getOutputDir();
			recordingIsTerminated = false;
			// The launch runs on the UI thread because it needs the active workbench window; the
			// one-second sleep blocks that thread before launching.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						// short delay before launching the session
						Thread.sleep(1000);
					}
					catch(Throwable e) {
					}
					IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					recordingSession = RecorderUi.launchSession(sapRecordingSessionConfiguration, activeWorkbenchWindow);
					// Without this notify the worker would wait forever, since no listener can be
					// registered on a session that does not exist.
					if(recordingSession == null) {
						recordingIsCancelled = true;
						synchronized(executionMutex) {
							executionMutex.notifyAll();
						}
						return;
					}
					recordingSession.addListener(new IRecordingSessionListener() {
						public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
							if(newState == RecordingSessionState.TERMINATED) {
								recordingIsTerminated = true;
								synchronized(executionMutex) {
									executionMutex.notifyAll();
								}
							}
						}

						public void messageReceived(Object notifier, Message message) {
						}

						public void clientAdded(IRecordingSession notifier, IClient client) {
						}

						public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
						}
					});
					// A session that terminated before the listener was added would never fire the
					// TERMINATED transition, so it is treated as a cancel.
					if(recordingSession.getState() == RecordingSessionState.TERMINATED) {
						recordingIsCancelled = true;
						synchronized(executionMutex) {
							executionMutex.notifyAll();
						}
					}
					// Only the first client is watched. Either a ReplayCompleteMessage or a
					// UserMessage containing "ExecutionComplete" wakes the worker, which then
					// enables the Stop button.
					recordingSession.getClients().get(0).addListener(new IClientListener() {
						public void stateChanged(Object notifier, ClientState oldState, ClientState newState) {
						}
						public void messageReceived(Object notifier, Message message) {
							if(message instanceof ReplayCompleteMessage) {
								synchronized(executionMutex) {
									executionMutex.notifyAll();
								}
							}
							if(message instanceof UserMessage) {
								UserMessage msg = (UserMessage)message;
								if(msg.getMessage().contains("ExecutionComplete")) {
									synchronized(executionMutex) {
										executionMutex.notifyAll();
									}
								}
							}
						}
					});
				}
			});
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc1, 1);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task2);
			monitor.worked(1);
			// No timeout: this returns only after one of the notifyAll calls.
			synchronized(executionMutex) {
				executionMutex.wait();
			}
			if(recordingIsCancelled)
				return;
			// Enabling the Stop button and focusing the dialog must run on the dialog's display
			// thread; a RuntimeException here, for example from a disposed shell, is ignored.
			dialog.getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						dialog.enableButton(true);
						dialog.getShell().forceActive();
					}
					catch(RuntimeException e) {
					}
				}
			});

			// wait for the recording session to terminate
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc2, 3);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task3);
			monitor.worked(1);
			// Ends when the session listener reports TERMINATED (e.g. after Stop) or when Cancel
			// sets the cancel flag.
			while(!recordingIsTerminated && !recordingIsCancelled) {
				Thread.sleep(1000);
			}
			if(recordingIsCancelled)
				return;

			// produce output recording
			SapRecorderCst.extraClasspathEntries = null;
			if(recordingIsCancelled)
				return;
			monitor.worked(1);
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc3, 3);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task4);
			status.getOutputFile().getParent().refreshLocal(1 /*IResource.DEPTH_ONE*/, new NullProgressMonitor());
			TestGenerationConfiguration testgenConfiguration = new TestGenerationConfiguration();

			// make this test generation without file output
			testgenConfiguration.setBoolean("noFileOutput", true); //$NON-NLS-1$

			// create a test generation configurator from the recording session
			ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(recordingSession);

			// set up Sap test generator and required auxiliary generators
			Set<String> testGenIds = new HashSet<String>();
			testGenIds.add("com.ibm.rational.test.lt.recorder.sap.sapTestGenerator"); //$NON-NLS-1$
			
			testGenIds.addAll(configurator.getAuxiliaryTestGenerators());

			for(String tgId : testGenIds) {
				testgenConfiguration.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));			
			}

			// set up packet converters according to test generators
			testgenConfiguration.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGenIds));

			LTTest testToInsert = null;
			try {
				// Generation is bracketed by start and stop of NewSapRecordingMode. The
				// transactions inserted below come from NewSapRecordingMode.getElements();
				// testToInsert is only checked for null, and stop runs in finally even when
				// generation fails.
				NewSapRecordingMode.start();

				// generate the SAP actions
				TestGenerator testGenerator = new TestGenerator(testgenConfiguration, recordingSession, new ITestGeneratorLog() {
					public void testGenerated(IFile testFile) {
					}
					public void logMessage(LogMessageSeverity severity, String message, String component) {
					}
				});
				testToInsert = testGenerator.generateTest(new SubProgressMonitor(monitor, 1));
			}
			catch(CoreException e) {
				// A CoreException leaves testToInsert null, so the insertion below is skipped.
				e.printStackTrace();
			}
			finally {
				NewSapRecordingMode.stop();
			}

			if(recordingIsCancelled || testToInsert == null)
				return;

			// and insert them into the original model
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task5);

			// The placeholder's index is reused so the recording lands where it stood. With the
			// placeholder at 2 and two transactions, the start tag goes to 2, the transactions to
			// 3 and 4, and the end tag to 5.
			int idx = newRecordingContainer.getElements().indexOf(newRecordingElement);
			newRecordingContainer.getElements().remove(newRecordingElement);

			LTComment startTag = CommonFactory.eINSTANCE.createLTComment();
			startTag.setCommentText(TestEditorActionMessages.NewSapRecordingAction_StartTag);
			newRecordingContainer.getElements().add(idx ++, startTag);

			for(CBTransaction transaction : NewSapRecordingMode.getElements()) {
				// The cache is built from the transaction before it is added to the container, and
				// its annotations are reestablished right after the add. lastTransaction ends as
				// the final transaction in the list.
				AnnotationCache annotationCache = new AnnotationCache(transaction);
				newRecordingContainer.getElements().add(idx ++, transaction);
				lastTransaction = transaction;
				annotationCache.reestablishAnnotations();
			}

			LTComment endTag = CommonFactory.eINSTANCE.createLTComment();
			endTag.setCommentText(TestEditorActionMessages.NewSapRecordingAction_EndTag);
			newRecordingContainer.getElements().add(idx ++, endTag);

			// Clears the collected elements so that the next recording starts empty.
			NewSapRecordingMode.reset();

			monitor.worked(1);
		}
		catch(Exception e) {
			LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0010E_RECORD_EXCEPTION", e); //$NON-NLS-1$
			e.printStackTrace();
		}
		finally {
			if(oldShowHideOpt != -1) {
				if(options != null)
					options.setOptionIconify(oldShowHideOpt);
			}
			// On the success path the placeholder was already removed above, so this matters for
			// early returns and failures.
			newRecordingContainer.getElements().remove(newRecordingElement);
		}
	}

	/**
	 * Progress dialog with an extra Stop button that stays disabled until the replay-complete
	 * notification enables it.
	 */
	private class MyProgressMonitorDialog extends ProgressMonitorDialog {
		private Button stopBtn = null;

		public MyProgressMonitorDialog() {
			super(getTestEditor().getSite().getShell());
		}

		protected void createButtonsForButtonBar(Composite parent) {
			getShell().setText(TestEditorActionMessages.NewSapRecordingAction_Name);
			stopBtn = createButton(parent, 7, TestEditorActionMessages.NewSapRecordingAction_StopBtn, false);
			if(arrowCursor == null)
				arrowCursor = new Cursor(stopBtn.getDisplay(), 0);
			stopBtn.setCursor(arrowCursor);
			stopBtn.setEnabled(false);
			stopBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Stopping the session lets the worker's poll loop finish once the listener
					// sees TERMINATED; the button disables itself so that it is pressed only once.
					recordingSession.stop();
					stopBtn.setEnabled(false);
				}
			});
			super.createButtonsForButtonBar(parent);
		}

		public void enableButton(boolean enabled) {
			stopBtn.setEnabled(enabled);
		}

		/**
		 * The notify releases a worker blocked in the wait, and the flag ends the poll loop and
		 * the later stage checks.
		 */
		protected void cancelPressed() {
			recordingIsCancelled = true;
			synchronized(executionMutex) {
				executionMutex.notifyAll();
			}
			// the session may not be launched yet
			if(recordingSession != null)
				recordingSession.stop();
			super.cancelPressed();
		}
	}

	/**
	 * Only the test's top-level elements are searched; the first SapConnection wins, and null
	 * means none.
	 */
	private SapConnection getSapConnection(LTTest ltTest) {
		List<CBActionElement> elements = ltTest.getElements();
		for(Object element : elements) {
			if(element instanceof SapConnection)
				return (SapConnection)element;
		}

		return null;
	}
}
