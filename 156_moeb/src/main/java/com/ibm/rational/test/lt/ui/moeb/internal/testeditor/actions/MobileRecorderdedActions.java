/*
 * Adds recorded mobile steps to an open test. Adding a WebUIRecordedEvents placeholder opens a
 * recording-session wizard limited to the mobile client and recorder. A session listener calls
 * invokeTestGen when the session terminates. invokeTestGen builds the generation configuration,
 * generates a test, inserts its kept elements at the placeholder's position, marks them modified,
 * and then removes the placeholder and selects the new elements. The placeholder links these
 * steps, so it must be the first child passed to addChildren and must still be under its parent
 * when generation ends; tree, dialog and model-state updates go through Display.syncExec to run on
 * the UI thread.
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

public class MobileRecorderdedActions extends NewModelElementAction {

	/**
	 * Grammar id and editor configuration put on each created TestStep; only the two-argument
	 * constructor sets them.
	 */
	private String grammar_id;
	private UIEditorConfiguration cfg;
	/**
	 * Added to the test file's path, without its extension, to name the recording session file;
	 * see getRecordingFile.
	 */
	private static final String REC_FILE_SUFFIX = "-add"; //$NON-NLS-1$
	private static final String CLOSE_ACTION = "close"; //$NON-NLS-1$
	/**
	 * The wizard may only offer this client type and the recorder type below.
	 */
	private static final String[] BROWSER_CLIENT_IDS = { "com.ibm.rational.test.rtw.webgui.recorder.mobileapp" }; //$NON-NLS-1$
	private static final String MOBILE_RECORDER_TYPE ="com.ibm.rational.test.rtw.webgui.recorder.MobileRecorder"; //$NON-NLS-1$
	/**
	 * Always one of the test generators; the configurator may add auxiliary ones next to it.
	 */
	private static final String MOBILE_TESTGENERATOR_ID = "com.ibm.rational.test.rtw.webgui.testgen.mobileTestGenerator"; //$NON-NLS-1$
	
	/**
	 * The model type given to the framework is the class name of the configuration's test model.
	 */
	public MobileRecorderdedActions(String _grammar_id, UIEditorConfiguration _cfg) {
		super(_cfg.getTestModelClass().getName());
		this.grammar_id = _grammar_id;
		this.cfg = _cfg;
	}
	public MobileRecorderdedActions(String type){
		super(type);
	}

	/**
	 * Adding is allowed only when exactly one parent is selected; no parents or several parents
	 * refuse it.
	 */
	protected boolean areValidParents(List<CBActionElement> parents) {
	
		if (parents.size() == 1 ) 
			return true;
		return false;
		
	}

	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
	
		// The framework creates the element, and the cast means the configured model class must
		// produce TestStep instances.
		CBActionElement element = super.createNewModelObject(context);
		TestStep step = (TestStep)element;
		step.setGrammarID(grammar_id);
		step.setEditorConfigurationId(cfg.getUID());
        return element;

	}

	@Override
	protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children) {
		// A null or empty list adds nothing and opens no wizard.
		if (children == null || children.size() == 0)
			return null;
		// The placeholder goes into the model first to mark where generated elements will go, and
		// it is taken out again on cancel or after generation.
		AddChangeResult ret = super.addChildren(context, children);
		
		// Only the first child is used as the placeholder, and the cast needs it to be a
		// WebUIRecordedEvents.
		final WebUIRecordedEvents placeholder = (WebUIRecordedEvents) children.get(0);
		final IWorkbenchWindow window = getTestEditor().getSite().getWorkbenchWindow();
		final INewRecordingSessionWizard wizard = RecorderUi.createNewRecordingSessionWizard();
		wizard.init(window.getWorkbench(), getTestEditor().getSelection());
		// The session file is named after the test and is not encrypted; getRecordingFile chooses
		// a name that is not yet in the workspace.
		wizard.setRecordingSessionFile(getRecordingFile(children.get(0)), EncryptionLevel.NONE);
		final Set<String> allowedClientTypes = new HashSet<String>(Arrays.asList(BROWSER_CLIENT_IDS));
		final Set<String> allowedRecorderTypes = Collections.singleton(MOBILE_RECORDER_TYPE);
		final RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer(allowedClientTypes,allowedRecorderTypes);
		wizard.setRestriction(configurer);
		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.create();
		final Point defaultSize = dialog.getShell().getSize();
		// Each side of the dialog is raised to at least 500 pixels, and a larger default is kept;
		// for example, 400 by 600 becomes 500 by 600.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y)); 

		// If the dialog is cancelled, the placeholder is removed from its parent, but ret is still
		// returned.
		if (dialog.open() == Window.OK) {
		
			final IRecordingSession recordingSession = wizard.getRecordingSession();
			// An OK with no session returns null instead of ret, and on this path the placeholder
			// stays in the test.
			if (recordingSession == null) {
				return null;
			}

			final List<IRecorder> recorders = recordingSession.getRecorders();
			// If an annotation recorder is present, its split-test disable flag is set to true;
			// only the first match is changed.
			for (final IRecorder rec : recorders) {
				if ("com.ibm.rational.test.lt.recorder.core.annotationRecorder".equals(rec.getType())) { //$NON-NLS-1$
					rec.getRecorderConfiguration().setBoolean("com.ibm.rational.test.lt.recorder.core.splitTest.disable", true); //$NON-NLS-1$
					break;
				}
			}

			// Generation runs only when the session reaches TERMINATED; the other callbacks do
			// nothing.
			recordingSession.addListener(new IRecordingSessionListener() {

				public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
					if (newState == RecordingSessionState.TERMINATED) {
						invokeTestGen(recordingSession, placeholder, window);
					}
				}

				public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
					//do nothing
				}
				public void messageReceived(Object notifier, Message message) {
					//do nothing
				}				
				
				public void clientAdded(IRecordingSession notifier, IClient client) {
					//do nothing
				}

			});
		} else {
			((CBElementHost) placeholder.getParent()).getElements().remove(placeholder);
		}
		return ret;
		
		
	}
	//only add actions other than close, and containers (InWindowContainer, comments, transactions); application contexts are flattened
	private void insertElementToList(CBActionElement element, List<CBActionElement> list){
		if(list == null)
			return;
		// The ApplicationContext itself is dropped and its steps are walked recursively, so nested
		// contexts are flattened too; for example, a context holding a close action, a comment and
		// an inner context with one other action gives the comment, then that action.
		if(element instanceof ApplicationContext){
			ApplicationContext container = (ApplicationContext)element;
			for(CBActionElement step : container.getSteps()){
				insertElementToList(step,list);
			}
			return;
		}
		// Any element that matches neither branch is dropped.
		if(element instanceof TestAction && isNotCloseAction((TestAction)element)){
			list.add(element);
		} else {
			if(element instanceof InWindowContainer || element instanceof LTComment
					|| element instanceof CBTransaction){
				list.add(element);
			}
		}
	}
	
	private boolean isNotCloseAction(TestAction element) {
		// The action id is compared exactly with "close", so a null id counts as not close.
		if(CLOSE_ACTION.equals(element.getActionId()))
			return false;
		else
			return true;
	}
	
	/**
	 * toInsert gathers the kept elements so that a failure can take them out again and the finally
	 * block can select them.
	 */
	private void invokeTestGen(final IRecordingSession session, final WebUIRecordedEvents placeholder, final IWorkbenchWindow window)  {
	    final List<CBActionElement> toInsert = new ArrayList<CBActionElement>();
	    try {
            final TestGenerationConfiguration config = computeTestGenerationConfiguration(session);

            LTTest testToInsert = TestGenUI.runTestGeneration(config, session, window.getShell());
            // No test comes back when generation is cancelled; nothing is inserted then.
            if (testToInsert == null)
                return;

            List<CBActionElement> items = testToInsert.getElements();
            CBElementHost parent = (CBElementHost) placeholder.getParent();

            // index stays -1 if the placeholder has no parent or is no longer among its elements,
            // and then nothing is inserted.
            int index = -1;
            if (parent != null)
                index = parent.getElements().indexOf(placeholder);
            if (index >= 0) {
                for (CBActionElement item : items) {
                    insertElementToList(item,toInsert);
                }
				// Slot in the ancestor for generated containers, set once to the position just
				// after the parent container and then moved up by one per container.
				int indexOfContainer = -1;
                for (final CBActionElement elem : toInsert) {
					// Under an ApplicationContext, each kept element goes in at the placeholder's
					// position and the index moves up, so order is kept and the placeholder ends
					// up after them.
					if(parent instanceof ApplicationContext){
						parent.getElements().add(index++,elem);
					} 
					// Under an InWindowContainer, a generated container is not nested but placed
					// in the parent container's own parent just after it; with the parent at
					// position 2, two containers land at 3 and 4.
					if(parent instanceof InWindowContainer && elem instanceof InWindowContainer){
						InWindowContainer inWin = (InWindowContainer)parent;
						CBElementHost ancestor = (CBElementHost)inWin.getParent();
						if(indexOfContainer == -1) 
							indexOfContainer = ancestor.getElements().indexOf(parent)+1;
						ancestor.getElements().add(indexOfContainer++,elem);
					} else if(parent instanceof InWindowContainer && elem instanceof TestStep){
						parent.getElements().add(index++,elem);
					}
                    // Marks the element modified in the editor's model state on the UI thread.
                    testElementAdded(elem);
					if(elem instanceof InWindowContainer){
						InWindowContainer inWin = (InWindowContainer)elem;  //children come with the container; mark them as added too
						for (final CBActionElement step : inWin.getElements()) {
							testElementAdded(step);
						}
					}
                }
            }
        } catch (final Exception e) {
            // A failure is printed and reported, and elements inserted so far are taken out again.
            e.printStackTrace();
            // Only elements that already have a parent are removed, and the list is then cleared
            // so nothing is selected afterwards.
            for (final CBActionElement elem : toInsert) {
                if (elem.getParent() instanceof CBElementHost)
                    ((CBElementHost) elem.getParent()).getElements().remove(elem);
            }
            toInsert.clear();
            // syncExec blocks until the error dialog, which shows the exception text, has run on
            // the UI thread.
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.openError(window.getShell(), "Test generation failed", e.toString()); //$NON-NLS-1$
                }
            });
        } finally {
        	// Runs on every outcome, including the early return when generation gives no test, so
        	// the placeholder never stays behind once generation has run.
        	if(placeholder!=null && placeholder.getParent()!=null)
        		((CBElementHost) placeholder.getParent()).getElements().remove(placeholder);
			// Final copy for the runnable; after a failure the list is empty, so the selection is
			// cleared.
			final List<CBActionElement> selectElems = toInsert;        	
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    TestEditor editor = getTestEditor();
                    // If there is no editor, the refresh and selection are skipped.
                    if(editor != null){
                    	editor.getForm().getMainSection().getTreeView().refresh(true);
                    	StructuredSelection ssel = new StructuredSelection(selectElems);
                    	editor.getForm().getMainSection().getTreeView().setSelection(ssel,true);
                    }
                }
            });
        }
	}
	/**
	 * Marks one element modified in the editor's model state on the UI thread and waits until that
	 * is done.
	 */
	private void testElementAdded(final CBActionElement elem) {
		final TestEditor editor = getTestEditor();
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				ModelStateManager.setStatusModified(elem, null, editor, false, false);
			}
		});
	}
	private IFile getRecordingFile(final CBActionElement action) {
	
		// Starts from the workspace path of the edited test file with its extension removed; for
		// example, /P/tests/Login.test gives /P/tests/Login.
		final String recPath = getTestEditor().getEditorInput().getFile().getFullPath().removeFileExtension().toString();
		final StringBuilder sb = new StringBuilder();
		sb.append(recPath);
		sb.append(REC_FILE_SUFFIX);
		IPath path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$
		IFile recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		int i=1;
		// If Login-add.recsession already exists, the names Login-add(1).recsession,
		// Login-add(2).recsession and so on are tried until one is free; the file itself is not
		// created here.
		if (recFile.exists()) {
			do {
				sb.setLength(0);
				sb.append(recPath);
				sb.append(REC_FILE_SUFFIX);
				sb.append("("); //$NON-NLS-1$
				sb.append(i++);
				sb.append(")");
				path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$
				recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			} while (recFile.exists());	
		}
		return recFile;
	}
	
	private TestGenerationConfiguration computeTestGenerationConfiguration(IRecordingSession recordingSession)	throws UnsatisfiablePropertyConstraintException {
	
		final TestGenerationConfiguration ret = new TestGenerationConfiguration();
		// The generator reads the recording from the session's persistence file, given as a
		// portable workspace path; invokeTestGen uses the generated test directly.
		ret.setString("recsession", recordingSession.getPersistenceFile().getFullPath().toPortableString()); //$NON-NLS-1$
		ret.setBoolean("noFileOutput", true);																//$NON-NLS-1$
		final ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(recordingSession);
		
		// A set keeps the mobile generator from being added twice if the configurator also lists
		// it as auxiliary.
		final Set<String> testGenIds = new HashSet<String>();
		testGenIds.add(MOBILE_TESTGENERATOR_ID);
		testGenIds.addAll(configurator.getAuxiliaryTestGenerators());
		for (final String tgId : testGenIds) {
			ret.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));
		}
		// The converters are those the configurator needs for the chosen generators, so this step
		// must come after the generator set is complete.
		ret.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGenIds));
				
		return ret;
	}
	
}
