/*
 * Adds TestRT support to a newly created C/C++ project. run looks up the project by the name
 * entered on the wizard's first page, reads its CDT project description and active configuration,
 * and passes them to the static helper. The helper appends the TestRT nature, fills target-package
 * and instrumentation settings with defaults for the chosen package, stores them in the
 * configuration, then writes back the CDT description and build info. The package comes from
 * TDPWizardPage's static selection, so that page's state when run executes decides the result.
 */
package com.ibm.rational.testrt.managedbuild.ui.wizards;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.Log;
import com.ibm.rational.testrt.managedbuild.properties.BuildInstrumentData;
import com.ibm.rational.testrt.managedbuild.properties.BuildTDPData;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.wizards.MBSCustomPageManager;
import org.eclipse.cdt.ui.wizards.CDTMainWizardPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;

public class TDPOperation implements IRunnableWithProgress {

		public static void addTestRTConfigurationToTheCProject(final IProject project, final ICProjectDescription prj_desc,
				ICConfigurationDescription cfdesc,
				final IProgressMonitor monitor) throws CoreException,
				BuildException {
			// Two work units are reported, one after the nature step and one after the
			// configuration step.
			monitor.beginTask(NLS.bind(MSG.ADD_TESTRT_CONFIGURATION,
					project.getName()), 2);
			// step 1: add the TestRT nature to the project
			IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			// The new array is one slot longer and the nature goes last; for example, two existing
			// natures give length 3, with the TestRT nature at index 2.
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = "com.ibm.rational.testrt.nature";
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);	
			monitor.worked(1);
			// step 2 : add testRT configuration
			QATargetPackage tdp = TDPWizardPage.getSelectedTDP();
			// This list only receives the retrieval's output here.
			List<QATargetPackage> targetPackages = new ArrayList<QATargetPackage>();
			// If the page left no selection, retrieval picks the C++ or C preference default from
			// the project's nature; the result can still be null when no package name matches.
			if (tdp == null) tdp = TDPWizardPage.retrieveTDPListAndDefaultTDP(targetPackages, 
					TestRTMBuild.getDefault().hasCPPNature(project));
			
			// Configure the tdp
			BuildTDPData tdp_data = new BuildTDPData();
			// Both settings groups take their defaults from the same package, so target and
			// instrumentation settings agree.
			tdp_data.getConfiguration().defaultValues(tdp, tdp_data.getSettingsMap());
			
			// Configure the instrumentation
			BuildInstrumentData instr_data = new BuildInstrumentData();
			instr_data.getConfiguration().defaultValues(tdp, instr_data.getSettingsMap());
			
			// Update the configuration
			tdp_data.store(cfdesc);
			instr_data.store(cfdesc);
			
			
			// update the platform project description
			CCorePlugin.getDefault().getCoreModel().setProjectDescription(
					project, prj_desc);
			// This runs after the description holding the stored settings is applied, so those
			// settings are what gets saved.
			ManagedBuildManager.saveBuildInfo(project,true);
			monitor.worked(1);
		}
		
		public void run (final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
	        IWizardPage[] pages= MBSCustomPageManager.getPages();
	        // A ClassCastException occurs if the first custom page is not the CDT main page.
	        CDTMainWizardPage mainpage = ((CDTMainWizardPage)pages[0]);
		   	// Takes the project name as entered on the main page, whatever the location folder is
		   	// called.
		   	final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(mainpage.getProjectName());
		   	try {
		   		ICProjectDescription desc = CCorePlugin.getDefault().getCoreModel().getProjectDescription(project);
		   		ICConfigurationDescription cfdesc = desc.getActiveConfiguration();
		   		TDPOperation.addTestRTConfigurationToTheCProject(project,desc, cfdesc, monitor);
		   	} catch (CoreException e) {
		   		// Failures are logged rather than rethrown, so run itself never raises
		   		// InvocationTargetException.
		   		Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		   	} catch (BuildException e) {
		   		Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		   	}
		}
}
