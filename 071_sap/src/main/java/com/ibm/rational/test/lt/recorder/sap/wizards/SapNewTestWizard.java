/*
 * Builds a new SAP test suite file from three wizard pages: a workspace location, a JCO connection
 * and an optional initial JCO execution. performFinish splits the chosen path into container and
 * file name and reads both model elements from the pages. It then runs doFinish on a forked thread
 * under the wizard's progress monitor. doFinish assembles the suite as connection, then a
 * one-iteration loop holding a delay and a transaction that wraps the execution, correlates data
 * and saves. It then queues the editor opening back on the UI thread. Failures come back as a
 * CoreException wrapped in InvocationTargetException and are shown in an error dialog.
 */
package com.ibm.rational.test.lt.recorder.sap.wizards;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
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
import com.ibm.rational.test.lt.recorder.sap.ui.SapTSLocationWizardPage;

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
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

//Wizard to create a new Sap recording
public class SapNewTestWizard extends Wizard implements INewWizard, IGenericRecorderWizard {
    
    // The file location page
    private SapTSLocationWizardPage locationPage;

    // The Sap connection page
    private SapNewTestWizardConnectionPage connectionPage = null;
    
    // The Sap execution (initial Jco code) page
    private SapNewTestWizardExecutionPage executionPage = null;

    // The file name extension
    private final String FILE_EXTENSION = "testsuite";

    // Creates a new wizard.
    public SapNewTestWizard() {
        super();
        locationPage = null;
        connectionPage = null;
        executionPage = null;
        setWindowTitle(SapNewTestWizardMessages.SapNewTestWizardTitle);
        // Needed so that getContainer().run in performFinish can show progress for the finish
        // operation.
        setNeedsProgressMonitor(true);
        setDefaultPageImageDescriptor(imageDescriptor);
    }
    
    // Adding the pages to the wizard.
    public void addPages() {
        // Pages are added in this order, so the wizard shows location, then connection, then
        // execution; the location page receives this wizard as a reference.
        locationPage = new SapTSLocationWizardPage(this);
        if (locationPage != null) {
            addPage(locationPage);
            locationPage.setTitle(SapNewTestWizardMessages.SapNewTestWizardLocationPageTitle);
            locationPage.setDescription(SapNewTestWizardMessages.SapNewTestWizardLocationPageDescription);
        }
        connectionPage = new SapNewTestWizardConnectionPage();
        if (connectionPage != null) {
            addPage(connectionPage);
            connectionPage.setTitle(SapNewTestWizardMessages.SapNewTestWizardConnectionPageTitle);
            connectionPage.setDescription(SapNewTestWizardMessages.SapNewTestWizardConnectionPageDescription);
         }
        executionPage = new SapNewTestWizardExecutionPage();
        if (executionPage != null) {
            addPage(executionPage);
            executionPage.setTitle(SapNewTestWizardMessages.SapNewTestWizardExecutionPageTitle);
            executionPage.setDescription(SapNewTestWizardMessages.SapNewTestWizardExecutionPageDescription);
        }
        // Enables the help button; the pages register their own help contexts in createControl.
        setHelpAvailable(true);
    }
    
    // Initialization
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    // Performs the wizard finish, the creation of the resources.
    public boolean performFinish() {
        
        // Retrieves the target file relative path
        String selectedFilePath = locationPage.getFilePath();
        // Strips a leading slash so that containerName becomes a workspace-relative path for
        // findMember.
        if (selectedFilePath.startsWith("/")) {
        	selectedFilePath = selectedFilePath.substring(1);
        }
        // Assumes the path still has at least one "/"; for example, "/Proj/tests/Login.testsuite"
        // gives container "Proj/tests" and file "Login.testsuite".
        final String containerName = selectedFilePath.substring(0, selectedFilePath.lastIndexOf("/"));
        final String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1);
        
        // Retrieves a JCO connection ELement
        final JcoConnection jcoConnection = connectionPage.getJcoConnection();
        
        // Retrieves an initial JCO code ELement
        final JcoExecution jcoExecution = executionPage.getJcoExecution();
        
        // Creates a new Sap test suite
        IRunnableWithProgress op = new IRunnableWithProgress() {
            // Wraps CoreException as InvocationTargetException, which is the only checked failure
            // IRunnableWithProgress.run may throw, and always closes the monitor.
            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                try {
                    doFinish(containerName, fileName, jcoConnection, jcoExecution, monitor);
                } catch (CoreException e) {
                    throw new InvocationTargetException(e);
                } finally {
                    monitor.done();
                }
            }
        };
        try {
            // fork=true runs op outside the UI thread and cancelable=false offers no cancel, so
            // success returns true only after doFinish has completed without throwing.
            getContainer().run(true, false, op);
            return true;
        } catch (InterruptedException e) {
            return false;
        } catch (InvocationTargetException e) {
            // The target is normally the CoreException from doFinish, so the dialog shows its
            // status message, either the missing-container text or the build/save error message.
            Throwable realException = e.getTargetException();
            MessageDialog.openError(getShell(), SapNewTestWizardMessages.SapNewTestWizardError, realException.getMessage());
            return false;
        }
    }

    // Finish the wizard.
    private void doFinish(
            String containerName, 
            String fileName,
            JcoConnection jcoConnection, 
            JcoExecution jcoExecution, 
            IProgressMonitor monitor)
            throws CoreException {
        // Drops the extension and its dot: for "Login.testsuite", lastIndexOf gives 6, minus 1 is
        // 5, so simpleName is "Login"; this assumes the name contains "testsuite" after at least
        // one character.
        String simpleName = fileName.substring(0, fileName.lastIndexOf(FILE_EXTENSION) - 1);
        // Two work units: one for building and saving the suite, one for scheduling the editor.
        monitor.beginTask(NLS.bind(SapNewTestWizardMessages.SapNewTestWizardCreateFile, fileName), 2);
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IResource containerResource = root.findMember(new Path(containerName));
        // findMember returns null for a missing path, and only an existing project or folder can
        // hold the file; anything else falls to the else branch and its CoreException.
        if (containerResource != null && containerResource.exists() && (containerResource instanceof IContainer)) {
            final IContainer container = (IContainer) containerResource;
            final IFile file = container.getFile(new Path(fileName));
            try {
                // The suite is created at the file's full workspace path; the file is written only
                // by save() below.
                LTTest testSuite = SapFactory.createTestSuite(file.getFullPath().toString());
                testSuite.setBehaviorName(simpleName);
                testSuite.setName(simpleName);
                EList<EObject> children = testSuite.getElements();

                // Adds a JCO connection object.
                if (jcoConnection != null) {
                	// The connection is added before the loop, so it stays first among the suite's
                	// top-level elements.
                	children.add(jcoConnection);
                }
                
                // Adds a loop element and elements.
                CBLoop cbLoop = BehaviorFactory.eINSTANCE.createCBLoop();
                CBLoopConditionIterative loopCond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
                // One iteration, so the recorded body runs once per test execution unless edited
                // later.
                loopCond.setIterations(1);
                cbLoop.setLoopCondition(loopCond);
                children.add(cbLoop);
                // From here on, children refers to the loop's contents, so the delay and
                // transaction are nested in the loop, not at the suite level.
                children = cbLoop.getElements();
                
                CBDelay cbDelay = BehaviorFactory.eINSTANCE.createCBDelay();
                // The delay comes before the transaction inside the loop.
                cbDelay.setDelayTime(1000);
                children.add(cbDelay);
                
                // Adds a transaction
                CBTransaction ltTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
                ltTransaction.setName(simpleName);
                children.add(ltTransaction);
                
                // Adds a JCO executionc element
                if (jcoExecution != null) {
                	// The execution is nested inside the transaction; without a loaded execution
                	// file, the transaction is saved empty.
                	children = ltTransaction.getElements();
                	children.add(jcoExecution);
                }
                
           	 	//Locating correlated data
           	 	try {
           	 		// Any Throwable from correlation is printed and ignored, so the suite is still
           	 		// saved uncorrelated rather than lost.
           	 		DataCorrelator.getInstance().correlateAll(testSuite);
           	 	} catch (Throwable e) {
           	 		e.printStackTrace();
           	 	}

           	 	//Save test suite
                testSuite.save();                

            } catch (Exception e) {
                // Build or save failures are printed and raised as a CoreException, so the editor
                // is not opened and performFinish shows the error and returns false.
                e.printStackTrace();
                IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.sap", 0, e.getMessage(), e);
                throw new CoreException(status);
            }
            
            monitor.worked(1);
            monitor.setTaskName(SapNewTestWizardMessages.SapNewTestWizardOpenFile);
            // doFinish runs on the forked thread, so opening the editor is posted to the UI
            // thread; a PartInitException is swallowed, which leaves the saved file unopened
            // without reporting an error.
            getShell().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    try {
                        IDE.openEditor(page, file, true);
                    } catch (PartInitException e) {
                    }
                }
            });
            // Reached right after posting, so the task can complete before the editor actually
            // opens.
            monitor.worked(1);
        } else { 
            // The message names the unresolved container path, which performFinish then shows in
            // its error dialog.
            String message = NLS.bind(SapNewTestWizardMessages.SapNewTestWizardContainerDoesntExist, containerName);
            IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.sap", 0, message, null);
            throw new CoreException(status);
        }
    }

	public IGenericRecorderPage[] getProvidedPages(String pageID) {
		return null;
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
	
	public void runTestGen(Recorder recorder) {
	}

	public void notifyRecorderChanged() {
	}
	
	public void saveSettings() {
	}

	public void registerListeners() {
	}

    /* The wizard image descriptor */
    private static ImageDescriptor imageDescriptor = ImageDescriptor
            .createFromURL(SapRecorderPlugin
                    .getDefault()
                    .getBundle()
                    .getEntry(
                            "icons" + "/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$
}
