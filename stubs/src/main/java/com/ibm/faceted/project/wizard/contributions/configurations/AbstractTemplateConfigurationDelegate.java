/*
 * Stand-in for the project-wizard framework's (a host's) template configuration delegate: the part
 * of a new-project wizard page that a plug-in contributes, with the wizard's data model, the wizard
 * and its project manager, as the host's wizard hands them in (initialize). No host wizard is here:
 * no wizard initializes a delegate, and nothing listens to its validation events.
 */
package com.ibm.faceted.project.wizard.contributions.configurations;

import com.ibm.etools.slickui.validation.ValidationEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public abstract class AbstractTemplateConfigurationDelegate {

	/** The project that the wizard makes. */
	public interface ProjectManager {
		String getProjectName();
	}

	private IWizard wizard;
	private IDataModel dataModel;
	private ProjectManager projectManager;

	public void initialize(IWizard wizard, IDataModel dataModel, ProjectManager projectManager) {
		this.wizard = wizard;
		this.dataModel = dataModel;
		this.projectManager = projectManager;
	}

	public abstract Composite getContent(Composite parent);

	public abstract IStatus getValidationState();

	/** The template's own work when the wizard finishes: none here. */
	public void execute(IProgressMonitor monitor) throws Exception {
	}

	public void dispose() {
	}

	protected void fireValidationStateChangedEvent(ValidationEvent event) {
	}

	public IWizard getWizard() {
		return wizard;
	}

	public IDataModel getDataModel() {
		return dataModel;
	}

	public ProjectManager getProjectManager() {
		return projectManager;
	}
}
