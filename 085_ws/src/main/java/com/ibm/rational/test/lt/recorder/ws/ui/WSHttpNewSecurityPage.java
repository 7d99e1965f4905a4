/*
 * Lets the user bind HTTPS endpoints to named SSL configurations in a two-column table: the
 * endpoint, and its alias chosen from a combo box of the aliases in allSSLConfigurations. Rows
 * come from two sources. shortUrlList is derived from the wizard's "HTTPS_ENDPOINTS" data, and
 * addedUrlList holds endpoints typed in by hand, which is allowed only when the wizard reports
 * WSDL_REQUIRED as false. concatUrlLists merges both into the shared resUrlList, which is both the
 * viewer input and what validation checks. Each edit or button handler changes
 * allSSLConfigurations or addedUrlList, rebuilds resUrlList, resets the viewer input and
 * recomputes completeness through isDataValidInternal. State is loaded lazily from the plugin
 * preference store and written back by saveSettings only after the control exists.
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
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.ui.ws.testeditor.IWSConfigurationProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSImageProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSTableColumnSorter;
import com.ibm.rational.test.lt.ui.ws.util.IWSWFactory;
import com.ibm.rational.test.lt.ui.ws.util.SWTFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

public class WSHttpNewSecurityPage extends WizardPage implements IGenericRecorderPage, IWSConfigurationProvider {
 
	/**
	 * Full key for the stored configurations, built in the constructor as prefKeyRoot plus
	 * ".WsConfigurations"; prefKeyWSAddedEndpoints is built the same way with ".WsAddedEndpoints".
	 */
	private String prefKeyWSconfigurations = null;
	private static final String PREF_KEY_WS_CONFIGURATIONS = ".WsConfigurations";	
	private String prefKeyWSAddedEndpoints = null;
	private static final String PREF_KEY_WS_ADDED_ENDPOINTS = ".WsAddedEndpoints";
	private static final String EMPTY_HTTPS_ENDPOINT = "https://";
	/**
	 * Endpoints obtained from the wizard; replaced on each isPageComplete and updateDependingData
	 * call, and its rows can neither be renamed nor removed from the table.
	 */
	private List shortUrlList = new ArrayList();
	/**
	 * Manually added endpoints; persisted as the List's toString text and parsed back by
	 * initAddedEndpoints.
	 */
	private List addedUrlList = new ArrayList();
	/**
	 * Always the same list instance, cleared and refilled by concatUrlLists, so the viewer input
	 * set to it stays valid across rebuilds.
	 */
	private List resUrlList = new ArrayList();	
	public final static String EMPTY_TEXT = "";		

	/**
	 * Model configuration filled only by setDefault; getRPTWebServiceConfiguration returns null
	 * until then.
	 */
	private RPTWebServiceConfiguration fakeRPTconf;
	private TableViewer sWSDLViewer;
	/**
	 * Holds both the endpoint-to-alias mapping and the SSL configurations themselves; null until
	 * initSSLConfigurations or setDefault runs.
	 */
	private WSSSLConfigurations allSSLConfigurations;
	protected Object curr_alias;
	private Button btnAdd;
	private Button btnRemove;
	private Button btnEdit;
	private Button btnAddLine;
	private Button btnRemoveLine;
	/**
	 * Set when the alias combo editor asks for its value; the selection listener consumes it to
	 * keep Edit and Remove enabled on a row that has no configuration yet.
	 */
	private boolean openComboFlag = false;
	/**
	 * Column property names; their order must match the column indices and the ceditors array
	 * built in createControl.
	 */
	private static final String P_ENDPOINT = "SSLEndPoint";
	private static final String P_ALIAS = "Alias";
	
	/**
	 *  To deal with null value for the LabelProvider
	 */
	protected String NotNull(String value) {
		// Converts null to the empty string, so alias lists and labels never contain null.
		if (value == null) return EMPTY_TEXT;
		else return value;
	}

  
	/**
	 * Elements are endpoint strings; column 1 looks the endpoint up in allSSLConfigurations and
	 * shows an empty cell when it has no binding.
	 */
	protected class EPLabelProvider extends LabelProvider implements ITableLabelProvider {
	  
	   public Image getColumnImage(Object element, int columnIndex) {		
		return null;
	   }
	  
	   public String getColumnText(Object element, int columnIndex) {	          
		  switch (columnIndex) {
			case 0:
			  return (String)element;
			case 1:
				 WSSSLConfiguration conf = allSSLConfigurations.get((String)element);
				 if (conf != null) {
					 return conf.getAliasName();
				 }
				 return EMPTY_TEXT;				 
			default:
			   // Only the two columns created in createControl are supported.
			   throw new IllegalArgumentException("Unhandled columnIndex="+columnIndex);
		  }
	   }	     
	}
   
	protected class EPContentProvider implements IStructuredContentProvider  {

	   public void dispose() {
	   }
	   
	   public Object[] getElements(Object inputElement) {	   
		  // The rows are rebuilt from both endpoint lists on every call, whatever list was passed
		  // as input; a non-List input yields an empty table.
		  concatUrlLists();
		  if (inputElement instanceof List) {
			  return resUrlList.toArray();
		  } else {	
			  return new Object[0];       
		  }
	   }
	   public void inputChanged(Viewer v, Object oldInput, Object newInput){		    
	   }
	}

	
	/**
	 * Recorder wizard page which copies some data from the wsdl page to the security configuration page.
	 * This allows to change this information within the security page without the need to modify the
	 * data of the wsdl page. Any changed is reflected immediately in the sslconfiguration object that
	 * is managed by the wizard.
	 * 
	 * @param wizard Wizard delivering this page.
	 * @param title Title for this page.
	 * @param description Description for this page
	 * @param prefKeyRoot Key for accessing the persistent storage.
	 */
	public WSHttpNewSecurityPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot) {
	   super(WSCommonRecorderWsdlWizardPage.class.getName());	   	   	   
	   setWizard(wizard);
	   setTitle(title);
	   setDescription(description);
	   // For example, a prefKeyRoot of "rec" gives the keys "rec.WsConfigurations" and
	   // "rec.WsAddedEndpoints".
	   prefKeyWSconfigurations = prefKeyRoot + PREF_KEY_WS_CONFIGURATIONS;
	   prefKeyWSAddedEndpoints = prefKeyRoot + PREF_KEY_WS_ADDED_ENDPOINTS;
	}

	/**
	 * Creates the data entry controls of this page.
	 */
	public void createControl(Composite parent) {  
	  // Any exception while building the controls is logged and swallowed, so the page can be left
	  // partly built.
	  try {

	    Composite composite = new Composite(parent, SWT.NONE);	   
	    composite.setFont(parent.getFont());
	    setControl(composite);
	   
	    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
	    // Two grid columns: the table on the left and the button column on the right.
	    composite.setLayout(new GridLayout(2, false));
		
		Table table = new Table(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setFont(parent.getFont());
		
		GridData gdata = new GridData(GridData.FILL_BOTH);
		gdata.minimumHeight = 84;
		table.setLayoutData(gdata);		
	
		sWSDLViewer = new TableViewer(table);
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setHeaderVisible(true);
		
		//Creation of first column
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		tc1.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ENDPOINTS")); 
		// Weights 2 and 1 give the endpoint column two thirds of the table width.
		layout.addColumnData(new ColumnWeightData(2));
		tc1.setData("ColIndex", new Integer(0));
	
		//Creation of second column
		TableColumn tc2 = new TableColumn(table, SWT.NONE);
		tc2.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ALIASNAME")); 
		layout.addColumnData(new ColumnWeightData(1));
		tc2.setData("ColIndex", new Integer(1));
		
		sWSDLViewer.setColumnProperties(new String[] { P_ENDPOINT,  P_ALIAS});
		// isPageComplete may already have loaded the stored state before the control exists, so
		// loading happens only if it has not yet happened.
		if (allSSLConfigurations == null) {
			initSSLConfigurations();
			initAddedEndpoints();
		}
		sWSDLViewer.setContentProvider(new EPContentProvider());
		sWSDLViewer.setLabelProvider(new EPLabelProvider());

		sWSDLViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event) {
				
				 IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();	
				 // Button states follow only the first selected row, even when several rows are
				 // selected.
				 String endPoint = (String)sselection.getFirstElement();
				 WSSSLConfiguration conf = null;
				 if (endPoint != null) {
					conf = allSSLConfigurations.get(endPoint);
				 }
				 
				 // Add is enabled on any selection change, including one that leaves nothing
				 // selected.
				 btnAdd.setEnabled(true);
				 if (conf != null) {
					 btnEdit.setEnabled(true);			
					 btnRemove.setEnabled(true);  
				 } else {
					 // A row without a configuration keeps Edit and Remove disabled, unless the
					 // alias combo was just opened and at least one alias exists; in that case the
					 // flag is reset and both stay enabled.
					 if (!(openComboFlag && getAliasList().length > 0)) {	
						 btnEdit.setEnabled(false);
						 btnRemove.setEnabled(false);						 
					 }else {
						 openComboFlag = false;
						 btnEdit.setEnabled(true);
						 btnRemove.setEnabled(true);						 						 
					 }
				 }
				 // The remove-line button exists only in this mode, and it stays disabled for no
				 // selection and for endpoints that came from the wizard.
				 if (addHttpsEndpointAuthorized()) {
						//Managing of add an entry point(https) option
						if (endPoint == null) btnRemoveLine.setEnabled(false);
						else if (shortUrlList != null && shortUrlList.contains(endPoint)){
							btnRemoveLine.setEnabled(false);						
						} else {
							btnRemoveLine.setEnabled(true);
						}					
				 }				 			 

				 setPageComplete(isUserDataValid());
			}			
		});	
		
		sWSDLViewer.setCellModifier(new ICellModifier() {
				public boolean canModify(Object element, String property) {
					// Endpoints from the wizard are locked; manually added endpoints and every
					// alias cell are editable.
					if (property == P_ENDPOINT) {
						// cannot edit endpoints declared in wsdl file
						if ((shortUrlList!= null) && shortUrlList.contains(element)) {
							return false;
						}
						return true;
					}
					return true;
				}

				// The text editor expects a String value and the combo editor expects an Integer
				// index, hence the two return types.
				public Object getValue(Object element, String property) {
					
					String  value = null;
					if (P_ENDPOINT.equals(property)) {
						value = (String)element;
					}else if (P_ALIAS.equals(property)) {
						WSSSLConfiguration wssslCfg = allSSLConfigurations.get((String )element);	
						btnEdit.setEnabled(true);
						btnRemove.setEnabled(true);
						openComboFlag = true;						
						// An endpoint with no configuration opens the combo on the first alias,
						// index 0.
						if (wssslCfg == null) return new Integer(0);
						String alias = wssslCfg.getAliasName();
						Integer idx =  getAliasIndex(alias);
						// An alias that is not in the alias list falls through to the empty-string
						// return below.
						if (idx != null) return idx;
					}else {
						throw new Error("Unhandled property '" + property + "'");
					}
					if (value == null) value = EMPTY_TEXT;						
					return value;
				}

				public void modify(Object element, String property, Object value) {
					if (P_ALIAS.equals(property)) {
						Integer idx = (Integer)value;
						// An index of -1 means no combo entry was chosen; the bound compares
						// against the configuration count, which equals the alias list length
						// because getAliasList yields one entry per configuration.
						if ((idx.intValue() != -1) && (allSSLConfigurations.getAllWSSSLConfigurations().length > idx.intValue())) {
							String  aliasName = getAliasList()[idx.intValue()];
							// The TableItem's data is the endpoint string, which becomes the key
							// bound to the chosen alias.
							allSSLConfigurations.put((String)((TableItem)element).getData(),aliasName);
							sWSDLViewer.refresh(((TableItem)element).getData(), true);
							setPageComplete(isUserDataValid());						
						}
					}else if (P_ENDPOINT.equals(property)) {
						String newValue = (String)value;
						String oldValue = (String)((TableItem)element).getData();
						// A renamed endpoint replaces its old entry in addedUrlList in place; a
						// value not found there is appended instead.
						int indexOf = addedUrlList.indexOf(oldValue);
						if (indexOf == -1) {
							addedUrlList.add(newValue);
						}else {
							addedUrlList.set(indexOf, newValue);
						}
						// Moving the configuration from the old key to the new key keeps the alias
						// binding across the rename.
						WSSSLConfiguration wc = allSSLConfigurations.get(oldValue);
						if (wc != null) {							
							allSSLConfigurations.remove(oldValue);							
							allSSLConfigurations.put(newValue, wc);								
						}
						concatUrlLists();
						sWSDLViewer.setInput(resUrlList); 
						sWSDLViewer.getTable().setSortColumn(sWSDLViewer.getTable().getColumn(0));
						// Clears the sort indicator so the rebuilt rows are not shown as sorted.
						sWSDLViewer.getTable().setSortDirection(SWT.NONE);
						sWSDLViewer.refresh(((TableItem)element).getData(), true);
						setPageComplete(isUserDataValid());											
					}						
				}
		});			
		new WSTableColumnSorter(sWSDLViewer, 0, SWT.UP);	    
        	    
	    IWSWFactory factory = new SWTFactory();
	    Composite cb = factory.createComposite(composite, SWT.NONE);
	    cb.setLayout(new GridLayout(1, false));
	    GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	    cb.setLayoutData(data);
	    
	    // Without authorization btnAddLine and btnRemoveLine are never created; the selection
	    // listener checks the same condition before touching btnRemoveLine.
	    if (addHttpsEndpointAuthorized()) {
		    //Apparition of an add an entry point(https) option
			btnAddLine = factory.createButton(cb, SWT.PUSH);
			btnAddLine.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_ADD_SSLENDPOINT"));
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnAddLine.setLayoutData(data);
			btnAddLine.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {

					if (addedUrlList.contains(EMPTY_HTTPS_ENDPOINT)) {
						return;
					}
					String newEndPoint = EMPTY_HTTPS_ENDPOINT;
					addedUrlList.add(newEndPoint);
					concatUrlLists();
					sWSDLViewer.setInput(resUrlList);
					// Selecting the new placeholder row lets the user edit it immediately.
					sWSDLViewer.setSelection(new StructuredSelection(newEndPoint));
					sWSDLViewer.getTable().setSortColumn(sWSDLViewer.getTable().getColumn(0));
					sWSDLViewer.getTable().setSortDirection(SWT.NONE);
					sWSDLViewer.refresh();
					setPageComplete(isUserDataValid());
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
			
		    //Apparition of a remove an entry point(https) option
			btnRemoveLine = factory.createButton(cb, SWT.PUSH);
			btnRemoveLine.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_RMV_SSLENDPOINT"));
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnRemoveLine.setLayoutData(data);
			// Enabled later by the selection listener when an added endpoint is selected.
			btnRemoveLine.setEnabled(false);
			btnRemoveLine.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {	
					IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
					String endPoint = (String)sselection.getFirstElement();
					openComboFlag = false;
					
					// Copies every added endpoint except the selected one; this button is enabled
					// only for endpoints outside shortUrlList, which are the ones in addedUrlList.
					List newList = new ArrayList();
					int idx = -1;
					idx = addedUrlList.indexOf(endPoint);
					if (idx != -1) {
						for (int i = 0; i < addedUrlList.size(); i++) {
							if (i!=idx) {
								newList.add(addedUrlList.get(i));
							}
						}
					}

					addedUrlList = newList;					
					if (endPoint != null) {					
						// Drops the endpoint's alias binding together with the row.
						allSSLConfigurations.remove(endPoint);	
					}						
					concatUrlLists();
					sWSDLViewer.setInput(resUrlList);				
					setPageComplete(isUserDataValid());										
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
	    }
	    
		//Apparition of add SSL configuration option
		btnAdd = factory.createButton(cb, SWT.PUSH);
		btnAdd.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_ADD_SSLCONFIG"));
		data = new GridData(GridData.FILL_HORIZONTAL);
		btnAdd.setLayoutData(data);
		// Stays disabled until the first selection change in the table.
		btnAdd.setEnabled(false);

		btnAdd.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {		
				IStructuredSelection ssselection = (IStructuredSelection) sWSDLViewer.getSelection();	
				String selectedEndpoint = null; 
				if (ssselection != null) {
					selectedEndpoint = (String)ssselection.getFirstElement();
				}
				// A null configuration opens the dialog for a new entry; the current aliases are
				// handed to it along with the shell.
				WSHttpSecurityDialog dlg = new WSHttpSecurityDialog(composite.getShell(), null,getAliasList(), new SWTFactory());	
				int rc = dlg.open();
				// 0 is the JFace Window.OK return code; a cancelled dialog changes nothing.
				if (rc == 0) {
					WSSSLConfiguration conf = dlg.getSSLConfiguration();
					allSSLConfigurations.addWSSSLConfiguration(conf);
					if (selectedEndpoint != null) {
						// The new configuration is bound to the selected endpoint at once, if
						// there is one.
						allSSLConfigurations.put(selectedEndpoint,conf.getAliasName());
					}				  
					// The alias editor at index 1 receives the refreshed list so the new alias can
					// be chosen in other rows.
					ComboBoxCellEditor combo = (ComboBoxCellEditor)sWSDLViewer.getCellEditors()[1];
					combo.setItems(getAliasList());
					concatUrlLists();
					// concatUrlLists returns resUrlList, so the input is the same shared list.
					sWSDLViewer.setInput(concatUrlLists());
					sWSDLViewer.refresh();
					setPageComplete(isUserDataValid());
				}				  
			}
			   public void widgetDefaultSelected(SelectionEvent e) {}
		});

	    //Apparition of remove SSL configuration option
		btnRemove = factory.createButton(cb, SWT.PUSH);
		btnRemove.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_RMV_SSLCONFIG"));
		data = new GridData(GridData.FILL_HORIZONTAL);
		btnRemove.setLayoutData(data);
		btnRemove.setEnabled(false);
		btnRemove.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {	
			  IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();			  
			  String endPoint = (String)sselection.getFirstElement();
			  // Looks up the configuration bound to the selected endpoint and removes it by the
			  // configuration object; the alias list and combo items are then rebuilt from what
			  // remains.
			  WSSSLConfiguration conf = allSSLConfigurations.get(endPoint);

			  allSSLConfigurations.remove(conf);				  
			  ComboBoxCellEditor combo = (ComboBoxCellEditor)sWSDLViewer.getCellEditors()[1];
			  combo.setItems(getAliasList());
			  concatUrlLists();
			  sWSDLViewer.setInput(resUrlList);		
			  // Both stay disabled until the next selection change re-evaluates them.
			  btnEdit.setEnabled(false);
			  btnRemove.setEnabled(false);
			  setPageComplete(isUserDataValid());					  
			}

			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		// add the edit button
		btnEdit = factory.createButton(cb, SWT.PUSH);
		btnEdit.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_EDI_SSLCONFIG"));
		data = new GridData(GridData.FILL_HORIZONTAL);
		btnEdit.setLayoutData(data);
		btnEdit.setEnabled(false);

		btnEdit.addSelectionListener(new SelectionListener() {
		  public void widgetSelected(SelectionEvent e) {
			  IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
			  String endPoint = (String)sselection.getFirstElement();
			  WSSSLConfiguration conf = allSSLConfigurations.get(endPoint);
  		
			  // An endpoint without a configuration has nothing to edit.
			  if (conf == null) return;
			  String aliasName = conf.getAliasName();
			  WSHttpSecurityDialog dlg = new WSHttpSecurityDialog(composite.getShell(),
					  allSSLConfigurations.getByAliasName(aliasName),getAliasList(), new SWTFactory());  
			  int rc = dlg.open();
			
			  if (rc == 0) {
				WSSSLConfiguration newConf = dlg.getSSLConfiguration();
				// When the alias was renamed, updateMapConfig receives the new configuration and
				// the old alias name; an unchanged alias skips that call.
				if (!aliasName.equals(newConf.getAliasName())) {    					 
					allSSLConfigurations.updateMapConfig(newConf, aliasName);
				}				  
	
				ComboBoxCellEditor combo = (ComboBoxCellEditor)sWSDLViewer.getCellEditors()[1];
				combo.setItems(getAliasList());			  
				// Points the combo at the edited alias's new position in the rebuilt list.
				combo.setValue(getAliasIndex(newConf.getAliasName()));
				concatUrlLists();
				sWSDLViewer.setInput(resUrlList);
				setPageComplete(isUserDataValid());									
			  }
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		CellEditor[] ceditors = new CellEditor[2];
		TextCellEditor editor;
		// Without authorization the endpoint text editor is read-only, so endpoints cannot be
		// typed in.
		if (!addHttpsEndpointAuthorized()) {
			editor = new TextCellEditor(table,SWT.READ_ONLY);
		} else {
			editor = new TextCellEditor(table);
		}								
		ceditors[0] = editor;
	
		// The combo items are a snapshot of the aliases now; the add, remove and edit handlers
		// replace them as configurations change.
		ComboBoxCellEditor combo = new ComboBoxCellEditor(table,getAliasList(),SWT.READ_ONLY);
		ceditors[1] = combo;				

		sWSDLViewer.setCellEditors(ceditors);

		// Sets the initial completeness from the data loaded above.
		setPageComplete(isUserDataValid());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, ContextIds.SPECIFY_SSL_CONFIG);

	  } catch (Exception e) {
		 Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e);
	  }
	}
	
	/**
	 * Retrieves a map of SSL configuration information from the persistent storage.
	 */
	private void initSSLConfigurations() {
		// The preference store yields an empty string for an unset key, which selects an empty
		// configuration set.
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
		if (stored.length() != 0) {
			allSSLConfigurations = new WSSSLConfigurations(stored);
		}
		else {
			allSSLConfigurations = new WSSSLConfigurations();
		}

	}
	
	/**
	 * Retrieves a list of manually added endpoints
	 */
	private void initAddedEndpoints() {
		// Clearing first keeps repeated calls from duplicating entries.
		addedUrlList.clear();
		
		// add endpoints manually are only authorized if the client is a basic client.
		if (!addHttpsEndpointAuthorized()) {
			return;
		}
				
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSAddedEndpoints);
		if (stored == null || stored.length() == 0) {
			return;
		}
		String [] r = stored.split("[\\[,\\]]");
		int f = 0;
		if (stored.length()>0 && stored.charAt(0) == '[') {
			f = 1;
		}
		for (int i=f;i<r.length;i++) {
			addedUrlList.add(r[i].trim());
		}		
	}

	
	/**
	 * Provides some information that may be helpful for the controller of this
	 * page of the parent wizard.
	 */
	public String getRecorderData(String key) {
		// No string data is offered by this page.
		return null;
	}
	
	/**
	 * Provides some information that may be helpful for the controller of this
	 * page of the parent wizard.
	 */
	public Object getRecorderObjectData(String key) {
		// Only "SSL_CONFIGURATIONS" is answered; before the control exists a new object is parsed
		// from the stored text on each call, or null is returned when nothing is stored.
		if (key.equals("SSL_CONFIGURATIONS")) {
			if (isControlCreated()) {
				return allSSLConfigurations;
			}
			else {
				// retrieve the last saved data if this function is called before the control is created.
				String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
				if (stored.length()> 0) {
					return new WSSSLConfigurations(stored);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Save the changes made in this page. This method must be called
	 * by the parent wizard upon finish.
	 */
	public void saveSettings() {
		// When the page was never built nothing is written, so the previously stored values stay
		// as they were.
		if (isControlCreated()) {
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSconfigurations, allSSLConfigurations.toString());
			// Written in the List toString form that initAddedEndpoints parses.
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSAddedEndpoints, addedUrlList.toString());
		}
	}

	/**
	 * Sets default information into the select table viewer.
	 */	
	private void setDefault() {		
		// Builds a model configuration with one SSL configuration per stored entry, using its
		// alias, always-trust flag, truststore and server keystore, then refreshes the endpoint
		// data.
		fakeRPTconf = DataModelCreationUtil.createRPTWebServiceConfiguration();
		
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
		if (stored.length() != 0) {
			allSSLConfigurations = new WSSSLConfigurations(stored);
			WSSSLConfiguration[] confs = allSSLConfigurations.getAllWSSSLConfigurations();		
						
			if (confs != null && confs.length > 0) {		
				for (int i=0; i< confs.length;i++) {				
					// mirror each stored configuration into the model with fake SSL configuration data.
				    SSLConfiguration fakeSSLConf = SecurityCreationUtil.createSSLConfiguration(confs[i].getAliasName());				    						    									    
					fakeSSLConf.setAlwaysTrueTrustStore(confs[i].isAlwaysTrust());
				    ResourceProxy proxy = AdaptationCreationUtil.createResourceProxy(confs[i].getTruststorePath(), 0L);
				    KeyConfiguration trust =  SecurityCreationUtil.createKeyStore(proxy,confs[i].getTruststorePassword());
				    fakeSSLConf.setTrust(trust);
				    
				    proxy = AdaptationCreationUtil.createResourceProxy(confs[i].getServerKeystorePath(), 0L);
				    KeyConfiguration server = SecurityCreationUtil.createKeyStore(proxy,confs[i].getServerKeystorePassword());						
				    fakeSSLConf.setKey(server);						    							    
	    				    							    			    							    			    					
				    if (confs[i].isDoubleAuth()) {
				    	proxy = AdaptationCreationUtil.createResourceProxy(confs[i].getClientKeystorePath(), 0L);
				    	SecurityCreationUtil.createKeyStore(proxy,confs[i].getClientKeystorePassword());						    						    	
				    }						    						    

				    fakeRPTconf.getSslStore().getSSLConfiguration().add(fakeSSLConf);								
				}
			}		
		}
		else {
			allSSLConfigurations = new WSSSLConfigurations();
		}
		updateDependingData();		
	}
	
	/**
	 * look at the selected aliases of the table. If all aliases are equal this value will be returned 
	 * else null is returned.
	 * @return alias if all selected items have the same alias or null.
	 */
	private String findWhichAliasConfiguration() {
		// Compares the alias column text of all selected rows: aliases "a" and "a" give "a", "a"
		// and "b" give null, and an empty selection gives null.
		TableItem[] sel = sWSDLViewer.getTable().getSelection();
		if (sel.length > 0) {
			String alias = sel[0].getText(1);
			for (int i=1; i < sel.length;i++) {
				TableItem item = sel[i];
				if (item.getText(1).compareTo(alias) != 0) {
					return null;
				}
			}
			return alias;
		}
		return null;
	}
	
	/**
	 * Return a list of the available aliases.
	 * @return a list of the available aliases.
	 */
	private String[] getAliasList() {
		// One entry per configuration, in configuration order, with null aliases shown as empty
		// strings; combo indices therefore map straight onto getAllWSSSLConfigurations.
		WSSSLConfiguration[] confs = allSSLConfigurations.getAllWSSSLConfigurations();
		LinkedList  newLstAliases = new LinkedList();

		for (int i=0; i < confs.length; i++) {
			newLstAliases.add(NotNull(confs[i].getAliasName()));
		}
		return (String[])newLstAliases.toArray(new String[newLstAliases.size()]);
	}
	
	/**
	 * @param aliasName
	 * @return The index of the given alias
	 */
	private Integer getAliasIndex(String aliasName) {
		// Linear search over a freshly built alias list; null when absent. aliasName must not be
		// null, since equals is called on it.
		String [] aliases = getAliasList();
		for (int idx = 0; idx < aliases.length; idx++) {			
			if (aliasName.equals(aliases[idx])) {
				return new Integer(idx);
			}
		}
		return null;
	}
	
	/**
	 * Every endpoint must be bound to a configuration, and each distinct configuration is checked
	 * once for the keystores its settings require. The first failure sets a matching error message
	 * and returns false.
	 */
	private boolean isDataValidInternal(List shortUrls, WSSSLConfigurations configs) {
		// No endpoints means nothing to configure, so the page counts as valid and any error
		// message is cleared.
		if (shortUrls == null || shortUrls.isEmpty()) {
			setErrorMessage(null);
			return true;
		}			
		List usedConfigs = new ArrayList();
					
		Iterator it = shortUrls.iterator();	
		while (it.hasNext()) {
		   String url  = (String)it.next();
		   WSSSLConfiguration conf = configs.get(url);								   
		   if (conf == null) {
			   // Fails on the first endpoint that has no bound configuration.
			   setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON1"));
			   return false;
		   }
		   if (!usedConfigs.contains(conf)) {
			   usedConfigs.add(conf);
		   }
		}        
		
		Iterator it1 = usedConfigs.iterator();
		while (it1.hasNext()) {
		  WSSSLConfiguration conf = (WSSSLConfiguration)it1.next();
		  // An always-trust configuration needs a truststore path and password, and the truststore
		  // must be readable; otherwise the server keystore path and password are required and
		  // checked the same way.
		  if (conf.isAlwaysTrust()) {
			  String truststorePath = conf.getTruststorePath();
			  String truststorePassword = conf.getTruststorePassword();
			  if ((truststorePath == null) || (truststorePath.length() == 0) || (truststorePath.length() == 0) || (truststorePassword == null) || (truststorePassword.length() == 0)){
				 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON2"));												  
				 return false;
			  } 
			  else {
				  if (!WSRecorderUtil.workspaceResourceCanBeRead(truststorePath)) {
					 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF2"));												  
					 return false;
				  }
			  }			
			  
			  // If not alwaysTrust == true then we need all security information and that this resources can be read(exist resources on the pc).			  
		  } else {
			  String serverKeystorePath = conf.getServerKeystorePath();
			  String serverKeystorePassword = conf.getServerKeystorePassword();
			  if ((serverKeystorePath == null) || (serverKeystorePath.length() == 0) || (serverKeystorePassword == null) || (serverKeystorePassword.length() == 0)){
				 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON3"));												  
				 return false;
			  } else {
				  if (!WSRecorderUtil.workspaceResourceCanBeRead(serverKeystorePath)) {
					 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF3"));												  
					 return false;
				  }				  
			  }
		  }
		  // Mutual authentication additionally requires a readable client keystore with a
		  // password.
		  if (conf.isDoubleAuth()) {
			  String clientKeystorePath = conf.getClientKeystorePath();
			  String clientKeystorePassword = conf.getClientKeystorePassword();
			  
			  if ((clientKeystorePath == null)||(clientKeystorePath.length() == 0) || (clientKeystorePassword == null) || (clientKeystorePassword.length() == 0)){
				 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON4"));												  
				 return false;
			  } else
				  if (!WSRecorderUtil.workspaceResourceCanBeRead(clientKeystorePath)) {
					 setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF4"));												  
					 return false;
				  }				  			 		     
		  }
		}
		// All checks passed, so any earlier error message is removed.
		setErrorMessage(null);
		return true;
	}
		
	/**
	 * Tells if data entered on this page are complete. If complete, the forward button of the
	 * parent wizard is enabled.
	 */
	@Override
	public boolean isPageComplete() {				
		// The wizard may ask for completeness before createControl runs, so the stored state is
		// loaded lazily here as well.
		if (allSSLConfigurations == null) {
			initSSLConfigurations();
			initAddedEndpoints();
		}
		
		// retreive all endpoints
		List allEndpoints = (List)((IGenericRecorderWizard)getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS");
		WSSSLConfigurations configs = allSSLConfigurations;		
		
		// The endpoint list is re-derived from the wizard on each call, so changes on other pages
		// are picked up.
		shortUrlList = WSRecorderUtil.getShortUrlList(allEndpoints);
		concatUrlLists();
		
		return isDataValidInternal(resUrlList, configs);		
	}
	
	private boolean isUserDataValid() {				
		concatUrlLists();				
		// Unlike isPageComplete, this reuses the current shortUrlList without asking the wizard
		// again.
		return isDataValidInternal(resUrlList, allSSLConfigurations);		
	}

	/**
	 * Sets this page visible. 
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Refreshing before showing picks up endpoints that other pages may have changed since
			// the last visit.
			updateDependingData();			
		}
		super.setVisible(visible);
	}
	
	/**
	 * Updates the data of this page and completes this page if data is available.
	 */
	private void updateDependingData() {
		
		// get all https endpoints known by the wizard
		List allEndpoints = (List)((IGenericRecorderWizard)getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS");
		// Get https endpoints which exist in wsdl file
		shortUrlList = WSRecorderUtil.getShortUrlList(allEndpoints);	
		concatUrlLists();
		// If shorUrlList contains an entry that is not stored in allSSLConfigurations then
		// there is a slot for it.
		
		if (resUrlList != null) {
			Iterator it = resUrlList.iterator();
			while (it.hasNext()) {
				String url = (String)it.next();
				// Since we have entries in the sWSDLViewer that is not the listener getElements
				// of the content provider, we need to add it here at once.
				if ((allSSLConfigurations!=null) && allSSLConfigurations.get(url) == null) {
					// Unbound endpoints get an empty alias entry keyed by their url; endpoints
					// that are already bound are left unchanged.
					allSSLConfigurations.put(url, EMPTY_TEXT);	
				
				}
			}
						
			sWSDLViewer.setInput(concatUrlLists());
			// Programmatic selection in SWT sends no selection event, so the button states are not
			// recomputed here.
			sWSDLViewer.getTable().selectAll();						
		
			// checking if Completed flag has to be set to true
			setPageComplete(isUserDataValid());
		}
	}    
    
    /**
     * Determines if the client can add https caller endpoints.
     * If a client is a basic client we are allowed to declare keystores manually.
     * If a client is a generic client we aren't allowed to declare keystores manually.
     */
    private boolean addHttpsEndpointAuthorized() {    	
		IGenericRecorderWizard wiz = (IGenericRecorderWizard)getWizard();
		Boolean wsdlRequired = (Boolean)wiz.getRecorderObjectData("WSDL_REQUIRED");		
		// Only an explicit false for WSDL_REQUIRED allows manual endpoints; a missing value counts
		// as required.
		if ((wsdlRequired == null) || wsdlRequired.booleanValue()) return false;
		else  return true;    	
    }  

    /**
     * A union list of endpoints of the model object and manually added endpoints is
     * generated. Manually endpoints are only allowed for basic clients. 
     */
    private List concatUrlLists() {
    	
    	// The same list instance is cleared and refilled. For example, wizard endpoints [a, b] and
    	// added endpoints [b, c] give [a, b, c], with wizard endpoints first.
    	resUrlList.clear();
    	// Add endpoints to resUrlList declared in wsdl file
    	if (shortUrlList != null) {
    		resUrlList.addAll(shortUrlList);
    	}
    	   	    	
    	// Add endpoints manually
    	if (addedUrlList != null) {
	    	Iterator it = addedUrlList.iterator();
	    	while (it.hasNext()) {
	    		String ep = (String)it.next();
	    		// Don't add an endpoint twice.
	    		if (!resUrlList.contains(ep)) {
	    			resUrlList.add(ep);
	    		}
	    	}
    	}    	    	    	
    	return resUrlList;
    }

	/**
	 * Returns null; this page supplies only the configuration from getRPTWebServiceConfiguration.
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
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		// Null unless setDefault has run.
		return fakeRPTconf;
	}	
}
