package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.rmt2rqm.Activator;
import com.ibm.rational.test.rmt2rqm.MigrationContext;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SelectionWizardPage extends WizardPage {

	private Combo m_cmbRqmRepository = null;
	
	private Text m_txtRqmLogin = null;
	
	private Text m_txtRqmPassword = null;
	
	private Button m_btnOwnAssets = null;
	
	/**
	 * True only when all three fields hold non-blank text; canFlipToNextPage returns it directly.
	 */
	private boolean m_flipToNext = false;

	
	///////////
	// Constructor
	
	public SelectionWizardPage(String pageName) {
		
		super(pageName);
		
		setTitle("Migration Info Page");
		setDescription("Enter the RQM Repository Info and RMT Migration type");
	}
	
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		
		setControl(container);

		// Controls for RQM Information
		Group rqmInfoGroup = new Group(container, SWT.NULL);
		GridData rqmInfoGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout rqmInfoGridLayout = new GridLayout();
		rqmInfoGridLayout.numColumns = 4;	
		rqmInfoGroup.setLayoutData(rqmInfoGridData);
		rqmInfoGroup.setLayout(rqmInfoGridLayout);
		rqmInfoGroup.setText("RQM Repository Information");
		
		// Label for RQM Repository Url
		Label lblRqmRepository = new Label(rqmInfoGroup, SWT.NULL);
		lblRqmRepository.setText("RQM Server: ");
		
		// Combo box for RQM Repository Url
		m_cmbRqmRepository = new Combo(rqmInfoGroup, SWT.BORDER);
		GridData cmbRqmRepositoryGridData = new GridData(GridData.FILL_HORIZONTAL);
		cmbRqmRepositoryGridData.horizontalSpan = 3;
		m_cmbRqmRepository.setLayoutData(cmbRqmRepositoryGridData);
		m_cmbRqmRepository.setToolTipText("Enter the RQM Repository URL");
		m_cmbRqmRepository.removeAll();
		
		String[] items = this.getUrlList();
		
		if(items != null) {
			
			m_cmbRqmRepository.setItems(items);
		}
		
		// Prefills from the context, with an empty string when no URL has been stored yet.
		String repoURL = MigrationContext.GetRepositoryUrl();
		
		if(repoURL == null) {
			
			repoURL = "";
		}
		
		m_cmbRqmRepository.setText(repoURL);
		
		m_cmbRqmRepository.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent se) {
				
				if(se.widget == m_cmbRqmRepository) {
					
					int index = m_cmbRqmRepository.getSelectionIndex();
					String item = m_cmbRqmRepository.getItem(index);
					m_cmbRqmRepository.setText(item);
					
					// Stores the normalized URL rather than the raw combo text.
					MigrationContext.SetRepositoryUrl(getCorrespondingUrl());					
					update();
				}
			}
		});
		
		// Added after the initial setText, so prefilling neither writes to the context nor
		// re-evaluates Next.
		m_cmbRqmRepository.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				
				if(e.widget == m_cmbRqmRepository) {
					
					// Set the repository URL to the text entered
					MigrationContext.SetRepositoryUrl(getCorrespondingUrl());
					update();
				}
			}
		});
		
		// Label for the repository URL Sample
		Label lblRepoSampleLabel = new Label(rqmInfoGroup, SWT.NULL);
		lblRepoSampleLabel.setText("Example: ");

		Label lblRepoSample = new Label(rqmInfoGroup, SWT.BORDER);
		lblRepoSample.setText("  https://hostname:9443/rqm");
		GridData txtRepoSampleGridData = new GridData(GridData.FILL_HORIZONTAL);
		txtRepoSampleGridData.horizontalSpan = 3;
		lblRepoSample.setLayoutData(txtRepoSampleGridData);
		
		// Label for the User Name
		Label lblRqmLogin = new Label(rqmInfoGroup, SWT.NULL);
		lblRqmLogin.setText("User Name: ");
		
		// Text Box for the User Name
		m_txtRqmLogin = new Text(rqmInfoGroup, SWT.BORDER);
		GridData txtRqmLoginGridData = new GridData(GridData.FILL_HORIZONTAL);
		txtRqmLoginGridData.horizontalSpan = 3;
		m_txtRqmLogin.setLayoutData(txtRqmLoginGridData);	
		m_txtRqmLogin.setText("");
		
		m_txtRqmLogin.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				
				if(e.widget == m_txtRqmLogin) {
					
					// The value is stored trimmed, and update also tests trimmed lengths, so a
					// field holding only spaces keeps Next disabled.
					MigrationContext.SetRepositoryLogin(m_txtRqmLogin.getText().trim());
					update();
				}
			}
		});
		
		// Label for the Password
		Label lblRqmPassword = new Label(rqmInfoGroup, SWT.NULL);
		lblRqmPassword.setText("Password: ");
		
		// Text Box for the Password
		m_txtRqmPassword = new Text(rqmInfoGroup, SWT.BORDER);
		GridData txtRqmPasswordGridData = new GridData(GridData.FILL_HORIZONTAL);
		txtRqmPasswordGridData.horizontalSpan = 3;
		m_txtRqmPassword.setLayoutData(txtRqmPasswordGridData);
		m_txtRqmPassword.setText("");
		// Masks the typed password.
		m_txtRqmPassword.setEchoChar('*');
		
		m_txtRqmPassword.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				
				if(e.widget == m_txtRqmPassword) {
					
					MigrationContext.SetRepositoryPassword(m_txtRqmPassword.getText().trim());
					update();
				}
			}
		});
		
		m_btnOwnAssets = new Button(rqmInfoGroup, SWT.CHECK);
		m_btnOwnAssets.setText("Make me the owner of the migrated assets");

		GridData btnOwnAssetsGridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans two of the group's four columns.
		btnOwnAssetsGridData.horizontalSpan = 2;
		m_btnOwnAssets.setLayoutData(btnOwnAssetsGridData);
		
		m_btnOwnAssets.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent se) {
				
				if(se.widget == m_btnOwnAssets) {
					
					// Use the login ID as the owner of migrated assets
					MigrationContext.SetUseLoginAsOwner(m_btnOwnAssets.getSelection());
				}
			}
		});
		
		// At this point if no validation is done,
		// let's be conservative and disable the next button
		setPageComplete(false);
		
		m_btnOwnAssets.setSelection(false);
		
		MigrationContext.SetDefaults();
	}
	
	/**
	 * Called by the dialog when Next is pressed, so the context holds the normalized form of the
	 * current combo text before the connection is checked.
	 */
	public void updateRepositoryUrl() {
		
		// Set the repository URL to the text entered
		MigrationContext.SetRepositoryUrl(getCorrespondingUrl());
	}
	
	private String[] getUrlList() {
		
		String[] urlList = null;
		
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		// The value is comma-separated, for example "a,b" gives ["a","b"]; a missing or blank
		// value gives null and leaves the combo without items.
		String urls = prefStore.getString("favouriteUrlsWithContext");
		
		if(urls != null && urls.trim().length() > 0) {
			
			urlList = urls.split(",");
		}
		
		return urlList;
	}
	
	public boolean canFlipToNextPage() {
		
		return m_flipToNext;
	}
	
	public String[] getUrlItems() {
		
		return m_cmbRqmRepository.getItems();
	}
	
	public void setUrlItems(String[] items) {
		
		if(items != null && items.length > 0) {
			
			// The current URL is saved first and restored after the list is replaced, in case
			// changing the items alters the combo text and, through the modify listener, the
			// stored URL.
			String currentUrl = MigrationContext.GetRepositoryUrl();

			m_cmbRqmRepository.removeAll();
			m_cmbRqmRepository.setItems(items);
			
			MigrationContext.SetRepositoryUrl(currentUrl);
			// Matching ignores case; with no match, nothing is selected.
			int index = getRepositoryIndex(items, currentUrl);
			
			if(index >= 0) {
				
				m_cmbRqmRepository.select(index);
			}
		}
	}
	
	private int getRepositoryIndex(String[] items, String item) {
		
		int index = -1;
		
		// A null item or list yields -1.
		for(int i = 0; item != null && items != null && i < items.length; i++) {
			
			if(item.equalsIgnoreCase(items[i])) {
				
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	private String getCorrespondingUrl() {
		
		String urlText = m_cmbRqmRepository.getText().trim();
		
		if(urlText == null) {
			
			urlText = "https://localhost";
		}
		
		if(!urlText.startsWith("https://") && !urlText.startsWith("http://")) {
			
			urlText = "https://" + urlText;
		}
		
		URL url = null;
		
		try {
			
			url = new URL(urlText);
		}
		catch(MalformedURLException e) {
			
			// Unparseable text yields null, and that null is what the listeners store in the
			// context.
			return null;
		}
		
		String protocol = url.getProtocol();
		
		if(protocol == null || protocol.equals("")) {
			
			protocol = "https";
		}
		
		String host = url.getHost();
		
		if(host == null || host.equals("")) {
			
			// A URL without a host also yields null.
			return null;
		} 
		
		int port = url.getPort();
		
		// With no explicit port, http gets 8080 and any other protocol gets 9443.
		if(port == -1) {
			
			if(protocol.equalsIgnoreCase("http")) {
				
				port = 8080;
			}
			else {
				
				port = 9443;
			}
		}
		
		String path = url.getPath();
		
		if(path == null || path.equals("")) {
			
			path = "/rqm";
		}
		
		return protocol + "://" + host + ":" + port + path;
	}
	
	private void update() {
		
		if(m_cmbRqmRepository.getText().trim().length() > 0 &&
		   m_txtRqmLogin.getText().trim().length() > 0 &&
		   m_txtRqmPassword.getText().trim().length() > 0) {
			
			m_flipToNext = true;
		}
		else {
			
			m_flipToNext = false;
		}
		
		// Clears any connection error the dialog set on a previous Next.
		setErrorMessage(null);
		
		// Makes the container ask canFlipToNextPage again and refresh the buttons.
		getContainer().updateButtons();
	}
}
