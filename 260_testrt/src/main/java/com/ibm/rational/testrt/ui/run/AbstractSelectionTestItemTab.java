/*
 * Provides a launch-configuration tab with a tree of workspace resources and, beside it, a list of
 * the build configurations of the chosen file's project. The tab listens to both viewers, so one
 * selectionChanged handler records either the chosen test file or the chosen configuration name in
 * two fields. performApply writes those fields into the launch attributes, and initializeFrom
 * reads them back. Subclasses supply the label, the file check and, through setTestItemsFilter,
 * the tree filter. createControl must run before initializeFrom, which uses the viewers without
 * checking them, and the filter must be set before createControl, the only place it is applied.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A tab in the LaunchConfigurationDialog class that displays a list of test items (test cases/suites or
 * applications) and proposes to choose the configuration in which they have been built.<br/>
 * Subclasses restrict the selection to test cases/suites or applications.
 */
public abstract class AbstractSelectionTestItemTab extends AbstractLaunchConfigurationTab implements ISelectionChangedListener
{
	/**
	 * Selected test item, stored only after validateSelection accepts a file. It stays null until
	 * then, and while it is null performApply leaves the file attribute untouched.
	 */
	private IFile testItemFile;
	/**
	 * Configuration name written to the launch. It is reset to the project's current configuration
	 * whenever the test file changes, and replaced when the user picks an entry in the list.
	 */
	private String c_configName;
	private ViewerFilter testItemsFilter;
	private TreeViewer testItemsViewer;
	private ListViewer configurationsViewer;
	
	/**
	 * This abstract method must be implemented in subsequent concrete classes to
	 * display the appropriate label for the list of available test item
	 * @return The label for the list of available test items
	 */
	protected abstract String getTestItemsViewerLabel();
	public IFile getTestItemFile() {
		return testItemFile;
	}
	
	/**
	 * @param file The file to select in the viewer.
	 */
	public void setTestItemFile(IFile file) {
		// Selecting in the viewer notifies selectionChanged, which is what stores the file if
		// validateSelection accepts it; the field is not assigned here. Without a viewer,
		// updateConfigurations works with whatever file is already stored.
		if (getTestItemsViewer() != null) {
			getTestItemsViewer().setSelection(new StructuredSelection(file));
		}
		updateConfigurations();
    }
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Two equal columns: the labels fill the first row and the two viewers the second, so the
		// creation order below fixes which side each appears on.
		comp.setLayout(new GridLayout(2, true));
		
		Label label = new Label(comp, SWT.NONE);
		label.setText(getTestItemsViewerLabel());
		
		label = new Label(comp, SWT.NONE);
		label.setText(MSG.Configurations);
		
		testItemsViewer = new TreeViewer(comp);
		testItemsViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		testItemsViewer.setContentProvider(new WorkbenchContentProvider());
		testItemsViewer.setLabelProvider(new WorkbenchLabelProvider());
		// The filter is read only here, so a filter set after this call never reaches the tree.
		if(testItemsFilter!=null)
			testItemsViewer.setFilters(new ViewerFilter[]{testItemsFilter});
		testItemsViewer.addSelectionChangedListener(this);
		
		configurationsViewer = new ListViewer(comp);
		configurationsViewer.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		configurationsViewer.addSelectionChangedListener(this);
		configurationsViewer.setContentProvider(new IStructuredContentProvider() {

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			// Only a C project yields elements. updateConfigurations sets this input to the
			// selected file's project.
			public Object[] getElements(Object inputElement) {
				if(inputElement instanceof ICProject) {
					ICProject prj = (ICProject)inputElement;
					return TestRTMBuild.getDefault().getTestRTConfigurations(prj);
				}
				return null;
			}
			
		});
		configurationsViewer.setLabelProvider(new ILabelProvider() {

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}

			public Image getImage(Object element) {
				if(element instanceof IConfiguration)
					return IMG.Get("obj16/configuration.gif");
				return null;
			}

			public String getText(Object element) {
				if(element instanceof IConfiguration)
					return ((IConfiguration)element).getName();
				return null;
			}
			
		});
		
		// Using the workspace root as input lists every project, subject to the subclass filter.
		testItemsViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		setControl(comp);
	}

	/**
	 * Updates the list of configurations according to the selected item in the 
	 * list of test items.
	 */
	private void updateConfigurations()
	{
		// There is nothing to show before a valid file has been chosen.
		if(testItemFile==null)
			return;
		try {
			ICProject project = TestRTMBuild.getDefault().getCProject(testItemFile.getProject());
			if (configurationsViewer != null) 
				configurationsViewer.setInput(project);
			// Overwrites any earlier choice with the project's current configuration, so choosing
			// a new file resets the configuration that will be saved.
			c_configName = TestRTMBuild.getDefault().getConfiguration(project).getName();
		} catch (CoreException e) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
		}
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// Get test file.
			String tsfile = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
			// An empty string is the default and means no file was stored, which is what
			// setDefaults writes.
			if (!tsfile.equals("")) {
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(tsfile));
				// A stored path that no longer resolves to a file, or that the subclass rejects,
				// is ignored and the tree stays unselected.
				if(res instanceof IFile && validateSelection((IFile)res)) {
					testItemFile = (IFile)res;	 
					testItemsViewer.setSelection(new StructuredSelection(res));
					updateConfigurations();
				}
			} 
			// Get configuration name.
			String cfName = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
			// The entry selected is the stored configuration, or the project's current
			// configuration if no configuration of that name exists.
			if(!cfName.equals("") && testItemFile!=null) {
				// Select the stored configuration, else the project's configuration.
				try {
					ICProject project = TestRTMBuild.getDefault().getCProject(testItemFile.getProject());
					// Starts from the project's current configuration and replaces it with the
					// first TestRT configuration whose name equals the stored one. For example, a
					// stored name that the project lacks leaves the current configuration
					// selected.
					IConfiguration config = TestRTMBuild.getDefault().getConfiguration(project);
					for (IConfiguration c : TestRTMBuild.getDefault().getTestRTConfigurations(project)) {
						if (cfName.equals(c.getName())) {
							config = c;
							break;
						}
					}
					// Selecting in the list also reaches selectionChanged, which updates
					// c_configName from the chosen entry.
					if(config!=null)
						configurationsViewer.setSelection(new StructuredSelection(config));
				} catch (CoreException e) {
					Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
				}
			}
		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		if (testItemFile != null)
			configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", testItemFile.getFullPath().toPortableString());
		if (c_configName != null)
			configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", c_configName);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Empty values are what initializeFrom treats as nothing chosen.
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");

	}
	
	/**
	 * Validates the selection of the subject file<br/>
	 * It must be implemented by subsequent subclasses
	 * @param file The selected file to validate.
	 * @return True if the file can be associated to the subclass feature. False otherwise.
	 */
	protected abstract boolean validateSelection(IFile file);

	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection sel  = (IStructuredSelection)event.getSelection();
			// The first element's type tells which viewer fired: files come from the tree and
			// configurations from the list.
			if(sel.getFirstElement() instanceof IFile) {
				IFile file = (IFile)sel.getFirstElement();
					// Rejected files leave the previous choice in place, and selecting a folder or
					// project leaves it unchanged as well.
					if(validateSelection(file)) {
						testItemFile  = (IFile)sel.getFirstElement();
						updateConfigurations();
				        setDirty(true);
					}
			}
			else if(sel.getFirstElement() instanceof IConfiguration) {
				c_configName = ((IConfiguration)sel.getFirstElement()).getName();
				setDirty(true);
			}
		}
	}
	public ViewerFilter getTestItemsFilter() {
		return testItemsFilter;
	}
	/**
	 * Must be called before createControl to take effect.
	 */
	public void setTestItemsFilter(ViewerFilter testItemsFilter) {
		this.testItemsFilter = testItemsFilter;
	}
	public TreeViewer getTestItemsViewer() {
		return testItemsViewer;
	}
	public ListViewer getConfigurationsViewer() {
		return configurationsViewer;
	}
	public void setConfigurationsViewer(ListViewer configurationsViewer) {
		this.configurationsViewer = configurationsViewer;
	}




}
