package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.rmt2rqm.Activator;
import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class MigrationWizardDialog extends WizardDialog {
	
	private MigrationWizard m_wizard = null;

	private SelectionWizardPage m_selectionPage = null;

	private MigrateAssetsWizardPage m_migrateAssetsPage = null;
	
	private MigrateProjectWizardPage m_migrateProjectPage = null;

	private MigrateOptionsWizardPage m_migrateOptionsPage = null;
	
	
	public MigrationWizardDialog(Shell parentShell, Wizard newWizard) {
		
		super(parentShell, newWizard);
		
		// Get the managed wizard
		this.m_wizard = (MigrationWizard) newWizard;
		
		// Create all the wizard pages
		m_selectionPage = new SelectionWizardPage("Selection Page");
		m_wizard.addPage(m_selectionPage);
		
		m_migrateAssetsPage = new MigrateAssetsWizardPage("Migrate Assets");
		m_migrateAssetsPage.setWizard(m_wizard);
		// Do not attach the migrate page to the wizard at this point
		
		m_migrateProjectPage = new MigrateProjectWizardPage("Migrate Project");
		m_migrateProjectPage.setWizard(m_wizard);
		// Do not attach the migrate page to the wizard at this point

		m_migrateOptionsPage = new MigrateOptionsWizardPage("Verify Options");
		m_migrateOptionsPage.setWizard(m_wizard);
		// Do not attach the migrate options page to the wizard at this point.
	}
	

	public void finalize() {
		
		this.m_wizard = null;
		this.m_selectionPage = null;
		this.m_migrateAssetsPage = null;
		this.m_migrateProjectPage = null;
		this.m_migrateOptionsPage = null;
	}
	
	protected void nextPressed() {
		
		// Override the next button action in order to perform some task before
		// going to the next page
		IWizardPage currentPage = m_wizard.getContainer().getCurrentPage();
		
		if(currentPage instanceof SelectionWizardPage) {
			
			SelectionWizardPage selectionWizardPage = (SelectionWizardPage) currentPage;
			selectionWizardPage.updateRepositoryUrl();
			
			// After submission from the first page, verify the connection information
			// entered and take appropriate actions
			String login = MigrationContext.GetRepositoryLogin();
			String password = MigrationContext.GetRepositoryPassword();
			String repository = MigrationContext.GetRepositoryUrl();
			
			boolean connectionOk = verifyConnection(repository, login, password);
			boolean serverApiVersion = verifyServerApiVersion(repository, login, password);
			
			if(!connectionOk) {
				
				selectionWizardPage.setErrorMessage("Invalid Repository or Username / Password. Try Again");
					
				return;
			}
			else if(!serverApiVersion) {
				
				selectionWizardPage.setErrorMessage("The Migration tool is not compatible with the RQM server");
				
				return;
			}
			else {
				
				// Connection is valid
				String[] urlItems = selectionWizardPage.getUrlItems();
			
				if(urlItems == null || urlItems.length == 0) {
				
					urlItems = new String[1];
					urlItems[0] = repository;
				}
				else {
				
					int length = (urlItems.length < 10) ? urlItems.length : 9;
					String[] newItems = new String[length + 1];
				
					System.arraycopy(urlItems, 0, newItems, 1, length);
					newItems[0] = repository;
				
					urlItems = newItems;
				}
			
				urlItems = this.purgeUrlItems(urlItems);
				selectionWizardPage.setUrlItems(urlItems);
			
				this.storeUrlList(urlItems);
				
				// Move to the next page
				m_wizard.setPreviousPage(currentPage);
				MigrateOptionsAndProjAreaPage m_migrateOptionsProjAreaPage1 = new MigrateOptionsAndProjAreaPage("Migration Options");
				m_migrateOptionsProjAreaPage1.setWizard(m_wizard);
				m_wizard.setNextPage(m_migrateOptionsProjAreaPage1);
				super.nextPressed();
			}
		}
		else if(currentPage instanceof MigrateOptionsAndProjAreaPage) {
			
			m_wizard.setPreviousPage(currentPage);
			
			if (!MigrationContext.GetMigrateProject()){
				m_wizard.setNextPage(m_migrateAssetsPage);
			}
			else{
				m_wizard.setNextPage(m_migrateProjectPage);
			}
			
			m_wizard.setCanFinish(false);
			super.nextPressed();
		}
		else if(currentPage instanceof MigrateAssetsWizardPage || currentPage instanceof MigrateProjectWizardPage) {
			
			m_wizard.setPreviousPage(currentPage);
			m_wizard.setNextPage(m_migrateOptionsPage);
			m_wizard.setCanFinish(true);
			super.nextPressed();
			m_migrateOptionsPage.populateOptions();
		}
	}
	
	private String getHostname(String url) {
		
		String hostName = null;
		
		try {
			
			URL url1 = new URL(url);
			hostName = url1.getHost();
		}
		catch(MalformedURLException e) {
			
			// Ignore it
		}
		
		return hostName;
	}

	/**
	 * Purge the url list of duplicate and null entries
	 * @param urlItems
	 * @return		String[]	The string array that contains unique items
	 */
	private String[] purgeUrlItems(String[] urlItems) {
		
		ArrayList arr = new ArrayList();
		String[] newItems = null;
		
		if(urlItems != null && urlItems.length > 0) {
			
			for(int i = 0; i < urlItems.length; i++) {
				
				if(urlItems[i] == null) {
					
					continue;
				}
				
				if(alreadyAdded(arr, urlItems[i])) {
					
					continue;
				}
				
				arr.add(urlItems[i]);
			}
		}
		
		if(arr.size() > 0) {
			
			newItems = new String[arr.size()];
			
			for(int i = 0; i < newItems.length; i++) {
				
				newItems[i] = new String((String) arr.get(i));
			}
			
			return newItems;
		}
		else {
			
			return newItems;
		}
	}
	
	/**
	 * Checks if an object is already added to the given array. Uses equals
	 * function to compare existing objects to the given obj.
	 * @param arr	ArrayList
	 * @param obj	Object
	 * @return		boolean
	 */
	private boolean alreadyAdded(ArrayList arr, Object obj) {
		
		boolean exist = false;
		
		for(int i = 0; arr != null && i < arr.size(); i++) {
			
			Object arrObj = arr.get(i);
			
			if(arrObj.equals(obj)) {
				
				exist = true;
				break;
			}
		}
		
		return exist;
	}
	
	private void storeUrlList(String[] urlList) {
		
		if(urlList != null && urlList.length > 0) {
			
			String prefUrls = "";
			
			for(int i = 0; i < urlList.length - 1; i++) {
				
				prefUrls = prefUrls + urlList[i] + ",";
			}
			
			prefUrls += urlList[urlList.length - 1];
			
			IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
			prefStore.setValue("favouriteUrlsWithContext", prefUrls);
		}
	}
	
	/**
	 * Tries to log into the server with the given credentials
	 * @param repository	String
	 * @param login		String
	 * @param password	String
	 * @return boolean
	 */
	private boolean verifyConnection(String repository, String login, String password) {
		
		Assert.Validate(repository != null);
		Assert.Validate(login != null);
		Assert.Validate(password != null);
		
		boolean flag = false;
		URL url = null;
		
		try {
			
			url = new URL(repository);

			// Set the default cookie handler so we can use the cookies, especially
			// for messaging the cookie you get from logging in to the same RQM server
			RQMConnectionHelper.setRQMDefaultCookieHandler();

			RQMConnectionHelper.login(url, login, password);
			
			flag = true;
		} 
		catch(MalformedURLException e) {
			
			e.printStackTrace();
		} 
		catch (ProtocolException e) {
			
			e.printStackTrace();
		} 
		catch (IOException e) {
			
			e.printStackTrace();
		} 
		catch (URISyntaxException e) {
			
			e.printStackTrace();
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * Make sure the RQM server is one of the supported version by the migration
	 * tool.
	 * @param repository	String
	 * @param login			String
	 * @param password		String
	 * @return boolean
	 */
	private boolean verifyServerApiVersion(String repository, String login, String password) {
		
		boolean serverApiVersion = false;
		
		try {
			
			URL url = new URL(repository + "rootservices");
			Map map = RQMConnectionHelper.getFromServer(url);
			String xmlContent = map.get("rqm_responseMessage").toString();
		
			StringReader sr = new StringReader(xmlContent);
			InputSource iSrc = new InputSource(sr);
		
			Document doc = null;
    
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			
			try {
				
				// The response comes from the server; do not resolve DTDs or external entities
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				dbf.setXIncludeAware(false);
				dbf.setExpandEntityReferences(false);
				
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(iSrc);
			}
			catch(Exception e) {
	
				e.printStackTrace();
				return serverApiVersion;
			}
		
			doc.getDocumentElement().normalize();
			
			NodeList serverVersionList = doc.getElementsByTagNameNS("http://open-services.net/xmlns/qm/1.0/", "qmServiceProviders");
			
			// Check if the supported version of the RQM API is supported by the tool
			if(serverVersionList.getLength() == 1) {
				
				serverApiVersion = true;
			}
			else {
				
				serverApiVersion = false;
			}
		}
		catch(ProtocolException e) {
			
			e.printStackTrace();
		}
		catch(IOException e) {
			
			e.printStackTrace();
		}
		
		return serverApiVersion;
	}
}
