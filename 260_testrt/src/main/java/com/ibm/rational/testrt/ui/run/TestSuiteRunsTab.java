/*
 * Provides the launch configuration tab that decides where a test run is stored. A "use defaults"
 * checkbox turns off the run name field, the override checkbox and a folder tree of the tested
 * file's project. initializeFrom reads the launch attributes into the controls, and performApply
 * writes them back. selectionChanged records the chosen folder in locationFolder, which is written
 * only when a folder has been chosen.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import java.util.Calendar;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class TestSuiteRunsTab extends AbstractLaunchConfigurationTab implements
		ISelectionChangedListener {

	/**
	 * When checked, updateTab disables the name, override and folder controls.
	 */
	private Button defaults;
	private Button override;
	/**
	 * Container for the name, override and folder controls, so they can be disabled as a group.
	 */
	private Composite params;
	
	private Text testRunFileName;
	private TreeViewer location;
	
	/**
	 * Taken from the tested file in initializeFrom and used as the folder tree's input.
	 */
	private IProject project;
	
	/**
	 * Resolved from the test file attribute; null until initializeFrom finds an existing workspace
	 * file.
	 */
	private IFile testItemFile;
    /**
     * The last folder picked in the tree or restored from the configuration; null until one is
     * found.
     */
    private IFolder locationFolder;
	

	public IFile getItemFile() {
		return testItemFile;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// The launch dialog shows whatever control is registered here, so setControl must run
		// before the children are built.
		setControl(comp);
		comp.setLayout(new GridLayout(1, false));

		
		defaults = new Button(comp, SWT.CHECK);
		defaults.setText(MSG.UseDefaults);
		defaults.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				updateTab();
			}
		});
		
		params = new Composite(comp, SWT.NONE);
		params.setLayout(new GridLayout(1, false));
		params.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label label;
		label = new Label(params, SWT.NONE);
		label.setText(MSG.Name);
		testRunFileName = new Text(params, SWT.BORDER);
		testRunFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		override = new Button(params, SWT.CHECK);
		override.setText(MSG.Override);
		// The listener does nothing; the checkbox state is read only in performApply.
		override.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
			}
		});
		
		label = new Label(params, SWT.NONE);
		label.setText(MSG.Location);
		// The tree stays empty until initializeFrom sets the project as its input.
		location = new TreeViewer(params);
    	location.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
    	WorkbenchContentProvider pNav = new WorkbenchContentProvider(); 
    	location.setContentProvider(pNav);
    	location.setLabelProvider(new WorkbenchLabelProvider());
    	location.addSelectionChangedListener(this);
    	// Only folders pass the filter at every level, so files never appear and only nested
    	// folders can be expanded.
    	ViewerFilter filter = new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if (element instanceof IFolder) {
					return true;
				}
				return false;
			}
    	};
    	location.setFilters(new ViewerFilter[] {filter});
    	
		// updateTab is not called here, so the enabled state of the controls is first synced in
		// initializeFrom.
		defaults.setSelection(true);
	}

	private void updateTab() {
		// Every control is enabled exactly when defaults is unchecked.
		params.setEnabled(!defaults.getSelection());
		testRunFileName.setEnabled(!defaults.getSelection());
		location.getTree().setEnabled(!defaults.getSelection());
		override.setEnabled(!defaults.getSelection());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#getName()
	 */
	public String getName() {
		return MSG.TestItemRunTab_title;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#getImage()
	 */
	public Image getImage() {
		return IMG.Get("obj16/testrun_16.gif"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			String tsfile = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
			// An empty value means the attribute is absent, and the file and project are left as
			// they were.
			if (!tsfile.equals("")) {
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(tsfile));
				if (res instanceof IFile) {
					testItemFile = (IFile) res;
					project = testItemFile.getProject();
					// Only a path that resolves to an existing file sets the tree input; folders
					// or missing paths are ignored.
					location.setInput(project);

				}
			}
			
			// A missing attribute counts as using defaults.
			boolean useDefs = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", true);
			defaults.setSelection(useDefs);

			boolean ovr = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
			override.setSelection(ovr);
			
			String runFile = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");
			if (!runFile.equals("")) {
				// With no stored name, defaults checked and a known file, a name is generated from
				// the file name and the current time in milliseconds; for example, file ts1 at
				// 1234 ms gives ts1_1234. Otherwise the field keeps its previous text.
				testRunFileName.setText(runFile);
			} else if (defaults != null && defaults.getSelection() && testItemFile != null){
				/*
				 * when no file assigned and use default: it is mean there is no config defined, so set a dummy name using calendar
				 */
				testRunFileName.setText(testItemFile.getName() + "_" + Calendar.getInstance().getTimeInMillis());
			}
			
			String loc = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", "");
			if (!loc.equals("")) {
				// Only a path that resolves to an existing folder is selected; anything else
				// leaves locationFolder unchanged.
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(loc));
				if (res instanceof IFolder) {
					locationFolder = (IFolder) res;
					location.setSelection(new StructuredSelection(locationFolder));
				}
			}
			
			// Called after the defaults checkbox is restored, so the enabled state matches the
			// loaded configuration.
			updateTab();
		} catch (CoreException e) {
			// Any CoreException stops the remaining reads, and controls already set keep their new
			// values.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// The name is written even while defaults is checked.
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", testRunFileName.getText());
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", defaults.getSelection());
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", override.getSelection());
		// With no folder chosen, the location attribute is left as it was instead of being
		// cleared.
		if (locationFolder != null) {
			configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", locationFolder.getFullPath().toPortableString());
		}
	}
	
	/**
	 * Seeds a new configuration with a blank name and location, defaults on and override off.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", true);
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
		configuration.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", "");
	}
	
	/**
	 * Called when folder selection changed 
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
			// Only the first element counts, and a selection that holds no folder keeps the
			// previous locationFolder.
			if (ssel.getFirstElement() instanceof IFolder) {
				locationFolder = (IFolder)ssel.getFirstElement();
			}
		}
		
	}
}
