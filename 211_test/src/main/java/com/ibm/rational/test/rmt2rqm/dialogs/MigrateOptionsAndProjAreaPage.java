/*
 * A wizard page that collects migration options and the target project area, and writes each
 * choice into the static MigrationContext and MigrationUtil settings that later pages read.
 * Building the page logs in to the repository with the stored URL and credentials. It then fetches
 * the project feed, and getProjectAreas turns its XML into a title-to-alias map that fills the
 * combo. Widget listeners update the shared settings as the user changes options. Defaults are
 * written directly after each widget is built, because programmatic selection does not fire the
 * listeners. update() turns on the Next button, and canFlipToNextPage reports it.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rmt2rqm.MigrationUtil;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Allows the user to choose the migration options and the project area
 */
public class MigrateOptionsAndProjAreaPage extends WizardPage {
	/**
	 * Starts false and becomes true on the first call to update(); canFlipToNextPage returns it,
	 * so Next stays disabled until then.
	 */
	private boolean m_flipToNext = false;
	private Combo m_comboProjAreas = null;			// Project Areas combo
	/**
	 * Maps each project area title to its alias. It is filled from the server response in
	 * createControl and read by the combo listener to turn the shown title into the alias.
	 */
	HashMap projectAreaMap = null;
	
	private Button m_btnConvertGroupToSteps = null;	// Convert group statemen to steps option
	
	private Button m_btnMigrateVpAsExpected = null;	// Migrate Verification points as expected results option
	private Text m_txtDescriptionText = null;		// Verification point description text
	
	private Button m_btnPromptUser = null;			// Overwrite Options
	private Button m_btnPromptUserYes = null;			
	private Button m_btnPromptUserNo = null;	
	private Label overwriteText = null;
	
	/**
	 * Constructor
	 */
	public MigrateOptionsAndProjAreaPage(String pageName) {
		super(pageName);
		setTitle("Migration Options");
		setDescription("Migration Options");
	}

	/**
	 * Creates the widgets
	 * @param parent The parent composite
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout lytContainer = new GridLayout();
		// Three columns; the groups that set horizontalSpan to 3 take a full row each, while the
		// migration-type group takes a single cell.
		lytContainer.numColumns = 3;
		lytContainer.horizontalSpacing = 10;
		GridData containerGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		container.setLayoutData(containerGridData);

		container.setLayout(lytContainer);
		setControl(container);
		setPageComplete(false);
		
		// Migration type options
		Group rmtInfoGroup = new Group(container, SWT.NONE);
		rmtInfoGroup.setText("RMT Migration Type");
		GridData rmtInfoGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout rmtInfoGridLayout = new GridLayout();
		rmtInfoGridLayout.numColumns = 1;
		rmtInfoGroup.setLayoutData(rmtInfoGridData);
		rmtInfoGroup.setLayout(rmtInfoGridLayout);
		Button btnMigrateNonProject = new Button(rmtInfoGroup, SWT.RADIO);
		btnMigrateNonProject.setText("Migrate Non-Project Assets");
		btnMigrateNonProject.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				// Stores the project or non-project choice in MigrationContext, where the
				// confirmation page reads it back with GetMigrateProject.
				MigrationContext.SetMigrateProject(false);
				update();
			}
		});
		Button btnMigrateProject = new Button(rmtInfoGroup, SWT.RADIO);
		btnMigrateProject.setText("Migrate Project Assets");
		btnMigrateProject.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				MigrationContext.SetMigrateProject(true);
				update();
			}
		});
		btnMigrateNonProject.setSelection(true);
		// Called directly so that Next is enabled as soon as the page is built, with no click
		// needed.
		update();

		// Group statement options
		Group groupStatementsOptionsGroup = new Group(container, SWT.NONE);
		groupStatementsOptionsGroup.setText("Group Statement Options");
		GridData groupStatementsOptionsGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout groupStatementsOptionsGridLayout = new GridLayout();
		groupStatementsOptionsGridLayout.numColumns = 1;
		groupStatementsOptionsGridData.horizontalSpan = 3;
		groupStatementsOptionsGroup.setLayoutData(groupStatementsOptionsGridData);
		groupStatementsOptionsGroup.setLayout(groupStatementsOptionsGridLayout);
		m_btnConvertGroupToSteps = new Button(groupStatementsOptionsGroup, SWT.CHECK);
		m_btnConvertGroupToSteps.setText("Convert Group Statements to Steps");
		m_btnConvertGroupToSteps.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				MigrationContext.SetConvertGroupToSteps(m_btnConvertGroupToSteps.getSelection());
				update();
			}
		});
		// Written to the context directly, because setSelection below does not fire the listener;
		// this keeps the checkbox and the context in step.
		MigrationContext.SetConvertGroupToSteps(true);
		m_btnConvertGroupToSteps.setSelection(true);

		// Project Area Options
		Group projectAreaGroup = new Group(container, SWT.NONE);
		projectAreaGroup.setText("Select Rational Quality Manager Project Area");
		GridData projectAreaGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout projectAreaGridLayout = new GridLayout();
		projectAreaGridLayout.numColumns = 1;
		projectAreaGridData.horizontalSpan = 3;
		projectAreaGroup.setLayoutData(projectAreaGridData);
		projectAreaGroup.setLayout(projectAreaGridLayout);
		m_comboProjAreas = new Combo(projectAreaGroup, SWT.READ_ONLY | SWT.RADIO);
		try {
			// Connection sequence: log in against the repository URL, then GET the projects URL
			// with that session. The response map is logged entry by entry before its body is
			// used.
			String projectsURL = MigrationUtil.GetRQMProjectsArtifactUrl();
			String login = MigrationContext.GetRepositoryLogin();
			String password = MigrationContext.GetRepositoryPassword();
			String repository = MigrationContext.GetRepositoryUrl();
			
			Debug.PrintfInfo("+++ Repository : " + repository);
			Debug.PrintfInfo("+++ Projects   : " + projectsURL);
			Debug.PrintfInfo("+++ User       : " + login);	
			// The password is masked in the log; only the login name is printed.
			Debug.PrintfInfo("+++ Password   : ********");
			
			try {
				RQMConnectionHelper.login(new URL(repository), login, password);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			URL url = new URL(projectsURL);
			
			Map map = RQMConnectionHelper.getFromServer(url);
			
			for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
				Object next = iterator.next();
				Debug.PrintfInfo("+++ Projects: " + next + ": " + map.get(next));
			}
			
			// The "rqm_responseMessage" entry holds the feed XML, which is turned into the
			// title-to-alias map.
			String xmlContent = map.get("rqm_responseMessage").toString();
			projectAreaMap = this.getProjectAreas(xmlContent);
			Collection projAreas = projectAreaMap.keySet();
			
			// Counts the titles added before the "Quality Manager" one, so it equals that item's
			// combo index. Example: keys iterated as "A", "Quality Manager", "B" give 0→1 after
			// "A", select(1) on the match, and no change for "B". The order comes from HashMap
			// iteration.
			int defaultProjAreaIndex = 0;
			for (Iterator iterator = projAreas.iterator(); iterator.hasNext();) {
				String projArea = (String) iterator.next();
				m_comboProjAreas.add(projArea);
				
				if(projArea.equals("Quality Manager")) {
					// select() does not fire the selection listener, so MigrationUtil's alias and
					// name are set here for the preselected item.
					m_comboProjAreas.select(defaultProjAreaIndex);
					MigrationUtil.setRQMProjAlias(projectAreaMap.get(projArea).toString());
					MigrationUtil.setRQMProjAreaName(projArea);
				} else {
					defaultProjAreaIndex++;
				}
			}
				
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		m_comboProjAreas.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				if(se.widget == m_comboProjAreas){
					int index = m_comboProjAreas.getSelectionIndex();
					// Looks up the alias by the displayed title, so the combo text must match a
					// map key exactly.
					String projectAreaName = m_comboProjAreas.getItem(index);
					MigrationUtil.setRQMProjAlias(projectAreaMap.get(projectAreaName).toString());
					MigrationUtil.setRQMProjAreaName(projectAreaName);
				}
			}
		});

		// Data migration options
		Group dataMigrationOptionsGroup = new Group(container, SWT.NONE);
		dataMigrationOptionsGroup.setText("Data Migration Options");
		GridData dataMigrationOptionsGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout dataMigrationOptionsGridLayout = new GridLayout();
		dataMigrationOptionsGridLayout.numColumns = 1;
		dataMigrationOptionsGridData.horizontalSpan = 3;
		dataMigrationOptionsGroup.setLayoutData(dataMigrationOptionsGridData);
		dataMigrationOptionsGroup.setLayout(dataMigrationOptionsGridLayout);
		m_btnMigrateVpAsExpected = new Button(dataMigrationOptionsGroup, SWT.CHECK);
		m_btnMigrateVpAsExpected.setText("Migrate Verification Points as Expected Results");
		// Enables the description field only while VPs are migrated as expected results, and
		// stores the checkbox state in the context.
		m_btnMigrateVpAsExpected.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				MigrationContext.SetMigrateVpAsExpected(m_btnMigrateVpAsExpected.getSelection());
				m_txtDescriptionText.setEnabled(m_btnMigrateVpAsExpected.getSelection());
			}
		});
		MigrationContext.SetMigrateVpAsExpected(false);
		m_btnMigrateVpAsExpected.setSelection(false);
		Label lblDescriptionText = new Label(dataMigrationOptionsGroup, SWT.NONE);
		lblDescriptionText.setText("Description Text: ");
		m_txtDescriptionText = new Text(dataMigrationOptionsGroup, SWT.BORDER);
		GridData txtDescriptionGridData = new GridData(GridData.FILL_HORIZONTAL);
		txtDescriptionGridData.horizontalSpan = 3;
		m_txtDescriptionText.setLayoutData(txtDescriptionGridData);
		// Set before the modify listener is attached, so the listener does not see it; the same
		// text is written to the context below.
		m_txtDescriptionText.setText("Verify expected result");
		m_txtDescriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (e.widget == m_txtDescriptionText) {
					// Trimmed text is stored, so leading and trailing spaces never reach the
					// context.
					MigrationContext.SetMigrateVpDescriptionText(m_txtDescriptionText.getText().trim());
				}
			}
		});
		MigrationContext.SetMigrateVpDescriptionText("Verify expected result");
		m_txtDescriptionText.setEnabled (false);
		
		// Migration runtime options
		Group migrationRuntimeOptionsGroup = new Group(container, SWT.NONE);
		migrationRuntimeOptionsGroup.setText("Migration Runtime Options");
		GridData migrationRuntimeOptionsGridData = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout migrationRuntimeOptionsGridLayout = new GridLayout();
		migrationRuntimeOptionsGridLayout.numColumns = 3;
		migrationRuntimeOptionsGridData.horizontalSpan = 3;
		migrationRuntimeOptionsGroup.setLayoutData(migrationRuntimeOptionsGridData);
		migrationRuntimeOptionsGroup.setLayout(migrationRuntimeOptionsGridLayout);
		m_btnPromptUser = new Button(migrationRuntimeOptionsGroup, SWT.CHECK);
		m_btnPromptUser.setText("Prompt user before overwriting records in RQM");
		GridData promptUserGridData = new GridData(GridData.FILL_HORIZONTAL);
		promptUserGridData.horizontalSpan = 3;
		m_btnPromptUser.setLayoutData(promptUserGridData);
		
		// Overwrite selection adapter 
		SelectionAdapter overwriteSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				// The listener is attached to the prompt checkbox before the overwrite label
				// exists; the null check skips events until the label has been created.
				if(overwriteText != null) {
					// 2: prompt the user, 0: overwrite all, 1: overwrite none
					int overwrite = m_btnPromptUser.getSelection() ? 2 : 
						m_btnPromptUserYes.getSelection() ? 0 : 1;
					MigrationContext.SetOverwriteAllArtifacts(overwrite);
					// Example: prompt checked gives 2 and disables the label and radios. Unchecked
					// with "Yes to All" selected gives 0 and enables them.
					overwriteText.setEnabled(overwrite != 2);
					m_btnPromptUserYes.setEnabled(overwrite != 2);
					m_btnPromptUserNo.setEnabled(overwrite != 2);
					
					System.out.println("Options: Overwrite: " + overwrite);
				}
			}
		};
		
		m_btnPromptUser.addSelectionListener(overwriteSelectionAdapter);
		// Checked by default, which matches the disabled state given to the label and radios
		// below.
		m_btnPromptUser.setSelection(true);
				
		overwriteText = new Label(migrationRuntimeOptionsGroup, SWT.NONE);
		overwriteText.setText("Overwrite: ");
		overwriteText.setEnabled(false);
		
		m_btnPromptUserYes = new Button(migrationRuntimeOptionsGroup, SWT.RADIO);
		m_btnPromptUserYes.setText("Yes to All");
		m_btnPromptUserYes.addSelectionListener(overwriteSelectionAdapter);
		// Preselected but disabled, so unchecking the prompt box yields overwrite mode 0 unless
		// the user picks "No to All".
		m_btnPromptUserYes.setSelection(true);
		m_btnPromptUserYes.setEnabled(false);
		
		m_btnPromptUserNo = new Button(migrationRuntimeOptionsGroup, SWT.RADIO);
		m_btnPromptUserNo.setText("No to All");
		m_btnPromptUserNo.addSelectionListener(overwriteSelectionAdapter);
		m_btnPromptUserNo.setSelection(false);
		m_btnPromptUserNo.setEnabled(false);
		
		setPageComplete(false);
	}

	/**
	 * Parses the project feed XML and returns a map from each project's title text to its alias
	 * text. It returns an empty map if parsing fails, and skips projects whose title or alias is
	 * missing or empty. When two projects share a title, the later alias replaces the earlier one.
	 */
	private HashMap getProjectAreas(String xmlContent) {
		StringReader sr = new StringReader(xmlContent);
		InputSource iSrc = new InputSource(sr);
		HashMap projectMap = new HashMap();
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = null;
		try {
			// Do not resolve external entities from the server response
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(iSrc);
		} catch (Exception e) {
			Debug.PrintfError("*** Project feed parsing failure : " + e.getClass().getName() + " : " + e.getMessage());
			Debug.PrintfError("*** Project feed [" + xmlContent + "]");
			// The empty map lets the caller's key loop add no items instead of failing on a null
			// map.
			return projectMap;
		}

		// Merges adjacent text nodes, so getFirstChild() below yields the whole title or alias
		// text.
		doc.getDocumentElement().normalize();

		NodeList projectNamesList = doc.getElementsByTagNameNS("http://galbenia.net/xmlns/alm/qm/v0.1/", "project"); // title is part of dc
		for (int i = 0; i < projectNamesList.getLength(); i++) {
			String key = "";
			String value = "";
			NodeList children = projectNamesList.item(i).getChildNodes();
			Element el = (Element)projectNamesList.item(i);
			// Takes the first title and the first alias found at any depth under the project
			// element.
			Node titleNode = el.getElementsByTagNameNS("http://purl.org/dc/elements/1.1/", "title").item(0);
			Node aliasNode = el.getElementsByTagNameNS("http://galbenia.net/xmlns/alm/qm/v0.1/", "alias").item(0);
			if(titleNode != null && aliasNode != null) {
				key = titleNode.getFirstChild().getNodeValue();
				value = aliasNode.getFirstChild().getNodeValue();
			}
			
			// Projects without both values keep the empty strings set above and are dropped here.
			if(key != null && value != null && !key.equals("") && !value.equals("")) {
				projectMap.put(key, value);
			}
		}
		
		return projectMap;
	}
	
	/**
	 * Updates the button status
	 */
	private void update() {
		// Always sets true; nothing on this page ever clears it.
		m_flipToNext = true;
		getContainer().updateButtons();
	}
	
	public boolean canFlipToNextPage() {
		return m_flipToNext;
	}
}
