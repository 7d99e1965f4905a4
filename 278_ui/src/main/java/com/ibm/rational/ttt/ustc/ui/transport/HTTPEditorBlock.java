/*
 * Edits an HTTP protocol configuration by wrapping the shared HTTP configuration block, which is
 * built on the client's store. createEditorArea sets the header's message and image and returns
 * the block's controls, and setInput names the page and refreshes the block from the alias's
 * configuration.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPCallConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor page of an HTTP configuration: the common HTTP configuration block on the client's store,
 * which writes each edit into the configuration.
 */
public class HTTPEditorBlock extends AbstractTransportEditorBlock {

	private HTTPCallConfigurationBlock editor;

	public HTTPEditorBlock(IEditorBlock parent) {
		super(parent);
		// The inner block takes this page's parent block as its parent and is made here, so
		// setReadOnly and setInput can forward to it from the start.
		editor = new HTTPCallConfigurationBlock(parent, UstcCore.getInstance().getUstcModel().getStore());
	}

	@Override
	public void setReadOnly(boolean read_only) {
		editor.setReadOnly(read_only);
	}

	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		setMessage(UstcMessages.HTTPEditorBlock_DefaultHeaderTitle);
		setImage(CIMG.Get(POOL.WIZBAN, "confighttp_wiz.gif")); //$NON-NLS-1$
		return editor.createControl(parent, wf);
	}

	public void setInput(ProtocolConfigurationAliasStore input) {
		setTitle(ProtocolAliasBlock.GetPublicName(input));
		// setInput needs createEditorArea to have run, since the title label and the block's
		// controls are built there.
		editor.refreshControl(input.getConfiguration());
	}
}
