package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.TransformationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SecurityPortConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.FormAdapterFactory;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The local security of a request, one tab of its XML block for the data sent and one for the
 * data received: whether the XML transformation of that direction is used, and its chain of
 * security algorithms, edited in a security port configuration block as the security editor edits
 * a port's. The request's tab tells whether the response's tab is shown: a one-way request has no
 * response.
 */
public class LocalSecurityBlock extends WSFormBlock
{
	protected Message message;
	protected MessageTransformation transformation;
	protected boolean forCall;
	protected boolean wsdl2HttpBinding;

	private final KeystoreManager keystoreManager;
	private final XMLBlock xmlBlock;
	private XmlTransformation xmlTransformation;
	private WSSESecurityPortConfigurationBlock portBlock;
	private Composite base;
	private Button btnUse;
	private boolean readOnly;
	private boolean responseShown;
	private Clipboard clipboard;

	public LocalSecurityBlock(Message message, KeystoreManager keystore_manager, XMLBlock xml_block)
	{
		super(null);
		this.message = message;
		this.keystoreManager = keystore_manager;
		this.xmlBlock = xml_block;
		this.responseShown = showResponseStackTab();
	}

	/** The block that edits the chain of algorithms; the caller's may offer other algorithms. */
	protected WSSESecurityPortConfigurationBlock createSecurityPortConfigurationBlock(WSFormBlock parent)
	{
		return new WSSESecurityPortConfigurationBlock(parent);
	}

	/** Whether the response's tab is shown beside the request's: not for a one-way request. */
	public boolean showResponseStackTab()
	{
		return !(message instanceof Request) || !((Request) message).isOneWay();
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		base = factory.createComposite(parent, SWT.NONE);
		base.setLayout(new GridLayout(1, false));
		btnUse = factory.createButton(base, MSGMSG.LSB_USE_LOCAL_SECURITY, SWT.CHECK);
		btnUse.addSelectionListener(this);
		portBlock = createSecurityPortConfigurationBlock(this);
		// the algorithms' blocks make their fields through the adapters, as the security editor's do
		Control algorithms = portBlock.createControl(base, factory, new FormAdapterFactory(((FormFactory) factory).getFormToolkit()) {
			public void wsModelChanged(Object model_part) {
				fireModelChanged(model_part);
			}
		});
		algorithms.setLayoutData(new GridData(GridData.FILL_BOTH));
		return base;
	}

	/** Shows the local security of one direction of the message's transformation (none for null). */
	public void setInput(Message a_message, MessageTransformation a_transformation, boolean for_request)
	{
		message = a_message;
		transformation = a_transformation;
		forCall = for_request;
		xmlTransformation = a_transformation == null ? null
			: TransformationUtil.getXmlTransformationIfExist(for_request ? 1 : 2, a_transformation)[0];

		WsdlPort port = null;
		if (a_transformation instanceof SoapMessageTransformation)
			port = WSDLInformationContainerManager.getInstance().getWsdlStore()
				.getWsdlPortById(((SoapMessageTransformation) a_transformation).getWsdlPortId());
		wsdl2HttpBinding = port != null && !SOAPUtil.isSOAPCase(port.getWsdlOperation().getWsdlBinding());

		if (xmlTransformation == null) {
			portBlock.setInput(null, null, wsdl2HttpBinding);
		} else {
			Wsdl wsdl = port == null ? null : port.getWsdlOperation().getWsdlBinding().getWsdl();
			ValidationConfiguration conf = new ValidationConfiguration(null, wsdl);
			conf.GLOBAL_ANALYZIZ = false;
			conf.forCALL = for_request;
			conf.wsdlPortId = port == null ? null : port.getUniqueID();
			portBlock.setWsdl(wsdl);
			portBlock.setInput(conf, new TransformationChain(xmlTransformation), wsdl2HttpBinding);
			portBlock.refreshControl();
		}
		updateEnablement();

		if (for_request && showResponseStackTab() != responseShown) {
			responseShown = !responseShown;
			xmlBlock.hideOrShowResponseStackTab(responseShown);
		}
	}

	private void updateEnablement()
	{
		boolean used = xmlTransformation != null && xmlTransformation.isActive();
		btnUse.setSelection(used);
		btnUse.setEnabled(!readOnly && xmlTransformation != null);
		portBlock.setReadOnly(readOnly);
		portBlock.setEnabled(used);
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		readOnly = read_only;
		updateEnablement();
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		if (e.getSource() != btnUse) {
			super.widgetSelected(e);
			return;
		}
		xmlTransformation.setActive(btnUse.getSelection());
		updateEnablement();
		fireModelChanged(xmlTransformation);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		return portBlock.gotoLink(desc);
	}

	/** The chain belongs to the message, not to a WSDL's security configuration. */
	@Override
	public WSDLInformationContainer getSecurityModel()
	{
		return null;
	}

	@Override
	public KeystoreManager getSecurityKeyStoreManager()
	{
		return keystoreManager;
	}

	@Override
	public void fireModelChanged(Object model_part)
	{
		xmlBlock.fireModelChanged(model_part);
	}

	@Override
	public void linkSelected(IWSLinkDescriptor desc)
	{
		xmlBlock.linkSelected(desc);
	}

	/** The system's clipboard, through which the algorithms are copied and pasted. */
	@Override
	public Clipboard getClipboard()
	{
		if (clipboard == null) {
			clipboard = new Clipboard(base.getDisplay());
			base.addDisposeListener(e -> clipboard.dispose());
		}
		return clipboard;
	}

	/** The security editor's commands (its pages' and its outline's) have no place here. */
	@Override
	public void wsRequestCommand(String command_id)
	{
	}

	/**
	 * The algorithm chain of an XML transformation, seen as the port configuration that the
	 * configuration block edits: the chain stays in the transformation.
	 */
	private static class TransformationChain extends SecurityPortConfigurationImpl
	{
		private final XmlTransformation xmlTransformation;

		TransformationChain(XmlTransformation xml_transformation)
		{
			this.xmlTransformation = xml_transformation;
		}

		@Override
		public IChainedAlgorithm getIChainedAlgorithm()
		{
			return xmlTransformation.getIChainedAlgorithm();
		}

		@Override
		public void setIChainedAlgorithm(IChainedAlgorithm algorithm)
		{
			xmlTransformation.setIChainedAlgorithm(algorithm);
		}
	}
}
