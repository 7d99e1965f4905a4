/*
 * Collects the Android Appium application's package, name, launch activity, version and
 * description in a wizard page. The page counts as complete once package, name and activity are
 * non-empty. Typing in the package field overwrites the name with the package's last dot segment
 * and the activity with the package plus ".MainActivity". The "..." button opens a cached list
 * dialog of configured application names plus "home". Picking one fills every field from that
 * application's stored JSON details.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.team.json.JSONObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class AddAppiumApplicationWizardPage extends WizardPage {

	public AddAppiumApplicationWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.ADAAP_page_title);
		setImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif")); //$NON-NLS-1$
	}


	/**
	 * Reads the text fields directly, so it only works after createControl has built them; version
	 * and description are optional and are not checked.
	 */
	@Override
	public boolean isPageComplete() {
		if ( (txt_name.getText()!=null)&&(txt_name.getText().length() > 0) &&
			 (txt_pkg.getText()!=null)&&(txt_pkg.getText().length() > 0) &&
			 (txt_activity.getText()!=null)&&(txt_activity.getText().length() > 0) ) {
			return true;
		} else {
			return false;
		}
	}
		
	/**
	 * Shared by the package, name and activity fields so that Next/Finish enablement is
	 * re-evaluated on every edit, including edits made programmatically by the key listener and
	 * the selection dialog.
	 */
	private ModifyListener applicationFieldModify = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			setPageComplete(isPageComplete());
		}
	};
	
	/**
	 * Runs on key release, not on modify, so the name and activity are rewritten from the package
	 * only while the user types in the package field, overwriting anything typed there before.
	 */
	private KeyListener pkgFieldKeyUp = new KeyListener() {
		public void keyReleased(KeyEvent e) {
			String packName = txt_pkg.getText();
			// For "com.example.demo" the last dot is at 11, so the name becomes "demo" and the
			// activity "com.example.demo.MainActivity"; with no dot, or only a leading one (index
			// 0), the whole package text is used as the name.
			int ind_pt = packName.lastIndexOf('.');
			if (ind_pt>0) {
				packName = packName.substring(ind_pt+1,packName.length());
			}
			txt_name.setText(packName);
			txt_activity.setText(txt_pkg.getText()+".MainActivity");
		}
		
		public void keyPressed(KeyEvent e) {}
	};


    /* Image and Label for the toolkit to use */
    protected Label img_name;
    protected Label lbl_name;
    
    protected Label img_pkg;
    protected Label lbl_pkg;  
    
    protected Label img_activity;
    protected Label lbl_activity;
    
    protected Label img_version;
    protected Label lbl_version;
    
    
    protected Button btn_applist;

    /* Description */
    protected Label lbl_description0;
    
    protected Label lbl_description;
    protected Label img_description;
    protected Label lbl_description_2;
    
    /* Text for properties */
    public Text txt_name;
    public Text txt_pkg;
    public Text txt_activity;
    public Text txt_version;
    public Text txt_description;

    
    /**
     * Used both as the extra entry always offered by the selection dialog and as the fallback
     * package and activity when an application's details cannot be read.
     */
    private static final String APPIUM_DEFAULT_APP = "home";


	/**
	 * Creates the page Controls
	 * @param parent The parent composite to hold the controls
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		// The outer composite stacks two groups vertically: a four-column group for the required
		// properties and a three-column group for the optional description.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		/* Properties data */
		Group group = new Group(composite, SWT.NONE);
		GridData groupData = new GridData(GridData.FILL, GridData.FILL, true, false);
		groupData.verticalIndent = 10;
		group.setLayoutData(groupData);
		// Four columns hold image, label and a text spanning two cells; the name row instead uses
		// one cell for its text and the fourth for the "..." button.
		group.setLayout(new GridLayout(4, false));
		
		lbl_description0 = new Label(group, SWT.NONE);
		lbl_description0.setText(MSG.ADAAP_page_description);
		lbl_description0.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 4, 1));
		
		/* Appium Application Package */
		img_pkg = new Label(group, SWT.NONE);
		img_pkg.setImage(IMG.GetWithOverlay("obj16/field_16.gif", "ovr/bulb.gif", ImageUtils.OVR.BTM_RIGHT));
		
		lbl_pkg = new Label(group, SWT.NONE);
		lbl_pkg.setText(MSG.ADAAP_appiumPkg_label);
		
		txt_pkg = new Text(group, SWT.BORDER);
		txt_pkg.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1) );
		txt_pkg.addModifyListener(applicationFieldModify);
		txt_pkg.addKeyListener(pkgFieldKeyUp);
		
		// A balloon tooltip is built fresh on each mouse enter and disposed on exit; auto-hide is
		// off so it stays visible for as long as the pointer is over the label.
		lbl_pkg.addMouseTrackListener(new MouseTrackListener() {
			private ToolTip tooltip;
		
			public void mouseEnter(MouseEvent e) {
				tooltip = new ToolTip(lbl_pkg.getShell(), SWT.BALLOON);
				tooltip.setMessage(MSG.ADAAP_appiumPkg_tooltip);
				tooltip.setAutoHide(false);
				Rectangle bounds = lbl_pkg.getBounds();
				// Places the balloon 50 pixels right of the label's width and at its bottom edge,
				// converted to display coordinates.
				tooltip.setLocation(lbl_pkg.toDisplay(bounds.width+50, bounds.height));
				tooltip.setVisible(true);
				return;
			}
	
			public void mouseExit(MouseEvent e) {
				if(tooltip != null && !tooltip.isDisposed()) {
					tooltip.setAutoHide(true);
					tooltip.dispose();
				}
				return;
			}
	
			public void mouseHover(MouseEvent e) {
				return;
			}
		});		
		
		/* Appium Application Name */
		img_name = new Label(group, SWT.NONE);
		img_name.setImage(IMG.Get("obj16/field_16.gif"));
		
		lbl_name = new Label(group, SWT.NONE);
		lbl_name.setText(MSG.ADAAP_appiumAppName_label);
		
		txt_name = new Text(group, SWT.BORDER);
		txt_name.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1) );
		txt_name.addModifyListener(applicationFieldModify);
		
		btn_applist = new Button(group, SWT.PUSH);
		btn_applist.setToolTipText(MSG.ADAAP_appiumAppName_tooltip);
		btn_applist.setText("...");
		btn_applist.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openAppDialog();
			}
		});
		
		/* Appium Application Activity */
		img_activity = new Label(group, SWT.NONE);
		img_activity.setImage(IMG.Get("obj16/field_16.gif"));
		
		lbl_activity = new Label(group, SWT.NONE);
		lbl_activity.setText(MSG.ADAAP_appiumActivity_label);
		
		txt_activity = new Text(group, SWT.BORDER);
		txt_activity.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1) );
		txt_activity.addModifyListener(applicationFieldModify);
		
		/* Appium Application Version */
		img_version = new Label(group, SWT.NONE);
		img_version.setImage(IMG.Get("obj16/version_16.gif"));
		
		lbl_version = new Label(group, SWT.NONE);
		lbl_version.setText(MSG.ADAAP_appiumAppVersion_label);
		
		txt_version = new Text(group, SWT.BORDER);
		txt_version.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1) );
		
		/* Optional data */	
		group = new Group(composite, SWT.NONE);
		groupData = new GridData(GridData.FILL, GridData.FILL, true, false);
		groupData.horizontalIndent = 0;
		groupData.verticalIndent = 20;
		group.setLayoutData(groupData);
		group.setLayout(new GridLayout(3, false));
		
		lbl_description = new Label(group, SWT.NONE);
		lbl_description.setText(MSG.ADAPP_descriptionAdvice_label);
		lbl_description.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		
		img_description = new Label(group, SWT.NONE);
		img_description.setImage(IMG.Get("obj16/field_16.gif"));
		
		lbl_description_2 = new Label(group, SWT.NONE);
		lbl_description_2.setText(MSG.ADAPP_description_label);
		
		txt_description = new Text(group, SWT.BORDER | SWT.SINGLE);
		txt_description.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		/* Set control */
		setControl( composite );
	}

	
	/**
	 * Shows the supplied names in a scrollable, resizable list; its result holds the selected
	 * name, or nothing unless exactly one entry is selected.
	 */
	private class applicationSelectionDialog extends SelectionStatusDialog {
		
		private org.eclipse.swt.widgets.List appListWidget = null;
		List<String> appList = null;
		
		public applicationSelectionDialog(Shell parentShell, List<String> appList) {
			super(parentShell);
			setShellStyle(getShellStyle() | SWT.RESIZE);
			setStatusLineAboveButtons(false);
			this.appList = appList;
		}
		
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			createMessageArea(composite);
			composite.getShell().setMinimumSize(300, 300);
			appListWidget = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			appListWidget.setLayoutData(new GridData(GridData.FILL_BOTH));
			for (int i=0; i < appList.size(); i++) {
				appListWidget.add(appList.get(i));
			}	
			return composite;
		}
		
		/**
		 * With zero or several selections the result is an empty list, which openAppDialog treats
		 * the same as a cancel.
		 */
		protected void computeResult() {
			if ((appListWidget == null) || (appListWidget.getSelection() == null))
				return;
			ArrayList<String>  res = new ArrayList<String>();
			if (appListWidget.getSelectionCount()==1)
				res.add(appListWidget.getSelection()[0]);
			setResult(res);
		}
	}

	
	/*
	 * Methods of the Add Application Wizard Page to help configure application
	 */
	public static List<String> getAllConfiguredApplications() {
		// Appends "home" only when the configured names do not already contain it, so it is listed
		// once.
		List<String> appL = ApplicationServiceUtils.getAllConfiguredApplicationNames(ApplicationOS.APPIUM_ANDROID.getName());
		if(!appL.contains(APPIUM_DEFAULT_APP))
			appL.add(APPIUM_DEFAULT_APP);
		return appL;
	}
	
	/**
	 * Starts from the defaults "home", "home" and an empty version, then overwrites them from the
	 * parsed JSON; any exception is swallowed, leaving whatever was stored before the failure.
	 */
	public static HashMap<String,String> getDetailsOfApplication(String appName) {
		HashMap<String,String> details = new HashMap<String,String>(3);
		details.put("appPackage", APPIUM_DEFAULT_APP);
		details.put("appActivity", APPIUM_DEFAULT_APP);
		details.put("appVersion", "");
		
		try {
			JSONObject jappDet = JSONObject.parse(new StringReader(ApplicationServiceUtils.getApplicationDetailsFromName(appName)));
			details.put("appPackage", (String)jappDet.get("appPackage"));
			details.put("appActivity", (String)jappDet.get("appActivity"));
			// The version is read from the JSON key "appversion" but stored under the map key
			// "appVersion" used by openAppDialog.
			details.put("appVersion", (String)jappDet.get("appversion"));
		} catch(Exception e) {	
		}
		return details;
	}
	
	/**
	 * Created on first use and reused afterwards, so the list of configured applications is
	 * fetched only once per page instance.
	 */
	applicationSelectionDialog appDlg = null;
	
	private void openAppDialog() {
		if (appDlg == null) {
			appDlg = new applicationSelectionDialog(getShell(), getAllConfiguredApplications());
			appDlg.setTitle(MSG.CHAAP_page_title);
			appDlg.setMessage(MSG.CHAAP_page_description);
		}
		int returnCode = appDlg.open();
		Object[] result = appDlg.getResult();
		// Fields are filled only on OK with a non-empty result; the description is cleared because
		// the stored details supply none.
		if (returnCode == Window.OK && result != null && result.length > 0) {		
			String selectedApp = (String)result[0];
			txt_name.setText(selectedApp);
			
			HashMap<String,String> appDetails = getDetailsOfApplication(selectedApp);
			txt_pkg.setText(appDetails.get("appPackage"));
			txt_activity.setText(appDetails.get("appActivity"));
			txt_version.setText(appDetails.get("appVersion"));
			txt_description.setText("");
		}
	}
}
