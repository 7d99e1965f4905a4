package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * The base of the blocks that edit one protocol configuration (HTTP, MQ native...): the block
 * listens to its own widgets, shows a configuration with refreshControl and edits the one given to
 * setConfiguration.
 */
public abstract class AbstractProtocolConfigurationBlock extends AbstractEditorBlock implements SelectionListener, ModifyListener
{
	/** While above 0, the block is pushing model values into its widgets and ignores their events. */
	protected int inputing;

	public AbstractProtocolConfigurationBlock(IEditorBlock parent)
	{
		super(parent);
	}

	/** The block's root composite. */
	public abstract Composite getComposite();

	/** Enables or disables the block's controls. */
	public abstract void setControlEnabled(boolean enabled);

	/** Edits the given configuration and shows its values. */
	public abstract void refreshControl(ProtocolConfiguration proto);

	/** Edits the given configuration from now on. */
	public abstract void setConfiguration(ProtocolConfiguration proto);

	/** The composite to resize when a part folds or unfolds: the parent protocol block's, else null. */
	public Composite getResizableParent()
	{
		IEditorBlock parent = getParentEditorBlock();
		return parent instanceof AbstractProtocolConfigurationBlock ? ((AbstractProtocolConfigurationBlock) parent).getResizableParent() : null;
	}

	/** A proxy with an empty address and port 0. */
	protected Proxy createDefaultProxy()
	{
		return ProtocolCreationUtil.createProxy("", Integer.valueOf(0)); //$NON-NLS-1$
	}

	/** A basic authentication with an empty user name and password. */
	protected BasicAuthentification createDefaultBasicAuthentification()
	{
		return ProtocolCreationUtil.createBasicAuthentification("", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
