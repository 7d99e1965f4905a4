package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor page of a .NET configuration: its header names it; the model's .NET configuration holds
 * no setting of its own to edit.
 */
public class DotNetEditorBlock extends AbstractTransportEditorBlock {

	public DotNetEditorBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		setMessage(UstcMessages.DOTNETEditorBlock_DefaultHeaderTitle);
		setImage(CIMG.Get(POOL.WIZBAN, "configdotnet_wiz.png")); //$NON-NLS-1$
		return wf.createComposite(parent, SWT.NONE);
	}

	public void setInput(ProtocolConfigurationAliasStore input) {
		setTitle(ProtocolAliasBlock.GetPublicName(input));
	}
}
