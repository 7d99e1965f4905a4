/*
 * Builds a new SAP test suite file from a location page, a JCo connection page and a JCo execution
 * page. performFinish reads the chosen path and the JCo elements, then runs doFinish in a forked,
 * non-cancelable operation. doFinish assembles the model: the optional connection, then a
 * one-iteration loop holding a delay and a transaction that wraps the optional execution. It then
 * correlates the data, saves the file and opens it in an editor on the UI thread. init stores the
 * selection that addPages later hands to the location page.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.wizards;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.ui.SapRecorderWizard;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class SapNewTestWizard extends Wizard implements INewWizard {

	private SapNewTestWizardConnectionPage connectionPage = null;
	private SapNewTestWizardExecutionPage executionPage = null;
	/**
	 * Used both by the location page to filter files and by doFinish to strip the extension from
	 * the chosen file name.
	 */
	static final String FILE_EXTENSION = "testsuite"; //$NON-NLS-1$
    private SapTSLocationWizardPage locationPage = null;
    private IStructuredSelection selection;
    
    /**
     * Static, so the banner image is looked up once, when the class is loaded.
     */
    private static ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(SapRecorderPlugin
			.getDefault().getBundle().getEntry("icons/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$
    
	private static class SapTSLocationWizardPage extends FileLocationSelectionWizardPage {
		protected String getHelpId() {
			return "com.ibm.rational.test.lt.recorder.sap.srtw0010"; //$NON-NLS-1$
		}

		public SapTSLocationWizardPage(IStructuredSelection selection) {
		    super(selection);
		        
		    // set some properties
	        setImageDescriptor(SapRecorderWizard.img);
	        setTitle(SapNewTestWizardMessages.SapNewTestWizardLocationPageTitle);
	        setDescription(SapNewTestWizardMessages.SapNewTestWizardLocationPageDescription);
	        // Lets the user pick an existing file as well as name a new one.
	        setAllowExistingResource(true);
	        setFileExtension(FILE_EXTENSION);
		}
	}    
    
	
	
	public SapNewTestWizard() {
		setWindowTitle(SapNewTestWizardMessages.SapNewTestWizardTitle);
		setNeedsProgressMonitor(true);
		setDefaultPageImageDescriptor(imageDescriptor);
	}
	
    @Override
	public void addPages() {
    	// Relies on init having stored the selection beforehand.
    	locationPage = new SapTSLocationWizardPage(selection);
    	locationPage.loadDialogSettings();
    	addPage(locationPage);

    	connectionPage = new SapNewTestWizardConnectionPage();
    	if(connectionPage != null) {
    		addPage(connectionPage);
    		connectionPage.setTitle(SapNewTestWizardMessages.SapNewTestWizardConnectionPageTitle);
    		connectionPage.setDescription(SapNewTestWizardMessages.SapNewTestWizardConnectionPageDescription);
    		
    	}
    	
    	executionPage = new SapNewTestWizardExecutionPage();
    	if(executionPage != null) {
    		addPage(executionPage);
    		 executionPage.setTitle(SapNewTestWizardMessages.SapNewTestWizardExecutionPageTitle);
    		    executionPage.setDescription(SapNewTestWizardMessages.SapNewTestWizardExecutionPageDescription);
    		
    	}

    	setHelpAvailable( true );
	}
    

	public boolean performFinish() {
		// For example "/proj/tests/a.testsuite".
		final String selectedFilePath = locationPage.getFile().getFullPath().toPortableString();
		
		String str = selectedFilePath;
		// Trace: "/proj/tests/a.testsuite" becomes "proj/tests/a.testsuite", which gives container
		// "proj/tests" and file "a.testsuite".
		if(str.startsWith("/")) str = str.substring(1); //$NON-NLS-1$
		final String containerName = str.substring(0,str.lastIndexOf("/")); //$NON-NLS-1$
		final String fileName = str.substring(str.lastIndexOf("/")+1);   //$NON-NLS-1$
		// Page values are read here, before forking, and passed as final locals to the runnable.
		final JcoConnection jcoConnection = connectionPage.getJcoConnection();
		final JcoExecution jcoExecution = executionPage.getJcoExecution();
		
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(containerName, fileName,jcoConnection,jcoExecution, monitor);
				} catch (CoreException e) {
					// IRunnableWithProgress can throw only InvocationTargetException, so the
					// CoreException is wrapped here and unwrapped below to show its message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork is true, so doFinish runs outside the UI thread, and cancelable is false.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open, so the user can correct the input and try
			// again.
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), SapNewTestWizardMessages.SapNewTestWizardError, realException.getMessage());
			return false;
		}
		return true;
	}
	
	private void doFinish(String containerName, final String fileName, final JcoConnection jcoConnection, final JcoExecution jcoExecution, IProgressMonitor monitor)
		throws CoreException {
		
	    // Trace: for "a.testsuite", lastIndexOf("testsuite") is 2, minus 1 for the dot, which
	    // gives "a".
	    final String simpleName = fileName.substring(0, fileName.lastIndexOf( FILE_EXTENSION )-1);
		
		// create the test file
		monitor.beginTask(NLS.bind(SapNewTestWizardMessages.SapNewTestWizardCreateFile, fileName ), 2);
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(new Path(containerName));
		// The parent must exist as a container. Otherwise the error message reaches the user
		// through performFinish.
		if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
			String msg = NLS.bind(SapNewTestWizardMessages.SapNewTestWizardContainerDoesntExist, containerName);
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.sap", IStatus.OK, msg, null); //$NON-NLS-1$
			throw new CoreException(status);
		}
		
		IContainer container = (IContainer) resource;
		final IFile file = container.getFile(new Path(fileName));
		try {
			LTTest model = SapFactory.createTestSuite(file
					.getFullPath().toString());
			model.setBehaviorName(simpleName);
			model.setName(simpleName);
			// Tree is reassigned to deeper element lists as the nesting grows: first the test,
			// then the loop, then the transaction.
			EList<CBActionElement> Tree = model.getElements();
			// Create the connection JCO
			if(jcoConnection!=null )Tree.add(jcoConnection);		
			// Create a loop
			CBLoop cbLoop = BehaviorFactory.eINSTANCE.createCBLoop();
			final CBLoopConditionIterative loopCond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			// A single iteration runs the delay and the transaction once.
			loopCond.setIterations(1);
			cbLoop.setLoopCondition( loopCond );
			cbLoop.setName(simpleName);
			Tree.add(cbLoop);
			// delay
			Tree = cbLoop.getElements();
			CBDelay cbDelay = BehaviorFactory.eINSTANCE.createCBDelay();
			cbDelay.setDelayTime(1000);
			Tree.add(cbDelay);
			// Create the Transaction
			CBTransaction ltTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
			ltTransaction.setName(simpleName);
			Tree.add(ltTransaction);
			if(jcoExecution!=null){
				Tree = ltTransaction.getElements();
				Tree.add(jcoExecution);
			}
			// correlate all the elements
			try {
				// A correlation failure is only printed, and the model is still saved.
				DataCorrelator.getInstance().correlateAll( model );
			} catch (Throwable t) {
				t.printStackTrace();
			}
			model.save();
		} catch (Exception e) {
			// Build and save failures are reported as a CoreException by performFinish, and the
			// file is not opened.
			e.printStackTrace();
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.sap", IStatus.OK, String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
		}
		monitor.worked(1);
		monitor.setTaskName(SapNewTestWizardMessages.SapNewTestWizardOpenFile);
		// doFinish runs off the UI thread, so the editor is opened through asyncExec. A
		// PartInitException there is ignored, and the saved file is left unopened.
		getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page =
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
					IDE.openEditor(page, file, true);
				} catch (PartInitException e) {
				}
			}
		});
		monitor.worked(1);
	}


	
	public String getRecorderData(String key) {
		return null;
	}

	public String getRecorderID() {
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	public void notifyRecorderChanged() {
	}

	public void registerListeners() {
	}

	public void runTestGen(Recorder recorder) {
	}

	public void saveSettings() {
	}
	
	public void init(IWorkbench workbench, IStructuredSelection select)
	{
		selection = select;	
		// The plugin's shared dialog settings become this wizard's settings, which are set before
		// addPages runs.
		IDialogSettings pluginSettings = SapRecorderPlugin.getDefault().getDialogSettings();	
		setDialogSettings(pluginSettings);	
	}
}
