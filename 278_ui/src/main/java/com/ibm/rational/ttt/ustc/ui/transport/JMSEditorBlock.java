/*
 * Edits a JMS protocol configuration through the shared context-factory table block. setInput
 * chooses the header's message and image from the server kind that TransportUtils.getJMSKind
 * reports, names the page after the alias and hands the configuration to the table. The header is
 * set for each input, not in createEditorArea, because the kind differs from one configuration to
 * the next.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JmsContextFactoryInformationTableBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor page of a JMS configuration: the naming context's factory information, edited in the
 * configuration; its header tells the kind of the JMS server (JBoss, WebSphere or another).
 */
public class JMSEditorBlock extends AbstractTransportEditorBlock {

	private JmsContextFactoryInformationTableBlock editor;

	public JMSEditorBlock(IEditorBlock parent) {
		super(parent);
		// The table is made at construction with this page's parent block, so setReadOnly can be
		// forwarded to it at any time.
		editor = new JmsContextFactoryInformationTableBlock(parent);
	}

	@Override
	public void setReadOnly(boolean read_only) {
		editor.setReadOnly(read_only);
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		return editor.createControl(parent, wf);
	}

	public void setInput(ProtocolConfigurationAliasStore input) {
		// Precondition: the alias holds a JMSProtocolConfiguration, or this cast throws
		// ClassCastException.
		JMSProtocolConfiguration conf = (JMSProtocolConfiguration) input.getConfiguration();
		PROTOCOL kind = TransportUtils.getJMSKind(conf);
		// The kinds are compared by identity, so any other kind, null included, falls through to
		// the default header and image.
		if (kind == PROTOCOL.JMS_JBOSS) {
			setMessage(UstcMessages.JMSEditorBlock_JBossHeaderTitle);
			setImage(CIMG.Get(POOL.WIZBAN, "configjmsjboss_wiz.gif")); //$NON-NLS-1$
		} else if (kind == PROTOCOL.JMS_WEBSHPERE) {
			setMessage(UstcMessages.JMSEditorBlock_WebSphereHeaderTitle);
			setImage(CIMG.Get(POOL.WIZBAN, "configjmswebsphere_wiz.gif")); //$NON-NLS-1$
		} else {
			setMessage(UstcMessages.JMSEditorBlock_DefaultHeaderTitle);
			setImage(CIMG.Get(POOL.WIZBAN, "configjmsdefault_wiz.gif")); //$NON-NLS-1$
		}
		setTitle(ProtocolAliasBlock.GetPublicName(input));
		// The table gets the configuration only after the header is set, and edits made in it go
		// into that configuration.
		editor.setViewerInput(conf);
	}
}
