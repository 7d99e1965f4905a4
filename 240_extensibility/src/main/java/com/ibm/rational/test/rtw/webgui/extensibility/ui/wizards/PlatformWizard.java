/*
 * Two-page wizard that adds a platform or, when setSelectedPlatform was given a stored platform
 * before the pages are built, edits that one. Edit mode is just a non-null check on that object,
 * and both pages read it to prefill their fields. performFinish builds a new platform JSON from
 * both pages and hands it to the preference utilities, which keep it in the preference store while
 * the password goes to secure storage.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards;

import com.ibm.rational.test.rtw.webgui.extensibility.MSG;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityPreferenceUtils;
import com.ibm.team.json.JSONObject;

import java.util.UUID;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class PlatformWizard extends Wizard implements INewWizard {
	
	private PlatformPage platform_page;
	private DomainSelectionPage domain_selection_page;
	private JSONObject _jsSelPlatform; //Keeps JSONObject to edit platform settings.

	public PlatformWizard() {
		super();
	}
	
	public void setSelectedPlatform(JSONObject jsSelPlatform){
		_jsSelPlatform = jsSelPlatform;
	}
	
	public JSONObject getSelectedPlatform(){
		return _jsSelPlatform;
	}
	
	public boolean  isEditionMode(){
		return _jsSelPlatform != null;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
        // Picks the add or edit title, so setSelectedPlatform has to be called before addPages.
        String title = getSelectedPlatform() == null ? MSG.WEPW_ADDPAGE_TITLE : MSG.WEPW_EDITPAGE_TITLE;
        platform_page = new PlatformPage(title);
		addPage(platform_page);
		domain_selection_page = new DomainSelectionPage(MSG.WEPW_SELECTDOMAINS_TITLE);
		addPage(domain_selection_page);

	}

	@Override
	public boolean performFinish() {
		
		JSONObject jPlatformObject = new JSONObject();
		jPlatformObject.put(ExtensibilityConstants.PARAM_PLATFORMNAME,platform_page.getPlatformName());
		jPlatformObject.put(ExtensibilityConstants.PARAM_HOST,platform_page.getLocation());
		jPlatformObject.put(ExtensibilityConstants.PARAM_USER,platform_page.getUserName());
		jPlatformObject.put(ExtensibilityConstants.PARAM_DOMAINLIST, domain_selection_page.getSelectedDomains());
		// A fresh UUID is always generated; in edit mode replacePlatform overwrites it with the
		// old one on this same object, so the platform keeps its identity and the password key
		// read below stays the same.
		jPlatformObject.put(ExtensibilityConstants.PARAM_UUID, UUID.randomUUID().toString());
		
		if(isEditionMode())
			ExtensibilityPreferenceUtils.replacePlatform((String)getSelectedPlatform().get(ExtensibilityConstants.PARAM_UUID), jPlatformObject);
		else
			ExtensibilityPreferenceUtils.addPlatform(jPlatformObject);
		// the password goes to the secure storage, under the uuid that the platform keeps
		ExtensibilityPreferenceUtils.setPassword((String)jPlatformObject.get(ExtensibilityConstants.PARAM_UUID), platform_page.getPassword());

		// Always true, so the wizard closes even when a storage write only printed an error.
		return true;
	}
	
	
	
}
