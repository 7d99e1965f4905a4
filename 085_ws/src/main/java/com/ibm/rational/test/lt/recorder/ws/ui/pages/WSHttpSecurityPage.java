/*
 * Wizard page of a recorder that collects the SSL settings used while recording HTTPS traffic. It
 * offers two modes. In one, a single shared SOA certificate is used, optionally with a client
 * truststore. In the other, each HTTPS host/port endpoint is mapped to a named SSL configuration.
 * All state lives in allSSLConfigurations, which the constructor fills from a preference string
 * and saveSettings writes back. createControl builds a table viewer over that object; every
 * button, toggle and cell edit changes the object, then refreshes the viewer, calls refreshButtons
 * and calls setPageComplete(isUserDataValid()). setVisible merges the endpoints the wizard
 * recorded into the table, and relies on createControl having run first.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSInetAdress;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.runtime.ws.data.WSSecuredPoint;
import com.ibm.rational.test.lt.ui.ws.testeditor.IWSConfigurationProvider;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.utils.TableViewerColumnSorter;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.security.KeyStore;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

/** 
 * 	This page is used to get user certificates necessary to log SSL encrypted data. 
 */


public class WSHttpSecurityPage extends WizardPage implements IGenericRecorderPage, IWSConfigurationProvider 
{
	/** Key from/to saves preferences */
	private String prefKeyWSconfigurations;
	/** Suffix of the preference key under which the configurations are written */
	private static final String PREF_KEY_WS_CONFIGURATIONS =".WsConfigurations"; 
	/** All SSL configurations to be used for recording */
	private WSSSLConfigurations allSSLConfigurations = WSSSLConfigurations.getDefault();
	/** Host for new end points */
	private static final String DEFAULT_HOST = "<NewHostname>";
	/** Port for new end points */
	private static final String DEFAULT_PORT = "443";

	/**
	 * Appended to ints to turn them into text (port 443 + EMPTY_TEXT gives "443") and returned
	 * where a label would otherwise be null.
	 */
	public static final String EMPTY_TEXT="";

	/**
	 * Not assigned anywhere in this class, so it keeps its default null, which
	 * getRPTWebServiceConfiguration returns.
	 */
	private RPTWebServiceConfiguration fakeRPTconf;

	/**
	 * Viewer over allSSLConfigurations; each row element is a WSSecuredPoint, and column 2 shows
	 * the configuration associated with it.
	 */
	private TableViewer sWSDLViewer;
	protected Object curr_alias;

	/** all the buttons */
    private Button btnAdd;
    /**
     * Remove-configuration button; refreshButtons enables it, like btnEdit, only when the selected
     * endpoint has a non-empty configuration.
     */
    private Button btnRemove;
    private Button btnEdit;
    /**
     * Add-endpoint and remove-endpoint buttons; removal is enabled only for a selected point whose
     * canBeRemoved() is true.
     */
    private Button btnAddLine;
    private Button btnRemoveLine;
    
    private Table table;
    private Group addSoaGroup;
    
	/**
	 * When checked, refreshButtons disables the endpoint table and enables addSoaCertificateTgl
	 * instead.
	 */
	private Button useSoaCertificateTgl;
	/**
	 * Enabled only while useSoaCertificateTgl is checked; when it is enabled and checked, the
	 * truststore editor is enabled and isUserDataValid requires a valid truststore.
	 */
	private Button addSoaCertificateTgl;
	/**
	 * Holds the client truststore path and password; isUserDataValid copies both into
	 * allSSLConfigurations.
	 */
	private WSHttpKeyEditor trustKeyEdt;
	

	/**Table column constants */
	private static final String P_HOSTNAME 		= "Hostname";		
	/**
	 * setColumnProperties receives these same constants, and the cell modifier matches the
	 * property it gets back against them.
	 */
	private static final String P_PORT 			= "Port";					
	private static final String P_CONFIGNAME 	= "ConfigName";

	/**
	 * Maps null to EMPTY_TEXT and returns any other string unchanged.
	 */
	protected String NotNull(String s)
	{
		if(s==null)   { return EMPTY_TEXT; }
		return s;
	}
	
	/**
	 * Supplies text only, no images, for the three table columns of a WSSecuredPoint row.
	 */
	protected  class EPLabelProvider extends LabelProvider implements ITableLabelProvider {	
	   /**	
	    * Returns the image with the given key, or <code>null</code> if not found.	
	    */	
	   public Image getColumnImage(Object element, int columnIndex) {	
	      return null;	
	   }		

	   /**	
	    * Returns the text for the specified column	
	    */	
	   public String getColumnText(Object element, int columnIndex) 
	   {	
		      // Column 0 is the host, column 1 the port as text, and column 2 the alias of the SSL
		      // configuration associated with the point.
		      switch (columnIndex) {	
		      case 0 : return ( (WSSecuredPoint) element).getAddress().getHost();
		      case 1 : return  ((WSSecuredPoint) element).getAddress().getPort() + EMPTY_TEXT;
		      case 2 :   WSSSLConfiguration conf = allSSLConfigurations.getWSSLConfiguration((WSSecuredPoint) element);
		      			 if(conf!=null)
		      			 {
		      				 String n = conf.getAliasName();
		      				 // The placeholder alias "EMPTY_CONFIG_NAME" is shown as a blank cell;
		      				 // isUserDataValid treats the same alias as a missing configuration.
		      				 if("EMPTY_CONFIG_NAME".equals(n))
		      				 {
		      					 return EMPTY_TEXT;
		      				 }
		   	      			 return conf.getAliasName();
		      			 }
		      			 return EMPTY_TEXT;

		      // Only three columns are created in createControl, so any other index is rejected.
		      default:throw new IllegalArgumentException("Unhandled columnIndex=" + columnIndex);	
		      }	
	   }
	}

	
   /**
    * Feeds the viewer with the endpoints of the page's own configuration object.
    */
   protected class EPContentProvider implements IStructuredContentProvider {
		  /* (non-Javadoc)
		   * @see IStructuredContentProvider#getElements(java.lang.Object)
		   */
		  public Object[] getElements(Object inputElement) {
		      if (inputElement instanceof WSSSLConfigurations) 
		      {
		          // The input only selects this branch; the rows always come from
		          // allSSLConfigurations, not from the passed object.
		          return allSSLConfigurations.getAllUrls().toArray();
		      }
		      return new Object[0];
		  }
		  /* (non-Javadoc)
		   * @see IContentProvider#dispose()
		   */
		  public void dispose() {}
		  /* (non-Javadoc)
		   * @see IStructuredContentProvider#inputChanged(Viewer, Object, Object)
		   */
		  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
    }

	   

   /**
    * Builds the preference key from the root, e.g. root "rec" gives "rec.WsConfigurations", and
    * loads the stored string into the configuration object before any control exists.
    */
   public WSHttpSecurityPage(IGenericRecorderWizard wizard, String title, String description,String prefKeyRoot) 
	{
	   super(WSHttpSecurityPage.class.getName());
   	   setWizard(wizard);
   	   setTitle(title);
   	   setDescription(description);
   	   prefKeyWSconfigurations = prefKeyRoot + PREF_KEY_WS_CONFIGURATIONS;
   	   String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyWSconfigurations);
   	   
   		allSSLConfigurations.initialize(stored);
	}

	/**
	 * Widgets are created in order and wired to the model; any exception is logged, so the page
	 * may be left only partly built.
	 */
	public void createControl(Composite parent) {
		try {
			IWidgetFactory factory = new SWTFactory();
			Composite pparent = new Composite(parent, SWT.NONE);
			pparent.setFont(parent.getFont());
			setControl(pparent);
			pparent.setLayoutData(new GridData(GridData.FILL_BOTH));
			pparent.setLayout(new GridLayout(1, false));


			// Proxy
//////////////////////////////////////////////////////////////////////////////////////////////////
	        useSoaCertificateTgl =  new Button(pparent, SWT.CHECK);
	        // The checkbox starts from the stored model flag; later toggling writes the flag back
	        // through its listener.
	        useSoaCertificateTgl.setSelection(allSSLConfigurations.useSoaCertificate());
	        useSoaCertificateTgl.setText(RECMSG.BTN_USE_SOA_FOR_PROXY);
	        
	        addSoaGroup = new Group(pparent, SWT.NONE);
	        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	        addSoaGroup.setLayoutData(gd);
	        addSoaGroup.setLayout(new GridLayout(1, false));
	        
	        addSoaCertificateTgl = new Button(addSoaGroup, SWT.CHECK);
	        // Starts disabled; the refreshButtons call at the end of createControl sets its real
	        // state from useSoaCertificateTgl.
	        addSoaCertificateTgl.setEnabled(false);
	        addSoaCertificateTgl.setSelection(allSSLConfigurations.addSoaCertificate());
	        addSoaCertificateTgl.setText(RECMSG.BTN_ADD_SOA);

	        trustKeyEdt = new WSHttpKeyEditor();
	        trustKeyEdt.createControl(addSoaGroup, factory, RECMSG.CLIENT_TRUSTSTORE);	
	        // The truststore editor starts disabled and is filled from the stored path and
	        // password without treating that as a user change.
	        trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), false);
	        
	        trustKeyEdt.setPortableFilePathValue(allSSLConfigurations.getClientTruststoreFilePath(), false);
	        trustKeyEdt.setTxtPwd(allSSLConfigurations.getClientTruststorePassword());

	        
//////////////////////////////////////////////////////////////////////////////////////////////////

	        
			Composite composite = new Composite(pparent, SWT.NONE);
			composite.setFont(parent.getFont());
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));
			composite.setLayout(new GridLayout(2, false));

			table = new Table(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION );
			table.setLinesVisible(true);
			table.setFont(parent.getFont());
			GridData gdata = new GridData(GridData.FILL_BOTH);
			// Keeps roughly a few rows visible even when the page is small.
			gdata.minimumHeight = 84;
			table.setLayoutData(gdata);
			sWSDLViewer = new TableViewer(table);
			TableLayout layout = new TableLayout();
			table.setLayout(layout);
			table.setHeaderVisible(true);
			TableColumn tc1 = new TableColumn(table, SWT.NONE);
			tc1.setText(RECMSG.SECURITY_PAGE_HOSTNAME);
			// Column weights 10, 3 and 6 split the width about 53%, 16% and 32% for host, port and
			// configuration.
			layout.addColumnData(new ColumnWeightData(10));
			tc1.setData("ColIndex", new Integer(0));
			TableColumn tc2 = new TableColumn(table, SWT.NONE);
			tc2.setText(RECMSG.SECURITY_PAGE_PORT);
			layout.addColumnData(new ColumnWeightData(3));
			tc2.setData("ColIndex", new Integer(1));
			TableColumn tc3 = new TableColumn(table, SWT.NONE);
			tc3.setText(RECMSG.SECURITY_PAGE_CONFIGURATION);
			layout.addColumnData(new ColumnWeightData(6));
			tc3.setData("ColIndex", new Integer(2));
			
			// The order of these names must match the cellEditors array built later: index 0 host,
			// 1 port, 2 configuration combo.
			sWSDLViewer.setColumnProperties(new String[] {P_HOSTNAME ,P_PORT , P_CONFIGNAME});	
			sWSDLViewer.setContentProvider(new EPContentProvider());
			sWSDLViewer.setLabelProvider(new EPLabelProvider());
			// Setting the input makes the viewer call EPContentProvider.getElements and build one
			// row per endpoint.
			sWSDLViewer.setInput(allSSLConfigurations);	

			// Observe selection changes to determine what to do.	
			sWSDLViewer.addSelectionChangedListener (new ISelectionChangedListener() {	
			      public void selectionChanged(SelectionChangedEvent event) {	
    				  // A new selection can change which buttons apply and whether the page is
    				  // complete.
    				  refreshButtons();
    				  setPageComplete(isUserDataValid());
			   } }					
			);


			// cell editor modifications
			sWSDLViewer.setCellModifier(new ICellModifier() {
				 public boolean canModify(Object element, String property) 
				 {
					 // Host and port are editable only on removable points; setVisible marks
					 // recorded endpoints non-removable, so their addresses stay fixed while their
					 // configuration can still be chosen.
					 if(property==P_HOSTNAME || property==P_PORT)
					 {
						 if(((WSSecuredPoint)element).canBeRemoved())
						 {
							 return true;
						 }
						 return false;
					 }
					 if(property==P_CONFIGNAME)
					 {
						 return true;
					 }
					 return false; 
				 }   
				 // Text editors receive strings; the combo editor receives an Integer index into
				 // the configuration names.
				 public Object getValue(Object element, String property) 
				 {   
					 String value = null;
					 if(P_HOSTNAME.equals(property))
					 {
					      value = ((WSSecuredPoint)element).getAddress().getHost();
					 } else
					 if(P_PORT.equals(property))
					 {
					      value =  ((WSSecuredPoint)element).getAddress().getPort()+EMPTY_TEXT;					 
					 }
					 else
					 if(P_CONFIGNAME.equals(property))
					 {			
						 WSSSLConfiguration c = allSSLConfigurations.getWSSLConfiguration((WSSecuredPoint)element);
						 if(c!=null)
						 {
							 // The index is the position of the configuration in
							 // getAllWSSSLConfigurationNames, the same list the combo shows.
							 return new Integer(allSSLConfigurations.getIndexOf(c));
						 }
					     return new Integer[0];
					 }
					 else throw new Error("Unhandled property '"+property+"'");
					
					if(value==null)
					{
						value = EMPTY_TEXT;
					}
					return value; 
				 }
			 
				 // JFace passes the TableItem here rather than the row element, so the
				 // WSSecuredPoint is read from getData().
				 public void modify(Object element, String property, Object value) 
				 {   
				    
					 if(P_CONFIGNAME.equals(property))
					 {
						 Integer idx= (Integer) value;
					     // Associates the point with the configuration at the index picked in the
					     // read-only combo.
					     allSSLConfigurations.associateSSLConfiguration((WSSecuredPoint) ((TableItem) element).getData(),
					    		 idx);
					 }
					 else
					 if(P_HOSTNAME.equals(property))
					 {
						 String newValue = (String)value;
						 // Rejects a host change that would duplicate another endpoint: renaming a
						 // point on port 443 to "a" is silently ignored when a:443 already exists.
						 if(notAlreadyIn(newValue,((WSSecuredPoint)((TableItem)element).getData()).getAddress().getPort()))
						 {
						       ((WSSecuredPoint)((TableItem)element).getData()).getAddress().setHost(newValue);
						 }
					 }
					 else
						 if(P_PORT.equals(property))
						 {
							 String newValue = (String)value;
							 // Port duplicates are checked by comparing port text, using the
							 // String overload of notAlreadyIn.
							 if(notAlreadyIn(((WSSecuredPoint)((TableItem)element).getData()).getAddress().getHost(),newValue))
							 {
							         ((WSSecuredPoint)((TableItem)element).getData()).getAddress().setPort(newValue);
							 }
						 }
		
					 // Refreshes the edited row's labels, then revalidates because an edit can
					 // complete or break the page.
					 sWSDLViewer.refresh(((TableItem)element).getData(),true); 
	    		     setPageComplete(isUserDataValid());
				   }
			 });

			
			
			

			sWSDLViewer.getTable().addKeyListener(new KeyListener(){
				public void keyPressed(KeyEvent ev)
				{
				}
				public void keyReleased(KeyEvent ev)
				{
					// Only the first selected element is edited; with no selection the key is
					// ignored.
					ISelection sel = sWSDLViewer.getSelection();
					Object elm = null;
					if(sel instanceof StructuredSelection) {
						elm = ((IStructuredSelection)sel).getFirstElement();
					}
					if (elm == null) return;
					// stateMask must equal CTRL exactly, so combinations with other modifiers do
					// not open an editor.
					if (ev.stateMask == SWT.CTRL) {
						switch(ev.keyCode) {
						case 38: // edit the host name
							sWSDLViewer.editElement(elm, 0);
							ev.doit = false;
							break;
						case 233: // edit the port
							sWSDLViewer.editElement(elm, 1);
							ev.doit = false;
							break;
						}
					}
				}
			});

			// Sorts rows by the host column in ascending order.
			new TableViewerColumnSorter(sWSDLViewer, 0, SWT.UP);

			Composite cb = factory.createComposite(composite, SWT.NONE);
			cb.setLayout(new GridLayout(1, false));
			GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			cb.setLayoutData(data);


			btnAddLine = factory.createButton(cb, SWT.PUSH);


			btnAddLine.setText(RECMSG.BTN_ADD_SECUREDPOINT);
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnAddLine.setLayoutData(data);
			btnAddLine.addSelectionListener(new SelectionListener()
			{
				@SuppressWarnings("unchecked")
				public void widgetSelected(SelectionEvent e) 
				{
				    // If a placeholder "<NewHostname>" row already exists, it is selected instead
				    // of adding a second one, so this button never creates duplicate placeholders.
				    Set<WSSecuredPoint> l = allSSLConfigurations.getAllUrls();
					Iterator<WSSecuredPoint> iterator = l.iterator();
					while(iterator.hasNext())
					{
						WSSecuredPoint p = iterator.next();
						if(p.getAddress().getHost().equals(DEFAULT_HOST))
						{
							sWSDLViewer.setSelection(new StructuredSelection(p));
							sWSDLViewer.refresh();
							return;
						}
					}
					// New rows use the placeholder host and port 443 and are removable, so their
					// host and port can be edited in place.
					WSInetAdress a = new WSInetAdress(DEFAULT_HOST,DEFAULT_PORT);
				    WSSecuredPoint point = new WSSecuredPoint(a, true);
				    allSSLConfigurations.addSecuredPoint(point);					
				    sWSDLViewer.refresh();
				    sWSDLViewer.setSelection(new StructuredSelection(point));
				    // A placeholder row has no configuration yet, so validation usually fails
				    // until one is assigned.
				    setPageComplete(isUserDataValid());  
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
			

			btnRemoveLine = factory.createButton(cb, SWT.PUSH);
			btnRemoveLine.setText(RECMSG.BTN_REM_SECUREDPOINT);
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnRemoveLine.setLayoutData(data);
			btnRemoveLine.setEnabled(false);
			
			btnRemoveLine.addSelectionListener(new SelectionListener()
			{
				@SuppressWarnings("unchecked")
				public void widgetSelected(SelectionEvent e) 
				{
					// Acts on the first selected element; the button is enabled only when that
					// point can be removed.
					IStructuredSelection sselection = ((IStructuredSelection) sWSDLViewer.getSelection());
				    WSSecuredPoint securedPoint = (WSSecuredPoint) sselection.getFirstElement();
				    allSSLConfigurations.removeSecuredPoint(securedPoint);
				    sWSDLViewer.refresh();
				    setPageComplete(isUserDataValid());  
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
			
			
			btnAdd = factory.createButton(cb, SWT.PUSH);
			btnAdd.setText(RECMSG.BTN_ADD_CONFIG);
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnAdd.setLayoutData(data);
			btnAdd.setEnabled(true);
			btnAdd.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e) 
				{
				    // Opens the dialog with no starting configuration and the existing names; on
				    // return code 0 the new configuration is added and tied to the selected point.
				    IStructuredSelection selection = ((IStructuredSelection) sWSDLViewer.getSelection());
				    WSSecuredPoint securedPoint = (WSSecuredPoint) selection.getFirstElement();
				    
				    WSHttpSecurityDialog dlg = new WSHttpSecurityDialog(pparent.getShell(),
				    		                                            null, 
				    		                                            allSSLConfigurations.getAllWSSSLConfigurationNames(),
				    		                                            new SWTFactory()	);
				    if(dlg.open()==0)
				    {
				    	WSSSLConfiguration newConf = dlg.getSSLConfiguration();
				    	allSSLConfigurations.addWSSLConfiguration(securedPoint,newConf);
				       	
				    	// Cell editor 2 is the combo created at the end of createControl; its
				    	// items are reset so the new name appears, and it is set to the new index.
				    	ComboBoxCellEditor combo = (ComboBoxCellEditor) sWSDLViewer.getCellEditors()[2];	
				    	combo.setItems(allSSLConfigurations.getAllWSSSLConfigurationNames());
				    	combo.setValue(new Integer(allSSLConfigurations.getIndexOf(newConf)));
				    	sWSDLViewer.refresh();
				    	refreshButtons();
			    		setPageComplete(isUserDataValid());  
				    }
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		
			btnRemove = factory.createButton(cb, SWT.PUSH);
			btnRemove.setText(RECMSG.BTN_REM_CONFIG);
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnRemove.setLayoutData(data);
			btnRemove.setEnabled(false);
			
			btnRemove.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e) 
				{
				    IStructuredSelection selection = ((IStructuredSelection) sWSDLViewer.getSelection());
				    WSSecuredPoint securedPoint = (WSSecuredPoint) selection.getFirstElement();
				    
				    // Drops the selected point's configuration, then reloads the combo names so
				    // the removed name is no longer offered.
				    allSSLConfigurations.removeWSSLConfiguration(securedPoint);
				    
				    
				 ComboBoxCellEditor combo = (ComboBoxCellEditor) sWSDLViewer.getCellEditors()[2];
				    combo.setItems(allSSLConfigurations.getAllWSSSLConfigurationNames());
					sWSDLViewer.refresh();
				    refreshButtons();
					setPageComplete(isUserDataValid());  
				    
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});


			btnEdit = factory.createButton(cb, SWT.PUSH);
			btnEdit.setText(RECMSG.BTN_EDIT_CONFIG);
			data = new GridData(GridData.FILL_HORIZONTAL);
			btnEdit.setLayoutData(data);
			btnEdit.setEnabled(false);
			btnEdit.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e) 
				{
				    IStructuredSelection selection = ((IStructuredSelection) sWSDLViewer.getSelection());
				    WSSecuredPoint securedPoint = (WSSecuredPoint) selection.getFirstElement();
				    // Passes the point's current configuration to the dialog; after OK the combo
				    // names are reloaded so a changed alias shows up.
				    WSSSLConfiguration conf = allSSLConfigurations.getWSSLConfiguration(securedPoint);
				    WSHttpSecurityDialog dlg = new WSHttpSecurityDialog(pparent.getShell(),
				    		                                            conf, 
				    		                                            allSSLConfigurations.getAllWSSSLConfigurationNames(),
				    		                                            new SWTFactory()	);
				    if(dlg.open()==0)
				    {
				    		
				    	dlg.getSSLConfiguration();
				       
				    	ComboBoxCellEditor combo = (ComboBoxCellEditor) sWSDLViewer.getCellEditors()[2];	
				    	combo.setItems(allSSLConfigurations.getAllWSSSLConfigurationNames());
				    	setPageComplete(isUserDataValid());  
				    }
					// Runs whether or not the dialog was confirmed, so the table always shows the
					// current model.
					sWSDLViewer.refresh();
					setPageComplete(isUserDataValid());  
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
			
			
			
			
			
			addSoaCertificateTgl.addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent x){}
				public void widgetSelected(SelectionEvent x)
				{
					// Writes the flag to the model first, so refreshButtons and isUserDataValid
					// see the new value.
					allSSLConfigurations.setAddSoaCertificate(addSoaCertificateTgl.getSelection());
				    refreshButtons();
					setPageComplete(isUserDataValid());  
				}
					
			});
			useSoaCertificateTgl.addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent x){}
				public void widgetSelected(SelectionEvent x)
				{
					
					// Switching this flag changes both which widgets are enabled and which
					// validation branch isUserDataValid takes.
					allSSLConfigurations.setUseSoaCertificate(useSoaCertificateTgl.getSelection());
					 refreshButtons();
				     setPageComplete(isUserDataValid());
				     
				}
					
			});
			
			
	        // Any change to the truststore path or password revalidates; isUserDataValid also
	        // copies the editor values into the model.
	        trustKeyEdt.addModifyListener(new HTTPKeyEditorChangeListener(){
				@Override
				public void keyStoreFileNameModified(String newKeyStore) {
					setPageComplete(isUserDataValid());
				}
				@Override
				public void passwordModified(String newPassword) {
					setPageComplete(isUserDataValid());
				}
			});
			
			
			
			

			// Array positions must match the column properties: 0 host text, 1 port text, 2
			// configuration combo.
			CellEditor ceditors[] = new CellEditor[3];	
			  CellEditor textEditor =new TextCellEditor(table);	
			  ceditors[0] = textEditor ;
			
		
			  textEditor= new TextCellEditor(table);	
			  ceditors[1] = textEditor ;
			
			  // The read-only combo lists the names known at creation; the add, remove and edit
			  // listeners reset its items later.
			  ComboBoxCellEditor combo = new ComboBoxCellEditor(table, allSSLConfigurations.getAllWSSSLConfigurationNames(),
					  SWT.READ_ONLY);
			  ceditors[2] = combo;
			  sWSDLViewer.setCellEditors(ceditors);

			  // Sets the initial enabled states and completion once every widget exists, since
			  // refreshButtons reads several of them.
			  refreshButtons();
			  setPageComplete(isUserDataValid());


			// Attaches the page's help context to the table area.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextIds.SPECIFY_SSL_CONFIG);

		} catch (Exception e) {
			Log.log ( Activator.getDefault(), "RPWF0071E_EXCEPTION_CREATE_CONTROL", e);
		}

	}
    /**
     * Recomputes widget states from the SOA toggle and the selection. Example: SOA unchecked and a
     * removable row whose configuration is not the empty instance is selected, so all four
     * endpoint buttons are enabled. SOA checked: table and endpoint buttons are disabled, the
     * add-SOA toggle is enabled, and the truststore editor follows that toggle's check state.
     */
    private void refreshButtons()
    {
    	boolean enabled = !useSoaCertificateTgl.getSelection();
    	table.setEnabled(enabled);
    	btnAddLine.setEnabled(enabled);
    	
    	// All configuration buttons are first reset to disabled and then re-enabled only for a
    	// matching selection.
    	btnAdd.setEnabled(false);
    	btnEdit.setEnabled(false);
    	btnRemove.setEnabled(false);
    	btnRemoveLine.setEnabled(false);
    	
    	if(enabled!=false)
    	{
		       IStructuredSelection selection = ((IStructuredSelection) sWSDLViewer.getSelection());
    	    if(selection!=null)
    	    {
    	    	if(selection.getFirstElement()!=null)
    	    	{
		    		WSSecuredPoint p = (WSSecuredPoint) selection.getFirstElement();
		    		if(p!=null)
		    		{
		    			btnAdd.setEnabled(true);
		    			btnRemoveLine.setEnabled(p.canBeRemoved());
				    	// Edit and remove apply only when the point has a real configuration; the
				    	// empty instance counts as none.
				    	if(!allSSLConfigurations.getWSSLConfiguration(p).equals(WSSSLConfiguration.getEmptyInstance()))
		    			{
			    			btnEdit.setEnabled(true);
			    			btnRemove.setEnabled(true);
		    			}
		    			
		    		}
    	    	}
    	    }
    	}
    	
    	// The add-SOA toggle is usable exactly when the endpoint table is not.
    	addSoaCertificateTgl.setEnabled(! (enabled));
    	trustKeyEdt.setEnabled((Composite)trustKeyEdt.getControl(), addSoaCertificateTgl.getEnabled() &&  addSoaCertificateTgl.getSelection());
    	 
    }
    

	/**
	 * This page exposes no string data; every key gives null.
	 */
	public String getRecorderData(String key) {
		return null;
	}

	public Object getRecorderObjectData(String key) 
	{
		// The key must not be null; "SSL_CONFIGURATIONS" returns the live configuration object,
		// and any other key returns null.
		if (key.equals("SSL_CONFIGURATIONS")) 
		{
			return allSSLConfigurations;
		}
		return null;
		
	}

	/**
	 * Saves Wizard's current settings.
	 */
	public void saveSettings() 
	{
		// Writes only after createControl has run, using the same key the constructor reads, so
		// the toString form must be one initialize accepts.
		if(isControlCreated())
		{
			Activator.getDefault().getPreferenceStore().setValue(prefKeyWSconfigurations,
			allSSLConfigurations.toString());
			
		}
	}

	/**
	 * Recomputes on every call; the check also sets error messages and copies truststore fields
	 * into the model.
	 */
	public boolean isPageComplete() 
	{
		return isUserDataValid();
	}


	/**
	 * Returns false when any endpoint has the same host and the same numeric port, true otherwise,
	 * including for an empty set.
	 */
	public boolean notAlreadyIn(String host, int port)
	{
	    Set<WSSecuredPoint> eps =allSSLConfigurations.getAllUrls();
	    for (Iterator<WSSecuredPoint> iterator = eps.iterator(); iterator.hasNext();) 
	    {
	    	WSSecuredPoint p = iterator.next();
	    	if(p.getAddress().getHost().equals(host))
	    	{
	    		if(p.getAddress().getPort()==port)
	    		{
	    			return false;
	    		}
	    	}
		}
	    return true;
	}
	/**
	 * Compares the port as text: a stored 443 becomes "443", so a port argument of "443" matches
	 * it.
	 */
	public boolean notAlreadyIn(String host, String port)
	{
	    Set<WSSecuredPoint> eps =allSSLConfigurations.getAllUrls();
	    for (Iterator<WSSecuredPoint> iterator = eps.iterator(); iterator.hasNext();) 
	    {
	    	WSSecuredPoint p = iterator.next();
	    	if(p.getAddress().getHost().equals(host))
	    	{
	    		if((p.getAddress().getPort()+EMPTY_TEXT).equals(port))
	    		{
	    			return false;
	    		}
	    	}
		}
	    return true;
	}

	/**
	 * Before the page is shown, brings the endpoint set in line with the wizard's
	 * "HTTPS_ENDPOINTS" data, then refreshes the viewer and completion for both showing and
	 * hiding.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setVisible(boolean visible) 
	{
	    if (visible) 
	    {
	    	// Update internal datas
		    Set<WSSecuredPoint> set = allSSLConfigurations.getAllUrls();
		    List<WsdlPort> wsdlEps = (List<WsdlPort>) ((IGenericRecorderWizard) getWizard()).getRecorderObjectData("HTTPS_ENDPOINTS");	
		    
			// Check if recorded endpoints already exist in database. If not so, add them.
		    List<String> eps = WSRecorderUtil.getShortUrlList(wsdlEps);
			if (eps != null) 
			{ 
				for (String s : eps) 
			    {			   
		    		// Remove protocol
		    		if(s.startsWith("https://"))
		    		{
		    			s=s.substring("https://".length());
		    		}
			    	WSInetAdress adr = new WSInetAdress(s);
				    boolean found = false;
			
				    for (Iterator<WSSecuredPoint> iterator = set.iterator(); iterator.hasNext();) 
				    {
				    	WSSecuredPoint sp = iterator.next();
				    	if(adr.getHost().equals(sp.getAddress().getHost()))
				    	{
				    		if(adr.getPort()==sp.getAddress().getPort())
				    		{
				    			// A recorded endpoint that is already present is kept but becomes
				    			// non-removable; one with no match is added as a new non-removable
				    			// point.
				    			sp.setCanBeRemoved(false);  // This one has just been recorded => do not remove 
				    			found=true;
				    		}
				    	}			    	
				    }
				    if(!found)
				    {
					    WSSecuredPoint p = new WSSecuredPoint(adr, false);
					    allSSLConfigurations.addSecuredPoint(p);
				    }
			    }
			}

			// Remove non-removable endpoints that are no longer among the recorded ones
		    set = allSSLConfigurations.getAllUrls();
		    // Points are collected into a separate set first, so the endpoint set is not changed
		    // while it is being iterated.
		    Set<WSSecuredPoint> toBeRemoved = new HashSet<WSSecuredPoint>();
		    for (WSSecuredPoint p : set) 
		    {
				if(!p.canBeRemoved())
				{
					String s="https://"+ p.getAddress().getHost() + ":" + p.getAddress().getPort();
					if(eps == null || !eps.contains(s))
					{
						toBeRemoved.add(p);
					}
				}
			}
		    for (Iterator<WSSecuredPoint> iterator = toBeRemoved.iterator(); iterator.hasNext();) 
		    {
		    	WSSecuredPoint p = iterator.next();
				allSSLConfigurations.removeSecuredPoint(p);
			}
		}
		// Calls the superclass in both cases; the refresh afterwards requires that createControl
		// has already created the viewer.
		super.setVisible(visible);
		sWSDLViewer.refresh();
		setPageComplete(isUserDataValid());  
	}
	
	
	

	/**
	 * Checks if entered passwords are correct.
	 * 
	 * @param conf a configuration instance containing configured security artifacts
	 * @return <code>true</code> if the configured stores can be opened with their passwords;
	 *         false - otherwise
	 */
	private boolean checkPasswords(WSSSLConfiguration conf) 
	{
		/*
		 * Checks the client keystore password
		 */
		String password = conf.getClientKeystorePassword();
		// Loads the client keystore from the OS file behind the workspace path; a null store is
		// taken as a wrong password, which sets the page error and logs the path. A null path
		// skips the check.
		String path = conf.getClientKeystorePath();
		if(path!=null)
		{
			KeyStore store = KeyStoreUtil.loadKeyStore( 
					 WSRecorderUtil.getOsFileFromWorkspaceResourcePath(path),
											             password.toCharArray());
			if (store ==null)
			{
				setErrorMessage(RECMSG.KEYSTORE_WRONG_PASSWORD);   
				LoggingUtil.INSTANCE.write(RECMSG.KEYSTORE_WRONG_PASSWORD +" "+ path, this.getClass());
				return false;
			}			
		}

		/*
		 * Checks the truststore password
		 */
		password = conf.getTruststorePassword();
		// The truststore is checked only when the keystore check passed, because the first failure
		// returns false.
		path = conf.getTruststorePath();
		if(path!=null)
		{
			KeyStore store = KeyStoreUtil.loadKeyStore( 
					 WSRecorderUtil.getOsFileFromWorkspaceResourcePath(path),
											             password.toCharArray());
			if (store ==null)
			{
				setErrorMessage(RECMSG.KEYSTORE_WRONG_PASSWORD);
				LoggingUtil.INSTANCE.write(RECMSG.KEYSTORE_WRONG_PASSWORD +" "+ path, this.getClass());
				return false;
			}
			
		}    

		return true;
	}	

	/**
	 * Returns true only when the client truststore path is non-empty and the store loads; a null
	 * or empty path gives false without setting an error message.
	 */
	private boolean checkPasswords(WSSSLConfigurations conf) 
	{
		/*
		 * Checks the client truststore password
		 */
		String password = conf.getClientTruststorePassword();
		String path = conf.getClientTruststoreFilePath();
		if(path!=null && path.length()!=0)
		{
			KeyStore store = KeyStoreUtil.loadKeyStore( 
					 WSRecorderUtil.getOsFileFromWorkspaceResourcePath(path),
											             password.toCharArray());
			if (store ==null)
			{
				setErrorMessage(RECMSG.KEYSTORE_WRONG_PASSWORD);
				LoggingUtil.INSTANCE.write(RECMSG.KEYSTORE_WRONG_PASSWORD +" "+ path, this.getClass());
				return false;
			}
			return true;
		}    

		return false;
	}	

	/**
	 * Validates if all data entered by the user are ok.
	 * 
	 * @return <code>true</code> if the entered data is valid;
	 *         false - otherwise
	 */
	private boolean isUserDataValid() 
	{
	    // Once controls exist, an invalid truststore editor fails validation when the add toggle
	    // is checked, and the editor values are copied into the model; before that, only the
	    // stored model values are checked.
	    if(isControlCreated())
	    {
	    	// user trustore definitions and key pwd should be ok
		    if (addSoaCertificateTgl.getSelection()) 
		    {
		    	if(!trustKeyEdt.isValid())
		    	{
					return false;
		    	}
		    }
			allSSLConfigurations.setClientTruststoreFilePath(trustKeyEdt.getPortableFilePathValue());
			allSSLConfigurations.setClientTruststorePassword(trustKeyEdt.getTxtPwd());
			
	    }
	    /*
	     * Verifies the truststore password when the SOA certificates are used
	     * and added to the configuration
	     */
	    if((allSSLConfigurations.useSoaCertificate()) && (allSSLConfigurations.addSoaCertificate()))
	    {
	    	// With both SOA flags set, the client truststore must open with its password, so an
	    	// empty path makes the page incomplete.
	    	if(!checkPasswords(allSSLConfigurations))
	    	{
	    		return false;
	    	}
	    }
	    /*
	     * Verifies that every endpoint has its own HTTPS configuration
	     * when the SOA certificates are not used
	     */
	    if(allSSLConfigurations.useSoaCertificate())
	    {
	    	// Nothing to check
			setErrorMessage(null);
			// In SOA mode, per-endpoint configurations are not required, so the error message is
			// cleared.
			return true;
	    }
	    else
	    {
		    // Each endpoint must have a configuration whose alias is not the placeholder; the
		    // first one that fails sets HTTPS_REASON1. An empty endpoint set is valid.
		    Set<WSSecuredPoint> list = allSSLConfigurations.getAllUrls();
			for (Iterator<WSSecuredPoint> iterator2 = list.iterator(); iterator2.hasNext();)
			{
				WSSecuredPoint s = iterator2.next();
				WSSSLConfiguration c = allSSLConfigurations.getWSSLConfiguration(s);
				checkPasswords(c);
				if(c!=null)
				{
					if(c.getAliasName().equals("EMPTY_CONFIG_NAME"))
					{
						setErrorMessage(RECMSG.HTTPS_REASON1);
						return false;					
					}
				}
				else
				{
					setErrorMessage(RECMSG.HTTPS_REASON1);
					return false;				
				}
			}
			setErrorMessage(null);
			return true;
	    }
	}
    
    /**
     * This provider exposes no preferences, host element or layout provider; each of these getters
     * returns null.
     */
    @Override
	public IWSPrefs getPrefs() 
	{
		return null;
	}

	@Override
	public CBActionElement getWSHostElement() 
	{
		return null;
	}

	@Override
	public ExtLayoutProvider getWSLayoutProvider() 
	{
		return null;
	}
	/**
	 * Returns fakeRPTconf, which nothing in this class assigns.
	 */
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() 
	{	
		return fakeRPTconf;
	}
	


}
