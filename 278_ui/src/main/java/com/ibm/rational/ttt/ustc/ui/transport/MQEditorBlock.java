package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor page of an MQ configuration: the common MQ configuration block on the client's store,
 * which writes each edit into the configuration.
 */
public class MQEditorBlock extends AbstractTransportEditorBlock {

	private MQProtocolConfigurationBlock editor;

	public MQEditorBlock(IEditorBlock parent) {
		super(parent);
		editor = new MQProtocolConfigurationBlock(parent, UstcCore.getInstance().getUstcModel().getStore());
	}

	@Override
	public void setReadOnly(boolean read_only) {
		editor.setReadOnly(read_only);
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		setMessage(UstcMessages.MQEditorBlock_DefaultHeaderTitle);
		setImage(CIMG.Get(POOL.WIZBAN, "configmq_wiz.gif")); //$NON-NLS-1$
		return editor.createControl(parent, wf);
	}

	public void setInput(ProtocolConfigurationAliasStore input) {
		setTitle(ProtocolAliasBlock.GetPublicName(input));
		editor.refreshControl(input.getConfiguration());
	}
}
