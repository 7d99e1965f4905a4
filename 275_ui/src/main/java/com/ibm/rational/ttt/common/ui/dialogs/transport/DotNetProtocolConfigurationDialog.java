package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.dotnet.WSDOTNETMSG;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * A dialog to create a .NET (WCF) configuration: its name and the client application's
 * configuration file, a file of the workspace picked among the project's. The configuration is
 * made when OK is pressed; getProtocolConfigurationStore hands it out.
 */
public class DotNetProtocolConfigurationDialog extends TitleAreaDialog implements ModifyListener, IProtocolConfigurationStoreFactory
{
	private final IConfigurationNameValidator validator;
	private final String proposedAppConfig;
	private IProject project;
	private Text confNameText;
	private Text appConfigText;
	private ProtocolConfigurationAliasStore result;

	/**
	 * @param validator the validator of the configuration's name, may be null
	 * @param appConfig the workspace path of the configuration file proposed, may be null
	 */
	public DotNetProtocolConfigurationDialog(Shell parentShell, IConfigurationNameValidator validator, String appConfig)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.validator = validator;
		this.proposedAppConfig = appConfig;
	}

	/** The project whose files the configuration file is picked among (null: the workspace's). */
	public void setProject(IProject project)
	{
		this.project = project;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite base = (Composite) super.createDialogArea(parent);
		getShell().setText(Messages.NEW_DOTNET_PROTO_CONF_TITLE);
		setTitle(Messages.NEW_DOTNET_PROTO_CONF_TITLE);
		setMessage(Messages.NEW_DOTNET_PROTO_CONF_DESC);
		Composite c = new Composite(base, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout(3, false));

		new Label(c, SWT.NONE).setText(MSGMSG.AAB_NAME_LABEL);
		confNameText = new Text(c, SWT.BORDER | SWT.SINGLE);
		confNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		new Label(c, SWT.NONE).setText(WSDOTNETMSG.APP_CONFIG_FILE);
		appConfigText = new Text(c, SWT.BORDER | SWT.SINGLE);
		appConfigText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		appConfigText.setText(proposedAppConfig == null ? "" : proposedAppConfig); //$NON-NLS-1$
		Button browse = new Button(c, SWT.PUSH);
		browse.setText("..."); //$NON-NLS-1$
		browse.setToolTipText(WSDOTNETMSG.BROWSE_BUTTON_TOOTIP);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browse();
			}
		});
		confNameText.addModifyListener(this);
		appConfigText.addModifyListener(this);
		return base;
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Control c = super.createContents(parent);
		getButton(OK).setEnabled(false);
		return c;
	}

	private void browse()
	{
		IContainer root = project != null ? project : ResourcesPlugin.getWorkspace().getRoot();
		ResourceListSelectionDialog dlg = new ResourceListSelectionDialog(getShell(), root, IResource.FILE);
		if (dlg.open() == Window.OK && dlg.getResult() != null && dlg.getResult().length > 0)
			appConfigText.setText(((IResource) dlg.getResult()[0]).getFullPath().toPortableString());
	}

	/** The configuration file named, null when the field is empty. */
	private IResource getAppConfig()
	{
		String path = appConfigText.getText().trim();
		return path.length() == 0 ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
	}

	/** First a blank name, then the validator's verdict, then a configuration file that is no workspace file. */
	private void checkCorrectness()
	{
		String name = confNameText.getText();
		String errMsg = null;
		if (StringUtil.whiteString(name))
			errMsg = Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
		else if (validator != null)
			errMsg = validator.validateConfigurationName(name);
		if (errMsg == null && appConfigText.getText().trim().length() > 0)
		{
			IResource file = getAppConfig();
			if (file == null)
				errMsg = WSDOTNETMSG.ERROR_FILE_NOT_EXIST;
			else if (file.getType() != IResource.FILE)
				errMsg = WSDOTNETMSG.ERROR_FILE_EXPECTED;
		}
		setErrorMessage(errMsg);
		getButton(OK).setEnabled(errMsg == null);
	}

	public void modifyText(ModifyEvent e)
	{
		checkCorrectness();
	}

	@Override
	protected void okPressed()
	{
		result = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		result.setAliasName(confNameText.getText());
		IResource file = getAppConfig();
		result.setConfiguration(ProtocolCreationUtil.createDotNetProtocolConfiguration(file == null ? null : ResourceProxyUtil.createResourceProxy(file)));
		super.okPressed();
	}

	/** The configuration made when OK was pressed; null before. */
	public ProtocolConfigurationAliasStore getProtocolConfigurationStore()
	{
		return result;
	}
}
