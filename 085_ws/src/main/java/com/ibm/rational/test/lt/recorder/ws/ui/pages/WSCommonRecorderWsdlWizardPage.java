/*
 * Wizard page where the user picks WSDL files, and for the HTTP proxy recorder also XSD files,
 * through one selection list per file type. Each list keeps its own choices under the key root
 * plus a per-type suffix. Validation runs each list's own check and, when WSDL is required, asks
 * TestGenUtil2 whether the chosen WSDLs offer at least one unsecured port. The chosen paths go to
 * the recorder as semicolon-separated strings, and the secured ports found in them are offered as
 * HTTPS endpoints.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.testgen.TestGenUtil2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

public class WSCommonRecorderWsdlWizardPage extends WizardPage 
implements IGenericRecorderPage 
{

	// Options names and values
	private static final String WSDL_FILE_TYPE = "wsdl"; //$NON-NLS-1$
	private static final String XSD_FILE_TYPE = "xsd"; //$NON-NLS-1$
	static String EMPTY_TEXT = ""; //$NON-NLS-1$

	private static final String PREF_KEY_WSDL_SUFFIX = ".wsdlFiles"; //$NON-NLS-1$
	private static final String PREF_KEY_XSD_SUFFIX = ".xsdFiles"; //$NON-NLS-1$

	/**
	 * Index 0 is always the WSDL list; index 1, the XSD list, exists only when WSDL is not
	 * required.
	 */
	private List<WSCommonRecorderWsdlWizardSelectionList> lists;
	
	/**
	 * False only for the HTTP proxy recorder, where the page may be skipped; set once in the
	 * constructor.
	 */
	private boolean wsdlRequired = true;

	/**
	 * Cached result of the secured-port lookup, recomputed only when the WSDL text differs from
	 * wsdlTextStringBackup.
	 */
	protected List <WsdlPort> securePorts; 
	private String wsdlTextStringBackup;

	// 1 until the page has been validated for the first time
	private int firstTime=1; 
	
	/**
	 * This is the constructor of the class<br>
	 * 
	 */
	public WSCommonRecorderWsdlWizardPage(IGenericRecorderWizard wizard,
										String title, 
										String description, 
										String prefKeyRoot) 
	{
		super(WSCommonRecorderWsdlWizardPage.class.getName());
		setWizard(wizard);
		setTitle(title);
		setDescription(description);
		// For the HTTP proxy recorder, this page is not required so it can be skipped,
		// two lists for both WSDL and XSD are shown to users.
		// For other recorders, this page is required, only one list for WSDL
		// is shown to users.
		wsdlRequired = !"com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder".equals(wizard.getRecorderID());
		
		lists = new ArrayList<WSCommonRecorderWsdlWizardSelectionList>();
		lists.add(new WSCommonRecorderWsdlWizardSelectionList(
				this,
				Activator.getResourceString("WSRecorderWsdlWizardPage.WSDL_FILE_LABEL"), //$NON-NLS-1$
				Activator.getResourceString("WSRecorderWsdlWizardPage.WSDL_FILE_EXPL"),//$NON-NLS-1$
				WSDL_FILE_TYPE,
				Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_DIALOG_TITLE"), //$NON-NLS-1$
				Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_DIALOG_MESSAGE"),//$NON-NLS-1$
				prefKeyRoot+PREF_KEY_WSDL_SUFFIX));		
		if(!wsdlRequired)
			lists.add(new WSCommonRecorderWsdlWizardSelectionList(
					this,
					Activator.getResourceString("WSRecorderWsdlWizardPage.XSD_FILE_LABEL"), //$NON-NLS-1$
					Activator.getResourceString("WSRecorderWsdlWizardPage.XSD_FILE_EXPL"),//$NON-NLS-1$
					XSD_FILE_TYPE,
					Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_XSD_DIALOG_TITLE"), //$NON-NLS-1$
					Activator.getResourceString("WSRecorderWsdlWizardPage.CCW_XSD_IMPORT_MESSAGE"),//$NON-NLS-1$
					prefKeyRoot+PREF_KEY_XSD_SUFFIX));
	}

	@Override
	public void createControl(Composite parent) 
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout layout = new GridLayout(1, !wsdlRequired);
		composite.setLayout(layout);
		setControl(composite);
		for (WSCommonRecorderWsdlWizardSelectionList x : lists) 
		{
			x.createControl(composite);
		}

		PlatformUI.getWorkbench().getHelpSystem().
			setHelp(composite, wsdlRequired?ContextIds.SELECT_WSDL:ContextIds.SELECT_WSDL_AND_XSD);
		setPageComplete(isUserDataValid());
	}

	public boolean isUserDataValid()
	{
		try {
			lists.get(0).clearMessage();
			for (WSCommonRecorderWsdlWizardSelectionList x : lists) 
			{
				if (x.isListValid() == false)
					return false;
			}
			if (wsdlRequired) {
				// wsdl required, test that unsecured ports exist
				if (lists.get(0).getList().getItemCount()==0) {
					// firstTime is still 1 during the call from createControl, so an empty list on
					// a freshly opened page blocks completion without showing an error; the
					// finally block clears the flag after every call.
					if(firstTime==0)
						setErrorMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.EMPTY_WSDL_LIST")); //$NON-NLS-1$
					return false;
				}
				String wsdlTextString = lists.get(0).getTextString();
				// Splits the joined paths, e.g. "a.wsdl;b.wsdl" into two entries, before looking
				// for unsecured ports.
				String[] wsdlList = wsdlTextString.split(";"); //$NON-NLS-1$
				List<WsdlPort> unsecurePorts = TestGenUtil2.findUnsecureWsdl(wsdlList); 
				if (unsecurePorts.size()==0) {
					setErrorMessage(Activator.getResourceString("WSRecorderWsdlWizardPage.EMPTY_UNSECURED_PORT_LIST")); //$NON-NLS-1$
					return false;			
				}
			}
			setErrorMessage(null);
			return true;
		} finally {
			firstTime=0;
		}
	}
	@Override
	public boolean isPageComplete() 
	{
		// Before the controls exist, a required page is never complete, while an optional one is
		// complete when every list's stored preferences pass its check, which lets the wizard skip
		// it without opening it.
		if(!isControlCreated())
		{
			if(wsdlRequired)
				return false;
			for (WSCommonRecorderWsdlWizardSelectionList x : lists) 
			{
				if (x.isStoreValid()==false)
					return false;
			}
			return true;
		}
		return super.isPageComplete();
	}

	protected String getWsdlTextString() {
		return lists.get(0).getTextString();
	}
	protected String getXsdTextString() {
		return lists.get(1).getTextString();
	}
	/**
	 * Returns the semicolon-joined path string for the keys WSDL_PATHES and XSD_PATHES, and null
	 * for any other key.
	 */
	public String getRecorderData(String key)
	{
		if(key.equals("WSDL_PATHES")) //$NON-NLS-1$
			return getWsdlTextString();
		if(key.equals("XSD_PATHES")) //$NON-NLS-1$
			return getXsdTextString();
		return null;
	}

	public Object getRecorderObjectData(String key)
	{
		if ("HTTPS_ENDPOINTS".equals(key)) { //$NON-NLS-1$
			IGenericRecorderWizard wiz = (IGenericRecorderWizard) getWizard();
		    // The recorder that records from a WSDL gets no HTTPS endpoints from this page.
		    boolean inWseWizard = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL".equals(wiz.getRecorderID());
		    if (inWseWizard) {
		    	return null;
		    } else {
		    	String wsdlTextString = getWsdlTextString();
		    	if (wsdlTextString!=null) {
		    		// Recomputes on first use or when the selection has changed; otherwise the
		    		// cached list is returned, so repeated queries don't call findSecureWsdl
		    		// again.
		    		if (securePorts==null || !wsdlTextString.equals(wsdlTextStringBackup)) {
		    			wsdlTextStringBackup = wsdlTextString;
		    			String[] wsdlList = wsdlTextString.split(";"); //$NON-NLS-1$
		    			securePorts = TestGenUtil2.findSecureWsdl(wsdlList);
		    		}
		    		return securePorts;
		    	}
		    }
		}
		return null;
	}
	
	/**
	 * Each list writes its own preference key.
	 */
	public void saveSettings() 
	{
		for (WSCommonRecorderWsdlWizardSelectionList x : lists) 
		{
			x.saveSettings();
		}
	}
	
}
