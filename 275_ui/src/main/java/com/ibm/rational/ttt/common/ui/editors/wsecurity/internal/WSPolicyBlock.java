/*
 * Edits the security policy of one policy algorithm: whether the policy comes from the WSDL or
 * from a workspace file, the signature, encryption and decryption keys, an optional STS service
 * with its proof key, and a table of advanced properties. createControl must run before setInput,
 * because refreshControl writes straight into the widgets it builds. setInput stores the
 * algorithm, rebuilds the shared notification model and then copies the model into the widgets
 * while the inputing counter is raised. Each user action writes to the PolicyMdl, updates the
 * notification model, resizes the host and calls modelChanged. The message manager reads the
 * notification model and reports severity changes back through messageChanged.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.IModelChangedListener;
import com.ibm.rational.ttt.common.ui.blocks.msg.dotnet.WSDOTNETMSG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceDialog;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WIMPORTMSG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageProviderBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageSeverityChangeListener;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageCheckSignatureKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageCheckUncryptionKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageDecryptionSelectedButEmpty;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageEncryptionRequired;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageEncryptionSelectedButEmpty;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageEncryptionUnknownToken;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageNoPolicyBindingRecognized;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageProofOfPossessionSelectedButEmpty;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageSamlAssertionNotYetSupported;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageSignatureRequired;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageSignatureSelectedButEmpty;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageSignatureUnknownToken;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageStsRequired;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal.MessageUserNameTokenRequired;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.test.lt.recorder.ui.utils.ICheckCompositeChangeListener;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;
import com.ibm.rational.ttt.common.ui.utils.MaskableZoneWithoutButton;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.apache.neethi.Policy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

/**
 * Acts both as the provider of its message manager (getMessageManager) and as the listener of that
 * same manager (messageChanged), so any message change updates this block's severity.
 */
public class WSPolicyBlock extends WSSAAbstractBlock implements
		IMessageProviderBlock, IMessageProviderListener {

	/**
	 * Current input, null until setInput is called; getPolicyMdl returns null and modelChanged
	 * fires nothing while it is null.
	 */
	private PolicyAlgorithm algo;

	/**
	 * Read-only text holding either the chosen policy file path or the WSDL path when the policy
	 * is attached; updateFileSection derives the open and clear enablement from its text.
	 */
	private Text policyURL;

	private Button browseButton;

	/**
	 * Advanced properties table, placed inside a collapsed twistie section.
	 */
	private SecurityPolicyConfigurationPropertiesTableBlock securityPolicyConfiguration;

	/**
	 * Encryption key block, the only one built from the subclass that reports isOnlyPublicKey as
	 * true.
	 */
	private PolicykeyBlockEncryption encryptionKey;

	private PolicyKeyBlock decryptionKey;
	
	private PolicyKeyBlock signatureKey;
	

	/**
	 * Warning icon next to the STS URL, shown only when STS is selected but has no URL; hidden by
	 * excluding it from the grid layout.
	 */
	private Label STSImage;

	private Label STSText;

	private Button STSConfigureButton;

	/**
	 * Adapter factory taken from the createControl arguments and passed to every key block and to
	 * the STS dialog.
	 */
	private IAdapterFactory adapters;

	/**
	 * Checkable zone wrapping the decryption key; refreshControl still guards it against null.
	 */
	private MaskableZoneWithButton decryptionArea;

	private MaskableZoneWithButton encryptionArea;

	private MaskableZoneWithButton signatureArea;

	private Button attachedPolicyCheck;

	private Label policyLabel;
	
	private Button openButton;

	/**
	 * Created only when hasSTSConfigurationSection is true; updateSTSSection reads its selection.
	 */
	private MaskableZoneWithButton STSArea;

	private PolicyKeyBlock STSProof;

	/**
	 * Either a checkable zone (advanced mode) or a zone without a button; stays null when there is
	 * no STS section, which is why callers test it.
	 */
	private MaskableZoneWithButton proofArea;

	/**
	 * A Label with an image that acts as a button through its mouseUp handler rather than a
	 * selection event.
	 */
	private Label clearButton;


	private Section section;
	
	/**
	 * State model shared by the message manager and every key block; created at construction with
	 * the key store manager, so it exists before any PolicyKeyBlock registers with it.
	 */
	private PolicyNotificationModel notificationModel = new PolicyNotificationModel(getSecurityKeyStoreManager());

	private ManagedMessageArea managedMessageArea;
	
	/**
	 * Single external listener told about severity changes; null until setMessageChangeListener is
	 * called.
	 */
	private IMessageSeverityChangeListener messageListener;
	
	/**
	 * Inner class so that its constructor can hand the enclosing block's notification model to the
	 * key block; every key block made here therefore reports into the same model.
	 */
	class PolicyKeyBlock extends WSX509KeyBlock {

		public PolicyKeyBlock(WSFormBlock parent_editor) {
			super(parent_editor);
			setNotificationModel(WSPolicyBlock.this.notificationModel);
		}
		
	}

	public WSPolicyBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}


	public Object getInput() {
		return algo;
	}

	/**
	 * Copies the current policy model into the widgets and does nothing when there is no model.
	 * initFirstSection must set the checkbox before updateFirstSection reads it, and the file path
	 * is written before updateFileSection computes the button states from it.
	 */
	public void refreshControl() {

		PolicyMdl policy = getPolicyMdl();
		if (policy != null) {
			
			initFirstSection();
			updateFirstSection();
			
			// A non-blank stored path overrides the text chosen by updateFirstSection; a blank one
			// keeps it, so with an attached policy and a path of "" the WSDL path stays visible.
			ResourceProxy location = policy.getResourceProxy();
			if (location != null){
				String path = location.getPortablePath();
				if (path.trim().length() > 0) {
					policyURL.setText(path);
				}
			}

			// Runs only after the path text is final, because open and clear enablement depend on
			// it.
			updateFileSection();
			PolicyConfiguration conf = policy.getPolicyConfiguration();
			if (conf != null) {

				signatureArea.select(conf.isUseSignature(), false);
				signatureKey.setInput(conf.getSignaturestore());
				
				encryptionArea.select(conf.isUseEncryption(), false);
				encryptionKey.setInput(conf.getEncryptionstore());
				
				// The decryption zone and key are loaded only when the zone exists.
				if (decryptionArea != null) {
					decryptionArea.select(conf.isUseUncryption(), false);
					decryptionKey.setInput(conf.getUncryptionstore());
				}
				

				securityPolicyConfiguration.setConfiguration(conf);
			}

			if (hasSTSConfigurationSection()) {
				STSArea.select(policy.isUseSTSService(), false);
				// The STS service is assumed to be a PolicyRemoteService; a null service leaves
				// the proof zone untouched.
				PolicyRemoteService stsservice = (PolicyRemoteService) getSTSService();
				if (stsservice != null) {
					boolean useProof = stsservice.isUseProof();
					// The proof key is loaded whether or not STS or proof of possession is on.
					if (proofArea != null) {
						proofArea.select(useProof, false);
						STSProof.setInput(stsservice.getKeyInformation());
					}
				}
				// Must follow STSArea.select, since updateSTSSection branches on the zone's
				// selection.
				updateSTSSection();
			}

		}
	}


	/**
	 * Key block that answers true to isOnlyPublicKey; the signature, decryption and proof blocks
	 * keep the base answer.
	 */
	class PolicykeyBlockEncryption extends PolicyKeyBlock {

		public PolicykeyBlockEncryption(WSFormBlock parentEditor) {
			super(parentEditor);
		}

		@Override
		boolean isOnlyPublicKey() {
			return true;
		}

	}

	/**
	 * Copies the model's WSDL-reference flag into the checkbox; with no model the checkbox keeps
	 * its state.
	 */
	protected void initFirstSection() {
		PolicyMdl policy = getPolicyMdl();
		if (policy != null){
			boolean isAttached = policy.isIsAWsdlPolicyReference();
			attachedPolicyCheck.setSelection(isAttached);
		}
	}
	
	/**
	 * Sets the file controls from the checkbox. Attached: the text shows the WSDL path when that
	 * path is non-blank, otherwise it keeps its old text, and the label, text, clear and browse
	 * controls are disabled. Not attached: the text is emptied and those controls are enabled.
	 * Each enable state is mirrored under WF.D_ENABLED.
	 */
	protected void updateFirstSection() {
		boolean isAttached = attachedPolicyCheck.getSelection();
		policyLabel.setEnabled(!isAttached);
		policyLabel.setData(WF.D_ENABLED, !isAttached);
		if (isAttached){
			String path = getWsdlPath();
			if (path != null && path.trim().length() > 0) {
				policyURL.setText(path);
			}
		}
		else
			policyURL.setText(new String());
		policyURL.setEnabled(!isAttached);
		policyURL.setData(WF.D_ENABLED, !isAttached);
		clearButton.setEnabled(!isAttached);
		clearButton.setData(WF.D_ENABLED, !isAttached);
		browseButton.setEnabled(!isAttached);
		browseButton.setData(WF.D_ENABLED, !isAttached);
	}
	
	/**
	 * Open is enabled when the text is non-blank; clear additionally needs the text itself
	 * enabled. For example, an attached policy showing a WSDL path gives open enabled and clear
	 * disabled.
	 */
	private void updateFileSection() {
		boolean openEnabled = false;
		boolean textEnabled = policyURL.isEnabled();
		String path = policyURL.getText();
		if (path != null)
			openEnabled = path.trim().length() > 0;
		openButton.setEnabled(openEnabled);
		openButton.setData(WF.D_ENABLED, openEnabled);
		clearButton.setEnabled(openEnabled && textEnabled);
		clearButton.setData(WF.D_ENABLED, (openEnabled && textEnabled));
	}

	public void setEnabled(boolean enabled) {}

	/**
	 * Repeating the same non-null input is ignored, but a repeated null still refreshes. The
	 * counter is raised around refreshControl so that widgetSelected ignores selection events
	 * raised by the programmatic updates.
	 */
	public void setInput(Object input) {

		PolicyAlgorithm policy = (PolicyAlgorithm) input;
		if (algo == policy && algo != null) {
			return;
		}

		algo = policy;
		
		setNotificationModel();

		inputing++;
		refreshControl();
		inputing--;
	}
	
	/**
	 * Gives the notification model the current policy model and the policy analysed for the WSDL
	 * port, or null when no port information is adaptable. It is called again after every action
	 * that changes which policy applies: the attach toggle, clear, browse and the proof toggle.
	 */
	protected void setNotificationModel() {
		PolicyMdl policyMdl = getPolicyMdl();
		notificationModel.setPolicyMdl(policyMdl);
		
		WsdlPortInformation portInfo = getWSDLPortInfo();
		if (portInfo != null){			
			Policy policy = PolicyAnalyzisUtil.getPolicyModelFor(portInfo, policyMdl);
			notificationModel.setPolicy(policy);
		}
		else {
			notificationModel.setPolicy(null);
		}
	}

	/**
	 * Looked up through the inherited getAdapter; may return null.
	 */
	private WsdlPortInformation getWSDLPortInfo() {
		return (WsdlPortInformation) getAdapter(WsdlPortInformation.class);
	}

	public void setReadOnly(boolean read_only) {
	}
	

	/**
	 * Keys under which createMessageManager registers each message with the manager.
	 */
	private static final String POLICY_WITHOUT_BINDINGS =	"POLICY_WITHOUT_BINDINGS"; //$NON-NLS-1$
	private static final String ENCRYPTION_UNKNOWN_TOKEN =	"ENCRYPTION_UNKNOWN_TOKEN"; //$NON-NLS-1$
	private static final String SIGNATURE_UNKOWN_TOKEN =	"SIGNATURE_UNKNOWN_TOKEN"; //$NON-NLS-1$
	private static final String CHECK_STS_EMPTY =	"CHECK_STS_EMPTY"; //$NON-NLS-1$
	private static final String CHECK_SIGNATURE_KEY =	"CHECK_SIGNATURE_KEY"; //$NON-NLS-1$
	private static final String CHECK_ENCRYPTION_KEY =	"CHECK_ENCRYPTION_KEY"; //$NON-NLS-1$
	private static final String PROOF_OF_POSSESSION_SELECTED_BUT_EMPTY = "PROOF_OF_POSSESSION_SELECTED_BUT_EMPTY"; //$NON-NLS-1$
	private static final String SIGNATURE_SELECTED_BUT_EMPTY =	"SIGNATURE_SELECTED_BUT_EMPTY"; //$NON-NLS-1$
	private static final String ENCRYPTION_SELECTED_BUT_EMPTY =	"ENCRYPTION_SELECTED_BUT_EMPTY"; //$NON-NLS-1$
	private static final String DECRYPTION_SELECTED_BUT_EMPTY =	"DECRYPTION_SELECTED_BUT_EMPTY"; //$NON-NLS-1$

	private static final String SAML_ASSERTION_TOKEN_REQUIRED =	"SAML_ASSERTION_TOKEN_REQUIRED"; //$NON-NLS-1$
	private static final String USER_NAME_TOKEN_REQUIRED =	"USER_NAME_TOKEN_REQUIRED"; //$NON-NLS-1$
	private static final String SIGNATURE_REQUIRED =	"SIGNATURE_REQUIRED"; //$NON-NLS-1$
	private static final String ENCRYPTION_REQUIRED =	"ENCRYPTION_REQUIRED"; //$NON-NLS-1$


	/**
	 * Builds the message area first, because every checkable zone is given its composite. With
	 * isWindowsServer2003 set, the sections go directly into the message area for an
	 * STSPolicyBlock and into the original parent otherwise, and that parent is returned; without
	 * it, a new filling composite inside the message area holds them and the message area is
	 * returned.
	 */
	public Control createControl(Composite parent, IWidgetFactory wf,
			Object... args) {
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		parent.setLayout(layout);

		adapters = GetAdapterFactory(args);
		

		// Overrides updateLayout so that any layout change in the message area resizes the
		// enclosing editor or shell.
		MessageAreaComposite ct = new MessageAreaComposite(parent,
				SWT.NONE) {

			@Override
			protected void updateLayout(Control[] changedControls) {
				resize();
			}
		};
		ct.setBackground(parent.getBackground());
		
		// Must exist before any section is created, since each zone takes its composite.
		managedMessageArea = createMessageManager(ct);
		managedMessageArea.getManager().addMessageListener(this);

		if (parent.getLayout() instanceof GridLayout) {
			ct.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		wf.paintBordersFor(ct);
		parent = (isWindowsServer2003 ? (this instanceof STSConfigurationDialog.STSPolicyBlock) ? ct
				: parent
				: wf.createComposite(ct, SWT.NONE));
		if (!isWindowsServer2003) {
			parent.setLayout(new GridLayout());
			GridData gd = new GridData(SWT.FILL, 128, true, true);
			parent.setLayoutData(gd);
		}


		// Sections appear top to bottom in the order they are created; the manager receives the
		// notification model only after all of them exist.
		createFirstSection(wf, parent);
		
		createPolicyFileSection(wf, parent);
		
		createSignatureSection(wf, parent, adapters);
		
		createEncryptionSection(wf, parent, adapters);

		createDecryptionSection(wf, parent, adapters);

		if (hasSTSConfigurationSection()) {
			createSTSConfSection(wf, parent, adapters);
		}

		createSecurityPolicyConfigurationSection(wf, parent);

		((ModelBasedMessageManager<?>) managedMessageArea.getManager())
				.setStateModel(notificationModel);

		return isWindowsServer2003 ? parent : ct;
	}

	/**
	 * Hook that is true here. It gates the STS section and the STS-related messages, and its
	 * negation is passed to the signature and encryption required messages.
	 */
	protected boolean hasSTSConfigurationSection() {
		return true;
	}

	/**
	 * Registers the messages shown in the message area on one model-based manager. The message
	 * objects are created only for their effect on the manager and no reference to them is kept;
	 * four of them, and the proof message, depend on the STS section being present.
	 */
	private ManagedMessageArea createMessageManager(
			MessageAreaComposite ct) {

		ModelBasedMessageManager<PolicyNotificationModel> manager;

		manager = new ModelBasedMessageManager<PolicyNotificationModel>();

		ManagedMessageArea ret = new ManagedMessageArea(ct, manager);
		
		if (hasSTSConfigurationSection()) {
			new MessageNoPolicyBindingRecognized(manager, POLICY_WITHOUT_BINDINGS);
			new MessageEncryptionUnknownToken(manager, ENCRYPTION_UNKNOWN_TOKEN);
			new MessageSignatureUnknownToken(manager, SIGNATURE_UNKOWN_TOKEN);
			new MessageStsRequired(manager, CHECK_STS_EMPTY);	
		}
		
		new MessageSamlAssertionNotYetSupported(manager, SAML_ASSERTION_TOKEN_REQUIRED);	
		new MessageUserNameTokenRequired(manager, USER_NAME_TOKEN_REQUIRED);
		// The third argument is true only when the block has no STS section.
		new MessageSignatureRequired(manager, SIGNATURE_REQUIRED, !hasSTSConfigurationSection());
		new MessageEncryptionRequired(manager, ENCRYPTION_REQUIRED, !hasSTSConfigurationSection());
		new MessageSignatureSelectedButEmpty(manager, SIGNATURE_SELECTED_BUT_EMPTY);


		new MessageEncryptionSelectedButEmpty(manager, ENCRYPTION_SELECTED_BUT_EMPTY);
		new MessageDecryptionSelectedButEmpty(manager, DECRYPTION_SELECTED_BUT_EMPTY);
		
		if (hasSTSConfigurationSection()) {
			new MessageProofOfPossessionSelectedButEmpty(manager, PROOF_OF_POSSESSION_SELECTED_BUT_EMPTY);	
		}
		
		new MessageCheckSignatureKey(manager, CHECK_SIGNATURE_KEY);
		new MessageCheckUncryptionKey(manager, CHECK_ENCRYPTION_KEY);
		
		
		return ret;
	}

	/**
	 * Inside a security port configuration editor, asks it to recompute its scrolled size;
	 * otherwise resizes the active shell vertically at its current width, and does nothing when
	 * there is no active shell.
	 */
	protected void resize() {

		WSSESecurityPortConfigurationBlock spcBlock = GetSOCEditorParentOf(this);

		if (spcBlock == null) {
			Shell shell = Display.getCurrent().getActiveShell();
			if (shell == null)
				return;
			int shellWidth = shell.getSize().x;

			MaskableZoneWithButton.resizeVertical(shell, shellWidth);
			return;
		}

		spcBlock.updateScrolledSize();
	}


	/**
	 * Overridable label text for the policy file row.
	 */
	protected String getPolicyFileLabel() {
		return WSSEMSG.WSPolicyBlock_POLICY_LABEL;
	}
	
	/**
	 * The checkbox handler writes the flag to the model, then updateFirstSection rewrites the path
	 * text before updateFileSection reads it, and the notification model is rebuilt because the
	 * applicable policy changes.
	 */
	protected void createFirstSection(IWidgetFactory wf, Composite parent) {
		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		attachedPolicyCheck = wf.createButton(comp, SWT.CHECK);	
		attachedPolicyCheck.setText(WSSEMSG.WSPolicyBlock_ATTACHED_POLICY_CHECK_LABEL);
		GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		attachedPolicyCheck.setLayoutData(data);
		
		attachedPolicyCheck.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean isIncluded = attachedPolicyCheck.getSelection();
				getPolicyMdl().setIsAWsdlPolicyReference(isIncluded);
				updateFirstSection();
				updateFileSection();
				setNotificationModel();
				modelChanged();
			}
	
		});
	
	}
	
	/**
	 * Five columns in one row: label, path text, clear icon, open button and browse button.
	 */
	private void createPolicyFileSection(IWidgetFactory wf, Composite parent) {
		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(5, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));



		policyLabel = wf.createLabel(comp, getPolicyFileLabel(), SWT.NONE);
		GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		policyLabel.setLayoutData(data);

		// policy URL
		policyURL = wf.createText(comp,  SWT.SINGLE | SWT.READ_ONLY);
		policyURL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		// Starts disabled. Clicking empties both the text and the model's portable path, rebuilds
		// the notification model and disables open and clear.
		clearButton = new Label(comp, SWT.NONE);
		clearButton.setImage(CIMG.Get(POOL.ELCL16, "remove.gif")); //$NON-NLS-1$
		clearButton.setEnabled(false);
		clearButton.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				policyURL.setText(""); //$NON-NLS-1$
				getPolicyMdl().getResourceProxy().setPortablePath(""); //$NON-NLS-1$
				setNotificationModel();
				openButton.setEnabled(false);
				clearButton.setEnabled(false);
				modelChanged();
			}
		});
		clearButton.setToolTipText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CLEAR_LBL);

		
		openButton = wf.createButton(comp, WSSEMSG.WSPolicyBlock_Open_Policy_Button,
				SWT.PUSH);
		// Both buttons are handled by this block's widgetSelected, which dispatches on the event
		// source.
		openButton.addSelectionListener(this);
		
		browseButton = wf.createButton(comp, WSSEMSG.WSPolicyBlock_BROWSE,
				SWT.PUSH);
		browseButton.addSelectionListener(this);
	
	}

	/**
	 * Toggling the zone writes useEncryption to the policy configuration and hands the model again
	 * to the notification model so messages are re-evaluated. It then resizes the host and fires a
	 * model change.
	 */
	private void createEncryptionSection(IWidgetFactory wf, Composite parent,
			IAdapterFactory adapters) {

		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		encryptionArea = new MaskableZoneWithButton(comp,
				WSSEMSG.WSPolicyBlock_ENCRYPTION_TITLE, SWT.CHECK,
				managedMessageArea.getComposite());
		Composite area = encryptionArea.getClientArea();

		encryptionArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,false));

		encryptionKey = new PolicykeyBlockEncryption(this);
		encryptionKey.createControl(area, wf, adapters);
		encryptionArea.addChangeListener(new ICheckCompositeChangeListener() {

			public void changeState(boolean newState) {
				getPolicyMdl().getPolicyConfiguration().setUseEncryption(newState);
				notificationModel.setPolicyMdl(getPolicyMdl());
				resize();
				modelChanged();
			}

		});
	}

	/**
	 * Same pattern as encryption, writing the useUncryption flag.
	 */
	private void createDecryptionSection(IWidgetFactory wf, Composite parent,
			IAdapterFactory adapters) {

		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));


		decryptionArea = new MaskableZoneWithButton(comp,
				WSSEMSG.WSPolicyBlock_DECRYPTION_TITLE, SWT.CHECK,
				managedMessageArea.getComposite());
		Composite area = decryptionArea.getClientArea();

		decryptionKey = new PolicyKeyBlock(this);
		decryptionKey.createControl(area, wf, adapters);
		decryptionArea.addChangeListener(new ICheckCompositeChangeListener() {

			public void changeState(boolean newState) {
				getPolicyMdl().getPolicyConfiguration().setUseUncryption(newState);
				notificationModel.setPolicyMdl(getPolicyMdl());
				resize();
				modelChanged();
			}

		});
	}
	
	
	/**
	 * Same pattern, writing useSignature; the signature zone is created first, so it appears
	 * first.
	 */
	private void createSignatureSection(IWidgetFactory wf, Composite parent,
			IAdapterFactory adapters) {

		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		comp.setLayoutData(gd);

		signatureArea = new MaskableZoneWithButton(comp,
				WSSEMSG.WSPolicyBlock_SIGNATURE_TITLE, SWT.CHECK,
				managedMessageArea.getComposite());

		Composite area = signatureArea.getClientArea();

		signatureKey = new PolicyKeyBlock(this);
		signatureKey.createControl(area, wf, adapters);
		signatureArea.addChangeListener(new ICheckCompositeChangeListener() {

			public void changeState(boolean newState) {
				getPolicyMdl().getPolicyConfiguration().setUseSignature(newState);
				notificationModel.setPolicyMdl(getPolicyMdl());
				resize();
				modelChanged();
			}

		});
	}

	/**
	 * Collapsed by default. Expanding or collapsing resizes the host the same way resize does, but
	 * it finds the editor from the section's client.
	 */
	private void createSecurityPolicyConfigurationSection(IWidgetFactory wf,
			Composite parent) {

		section = wf.createSection(parent, Section.TWISTIE
				| Section.CLIENT_INDENT, WSDOTNETMSG.ADVANCED_PROPERTIES);
		section.setBackground(parent.getBackground());
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		section.setExpanded(false);
		section.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {

				WSSESecurityPortConfigurationBlock spcBlock = WSPolicyBlock.GetSOCEditor(section
						.getClient());

				if (spcBlock == null) {
					Shell shell = Display.getCurrent().getActiveShell();
					if (shell == null)
						return;
					int shellWidth = shell.getSize().x;

					MaskableZoneWithButton.resizeVertical(shell, shellWidth);
					return;
				}

				spcBlock.updateScrolledSize();

			}
		});

		Composite comp = wf.createComposite(section, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		securityPolicyConfiguration = new SecurityPolicyConfigurationPropertiesTableBlock(
				getParentEditorBlock());
		Control control = securityPolicyConfiguration.createControl(comp, wf,
				new Object());

		// Keeps the two columns splitting the usable width, which is the area width minus the
		// table trim and the vertical scrollbar width. For example, 400 − 4 − 16 = 380 gives 190
		// and 190, and 381 gives 190 and 191. When the table is wider than the area, the columns
		// are narrowed before the table shrinks; otherwise the table is resized first.
		securityPolicyConfiguration.getViewer().getTable().addControlListener(
				new ControlListener() {

					public void controlResized(ControlEvent e) {
						Rectangle area = securityPolicyConfiguration.getTableArea();
						Table table = securityPolicyConfiguration.getViewer().getTable();

						ScrollBar vBar = table.getVerticalBar();
						int width = area.width
								- table.computeTrim(0, 0, 0, 0).width
								- vBar.getSize().x;
						Point oldSize = table.getSize();
						if (oldSize.x > area.width) {
							table.getColumn(0).setWidth(width / 2);
							table.getColumn(1).setWidth(
									width - table.getColumn(0).getWidth());
							table.setSize(area.width, area.height);
						} else {
							table.setSize(area.width, area.height);
							table.getColumn(0).setWidth(width / 2);
							table.getColumn(1).setWidth(
									width - table.getColumn(0).getWidth());
						}
					}

					public void controlMoved(ControlEvent e) {

					}

				});
		securityPolicyConfiguration.setEnabled(true);

		// Property edits update the notification model, resize the host and are forwarded as this
		// block's model change.
		securityPolicyConfiguration.addModelChangedListener(new IModelChangedListener() {

					public void modelChanged(Object part_of_changed_model) {
						notificationModel.setPolicyMdl(getPolicyMdl());
						resize();
						WSPolicyBlock.this.modelChanged();
					}
				});

		control.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.VERTICAL_ALIGN_FILL));

		// Assigned last, once the table and its listeners are in place.
		section.setClient(comp);

	}

	/**
	 * Builds the STS zone. A four-column row holds the URL label, the warning icon, the URL or
	 * status text and the configure button, and below it sits the proof-key zone.
	 */
	private void createSTSConfSection(IWidgetFactory wf, Composite parent,
			IAdapterFactory adapters) {

		Composite comp = wf.createComposite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		comp.setLayoutData(gd);

		STSArea = new MaskableZoneWithButton(comp, WSSEMSG.WSPolicyBlock_STS,
				SWT.CHECK, managedMessageArea.getComposite());
		Composite area = STSArea.getClientArea();

		Composite comp2 = wf.createComposite(area, SWT.NONE);
		GridLayout gl = new GridLayout(4, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		comp2.setLayout(gl);
		comp2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label label = wf.createLabel(comp2,
				WSSEMSG.STSConfigurationDialog_STS_URL, SWT.CHECK);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		this.STSImage = wf.createLabel(comp2, SWT.NONE);
		this.STSImage.setImage(CIMG.Get(POOL.OVR16, "warning_ovr.gif")); //$NON-NLS-1$
		this.STSImage
				.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		this.STSText = wf.createLabel(comp2, SWT.NONE);
		this.STSText.setText(WSSEMSG.WSPolicyBlock_STS_Not_configured_MESSAGE);
		this.STSText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));

		this.STSConfigureButton = wf.createButton(comp2, SWT.PUSH);
		this.STSConfigureButton.setText(WSSEMSG.WSPolicyBlock_CONFIGURE_STS);
		this.STSConfigureButton.setLayoutData(new GridData(SWT.RIGHT,
				SWT.CENTER, false, false));
		this.STSConfigureButton.addSelectionListener(this);

		// In advanced mode the proof zone is checkable and writes useProof to the STS service.
		// Otherwise the zone has no button, its listener only resizes, and useProof is never
		// changed from here.
		if (Configurer.policyAdvancedMode) {

		proofArea = new MaskableZoneWithButton(area,
				WSSEMSG.WSPolicyBlock_STS_PROOF_TITLE, SWT.CHECK,
				managedMessageArea.getComposite());
		Composite areaProof = proofArea.getClientArea();

		STSProof = new PolicyKeyBlock(this);
		STSProof.createControl(areaProof, wf, adapters);
		proofArea.addChangeListener(new ICheckCompositeChangeListener() {

			public void changeState(boolean newState) {
				// The model's STS service is cast to PolicyRemoteService before the flag is
				// written.
				PolicyRemoteService stsService = (PolicyRemoteService) getPolicyMdl().getStsservice();
				stsService.setUseProof(newState);
				resize();
				setNotificationModel();
				modelChanged();
			}

		});		
		} else
		{
			proofArea = new MaskableZoneWithoutButton(area);
			Composite areaProof = proofArea.getClientArea();
	
			STSProof = new PolicyKeyBlock(this);
			STSProof.createControl(areaProof, wf, adapters);
			proofArea.addChangeListener(new ICheckCompositeChangeListener() {

				public void changeState(boolean newState) {
					resize();
				}

			});				
			
		}

		// Writes useSTSService, then refreshes the STS row, which also notifies the notification
		// model.
		STSArea.addChangeListener(new ICheckCompositeChangeListener() {

			public void changeState(boolean newState) {
				getPolicyMdl().setUseSTSService(newState);
				updateSTSSection();
				resize();
				modelChanged();
			}
		});
	}

	/**
	 * Ignored while setInput is refreshing. For browse, a cancelled dialog or empty result returns
	 * early, and only the first chosen file is used. Its workspace full path becomes a new
	 * resource proxy, and the model's WSDL-reference flag is cleared. Other sources fall through
	 * to the inherited handler.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {

		if (inputing > 0)
			return;

		Object source = e.getSource();
		if (source == browseButton) {

			Shell activeShell = Display.getDefault().getActiveShell();
			AddResourceDialog dialog = new AddResourceDialog(activeShell,
					WImportUtil.POLICY_FILES, false);

			if (dialog.open() != Dialog.OK || dialog.getResult().length <= 0) {
				return;
			}
			IFile policyFile = (IFile) dialog.getResult()[0];

			String path = policyFile.getFullPath().toString();

			policyURL.setText(path);

			ResourceProxy proxy = AdaptationCreationUtil.createResourceProxy(
					path, 0);

			getPolicyMdl().setResourceProxy(proxy);
			getPolicyMdl().setIsAWsdlPolicyReference(false);
			setNotificationModel();

			modelChanged();

			this.openButton.setEnabled(path.trim().length() > 0);
			this.clearButton.setEnabled(path.trim().length() > 0);
		} else if (source == this.STSConfigureButton) {
			openSTSConfigurationDialog();
		} else if (source == openButton) {
			openPolicyFile();
		}
		
		else
			super.widgetSelected(e);

	}

	/**
	 * Returns the WSDL's portable path, or null when there is no security model or no WSDL.
	 */
	private String getWsdlPath() {
		
		WSDLInformationContainer cont= getSecurityModel();
		
		if (cont != null && cont.getWsdl()!= null )
		{
			return cont.getWsdl().getResourceProxy().getPortablePath();
		}
		
		return null;
	}
	/**
	 * Resolves the text as a workspace path and opens it only if it is a file; an editor failure
	 * is logged with the file path.
	 */
	private void openPolicyFile() {
		IResource file = ResourcesPlugin.getWorkspace().getRoot().findMember(
				policyURL.getText());
		if (file instanceof IFile) {
			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			try {
				IDE.openEditor(page, (IFile) file);
			} catch (PartInitException e) {
				LoggingUtil.INSTANCE.error(NLS.bind(WSSEMSG.WSPolicyBlock_Open_Policy_Error_Message, file.getFullPath().toPortableString() ), getClass(), e);
			}
		}
	}

	/**
	 * Fires only when an input is set, passing the algorithm as the changed object.
	 */
	private void modelChanged() {
		if (algo != null)
			fireModelChanged(algo);
	}

	/**
	 * When no STS service exists, a new one is created with the WSDL-reference flag off and stored
	 * immediately, so it stays even if the dialog is cancelled. The dialog edits a working copy;
	 * on OK the returned service replaces the model's and the change is fired with the service.
	 * The toolkit lives only for the dialog.
	 */
	private void openSTSConfigurationDialog() {
		final Shell shell = STSConfigureButton.getDisplay().getActiveShell();
		FormToolkit tk = new FormToolkit(Display.getCurrent());
		STSConfigurationDialog dialog = new STSConfigurationDialog(shell, this,
				new FormFactory(tk), adapters);
		IRemoteService sts = getSTSService();
		if (sts == null) {
			sts = PolicyCreationUtil.createRemoteService();
			((PolicyRemoteService)sts).getPolicyMdl().setIsAWsdlPolicyReference(false);
			setSTSService(sts);
		}
		dialog.setInput(getWorkingCopy(sts));
		if (dialog.open() == Dialog.OK) {
			IRemoteService service = dialog.getSTSService();
			setSTSService(service);
			updateSTSSection();
			fireModelChanged(service);
		}
		tk.dispose();
	}

	/**
	 * Clones the service by serializing and deserializing it, and sets the original as the model's
	 * STS service in between. On any exception the error is logged and null is returned, which is
	 * then given to the dialog.
	 */
	private IRemoteService getWorkingCopy(IRemoteService sts) {
		IRemoteService workingcopy = null;
		try {
			String serializeEObject = EmfUtils
					.serializeEObject(sts);
			getPolicyMdl().setStsservice(sts);
			workingcopy = (IRemoteService) EmfUtils
					.deserializeEObject(serializeEObject);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error("Unable to clone STS policy", getClass(), e); //$NON-NLS-1$
		}
		return workingcopy;
	}

	/**
	 * Selected with a missing or blank URL: shows the warning and the not-configured text and
	 * disables the proof zone. Selected with a URL: shows the URL and enables the proof zone. Not
	 * selected: disables everything. The row is relaid out because the icon's exclusion may have
	 * changed, and the notification model is told afterwards.
	 */
	private void updateSTSSection() {
		if (STSArea.isSelected()) {
			IRemoteService sts = getSTSService();
			ReferencedString STSURL = (sts != null) ? sts.getUrl() : null;
			if (STSURL == null || STSURL.getValue() == null
					|| STSURL.getValue().trim().length() <= 0) {
				setVisible(STSImage, true);
				STSText.setText(WSSEMSG.WSPolicyBlock_STS_Not_configured_MESSAGE);
				if (proofArea != null) {
					proofArea.setEnabled(false);
				}
			} else {
				setVisible(STSImage, false);
				STSText.setText(STSURL.getValue());
				if (proofArea != null) {
					proofArea.setEnabled(true);
				}
			}
			STSText.setEnabled(true);
			this.STSConfigureButton.setEnabled(true);
			this.STSConfigureButton.setData(WF.D_ENABLED, true);
		} else {
			setVisible(STSImage, false);
			STSText.setEnabled(false);
			this.STSConfigureButton.setEnabled(false);
			this.STSConfigureButton.setData(WF.D_ENABLED, false);
			if (proofArea != null) {
				proofArea.setEnabled(false);
			}
		}
		STSImage.getParent().layout();
		notificationModel.STSConfigurationChanged();
	}

	public IRemoteService getSTSService() {
		return getPolicyMdl().getStsservice();
	}

	/**
	 * Also loads the service's key information into the proof key block, so the service must be a
	 * PolicyRemoteService.
	 */
	public void setSTSService(IRemoteService sts) {
		getPolicyMdl().setStsservice(sts);
		STSProof.setInput(((PolicyRemoteService)sts).getKeyInformation());
	}

	public PolicyMdl getPolicyMdl() {

		return (algo != null) ? algo.getPolicy() : null;
	}

	/**
	 * Requires GridData layout data; exclude lets the grid reclaim the space of a hidden control.
	 */
	private void setVisible(Control c, boolean isVisible) {
		GridData gd = (GridData) c.getLayoutData();
		gd.exclude = !isVisible;
		c.setVisible(isVisible);
	}

	/**
	 * Callback from the key blocks; any key store change makes the notification model re-evaluate.
	 */
	public void x509KeyBlockUpdated(WSX509KeyBlock block) {
		notificationModel.keyStoreUpdated();
	}

	public IMessageProvider getMessageManager() {
		return managedMessageArea.getManager();
	}
	
	
	/**
	 * A null message counts as severity 0, which is applied to this block before it is forwarded
	 * to the listener, if one is set.
	 */
	public void messageChanged(IMessage newMessage) {
		int messageSeverity = (newMessage != null) ? newMessage.getSeverity() : 0;
		setSeverity(messageSeverity);
		if (messageListener != null) {
			messageListener.messageSeverityChanged(messageSeverity);
		}
	}


	/**
	 * Replaces any previously set listener; only one is kept.
	 */
	public void setMessageChangeListener(IMessageSeverityChangeListener l) {
		messageListener = l;
	}

}
