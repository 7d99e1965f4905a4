/*
 * First wizard page: collects a platform name, user, password and a server URL picked from the
 * fixed host list, and checks them in two stages. modifyText runs on every edit and marks the page
 * complete only when all four fields are non-empty and the name does not clash with another stored
 * platform. validateCredentials then asks the server for its domain list with these values, keeps
 * it and hands it to the next page, which must be a DomainSelectionPage. In edit mode the fields
 * start from the wizard's selected platform, except the password.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards;

import com.ibm.rational.test.rtw.webgui.extensibility.MSG;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityContextIds;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityPreferenceUtils;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PlatformPage extends WizardPage implements ModifyListener {
	
	private Text platformNameTxt;
	private Text userNameTxt;
	private Text passwordTxt;
	private Combo urlCb;

	/**
	 * Space-separated domain names from the last successful validateCredentials; null before that.
	 */
	private String domainList;

	/**
	 * Name of the platform being edited, so the duplicate-name check lets it keep its own name;
	 * null in add mode.
	 */
	private String selPlatformName;

	protected PlatformPage(String pageName) {
		super(pageName);
		setTitle(pageName);
		setDescription(MSG.WEPLP_DESCRIPTION);
		setPageComplete(false);
	}
	
	public String getDomainList(){
		return domainList;
	}
	
	public String getPlatformName(){
		return platformNameTxt.getText();
	}
	
	public String getLocation(){
		return ExtensibilityPreferenceUtils.getHost(urlCb.getText());
	}
	
	public String getUserName(){
		return userNameTxt.getText();
	}
	
	public String getPassword(){
		return passwordTxt.getText();
	}
	
	/**
	 * Returns false on cancel or when the server reply carries an error, and true only after the
	 * domain page has been filled.
	 */
	public boolean validateCredentials(){

		try {
			// Runs a forked, cancelable two-step progress task of about a second per step;
			// cancelling surfaces as InterruptedException, and the method returns false before
			// contacting the server.
			getContainer().run(true, true, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					pm.beginTask(MSG.WEPLP_TASK_NAME, 2);
					for (int i = 0; i < 2; i++) {
						pm.internalWorked(1);
						Thread.sleep(1000);
						if (pm.isCanceled())
							throw new InterruptedException();
					}
				}
			});
		} catch (InterruptedException e) {
			return false;
		} catch (Exception e) {
			// Any other failure from the runnable is only printed, and validation goes on to the
			// server call.
			e.printStackTrace();
		}

		// Returns the domain list and, on failure, an error message
		JSONObject jDomains = ExtensibilityPreferenceUtils.getDomains(ExtensibilityPreferenceUtils.getHost(urlCb.getText()),userNameTxt.getText(),passwordTxt.getText());
		
		// An error key means the server answered 401 or 404 (see getDomains); the message is shown
		// on the page and domainList keeps its previous value.
		if(jDomains.containsKey(ExtensibilityConstants.PARAM_ERROR)){
			this.setErrorMessage((String)jDomains.get(ExtensibilityConstants.PARAM_ERROR));
			return false;
		}
		
		// Get the domain list from the result
		domainList = (String) jDomains.get(ExtensibilityConstants.PARAM_DOMAINLIST);
		
		// Populate the Domain Selection page before push Next button
		((DomainSelectionPage)getWizard().getNextPage(this)).populateDomainList(domainList);
		return true;
								
	}

	public void createControl(Composite parent) {
		
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns, so each label sits beside its input.
		GridLayout gl_composite = new GridLayout(2, false);
		composite.setLayout(gl_composite);
		GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, false);
		composite.setLayoutData(gd_composite);
		setControl(composite);
		
		// set help to this wizard
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, 
					ExtensibilityContextIds.PLATFORM_CREATION);
		
		Label platformNameLbl = new Label(composite, SWT.NONE);
		platformNameLbl.setText(MSG.WEPLP_PLATFORM_LBL);
		
		platformNameTxt = new Text(composite, SWT.SINGLE | SWT.BORDER);
		platformNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Every field reports edits to modifyText, so completeness is rechecked on each keystroke.
		platformNameTxt.addModifyListener(this);

		Label userNameLbl = new Label(composite, SWT.NONE);
		userNameLbl.setText(MSG.WEPLP_USER_LBL);
		
		userNameTxt = new Text(composite, SWT.SINGLE | SWT.BORDER);
		userNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		userNameTxt.addModifyListener(this);
		
		Label passwordLbl = new Label(composite, SWT.NONE);
		passwordLbl.setText(MSG.WEPLP_PASSWORD_LBL);
		
		passwordTxt = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		passwordTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		passwordTxt.addModifyListener(this);

		Label urlLbl = new Label(composite, SWT.NONE);
		urlLbl.setText(MSG.WEPP_LOCATION);
		
		urlCb = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		urlCb.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for(int i = 0; i < ExtensibilityConstants.HOSTS.length; i++)
			urlCb.add(ExtensibilityPreferenceUtils.getURL(ExtensibilityConstants.HOSTS[i]));

		// Preselects the first host so the URL field is not empty in add mode.
		urlCb.select(0);
		urlCb.addModifyListener(this);
		
		// The stored name, user and host are loaded, which fires modifyText; the password field
		// stays empty and gets focus, so the page remains incomplete until the password is
		// retyped.
		if(((PlatformWizard) getWizard()).isEditionMode()){
			selPlatformName = (String) ((PlatformWizard) getWizard()).getSelectedPlatform().get(ExtensibilityConstants.PARAM_PLATFORMNAME);
			platformNameTxt.setText(selPlatformName);
			userNameTxt.setText((String) ((PlatformWizard) getWizard()).getSelectedPlatform().get(ExtensibilityConstants.PARAM_USER));
			urlCb.setText(ExtensibilityPreferenceUtils.getURL((String) ((PlatformWizard) getWizard()).getSelectedPlatform().get(ExtensibilityConstants.PARAM_HOST)));
			passwordTxt.setFocus();
		}

		
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Clears any earlier message first, so a stale server or duplicate-name error disappears
		// on the next edit.
		setErrorMessage(null);
		boolean validate = false;
		Object platformName;
		if((!platformNameTxt.getText().equals(""))
				&& (!userNameTxt.getText().equals(""))
				&&(!passwordTxt.getText().equals(""))
				&&(!urlCb.getText().equals(""))){
				validate = true;
		}
		// Check whether the given platform name exists.
		JSONArray jPlatformArray = ExtensibilityPreferenceUtils.getJPlatformArray();
		// Each stored platform is compared by name; a match blocks the page unless it is the one
		// being edited, e.g. editing "A" and keeping the name "A" is allowed, but typing "B" while
		// another platform "B" exists is not.
		for(int i = 0; i < jPlatformArray.size(); i++){
			JSONObject jPlatformObject = (JSONObject) jPlatformArray.get(i);
			platformName = jPlatformObject.get(ExtensibilityConstants.PARAM_PLATFORMNAME);
			if(platformNameTxt.getText().equals(platformName) && !platformNameTxt.getText().equals(selPlatformName)){
				setErrorMessage(MSG.WEPLP_ERROR2_MSG);
				validate = false;
			}
		}
		setPageComplete(validate);
	}
	
}
