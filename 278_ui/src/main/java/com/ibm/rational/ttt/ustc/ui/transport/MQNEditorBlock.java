/*
 * Wraps an MQNProtocolConfigurationBlock so an MQ Native configuration can be edited in the
 * transport page. The constructor binds the inner block to the model store. createEditorArea sets
 * the header message and banner image before it builds the inner controls, and setInput shows a
 * given alias.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.mqn.MQNProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MQNEditorBlock extends AbstractTransportEditorBlock {

	private MQNProtocolConfigurationBlock editor;
	public MQNEditorBlock(IEditorBlock parent) {
		super(parent);
		// The inner block gets the outer parent block as its parent, not this wrapper.
		editor = new MQNProtocolConfigurationBlock(parent, UstcCore.getInstance().getUstcModel().getStore());
	}
	
	@Override
	public void setReadOnly(final boolean read_only){
		editor.setReadOnly(read_only);
	}
	
	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		super.setMessage(UstcMessages.MQNEditorBlock_DefaultHeaderTitle);
		super.setImage(CIMG.Get(POOL.WIZBAN, "configmqn_wiz.gif")); //$NON-NLS-1$
		return editor.createControl(parent, wf);
	}
	
	/**
	 * The dispatcher calls this only after createControl, so the inner controls already exist when
	 * refreshControl fills them from the alias's configuration.
	 */
	public void setInput(ProtocolConfigurationAliasStore input){
		setTitle(ProtocolAliasBlock.GetPublicName(input));
		editor.refreshControl(input.getConfiguration());
	}
}
