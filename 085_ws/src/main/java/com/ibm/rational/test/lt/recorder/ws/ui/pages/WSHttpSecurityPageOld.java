package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurationOld;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurationsOld;
import com.ibm.rational.test.lt.ui.ws.testeditor.IWSConfigurationProvider;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.utils.TableViewerColumnSorter;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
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
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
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

/**
 * WebService Recorder: HTTPS configuration page.
 *
 */
// The columns in the table are:
// column 0: the https end point (end points from the wizard can not be changed,
//           end points added by the user can be edited or removed)
// column 1: the SSL configuration as an Alias that identifies one of them
public class WSHttpSecurityPageOld  extends WizardPage implements
IGenericRecorderPage, IWSConfigurationProvider {

	private String prefKeyWSconfigurations;
	private static final String PREF_KEY_WS_CONFIGURATIONS = ".WsConfigurations"; //$NON-NLS-1$

	private String prefKeyWSAddedEndpoints;
	private static final String PREF_KEY_WS_ADDED_ENDPOINTS = ".WsAddedEndpoints"; //$NON-NLS-1$

	private static final String EMPTY_HTTPS_ENDPOINT ="https://"; //$NON-NLS-1$

	private List<String> shortUrlList=new ArrayList<String>(); // URL lists from the WSDL endpoints taken from wizard
	private List<String> addedUrlList=new ArrayList<String>(); // Url list added by the user
	private List<String> resUrlList=new ArrayList<String>(); // concatenation of the two lists above


	public static final String EMPTY_TEXT = ""; //$NON-NLS-1$
	//---------------------------------------------------------------------------

	//Fake RPTWebServiceConfiguration built from the stored SSL configurations
	private RPTWebServiceConfiguration fakeRPTconf;

	// --- input data model
	// The viewer widget
	private TableViewer  sWSDLViewer	;
	// All SSL configurations. There is a Map from EndPoint Url (parameter)  to a configuration.
	// Many URLs can refer to same shared configuration
	private WSSSLConfigurationsOld allSSLConfigurations;
	protected Object curr_alias;
	//---------------------------------------------------------------------------
	// The 5 buttons
	private Button btnAdd;
	private Button btnRemove;
	private Button btnEdit;
	private Button btnAddLine;
	private Button btnRemoveLine;

	// A boolean that indicates that the combo box has been opened after a selection
	private boolean openComboFlag=false;

	// Column properties used by the cell modifier
	private static final String P_ENDPOINT = "SSLEndPoint"; //$NON-NLS-1$
	private static final String P_ALIAS = "Alias"; //$NON-NLS-1$
	//---------------------------------------------------------------------------
	// protections against "null" and avoids NPE errors.
	protected String NotNull(String str) {
		// Alias names are fed through this so combo items and comparisons never see null.
		if(str==null) return EMPTY_TEXT;
		return str;
	}
	//---------------------------------------------------------------------------
	//Content provider for the WebService end point
	protected class EPContentProvider implements IStructuredContentProvider {
		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		// Just the resUrlList
		public Object[] getElements(Object inputElement) {
			//Build the list
			concatUrlLists();
			// The rows are rebuilt from the current lists on every request. An input that is not a
			// List gives an empty table.
			if (inputElement instanceof List) {
				return resUrlList.toArray();
			} else {
				return new Object[0];
			}
		}
	}
	//---------------------------------------------------------------------------
	//Label provider for WebServices' Properties table
	protected class EPLabelProvider extends LabelProvider implements ITableLabelProvider {

		public EPLabelProvider() {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			switch(columnIndex) {
			case 0: return (String)element;
			// The second column shows the alias bound to the endpoint, or stays blank when there
			// is none.
			case 1: WSSSLConfigurationOld conf = allSSLConfigurations.get((String)element);
			if(conf!=null) return conf.getAliasName();
			else return EMPTY_TEXT;
			// The table has exactly two columns, so any other index is a programming error.
			default: throw new IllegalArgumentException("Unhandled columnIndex=" + columnIndex); //$NON-NLS-1$
			}
		}
	}
	//---------------------------------------------------------------------------
	// The page with the name of the recorder and description
	public WSHttpSecurityPageOld(
			IGenericRecorderWizard wizard,
			String title,
			String description,
			String prefKeyRoot){
		super(WSHttpSecurityPageOld.class.getName());
		setWizard(wizard);
		setTitle(title);
		setDescription(description);

		// Keys are prefixed per wizard, so each root keeps its own settings. A root "x" gives
		// "x.WsConfigurations" and "x.WsAddedEndpoints".
		prefKeyWSconfigurations=prefKeyRoot+PREF_KEY_WS_CONFIGURATIONS;
		prefKeyWSAddedEndpoints=prefKeyRoot+PREF_KEY_WS_ADDED_ENDPOINTS;
	}
	//---------------------------------------------------------------------------
	public void createControl(Composite parent) {
		try{
			// The composite
			Composite composite = new Composite(parent, SWT.NULL);
			composite.setFont(parent.getFont());
			// The control is set before anything else in the try block, so a later failure still
			// leaves the wizard a control.
			setControl(composite) ;
			composite.setLayoutData(
					new GridData(
							GridData.HORIZONTAL_ALIGN_FILL|
							GridData.GRAB_HORIZONTAL|
							GridData.VERTICAL_ALIGN_FILL|
							GridData.GRAB_VERTICAL
					) ) ;
			composite.setLayout( new GridLayout(2,false) ) ;

			// The Table Viewer with 2 columns
			Table table = new Table(composite, SWT.BORDER|SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL);
			table.setLinesVisible(true);
			table.setFont(parent.getFont());
			GridData gdata = new GridData(
					GridData.HORIZONTAL_ALIGN_FILL|
					GridData.GRAB_HORIZONTAL|
					GridData.VERTICAL_ALIGN_FILL|
					GridData.GRAB_VERTICAL );
			gdata.minimumHeight = 84;
			table.setLayoutData(gdata);
			sWSDLViewer= new TableViewer(table);

			// Two columns
			TableLayout layout = new TableLayout();
			table.setLayout(layout);
			table.setHeaderVisible(true);
			//Https endpoints
			TableColumn tc1 = new TableColumn(table, SWT.NONE);
			tc1.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ENDPOINTS")); //$NON-NLS-1$
			// With weights 2 and 1, the endpoint column gets two thirds of the width and the alias
			// column one third.
			layout.addColumnData(new ColumnWeightData(2));
			tc1.setData("ColIndex", new Integer(0)); //$NON-NLS-1$
			// Alias name to identify an SSL configuration
			TableColumn tc2 = new TableColumn(table, SWT.NONE);
			tc2.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_ALIASNAME")); //$NON-NLS-1$
			layout.addColumnData(new ColumnWeightData(1));
			tc2.setData("ColIndex", new Integer(1)); //$NON-NLS-1$

			// Used to find the cell to edit by the Cell modifier
			sWSDLViewer.setColumnProperties(new String[] {P_ENDPOINT,P_ALIAS});

			// Load if needed
			if (allSSLConfigurations == null) {
				// The same lazy load runs in isPageComplete, because either method may be called
				// first. A null field means nothing has been loaded yet.
				initSSLConfigurations();
				initAddedEndpoints();
			}

			sWSDLViewer.setContentProvider(new EPContentProvider());
			// The label provider
			sWSDLViewer.setLabelProvider(new EPLabelProvider());

			// Update the buttons on selection
			sWSDLViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					// The common selection for all
					IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
					String endPoint =  (String)sselection.getFirstElement();
					WSSSLConfigurationOld conf=null;
					if(endPoint!=null){
						conf = allSSLConfigurations.get(endPoint);
					}
					//-- activate the Add button that adds a configuration
					btnAdd.setEnabled(true);

					if(conf!=null) {
						// Activate edit and remove if URL is recognized
						btnEdit.setEnabled(  true );
						btnRemove.setEnabled( true );
					} else {
						// The flag is used once and then reset, so a later selection of a row
						// without a configuration disables edit and remove again.
						if ( openComboFlag && getAliasList().length > 0) {
							// The combo has been opened and there are configurations.
							// So the configuration can be edited.
							openComboFlag = false;
							btnEdit.setEnabled(  true );
							btnRemove.setEnabled( true );
						} else {
							btnEdit.setEnabled(  false );
							btnRemove.setEnabled( false );
						}
					}
					// These 2 buttons are enabled only in an authorized context
					if(addHttpsEndpointAuthorized()){
						// No selected endpoint
						if(endPoint == null){
							// btnRemoveLine exists only under the enclosing authorization check,
							// which keeps these calls off a null button.
							btnRemoveLine.setEnabled(false);
						}else{
							// Can not remove wsdl endpoints, short list sent by the Wizard
							if(shortUrlList==null) {
								btnRemoveLine.setEnabled(true);
							} else if (shortUrlList.contains(endPoint)){
								btnRemoveLine.setEnabled(false);
							} else btnRemoveLine.setEnabled(true);
						}
					}
					// All endpoints have a configuration and there is valid?
					setPageComplete(isUserDataValid());
				}
			});
			// The cell modifier for both columns
			sWSDLViewer.setCellModifier(new ICellModifier() {
				// The only cell that can not be modified is the https endpoints from the Wizard
				public boolean canModify(Object element, String property) {
					if (property == P_ENDPOINT) {
						// Read only if it is in the list from the wizard
						if(shortUrlList==null) {
							return true;
						} else if (shortUrlList.contains(((String)element))){
							return false;
						} else return true;
					} else return true;
				}

				public Object getValue(Object element, String property) {
					String value = null;
					if (P_ENDPOINT.equals(property)) {
						value = (String) element;
					} else if (P_ALIAS.equals(property)) {
						// OK return the index in the form of an int. Find the SSL configuration from
						// the endpoint name.
						WSSSLConfigurationOld wssslCfg=allSSLConfigurations.get((String)element);
						// The combo is opened, remove and edit must be enabled
						btnEdit.setEnabled(  true );
						btnRemove.setEnabled( true );

						// getValue runs when the alias combo opens. The flag tells the selection
						// listener, which fires afterwards, to keep edit and remove enabled even
						// if this row has no configuration yet.
						openComboFlag=true;

						// A row with no configuration opens the combo on the first alias.
						if(wssslCfg==null) {
							return new Integer(0);
						} else {
							String alias = wssslCfg.getAliasName();
							Integer idx=getAliasIndex(alias);
							if(idx!=null) return idx;
						}
					} else throw new Error("Unhandled property '"+property+"'"); //$NON-NLS-1$ //$NON-NLS-2$
					if (value==null) value = EMPTY_TEXT;
					return value;
				}

				public void modify(Object element, String property, Object value) {
					if (P_ALIAS.equals(property)) {
						// A read-only ComboBoxCellEditor yields -1 when no item is chosen, and
						// such an edit changes nothing.
						Integer idx = (Integer)value;
						// no selection configuration
						if(idx.intValue()!=-1) {
							// Check that this configuration is known
							if (allSSLConfigurations.getAllWSSSLConfigurations().length>idx) {
								// The index comes from the combo, whose items are getAliasList().
								// The length check above keeps it inside that array.
								String aliasName = getAliasList()[idx];
								// The cell modifier receives the TableItem, not the row element.
								// The endpoint string is its data.
								allSSLConfigurations.put((String)((TableItem)element).getData(),aliasName);
								// Finally propagate to screen
								sWSDLViewer.refresh(((TableItem)element).getData(),true);
								//PageComplete
								setPageComplete(isUserDataValid());
							}
						}
					} else
						// Page complete when the endpoint is changed as the previous SSL configuration can be removed
						if (P_ENDPOINT.equals(property)) {
							String newValue = (String)value;
							String oldValue = (String)((TableItem)element).getData();
							//Update the data
							// - The list of added end point are changed (remove old, add new)
							int indexOf = addedUrlList.indexOf(oldValue);
							// An endpoint not yet in addedUrlList is appended, so an edited row
							// always ends up as a user-added endpoint.
							if(indexOf==-1)addedUrlList.add(newValue);
							else addedUrlList.set(indexOf, newValue);
							// The SSL configuration
							WSSSLConfigurationOld wc = allSSLConfigurations.get(oldValue);
							// The binding moves with the renamed endpoint. Without this the row
							// would lose its alias and validation would stop it with the first
							// reason.
							if(wc!=null) {
								allSSLConfigurations.remove(oldValue);
								allSSLConfigurations.put(newValue,wc);
							}
							// Recompute lists
							concatUrlLists();
							sWSDLViewer.setInput(resUrlList);
							sWSDLViewer.getTable().setSortColumn(sWSDLViewer.getTable().getColumn(0));
							sWSDLViewer.getTable().setSortDirection(SWT.NONE);

							// Finally propagate to screen
							sWSDLViewer.refresh(((TableItem)element).getData(),true);

							//Page complete
							setPageComplete(isUserDataValid());
						}
				}
			});

			// Keyboard shortcuts to edit the cells
			sWSDLViewer.getTable().addKeyListener(new KeyListener(){
				@Override
				public void keyPressed(KeyEvent ev) {
				}
				@Override
				public void keyReleased(KeyEvent ev) {
					// Retrieve the edit element
					ISelection sel = sWSDLViewer.getSelection();
					Object elm = null;
					if (sel instanceof StructuredSelection){
						elm= ((IStructuredSelection)sel).getFirstElement();
					}
					if ( elm == null){
						return;
					}
					// Control key
					if( ev.stateMask == SWT.CONTROL ){
						// * Ctrl+&: Cell modifier on Endpoint
						// * Ctrl+é: Cell modifier on SSLConfig
						switch( ev.keyCode ){
						// The match is on the exact modifier mask, so Ctrl combined with another
						// modifier does nothing. The codes are the characters '&' and 'é' given in
						// the comment above.
						case 38:
							sWSDLViewer.editElement(elm, 0);
							// This stops the key from reaching the table once a cell editor is
							// open.
							ev.doit = false;
							break;
						case 233:
							sWSDLViewer.editElement(elm, 1);
							ev.doit = false;
							break;
						}
					}
				}
			});

			//--------------------------------------------------
			// Add the sorter
			new TableViewerColumnSorter(sWSDLViewer, 0, 128);

			//--------------------------------------------------
			IWidgetFactory factory = new SWTFactory();

			//--------------------------------------------------
			// The composite for all buttons
			Composite cb = factory.createComposite(composite,SWT.NONE);
			cb.setLayout(new GridLayout(1,false));
			GridData data = new GridData( GridData.VERTICAL_ALIGN_BEGINNING);
			cb.setLayoutData(data);

			//--------------------------------------------------
			// Adds an editable line "First button", doesn't check the well-formed URL
			if(addHttpsEndpointAuthorized()){
				// btnAddLine and btnRemoveLine are created only for the proxy recorder and stay
				// null otherwise. Every use must sit behind addHttpsEndpointAuthorized().
				btnAddLine= factory.createButton(cb,  SWT.PUSH);
				btnAddLine.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_ADD_SSLENDPOINT")); //$NON-NLS-1$
				data = new GridData( GridData.FILL_HORIZONTAL);
				btnAddLine.setLayoutData( data );
				btnAddLine.addSelectionListener(new SelectionListener(){

					@Override
					public void widgetSelected(SelectionEvent e) {
						// Adds a new endpoint in the addedUrlList
						// Only one empty https:// line is allowed at a time

						// new line forbidden
						if (addedUrlList.contains(EMPTY_HTTPS_ENDPOINT)) return;
						// Add a new line
						String newEndPoint = EMPTY_HTTPS_ENDPOINT;
						addedUrlList.add(newEndPoint);
						// Recompute lists
						concatUrlLists();
						// After the reload, the new row is selected so that the selection listener
						// updates the buttons for it.
						sWSDLViewer.setInput(resUrlList);
						// Set this EndPoint selected
						sWSDLViewer.setSelection(new StructuredSelection(newEndPoint));

						sWSDLViewer.getTable().setSortColumn(sWSDLViewer.getTable().getColumn(0));
						sWSDLViewer.getTable().setSortDirection(SWT.NONE);

						// Finally propagate to screen
						sWSDLViewer.refresh();

						//PageComplete
						setPageComplete(isUserDataValid());
					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});

				//--------------------------------------------------
				// Remove an editable line "Second button", removes only the user added lines
				btnRemoveLine= factory.createButton(cb,  SWT.PUSH);
				btnRemoveLine.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_RMV_SSLENDPOINT")); //$NON-NLS-1$
				data = new GridData( GridData.FILL_HORIZONTAL);
				btnRemoveLine.setLayoutData( data );
				btnRemoveLine.setEnabled( false );
				btnRemoveLine.addSelectionListener(new SelectionListener(){

					@Override
					public void widgetSelected(SelectionEvent e) {
						// The common selection for all
						IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
						String endPoint =  (String)sselection.getFirstElement();
						// Not open
						openComboFlag=false;
						// Remove this endpoint in the addedUrlList
						List<String> newList = new ArrayList<String>();
						int idx=-1;
						// Search the idx of this added endpoint
						idx = addedUrlList.indexOf(endPoint);
						if(idx!=-1) {
							for(int i=0; i<addedUrlList.size(); i++) {
								if(i!=idx) newList.add(addedUrlList.get(i));
							}
						}
						addedUrlList=newList;
						// And remove its sslConfig if any
						if(endPoint!=null) allSSLConfigurations.remove(endPoint);
						// Recompute lists
						concatUrlLists();
						sWSDLViewer.setInput(resUrlList);
						//PageComplete
						setPageComplete(isUserDataValid());
					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});
			}

			//--------------------------------------------------
			// Adds an SSL configuration
			btnAdd=factory.createButton(cb,  SWT.PUSH);
			btnAdd.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_ADD_SSLCONFIG")); //$NON-NLS-1$
			data = new GridData( GridData.FILL_HORIZONTAL);
			btnAdd.setLayoutData( data );
			btnAdd.setEnabled( true );
			btnAdd.addSelectionListener(new SelectionListener(){

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The selected endpoint
					IStructuredSelection ssselection = (IStructuredSelection) sWSDLViewer.getSelection();
					String selectedEndpoint=null;
					if(ssselection!=null) selectedEndpoint = (String)ssselection.getFirstElement();
					WSHttpSecurityDialog dlg = new WSHttpSecurityDialog(composite.getShell(), null, getAliasList(), new SWTFactory());
					if (dlg.open() == Window.OK) {
						WSSSLConfiguration conf = dlg.getSSLConfiguration();
						// Add the configuration only if there is a selected endpoint
						if(selectedEndpoint!=null) {
							// With no selected row, the new alias is not bound to any endpoint.
							// The combo and table are still refreshed.
							allSSLConfigurations.put(selectedEndpoint,conf.getAliasName());
						}
						// Update the combo box
						ComboBoxCellEditor combo=(ComboBoxCellEditor) sWSDLViewer.getCellEditors()[1] ;
						// The combo editor keeps the items it was last given, so every change to
						// the configurations must push a fresh alias list here. Otherwise the
						// combo indices would point at the wrong aliases.
						combo.setItems(getAliasList());
						// Propagate table
						concatUrlLists();
						// concatUrlLists() returns resUrlList itself, so this is the same input as
						// elsewhere.
						sWSDLViewer.setInput(concatUrlLists());
						sWSDLViewer.refresh();
						// Set page complete
						setPageComplete(isUserDataValid());
					}
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});

			//---------------------------------------------------------------------------
			// Removes the SSL configuration of the selected endpoint
			btnRemove=factory.createButton(cb,  SWT.PUSH);
			btnRemove.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_RMV_SSLCONFIG")); //$NON-NLS-1$
			data = new GridData( GridData.FILL_HORIZONTAL);
			btnRemove.setLayoutData( data );
			// No edit or remove when a selection has been done but there is no configuration
			btnRemove.setEnabled( false );
			btnRemove.addSelectionListener(new SelectionListener(){

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The common selection for all
					IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
					String endPoint =  (String)sselection.getFirstElement();
					// The config to remove or change
					WSSSLConfigurationOld conf = allSSLConfigurations.get(endPoint);
					// Remove this config
					allSSLConfigurations.remove(conf);
					// Update the combo box
					ComboBoxCellEditor combo=(ComboBoxCellEditor) sWSDLViewer.getCellEditors()[1] ;
					combo.setItems(getAliasList());
					// Propagate table
					concatUrlLists();
					sWSDLViewer.setInput(resUrlList);
					// Remove and edit are not enabled
					btnEdit.setEnabled( false );
					btnRemove.setEnabled( false );
					// Set page complete
					setPageComplete(isUserDataValid());
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			//---------------------------------------------------------------------------
			// Edits the SSL configuration of the selected endpoint
			btnEdit=factory.createButton(cb,  SWT.PUSH);
			btnEdit.setText(Activator.getResourceString("WSHttpProxyRecorderWizard.BTN_EDI_SSLCONFIG")); //$NON-NLS-1$
			data = new GridData( GridData.FILL_HORIZONTAL);
			btnEdit.setLayoutData( data );
			// No edit or remove when a selection has been done but there is no configuration
			btnEdit.setEnabled( false );
			btnEdit.addSelectionListener(new SelectionListener(){

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The common selection for all
					IStructuredSelection sselection = (IStructuredSelection) sWSDLViewer.getSelection();
					String endPoint =  (String)sselection.getFirstElement();
					// The config to change
					WSSSLConfigurationOld conf = allSSLConfigurations.get(endPoint);
					conf.getAliasName();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			//---------------------------------------------------------------------------
			// Cell editors of both columns
			CellEditor[] ceditors = new CellEditor[2];
			TextCellEditor textEditor;
			// Read-only endpoint editor unless endpoints can be added
			if(!addHttpsEndpointAuthorized()) {
				// For recorders other than the proxy one, the endpoint cell can be opened but not
				// typed into.
				textEditor = new TextCellEditor(table,SWT.READ_ONLY);
			}
			else  textEditor = new TextCellEditor(table);
			ceditors[0]= textEditor;
			// The items are the aliases known when the page is built. Adding or removing a
			// configuration resets them.
			ComboBoxCellEditor combo= new ComboBoxCellEditor(table, getAliasList(), SWT.READ_ONLY);
			ceditors[1]=combo;
			sWSDLViewer.setCellEditors(ceditors) ;
			// Set page complete
			setPageComplete(isUserDataValid());
			// help
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextIds.SPECIFY_SSL_CONFIG);
		}catch (Exception e) {
			// Any failure while building the page is only logged, so the page may show with some
			// widgets missing.
			Log.log(Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e); //$NON-NLS-1$
		}
	}

	//--------------------------------------------------------------------------
	// Initialize from a preference
	private void initSSLConfigurations() {
		//Initialize the SSL Configurations stored in preferences
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
		// The preference store returns an empty string for a key never set, so an empty value
		// means no stored configurations.
		if (stored.length() != 0 ) {
			allSSLConfigurations = new WSSSLConfigurationsOld(stored);
		} else {
			allSSLConfigurations = new WSSSLConfigurationsOld();
		}
	}

	//--------------------------------------------------------------------------
	// Initialize from a preference
	private void initAddedEndpoints() {
		// Clearing first lets the method run again without appending the stored endpoints twice.
		addedUrlList.clear();
		// This option is just for http proxy, return immediately
		if(!addHttpsEndpointAuthorized()){
			// Only the proxy recorder may add endpoints. For any other recorder the list stays
			// empty, even if endpoints were stored.
			return;
		}
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSAddedEndpoints);
		if (stored!=null && stored.length() != 0 ){
			// Strip the list brackets
			if(stored.startsWith("[")) stored=stored.substring(1); //$NON-NLS-1$
			if(stored.charAt(stored.length()-1)==']') stored=stored.substring(0,stored.length()-1);
			// A stored "[]" is empty once the brackets are stripped and must add no endpoint.
			if(stored.length()!=0) {
				String[] r1=stored.split(","); //$NON-NLS-1$
				for(int i=0; i<r1.length; i++) {
					addedUrlList.add(r1[i].trim());
				}
			}
		}
	}
	//---------------------------------------------------------------------------
	public String getRecorderData(String key) {
		// This page publishes its data only through getRecorderObjectData.
		return null;
	}
	//---------------------------------------------------------------------------
	public Object getRecorderObjectData(String key){
		if (key.equals("SSL_CONFIGURATIONS")) { //$NON-NLS-1$
			// Before the page exists, a new object is parsed from the preferences on each call.
			// The result is null when nothing is stored.
			if (isControlCreated()) return allSSLConfigurations;
			else{
				String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
				if(stored.length() > 0){
					return new WSSSLConfigurationsOld(stored);
				}else return null;
			}
		}else if (key.equals("ADDED_ENDPOINTS")) { //$NON-NLS-1$
			// This returns the live field. Removing a line replaces the field with a new list, so
			// a reference taken earlier no longer follows the page.
			return addedUrlList;
		}
		return null;
	}
	//---------------------------------------------------------------------------
	/**
	 * Saves the current settings to the preference store
	 */
	public void saveSettings() {
		// Nothing is written until the page has been built. Before that, the stored preferences
		// stay as they were.
		if (isControlCreated()) {
			// Save allSSLConfigurations details as a preference
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSconfigurations, allSSLConfigurations.toString());
			// Save addedEndpoints
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSAddedEndpoints, addedUrlList.toString());
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * Sets default values all controls
	 */
	private void setDefault(){

		/* create fake RPTWebServiceConfiguration */
		fakeRPTconf =  ConfigurationUtil.createRPTWebServiceConfiguration();
		//Initialize the SSL Configurations that are stored in preferences
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
		if (stored.length() != 0 ) {
			allSSLConfigurations = new WSSSLConfigurationsOld(stored);

			WSSSLConfigurationOld[] confs = allSSLConfigurations.getAllWSSSLConfigurations();
			if(confs!=null && confs.length>0) {
				for (int i = 0; i<confs.length; i++){
					SSLConfiguration fakeSSLConf =  SecurityCreationUtil.createSSLConfiguration(confs[i].getAliasName());
					// Mode 2, whose validation requires a server keystore, is the only mode
					// without an always-true trust store.
					fakeSSLConf.setAlwaysTrueTrustStore(confs[i].getSslMode()!=2);
					ResourceProxy proxy = AdaptationCreationUtil.createResourceProxy( confs[i].getTruststorePath() , 0L );
					KeyConfiguration trust = SecurityCreationUtil.createKeyStore(proxy, confs[i].getTruststorePassword());
					fakeSSLConf.setTrust(trust);
					proxy = AdaptationCreationUtil.createResourceProxy( confs[i].getServerKeystorePath() , 0L);
					KeyConfiguration server = SecurityCreationUtil.createKeyStore(proxy, confs[i].getServerKeystorePassword());
					fakeSSLConf.setKey(server);

					if(confs[i].isDoubleAuth()){
						proxy = AdaptationCreationUtil.createResourceProxy( confs[i].getClientKeystorePath() , 0L);
						SecurityCreationUtil.createKeyStore(proxy, confs[i].getClientKeystorePassword());
					}
					fakeRPTconf.getSslStore().getSSLConfiguration().add(fakeSSLConf);
				}
			}
		} else {
			allSSLConfigurations = new WSSSLConfigurationsOld();
		}

		updateDependingData();
	}
	//---------------------------------------------------------------------------
	// Check that a selection is ok and the selections points to the same configuration
	// return this common configuration if exists
	private String findWhichAliasConfiguration() {
		// All selected items
		TableItem[] sel=sWSDLViewer.getTable().getSelection();
		if(sel.length>0) {
			String alias=sel[0].getText(1);
			for(int i=1; i<sel.length; i++) {
				TableItem item=sel[i];
				if(item.getText(1).compareTo(alias)!=0) return null;
			}
			return alias;
		}
		else return null;
	}
	//---------------------------------------------------------------------------
	// All alias name used to identify an SSL config
	private String[] getAliasList() {
		WSSSLConfigurationOld[] confs= allSSLConfigurations.getAllWSSSLConfigurations();
		LinkedList<String> newLstAliases=new LinkedList<String>();
		// Null aliases become empty strings so that position i in this array always matches
		// getAllWSSSLConfigurations()[i]. The combo indices in getValue and modify rely on that
		// one-to-one order.
		for(int i=0; i<confs.length; i++) newLstAliases.add(NotNull(confs[i].getAliasName()));
		return newLstAliases.toArray(new String[newLstAliases.size()]);
	}
	//---------------------------------------------------------------------------
	// Return the alias index in the combo
	private Integer getAliasIndex(String aliasName) {
		String[] aliases = getAliasList();
		for(int idx=0; idx<aliases.length; idx++){
			if(aliasName.equals(aliases[idx])) return new Integer(idx);
		}
		return null;
	}
	//---------------------------------------------------------------------------
	private boolean isDataValidInternal(List<String> shortUrls,WSSSLConfigurationsOld configs)  {
		// No endpoint to configure
		if ((shortUrls == null) || shortUrls.isEmpty()) {
			// With no rows there is nothing to configure, so the page is complete and any earlier
			// error is cleared.
			setErrorMessage(null);
			return true;
		}
		// Compute all SSLConfig used by these EndPoints
		List<WSSSLConfigurationOld> usedConfigs =new ArrayList<WSSSLConfigurationOld>();
		// All end points must be associated to an SSL config.
		for(Iterator<String> it =  shortUrls.iterator(); it.hasNext();){
			// One endpoint without a configuration makes the page incomplete.
			WSSSLConfigurationOld conf = configs.get(it.next());
			if(conf==null){
				// This end point is not defined
				setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON1")); //$NON-NLS-1$
				return false;
			}
			// Several endpoints may share one configuration. Each is checked only once.
			if (!usedConfigs.contains(conf)) usedConfigs.add(conf);
		}

		// Now loop over the used configurations: the required stores must be set and readable
		for(Iterator<WSSSLConfigurationOld> it = usedConfigs.iterator(); it.hasNext();){
			WSSSLConfigurationOld conf = it.next();
			// Mode 3: a trust store is required
			if(conf.getSslMode()==3){
				// In mode 3, both the trust store path and its password must be non-empty, and the
				// file must be readable in the workspace.
				String truststorePath = conf.getTruststorePath();
				String truststorePassword = conf.getTruststorePassword();
				if(truststorePath==null||
						truststorePath.length()==0||
						truststorePath.length()==0||
						truststorePassword==null||
						truststorePassword.length()==0) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON2")); //$NON-NLS-1$
					return false;
				}
				if(!WSRecorderUtil.workspaceResourceCanBeRead(truststorePath)){
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF2")); //$NON-NLS-1$
					return false;
				}

			} else if(conf.getSslMode()==2){
				// Mode 2: a server key store is required
				String serverKeystorePath = conf.getServerKeystorePath();
				String serverKeystorePassword = conf.getServerKeystorePassword();
				if( serverKeystorePath==null ||
						serverKeystorePath.length()==0 ||
						serverKeystorePassword==null ||
						serverKeystorePassword.length()==0) {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON3")); //$NON-NLS-1$
					return false;
				}
				if(!WSRecorderUtil.workspaceResourceCanBeRead(serverKeystorePath)){
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF3")); //$NON-NLS-1$
					return false;
				}
			}
			//If client authentication is enabled, the file must exist
			if(conf.isDoubleAuth()) {
				// Client authentication is checked whatever the mode. It needs a non-empty,
				// readable client keystore and a password.
				String clientKeystorePath = conf.getClientKeystorePath();
				String clientKeystorePassword = conf.getClientKeystorePassword();
				if(clientKeystorePath==null ||
						clientKeystorePath.length()==0 ||
						clientKeystorePassword==null || clientKeystorePassword.length()==0)  {
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON4")); //$NON-NLS-1$
					return false;
				}
				if(!WSRecorderUtil.workspaceResourceCanBeRead(clientKeystorePath)){
					setErrorMessage(Activator.getResourceString("WSHttpProxyRecorderWizard.HTTPS_REASON_FNF4")); //$NON-NLS-1$
					return false;
				}
			}
		}
		setErrorMessage(null);
		return true;
	}
	//---------------------------------------------------------------------------
	public boolean isPageComplete() {
		// Load if needed
		if (allSSLConfigurations == null) {
			// This mirrors the load in createControl, so validation can run before the page is
			// built.
			initSSLConfigurations();
			initAddedEndpoints();
		}

		// Use the list of end points computed in the very first wizard
		List<WsdlPort>  allEndpoints = (List<WsdlPort> )((IGenericRecorderWizard)getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS"); //$NON-NLS-1$
		WSSSLConfigurationsOld configs = this.allSSLConfigurations;
		// Get only the short url list
		shortUrlList=WSRecorderUtil.getShortUrlList(allEndpoints);
		// Concatenate these two lists
		concatUrlLists();

		// Every row is validated, both wizard and user-added endpoints, not just the wizard list.
		return isDataValidInternal(resUrlList, configs);
	}
	//---------------------------------------------------------------------------
	// Validate the user entry.
	private boolean  isUserDataValid() {
		concatUrlLists();
		return isDataValidInternal(resUrlList,allSSLConfigurations);
	}
	//---------------------------------------------------------------------------
	public void setVisible(boolean isCurrentPage) {
		// Refresh the data each time the page is shown
		if (isCurrentPage) updateDependingData();
		// The endpoints come from earlier wizard pages and may have changed. Each time the page is
		// shown they are reloaded, rows without a binding get an empty alias, and all rows are
		// selected before the page is validated.
		super.setVisible(isCurrentPage);
	}
	//---------------------------------------------------------------------------
	private void updateDependingData() {
		// Use the list of end points computed in the very first wizard
		List<WsdlPort> allEndpoints = (List<WsdlPort>)((IGenericRecorderWizard)getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS"); //$NON-NLS-1$
		//Get only the short url list
		shortUrlList=WSRecorderUtil.getShortUrlList(allEndpoints);
		// Concatenate these two lists
		concatUrlLists();
		// Set an empty SSL config for each EndPoint that has none
		if(resUrlList!=null) {
			for(Iterator<String> it = resUrlList.iterator(); it.hasNext();){
				String url=it.next();
				if(allSSLConfigurations!=null){
					if(allSSLConfigurations.get(url)==null){
						allSSLConfigurations.put(url,NotNull(""));
					}
				}
			}
			// setInput resUrlList()
			sWSDLViewer.setInput(concatUrlLists());
			// All table is selected at start
			sWSDLViewer.getTable().selectAll();
			// Set page complete
			setPageComplete(isUserDataValid());
		}
	}
	//---------------------------------------------------------------------------
	// Return true if the selected Recorder permits adding and removing https endpoints
	private boolean addHttpsEndpointAuthorized(){
		// The recorder chosen in the wizard decides whether endpoints can be added, edited or
		// removed by hand.
		IGenericRecorderWizard wiz = (IGenericRecorderWizard)getWizard();
		// This option is just for http proxy
		return "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder".equals(wiz.getRecorderID()); //$NON-NLS-1$
	}
	//---------------------------------------------------------------------------
	// return the concatenation of url lists, tables viewer displays this concatenation
	private List<String> concatUrlLists() {
		// The list is cleared and refilled in place rather than replaced, so the object already
		// given to the viewer as input stays current. Wizard endpoints come first, then added ones
		// not already present. For example, short [a, b] and added [b, c] give [a, b, c].
		resUrlList.clear();
		if(shortUrlList!=null) resUrlList.addAll(shortUrlList);
		if(addedUrlList!=null) {
			for(Iterator<String> it=addedUrlList.iterator(); it.hasNext();){
				String ep = it.next();
				// Skip duplicates
				if(!resUrlList.contains(ep))resUrlList.add(ep);
			}
		}
		return resUrlList;
	}
	@Override
	public IWSPrefs getPrefs() {
		return null;
	}
	@Override
	public CBActionElement getWSHostElement() {
		return null;
	}
	@Override
	public ExtLayoutProvider getWSLayoutProvider() {
		return null;
	}
	@Override
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		// This stays null unless setDefault has built it.
		return fakeRPTconf;
	}
}
