package com.ibm.rational.testrt.managedbuild;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.properties.BuildInstrumentData;
import com.ibm.rational.testrt.managedbuild.properties.BuildTDPData;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IOutputEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;

public class TestRTMBuild extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.rational.testrt.managedbuild";
	public static final String TESTRT_CONFIG_ID = "com.ibm.rational.testrt.ui.managedbuild";

	/**
	 * Set only between start and stop, so getDefault returns null outside that window.
	 */
	private static TestRTMBuild plugin;

	private IFolder outputFolder;

	public TestRTMBuild() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TestRTMBuild getDefault() {
		return plugin;
	}

	/**
	 * Recursively search for a property with a given tag name
	 */
	private QAProperty searchProperty(String tag, QAPropertyGroup group) {
		if (group == null)
			return null;
		List<QAProperty> props = group.children();
		for (QAProperty p : props) {
			// Groups never match by their own tag and are searched depth-first, so the first hit
			// in child order wins.
			if (p.isGroup()) {
				QAProperty p2 = searchProperty(tag, (QAPropertyGroup) p);
				if (p2 != null)
					return p2;
			} else if (p.tag().equals(tag))
				return p;
		}
		return null;
	}

	/**
	 * Copy src config values to the dest config.<br>
	 * only property matching a property found in the property group.
	 */
	private void copyToConfig(QAConfiguration src, QAConfiguration dest, QAPropertyGroup group) {
		String[] pnames = src.propertyNames();
		for (int i = 0; i < pnames.length; i++) {
			Object value = src.property(pnames[i]);
			// Null values are skipped, so they never overwrite a value an earlier copy put into
			// dest.
			if (value != null) {
				// A name is copied only if the group defines it at some depth.
				QAProperty p = searchProperty(pnames[i], group);
				if (p != null) {
					dest.setProperty(pnames[i], value);
				}
			}
		}
	}

	/**
	 * Get the Rational TestRT configuration of the specified CDT configuration.
	 * Link the QAConfiguration with the owner of the CDT configuration.
	 */
	public QAConfiguration getQAConfiguration(IConfiguration config) {
		if (config == null)
			return null;
		ICConfigurationDescription cfdesc = ManagedBuildManager.getDescriptionForConfiguration(config);
		BuildTDPData tdp_data = new BuildTDPData();
		BuildInstrumentData instr_data = new BuildInstrumentData();
		tdp_data.read(cfdesc);
		instr_data.read(cfdesc);

		QAConfiguration qaconfig = new QAConfiguration();
		copyToConfig(tdp_data.getConfiguration(), qaconfig, tdp_data.getSettingsMap());
		// Runs after the TDP copy, so when a name is in both maps the instrumentation value wins.
		copyToConfig(instr_data.getConfiguration(), qaconfig, instr_data.getSettingsMap());
		qaconfig.setOwner(config.getOwner());
		return qaconfig;
	}

	/**
	 * Return the Rational TestRT configuration for the default configuration of
	 * the specified C-project.
	 */
	public QAConfiguration getQAConfiguration(ICProject project) {
		IConfiguration config = getConfiguration(project);
		return getQAConfiguration(config);
	}

	/**
	 * Return the default build configuration of the specified project
	 */
	public IConfiguration getConfiguration(ICProject project) {
		// Info is null for a project without managed build data, and then null is returned.
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project.getResource());
		if (info != null)
			return info.getDefaultConfiguration();
		return null;
	}

	public IConfiguration getConfiguration(ICProject project, String name) {
		IConfiguration[] configs = getConfigurations(project);
		// Exact, case-sensitive name match; the first match wins and null means no match.
		for (IConfiguration config : configs) {
			if (config.getName().equals(name))
				return config;
		}
		return null;
	}

	/**
	 * Return the C-project corresponding to the specified project
	 */
	public ICProject getCProject(IProject project) throws CoreException {
		if (project == null)
			return null;
		ICProject prj = CCorePlugin.getDefault().getCoreModel().create(project);
		// Non-C projects come back as null here and are turned into a CoreException.
		if (prj == null)
			throw new CoreException(new Status(IStatus.ERROR, TestRTMBuild.PLUGIN_ID, NLS.bind(MSG.IS_NOT_C_PROJECT, project.getName())));
		return prj;
	}

	/**
	 * Set the output folder returned instead of the computed one.
	 */
	public void setOutputFolder(IFolder folder) {
		// Passing null restores the computed folder; a non-null folder is returned for every
		// project and configuration.
		outputFolder = folder;
	}

	/**
	 * Get the output folder in the build project path
	 */
	public IFolder getOutputFolder(ICProject project) throws CoreException {
		if (outputFolder != null)
			return outputFolder;
		IConfiguration config = getConfiguration(project);
		if (config == null)
			throw new CoreException(new Status(IStatus.ERROR, TestRTMBuild.PLUGIN_ID, MSG.IS_NOT_C_PROJECT));
		return getOutputFolder(project, config);
	}

	/**
	 * Get the output folder in the build project path
	 */
	public IFolder getOutputFolder(ICProject project, IConfiguration config) throws CoreException {
		if (outputFolder != null)
			return outputFolder;
		IFolder outputfolder = null;
		// Only an output entry whose last segment equals the configuration name is used, e.g.
		// entry /prj/Debug for configuration Debug; the first such entry wins.
		for (IOutputEntry outdir : project.getOutputEntries()) {
			if (outdir.getPath().lastSegment().equals(config.getName())) {
				outputfolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(outdir.getPath());
				break;
			}
		}
		if (outputfolder == null) {
			// Fallback is a folder named after the configuration directly under the project, e.g.
			// prj/Debug.
			outputfolder = project.getProject().getFolder(new Path(config.getName()));
		}
		// This getter creates the folder (forced, local) if it is absent, so callers get a folder
		// they can write into.
		if (!outputfolder.exists()) {
			outputfolder.create(true, true, new NullProgressMonitor());
		}
		return outputfolder;
	}

	/**
	 * Return all configurations of a C-project
	 */
	public IConfiguration[] getConfigurations(ICProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project.getProject());
		if (info == null)
			return new IConfiguration[0];
		return info.getManagedProject().getConfigurations();
	}

	/**
	 * Return all 'Rational-Test-RT' configurations of a C-project
	 */
	public IConfiguration[] getTestRTConfigurations(ICProject prj) {
		IConfiguration[] configs = getConfigurations(prj);
		List<IConfiguration> retcf = new ArrayList<IConfiguration>();
		for (IConfiguration cf : configs) {
			// Prefix match, so any id that extends TESTRT_CONFIG_ID also counts.
			if (cf.getId().startsWith(TestRTMBuild.TESTRT_CONFIG_ID)) {
				retcf.add(cf);
			}
		}
		return retcf.toArray(new IConfiguration[retcf.size()]);
	}

	/**
	 * Returns whether the C-project has nature of type CPP
	 */
	public boolean hasCPPNature(ICProject prj) throws CoreException {
		return hasCPPNature(prj.getProject());
	}

	/**
	 * Returns whether the project has nature of type CPP
	 */
	public boolean hasCPPNature(IProject prj) throws CoreException {
		if (prj == null)
			return false;
		// getNature returns null when the project lacks the CDT C++ nature, so plain C projects
		// give false.
		if (prj.getNature("org.eclipse.cdt.core.ccnature") != null) {
			return true;
		}
		return false;
	}
}
