/*
 * Specializes the base file list for library files and adds a project and configuration panel
 * below it. Each file that is added gets its project's active configuration stored on its
 * reference, and an add listener also shows that name in the configuration field. Selecting one
 * reference fills the project and configuration fields. Browse offers the other configurations of
 * that project from TestCommon.getOthersConfig and writes the one chosen back to the reference,
 * marking the editor dirty.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.common.TestCommon;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.ui.editor.TestSuiteOverviewForm;
import com.ibm.rational.testrealtime.tools.ConfigurationSelectorDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The Class LinkedFilesContainer.
 */
public class LinkedFilesContainer extends BasicFilesContainer {

	/** The tproject. */
	Text tproject ;
	
	/** The tconfig. */
	Text tconfig ;
	
	/** The browse. */
	Button browse ;
	
	/**
	 * Instantiates a new linked files container.
	 * 
	 * @param testsuite the testsuite
	 * @param form the form
	 * @param title the title
	 * @param tree the tree
	 */
	public LinkedFilesContainer(TestRTTestSuite testsuite, TestSuiteOverviewForm form, String title
			, TreeFiles tree) {
		// Passes the library extension and the group and item icons to the base container; the two
		// images are created anew for every instance.
		super("com.ibm.rational.testrealtime.linkedFile" , TestRTTestSuite.LIBRARY_EXT,
				testsuite, form, title 
				, Activator.getImageDescriptor("icons/obj16/library_group.gif").createImage()
				, Activator.getImageDescriptor("icons/obj16/library.gif").createImage()
				, tree) ;
		// On each add, the configuration field shows the active configuration of the added file's
		// project, and a null name leaves the field unchanged. This relies on tconfig having been
		// created by addCustomerBottomComposite before any file is added.
		addActionFileListener(new IActionFileListener(){

			public void addFile(IFile file, FileReference fr) {
				String conf = TestRTActions.getActiveConfigurationName(file.getProject());
				if(conf!=null) tconfig.setText(conf);
			}

			public void editFile(IFile file) {}

			public void removeFile(IFile file) {}
			
		});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.BasicFilesContainer#addFile(org.eclipse
	 * .core.resources.IFile)
	 */
	@Override
	protected FileReference addFile(IFile file) {
		// The base returns null when no reference is created. Only a non-null reference receives
		// the active configuration, and a null configuration name leaves the reference's stored
		// value as it was.
		FileReference fr = super.addFile(file);
		if(fr!=null) {
			String conf = TestRTActions.getActiveConfigurationName(file.getProject());
			if(conf!=null) fr.setConfiguration(conf);
		}
		return fr ;
	}
	
	/**
	 * Shows the project and configuration of the selected file reference,
	 * or clears them when the selection is not a single element.
	 * 
	 * @param select the selection
	 * @param shell the shell
	 */
	public void handleSelection(Object[] select, Shell shell) {
		// A single selected element is cast to FileReference, and its project name and stored
		// configuration are shown. Any other count clears both fields. The Browse state is then
		// recomputed for the same selection.
		if(select.length == 1 ) {
			FileReference fr = (FileReference)select[0] ;
			IProject prj = fr.getFile().getProject();
			tproject.setText( prj.getName()) ;
			tconfig.setText( fr.getConfiguration()) ; 
		} else {
			tproject.setText( "") ;
			tconfig.setText("") ;
		}
		updatePropertiesState(select) ;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.BasicFilesContainer#addCustomerBottomComposite
	 * (org.eclipse.ui.forms.widgets.FormToolkit,
	 * org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite[] addCustomerBottomComposite(FormToolkit toolKit
			, final Composite parent ) {
		// The grid has three columns: label, text field and a third cell. On the project row an
		// empty label fills that third cell, so the Browse button on the configuration row lines
		// up under it.
		final Composite cfgroup = toolKit.createComposite(parent) ;
		cfgroup.setLayout(new GridLayout(3,false)) ;
		toolKit.createLabel( cfgroup 
				, WSNTSMSG.PROJECT);
		tproject = toolKit.createText( cfgroup , "");
		tproject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;

		toolKit.createLabel( cfgroup , ""); 

		toolKit.createLabel(cfgroup
					,WSNTSMSG.CONFIGURATION) ;
		tconfig = toolKit.createText( cfgroup ,"");
		tconfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
		
		browse  = toolKit.createButton(cfgroup, WSNTSMSG.BROWSE_BUTTON,SWT.NONE) ;
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse(getSelection(), cfgroup.getShell() )  ;
			}
			
		}) ;
		// The initial button state comes from the current selection, so Browse starts enabled only
		// when a single reference has other configurations to offer.
		updatePropertiesState(getSelection()) ;
		return new Composite[]{cfgroup};
	}
	
	/**
	 * Update properties state.
	 * 
	 * @param selection the selection
	 */
	private void updatePropertiesState(Object[] selection) {
		
		// The text fields are enabled for any single selection. Browse is enabled only for a
		// single FileReference whose file is non-null and whose project returns a non-null,
		// non-empty array of other configurations; every other path falls through to disable it.
		tconfig.setEnabled(selection.length==1) ;
		tproject.setEnabled(selection.length==1) ;
		if(selection.length == 1 && selection[0] instanceof FileReference) {
			FileReference fr = (FileReference)selection[0] ;
			IFile file = fr.getFile();
			if(file!=null) {
				String [] configs = TestCommon.getOthersConfig(file.getProject(), fr.getConfiguration());
				if(configs!=null) {
					browse.setEnabled(configs.length>0) ;
					return ;
				}
				
			}
		}
		browse.setEnabled(false) ;
	}

	/**
	 * Handle browse.
	 * 
	 * @param selection the selection
	 * @param shell the shell
	 */
	private void handleBrowse(FileReference[] selection, Shell shell) {
		// The dialog allows a single choice among the other configurations. The reference is
		// changed only when exactly one name is returned and it differs from the current one; the
		// field and the dirty flag are then updated together.
		if(selection.length == 1) {
			FileReference fr = selection[0] ;
			IFile file = fr.getFile();
			if(file!=null) {
				IProject cproject = file.getProject() ;
				ElementListSelectionDialog dialog = new ConfigurationSelectorDialog(shell) ;
				String [] configs = TestCommon.getOthersConfig(cproject, fr.getConfiguration()) ;
				if(configs != null) {
					dialog.setElements(configs) ;
					dialog.setTitle(WSNTSMSG.SELECT_CONF) ;
					dialog.setMultipleSelection(false) ;
					dialog.setEmptyListMessage(WSNTSMSG.NO_CONF_FOUND) ;
					
					dialog.setMessage(WSNTSMSG.SELECT_OTHER_CONF);
					if(dialog.open() == Window.OK) {
						Object[] result = dialog.getResult() ;

						if(result.length == 1) {
							String cfname = (String)result[0] ;
							if(!cfname.equals(fr.getConfiguration())) {
								fr.setConfiguration(cfname) ;
								tconfig.setText(cfname) ;
								getForm().markEditorDirty();
							}
						}
					
					}
				}
				
			}
		}
	}
	
}
