/*
 * Builds a modal, resizable title-area dialog that gathers the settings of one MQ protocol
 * configuration and turns them into a protocol configuration alias store. createDialogArea lays
 * out the sections top to bottom, and every text field and button reports back to the dialog
 * itself as its modify or selection listener. modifyText and widgetSelected copy each widget's
 * value into a plain field and enable or disable the controls that depend on a checkbox. Edits to
 * the name and send-queue fields are revalidated at once, which sets the error message and the OK
 * button. getProtocolConfigurationStore reads those mirrored fields plus the message-descriptor
 * and SSL composites, so a field the user never edited is passed on as null.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.IntVerifyListener;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * MQ protocol configuration dialog box
 * 
 */
public class MQProtocolConfigurationDialog
extends TitleAreaDialog
implements ModifyListener, SelectionListener, IProtocolConfigurationStoreFactory
{
    
//	Authentication settings
	private Button useAuthenticationCheck;
	/**
	 * Mirrors useAuthenticationCheck; getProtocolConfigurationStore fills in basic authentication
	 * only when this is true.
	 */
	private boolean useAuthenticationCheckValue;
    /**
     * Empty label that only fills the grid cell beside the MQCSP radio button, so the user-name
     * row starts on a new row of the two-column layout.
     */
    private Label basicMQCSPMode;
	private Button useMQCSPMode;
	/**
	 * Set only when the MQCSP radio button fires a selection event; it starts false.
	 */
	private boolean useMQCSPCheckValue;
	/**
	 * Last text of the authentication fields, null until the user types in them; they reach the
	 * configuration only when authentication is checked.
	 */
	private String userNameAuth, passwordAuth;
	private Text userNameAuthText, passwordAuthText;
	private Label userNameAuthLabel, passwordAuthLabel;
    
    // The SSL Configuration Store 
    private ISSLConfigurationStore configurationStore;
    
	//	Configuration Name Group Box
	private Text confNameText;
	/**
	 * Latest text of confNameText, null until the first edit, which keeps OK disabled when the
	 * buttons are first created.
	 */
	private String confName;
	
	//	Send Queue
	private Text sendQueueMgrNameText, sendQueueNameText;
	/**
	 * Required values; checkCorrectness reports an error while either is blank.
	 */
	private String sendQueueMgrName, sendQueueName;
	
	//	Remote Queue manager 
	private Button useLocalQueueMgrCheck;
	/**
	 * Starts true, matching the checkbox, so the address, port and channel controls start
	 * disabled.
	 */
	private boolean useLocalQueueMgr;
	private Label addressLabel;
	private Text addressText;
	private Label portLabel;
	private Text portText;
	/**
	 * The port is kept as typed text and converted to a number only in
	 * getProtocolConfigurationStore.
	 */
	private String remoteQueueMgrAddress, remoteQueueMgrPort;
	private Label clientChannelLabel;
	private Text clientChannelText;
	private String clientChannel;
	
	//	Reply queue 
	private Button useTmpQueueCheck;
	/**
	 * Starts true, so the reply queue name, correlation radios and temporary-queue settings start
	 * disabled.
	 */
	private boolean useTmpQueue;

	/**
	 * Chooses between passing the message id (true) and the correlation id (false).
	 */
	private boolean isPassMessageId;

	/**
	 * When true, overrides the message/correlation choice without resetting isPassMessageId.
	 */
	private boolean noCorrelation;

	private Label replyQueueNameLabel;
	private Text replyQueueNameText;
    /**
     * Three radio buttons whose exclusive selection is kept by hand in widgetSelected.
     */
    private Button rbPassMessageId;
    private Button rbPassCorrelationId;
    private Button rbPassNoCorrelation;
	private String replyQueueName;

	//	Target Service
	private Text targetServiceText;
	private String targetService;
	
	//	SSL Configuration group box
	private Label cipherSuiteLabel;
	private Combo cipherSuiteCombo;
	/**
	 * Display text of the chosen cipher suite entry, null until the user picks one from the combo.
	 */
	private String cipherSuite;
	      
	//	Soap Options
	private MQMessageDescriptorConfigurationComposite soapOverMQ;
	private Button soapOverMQCheck;
	/**
	 * Starts true; while true, the descriptor composite's header settings are disabled.
	 */
	private boolean useSOAPOverMQ;
	
	/**
	 * Created as an MQSSLConnectionComposite, which also builds the cipher suite controls.
	 */
	private SSLConnectionComposite sslConnection;
    
    /**
     * Validates the configuration name and may be null; sslvalidator is handed to the SSL
     * composite instead.
     */
    private IConfigurationNameValidator validator; 
    private IConfigurationNameValidator sslvalidator;
	
	/**
	 * Constructor
	 * @param parentShell 
	 * @param configurationStore The SSL Configuration section store.
	 * @param validator The validator for configuration names. Can be 
	 * <code>null</code>.
	 */
	public MQProtocolConfigurationDialog(
        Shell parentShell,  
        ISSLConfigurationStore configurationStore,
        IConfigurationNameValidator validator,
        IConfigurationNameValidator sslvalidator
    ) {
		super(parentShell);
		// Adds application-modal and resizable styles to the default shell style.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.configurationStore = configurationStore;
        this.validator = validator;
        this.sslvalidator=sslvalidator;
		// Preset here because createReplyQueuePart reads isPassMessageId to set the initial radio
		// selection.
		isPassMessageId = true;
		noCorrelation = false;
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		// The base area from TitleAreaDialog is returned, while all sections go into a child
		// composite that fills it.
		Composite base=(Composite)super.createDialogArea(parent);
		

		Composite c = new Composite(base, SWT.NONE);
        
        // Attaches the context help id to the section composite.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.wunp0030"); //$NON-NLS-1$
		
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setLayout(new GridLayout());
		 		
		// Order matters: createSOAPOverMQPart calls enableReplyQueuePart, which touches the reply
		// queue widgets, so createReplyQueuePart must run first.
		createConfNamePart(c);
		createSendQueuePart(c);
		createRemoteQueueManagerPart(c);
		createReplyQueuePart(c);
		createTargetServicePart(c);
		createSOAPOverMQPart(c);
		
		// Built last; its constructor assigns cipherSuiteLabel and cipherSuiteCombo in this
		// dialog.
		sslConnection= new MQSSLConnectionComposite(c,configurationStore);
		
		getShell().setText(Messages.NEW_MQ_PROTO_CONF_TITLE);
		setTitle(Messages.NEW_MQ_PROTO_CONF_TITLE);
		setMessage(Messages.NEW_MQ_PROTO_CONF_DESC);
		
		setTitleImage(CIMG.Get(POOL.WIZBAN, "configmq_wiz.gif")); //$NON-NLS-1$

		return base;
	}
	
	/**
	 * Authentication settings
	 * @param parent
	 */
	private void createAuthenticationPart(Composite parent)
	{
		//	Authentication
		Composite c;
		// Two columns: the checkbox spans both, then radio and spacer, user name row, password
		// row.
		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		
		useAuthenticationCheck = new Button(c, SWT.CHECK);
		useAuthenticationCheck.setText(MQMSG.MPC_USE_QUEUE_MANAGER_AUTHENTIFICATION);
		useAuthenticationCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		useAuthenticationCheck.addSelectionListener(this);
		// The checkbox starts unchecked and its flag false, and enableAuthenticationPart(false)
		// below disables the rest to match.
		useAuthenticationCheck.setSelection(false);
		useAuthenticationCheckValue = false;
		
		useMQCSPMode = new Button(c, SWT.RADIO);
		useMQCSPMode.setText(MQMSG.MPC_USE_MQCSP_MODE);  
		useMQCSPMode.setToolTipText(MQMSG.MPC_USE_MQCSP_MODE_TOOLTIP);
		useMQCSPMode.addSelectionListener(this);
		useMQCSPMode.setSelection(false);
		useMQCSPCheckValue = false;

		// basic mode just for layout not used from here
		basicMQCSPMode = new Label(c, SWT.NONE);
		basicMQCSPMode.setText(""); //$NON-NLS-1$
		
		userNameAuthLabel=new Label(c,SWT.NONE);
		userNameAuthLabel.setText(MQMSG.MPC_AUTH_USERNAME);
		userNameAuthText=new Text(c, SWT.SINGLE | SWT.BORDER);
		userNameAuthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userNameAuthText.addModifyListener(this);
		
		passwordAuthLabel=new Label(c,SWT.NONE);
		passwordAuthLabel.setText(MQMSG.MPC_AUTH_PASSWORD);
		// SWT.PASSWORD masks the typed characters.
		passwordAuthText=new Text(c, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
		passwordAuthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordAuthText.addModifyListener(this);
		
		
		// The authentication controls stay disabled until the checkbox is checked in
		// widgetSelected.
		enableAuthenticationPart(false);
	}
	
    /**
     * Name part.
     * 
     * @param parent
     */
	private void createConfNamePart(Composite parent) 
	{
        // Label and text share one row, with the text taking the extra width.
        Composite nameComposite= new Composite(parent, SWT.NONE);
        nameComposite.setLayout(new GridLayout(2, false)); 
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Label name = new Label(nameComposite, SWT.NONE);
        name.setText(MSGMSG.AAB_NAME_LABEL);
        confNameText = new Text(nameComposite, SWT.BORDER);
        confNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        confNameText.addModifyListener(this);
	}
	
	/**
	 * Label and single text field for the send queue name.
	 */
	private void createSendQueueNamePart(Composite parent) 
	{
		Composite c;
		Label l;

		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		
		l = new Label(c, SWT.NONE);
		l.setText(MQMSG.MPC_SEND_QUEUE_NAME_LABEL);
		
		sendQueueNameText= new Text(c, SWT.BORDER);
		sendQueueNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sendQueueNameText.addModifyListener(this);
	}
	
	/**
	 * Label and single text field for the send queue manager name.
	 */
	private void createSendQueueManagerNamePart(Composite parent) 
	{
		Composite c;
		Label l;

		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		
		l = new Label(c, SWT.NONE);
		l.setText(MQMSG.MPC_SEND_QUEUE_MANAGER_NAME_LABEL);
		
		sendQueueMgrNameText = new Text(c, SWT.BORDER);
		sendQueueMgrNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sendQueueMgrNameText.addModifyListener(this);
	}
	
	/**
	 * The authentication section is placed directly below the two send queue fields.
	 */
	private void createSendQueuePart(Composite parent) 
	{
		// Send Queue Name
		createSendQueueNamePart(parent);
		
		// Send Queue manager name
		createSendQueueManagerNamePart(parent);
		
		//	Authentication
		createAuthenticationPart(parent);
		
	}
	
	private void createRemoteQueueManagerPart(Composite parent) {
		Composite c;

		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Four columns: address label and text plus port label and text share one row; the
		// checkbox spans all four and the channel text spans three after its label.
		c.setLayout(new GridLayout(4, false));

		useLocalQueueMgrCheck = new Button(c, SWT.CHECK);
		useLocalQueueMgrCheck.setText(MQMSG.MPC_USE_LOCAL_QUEUE_MANAGER);
		useLocalQueueMgrCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 4, 1));
		useLocalQueueMgrCheck.addSelectionListener(this);
		useLocalQueueMgrCheck.setSelection(true);
		useLocalQueueMgr = true;

		addressLabel = new Label(c, SWT.NONE);
		addressLabel.setText(Messages.NEW_MQ_PROTO_CONF_ADDRESS_LBL);

		addressText = new Text(c, SWT.SINGLE | SWT.BORDER);
		addressText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addressText.addModifyListener(this);
		
		portLabel = new Label(c, SWT.NONE);
		portLabel.setText(Messages.NEW_MQ_PROTO_CONF_PORT_LBL);

		portText = new Text(c, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		// Measures the width of a six-digit value and uses it as the width hint, so the port field
		// is sized for a port number instead of stretching.
		portText.setText("888888"); //$NON-NLS-1$
		Point p = portText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		portText.setText(""); //$NON-NLS-1$
		gd.widthHint = p.x;
		portText.setLayoutData(gd);
		// The listener is added after the field is cleared, so the measuring text never reaches
		// remoteQueueMgrPort.
		portText.addModifyListener(this);
		portText.addVerifyListener(new IntVerifyListener(false));
		
		clientChannelLabel = new Label(c, SWT.NONE);
		clientChannelLabel.setText(MQMSG.MPC_REMOTE_CLIENT_CHANNEL_LABEL);
		
		clientChannelText = new Text(c, SWT.SINGLE | SWT.BORDER);
		clientChannelText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		clientChannelText.addModifyListener(this);
		
		// The checkbox starts selected, so the remote address, port and channel start disabled.
		enableRemoteQueueManagerPart(!useLocalQueueMgrCheck.getSelection());
	}
	
	private void createReplyQueuePart(Composite parent) 
	{
		Composite c, rbc;

		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		
		// The checkbox spans both columns; the reply queue label and text sit on the row below.
		useTmpQueueCheck = new Button(c, SWT.CHECK);
		useTmpQueueCheck.setText(Messages.NEW_MQ_PROTO_CONF_TMP_QUEUE_LBL);
		useTmpQueueCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		useTmpQueueCheck.addSelectionListener(this);
		useTmpQueueCheck.setSelection(true);
		useTmpQueue = true;
		
		// Reply queue name
	
		replyQueueNameLabel = new Label(c, SWT.NONE);
		replyQueueNameLabel.setText(MQMSG.MPC_REPLY_TO_QUEUE_NAME_LABEL);
		
		replyQueueNameText = new Text(c, SWT.SINGLE | SWT.BORDER);
		replyQueueNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		replyQueueNameText.addModifyListener(this);

		// The correlation radio buttons sit in their own composite, added to the parent rather
		// than to the reply queue composite.
		rbc= new Composite(parent, SWT.NONE);
		rbc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		rbc.setLayout(new GridLayout());

		
		rbPassMessageId = new Button(rbc, SWT.RADIO);
		rbPassMessageId.setText(MQMSG.MPC_PASS_MESSAGE_ID);
		// Message id and correlation id start as opposite selections taken from isPassMessageId.
		rbPassMessageId.setSelection(isPassMessageId);
		rbPassMessageId.addSelectionListener(this);
		

		
		rbPassCorrelationId = new Button(rbc, SWT.RADIO);
		rbPassCorrelationId.setText(MQMSG.MPC_PASS_CORRELATION_ID);
		rbPassCorrelationId.addSelectionListener(this);
		rbPassCorrelationId.setSelection(!isPassMessageId);
		

		
		rbPassNoCorrelation = new Button(rbc, SWT.RADIO);
		rbPassNoCorrelation.setText(MQMSG.MPC_NO_CORRELATION);
		// The no-correlation radio always starts unselected, matching noCorrelation being false
		// from the constructor.
		rbPassNoCorrelation.setSelection(false);
		rbPassNoCorrelation.addSelectionListener(this);
		
	}
	
	private void createTargetServicePart(Composite parent) 
	{
		Composite c;
		Label l;

		// Target Service
		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout(2, false));
		
		l = new Label(c, SWT.NONE);
		l.setText(MQMSG.MPC_TARGET_SERVICE_LABEL);
		
		// Single text field whose value is copied into targetService on each edit.
		targetServiceText= new Text(c, SWT.SINGLE | SWT.BORDER);
		targetServiceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		targetServiceText.addModifyListener(this);
		
	}
	
	private void createSOAPOverMQPart(Composite parent) {
		Composite c;
		
		c= new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c.setLayout(new GridLayout());
		
		soapOverMQCheck= new Button(c, SWT.CHECK);
		soapOverMQCheck.setText(MQMSG.MPC_USE_SOAP_OVER_MQ_LABEL);
		soapOverMQCheck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		soapOverMQCheck.addSelectionListener(this);
		soapOverMQCheck.setSelection(true);
		useSOAPOverMQ = true;
		
		soapOverMQ = new MQMessageDescriptorConfigurationComposite(c);
		// Header settings are enabled only when SOAP over MQ is unchecked, so they start disabled.
		soapOverMQ.setEnableHeaderSettings(!soapOverMQCheck.getSelection());
		
		// The reply queue part gets its initial state here, after soapOverMQ exists, because
		// enableReplyQueuePart calls into it.
		enableReplyQueuePart(!useTmpQueueCheck.getSelection());
	}
	
	/**
	 * Inner class so its constructor can assign the dialog's cipher suite fields and register the
	 * dialog as the combo's listener.
	 */
	class MQSSLConnectionComposite
	extends SSLConnectionComposite
	{	
		public MQSSLConnectionComposite(
			Composite parent, 
			ISSLConfigurationStore configurationStore) 
		{
			// Passes the dialog's sslvalidator, not the name validator, to the base SSL composite.
			super(parent, configurationStore,MQProtocolConfigurationDialog.this.sslvalidator);
			
			// cipher suite
			cipherSuiteLabel = new Label(this, SWT.NONE);
			cipherSuiteLabel.setText(MQMSG.MPC_CIPHER_SUITE_LABEL);
			cipherSuiteCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
			// Adds only the entries at odd indices; with an array of length 6 the combo gets
			// entries 1, 3 and 5.
			for(int i=1; 
				i<MQProtocolConfigurationBlock.cipher_suites.length; i+=2)
			{
				cipherSuiteCombo.add(MQProtocolConfigurationBlock.cipher_suites[i]);
			}
			cipherSuiteCombo.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			cipherSuiteCombo.addSelectionListener(MQProtocolConfigurationDialog.this);
			// The cipher suite controls start disabled and follow the SSL controls through
			// enableSSLConfiguration.
			cipherSuiteLabel.setEnabled(false);
			cipherSuiteCombo.setEnabled(false);
		}
		
		
		/**
		 * Keeps the cipher suite label and combo enabled in step with the base SSL configuration
		 * controls.
		 */
		protected void enableSSLConfiguration(boolean enable) 
		{
			super.enableSSLConfiguration(enable);
			cipherSuiteLabel.setEnabled(enable);
			cipherSuiteCombo.setEnabled(enable);
		}
	}

	protected Control createContents(Composite parent)
	{
		Control c;
		
		// The OK button exists only after the base class has created the contents, so its first
		// state is set here.
		c = super.createContents(parent);
		
		// confName is still null at this point unless it was edited, so OK starts disabled.
		getButton(OK).setEnabled(confName!=null && confName.length()>0);
		
		return c;
	}
	
	/**
	 * Checks run in order and the first error wins: a blank name, then the validator's verdict,
	 * then the queue manager name, then the queue name; for example a name "a" with a blank
	 * manager name shows only the manager message.
	 */
	private void checkCorrectness()
	{
		String errMsg = null;
        
        // name
        if (StringUtil.whiteString(confName)) {
            errMsg = Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
        }
        else {
            // Without a validator, any non-blank name is accepted.
            errMsg = validator != null ?
                validator.validateConfigurationName(confName) : null; 
        }
        
        // queue
        if(errMsg==null && StringUtil.whiteString(sendQueueMgrName)){
            errMsg = Messages.CTW_QUEUEMANAGERNAMEMISSING_ERROR_DLG_MESSAGE;
        }
        
        if(errMsg==null && StringUtil.whiteString(sendQueueName)){
            errMsg = Messages.CTW_QUEUENAMEMISSING_ERROR_DLG_MESSAGE;
        }
								 
		
		setErrorMessage(errMsg);
        // OK is enabled exactly when no error was found.
        getButton(OK).setEnabled(errMsg == null);		
	}
	
	/**
	 * ModifyListener implementation
	 * 
	 * @param e
	 */
	public void modifyText(ModifyEvent e) 
	{
        // Text fields are matched by identity; only the name and send-queue fields trigger
        // checkCorrectness, the others are just copied.
        Object source = e.getSource();
		
        if (source == confNameText) {
            confName = confNameText.getText();
			checkCorrectness();
		}
        else if (source == sendQueueMgrNameText) {
			sendQueueMgrName = sendQueueMgrNameText.getText();
			checkCorrectness();
		}
	    else if (source == sendQueueNameText) {
			sendQueueName = sendQueueNameText.getText();
			checkCorrectness();
		}
	    else if (source == addressText) {
			remoteQueueMgrAddress = addressText.getText();
		}
	    else if (source == portText) {
			remoteQueueMgrPort = portText.getText();
		}
	    else if (source == clientChannelText) {
			clientChannel = clientChannelText.getText();
		}
	    else if (source == replyQueueNameText) {
			replyQueueName = replyQueueNameText.getText();
		}
	    else if (source == targetServiceText) {
			targetService = targetServiceText.getText();
		}
		else if (source == userNameAuthText) {
			userNameAuth = userNameAuthText.getText();
		}
		else if (source == passwordAuthText) {
			passwordAuth = passwordAuthText.getText();
		}
	}
	
	/**
	 * SelectionListener implementation
	 * 
	 * @param e
	 */
	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}
	
	/**
	 * SelectionListener implementation
	 * 
	 * @param e
	 */
	public void widgetSelected(SelectionEvent e) 
	{
        // Buttons and the cipher combo are matched by identity; each branch copies the new state
        // and, for checkboxes, toggles the dependent controls.
        Object source = e.getSource();
		
		if (source == useLocalQueueMgrCheck) {
			useLocalQueueMgr = useLocalQueueMgrCheck.getSelection();
			// Remote settings are enabled only when the local queue manager is not used.
			enableRemoteQueueManagerPart(!useLocalQueueMgr);
		}
		
		else if (source == useAuthenticationCheck) {
			useAuthenticationCheckValue = useAuthenticationCheck.getSelection();
			enableAuthenticationPart(useAuthenticationCheckValue);
		}
		else if (source == useMQCSPMode) {
			useMQCSPCheckValue = useMQCSPMode.getSelection();
		}
		
		else if (source == useTmpQueueCheck) {
			useTmpQueue = useTmpQueueCheck.getSelection();
			// The reply queue part is enabled only when temporary queues are not used.
			enableReplyQueuePart(!useTmpQueue);
		}
		
		else if (source == soapOverMQCheck) {
			// Header settings follow the inverse of the SOAP checkbox before the flag is updated.
			soapOverMQ.setEnableHeaderSettings(!soapOverMQCheck.getSelection());
			useSOAPOverMQ = soapOverMQCheck.getSelection();
		}
		
		else if (source == cipherSuiteCombo) {
			cipherSuite = cipherSuiteCombo.getText();
		} 	
		
		else if (source == rbPassMessageId) {
			// The three radios share one composite, and each branch sets all three selections
			// explicitly so exactly one stays selected.
			isPassMessageId = true;
			noCorrelation = false;
			rbPassMessageId.setSelection(true);
			rbPassCorrelationId.setSelection(false);
			rbPassNoCorrelation.setSelection(false);
		}
		else if (source == rbPassCorrelationId) {
			isPassMessageId = false;
			noCorrelation = false;
			rbPassCorrelationId.setSelection(true);
			rbPassMessageId.setSelection(false);
			rbPassNoCorrelation.setSelection(false);
		}
		
		else if (source == rbPassNoCorrelation) {
			// isPassMessageId is left as it was, so choosing message id and then no correlation
			// sends both isPassMessageId true and noCorrelation true.
			noCorrelation = true;
			rbPassNoCorrelation.setSelection(true);
			rbPassMessageId.setSelection(false);
			rbPassCorrelationId.setSelection(false);
		}
		
	}
	
	/**
	 * Also toggles the temporary-queue settings inside the message descriptor composite.
	 */
	private void enableReplyQueuePart(boolean enable)
	{
		replyQueueNameLabel.setEnabled(enable);
		replyQueueNameText.setEnabled(enable);
		soapOverMQ.setEnableTempQueueSettings(enable);
		rbPassMessageId.setEnabled(enable);
		rbPassCorrelationId.setEnabled(enable);
        rbPassNoCorrelation.setEnabled(enable);
	}
	
	/**
	 * Address, port and channel controls are toggled together.
	 */
	private void enableRemoteQueueManagerPart(boolean enable)
	{
		addressLabel.setEnabled(enable);
		addressText.setEnabled(enable);
		portLabel.setEnabled(enable);
		portText.setEnabled(enable);
		clientChannelLabel.setEnabled(enable);
		clientChannelText.setEnabled(enable);
	}
	
	/**
	 * The spacer label is toggled with the other controls, although it shows no text.
	 */
	private void enableAuthenticationPart(boolean enable)
	{
		basicMQCSPMode.setEnabled(enable);
		useMQCSPMode.setEnabled(enable);
		userNameAuthLabel.setEnabled(enable);
		userNameAuthText.setEnabled(enable);
		passwordAuthLabel.setEnabled(enable);
		passwordAuthText.setEnabled(enable);
	}

	/**
	 * Builds a new store and configuration on each call, from the mirrored fields rather than the
	 * widgets.
	 */
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore() 
	{
		ProtocolConfigurationAliasStore s;
		MQProtocolConfiguration conf;
		SSLConnection conn;
		String selectedSSL;
		
		s= ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		// The alias name is the raw text of the name field, not trimmed.
		s.setAliasName(confName);
		conf= ProtocolCreationUtil.createMQProtocolConfiguration();
		
		// The message descriptor comes from the SOAP-over-MQ composite.
		conf.setMQMessageDescriptor(soapOverMQ.getMessageDescriptor());
		conf.setRemoteQueueManagerAdress(remoteQueueMgrAddress);
		// an emptied port field counts as no port
		conf.setRemoteQueueManagerPort(
		    remoteQueueMgrPort != null && remoteQueueMgrPort.length() > 0 ? Integer.parseInt(remoteQueueMgrPort) : 0);
		conf.setRemoveClientChannel(clientChannel);
		conf.setReplyToQueueName(replyQueueName);
		conf.setSendQueueManagerName(sendQueueMgrName);
		conf.setSendQueueName(sendQueueName);
		
		conf.setUseBasicAuth(useAuthenticationCheckValue);
		conf.setUseMQSCPAuth(useMQCSPCheckValue); 
		
		if(useAuthenticationCheckValue) {
			// A newly created configuration may have no basic authentication, so one is created
			// before the user name and password are set; either value is null if its field was
			// never edited.
			if(conf.getBasicAuthentication()==null) {
				conf.setBasicAuthentication(ProtocolCreationUtil.createBasicAuthentification("", "")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			conf.getBasicAuthentication().setUserName(userNameAuth);
			conf.getBasicAuthentication().setPassword(passwordAuth);
		}
			
		// No selected SSL name gives a null connection; otherwise the name is looked up in
		// configurationStore.
		selectedSSL = sslConnection.getSSLConnection();
		conn = selectedSSL == null ? null : 
			configurationStore.getSSLConnection(selectedSSL);
		conf.setSSLConnection(conn);
		conf.setSslCypherSuiteName(cipherSuite);
		conf.setTargetService(targetService);
		conf.setUseLocalQueueManager(useLocalQueueMgr);
		conf.setUseSOAPoverMQ(useSOAPOverMQ);
		// Whether SSL is used is taken from the composite separately from the resolved connection.
		conf.setUseSSLConfiguration(sslConnection.isUsingSSLConnection());
		conf.setUseTemporaryObjects(useTmpQueue);
		// Both correlation flags are passed together, so noCorrelation decides whether
		// isPassMessageId takes effect.
		conf.setPassMessageId(isPassMessageId);
		conf.setNoCorrelation(noCorrelation);
		s.setConfiguration(conf);
		
		return s;
	}
	
	
}
