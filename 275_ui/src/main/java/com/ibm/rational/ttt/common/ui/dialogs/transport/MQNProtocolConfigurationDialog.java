/*
 * Shows a name field above an MQ native configuration block that edits one configuration object in
 * place, created with the dialog. Each edit of the name is validated, and the verdict shows as the
 * error message and enables or disables OK. The typed name is copied into a field on every edit,
 * so getProtocolConfigurationStore can still be called after the dialog has closed and its widgets
 * are gone. Each call wraps that name and the shared configuration in a new alias store.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mqn.MQNProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog to create an MQ native protocol configuration: its name, and the configuration itself
 * (queue manager, SSL, options, advanced settings) edited in the MQ native configuration block,
 * whose SSL configurations are the client's.
 * <p>Use {@link #getProtocolConfigurationStore()} to get the configuration under its name.
 */
public class MQNProtocolConfigurationDialog extends TitleAreaDialog implements ModifyListener, IProtocolConfigurationStoreFactory {

	private final IConfigurationNameValidator validator;
	/**
	 * Created once with the dialog and edited in place by the block. Every store returned by
	 * getProtocolConfigurationStore refers to this same object.
	 */
	private final MQNProtocolConfiguration configuration = ProtocolCreationUtil.createMQNProtocolConfiguration();
	private Text confNameText;
	/**
	 * Copy of the name text, updated on each edit, so it can be read after the text widget is
	 * disposed.
	 */
	private String confName;

	/**
	 * The validator may be null: then only a blank name blocks OK.
	 */
	public MQNProtocolConfigurationDialog(Shell parentShell, IConfigurationNameValidator validator) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.validator = validator;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(base, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setLayout(new GridLayout());

		Composite nameComposite = new Composite(c, SWT.NONE);
		nameComposite.setLayout(new GridLayout(2, false));
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label name = new Label(nameComposite, SWT.NONE);
		name.setText(MSGMSG.AAB_NAME_LABEL);
		confNameText = new Text(nameComposite, SWT.BORDER);
		confNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		confNameText.addModifyListener(this);

		// The block gets null as its first argument and the SSL store of the client's model.
		MQNProtocolConfigurationBlock block = new MQNProtocolConfigurationBlock(null, UstcCore.getInstance().getUstcModel().getStore());
		block.createControl(c, new SWTFactory());
		block.setConfiguration(configuration);

		getShell().setText(Messages.NEW_MQN_PROTO_CONF_TITLE);
		setTitle(Messages.NEW_MQN_PROTO_CONF_TITLE);
		setMessage(Messages.NEW_MQN_PROTO_CONF_DESC);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "configmqn_wiz.gif")); //$NON-NLS-1$
		return base;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// No name yet: OK waits for one.
		getButton(OK).setEnabled(false);
		return c;
	}

	public void modifyText(ModifyEvent e) {
		confName = confNameText.getText();
		// A blank name gives the missing-name message. Otherwise the validator's verdict is used,
		// or no error when there is no validator.
		String errMsg = StringUtil.whiteString(confName) ? Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE
				: validator != null ? validator.validateConfigurationName(confName) : null;
		setErrorMessage(errMsg);
		// OK is enabled only while there is no error message.
		getButton(OK).setEnabled(errMsg == null);
	}

	/** The configuration edited in the dialog, under the name typed. */
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore() {
		// A new alias store on each call, holding the shared configuration object, not a copy of
		// it.
		ProtocolConfigurationAliasStore s = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		// Null if the name was never edited.
		s.setAliasName(confName);
		s.setConfiguration(configuration);
		return s;
	}
}
