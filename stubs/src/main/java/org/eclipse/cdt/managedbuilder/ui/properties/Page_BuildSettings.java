/*
 * Stand-in for CDT's managed build UI (org.eclipse.cdt.managedbuilder.ui, which Maven Central
 * lacks): the build settings property page of a C project. It shows, for the project's active
 * configuration, the tabs that plug-ins give it (point org.eclipse.cdt.ui.cPropertyTab, parent this
 * page) that can show it; OK hands each tab the event and keeps the project's settings.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class Page_BuildSettings extends PropertyPage {

	private final List<AbstractCBuildPropertyTab> tabs = new ArrayList<AbstractCBuildPropertyTab>();
	private ICProjectDescription description;

	@Override
	protected Control createContents(Composite parent) {
		IProject project = getElement().getAdapter(IProject.class);
		description = CoreModel.getDefault().getProjectDescription(project);
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.cdt.ui.cPropertyTab")) {
			if (!getClass().getName().equals(element.getAttribute("parent"))) continue;
			try {
				AbstractCBuildPropertyTab tab = (AbstractCBuildPropertyTab) element.createExecutableExtension("class");
				Composite page = new Composite(folder, SWT.NONE);
				page.setLayout(new GridLayout());
				tab.createControls(page, description.getActiveConfiguration());
				if (!tab.canBeVisible()) {
					page.dispose();
					continue;
				}
				TabItem item = new TabItem(folder, SWT.NONE);
				item.setText(element.getAttribute("name"));
				item.setControl(page);
				tab.handleTabEvent(AbstractCBuildPropertyTab.UPDATE, description.getActiveConfiguration());
				tabs.add(tab);
			} catch (CoreException e) {
				setErrorMessage(e.getMessage());
			}
		}
		return folder;
	}

	@Override
	protected void performDefaults() {
		for (AbstractCBuildPropertyTab tab : tabs) tab.handleTabEvent(AbstractCBuildPropertyTab.DEFAULTS, null);
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		for (AbstractCBuildPropertyTab tab : tabs) tab.handleTabEvent(AbstractCBuildPropertyTab.OK, null);
		try {
			CoreModel.getDefault().setProjectDescription(description.getProject(), description);
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			return false;
		}
		return true;
	}
}
