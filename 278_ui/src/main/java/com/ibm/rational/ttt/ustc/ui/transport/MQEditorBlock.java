/*
 * Edits an MQ protocol configuration through six text fields that write into the configuration as
 * they change. createEditorArea builds label and field pairs in a two-column grid, setInput fills
 * the fields from the alias's configuration, and modifyText copies the changed field into the
 * configuration and fires a model change. The conf field also acts as a guard: it is null while
 * setInput fills the fields, so those fills are not written back.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Editor page of an MQ configuration: its queues, queue manager and remote queue manager's
 * address, port and channel, each edit written into the configuration (a port that is no number
 * is not kept).
 */
public class MQEditorBlock extends AbstractTransportEditorBlock implements ModifyListener {

	/**
	 * The configuration being edited; it is null before the first setInput and during each one,
	 * which switches modifyText off.
	 */
	private MQProtocolConfiguration conf;
	private Text sendQueue, queueManager, replyQueue, address, port, channel;

	public MQEditorBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// The fields exist only after createEditorArea, so this must not run before it.
		for (Text t : new Text[] { sendQueue, queueManager, replyQueue, address, port, channel })
			t.setEditable(!read_only);
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		setMessage(UstcMessages.MQEditorBlock_DefaultHeaderTitle);
		setImage(CIMG.Get(POOL.WIZBAN, "configmq_wiz.gif")); //$NON-NLS-1$
		Composite c = wf.createComposite(parent, SWT.NONE);
		// Two columns: each createText call adds a label and then its field, so every field sits
		// to the right of its label and stretches horizontally.
		c.setLayout(new GridLayout(2, false));
		sendQueue = createText(c, wf, MQMSG.MPC_SEND_QUEUE_NAME_LABEL);
		queueManager = createText(c, wf, MQMSG.MPC_SEND_QUEUE_MANAGER_NAME_LABEL);
		replyQueue = createText(c, wf, MQMSG.MPC_REPLY_TO_QUEUE_NAME_LABEL);
		address = createText(c, wf, Messages.NEW_MQ_PROTO_CONF_ADDRESS_LBL);
		port = createText(c, wf, Messages.NEW_MQ_PROTO_CONF_PORT_LBL);
		channel = createText(c, wf, MQMSG.MPC_REMOTE_CLIENT_CHANNEL_LABEL);
		return c;
	}

	private Text createText(Composite c, IWidgetFactory wf, String label) {
		wf.createLabel(c, label, SWT.NONE);
		Text t = wf.createText(c, SWT.SINGLE | SWT.BORDER);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// This page listens to all six fields, and modifyText tells them apart by the event's
		// source.
		t.addModifyListener(this);
		return t;
	}

	public void setInput(ProtocolConfigurationAliasStore input) {
		setTitle(ProtocolAliasBlock.GetPublicName(input));
		// Cleared first because the setText calls below fire modify events, and without this they
		// would write into the old configuration.
		conf = null;
		MQProtocolConfiguration c = (MQProtocolConfiguration) input.getConfiguration();
		sendQueue.setText(WF.NotNull(c.getSendQueueName()));
		queueManager.setText(WF.NotNull(c.getSendQueueManagerName()));
		replyQueue.setText(WF.NotNull(c.getReplyToQueueName()));
		address.setText(WF.NotNull(c.getRemoteQueueManagerAdress()));
		// The port is an int and is shown as its decimal text, for example 5000 becomes "5000".
		port.setText(String.valueOf(c.getRemoteQueueManagerPort()));
		channel.setText(WF.NotNull(c.getRemoveClientChannel()));
		// Set only once every field holds the new values, so edits from now on are written into
		// this configuration.
		conf = c;
	}

	public void modifyText(ModifyEvent e) {
		// Skips the events that setInput's own filling causes, and any that come before the first
		// input.
		if (conf == null)
			return;
		Object source = e.getSource();
		// Each field maps to one setter. The port is kept only when its text is one to nine
		// digits, which always fits in an int, so parseInt cannot throw: "5000" is stored, while
		// "", "50a" or "1234567890" leave the old port in place.
		if (source == sendQueue)
			conf.setSendQueueName(sendQueue.getText());
		else if (source == queueManager)
			conf.setSendQueueManagerName(queueManager.getText());
		else if (source == replyQueue)
			conf.setReplyToQueueName(replyQueue.getText());
		else if (source == address)
			conf.setRemoteQueueManagerAdress(address.getText());
		else if (source == channel)
			conf.setRemoveClientChannel(channel.getText());
		else if (source == port && port.getText().matches("\\d{1,9}")) //$NON-NLS-1$
			conf.setRemoteQueueManagerPort(Integer.parseInt(port.getText()));
		// Fired after every accepted event, including a rejected port text that changed nothing.
		fireModelChanged(conf);
	}
}
