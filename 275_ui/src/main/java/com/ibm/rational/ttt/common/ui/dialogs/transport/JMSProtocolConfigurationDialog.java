/*
 * Collects the settings for one new JMS protocol configuration and turns them into a named alias
 * store. createDialogArea builds the widget groups and registers the dialog itself as the modify
 * and selection listener for them. The listeners copy widget state into plain fields, and
 * getProtocolConfigurationStore builds its result from those fields plus the two property tables.
 * The OK button is enabled only while checkCorrectness finds no error. setFactoryInformation has
 * an effect only if it is called before the dialog area is created.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JMSMSG;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

 /**
 * A dialog to create JMSProtocolConfiguration.
 * <p>Use {@link #getProtocolConfigurationStore()} to get the {@link ProtocolConfigurationAliasStore}  
 * from the dialog. Configuration name is set.  
 * <p>Use {@link #setFactoryInformation(List)} to provide default {@link SimpleProperty} values   
 * for the Factory Information table.
 * 
 */
public class JMSProtocolConfigurationDialog extends TitleAreaDialog	implements ModifyListener,
																	SelectionListener, IProtocolConfigurationStoreFactory     {
	private Text confNameText;

	private Button queueButton;
	private Button topicButton;

	private String confName;
	
	private Text endPointAddressTxt;
	private Button chkTempObject;
	private Label receptionEndPointLbl;
	private Text receptionEndPointTxt;
	
	private Button authCheck;
	private BasicAuthenticationComposite auth;
	
	private Button customAdapterBtn;
	private Label customAdapterLbl;
	private Text customAdapterTxt;

	private Button textMsgBtn;
	private Button binMsgBtn;
	
	private SimplePropertyTableComposite factoryInfo;
	private SimplePropertyTableComposite connectorInfo;
	/**
	 * Stays null unless setFactoryInformation runs first; it is handed to the factory table once,
	 * when that table is built.
	 */
	private List<SimpleProperty> factoryInfoInput;
	

	/**
	 * These fields mirror the widgets: the listeners update them, and
	 * getProtocolConfigurationStore reads them instead of the controls.
	 */
	private boolean isAuth;
	private boolean isQueueStyle;
	private String endPoint;
	private String customAdapter;
	private boolean useTempObject;
	private boolean useCustomAdapter;
	private boolean isTextMessage;
	private String receptionEndPoint;
	
	/**
	 * May be null, in which case only the blank-name and blank-end-point checks apply.
	 */
	private IConfigurationNameValidator validator;
	public JMSProtocolConfigurationDialog(Shell parentShell, IConfigurationNameValidator validator) {
		super(parentShell);
		// Adds modality and resizing to the inherited shell style bits rather than replacing them.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.validator=validator;
	}

	
	protected Control createDialogArea(Composite parent) {
		Composite base=(Composite) super.createDialogArea(parent);
		Composite c = new Composite( base, SWT.NONE );
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.wunp0020");
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		c.setLayout(new GridLayout());

		// The composite uses a one-column grid, so the call order here is the top-to-bottom order
		// of the groups.
		createConfNamePart(c);
		createDestinationTypePart(c);
		createEndPointPart(c);
		createAuthenticationPart(c);
		createCustomAdapterPart(c);
		createMessageTypePart(c);
		
		createFactoryInfoPart(c);
		createConnectorInfoPart(c);
		
		getShell().setText(Messages.NEW_JMS_PROTO_CONF_TITLE);
		setTitle(Messages.NEW_JMS_PROTO_CONF_TITLE); 
		setMessage(Messages.NEW_JMS_PROTO_CONF_DESC) ;
		return base;
	}

	private void createConfNamePart(Composite parent) {
		Composite nameComposite = new Composite( parent, SWT.NONE );
		nameComposite.setLayout(new GridLayout(2,false));
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label name = new Label(nameComposite,SWT.NONE);
		name.setText(MSGMSG.AAB_NAME_LABEL);
		confNameText = new Text(nameComposite,SWT.BORDER);
		confNameText.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		confNameText.addModifyListener(this);
	}

	private void createDestinationTypePart(Composite parent) {
		Composite destComposite = new Composite( parent, SWT.NONE );
		destComposite.setLayout(new GridLayout(3,false));
		destComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label destLabel = new Label(destComposite,SWT.NONE);
		destLabel.setText(JMSMSG.CPE_JMS_DESTINATION_STYLE);
		
		queueButton = new Button(destComposite,SWT.RADIO);
		queueButton.setText("queue");
		queueButton.addSelectionListener(this);
		queueButton.setSelection(true);
		// Calling setSelection on a radio button fires no selection event, so the field must be
		// set by hand to match the default.
		isQueueStyle=true;
		
		topicButton = new Button(destComposite,SWT.RADIO);
		topicButton.setText("topic");
		topicButton.addSelectionListener(this);
	}

	private void createEndPointPart(Composite parent) {
		Composite c = new Composite( parent, SWT.NONE );
		c.setLayout(new GridLayout(2,false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label endPointAddressLbl = new Label(c,SWT.NONE);
		endPointAddressLbl.setText(JMSMSG.CPE_JMS_END_POINT_ADDRESS);
		endPointAddressTxt = new Text(c,SWT.SINGLE|SWT.BORDER);
		endPointAddressTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endPointAddressTxt.addModifyListener(this);
		
		chkTempObject = new Button(c,SWT.CHECK);
		GridData gd=new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=2;
		chkTempObject.setLayoutData(gd);
		chkTempObject.setSelection(true);
		chkTempObject.addSelectionListener(this);
		chkTempObject.setText(JMSMSG.CPE_JMS_USE_TEMPORARY_OBJECT_LABEL);
		// Set directly for the same reason as isQueueStyle: setSelection does not notify the
		// listener.
		useTempObject=true;

		receptionEndPointLbl = new Label(c,SWT.NONE);
		receptionEndPointLbl.setText(JMSMSG.CPE_JMS_RECEPTION_POINT_ADDRESS);
		receptionEndPointTxt = new Text(c,SWT.SINGLE|SWT.BORDER);
		receptionEndPointTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		receptionEndPointTxt.addModifyListener(this);

		// The checkbox starts checked, so the reception address starts disabled; that address is
		// only used when no temporary object is used.
		enableEndPoint(!chkTempObject.getSelection());
	}

	private void createAuthenticationPart(Composite parent) {
		Composite c = new Composite( parent, SWT.NONE );
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout());

		authCheck = new Button(c,SWT.CHECK);
		authCheck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		authCheck.setText(JMSMSG.CPE_JMS_BASIC_AUTHENTIFICATION);
		authCheck.setSelection(false);
		authCheck.addSelectionListener(this);
		
		auth=new BasicAuthenticationComposite(c, Messages.CPE_HTTP_USERNAME,Messages.CPE_HTTP_PASSWORD);
		auth.enable(authCheck.getSelection());
	}
	
	private void createCustomAdapterPart(Composite parent) {
		Composite c = new Composite( parent, SWT.NONE );
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout());

		customAdapterBtn = new Button(c,SWT.CHECK);
		customAdapterBtn.setText(JMSMSG.CPE_JMS_CUSTOM_ADAPTER);
		customAdapterBtn.addSelectionListener(this);

		Composite customAdapterComp = new Composite( c, SWT.NONE );
		customAdapterComp.setLayout(new GridLayout(2,false));
		customAdapterComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		customAdapterLbl = new Label(customAdapterComp,SWT.NONE);
		customAdapterLbl.setText(JMSMSG.CPE_JMS_ADAPTER_CLASSNAME);
		customAdapterTxt = new Text(customAdapterComp,SWT.SINGLE|SWT.BORDER);
		customAdapterTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		customAdapterTxt.addModifyListener(this);

		// Matches the unchecked checkbox and the false default of useCustomAdapter.
		enableCustomAdapterPart(false);
	}
	
	private void createMessageTypePart(Composite parent) {
		Composite c = new Composite( parent, SWT.NONE );
		c.setLayout(new GridLayout(3,false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label messageTypeLbl = new Label(c,SWT.NONE);
		messageTypeLbl.setText(Messages.NEW_JMS_PROTO_CONF_MSG_TYPE_LBL);
		
		textMsgBtn = new Button(c,SWT.RADIO);
		textMsgBtn.setText(Messages.NEW_JMS_PROTO_CONF_TEXT_BTN);
		textMsgBtn.setSelection(true);
		textMsgBtn.addSelectionListener(this);
		
		binMsgBtn = new Button(c,SWT.RADIO);
		binMsgBtn.setText(Messages.NEW_JMS_PROTO_CONF_BIN_BTN);
		binMsgBtn.addSelectionListener(this);
		
		// The text radio is preselected without an event, so the flag is set here to match.
		isTextMessage=true;
	}

	private void createFactoryInfoPart(Composite parent) {
		Composite c=new Composite(parent,SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		Label l=new Label(c,SWT.NONE);
		l.setText(JMSMSG.CPE_JMS_CONTEXT_FACTORY_INFORMATION);
		l.setLayoutData(new GridData(SWT.BEGINNING,SWT.TOP,false,false));
		
		factoryInfo=new SimplePropertyTableComposite(c);
		factoryInfo.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		// If setFactoryInformation was never called, the table gets a null input.
		factoryInfo.setViewerInput(factoryInfoInput);
	}
	
	private void createConnectorInfoPart(Composite parent) {
		Composite c=new Composite(parent,SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		Label l=new Label(c,SWT.NONE);
		l.setText(JMSMSG.CPE_JMS_CONNECTOR_INFORMATION);
		l.setLayoutData(new GridData(SWT.BEGINNING,SWT.TOP,false,false));
		
		connectorInfo=new SimplePropertyTableComposite(c);
		// Unlike the factory table, this table receives no initial input.
		connectorInfo.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
	}
	
	private void enableCustomAdapterPart(boolean w) {
		customAdapterLbl.setEnabled(w);
		customAdapterTxt.setEnabled(w);
	}

	private void enableEndPoint(boolean e) {
		receptionEndPointLbl.setEnabled(e);
		receptionEndPointTxt.setEnabled(e);
	}
	
	protected Control createContents(Composite parent) {
		Control c= super.createContents(parent);
		// The OK button exists only after super.createContents builds the button bar, so it is
		// disabled here; confName is still null at this point, so OK starts disabled.
		getButton(OK).setEnabled(confName!=null && confName.length()>0);
		return c;
	}
	
	/**
	 * Only the name and end point edits trigger validation; the reception address and adapter
	 * class are stored without any check.
	 */
	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		if( source == confNameText ) {
			confName = confNameText.getText();
			checkCorrectness() ;
		}
		else
		if(source == endPointAddressTxt) {
			endPoint=endPointAddressTxt.getText();
			checkCorrectness() ;
		}
		else
		if(source == receptionEndPointTxt) {
			receptionEndPoint=receptionEndPointTxt.getText();
		}
		else
		if(source == customAdapterTxt) {
			customAdapter=customAdapterTxt.getText();
		}
	}	
	/**
	 * The first failing rule wins: a blank name, then the validator's message, then a blank end
	 * point. For example, name "a" accepted by the validator with an empty end point gives the
	 * end-point-missing message.
	 */
	private void checkCorrectness() {
		String errMsg = null;
		if( StringUtil.whiteString(confName) ) {
			errMsg = Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
		} else {
			errMsg = validator != null ? validator.validateConfigurationName(confName) : null;
		}
		if(errMsg==null) {
			if(StringUtil.whiteString(endPoint)) {
				errMsg = Messages.CTW_ENDPOINTADDRESSMISSING_ERROR_DLG_MESSAGE;
			}
		}
		setErrorMessage(errMsg) ;
		// Keeps OK usable only while there is no error message.
		getButton(OK).setEnabled( errMsg == null ) ;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Each branch reads the flag from its own button, so the queue and topic events both give the
	 * same isQueueStyle, and so do the text and binary events for isTextMessage.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source=e.getSource();
		if(source==queueButton) {
			isQueueStyle=queueButton.getSelection();
			// Choosing queue makes the temporary-object checkbox editable again and re-derives the
			// reception address state from it.
			enableEndPoint(!chkTempObject.getSelection());
			useTempObject=chkTempObject.getSelection();
			chkTempObject.setEnabled(true);
		}
		else  if(source==topicButton) {
			isQueueStyle=!topicButton.getSelection();
			// For topic, a temporary object is forced on and the checkbox is locked, which also
			// disables the reception address.
			chkTempObject.setSelection(true);
			enableEndPoint(!chkTempObject.getSelection());
			useTempObject=chkTempObject.getSelection();
			chkTempObject.setEnabled(false);
		}
		else  if(source==chkTempObject) {
			enableEndPoint(!chkTempObject.getSelection());
			useTempObject=chkTempObject.getSelection();
		}
		else  if(source==authCheck) {
			isAuth=authCheck.getSelection();
			// The credential fields follow the checkbox; isAuth decides whether their values are
			// used later.
			auth.enable(authCheck.getSelection());
		}
		else  if(source==customAdapterBtn) {
			this.enableCustomAdapterPart(customAdapterBtn.getSelection());
			useCustomAdapter=customAdapterBtn.getSelection();
		}
		else  if(source==textMsgBtn) {
			isTextMessage=textMsgBtn.getSelection();
		}
		else  if(source==binMsgBtn) {
			isTextMessage=!binMsgBtn.getSelection();
		}
	}

	/**
	 * The list is only read when the dialog area is created, so a later call does not change a
	 * table that is already shown.
	 */
	public void setFactoryInformation(List<SimpleProperty> l) {
		this.factoryInfoInput=l;
	}
	
	/**
	 * @see com.ibm.rational.ttt.common.ui.dialogs.transport.IProtocolConfigurationStoreFactory#getProtocolConfigurationStore()
	 */
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore() {
		// Builds a new store on each call. The reception address is kept only when no temporary
		// object is used, and the adapter class only when the custom adapter is on. With
		// authentication off, an empty authentication object from the factory is set instead of
		// null. The rows of both tables are appended to the configuration's own lists.
		ProtocolConfigurationAliasStore store=ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		store.setAliasName(confName);
		JMSProtocolConfiguration conf=ProtocolCreationUtil.createJMSProtocolConfiguration();
		conf.setDestinationStyle(isQueueStyle?"queue":"topic");
		conf.setEndPointAdress(endPoint);
		conf.setUseTemporaryObject(useTempObject);
		conf.setReceptionPointAddress(useTempObject?null:receptionEndPoint);
		conf.setUseBasicAuth(isAuth);
		conf.setBasicAuthentification(isAuth?auth.getAuthentication():ProtocolFactory.eINSTANCE.createBasicAuthentification());
		conf.setUseCustomAdapter(useCustomAdapter);
		conf.setAdapterClassName(useCustomAdapter?customAdapter:null);
		conf.setUseTextMessage(isTextMessage);
		conf.getContextFactoryInformation().addAll(factoryInfo.getProperties());
		conf.getConnectorInformation().addAll(connectorInfo.getProperties());
		store.setConfiguration(conf);
		return store;
	}
}
