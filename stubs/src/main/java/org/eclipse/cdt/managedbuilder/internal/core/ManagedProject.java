/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.internal.core, which Maven Central
 * lacks): a project's configurations, which are also its description in CDT's settings model: the
 * configuration "Debug" and those added, one of them active (the default one), kept in the project's
 * preferences when the description is set back on the project.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class ManagedProject implements IManagedProject, ICProjectDescription {

	private static final String CONFIGURATIONS = "configurations";
	private static final String ACTIVE = "activeConfiguration";

	private final IProject project;
	private final List<Configuration> configurations = new ArrayList<Configuration>();
	private Configuration active;

	/** The project's configurations as last kept. */
	public ManagedProject(IProject project) {
		this.project = project;
		configurations.add(new Configuration(this, "cdt.managedbuild.config.gnu.exe.debug", "Debug"));
		IEclipsePreferences node = new ProjectScope(project).getNode(ManagedBuildManager.PREFERENCES);
		try {
			Preferences kept = node.node(CONFIGURATIONS);
			for (String id : kept.childrenNames()) configurations.add(new Configuration(this, id, kept.node(id)));
		} catch (BackingStoreException e) {
			// the configuration "Debug" alone
		}
		active = configurations.get(0);
		String activeId = node.get(ACTIVE, null);
		for (Configuration c : configurations) if (c.getId().equals(activeId)) active = c;
	}

	public IProject getProject() {
		return project;
	}

	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}

	public IConfiguration getDefaultConfiguration() {
		return active;
	}

	public ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) {
		Configuration configuration = ((Configuration.Data) data).configuration();
		configuration.setManagedProject(this);
		configurations.add(configuration);
		return configuration;
	}

	public ICConfigurationDescription getActiveConfiguration() {
		return active;
	}

	public void setActiveConfiguration(ICConfigurationDescription configuration) {
		active = (Configuration) configuration;
	}

	/** Keeps the added configurations and the active one. */
	public void save() {
		IEclipsePreferences node = new ProjectScope(project).getNode(ManagedBuildManager.PREFERENCES);
		for (Configuration c : configurations.subList(1, configurations.size())) c.keep(node.node(CONFIGURATIONS).node(c.getId()));
		node.put(ACTIVE, active.getId());
		ManagedBuildManager.flush(node);
	}
}
