/*
 * Builds the wizard page that collects a Windows application's launch target and properties. A
 * radio pair picks either an executable path or a class ID, and whatever is typed in that field
 * fills the name field with its base name. The page is complete when it has a name plus a value in
 * the field the selected radio enables, and completion is rechecked whenever the name changes or
 * the radio state is propagated. The owning wizard reads the public text fields directly to
 * suggest a model file name and to create the application, so createControl must have run before
 * those reads.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AddWindowsApplicationWizardPage extends WizardPage  {
	protected Label img_name, lbl_name, img_exePath, img_clID, lbl_exePath, lbl_clID, img_version, lbl_version, img_appArgs, img_appWdir, lbl_appArgs, lbl_appWdir;
	protected Button btn_epath,exeChoice,clChoice;
	/**
	 * Public so that AddWindowsAppWizard can read the values straight from the widgets; they stay
	 * null until createControl has built them.
	 */
	public Text txt_name, txt_exePath, txt_clID, txt_version, txt_appArgs, txt_appWdir, txt_description;
	//TODO checkbox indicating that the model editor must be opened 
	//TODO ability to use this same wizard for editing an application
	
	
	public AddWindowsApplicationWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.ADWIAP_page_title);
		setImageDescriptor(IMG.GetImageDescriptor("wizban/add_wapplication_wiz66.png")); //$NON-NLS-1$
	}
	
	
	@Override
	public boolean isPageComplete() {
	   // Needs a non-empty name plus a non-empty value in the field of the selected radio, so
	   // text left in a disabled field does not count.
	   String sel=exeChoice.getSelection()? txt_exePath.getText() : txt_clID.getText();
	   if (txt_name.getText()==null||txt_name.getText().length()<=0|| sel==null||sel.length()<=0) {
		   return false;
	   }
	   return true;
	}
	
	/**
	 * Takes the text between the last '/' or '\' and the last '.'. For example, "C:\apps\tool.exe"
	 * gives sep=7 and ind_pt=12, which yields "tool". With no dot after the last separator the end of the string is used,
	 * so "C:\apps\tool" also gives "tool".
	 */
	private void setApplicationName(String exePath){
		// Empty input clears the name instead of leaving a stale one, which in turn makes the page
		// incomplete.
		if (exePath==null || exePath.length()<=0){
			txt_name.setText(""); //$NON-NLS-1$
		}else{
	    	int ind_sep1=exePath.lastIndexOf('/');
	    	int ind_sep2=exePath.lastIndexOf('\\');
	    	// Taking the greater index finds the last separator of either kind; with none, sep is
	    	// -1 and the name starts at index 0, so "tool.exe" gives "tool".
	    	int sep=(ind_sep1>ind_sep2)? ind_sep1 : ind_sep2; //it could be both or either
	    	if (sep>=exePath.length()) sep=exePath.length()-1; //just remove the last character
	    	int ind_pt=exePath.lastIndexOf('.');
	    	// A dot at or before the last separator belongs to a folder, so it is ignored:
	    	// "C:\my.dir\tool" has ind_pt=5 and sep=9, so ind_pt becomes 14 and the result is
	    	// "tool".
	    	if (ind_pt<=sep) ind_pt=exePath.length();
	    	// After the step above, ind_pt is always greater than sep, so binf is the separator
	    	// and bsup is the dot or the end of the string.
	    	int binf=(sep<ind_pt)? sep : ind_pt;
	    	int bsup=(sep>ind_pt)? sep : ind_pt;
	    	
	    	txt_name.setText(exePath.substring(binf+1,bsup));

		}
	}
	

	/**
	 * Attached only to the name field, so every edit of the name rechecks completion and the Next
	 * and Finish buttons follow it.
	 */
	private ModifyListener applicationFieldModify = new ModifyListener(){

		public void modifyText(ModifyEvent e) {
			setPageComplete(isPageComplete());
		}
	};
		
	/**
	 * Each edit of the executable path rewrites the name field, and that setText reaches the name
	 * field's listener, which rechecks completion; a name typed by the user is replaced on the
	 * next path edit.
	 */
	private ModifyListener exePathFieldChanged = new ModifyListener(){

		public void modifyText(ModifyEvent e) {
			setApplicationName(txt_exePath.getText());
		}
	};
	
	/**
	 * The class ID is cut the same way: "Excel.Application" has no separator and its dot at index
	 * 5, so the name becomes "Excel".
	 */
	private ModifyListener classIDFieldChanged = new ModifyListener(){

		public void modifyText(ModifyEvent e) {
			setApplicationName(txt_clID.getText());
		}
	};
	

	public void createControl(Composite parent) { 
		final Composite c = new Composite(parent,SWT.NONE );
	    c.setLayout(new GridLayout(1,false));
	    
		Label lbl_description0 = new Label(c, SWT.NONE) ;
		lbl_description0.setText(MSG.ADWIAP_page_description);
		lbl_description0.setLayoutData(new GridData(GridData.FILL, GridData.FILL,  false,  false ,1, 1 ));
	    
	    ///// application type
		Group g=new Group(c,SWT.NONE);
		GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false , 1,1);
		gd.verticalIndent=10;
		g.setLayoutData(gd);
		// Three columns match the executable row of label, text and browse button, and each radio
		// spans all three.
		g.setLayout(new GridLayout(3, false));
	    
		////// executable choice
		exeChoice = new Button(g, SWT.RADIO);
		exeChoice.setText(MSG.ADWAAP_windowsExecutableType);
		exeChoice.setToolTipText(MSG.ADWAAP_windowsExecutableType_tooltip);
		// The executable path is the initial mode; createControl ends by propagating this state to
		// the other controls.
		exeChoice.setSelection(true);
		exeChoice.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			// Radios in one SWT group also report being deselected, so this runs on both
			// transitions and passes the radio's current state through.
			public void widgetSelected(SelectionEvent e) {
				propagateExecutableState(exeChoice.getSelection());
				}
		});
		exeChoice.setLayoutData(new GridData(GridData.FILL, GridData.FILL,  false , false , 3, 1));
		Composite c1 = new Composite(g, SWT.NONE);
		GridData gd1=new GridData(GridData.FILL, GridData.FILL,  false , false, 3, 1);
		gd1.verticalIndent=0;
		gd1.horizontalIndent=15;
		c1.setLayoutData(gd1);
		c1.setLayout(new GridLayout(3, false));

		/// exe path
		lbl_exePath=new Label(c1,SWT.NONE);
		lbl_exePath.setText(MSG.ADWIAP_windowsExePath_label);
		lbl_exePath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false,1,1));
		txt_exePath = new Text(c1,SWT.BORDER);
		txt_exePath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		txt_exePath.addModifyListener(exePathFieldChanged);
    	btn_epath = new Button(c1,SWT.PUSH);
    	btn_epath.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false,1,1));
    	btn_epath.setToolTipText(MSG.ADWIAP_windowsExePath_tooltip);
    	btn_epath.setText("..."); //$NON-NLS-1$
    	btn_epath.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
				// One filter entry lists both letter cases of the extension, separated by ';' as
				// FileDialog expects.
				dialog.setFilterExtensions(new String[]{"*.exe;*.EXE"});
				String path = dialog.open();
				if (path!=null){
					File file = new File(path);
					// The chosen path is copied in only when it names an existing regular file
					// that this process may execute; otherwise the field keeps its old text.
					if (file.exists() && file.isFile() && file.canExecute()){
						txt_exePath.setText(path);
					}
				}
			}
    	});

		////// class id
		clChoice = new Button(g, SWT.RADIO);
		clChoice.setText(MSG.ADWAAP_classIDType);
		clChoice.setToolTipText(MSG.ADWAAP_classIDType_tooltip);
		clChoice.setSelection(false);
		clChoice.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			public void widgetSelected(SelectionEvent e) {
				// Negated because the helper's flag means executable mode, so selecting the class
				// ID disables the path controls.
				propagateExecutableState(!clChoice.getSelection());
				}
		});
		clChoice.setLayoutData(new GridData(GridData.FILL, GridData.FILL,  true , false , 3, 1));
		Composite c2 = new Composite(g, SWT.NONE);
		GridData gd2=new GridData(GridData.FILL, GridData.FILL,  false , false, 3, 1);
		gd2.verticalIndent=0;
		gd2.horizontalIndent=15;
		c2.setLayoutData(gd2);
		c2.setLayout(new GridLayout(2, false));
		
		////classID
		lbl_clID=new Label(c2,SWT.NONE);
		lbl_clID.setText(MSG.ADWIAP_classID_label);
		lbl_clID.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false,1,1));
		txt_clID = new Text(c2,SWT.BORDER);
		txt_clID.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		txt_clID.addModifyListener(classIDFieldChanged);

	    //// application name and description
		g=new Group(c,SWT.NONE);
		gd=new GridData(GridData.FILL, GridData.FILL, true, false , 3,1);
		gd.horizontalIndent=0;
		gd.verticalIndent=20;
		g.setLayoutData(gd);
		g.setLayout(new GridLayout(3, false));
		img_name = new Label(g, SWT.NONE);
		img_name.setImage(IMG.Get("obj16/field_16.gif"));
		img_name.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false,1,1));
		lbl_name=new Label(g,SWT.NONE);
		lbl_name.setText(MSG.ADWAAP_windowsAppName_label);
		lbl_name.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false,1,1));
		txt_name = new Text(g,SWT.BORDER);
		txt_name.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		// Only the name field carries the completion listener; edits to the path and class ID
		// reach it through the name text they rewrite.
		txt_name.addModifyListener(applicationFieldModify);
		
	    //// additional optional informaton
		Label lbl_description=new Label(g,SWT.NONE);
		lbl_description.setText(MSG.ADAPP_optional_label);
		GridData gd3=new GridData(GridData.FILL, GridData.FILL,  false , false , 3, 1);
		gd3.horizontalIndent=0;
		gd3.verticalIndent=20;
		lbl_description.setLayoutData(gd3);
		//Arguments
		img_appArgs = new Label(g, SWT.NONE);
		img_appArgs.setImage(IMG.Get("obj16/field_16.gif"));
		lbl_appArgs = new Label(g, SWT.NONE);
		lbl_appArgs.setText(MSG.ADWAAP_windowsAppArgs_label);
		txt_appArgs = new Text(g, SWT.BORDER);
		txt_appArgs.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
	
		//working directory
		img_appWdir = new Label(g, SWT.NONE);
		img_appWdir.setImage(IMG.Get("obj16/field_16.gif"));
		lbl_appWdir = new Label(g, SWT.NONE);
		lbl_appWdir.setText(MSG.ADWAAP_windowsAppWdir_label);
		txt_appWdir = new Text(g, SWT.BORDER);
		txt_appWdir.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		
		//version
		img_version = new Label(g, SWT.NONE);
		img_version.setImage(IMG.Get("obj16/version_16.gif"));//TODO refactor to be in model ui plugin
		lbl_version = new Label(g, SWT.NONE);
		lbl_version.setText(MSG.ADWAAP_windowsAppVersion_label);
		txt_version = new Text(g, SWT.BORDER);
		txt_version.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		
		//DESCRIPTION
		Label img_description = new Label(g, SWT.NONE);
		img_description.setImage(IMG.Get("obj16/field_16.gif"));
		Label lbl_description_2 = new Label(g, SWT.NONE);
		lbl_description_2.setText(MSG.ADWAPP_description_label);
		txt_description = new Text(g, SWT.SINGLE|SWT.BORDER);
		txt_description.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

		// Must come after every control is created, because it enables the fields and calls
		// isPageComplete, which reads the name, path and class ID texts.
		propagateExecutableState(true);
		setControl(c);
	 }
	
    /**
     * Enables the path label, text and browse button when exePathSelection is true, and the class
     * ID label and text otherwise. It forces the class ID radio to match, then rechecks completion
     * because the field that counts has changed.
     */
    private void propagateExecutableState(boolean exePathSelection){

    	lbl_exePath.setEnabled(exePathSelection);
    	txt_exePath.setEnabled(exePathSelection);
    	btn_epath.setEnabled(exePathSelection);
    	clChoice.setSelection(!exePathSelection);
    	lbl_clID.setEnabled(!exePathSelection);
    	txt_clID.setEnabled(!exePathSelection);
    	setPageComplete(isPageComplete());
    }
}
