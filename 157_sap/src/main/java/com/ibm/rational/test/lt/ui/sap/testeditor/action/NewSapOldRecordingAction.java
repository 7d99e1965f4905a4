/*
 * Inserts a newly recorded SAP session into an existing test in place of a placeholder. doCreate
 * adds a SapNewRecording placeholder to the chosen container, then runs this object as the long
 * task of a progress dialog. run generates code for the current test and starts the recorder to
 * replay from that generated class. It then waits on SapRecorderCst mutexes for recording to start
 * and stop, runs the test generator, and swaps the placeholder for start and end comments around
 * the generated transactions. The dialog's stop and cancel buttons reach the worker thread through
 * the same mutexes and the isCancelled flag.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.sap.LoggerUtil;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.SapOptions;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapNewRecording;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.recorder.sap.ui.SapRecorderClientHelperAdapter;
import com.ibm.rational.test.lt.recorder.sap.ui.SapRecorderPageProvider;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
import com.ibm.rational.test.lt.recorder.sap.utils.SapRecorderMessageProvider;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.actions.AnnotationCache;
import com.ibm.rational.test.lt.ui.sap.actions.StandaloneGenerator;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.core.testgen.TestGenerator;
import org.eclipse.hyades.test.core.testgen.TestGeneratorFactory;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class NewSapOldRecordingAction extends NewModelElementAction implements IRunnableWithProgress {

	public static final ImageDescriptor img = Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/elcl16/insertNewRecording_menu.gif");//$NON-NLS-1$

	/**
	 * These three are set by doCreate on the UI thread and read by run on the dialog's worker
	 * thread, so run must only follow doCreate.
	 */
	private LoadTestEditor testEditor = null;
	private CBElementHost newRecordingContainer = null;
	private SapNewRecording newRecordingElement = null;
	/**
	 * Transactions that run moves into the test; doCreate marks each as new and returns the last
	 * one.
	 */
	private List<LTTransaction> newElements = new ArrayList<LTTransaction>();
	protected MyProgressMonitorDialog dialog = null;

	/**
	 * Set by run once the page provider has built the recorder; the stop button and cancelPressed
	 * call stopRecorder only when it is non-null.
	 */
	protected Recorder recorder = null;

	public NewSapOldRecordingAction() {
		// The framework is told which model element class this action creates.
		super(SapNewRecording.class.getName());
	}

	@Override
	public CBActionElement doCreate(CBActionElement container) {
		// The cast requires the hosting editor to be a LoadTestEditor.
		testEditor = (LoadTestEditor) getTestEditor();
		LTTest ltTest = testEditor.getLtTest();
		if( ltTest != null && ltTest.getTest() != null) {
			newRecordingElement = new SapNewRecording();
			newRecordingContainer = (CBElementHost) container;
			try {
				// The placeholder goes at the framework's insertion point; if that index is
				// rejected with a runtime exception, it is appended at the end instead.
				newRecordingContainer.getElements().add(getInsertPoint(), newRecordingElement);
			} catch (RuntimeException e) {
				newRecordingContainer.getElements().add(newRecordingElement);
			}
			// Cleared so that transactions from an earlier use of this action are not marked or
			// returned again.
			newElements.clear();
			try {
				dialog = new MyProgressMonitorDialog();
				// run(true, true, this) forks run onto a non-UI thread with cancel enabled, and
				// this call blocks until run returns.
				dialog.run(true, true, this);
				if( dialog.isCancelled )
					return null;
			}
			catch(Exception e) {
				// A dialog failure is only logged; the loop below still marks whatever run had
				// collected.
				LoggerUtil.log( SapUiPlugin.getDefault(), "RPSC0010E_RECORD_EXCEPTION", e);
			}
			LTTransaction element = null;
			// Each inserted transaction is flagged as new in the editor; element ends on the last
			// one, or stays null if nothing was recorded.
			for( LTTransaction item : newElements ) {
				element = item;
				ModelStateManager.setStatusNew(element, testEditor);
			}
			return element;
		}
		return null;
	}

	//check action validity
	@Override
	protected boolean isValidParent(Object parent) {
		// The action is offered only for a SAP LTTest that directly contains a SapConnection and
		// no JcoConnection.
		CBTest test = getTestEditor().getTest();
		//test must be an LTTest & contains a SAP stuff
		if( test instanceof LTTest && SapModelElementUtils.isSapTestSuite((LTTest) test) ) {
			boolean sapConnectionFound = false;
			// Only direct contents are scanned, and any JcoConnection rejects the parent at once,
			// even after a SapConnection was seen.
			for( Iterator iterator = test.eContents().iterator(); iterator.hasNext(); ) {
				EObject object = (EObject) iterator.next();
				if(		object instanceof JcoConnection )
					return false;
				if( object instanceof SapConnection )
					sapConnectionFound = true;
			}
			// With a SAP connection, the parent must be the test itself, or a valid container that
			// has no SapScreen above it.
			if( sapConnectionFound ) {
				if( parent instanceof LTTest )
					return true;
				if( SapModelElementUtils.isValidRptContainer(parent) )
					if( SapModelElementUtils.getParentOfType(SapScreen.class, (CBActionElement) parent) == null )
						return true;
			}
		}
		return false;
	}

	@Override
	public String getText() {
		return  TestEditorActionMessages.NewSapRecordingAction_Name;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return img;
	}

	/**
	 * Executed on the progress dialog's worker thread; it returns at once if doCreate did not set
	 * up the placeholder or the test has no behavior test.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		if( newRecordingContainer == null || newRecordingElement == null )
			return;

		LTTest ltTest = testEditor.getLtTest();
		if( ltTest == null || ltTest.getTest() == null)
			return;

		//Enable recorder enhanced mode
		SapRecorderCst.recorderEnhancedMode = true;

		SapOptions options = null;
		// -1 means no SapOptions was found, so the finally block restores nothing.
		int oldShowHideOpt = -1;
		//Search for the 'iconify' value
		for( Object opt : ltTest.getOptions() ) {
			if( opt instanceof SapOptions ) {
				options = (SapOptions) opt;
				oldShowHideOpt = options.getOptionIconify();
				// Iconify is set to 0 while recording; the first SapOptions found keeps its old
				// value in oldShowHideOpt for the finally block.
				options.setOptionIconify(0);
				break;
			}
		}
		try{
			//Step 1: Generate current script
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc1, 5);
			//get code gen count & generate current code
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task1);
			monitor.worked(1);

			// A null status is turned into an exception so the catch below logs it and recording
			// is never started.
			StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(ltTest.getTest(), true);
			if( status == null )
				throw new Exception();
			//ok
			monitor.worked(1);
			if( dialog.isCancelled )
				return;

			boolean hasDatapools = false;
			monitor.worked(1);
			if( dialog.isCancelled )
				return;

			//Step 2: configure the recorder
			String configParam = "recordFromPlaybackClass,"+status.getClassName(); //$NON-NLS-1$

			if( hasDatapools ) {
				//add directory
				configParam += ";recordFromPlaybackDir,"+status.getOutputDir(); //$NON-NLS-1$
			}
			// The whole project is refreshed so the files just generated are known to the
			// workspace.
			status.getOutputFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			//start recording
			IPath path = status.getOutputFile().getFullPath();
			// Both paths reuse the generated file's path with a new extension, e.g.
			// /P/src/Test.java gives /P/src/Test.recmodel and /P/src/Test.testsuite.
			IPath recordingFile = path.removeFileExtension().addFileExtension("recmodel");//$NON-NLS-1$
			IPath generatorFile = path.removeFileExtension().addFileExtension("testsuite");//$NON-NLS-1$
			SapRecorderPageProvider provider = new SapRecorderPageProvider();
			provider.setRecorder(null);

			provider.setPlayback(true);
			provider.putInMap(
					"keyWizardPath", //$NON-NLS-1$
					recordingFile.toString());
			provider.putInMap(
					"keyTestgenPath", //$NON-NLS-1$
					generatorFile.toString());
			provider.putInMap(
					"keyConfigParams", //$NON-NLS-1$
					configParam);
			provider.doFinish();	//this instantiate the SapRecorder

			//retrieve recorder instance
			recorder = provider.getRecorder();
			// The helper adapter is given the same provider and recorder; the cast requires the
			// SAP adapter for this recorder ID.
			IRecorderClientHelper helper = RecorderFactory.getInstance().getRecorderClientHelper(provider.getRecorderID(), true);
			((SapRecorderClientHelperAdapter) helper).setWizardProvider(provider);
			((SapRecorderClientHelperAdapter) helper).setRecorder(recorder);

			IProgressMonitor recProgress = new NullProgressMonitor();
			// The output directory is published through shared SapRecorderCst state for the length
			// of the recording and cleared after the stop wait.
			SapRecorderCst.extraClasspathEntries = status.getOutputDir();
			recorder.Record(recProgress);

			// The worker blocks until the start mutex is notified, either from outside this class
			// or by cancelPressed.
			synchronized(SapRecorderCst.insertNewRecordingStartMutex) {
				//wait for an event
				SapRecorderCst.insertNewRecordingStartMutex.wait();
			}

			//enable button
			try{
				Thread.sleep(2000);	//give some time before allow to stop
			}catch(Exception e) {
			}
			// Widgets may only be touched on the display thread, so enabling the stop button and
			// activating the dialog is queued there; runtime errors such as a disposed shell are
			// swallowed.
			dialog.getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try{
						dialog.enableButton(true);
						dialog.getShell().forceActive();
					}
					catch(RuntimeException e){
						//nothing
					}
				}
			});

			//Step2bis: wait for recording stop
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc2, 1);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task3);
			monitor.worked(1);

			// The worker blocks again until the stop mutex is notified, including by
			// cancelPressed.
			synchronized(SapRecorderCst.insertNewRecordingStopMutex) {
				//try to wait stop request
				SapRecorderCst.insertNewRecordingStopMutex.wait();
			}
			SapRecorderCst.extraClasspathEntries = null;

			// cancelPressed sets isCancelled before it notifies, so this check sees a cancel that
			// woke the wait.
			if( dialog.isCancelled )
				return;

			//Step #3: run code generator
			monitor.beginTask(TestEditorActionMessages.NewSapRecordingAction_Desc3, 3);
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task4);
			monitor.worked(1);

			//retrieve current generator id
			String generatorID = recorder.getScriptgenID();

			//refresh the output folder
			status.getOutputFile().getParent().refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());

			//wait for record message procession
			synchronized(SapRecorderMessageProvider.recMutex) {
				// The Boolean object serves as the lock; if it is still false the worker waits at
				// most 5 * 60 * 1000 = 300000 ms, five minutes.
				if( SapRecorderMessageProvider.recMutex == false )
					SapRecorderMessageProvider.recMutex.wait(5 * 60 * 1000);
			}

			final IFile recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(recordingFile);
			IConfigurationElement element = TestGeneratorFactory.getInstance().getGeneratorConfigElement(generatorID);
			// The generator class is instantiated from the extension registered for the recorder's
			// generator ID.
			final TestGenerator generator = (TestGenerator) element.createExecutableExtension("class"); //$NON-NLS-1$
			generator.initialize(recFile, generatorFile.toString());

			//run the test generation
			WorkspaceModifyOperation wmo = new WorkspaceModifyOperation() {
				// start and stop bracket the generation so the generated elements are collected by
				// NewSapRecordingMode; generation errors are passed on after stop runs.
				protected void execute(IProgressMonitor pm) throws CoreException, InvocationTargetException, InterruptedException {
					try {
						NewSapRecordingMode.start();
						generator.runTestGen(pm);
					}
					catch(Exception e) {
						throw new InvocationTargetException(e);
					}
					finally {
						NewSapRecordingMode.stop();
					}
				}
			};
			// An InvocationTargetException from the generator leaves run through the outer catch,
			// skipping insertion.
			wmo.run(new NullProgressMonitor());
			try {
				// The intermediate recording file is deleted once generation is done; runtime
				// errors from the delete are ignored.
				recFile.delete(true, new NullProgressMonitor());
			}
			catch(RuntimeException e) {
				//nothing
			}
			//ok
			monitor.worked(1);

			if( dialog.isCancelled )
				return;

			//Step #4: insert the new code in place of the placeholder
			monitor.subTask(TestEditorActionMessages.NewSapRecordingAction_Task5);

			// The index is taken before removal so the start tag lands exactly where the
			// placeholder was.
			int idx = newRecordingContainer.getElements().indexOf(newRecordingElement);
			newRecordingContainer.getElements().remove(newRecordingElement);
			//insert a start point
			LTComment startTag = CommonFactory.eINSTANCE.createLTComment();
			startTag.setCommentText(TestEditorActionMessages.NewSapRecordingAction_StartTag);
			// idx++ advances after each insert so the transactions and end tag follow in order.
			newRecordingContainer.getElements().add(idx++,startTag);
			//newRecording part
			List lst = NewSapRecordingMode.getElements();
			final int size = lst.size();
			for( int i=0 ; i<size ; i++ ) {
				// Index 0 is read on every pass, a fixed size times, so the loop relies on each
				// add to the container taking the item out of lst.
				Object obj = lst.get(0);
				if( obj instanceof LTTransaction ) {
					LTTransaction item = (LTTransaction) obj;
					// Annotations are captured before the transaction is re-parented and
					// re-established after it is placed in the container.
					AnnotationCache annotationCache = new AnnotationCache(item);
					newRecordingContainer.getElements().add(idx++,item);
					newElements.add(item);
					annotationCache.reestablishAnnotations();
				}
			}
			//add end point
			LTComment endTag = CommonFactory.eINSTANCE.createLTComment();
			endTag.setCommentText(TestEditorActionMessages.NewSapRecordingAction_EndTag);
			newRecordingContainer.getElements().add(idx++,endTag);

			//Step #5: finally clean up
			NewSapRecordingMode.reset();
			//ok
			monitor.worked(1);
		}
		catch(Exception e) {
			// Any failure in the steps is logged; the finally block still turns off enhanced mode
			// and restores iconify.
			LoggerUtil.log( SapUiPlugin.getDefault(), "RPSC0010E_RECORD_EXCEPTION", e);
		}
		finally {
			//disable recorder enhanced mode
			SapRecorderCst.recorderEnhancedMode = false;
			//restore the 'iconify' value
			if (oldShowHideOpt != -1 && options != null) {
				// Only a value actually read from SapOptions is written back.
				options.setOptionIconify(oldShowHideOpt);
			}
		}
	}

	//My progress monitor
	private class MyProgressMonitorDialog extends ProgressMonitorDialog {
		private Button stopBtn = null;
		public boolean isCancelled = false;

		public MyProgressMonitorDialog() {
			// A new Shell is created as parent; close disposes it so it does not outlive the
			// dialog.
			super(new Shell());
		}

		@Override
		public boolean close() {
			// The parent shell is fetched before super.close, and disposed only if the close
			// succeeded.
			Shell parentShell = getParentShell();
			boolean closed = super.close();
			if( closed && parentShell != null && !parentShell.isDisposed() )
				parentShell.dispose();
			return closed;
		}

		//create a button in order to allow stop recording
		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			//rename the window
			getShell().setText(TestEditorActionMessages.NewSapRecordingAction_Name);
			//add a recording button in order to stop it
			stopBtn = createButton(parent, 7, TestEditorActionMessages.NewSapRecordingAction_StopBtn, false);
			// The arrow cursor is created once and reused when the buttons are built again.
			if( arrowCursor == null )
				arrowCursor = new Cursor(stopBtn.getDisplay(),SWT.CURSOR_ARROW);
			stopBtn.setCursor(arrowCursor);
			// Starts disabled; run enables it on the UI thread two seconds after recording has
			// started.
			enableButton(false);
			stopBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if(recorder != null) {
						recorder.stopRecorder();
					}
					// Disabled after a stop request so stopRecorder is not sent twice from this
					// button.
					enableButton(false);
				}
			});
			//call super behaviour
			super.createButtonsForButtonBar(parent);
		}

		//enable the stop button
		public void enableButton(boolean state) {
			// Called from run through asyncExec, so it runs on the display thread.
			stopBtn.setEnabled(state);
		}

		@Override
		protected void cancelPressed() {
			// Set before notifying so the worker, when it wakes, sees the cancel and returns.
			isCancelled = true;
			try{
				// Notifying both mutexes frees the worker whether it waits for start or for stop.
				synchronized(SapRecorderCst.insertNewRecordingStartMutex) {
					//if recording thread not yet started, force stopping
					SapRecorderCst.insertNewRecordingStartMutex.notifyAll();
				}
			}
			catch(RuntimeException e){
				//nothing
			}
			try{
				synchronized(SapRecorderCst.insertNewRecordingStopMutex) {
					//wake up the thread waiting for the recording stop
					SapRecorderCst.insertNewRecordingStopMutex.notifyAll();
				}
			}
			catch(RuntimeException e){
				//nothing
			}
			if(recorder != null) {
				recorder.stopRecorder();
			}
			// The default handling then cancels the dialog's progress monitor.
			super.cancelPressed();
		}
	}
	public static Object stopBtnMutex = new Object();
}
