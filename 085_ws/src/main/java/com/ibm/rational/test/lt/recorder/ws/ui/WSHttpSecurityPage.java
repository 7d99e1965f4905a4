/*
 * Lets the user link each recorded HTTPS endpoint to an SSL configuration alias and edit that
 * alias's trust store, server key store and client key store settings. The endpoint table
 * (sWSDLViewer) and the WSConfigurationSSLEditor share state through viewerInput_ (the
 * endpoint-to-configuration map), shortUrlList, selection and curr_alias. Every editor listener
 * writes into the configuration of curr_alias, redraws the table and revalidates the page.
 * createControl must run before setDefault, which loads the stored configurations into
 * viewerInput_ and into fakeRPTconf for the editor, then pulls the endpoints from the wizard.
 * Until the control exists, getRecorderObjectData and isPageComplete read the preference string
 * directly.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.ui.ws.testeditor.IWSConfigurationProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSConfigurationSSLEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSImageProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSKeyConfigurationAbstractEditor.IFilePathModifyListener;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSTableColumnSorter;
import com.ibm.rational.test.lt.ui.ws.util.SWTFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

/**
 * Wizard page for the HTTPS security configuration of the recorded endpoints
 * 
 */
public class WSHttpSecurityPage extends WizardPage implements IGenericRecorderPage, IWSConfigurationProvider {

	/**
	 * Full preference key, built in the constructor from prefKeyRoot plus
	 * PREF_KEY_WS_CONFIGURATIONS. setDefault, saveSettings, getRecorderObjectData and
	 * isPageComplete all read or write the serialized configurations under this one key.
	 */
	private String prefKeyWSconfigurations;
	
	/**
 	 * Preference key suffix for the stored SSL configurations
 	 */
	private static final String PREF_KEY_WS_CONFIGURATIONS = ".WsConfigurations";
	/**
	 * Input of the SSLEndPoint viewer
	 */
	private List shortUrlList= null;
	/**
         * Static constant for an empty text
         */
	public static final String EMPTY_TEXT = "";
	/**
	 * Current viewer selection
	 */
	private int[] selection;
	/**
	 * Fake RPTWebServiceConfiguration
	 */
	private RPTWebServiceConfiguration fakeRPTconf;
	/**
	 * Table viewer for this page
	 */
	private TableViewer  sWSDLViewer;
	/**
	 * SSL configuration editor used on this page
	 */
	private WSConfigurationSSLEditor sslEditor;
	/**
	 * Input of the sWSDLViewer
	 */
	private WSSSLConfigurations viewerInput_;
	/**
	 * Current alias chosen
	 */
	protected Object curr_alias;
	/**
	 * Constant for the WS endPoint column
	 */
	private static final String P_ENDPOINT = "SSLEndPoint";  
	/**
	 * Constant for the WS alias column
	 */
	private static final String P_ALIAS = "Alias";


	/**
	 * This class provides the labels for the WS Endpoints
	 */
	protected class EPLabelProvider extends LabelProvider implements ITableLabelProvider {

		/**
		 * The table shows no images in either column.
		 */
		public Image getColumnImage(Object element, int columnIndex){
			return null;
		}

		/**
		 * The element is the endpoint string; column 1 looks up its configuration, so an endpoint
		 * without one shows an empty alias cell.
		 */
		public String getColumnText(Object element, int columnIndex) {
			switch (columnIndex) {
				case 0: // Endpoint column
					return (String)element;
				case 1: // Alias column
					WSSSLConfiguration conf = viewerInput_.get((String)element);
					if (conf!=null) { 
						return conf.getAliasName();
					}
					return EMPTY_TEXT;
			}
			// Only the two columns created in createControl exist; any other index is a
			// programming error.
			throw new IllegalArgumentException(
			"Unhandled columnIndex=" + columnIndex);
		}
	}
	/**
	 * This class provides the content for the WS Endpoint viewer. It is a list of String.
	 */
	protected class EPContentProvider implements IStructuredContentProvider{
		/**
		 * Only the input's type is checked; the rows come from the shortUrlList field, so
		 * setInput(shortUrlList) always redraws the field's current contents, and a non-List input
		 * gives an empty table.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List)
				return shortUrlList.toArray();    
			return new Object[0];
		}    
		public void dispose() {}	    

		public void inputChanged(final Viewer viewer, Object oldInput, Object newInput) {}
	}

	/**
	 * Class constructor
	 * @param wizard
	 * @param title
	 * @param description
	 * @param prefKeyRoot
	 */
	public WSHttpSecurityPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot) {  
		// The page is registered under the WSCommonRecorderWsdlWizardPage class name, not this
		// class's name.
		super (com.ibm.rational.test.lt.recorder.ws.ui.WSCommonRecorderWsdlWizardPage.class.getName());
	    this.setWizard(wizard);
	    setTitle(title);
	    setDescription(description);
		// For a root "x" the key becomes "x.WsConfigurations".
		prefKeyWSconfigurations = prefKeyRoot + PREF_KEY_WS_CONFIGURATIONS;
	}

	/**
	 * Builds the table, creates the SSL editor and wires its listeners, then loads defaults and
	 * validates. Any exception is logged and not rethrown, so the page can be left only partly
	 * built.
	 */
	public void createControl(Composite parent) {
		try {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setFont(parent.getFont());
			setControl(composite);

			// Clicking an empty area of the page moves focus to the clicked control.
			composite.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					((Control) e.widget).setFocus();
				}
			});

			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL
					| GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL
					| GridData.FILL_HORIZONTAL);
			composite.setLayoutData(data);
			composite.setLayout(new GridLayout(1, false));
			
		    // Alias configuration viewer
			Table table = new Table (composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
			table.setLinesVisible (true);
			table.setFont(parent.getFont());
			GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL
					| GridData.FILL_VERTICAL| GridData.GRAB_HORIZONTAL
					| GridData.FILL_HORIZONTAL);
			// Keeps the table at least 84 pixels high, however much space the SSL editor below it
			// takes.
			gdata.minimumHeight=84;
			table.setLayoutData(gdata);
			
			sWSDLViewer = new TableViewer(table) ;
			// table layout distributing the column widths by weight
			TableLayout layout = new TableLayout () ; 
			// The weights 2 and 1 below give the endpoint column two thirds of the width and the
			// alias column one third.
			table.setLayout (layout);

			// make the header lines visible (specifically the column names)
			table.setHeaderVisible (true);
			
			// create the columns
			TableColumn col = new TableColumn (table, SWT.NONE); 
			col.setText (Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ENDPOINTS"));
			layout.addColumnData(new ColumnWeightData(2));
			// Each column stores its index under the key "ColIndex".
			col.setData("ColIndex", new Integer(0));
			col = new TableColumn (table, SWT.NONE);
			col.setText (Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ALIASNAME"));
			layout.addColumnData(new ColumnWeightData(1));
			col.setData("ColIndex", new Integer(1));
			
			// set the property names for the cell editors
			sWSDLViewer.setColumnProperties(new String[] {P_ENDPOINT, P_ALIAS});

			// set the content provider for the table viewer
			sWSDLViewer.setContentProvider (new EPContentProvider());

			// set the label provider for the table viewer
			sWSDLViewer.setLabelProvider( new EPLabelProvider());
			
			// When rows are selected, the editor shows the alias that all of them share, or clears
			// its selection if they differ; the page is revalidated in both cases.
			sWSDLViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {	
					selection = sWSDLViewer.getTable().getSelectionIndices();
					if (selection.length == 0) {
						setPageComplete(isUserDataValid());
					} else {
						updateAliasConfiguration(findWhichAliasConfiguration());
						setPageComplete(isUserDataValid());
					}
				}
			});
			
			// Add table cell editor support
			sWSDLViewer.setCellModifier(new ICellModifier() {
				// Only the alias column can be edited. The endpoint column has a text cell editor
				// but stays read-only.
				public boolean canModify(Object element, String property) {
					if (!(element instanceof String)) {
						return false;
					}
					if (property==WSHttpSecurityPage.P_ALIAS) {
						return true;
					}
					return false;
				}

				// For the alias column this returns an Integer, the position of the endpoint's
				// alias in the editor's alias list, which the combo box cell editor uses as its
				// selected index. Example: with aliases [a, b] and an endpoint mapped to b, the
				// result is 1.
				public Object getValue(Object element, String property) {	 
					String value = null;
					if (WSHttpSecurityPage.P_ENDPOINT.equals(property)) {
						value = (String) element;							
					}
					else if (WSHttpSecurityPage.P_ALIAS.equals(property)) {
						String alias =viewerInput_.get((String)element).getAliasName();
						String[] aliases = sslEditor.getAliasList().getItems();
						for (int idx=0; idx<aliases.length; idx++)
							if (alias.equals(aliases[idx])) return idx;									
					}
					else {
						// A property other than the two column names fails hard instead of
						// returning a value.
						throw new Error("Unhandled property '" + property + "'");
					}
					if (value == null) {
						value = ""; //$NON-NLS-1$
					}
					return value;
				}

				// The combo box reports an index, which is mapped back to a name through the
				// editor's current alias list; the name is then stored for the endpoint and made
				// the current alias.
				public void modify(Object element, String property, Object value) {
					if (WSHttpSecurityPage.P_ALIAS.equals(property)) {
						Integer idx = (Integer) value;
						String aliasName =sslEditor.getAliasList().getItems()[idx.intValue()];
						viewerInput_.put((String)element,aliasName);
						updateAliasConfiguration(aliasName);
						// Refreshing the row with label updates makes the alias column show the
						// new name.
						sWSDLViewer.refresh(element, true);
					}
				}
			});
			
			// Sorts the table on the endpoint column, ascending.
			new WSTableColumnSorter(sWSDLViewer, 0, SWT.UP);
			
		    sslEditor = new WSConfigurationSSLEditor(15);
		    // Lets the editor fetch its model from this page through
		    // getRPTWebServiceConfiguration, which returns fakeRPTconf.
		    sslEditor.setWSConfigurationProvider(this);
		    sslEditor.createControl(composite, new SWTFactory ());
		    // Set the internal listeners of the SSL editor
		    sslEditor.getAliasList().addSelectionListener(new SelectionListener () {
				// Choosing an alias in the editor's list assigns it to every selected endpoint
				// row, redraws the table and makes it the current alias.
				public void widgetSelected(SelectionEvent event) { 	
					TableItem[] items =sWSDLViewer.getTable().getSelection();
					String aliasName = sslEditor.getAliasList().getSelection()[0];
					for (int i = 0; i < selection.length;i++) {
						viewerInput_.put(items[i].getText(0),aliasName);
					}
					sWSDLViewer.setInput(shortUrlList);
					updateAliasConfiguration(aliasName);
					setPageComplete(isUserDataValid());
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // Alias names come only from the list on this page, so the name field is read-only.
		    sslEditor.getTxtAliasName().setEditable(false);
		    // Add takes the first selected entry of the alias list as the new alias name,
		    // registers a new empty configuration under it and maps the selected endpoints to it.
		    // It throws if nothing is selected in the list.
		    sslEditor.getBtnAdd().addSelectionListener(new SelectionListener () {
				public void widgetSelected(SelectionEvent event) { 
					TableItem[] items =sWSDLViewer.getTable().getSelection();
					String aliasname= sslEditor.getAliasList().getSelection()[0];
					// Creates the configuration				   
					WSSSLConfiguration conf = new WSSSLConfiguration();
					conf.setAliasName(aliasname);
					viewerInput_.addWSSSLConfiguration(conf);
					for (int i = 0; i < selection.length;i++) {
						viewerInput_.put(items[i].getText(0),aliasname);
					}
					sWSDLViewer.setInput(shortUrlList);
					updateAliasConfiguration(aliasname);
					setPageComplete(isUserDataValid());
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // Removes the configuration of the current alias from viewerInput_. The table is then
		    // redrawn, and the common alias of the selected rows is worked out again.
		    sslEditor.getBtnRemove().addSelectionListener(new SelectionListener () {
				public void widgetSelected(SelectionEvent event) { 	
					if (curr_alias !=null){
						String aliasName =  sslEditor.getAliasName(curr_alias);
					    WSSSLConfiguration conf = viewerInput_.getByAliasName(aliasName);
					    viewerInput_.remove(conf);
						// Remove all the association according this alias
					    sWSDLViewer.setInput(shortUrlList);
						updateAliasConfiguration(findWhichAliasConfiguration());
						setPageComplete(isUserDataValid());
				    }
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // The trust checkbox is written directly into the alwaysTrust flag, which makes
		    // validation require a truststore.
		    sslEditor.getTrustEditor().getEnabledButton().addSelectionListener(new SelectionListener () {
				public void widgetSelected(SelectionEvent event) { 	
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
					 	conf.setAlwaysTrust(sslEditor.getTrustEditor().getEnabledButton().getSelection());
					 	sWSDLViewer.setInput(shortUrlList);
					 	setPageComplete(isUserDataValid());
					}
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // Each path or password change is copied at once into the current alias's
		    // configuration, so viewerInput_ stays in step with the editor.
		    sslEditor.getTrustEditor().addFilePathModifyListener(new IFilePathModifyListener() {
				public void modified(String newFilePath) {
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
					    conf.setTruststorePath(newFilePath);
					    sWSDLViewer.setInput(shortUrlList);
					    setPageComplete(isUserDataValid());
					}
			    }
			});
		    sslEditor.getTrustEditor().getTxtPwd().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
						conf.setTruststorePassword(sslEditor.getTrustEditor().getTxtPwd().getText());
						sWSDLViewer.setInput(shortUrlList);
						setPageComplete(isUserDataValid());
					}
			    }
			});
		    // The key store checkbox writes the inverse into the same alwaysTrust flag. Checking
		    // it sets alwaysTrust to false, so validation asks for the server key store instead of
		    // the truststore, and the last checkbox clicked decides the flag.
		    sslEditor.getKeyEditor().getEnabledButton().addSelectionListener(new SelectionListener () {
				public void widgetSelected(SelectionEvent event) { 
					if (curr_alias !=null){
					 	WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
					 	conf.setAlwaysTrust(!(sslEditor.getKeyEditor().getEnabledButton().getSelection()));
					 	sWSDLViewer.setInput(shortUrlList);
					 	setPageComplete(isUserDataValid());
					}
			    }
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // Server key store path for the current alias.
		    sslEditor.getKeyEditor().addFilePathModifyListener(new IFilePathModifyListener() {
				public void modified(String newFilePath) {
					if (curr_alias !=null) {
							WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
							conf.setServerKeystorePath(newFilePath);
							sWSDLViewer.setInput(shortUrlList);
							setPageComplete(isUserDataValid());
					}
			    }
			});
		    // Server key store password, copied on every keystroke.
		    sslEditor.getKeyEditor().getTxtPwd().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
						conf.setServerKeystorePassword(sslEditor.getKeyEditor().getTxtPwd().getText());
						sWSDLViewer.setInput(shortUrlList);
						setPageComplete(isUserDataValid());
					}
			    }
			});
		    // The client key store is checked by validation only when this double authentication
		    // flag is set.
		    sslEditor.getDoubleAuthentificationEditor().getEnabledButton().addSelectionListener(new SelectionListener () {
				public void widgetSelected(SelectionEvent event) { 	
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
						conf.setDoubleAuth((sslEditor.getDoubleAuthentificationEditor().getEnabledButton().getSelection()));
						sWSDLViewer.setInput(shortUrlList);
						setPageComplete(isUserDataValid());
					}
			    }
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		    // Client key store path, used only when double authentication is on.
		    sslEditor.getDoubleAuthentificationEditor().addFilePathModifyListener(new IFilePathModifyListener() {
				public void modified(String newFilePath) {  
					if (curr_alias !=null){
						WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
						conf.setClientKeystorePath(newFilePath);
						sWSDLViewer.setInput(shortUrlList);
						setPageComplete(isUserDataValid());
					}
			    }
			});
		    // Client key store password, copied on every keystroke.
		    sslEditor.getDoubleAuthentificationEditor().getTxtPwd().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (curr_alias !=null){
					   WSSSLConfiguration conf = viewerInput_.getByAliasName(sslEditor.getAliasName(curr_alias));
					   conf.setClientKeystorePassword(sslEditor.getDoubleAuthentificationEditor().getTxtPwd().getText());
					   sWSDLViewer.setInput(shortUrlList);
					   setPageComplete(isUserDataValid());
					}
			    }
			});
		    
		    // The cell editors match the columns by position: a text editor for the endpoint and a
		    // read-only combo for the alias, whose items are the alias names that getAliasList
		    // returns at this point.
		    sWSDLViewer.setCellEditors(new CellEditor[] {
					new TextCellEditor (sWSDLViewer.getTable()),
					new ComboBoxCellEditor (sWSDLViewer.getTable(), getAliasList(), SWT.READ_ONLY)
		    });
		    // setDefault calls sslEditor.setInput and setDoubleAuthForAlias, so it has to run
		    // after the editor has been created above.
		    setDefault();
		    setPageComplete(isUserDataValid());
		} catch (Exception e) {
			// Failures are only logged, under the RPWF0071E message key, and the wizard keeps
			// running.
			Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e);  //$NON-NLS-1$
		}
	}

	/**
	 * This page supplies no string data.
	 */
	public String getRecorderData(String key) { 
		return null;
	}

	/**
	 * Once the page has been created, the live map is returned. Before that, the map is rebuilt
	 * from the stored string so that the recorder can still get configurations. Other keys, or an
	 * empty stored string, give null.
	 */
	public Object getRecorderObjectData(String key) {
		if (key.equals("SSL_CONFIGURATIONS")) {
			if (isControlCreated()) {
				return viewerInput_;
			} else {
				String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
				if (stored.length()>0){
					return new WSSSLConfigurations(stored);
				}
			}
		}
		return null;
	}	

	/**
	 * Saving only after the control exists means a page that was never shown does not overwrite
	 * the stored configurations.
	 */
	public void saveSettings() {
		if (isControlCreated()){
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSconfigurations, viewerInput_.toString());
		}
    }
    
	/**
	 * Parses the stored configurations. For each one it mirrors the alias, trust flag, truststore,
	 * server key store and, when double authentication is on, the client key store into an
	 * SSLConfiguration inside fakeRPTconf, so that the editor's alias list shows them.
	 */
	private void setDefault(){
	   fakeRPTconf= DataModelCreationUtil.createRPTWebServiceConfiguration();
	   String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
	   if (stored.length()!= 0) { 
			viewerInput_ = new WSSSLConfigurations(stored);
			WSSSLConfiguration[] confs = viewerInput_.getAllWSSSLConfigurations();
			if (confs!=null && confs.length>0) {
			   	for (int i = 0; i < confs.length; i++) {
			   	   // Create an associated fake SSL Config				
			   	   SSLConfiguration  fakeSSLConf  = SecurityCreationUtil.createSSLConfiguration(confs[i].getAliasName());
			   	   fakeSSLConf.setAlwaysTrueTrustStore(confs[i].isAlwaysTrust());				   
			   	   // Creates the Trust
				   ResourceProxy proxy =AdaptationCreationUtil.createResourceProxy(confs[i].getTruststorePath(),0);
				   KeyConfiguration trust =SecurityCreationUtil.createKeyStore(proxy, confs[i].getTruststorePassword());
				   fakeSSLConf.setTrust(trust);
			   	   // Creates the Key
				   proxy =AdaptationCreationUtil.createResourceProxy(confs[i].getServerKeystorePath(),0);
				   KeyConfiguration server =SecurityCreationUtil.createKeyStore(proxy,  confs[i].getServerKeystorePassword());
				   fakeSSLConf.setKey(server);
				   if (confs[i].isDoubleAuth()) {
					 // Creates the Client Key
					  proxy =AdaptationCreationUtil.createResourceProxy(confs[i].getClientKeystorePath(),0);
					  KeyConfiguration client = SecurityCreationUtil.createKeyStore(proxy,  confs[i].getClientKeystorePassword());
					  sslEditor.setDoubleAuthForAlias(client,fakeSSLConf);
				   }	
				   // Adds the configuration to the fake RPTWebServiceConfiguration
				   fakeRPTconf.getSslStore().getSSLConfiguration().add(fakeSSLConf);
				}
			}
	   }else {
		   // Nothing stored: start with an empty set of configurations.
		   viewerInput_ = new WSSSLConfigurations();
	   }
	   // The editor receives its model before updateDependingData selects an alias, so
	   // updateAliasConfiguration can find the name in the list.
	   sslEditor.setInput( (fakeRPTconf.getSslStore()));
	   updateDependingData();
	}
		
	/**
	 * Returns the column 1 alias text shared by every selected row, and null if no row is selected
	 * or two rows differ. Example: aliases "A","A" give "A"; "A","B" give null.
	 */
	private String findWhichAliasConfiguration() {
		TableItem[] sel = sWSDLViewer.getTable().getSelection();
		if (sel.length>0) {
			String str =sel[0].getText(1);
			for (int i = 1; i < sel.length; i++) {
				TableItem item = sel[i] ;
				if (item.getText(1).compareTo(str)==0) {
					continue;
				}
				return null;
			}
			return str;
		}
		return null;
	}

	/**
	 * A null or empty alias clears the list selection and curr_alias, which turns off every
	 * editing listener. Otherwise the name is selected in the list and resolved to its alias
	 * object, and a name that is not in the list also gives null.
	 */
	private void updateAliasConfiguration(String aliasName) {
		if (aliasName == null ||aliasName == EMPTY_TEXT) {
			sslEditor.getAliasList().setSelection(-1);
			curr_alias= null;
		}else {
			sslEditor.getAliasList().setSelection(new String[]{aliasName}); 
			int selectionIndex = sslEditor.getAliasList().getSelectionIndex();
			curr_alias= (selectionIndex >= 0) ?  sslEditor.getAliasAt(selectionIndex) : null;
			// Redraws the editor so that it shows the settings of the new current alias.
			sslEditor.refreshControl();
        }
	}
	/**
	 * Returns the list of Aliases. 
	 * @return
	 */
	private String[] getAliasList () {
		// Names are built in list order, so an index into this array matches the list index used
		// by the cell modifier's getValue and modify. A null list gives an empty array.
		String[] aliases = new String[0];
		org.eclipse.swt.widgets.List list = sslEditor.getAliasList() ;
		if (list != null) {
			aliases = new String[list.getItemCount()];
			for (int j=0;j< sslEditor.getAliasList().getItemCount();j++){
			   Object alias = sslEditor.getAliasAt(j);
			   aliases[j]=sslEditor.getAliasName(alias);
			}  
		  return aliases;
		}
		return aliases;
	}	
	

	/**
	 * Every endpoint must have a configuration. Each distinct configuration is then checked once:
	 * with alwaysTrust it needs a truststore path and password, otherwise a server key store path
	 * and password; with doubleAuth it also needs a client key store. Each path must name a
	 * workspace resource that can be read. The first failure sets its message and returns false.
	 * Example: two endpoints both on alias A, where A trusts with an empty password, fail with
	 * HTTPS_REASON2.
	 */
	private boolean isDataValidInternal (List shortUrls,WSSSLConfigurations configurations) {
		// If a service endpoint does not have an association with a SSL configuration (alias),
		// it is considered invalid
		if (shortUrls==null || shortUrls.isEmpty()) {
			// With no endpoints there is nothing to configure, so the page is valid and any old
			// message is cleared.
			setErrorMessage(null);
			return true;
		}
		List usedConfigs = new ArrayList();
		for (Iterator i = shortUrls.iterator(); i.hasNext();) {
			String url=(String) i.next(); 
			WSSSLConfiguration conf =  configurations.get(url);
			if (conf == null) {
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON1"));
				return false;
			}
			// Endpoints that share a configuration add it only once, so each configuration is
			// checked a single time.
			if (!usedConfigs.contains(conf)) {
				usedConfigs.add(conf);
			}
		}
	
		// Validate input of unique configurations
		for (Iterator it = usedConfigs.iterator(); it.hasNext();) {
			WSSSLConfiguration conf = (WSSSLConfiguration) it.next();
			if (conf.isAlwaysTrust()) {
				// Need trust HTTPS endpoints
				String truststorePath = conf.getTruststorePath();
				String truststorePassword = conf.getTruststorePassword();
				if (truststorePath == null || truststorePath.length() == 0 || truststorePath.length() == 0
						|| truststorePassword == null || truststorePassword.length() == 0) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON2"));
					return false;
				} else if (!WSRecorderUtil.workspaceResourceCanBeRead(truststorePath)) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF2"));
					return false;
				}
			} else {
				// Verify keystore path and password
				String serverKeystorePath = conf.getServerKeystorePath();
				String serverKeystorePassword = conf.getServerKeystorePassword();
				if (serverKeystorePath == null || serverKeystorePath.length() == 0
					|| serverKeystorePassword == null || serverKeystorePassword.length() == 0) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON3"));
					return false;
				} else if (!WSRecorderUtil.workspaceResourceCanBeRead(serverKeystorePath)) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF3"));
					return false;
				}
			}
			
			if (conf.isDoubleAuth()) {
				// Verify client keystore path and password
				String clientKeystorePath = conf.getClientKeystorePath();
				String clientKeystorePassword = conf.getClientKeystorePassword();
				if (clientKeystorePath == null || clientKeystorePath.length() == 0
						|| clientKeystorePassword == null || clientKeystorePassword.length() == 0) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON4"));
					return false;
				} else if (!WSRecorderUtil.workspaceResourceCanBeRead(clientKeystorePath)) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF4"));
					return false;
				}
			}
		}
		// Every check passed, so any earlier error message is cleared.
		setErrorMessage(null);
		return true;
	}

	/**
	 * Before the control exists, the wizard's endpoints are checked against the stored
	 * configurations, so the wizard can finish without showing this page. Afterwards the flag set
	 * by the listeners' setPageComplete calls is used.
	 */
	public boolean isPageComplete(){
		if (isControlCreated()) {
			 return super.isPageComplete();
		}else {
			// validate the recorded HTTPS endpoints against the stored configurations
			List allEndpoints = (List) ((IGenericRecorderWizard) getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS");
			String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
			WSSSLConfigurations  configs = null;
			if (stored.length()>0) {
				configs = new WSSSLConfigurations(stored);
			} else { 
				configs = new WSSSLConfigurations();	
			}
			return isDataValidInternal(WSRecorderUtil.getShortUrlList(allEndpoints),configs);
		} 
	}
	
	/**
	 * Checks the live endpoint list against the live map, using the same rules as the stored-data
	 * check.
	 */
	private boolean isUserDataValid (){
		return isDataValidInternal(shortUrlList,viewerInput_);
	}
	
	/**
	 * Reloading the endpoints each time the page is shown keeps the table in line with the
	 * wizard's current HTTPS_ENDPOINTS data.
	 */
	public void setVisible(boolean visible){
		if (visible) {
		    updateDependingData();
		}
		super.setVisible(visible);
	}
	
	/**
	 * Converts the wizard's endpoints to short URLs and gives each new one an empty alias, keeping
	 * existing mappings. It then sets the table input, selects all rows, shows their common alias
	 * and revalidates. A null list leaves everything unchanged.
	 */
	private void updateDependingData(){
		List allEndpoints = (List) ((IGenericRecorderWizard) getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS");
		shortUrlList = WSRecorderUtil.getShortUrlList(allEndpoints);
		if (shortUrlList != null ) {
			// Initialize the endpoint configuration dictionary
			for (Iterator it = shortUrlList.iterator(); it.hasNext();) { 
				String url = (String) it.next();
				if ((viewerInput_!= null) && (viewerInput_.get(url) == null )) {
					viewerInput_.put(url,EMPTY_TEXT);
				}
			}
			sWSDLViewer.setInput(shortUrlList); 
			sWSDLViewer.getTable().selectAll();
			selection = sWSDLViewer.getTable().getSelectionIndices();
			updateAliasConfiguration(findWhichAliasConfiguration()); 
			setPageComplete(isUserDataValid());
			return;
		}
	}
	/**
	 * Of the configuration provider methods, only getRPTWebServiceConfiguration returns data; this
	 * one and the next three return null.
	 */
	public WSImageProvider getImageProvider() {
		return null;
	}

	public IWSPrefs getPrefs() {
		return null;
	}

	public CBActionElement getWSHostElement() {
		return null;
	}

	public ExtLayoutProvider getWSLayoutProvider() {
		return null;
	}
	
	/**
	 * Returns the model built by setDefault, or null before setDefault has run.
	 */
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		return fakeRPTconf;
	}
	

}
