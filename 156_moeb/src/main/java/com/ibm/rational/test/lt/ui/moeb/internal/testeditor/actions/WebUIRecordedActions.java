/*
 * Lets a user record browser actions into an open test. addChildren first inserts a placeholder
 * step. It then opens a recording-session wizard limited to browser clients and the Web UI
 * recorder. A session listener calls invokeTestGen once the recording reaches TERMINATED.
 * invokeTestGen generates a test from the session, flattens its elements and splices them in where
 * the placeholder stands, marking each one as modified. Its finally block removes the placeholder,
 * refreshes the editor tree and selects the inserted elements. The recording file is named after
 * the edited test's path. The generation configuration targets the Web UI generator plus any
 * auxiliary generators the configurator reports.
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

public class WebUIRecordedActions extends NewModelElementAction {

	/**
	 * Set only by the two-argument constructor; createNewModelObject copies both onto every step
	 * it creates.
	 */
	private String grammar_id;
	private UIEditorConfiguration cfg;	
	private static final String REC_FILE_SUFFIX = "-add"; //$NON-NLS-1$
	private static final String CLOSE_ACTION ="close"; //$NON-NLS-1$
	/**
	 * The allowed client set handed to RecorderClientWizardConfigurer, so the wizard offers only
	 * these client types.
	 */
	private static final String[] BROWSER_CLIENT_IDS = {
		"com.ibm.rational.test.lt.recorder.http.common.ui.chrome",  //$NON-NLS-1$
		"com.ibm.rational.test.lt.recorder.http.common.ui.firefox", //$NON-NLS-1$
		"com.ibm.rational.test.lt.recorder.http.common.ui.ie",      //$NON-NLS-1$
		"com.ibm.rational.test.lt.recorder.http.common.ui.safari",   //$NON-NLS-1$
		"com.ibm.rational.test.lt.recorder.http.common.ui.edge",   //$NON-NLS-1$
		"com.ibm.rational.test.rtw.webgui.recorder.browserInstance", //$NON-NLS-1$
		"com.ibm.rational.test.rtw.webgui.recorder.applicationDesign", //$NON-NLS-1$
		"com.ibm.rational.test.rtw.webgui.recorder.ui.edge" }; //$NON-NLS-1$
	private static final String WEBUI_RECORDER_TYPE = "com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"; //$NON-NLS-1$
	private static final String WEBUI_TESTGENERATOR_ID = "com.ibm.rational.test.rtw.webgui.testgen.webGuiTestGenerator"; //$NON-NLS-1$


	/**
	 * The element type given to the superclass is the fully qualified name of the configuration's
	 * test model class.
	 */
	public WebUIRecordedActions(String grammarID, UIEditorConfiguration cfg) {
		
		super(cfg.getTestModelClass().getName());
		this.grammar_id=grammarID;
		this.cfg=cfg;
	}

	
	public WebUIRecordedActions(String type) {
		super(type);
	}

	/**
	 * Exactly one parent is accepted; an empty list or a multi-selection returns false.
	 */
	protected boolean areValidParents(List<CBActionElement> parents) {
		if (parents.size() == 1)
			return true;
		return false;
	}

	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement element = super.createNewModelObject(context);
		// The cast expects the superclass to have created a TestStep; any other type throws
		// ClassCastException here.
		TestStep step = (TestStep) element;
		step.setGrammarID(grammar_id);
		step.setEditorConfigurationId(cfg.getUID());
		return element;
	}

	/**
	 * Null or empty children return null before anything is added. Otherwise super adds the
	 * children first, so the placeholder is already in the model while the wizard is open.
	 * Generation happens later, from the session listener and not from this call.
	 */
	@Override
	protected AddChangeResult 	addChildren(IAddChangeContext context,List<CBActionElement> children){
		final IRecordingSession  recordingSession ;
		if (children==null || children.size()==0) return null ;
		AddChangeResult ret = super.addChildren(context, children);
		final WebUIRecordedEvents placeholder=(WebUIRecordedEvents) children.get(0);
		final IWorkbenchWindow window = this.getTestEditor().getSite().getWorkbenchWindow();	
		INewRecordingSessionWizard wizard = RecorderUi.createNewRecordingSessionWizard();		
		wizard.init(window.getWorkbench(), this.getTestEditor().getSelection());			
		// The session file sits beside the edited test and is stored unencrypted.
		wizard.setRecordingSessionFile(getRecordingFile(children.get(0)), EncryptionLevel.NONE) ;			
		Set<String> allowedClientTypes = new HashSet<String>(Arrays.asList(BROWSER_CLIENT_IDS));
		Set<String> allowedRecorderTypes = Collections.singleton(WEBUI_RECORDER_TYPE);
		RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer(allowedClientTypes, allowedRecorderTypes);
		wizard.setRestriction(configurer);
		WizardDialog dialog =  new WizardDialog(window.getShell(), wizard);
		dialog.create();
		// Each dimension is raised to at least 500 pixels; a default of 420x600 becomes 500x600.
		Point defaultSize= dialog.getShell().getSize();
		// increase minimum size of the dialog
	    dialog.getShell().setSize (Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));	    	    
		if (dialog.open()==Window.OK)
		{	
			recordingSession = wizard.getRecordingSession(); 
			if (recordingSession==null){
				return null;
            }			
            //When the recording is stopped, run testgen
			List<IRecorder> recorders = recordingSession.getRecorders();
			// Only the first recorder of the annotation type gets split-test disabled; the loop
			// stops after it.
			for(IRecorder rec: recorders){
				if("com.ibm.rational.test.lt.recorder.core.annotationRecorder".equals(rec.getType())){ //$NON-NLS-1$
					rec.getRecorderConfiguration().setBoolean("com.ibm.rational.test.lt.recorder.core.splitTest.disable", true); //$NON-NLS-1$
					break;
				}
			}
			recordingSession.addListener(new IRecordingSessionListener(){
			public void clientAdded(IRecordingSession notifier, IClient client) {
			}
			public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
			}
			public void messageReceived(Object notifier, Message message) {
			}
			// Only the transition to TERMINATED triggers generation; every other state change is
			// ignored.
			public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
				if (newState==RecordingSessionState.TERMINATED) 
                	invokeTestGen(recordingSession,placeholder,window);				
			}});		    		
		}else{					// User canceled : remove the placeholder 
			((CBElementHost)placeholder.getParent()).getElements().remove(placeholder);
			return ret;
		}	
		return ret;
	}



	/**
	 * Flattens generated elements into elems. An ApplicationContext is not added itself; its steps
	 * are recursed into instead. A TestAction is added unless its action id is "close".
	 * InWindowContainer, LTComment and CBTransaction elements are added as they are, and any other
	 * type is dropped. A null list makes this a no-op.
	 */
	private void insertElementToList(CBActionElement ele,List<CBActionElement> elems){
		if (elems==null) return;
		if(ele instanceof ApplicationContext){
    		for (CBActionElement myele : ((ApplicationContext)ele).getSteps()){
    			insertElementToList(myele,elems);
    		}
    		return;
    	}
    	if(ele instanceof TestAction){
    		if(isNotCloseAction((TestAction)ele)) elems.add(ele);    	
    	}else if(ele instanceof InWindowContainer || ele instanceof LTComment || ele instanceof CBTransaction) {    
    		elems.add(ele);
    	}
	}

   private boolean isNotCloseAction(TestAction ele){
	   return !CLOSE_ACTION.equals(ele.getActionId());
	}


	/**
	 * Runs on the thread that reports the state change, so every editor update goes through
	 * Display.syncExec. It returns early when generation yields no test or the placeholder is no
	 * longer in a parent. The finally block still runs in those cases.
	 */
	private void invokeTestGen(IRecordingSession recordingSession,final WebUIRecordedEvents placeholder,final IWorkbenchWindow window){
		
		List<CBActionElement> telems = new ArrayList<CBActionElement>();
	   //Define the testgen we need to run...
		try {
			final TestGenerationConfiguration testgenConfiguration = computeTestGenerationConfiguration(recordingSession);
			//run testgen
			LTTest testToInsert = TestGenUI.runTestGeneration(testgenConfiguration, recordingSession, window.getShell());
			// No test comes back when generation is cancelled; nothing is inserted then.
			if (testToInsert==null)
				return;
			List<CBActionElement> allElements=testToInsert.getElements();		

			CBElementHost parent=(CBElementHost) placeholder.getParent();
			// Stays -1 when the placeholder has no parent or has already left it, which stops any
			// insertion.
			int index=-1;
			
			if (parent!=null)
				index=parent.getElements().indexOf(placeholder);
			
			if (index<0) 
				return ;
						
			for (CBActionElement ele : allElements){
				insertElementToList(ele,telems);				
			}
			// Computed once, on the first generated container, as one past the parent container's
			// position in its ancestor. It then advances so later containers keep their generated
			// order.
			int indexOfContainer=-1;
			
			// Under an ApplicationContext, each element goes in at the placeholder's index,
			// pushing the placeholder down. For a placeholder at index 2 with three elements, they
			// land at 2, 3 and 4, and the placeholder moves to 5. Under an InWindowContainer,
			// generated containers become siblings of that container, and test steps go in at the
			// placeholder's index. Any other element is not inserted but is still marked as added.
			for (CBActionElement elem : telems){
				if(parent instanceof ApplicationContext)
					parent.getElements().add(index++,elem);
				else if(parent instanceof InWindowContainer && elem instanceof InWindowContainer){
					InWindowContainer inWin=(InWindowContainer)parent;
					CBElementHost ancestor=(CBElementHost)inWin.getParent();
					if(indexOfContainer==-1){
						indexOfContainer = ancestor.getElements().indexOf(parent)+1;
					}
					ancestor.getElements().add(indexOfContainer++, elem);
					
				}else if(parent instanceof InWindowContainer && elem instanceof TestStep){
					parent.getElements().add(index++,elem);
				}
				testElementAdded(elem);
				// Children of an added container are marked too, though only one level deep.
				if(elem instanceof InWindowContainer){
					InWindowContainer inWin=(InWindowContainer)elem;
					for(CBActionElement step : inWin.getElements()){
						testElementAdded(step);
					}
				}
				
			}
			
		} catch(final Exception exception){
			// The error dialog must open on the UI thread, hence syncExec.
			exception.printStackTrace();
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(window.getShell(), "Test Generation", exception.toString()); //$NON-NLS-1$
				}
			});
		} finally {
			// Runs after success, failure or an early return, so the placeholder never stays in
			// the test once generation has been attempted. The selection then shows whatever
			// telems holds, which is empty if the code returned before flattening.
			if ( placeholder!=null && placeholder.getParent()!=null ){
				((CBElementHost)placeholder.getParent()).getElements().remove(placeholder);
			}
			
			final List<CBActionElement> selectElems=telems;
			Display.getDefault().syncExec(new Runnable() {
			 @Override
			public void run() {
	            final TestEditor editor = WebUIRecordedActions.this.getTestEditor();
	            if (editor!=null) {	
	            	editor.getForm().getMainSection().getTreeView().refresh(true);
	            	StructuredSelection ssel = new StructuredSelection(selectElems); 
	        		editor.getForm().getMainSection().getTreeView().setSelection(ssel, true);
	           }
			 }
		   });  	
		}
	}

	/**
	 * Marks the element as modified in the editor, synchronously on the UI thread.
	 */
	private void testElementAdded(CBActionElement elem){
		final TestEditor editor=getTestEditor();
		final CBActionElement element=elem;
		   Display.getDefault().syncExec(new Runnable() { 
			   @Override
				public void run() {
						ModelStateManager.setStatusModified(element, null, editor, false, false);
				   }
				});  	
	}
	/**
	 * Builds "<test path without extension>-add.recsession". While that file exists, it tries
	 * "-add(1)", "-add(2)" and so on. For /P/t.testsuite, it tries /P/t-add.recsession first, then
	 * /P/t-add(1).recsession.
	 */
	private IFile getRecordingFile(CBActionElement action) {
		IPath path;
		String recPath =  this.getTestEditor().getEditorInput().getFile().getFullPath().removeFileExtension().toString();		
		StringBuilder sb = new StringBuilder();		
		sb.append(recPath);
		sb.append(REC_FILE_SUFFIX);						
		path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$
		IFile recFile =  ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		int i = 1;

		// If the file already exists, a unique name is found for the new file
		if (recFile.exists()) {
			do {								
				sb.setLength(0); // empty sb
				sb.append(recPath);
				sb.append(REC_FILE_SUFFIX);
				sb.append("("); //$NON-NLS-1$
				sb.append (i++);
				sb.append(")"); //$NON-NLS-1$
				path = new Path(sb.toString()).addFileExtension("recsession"); //$NON-NLS-1$
				recFile =  ResourcesPlugin.getWorkspace().getRoot().getFile(path);

			} while (recFile.exists());
		}
		return recFile;
	}
	/**
	 * Points generation at the session's persistence file and sets noFileOutput. The Set removes
	 * duplicates, so the Web UI generator appears once even if the auxiliary list also names it.
	 * The packet converters required by all chosen generators are then added.
	 */
	private TestGenerationConfiguration computeTestGenerationConfiguration(IRecordingSession recordingSession) throws UnsatisfiablePropertyConstraintException {
		TestGenerationConfiguration ret = new TestGenerationConfiguration();
		ret.setString("recsession", recordingSession.getPersistenceFile().getFullPath().toPortableString()); //$NON-NLS-1$
		ret.setBoolean("noFileOutput", true); //$NON-NLS-1$
		ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(recordingSession);
		Set<String> testGenIds = new HashSet<String>();
		testGenIds.add(WEBUI_TESTGENERATOR_ID);
		testGenIds.addAll(configurator.getAuxiliaryTestGenerators());
		for (String tgId : testGenIds) {
			ret.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));
		}
		ret.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGenIds));
		return ret;
	}	
}
