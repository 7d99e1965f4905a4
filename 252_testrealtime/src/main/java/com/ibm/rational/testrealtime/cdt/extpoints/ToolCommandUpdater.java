/*
 * Adds or removes the TestRTcc prefix on the command of every compiler and linker tool, in every
 * configuration of a C/C++ managed-build project. It reaches the project's ICProject, walks each
 * configuration's tool chain, rewrites the matching commands and then saves the build info once.
 * Projects without a C/C++ nature, or without a managed project, are left unchanged.
 */
package com.ibm.rational.testrealtime.cdt.extpoints;

import com.ibm.rational.testrealtime.core.IToolCommandUpdater;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class ToolCommandUpdater implements IToolCommandUpdater {
	/**
	 * When value is true, "TestRTcc " is added in front only if it is missing, and when false it
	 * is removed only if present, so repeating a call changes nothing.
	 */
	public void updateToolCommand(IProject project, boolean value) {
		ICProject cpr = null;
		if (project instanceof ICProject) {
			cpr = (ICProject)project;
		} else
		if (CoreModel.hasCNature(project) ||
		    CoreModel.hasCCNature(project)) {
			cpr = CCorePlugin.getDefault().
			  getCoreModel().create(project);
		}
		if (cpr == null) return;
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(cpr.getResource());
		if (info.getManagedProject() != null) {
			IConfiguration cfgs[] = info.getManagedProject().getConfigurations();
			for (int i = 0; i < cfgs.length; i++) {
	    			ITool[] tools = cfgs[i].getToolChain().getTools();
		    		for (int j = 0; j < tools.length; j++) {
					// Tools are chosen by id alone: any id containing "compiler" or "linker"
					// anywhere matches.
					if (tools[j].getId().matches(".*compiler.*") ||
					    tools[j].getId().matches(".*linker.*")) {
						int idx = tools[j].getToolCommand().indexOf("TestRTcc");
						if (value && idx == -1) {
							tools[j].setToolCommand("TestRTcc "+
								tools[j].getToolCommand());
						} else
						if (!value && idx != -1) {
							// Cuts from the start of the command through the prefix and the one
							// character after it, so "TestRTcc gcc" becomes "gcc".
							String tcmd = tools[j].getToolCommand();
							tools[j].setToolCommand(tcmd.substring(
								idx+"TestRTcc".length()+1,
								tools[j].getToolCommand().length()
							));
						}
					}
		    		}
	  		}
			// Saved once, after all configurations have been edited, and only when a managed
			// project exists.
			ManagedBuildManager.saveBuildInfo(project.getProject(), false);
		}
	}
}
