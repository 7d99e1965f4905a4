/*
 * Converts an existing C/C++ project by adding a TestRT managed-build configuration to it. init
 * takes the project from the first element of the selection, addPages adds one page for the
 * configuration name and target package, and performFinish builds the configuration in a
 * background job. The new configuration is derived from the Windows or Linux TestRT extension
 * configuration, chosen by the os.name property, made active in the project description and then
 * handed to TDPOperation.
 */
package com.ibm.rational.testrt.managedbuild.ui.wizards;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class ConvertToTestRTProjectWizard extends Wizard implements IWorkbenchWizard{

	private TDPConvertToTestProjectPage tdp_page;
	private IProject project;

	public void addPages() {
		 tdp_page= new TDPConvertToTestProjectPage(MSG.TESTRT_WIZARD_TITLE);
		 addPage(tdp_page);
	}
	
	public boolean performFinish() {
		// Without a project the wizard refuses to finish and stays open.
		if(project==null)
			return false;
		// Finish returns true before the job completes. Core and build failures are logged,
		// and the job reports an error status.
		Job job=new Job(MSG.CONVERT_TO_TESTRT_PROJECT){
			protected IStatus run(IProgressMonitor monitor) {
				try{
					
					
					ICProjectDescription prj_desc = CCorePlugin.getDefault().getCoreModel().getProjectDescription(project);
				
					
					IConfiguration[] configs =	ManagedBuildManager.getExtensionConfigurations();
					IConfiguration parentConfig=null;
					String configBaseName=null;
					// Any os.name containing Windows selects the win32 parent configuration; every
					// other system gets the Linux one.
					String os=System.getProperty("os.name");
					if(os.indexOf("Windows")!=-1)
						configBaseName="com.ibm.rational.testrt.ui.managedbuild.win32_config";
					else configBaseName="com.ibm.rational.testrt.ui.managedbuild.linux_config";
					// Stops at the first extension configuration whose id equals configBaseName.
					for(IConfiguration cf : configs){
							if(cf.getId().equals(configBaseName)){
								parentConfig=cf;
								break;
					}
		}
					
					// A child id is derived from the parent id, the Configuration is built on it
					// inside the project's managed project, and its configuration data is
					// registered in the project description through the managed-build data
					// provider.
					String id = ManagedBuildManager.calculateChildId(parentConfig.getId(), null);
					ManagedProject mp = (ManagedProject)ManagedBuildManager.getBuildInfo(project).getManagedProject();
					Configuration config = new Configuration(mp, (Configuration)parentConfig, id, false, true);
					CConfigurationData data = config.getConfigurationData();
					ICConfigurationDescription newcfg = prj_desc.createConfiguration(ManagedBuildManager.CFG_DATA_PROVIDER_ID, data);
					
					// Ties the build configuration back to the description created from its data
					// before its artifact info is exported.
					config.setConfigurationDescription(newcfg);
					
					config.exportArtifactInfo();
					
					// Turns managed build on for the editable builder when one exists.
					IBuilder bld = config.getEditableBuilder();
					if (bld != null) 
						bld.setManagedBuildOn(true);
					
					
					// The name typed on the page names the configuration, the project name becomes
					// the artifact name, and the description is set empty.
					config.setName(tdp_page.getConfigName());
					config.setArtifactName(project.getName());
					newcfg.setDescription("");
					// The new configuration becomes active before TDPOperation receives the same
					// description and configuration.
					prj_desc.setActiveConfiguration(newcfg);
					
					TDPOperation.addTestRTConfigurationToTheCProject(project, prj_desc, newcfg, monitor); 
					
					
				
				}catch(CoreException e){
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
					return e.getStatus();
				} catch (BuildException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
					return new Status(IStatus.ERROR, TestRTMBuild.PLUGIN_ID, e.getMessage(), e);
				}
				return Status.OK_STATUS;
			}
			
		};
		job.schedule();
		
		
	
		return true;
	}

	/**
	 * Keeps the project only when the selection's first element is one; otherwise project stays
	 * null and performFinish refuses.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MSG.CONVERT_TO_TESTRT_PROJECT);
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection s = selection;
			if(s.getFirstElement() instanceof IProject)
				project = (IProject) s.getFirstElement();
		}

	}
	
	public IProject getProject() {
		return project;
	}




}
