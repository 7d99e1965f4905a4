/*
 * Collects an iOS application's bundle ID, name, version and description for the Appium iOS
 * wizard. Every edit of the bundle ID rewrites the name from the bundle ID's last dot segment.
 * Because setting the name fires the name field's modify listener, completion is then
 * re-evaluated. The page is complete when both bundle ID and name are non-empty.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AddAppiumIOSApplicationWizardPage extends WizardPage {
	
	public AddAppiumIOSApplicationWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.iOSAppTitle);
		setImageDescriptor(IMG.GetImageDescriptor("obj48/ios_48.png"));
	}

	/**
	 * Version and description are optional and are not part of the completion check; the text
	 * fields must already exist, so this only works after createControl.
	 */
	@Override
	public boolean isPageComplete() {
		
		if ( (txt_name.getText()!=null)&&(txt_name.getText().length() > 0) && 
			 (txt_bundleID.getText()!=null)&&(txt_bundleID.getText().length() > 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * For "com.acme.App" (length 12) the last dot is at 8, giving "App"; for "com.acme." the dot
	 * is the last character, so the trailing dot is dropped to give "com.acme"; with no dot the
	 * whole ID is used.
	 */
	private void setApplicationName(String bundleID) {
		if ( (bundleID==null)||(bundleID.length()<=0) ) {
			txt_name.setText("");
		} else {
			int length = bundleID.length();
			int sep = bundleID.lastIndexOf('.');
			int binf = (sep<0)||(sep==length-1)?0:sep+1;
			int bsup = (sep==length-1)?length-1:length;
			txt_name.setText(bundleID.substring(binf, bsup));	
		}
	}
	
	/**
	 * Fires on every change, including pasting, and overwrites any name typed by hand.
	 */
	private ModifyListener bundleIDFieldChanged = new ModifyListener() {
		public void modifyText(ModifyEvent e){
			setApplicationName(txt_bundleID.getText());
		}	
	};
	
	/**
	 * Attached only to the name field; bundle ID changes reach it through the name that
	 * setApplicationName writes.
	 */
	private ModifyListener applicationFieldModify = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			setPageComplete(isPageComplete());
		}
	};
	
	
    /* Image and Label for the toolkit to use */
    protected Label img_name;
    protected Label lbl_name;
    
    protected Label lbl_bundle;
    
    protected Label img_version;
    protected Label lbl_version;
    
    /* Text for properties */
    public Text txt_bundleID;
    public Text txt_name;
    public Text txt_version;
    public Text txt_description;
    
	public void createControl(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		Label lbl_description0 = new Label(composite, SWT.NONE);
		lbl_description0.setText(MSG.iOSAppProp);
		lbl_description0.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
		
		Group group = new Group(composite, SWT.NONE);
		GridData groupData = new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1);
		groupData.horizontalIndent = 0;
		groupData.verticalIndent = 30;
		group.setLayoutData(groupData);
		// Three columns: the bundle ID label takes one and its text spans the other two.
		group.setLayout(new GridLayout(3, false));
		
		lbl_bundle = new Label(group, SWT.NONE);
		lbl_bundle.setText(MSG.iOSBundleID);
		lbl_bundle.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		
		txt_bundleID = new Text(group, SWT.BORDER);
		txt_bundleID.setLayoutData( new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1) );
		txt_bundleID.addModifyListener(bundleIDFieldChanged);
		
		group = new Group(composite, SWT.NONE);
		groupData = new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1);
		groupData.horizontalIndent = 0;
		groupData.verticalIndent = 40;
		group.setLayoutData(groupData);
		// The second group uses the same three columns (image, label, text) for the name, version
		// and description rows, with the optional-data heading spanning all three.
		group.setLayout(new GridLayout(3, false));
		
		img_name = new Label(group, SWT.NONE);
		img_name.setImage(IMG.Get("obj16/field_16.gif"));
		img_name.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		
		lbl_name = new Label(group, SWT.NONE);
		lbl_name.setText(MSG.ADWAAP_windowsAppName_label);
		lbl_name.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		
		txt_name = new Text(group, SWT.BORDER);
		txt_name.setLayoutData( new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1) );
		txt_name.addModifyListener(applicationFieldModify);
		
		/* Optional application data */
		Label lbl_description = new Label(group, SWT.NONE);
		lbl_description.setText(MSG.ADAPP_optional_label);
		GridData labelData = new GridData(GridData.FILL, GridData.FILL, false, false, 3, 1);
		labelData.horizontalIndent = 0;
		labelData.verticalIndent = 20;
		lbl_description.setLayoutData(labelData);
		
		img_version = new Label(group, SWT.NONE);
		img_version.setImage(IMG.Get("obj16/version_16.gif"));
		
		lbl_version = new Label(group, SWT.NONE);
		lbl_version.setText(MSG.ADWAAP_windowsAppVersion_label);
		
		txt_version = new Text(group, SWT.BORDER);
		txt_version.setLayoutData( new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1) );
		
		Label img_description = new Label(group, SWT.NONE);
		img_description.setImage(IMG.Get("obj16/field_16.gif"));
		
		Label lbl_description_2 = new Label(group, SWT.NONE);
		lbl_description_2.setText(MSG.ADWAPP_description_label);
		
		txt_description = new Text(group, SWT.BORDER | SWT.SINGLE);
		txt_description.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		
		/* Set control */
		setControl( composite );
	}	
}
