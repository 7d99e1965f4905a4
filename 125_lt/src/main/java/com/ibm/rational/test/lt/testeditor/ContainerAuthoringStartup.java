/*
 * Runs when the workbench starts and handles two launch modes inherited from
 * AbstractContainerAuthoring. It always calls updateGitSecurePreferences first and does the rest
 * only when isContainer() is true. In open mode it finds the named project, creating it if it is
 * absent. It refuses a suite that holds a specific invocation kind by showing an error dialog.
 * Otherwise it resolves the test's dependencies, chooses the perspective order with isWebuiTest,
 * and queues the editor to open on the SWT thread. In new-recording mode it chooses the
 * perspective with isFunctionalTest and queues the recording wizard, then closes the intro,
 * updates the menu and selects a web browser.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.AbstractContainerAuthoring;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.testeditor.actions.AMSG;
import com.ibm.rational.test.lt.testeditor.dependency.TestDependenciesResolver;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.NewTestFromRecordingWizard;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class ContainerAuthoringStartup extends AbstractContainerAuthoring implements IStartup
{
    /**
     * Opens the file with IDE.openEditor on the first page of the first workbench window. Any
     * exception, including an empty window or page array, is logged to the plugin log rather than
     * passed to the caller.
     */
    private static void openEditor( final IFile file )
    {
        try
        {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();

            IWorkbenchPage[] pages = windows[0].getPages();
            IDE.openEditor( pages[0], file );
        }
        catch (Exception e)
        {
            LoadTestEditorPlugin.getInstance().logError( e );
        }
    }

    /**
     * Builds the recording wizard with the workbench and an empty selection, then shows it in a
     * WizardDialog parented to the active shell and titled with the wizard's window title.
     * Exceptions are logged.
     */
    private static void newRecordingWizard()
    {
        try
        {
	        NewTestFromRecordingWizard wizard = new NewTestFromRecordingWizard();
	        wizard.init( PlatformUI.getWorkbench(), new StructuredSelection() );
	
	        WizardDialog dialog = new WizardDialog( Display.getDefault().getActiveShell(), wizard );
	        dialog.setTitle( wizard.getWindowTitle() );

	        dialog.open();
        }
        catch ( Exception e )
        {
        	LoadTestEditorPlugin.getInstance().logError( e );
        }
    }

    /**
     * Returns true only for a name ending in ".testsuite" whose extracted property values include
     * the fixed invocation-kind string. For example, "a.testsuite" with values {x, that string}
     * gives true. "a.xml" gives false without reading the file, and any exception also gives
     * false.
     */
    public static boolean containerHasFunctionalTest( IFile testFile )
    {
    	try
    	{
    		if ( testFile.getName().endsWith( ".testsuite" ) ) //$NON-NLS-1$
    		{
    			HashMap<String, String> instanceKinds = new HashMap<String, String>();
    			// Fills instanceKinds from the file. Only the map's values are compared below, so
    			// the keys play no part in the result.
    			EMFExtract.getValues( testFile, null, "properties", "value", instanceKinds ); //$NON-NLS-1$ //$NON-NLS-2$
    			for ( String instanceKind : instanceKinds.values() )
	    			if ( "com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation".equals( instanceKind ) ) //$NON-NLS-1$
	    				return true;
    			return false;
    		}
    	}
    	catch( Exception e )
    	{
    		return false;
    	}

    	return false;
    }

    /**
     * Chooses between openRftOrRptPerspective and openRptOrRftPerspective. For a .testsuite, a
     * "type" property containing "Schedule" gives false. Otherwise a features string containing
     * the http feature gives false even if mobileweb is also listed, because it is checked first.
     * mobileweb or rft gives true. Any .xml name gives true. Every other case, and any logged
     * exception, falls back to isFunctionalTest().
     */
    protected static boolean isWebuiTest( IFile testFile )
    {
    	try {
    		if( testFile.getName().endsWith( ".testsuite" ) ){ //$NON-NLS-1$
    			// Looks up the resource in the LtWorkspace model by full path. A null result skips
    			// both property checks.
    			ITestFile testWorkSpaceFile = LtWorkspace.INSTANCE.getRoot().findFile( testFile.getFullPath() );
    			if( testWorkSpaceFile != null && testWorkSpaceFile.getProperty( "type" ) != null //$NON-NLS-1$
    					&& testWorkSpaceFile.getProperty( "type" ).contains( "Schedule" )) { //$NON-NLS-1$ //$NON-NLS-2$
    				return false;
    			}
    			if( testWorkSpaceFile != null) {
    				String features = testWorkSpaceFile.getProperty( "features" ); //$NON-NLS-1$
    				if (features != null) {
						if( features.contains( "com.ibm.rational.test.lt.feature.http" ) ){
							return false;
						}
    					if( features.contains( "com.ibm.rational.test.lt.feature.mobileweb" ) ||
    							features.contains( "com.ibm.rational.test.rtw.rft" ) )
    						return true;
    				}

    			}
    		}
    		// A .testsuite that matched no rule above also reaches this check, fails it and ends
    		// at isFunctionalTest().
    		if( testFile.getName().endsWith( ".xml" ) ){ //$NON-NLS-1$
    			return true;
    		}
    	} catch ( Exception e ) {
    		LoadTestEditorPlugin.getInstance().logError( e );
    	}
    	return isFunctionalTest();
    }

    public void earlyStartup()
    {
    	
    	// Called before the container check, so it runs on every startup.
    	updateGitSecurePreferences();
    	
		if ( isContainer() ) // container authoring only if container project
		{
	        try
	        {
	        	if ( isOpen() ) // opening a project
	        	{
	        		String projectName = getProjectName();
	        		String testName = getTestName();
	        		
	        		// Both names are required. If either is missing, the else branch reports the
	        		// error with "" in place of each null name.
	        		if ( projectName != null && testName != null )
	        		{
		        		// getProject returns a handle even for a missing project, so the same
		        		// handle is used after createTestProject creates it.
		        		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject( projectName );
		        		if ( !project.exists() )
		        			ProjectCreator.createTestProject( projectName, null/*monitor*/, null/*arguments*/ );
		        		
		        		IFile file = project.getFile( testName );
		        		if ( file.exists() )
		        		{
		        			// Suites containing the invocation kind are never opened here, only
		        			// reported with an error dialog.
		        			if ( containerHasFunctionalTest( file ) )
		        			{
		        				String errorMessage = NLS.bind( AMSG.OTS_OPEN_RFT_FILE_ERROR, new String[]{projectName, testName} );
		        				openErrorDialog( errorMessage );
		        			}
		        			else
		        			{
			        			// Dependencies are resolved by the file's name before the
			        			// perspective switch and the editor opening that is queued below.
			        			TestDependenciesResolver testDependenciesResolver = new TestDependenciesResolver( project );
			        			testDependenciesResolver.resolve( file.getName() );
			        			
		        				if ( isWebuiTest( file ) ){
		        					openRftOrRptPerspective();
		        				}else {
		        					openRptOrRftPerspective();
		        				}
		        				
			        			// open editor when perspective is ready and from SWT thread
			        			Display.getDefault().asyncExec( () -> openEditor( file ) );
		        			}
		        		}
		        		else
		        		{
			        		String errorMessage = NLS.bind( AMSG.OTS_OPEN_FILE_ERROR, new String[]{projectName, testName} );
			        		openErrorDialog( errorMessage );
		        		}
	        		}
	        		else
	        		{
		        		String errorMessage = NLS.bind( AMSG.OTS_OPEN_FILE_ERROR, new String[] { projectName == null ? "" : projectName, testName == null ? "" : testName } ); //$NON-NLS-1$ //$NON-NLS-2$
		        		openErrorDialog( errorMessage );
	        		}
	        	}
	        	
	        	// This is not an else branch. If isOpen() and isNewRecording() are both true, the
	        	// file is opened and the wizard is also queued.
	        	if ( isNewRecording() )
	        	{
	        		if ( isFunctionalTest() )
	        			openRftOrRptPerspective();
	        		else
	        			openRptOrRftPerspective();

	        		// open wizard when perspective is ready and from SWT thread
        			Display.getDefault().asyncExec( () -> newRecordingWizard() );
	        	}
	        	
	        	// Runs in either mode, but is skipped if an earlier step throws, because the catch
	        	// below only logs.
	        	closeIntro();
	        	updateMenu();
	
	        	selectWebBrowser();	
	        }
	        catch ( Exception e )
	        {
	        	LoadTestEditorPlugin.getInstance().logError( e );
	        }
        }
	}
    
}
