/*
 * Shows the settings of whichever protocol a request has selected, using one stacked page per
 * supported protocol. createControl builds all three protocol blocks and an empty page once, and
 * shows the empty page first. setInput only stores the request. updateControl then reads the
 * selected protocol, passes it to the matching block, and brings that block's page to the top.
 * setReadOnly and gotoLink are forwarded to the child blocks, and gotoLink forwards only to the
 * block of the protocol that is currently shown.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HttpProtocolBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JMSFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JmsProtocolBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MqProtocolBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The protocol tab of a request: the block of the request's selected protocol (HTTP, JMS or MQ), the
 * blocks stacked on one another. A request without a selected protocol, or whose protocol has no
 * block, shows an empty page.
 */
public class ProtocolsBlock extends AbstractEditorBlock {

	/**
	 * Passed on to the child blocks: the HTTP block gets only its protocol configurations, while
	 * the JMS and MQ blocks get the whole configuration.
	 */
	private final RPTWebServiceConfiguration cfg;

	/**
	 * These fields stay null until createControl runs, so updateControl must not be called before
	 * it.
	 */
	private Composite stack;
	private StackLayout stackLayout;
	private Control emptyPage;

	private HttpProtocolBlock httpEditor;
	private Control httpPage;
	private JmsProtocolBlock jmsEditor;
	private Control jmsPage;
	private MqProtocolBlock mqEditor;
	private Control mqPage;

	/**
	 * Null until setInput is called, which makes getProtocol return null and updateControl show
	 * the empty page.
	 */
	private Request request;

	public ProtocolsBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg) {
		super(parent_editor);
		this.cfg = cfg;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
		stack = factory.createComposite(parent, SWT.NONE);
		stack.setLayoutData(new GridData(GridData.FILL_BOTH));
		stackLayout = new StackLayout();
		stack.setLayout(stackLayout);

		// Shown when there is no request, when no protocol is selected, or when the selected
		// protocol is none of the three handled types.
		emptyPage = factory.createComposite(stack, SWT.NONE);

		httpEditor = new HttpProtocolBlock(this, cfg.getProtocolConfigurations());
		httpPage = httpEditor.createControl(stack, factory);

		jmsEditor = new JmsProtocolBlock(this, cfg);
		jmsPage = jmsEditor.createControl(stack, factory);

		mqEditor = new MqProtocolBlock(this, cfg);
		mqPage = mqEditor.createControl(stack, factory);

		// Starts on the empty page, because no request has been given yet.
		stackLayout.topControl = emptyPage;
		return stack;
	}

	/**
	 * Only stores the request. The caller must then call updateControl for the shown page to
	 * change.
	 */
	public void setInput(Request request) {
		this.request = request;
	}

	/** The protocol that the request selects, null without a request or a selection. */
	public Protocol getProtocol() {
		return request == null ? null : request.getSelectedProtocol();
	}

	@Override
	public void updateControl() {
		// For example, a request that selects a JMSProtocol fills the JMS block and puts jmsPage
		// on top. Any other Protocol subclass leaves emptyPage on top.
		Protocol protocol = getProtocol();
		Control page = emptyPage;
		if (protocol instanceof HttpProtocol) {
			httpEditor.setInput((HttpProtocol) protocol);
			httpEditor.updateControl();
			page = httpPage;
		} else if (protocol instanceof JMSProtocol) {
			jmsEditor.setInput((JMSProtocol) protocol);
			jmsEditor.updateControl();
			page = jmsPage;
		} else if (protocol instanceof MQProtocol) {
			mqEditor.setInput((MQProtocol) protocol);
			mqEditor.updateControl();
			page = mqPage;
		}
		// A StackLayout shows its new topControl only after the composite is laid out again, so
		// the call to layout() below is needed.
		stackLayout.topControl = page;
		stack.layout();
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// The three blocks are created together in createControl, so a null HTTP block means none
		// of them exists yet, and the call does nothing.
		if (httpEditor != null) {
			httpEditor.setReadOnly(read_only);
			jmsEditor.setReadOnly(read_only);
			mqEditor.setReadOnly(read_only);
		}
	}

	/** A link goes to the block of the shown protocol, when the field is one of its own. */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// WF.NotNull is used here so the field checks below can be called with a non-null href
		// string.
		String href = WF.NotNull(desc.getHRef());
		Protocol protocol = getProtocol();
		// The protocol type and the href prefix must both match. A link to an HTTP field is
		// refused while a JMS protocol is shown.
		if (protocol instanceof HttpProtocol && HTTPFields.IsProtocolHTTPField(href)) {
			return httpEditor.gotoLink(desc);
		}
		if (protocol instanceof JMSProtocol && JMSFields.IsProtocolJMSField(href)) {
			return jmsEditor.gotoLink(desc);
		}
		if (protocol instanceof MQProtocol && MQFields.IsProtocolMQField(href)) {
			return mqEditor.gotoLink(desc);
		}
		// Also reached when there is no request or no selected protocol.
		return false;
	}
}
