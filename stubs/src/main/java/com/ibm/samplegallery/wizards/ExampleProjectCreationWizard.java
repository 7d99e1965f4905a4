// Stand-in for the sample gallery's wizard (com.ibm.samplegallery.wizards.ExampleProjectCreationWizard):
// it makes the example projects that its wizard element names, <projectsetup name="..." src="..."/>
// each, the files of the src folder of the contributing bundle (when given) copied into the project.
package com.ibm.samplegallery.wizards;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.osgi.framework.Bundle;

public class ExampleProjectCreationWizard extends Wizard implements INewWizard, IExecutableExtension {
	private IConfigurationElement config;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.config = config;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/** @return the image of the banner (a path in the contributing bundle) */
	protected ImageDescriptor getImageDescriptor(String banner) {
		return ImageDescriptor.createFromURL(bundle().getEntry(banner));
	}

	private Bundle bundle() {
		return Platform.getBundle(config.getContributor().getName());
	}

	private IConfigurationElement[] projects() {
		return config == null ? new IConfigurationElement[0] : config.getChildren("projectsetup"); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("projects") { //$NON-NLS-1$
			public void createControl(Composite parent) {
				Label label = new Label(parent, SWT.WRAP);
				StringBuilder names = new StringBuilder();
				for (IConfigurationElement p : projects())
					names.append(p.getAttribute("name")).append('\n'); //$NON-NLS-1$
				label.setText(names.toString());
				setControl(label);
			}
		});
		if (config != null && config.getAttribute("banner") != null && getDefaultPageImage() == null) //$NON-NLS-1$
			setDefaultPageImageDescriptor(getImageDescriptor(config.getAttribute("banner"))); //$NON-NLS-1$
	}

	@Override
	public boolean performFinish() {
		try {
			for (IConfigurationElement p : projects()) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(p.getAttribute("name")); //$NON-NLS-1$
				if (project.exists())
					throw new IllegalStateException("The project " + project.getName() + " exists already"); //$NON-NLS-1$ //$NON-NLS-2$
				project.create(null);
				project.open(null);
				if (p.getAttribute("src") != null) //$NON-NLS-1$
					copy(p.getAttribute("src"), project); //$NON-NLS-1$
			}
			return true;
		} catch (Exception e) {
			MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(e.getMessage()));
			return false;
		}
	}

	private void copy(String folder, IProject project) throws Exception {
		String root = folder.endsWith("/") ? folder : folder + '/'; //$NON-NLS-1$
		Enumeration<URL> entries = bundle().findEntries(root, "*", true); //$NON-NLS-1$
		while (entries != null && entries.hasMoreElements()) {
			URL url = entries.nextElement();
			String path = url.getPath().substring(url.getPath().indexOf(root) + root.length());
			if (path.isEmpty())
				continue;
			if (path.endsWith("/")) { //$NON-NLS-1$
				IFolder f = project.getFolder(path);
				if (!f.exists())
					f.create(true, true, null);
			} else {
				IFile file = project.getFile(path);
				try (InputStream in = url.openStream()) {
					file.create(in, true, null);
				} catch (CoreException e) {
					throw e;
				}
			}
		}
	}
}
