/*
 * Inserts a recorded-events node into a Citrix test, records a new Citrix session and merges the
 * generated actions under that node. addChildren picks the record mode, generates replay code in
 * mode 2, inserts the node, launches the recording session and registers a listener. When the
 * session reaches TERMINATED, invokeTestGen runs test generation and merges the result through
 * CitrixBehaviorModelUpdater, which calls back testElementAdded and testElementModified. The
 * editor, the generated file, the session and the first-inserted-element marker are kept in fields
 * across these asynchronous steps. testSuiteUpdated or testSuiteUpdateCancelled then refreshes the
 * editor and deletes the recording file.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.citrix.StandaloneGenerator;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.MapUtils;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTCommentImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.recorder.RecordMode;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixRecordedEvents;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.traceReader.CitrixBehaviorModelUpdater;
import com.ibm.rational.test.lt.testgen.citrix.traceReader.ICitrixTestUpdateListener;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.dialogs.UpdateRecordOptionsDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Create a recorded events node, launches a recording session and adds its output to the test.
 * 
 * This action can only be used with a single parent.
 */
public class NewActionRecordedEvents extends NewModelElementAction implements ICitrixTestUpdateListener {

	/**
	 * Editor captured when recording starts; checkEditor clears it once the editor's form control
	 * is disposed, so callbacks arriving later know the editor was closed.
	 */
	private TestEditor editor;
	/**
	 * Output file of replay code generation in mode 2; it is deleted on the display thread after a
	 * successful merge.
	 */
	private IFile temporaryGeneratedFile = null;
	/**
	 * Session launched by addChildren; its persistence file is both the input of test generation
	 * and the file deleteRecFile removes.
	 */
	private IRecordingSession recordingSession;

	/**
	 * First element inserted after the start-marker comment, selected in the tree once the merge
	 * finishes; it stays null if no marker is seen.
	 */
	CBActionElement firstElmt;
	/**
	 * Set when a child comment carrying the start marker is seen, so the next child scanned
	 * becomes firstElmt; it keeps its value between testElementAdded calls.
	 */
	boolean startFlag = false;

	/**
	 * Only a single parent is accepted, because one placeholder receives the whole recorded
	 * output.
	 */
	protected boolean areValidParents(List<CBActionElement> parents) {
		if (parents.size() == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement elem = super.createNewModelObject(context);
		// This placeholder is later the merge target handed to CitrixBehaviorModelUpdater.
		CitrixRecordedEvents placeholder = (CitrixRecordedEvents) elem;
		placeholder.setRole(0);
		return placeholder;
	}

	@Override
	protected AddChangeResult addChildren(IAddChangeContext context, final List<CBActionElement> children) {
		final IWorkbenchWindow window = getTestEditor().getSite().getWorkbenchWindow();
		final CitrixSessionLogin sessionLogin = CitrixBlock.getCitrixLoginNode(context.parent());
		// In web interface mode, mode 2 is used without asking; otherwise the dialog decides, and
		// a null result means it was cancelled.
		final RecordMode recordMode = sessionLogin.getWebInterfaceMode() ? new RecordMode(
				2) : getRecordMode(window.getShell());
		if (recordMode == null) {
		    return AddChangeResult.FAIL;
		}
		// Mode and replay info are settled before super.addChildren runs, so a cancelled dialog or
		// failed code generation returns FAIL without inserting the placeholder.
		if (!computeReplayInfo(recordMode, sessionLogin)) {
			return AddChangeResult.FAIL;
		}
		final AddChangeResult ret = super.addChildren(context, children);
		// The placeholder is the first child; it is captured now because the listener that needs
		// it fires only when the session ends.
		final CitrixRecordedEvents placeholder = (CitrixRecordedEvents) children.get(0);

		// Launch the recording session
		computeEditor();
		final RecordingSessionConfiguration sessionConfig = computeRecordingSessionConfiguration(sessionLogin, recordMode);
		recordingSession = RecorderUi.launchSession(sessionConfig, window);
		// If the session could not be launched, no listener is registered and no test generation
		// happens.
		if (recordingSession == null) {
			return null;
		}

		// Listener for test generation
		recordingSession.addListener(new IRecordingSessionListener() {
			public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
				// Do nothing for the moment
			}

			public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
				// Only the TERMINATED transition triggers generation; every other state change is
				// ignored.
				if (newState == RecordingSessionState.TERMINATED) {
					invokeTestGen(recordingSession, placeholder, window);
				}
			}

			public void clientAdded(IRecordingSession notifier, IClient client) {
			}

			public void messageReceived(Object notifier, Message message) {
			}
		});
		return ret;
	}

	/**
	 * Builds a session with one recorder and one client bound to each other, both derived from the
	 * same login node and record mode, and saved to the file given by getRecordingFile.
	 */
	private RecordingSessionConfiguration computeRecordingSessionConfiguration(
	        final CitrixSessionLogin sessionLogin, final RecordMode recordMode) {
		final CitrixClientOptions clientOptions = computeClientOptions(sessionLogin, recordMode);
		final CitrixRecorderOptions recorderOptions = computeRecorderOptions(sessionLogin, recordMode);
		final RecordingSessionConfiguration ret = new RecordingSessionConfiguration();
		ret.getRecorderConfigurations().add(recorderOptions.getConfiguration());
		ret.getClientConfigurations().add(clientOptions.getConfiguration());
		final RecorderClientBindingConfiguration rcbc = new RecorderClientBindingConfiguration(clientOptions.getConfiguration(), recorderOptions.getConfiguration());
		ret.getRecorderClientBindings().add(rcbc);
        ret.setString("recSessionPath", getRecordingFile(sessionLogin).getFullPath().toPortableString()); //$NON-NLS-1$
		return ret;
	}

	/**
	 * The recorder runs in remote deployment mode and starts inactive. Mode 2 adds the generated
	 * code directory to its classpath and enables the kernel classpath, and web interface mode
	 * enables its own classpath flag.
	 */
	private CitrixRecorderOptions computeRecorderOptions(final CitrixSessionLogin sessionLogin, final RecordMode recordMode) {
	    final RecorderConfiguration config = new RecorderConfiguration(CitrixRecorderDelegate.ID);
	    config.setBoolean("recorderActiveOnStartup", false); //$NON-NLS-1$
	    config.setEnum("deploymentMode", DeploymentMode.REMOTE); //$NON-NLS-1$
		final List<String> additionalClasspath = new ArrayList<String>();
		if (recordMode.getMode() == 2) {
			additionalClasspath.add(recordMode.getSourcePath());
			config.setBoolean("kernelClasspath", true); //$NON-NLS-1$
		}
		if (sessionLogin.getWebInterfaceMode()) {
			config.setBoolean("wiClasspath", true); //$NON-NLS-1$
		}
		config.setList("additionalClasspath", additionalClasspath); //$NON-NLS-1$
		final CitrixRecorderOptions ret = new CitrixRecorderOptions(config);
		ret.setEnableRecordingButtonAvailable(true);
		return ret;
	}

	/**
	 * Translates the login node into session options. The connection target is chosen in priority
	 * order: a non-empty ICA file, then web interface mode, then a server address with an optional
	 * initial program, and otherwise a published application.
	 */
	private CitrixClientOptions computeClientOptions(final CitrixSessionLogin sessionLogin, final RecordMode recordMode) {
	    final CitrixClientOptions ret = new CitrixClientOptions(new ClientConfiguration(CitrixClientDelegate.ID));
		final CXSessionOptions sessionOptions = new CXSessionOptions();

		if (sessionLogin.getSessionIcaFile() != null && sessionLogin.getSessionIcaFile().length() > 0) {
			sessionOptions.icaFile = sessionLogin.getSessionIcaFile();
		} else if (sessionLogin.getWebInterfaceMode()) {
			ret.setWebInterfaceMode(sessionLogin.getWebInterfaceMode());
		} else if (sessionLogin.getServerAddress() != null) {
			sessionOptions.address = sessionLogin.getServerAddress();
			if (sessionLogin.getSessionInitialProgram() != null
			        && sessionLogin.getSessionInitialProgram().compareTo("") != 0) {
				sessionOptions.initialProgram = sessionLogin.getSessionInitialProgram();
			}
		} else {
			sessionOptions.application = sessionLogin.getSessionPublishedApplication();
		}

		// Browser settings are copied whenever a server address or published application is set,
		// even when an ICA file took priority above.
		if (sessionLogin.getServerAddress() != null || sessionLogin.getSessionPublishedApplication() != null) {
			sessionOptions.browserProtocol = (short) sessionLogin.getBrowserProtocol();
			sessionOptions.browserAddress = sessionLogin.getBrowserAddress();
			sessionOptions.browserPort = sessionLogin.getBrowserPort();
		}

		sessionOptions.desiredVres = sessionLogin.getSessionVerticalResolution();
		sessionOptions.desiredHres = sessionLogin.getSessionHorizontalResolution();
		sessionOptions.desiredColor = sessionLogin.getSessionColorsCode();

		// Credentials are passed only outside web interface mode and only when both user name and
		// password are present; the domain is copied along with them.
		if (!sessionLogin.getWebInterfaceMode() && sessionLogin.getUsername() != null
		        && sessionLogin.getPassword() != null) {
			sessionOptions.username = sessionLogin.getUsername();
			sessionOptions.password = sessionLogin.getPassword();
			sessionOptions.domain = sessionLogin.getDomain();
		}

		// Encryption, reliability, compression and input queuing are taken only when a server
		// address is set.
		if (sessionLogin.getServerAddress() != null) {
			sessionOptions.encryptionLevel = sessionLogin.getEncryptionLevel();
			sessionOptions.reliable = sessionLogin.getSessionRelMode();
			sessionOptions.compression = sessionLogin.getCompressionMode();
			sessionOptions.queueInput = sessionLogin.getQueueMovementsMode();
		}

		sessionOptions.otherOptions = MapUtils.stringToHash(sessionLogin.getOtherOptions());

		// In mode 2 the client gets the class name that computeReplayInfo stored in recordMode.
		if (recordMode.getMode() == 2) {
			ret.setCitrixTestReplayClass(recordMode.getClassName());
		}
		ret.setSessionOptions(sessionOptions);
		return ret;
	}

	/** Computes the resulting resource of the session recording */
	private IFile getRecordingFile(CitrixSessionLogin sessionLogin) {
		final IFile testFile = EMFUtil.getWorkspaceFile((EObject) sessionLogin.getAction());
		final String recPath = testFile.getFullPath().removeFileExtension().toString();
		// For a test at /proj/MyTest.testsuite this gives /proj/MyTest-add.recsession in the same
		// folder.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recPath+"-add").addFileExtension("recsession"));
	}

	/** Opens a dialog that asks for replay mode */
	private RecordMode getRecordMode(Shell parent) {
		return UpdateRecordOptionsDialog.openInfoDialog(parent);
	}

	/**
	 * Returns true at once for any mode other than 2. For mode 2 it generates standalone code from
	 * the test with datapool and ARM features disabled, stores the output directory and class name
	 * in recordMode, and keeps the output file for later deletion. A missing options node or a
	 * null status returns false.
	 */
	private boolean computeReplayInfo(final RecordMode recordMode, final CitrixSessionLogin log) {
		if (recordMode.getMode() != 2) {
			return true;
		}

		// Extracts the options from the test for the currently selected block
		final CitrixOptions opt = CitrixBlock.GetCitrixOptions(log);
		if (opt == null) {
			return false;
		}
		opt.setDatapoolAndARMFeaturesDisabled(true); // no datapool / ARM
			try {
			final StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(CitrixBlock.GetTest(log), true);
			if (status == null) {
				return false;
			}
			temporaryGeneratedFile = status.getOutputFile();
			recordMode.setReplayInfo(status.getOutputDir(), status.getClassName());
		} finally {
			// Runs in finally so the options are restored even when generation throws or returns
			// null.
			opt.setDatapoolAndARMFeaturesDisabled(false);
		}
		return true;
	}

	private void computeEditor() {
		editor = getTestEditor();
	}

	/**
	 * A disposed form control means the editor was closed during recording; clearing the field
	 * makes later steps skip editor updates.
	 */
	private void checkEditor() {
		if (editor != null && editor.getForm().getControl().isDisposed()) {
			editor = null;
		}
	}

	/**
	 * Called from the session listener once recording ends. Any exception during generation or
	 * merge is logged and handled as a cancellation, which still refreshes the editor and deletes
	 * the recording file.
	 */
	private void invokeTestGen(IRecordingSession recordingSession, CitrixRecordedEvents placeholder, IWorkbenchWindow window) {
	    try {
		    final TestGenerationConfiguration config = computeTestGenerationConfiguration(recordingSession);
		    final LTTest testToInsert = TestGenUI.runTestGeneration(config, recordingSession, window.getShell());
		    // The updater merges testToInsert into the placeholder and reports each added or
		    // changed element back through this object's listener methods.
		    final CitrixBehaviorModelUpdater updater = new CitrixBehaviorModelUpdater(placeholder, testToInsert, this);
	        updater.merge();
	        testSuiteUpdated();
	    } catch(Exception ex) {
            Log.log(UiCitrixPlugin.getDefault(), "RPIH0007E_UNEXPECTED_EXCEPTION", ex); //$NON-NLS-1$
            testSuiteUpdateCancelled();
	    }
	}

	/**
	 * Reads the session's persistence file and sets noFileOutput; the generated test comes back
	 * from runTestGeneration. A set collects the Citrix generator plus any auxiliary generators,
	 * so a duplicate id is added once. The converters those generators require are followed by the
	 * Citrix updater filter.
	 */
	private TestGenerationConfiguration computeTestGenerationConfiguration(IRecordingSession recordingSession) throws UnsatisfiablePropertyConstraintException {
		final TestGenerationConfiguration ret = new TestGenerationConfiguration();
		ret.setString("recsession", recordingSession.getPersistenceFile().getFullPath().toPortableString()); //$NON-NLS-1$
		ret.setBoolean("noFileOutput", true); //$NON-NLS-1$
		final ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(this.recordingSession);
		final Set<String> testGenIds = new HashSet<String>();
		testGenIds.add("com.ibm.rational.test.lt.testgen.citrix.citrixTestGenerator"); //$NON-NLS-1$
		testGenIds.addAll(configurator.getAuxiliaryTestGenerators());
		for (String tgId : testGenIds) {
			ret.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));
		}
		ret.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGenIds));
		ret.getPacketConverterConfigurations().add(
		        new PacketConverterConfiguration("com.ibm.rational.test.lt.testgen.citrix.citrixTestUpdaterFilter")); //$NON-NLS-1$
		return ret;
	}

	/**
	 * syncExec runs the UI work on the display thread and waits for it, since this is reached from
	 * the session listener. With a live editor the tree is refreshed and firstElmt is selected and
	 * revealed; with a closed editor an error box is shown. The generated replay file is removed
	 * in both cases, then the recording file.
	 */
	private void testSuiteUpdated() {
		checkEditor();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (editor != null) {
					// resync UI vs model - force view refresh
					editor.getForm().getMainSection().getTreeView().refresh(false);
					// show the inserted elements
					if (firstElmt!=null){
						StructuredSelection ssel = new StructuredSelection(firstElmt);
						editor.getForm().getMainSection().getTreeView().setSelection(ssel, true);
					}
				} else {
					MessageBox msgBox = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					        SWT.ICON_ERROR | SWT.OK);
					msgBox.setText(UiCitrixPlugin.getResourceString("UPDT_REC_AUTO_REPLAY_TITLE"));
					msgBox.setMessage(UiCitrixPlugin.getResourceString("UPDT_REC_EDITOR_CLOSED"));
					msgBox.open();
				}
				if (temporaryGeneratedFile != null) {
					try {
						temporaryGeneratedFile.delete(true, false, null);
					} catch (CoreException ex) {
					    Log.log(UiCitrixPlugin.getDefault(), "RPIH0007E_UNEXPECTED_EXCEPTION", ex); //$NON-NLS-1$
					}
				}
			}
		});
		deleteRecFile();
	}

	/** Deletes the recording file. */
	private void deleteRecFile() {
		// Does nothing if no session was launched; a failed delete is only logged.
		if (recordingSession == null) {
			return;
		}
		IResource file = recordingSession.getPersistenceFile();
		if (file != null) {
			try {
				file.delete(true, null);
			} catch (CoreException ex) {
                Log.log(UiCitrixPlugin.getDefault(), "RPIH0007E_UNEXPECTED_EXCEPTION", ex); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Refreshes the tree so it matches whatever the model holds after a failed generation or
	 * merge, then removes the recording file.
	 */
	private void testSuiteUpdateCancelled() {
		checkEditor();
		if (editor != null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					editor.getForm().getMainSection().getTreeView().refresh(false);
				}
			});
		}
		deleteRecFile();
	}

	/**
	 * Finds firstElmt: within an added window, the child right after a comment whose name contains
	 * the start marker text is taken. For children [start comment, mouse, key], firstElmt becomes
	 * mouse. A later marker replaces it, and a marker that is the last child carries over to the
	 * next window added. The element is then flagged as new in a live editor.
	 */
	public void testElementAdded(final CBActionElement element) {
		checkEditor();
		if (element instanceof CitrixWindow){
			CitrixWindow win = (CitrixWindow)element;
			Iterator iterator = win.getChildren().iterator();
			while(iterator.hasNext()){
				Object obj = iterator.next();
				if (startFlag){
					firstElmt = (CBActionElement)obj;
					startFlag = false;
				}
				if (obj instanceof LTCommentImpl){
					LTCommentImpl comment = (LTCommentImpl)obj;
					if (comment.getName().contains( UiCitrixPlugin.getResourceString("UPDT_REC_COMMENT_START"))){
						startFlag = true;
					}
				}
			}
		}
		if (editor != null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					ModelStateManager.setStatusNew(element, editor);
				}
			});
		}
	}

	/**
	 * Flags an element changed by the merge as modified, only while the editor is still open.
	 */
	public void testElementModified(final CBActionElement element) {
		checkEditor();
		if (editor != null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					ModelStateManager.setStatusModified(element, null, editor);
				}
			});
		}
	}

}
