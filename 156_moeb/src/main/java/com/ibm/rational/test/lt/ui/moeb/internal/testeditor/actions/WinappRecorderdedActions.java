/*
 * Adds a recorded-events placeholder to the test, then opens a recording-session wizard limited to
 * the winapp client and recorder type. If the wizard returns a session, a listener waits for the
 * session to reach TERMINATED and then runs test generation on it. The generated test is flattened
 * into actions, window containers, comments and transactions, which are inserted where the
 * placeholder sat. The placeholder is removed right away when the wizard is cancelled, or
 * otherwise in the finally block of invokeTestGen, which also refreshes the editor tree and
 * selects what was inserted.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingSessionWizard;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

public class WinappRecorderdedActions extends NewModelElementAction {

	/**
	 * Written onto each step built by createNewModelObject.
	 */
	private String grammar_id;
	/**
	 * Gives the model class name passed to the superclass and the configuration UID set on created
	 * steps.
	 */
	private UIEditorConfiguration cfg;

	/**
	 * Appended to the test file's path without its extension to name the recording file, so a test
	 * at /p/T.x gives /p/T-add.recsession.
	 */
	private static final String REC_FILE_SUFFIX = "-add"; //$NON-NLS-1$
	/**
	 * Action id of generated actions that insertElementToList drops, so close actions are never
	 * inserted.
	 */
	private static final String CLOSE_ACTION = "close"; //$NON-NLS-1$
	/**
	 * The only client type the wizard restriction offers.
	 */
	private static final String[] WINAPP_CLIENT_IDS = new String[] {"com.hcl.onetest.ui.recorder.winapp"}; //$NON-NLS-1$
	private static final String WINAPP_RECORDER_TYPE = "com.hcl.onetest.ui.recorder.winapp.WinappRecorder"; //$NON-NLS-1$
	/**
	 * Always part of the generator set, alongside any auxiliary generators the configurator
	 * reports.
	 */
	private static final String WINAPP_TESTGENERATOR_ID = "com.hcl.onetest.ui.recorder.winapp.winappTestGenerator"; //$NON-NLS-1$

	public WinappRecorderdedActions(String _grammar_id, UIEditorConfiguration _cfg) {
		super(_cfg.getTestModelClass().getName());
		grammar_id = _grammar_id;
		cfg = _cfg;
	}

	public WinappRecorderdedActions(String type) {
		super(type);
	}

	@Override
	protected boolean areValidParents(List<CBActionElement> list) {
		// The action is valid for exactly one selected parent; an empty or multiple selection
		// disables it.
		if (list.size() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		// The superclass builds the element of the configured model type; it is then treated as a
		// TestStep and given the grammar id and editor configuration id.
		CBActionElement element = super.createNewModelObject(context);
		TestStep step = (TestStep) element;
		step.setGrammarID(grammar_id);
		step.setEditorConfigurationId(cfg.getUID());
		return element;
	}

	@Override
	protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children) {

		// Should not occur, but just in case
		if(children == null || children.size() == 0) {
			return null;
		}
		
		// The placeholder is added to the model first; cancel handling and later generation both
		// depend on it having a parent.
		final AddChangeResult ret = super.addChildren(context, children);

		// Only the first child is used, and it must be a WebUIRecordedEvents.
		final WebUIRecordedEvents placeholder = (WebUIRecordedEvents) children.get(0);

		final IWorkbenchWindow window = getTestEditor().getSite().getWorkbenchWindow();
		final INewRecordingSessionWizard wizard = RecorderUi.createNewRecordingSessionWizard();
		wizard.init(window.getWorkbench(), getTestEditor().getSelection());
		// The session file is named after the test by getRecordingFile and stored without
		// encryption.
		wizard.setRecordingSessionFile(getRecordingFile(children.get(0)), EncryptionLevel.NONE);

		Set<String> allowedClientTypes = new HashSet<>(Arrays.asList(WINAPP_CLIENT_IDS));
		Set<String> allowedRecorderTypes = Collections.singleton(WINAPP_RECORDER_TYPE);

		final RecorderClientWizardConfigurer configurer =
				new RecorderClientWizardConfigurer(allowedClientTypes, allowedRecorderTypes);

		wizard.setRestriction(configurer);

		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.create();
		Point defaultSize = dialog.getShell().getSize();
		// Enlarges the dialog to at least 500 by 500 pixels while keeping any larger default, so
		// 420x610 becomes 500x610.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		
		// Blocks until the wizard dialog is closed.
		final int returnCode = dialog.open();
		if (returnCode == Dialog.OK) {

			// Get configured recording session
			final IRecordingSession recordingSession = wizard.getRecordingSession();
			if (recordingSession == null) {
				return null;
			}

			// Disable splittest by default
			List<IRecorder> recorders = recordingSession.getRecorders();
			// Only the first annotation recorder found is configured; it gets the split-test
			// disable flag set to true.
			for (IRecorder rec : recorders) {
				if ("com.ibm.rational.test.lt.recorder.core.annotationRecorder".equals(rec.getType())) { //$NON-NLS-1$
					rec.getRecorderConfiguration().setBoolean("com.ibm.rational.test.lt.recorder.core.splitTest.disable", true); //$NON-NLS-1$
					break;
				}
			}

			// Listen for session termination to trigger test gen at later stage.
			recordingSession.addListener(new IRecordingSessionListener() {

				// Swap recorder placeholder by recorded elements
				@Override
				public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
					// Every other state change is ignored.
					if (newState == RecordingSessionState.TERMINATED) {
						invokeTestGen(recordingSession, placeholder, window);
					}
				}

				@Override public void messageReceived(Object notifier, Message message) {}
				@Override public void clientAdded(IRecordingSession notifier, IClient client) {}
				@Override public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {}
			});

		} else {
			// Recorder placeholder is only needed as a wrapper for any recorded elements. Since no
			// elements were recorded (user canceled session recording/configuration), it must now
			// be deleted.
			((CBElementHost) placeholder.getParent()).getElements().remove(placeholder);
		}
		// The superclass's add result is returned both after a completed wizard and after a
		// cancel.
		return ret;
	}
	
	/**
	 * Recursively flattens generated elements: an ApplicationContext contributes only its steps,
	 * TestActions other than close, InWindowContainers, LTComments and CBTransactions are
	 * appended, and anything else is dropped. A context holding [open action, close action,
	 * comment] yields [open action, comment]. A null list makes this a no-op.
	 */
	private void insertElementToList(CBActionElement element, List<CBActionElement> list) {
		if (list == null) {
			return;
		}

		if (element instanceof ApplicationContext) {
			ApplicationContext container = (ApplicationContext) element;
			for (CBActionElement step : container.getSteps()) {
				insertElementToList(step, list);
			}
			return;
		}

		if (element instanceof TestAction && isNotCloseAction((TestAction) element)) {
			list.add(element);
		} else if (element instanceof InWindowContainer
				|| element instanceof LTComment
				|| element instanceof CBTransaction) {
			list.add(element);
		}
	}

	private boolean isNotCloseAction(TestAction element) {
		// A null action id counts as not a close action, because equals is called on the constant.
		return !(CLOSE_ACTION.equals(element.getActionId()));
	}

	private void invokeTestGen(
			IRecordingSession session,
			WebUIRecordedEvents placeholder,
			IWorkbenchWindow window) {

		// Declared outside the try so the finally block can select whatever was gathered, which
		// stays empty after a failure or early return.
		List<CBActionElement> toInsert = new ArrayList<CBActionElement>();
		
		try {
			final TestGenerationConfiguration config = computeTestGenerationConfiguration(session);
			final LTTest testToInsert = TestGenUI.runTestGeneration(config, session, window.getShell());
			// No test comes back when generation is cancelled; nothing is inserted then.
			if (testToInsert == null) {
				return;
			}
			List<CBActionElement> items = testToInsert.getElements();
			
			CBElementHost parent = (CBElementHost) placeholder.getParent();
			
			// Stays -1 when the placeholder has no parent; indexOf also gives -1 if the
			// placeholder is no longer among its parent's elements, and then nothing is inserted.
			int index = -1;
			if (parent != null) {
				index = parent.getElements().indexOf(placeholder);
			}
			
			if (index < 0) {
				return;
			}
					
			for (CBActionElement item : items) {
				insertElementToList(item, toInsert);
			}
			int indexOfContainer = -1;

			// Placement depends on the placeholder's parent. Under an ApplicationContext each
			// element goes at the placeholder's position and index advances, keeping order: with
			// the placeholder at 2, three elements land at 2, 3 and 4. Under an InWindowContainer,
			// generated window containers become siblings of that parent in its own parent, while
			// test steps go at the placeholder's position.
			for (CBActionElement elem : toInsert) {
				if (parent instanceof ApplicationContext) {
					parent.getElements().add(index++, elem);
				}
				if (parent instanceof InWindowContainer) {
					if (elem instanceof InWindowContainer) {
						InWindowContainer inWin = (InWindowContainer) parent;
						CBElementHost ancestor = (CBElementHost) inWin.getParent();
						if (indexOfContainer == -1) {
							// Computed once so successive containers keep their order: with the
							// parent at 3 in the ancestor, they land at 4, 5 and so on.
							indexOfContainer = ancestor.getElements().indexOf(parent) + 1;
						}
						ancestor.getElements().add(indexOfContainer++, elem);
					} else if (elem instanceof TestStep) {
						parent.getElements().add(index++, elem);
					}
				}
				
				// Marks each element modified in the editor, and for window containers also their
				// direct children, each call waiting on the UI thread.
				testElementAdded(elem);

				if (elem instanceof InWindowContainer) {
					InWindowContainer inWin = (InWindowContainer) elem;
					for (CBActionElement step : inWin.getElements()) {
						testElementAdded(step);
					}
				}
			}			
		} catch (Exception e) {
			// A failure during generation is printed and reported to the user. The placeholder is
			// still removed and the tree refreshed in finally.
			e.printStackTrace();
			// Captured into final locals so the anonymous Runnable can show them on the UI thread.
			final String errorText = e.toString();
			final IWorkbenchWindow errorWindow = window;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(errorWindow.getShell(), "Test generation failed", errorText); //$NON-NLS-1$
				}
			});
		} finally {
			// Recorder placeholder is only needed as a wrapper for recorded elements, which have
			// been generated and can now be deleted.
			if(placeholder != null) {
				// Avoids dereferencing a missing parent when the placeholder is no longer attached
				// to the model.
				if(placeholder.getParent()!=null) {
					((CBElementHost) placeholder.getParent()).getElements().remove(placeholder);
				}
			}

			// Refresh the tree and select the inserted elements
			final List<CBActionElement> selectElems = toInsert;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					TestEditor editor = getTestEditor();
					// The refresh and selection are skipped when no test editor is available.
					if(editor != null) {
						editor.getForm().getMainSection().getTreeView().refresh(true);
						StructuredSelection ssel = new StructuredSelection(selectElems);
						editor.getForm().getMainSection().getTreeView().setSelection(ssel, true);
					}
				}
			});
		}
	}

	/**
	 * Runs the modified-state update on the UI thread and waits for it to finish before returning.
	 */
	private void testElementAdded(CBActionElement elem) {
		final CBActionElement e = elem;
		final TestEditor editor = getTestEditor();	
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				ModelStateManager.setStatusModified(e, null, editor, false, false);
			}
		});
	}

	/**
	 * Builds an unused workspace path beside the test: base path plus "-add", then "(n)" counting
	 * from 1 while a file exists. If T-add.recsession and T-add(1).recsession both exist, the
	 * result is T-add(2).recsession. Only existence is checked; no file is created here.
	 */
	private IFile getRecordingFile(CBActionElement action) {
		final String recPath = getTestEditor().getEditorInput().getFile().getFullPath().removeFileExtension().toString();

		StringBuilder sb = new StringBuilder();

		sb.append(recPath);
		sb.append(REC_FILE_SUFFIX);
		
		IPath path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$

		IFile recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);

		int i = 1;
		if (recFile.exists()) {
			do {
				sb.setLength(0);
				sb.append(recPath);
				sb.append(REC_FILE_SUFFIX);
				sb.append("("); //$NON-NLS-1$
				sb.append(i++);
				sb.append(")"); //$NON-NLS-1$
				
				path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$
				recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				
			} while (recFile.exists());
		}

		return recFile;
	}

	/**
	 * Builds the generation settings from the session: the portable path of its persistence file
	 * and the noFileOutput flag. The generators are the winapp generator plus the configurator's
	 * auxiliaries, deduplicated by the set, with one TestGeneratorConfiguration each; then the
	 * converters those generators require are added. The declared exception reaches the catch
	 * block in invokeTestGen and is reported as a generation failure.
	 */
	private TestGenerationConfiguration computeTestGenerationConfiguration(IRecordingSession recordingSession)
			throws UnsatisfiablePropertyConstraintException {

		final TestGenerationConfiguration ret = new TestGenerationConfiguration();
		ret.setString("recsession", recordingSession.getPersistenceFile().getFullPath().toPortableString()); //$NON-NLS-1$
		ret.setBoolean("noFileOutput", true); //$NON-NLS-1$

		final ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(recordingSession);
		final Set<String> testGenIds = new HashSet<>();
		testGenIds.add(WINAPP_TESTGENERATOR_ID);
		testGenIds.addAll(configurator.getAuxiliaryTestGenerators());

		// Iteration order of the HashSet, and so the order of generator configurations, is not
		// defined.
		for (String tgId : testGenIds) {
			ret.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));
		}

		ret.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGenIds));

		return ret;
	}
}
