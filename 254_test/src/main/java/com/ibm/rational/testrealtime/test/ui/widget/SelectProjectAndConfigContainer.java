package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The Class SelectProjectAndConfigContainer.
 */
public class SelectProjectAndConfigContainer {
	
	/** The browse project and browse configuration buttons. */
	private Button browseProject, browseConfiguration;
	
	/** The project and configuration text fields. */
	private Text tproject, tconfig;
	
	/**
	 * Instantiates a new select project and config container.
	 */
	public SelectProjectAndConfigContainer(){}
	
	/**
	 * Creates the container.
	 * 
	 * @param toolKit the tool kit
	 * @param parent the parent
	 * @param flag the flag
	 * @param project the project
	 * 
	 * @return the composite
	 */
	public Composite createContainer(FormToolkit toolKit
			, final Composite parent
			, int flag
			, IProject project) {
		// Three-column grid: label, text field, then a button or an empty placeholder.
		final Composite cfgroup = toolKit.createComposite(parent) ;
		cfgroup.setLayout(new GridLayout(3,false)) ;
		toolKit.createLabel( cfgroup 
				, WSNTSMSG.PROJECT);
		tproject = toolKit.createText( cfgroup , "");
		tproject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
		// With no project given, a project Browse button is added. Otherwise browseProject stays
		// null, and an empty label fills the third cell so Configuration starts a new row.
		if(project==null){
			browseProject = toolKit.createButton(cfgroup, WSNTSMSG.BROWSE_BUTTON,SWT.NONE) ;
			browseProject.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Both Browse buttons call hooks that do nothing in this class, so the
					// behaviour comes from a subclass override.
					handleBrowseProject(cfgroup.getShell())  ;
				}			
			}) ;
		}else{
			toolKit.createLabel(cfgroup, ""); //$NON-NLS-1$
		}
		
		toolKit.createLabel(cfgroup
					,WSNTSMSG.CONFIGURATION) ;
		tconfig = toolKit.createText( cfgroup ,"");
		tconfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
		
		// The configuration Browse button is created whether or not a project was given.
		browseConfiguration = toolKit.createButton(cfgroup, WSNTSMSG.BROWSE_BUTTON,SWT.NONE) ;
		browseConfiguration.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowseConfiguration(cfgroup.getShell())  ;
			}			
		}) ;
		
		return cfgroup;
	}
		
	/**
	 * Handle browse project.
	 * 
	 * @param shell the shell
	 */
	protected void handleBrowseProject(Shell shell) {}
	
	/**
	 * Handle browse configuration.
	 * 
	 * @param shell the shell
	 */
	protected void handleBrowseConfiguration(Shell shell) {}
	
}
