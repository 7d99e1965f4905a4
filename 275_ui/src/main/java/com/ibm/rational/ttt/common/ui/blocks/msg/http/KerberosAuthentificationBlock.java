/*
 * Edits the Kerberos credentials of an HTTP authentication model object through three text fields,
 * plus a read-only file path with an Edit button. Typing in a field writes the value straight into
 * the model and fires a model change. The button opens a workspace file chooser and stores the
 * picked file as a resource proxy. Model values reach the widgets only through refreshControl,
 * which raises a guard so that the resulting modify events do not write back. With no input set,
 * every field is empty and edits are ignored.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * Editor for a KerberosAuthentification: realm, user, password and the Kerberos configuration
 * file of the workspace. setInput does not refresh; call refreshControl afterwards.
 */
public class KerberosAuthentificationBlock extends AbstractEditorBlock implements ModifyListener
{
	/**
	 * The edited model. While it is null the fields show empty text and edits go nowhere.
	 */
	private KerberosAuthentification kerberos;

	private Text txtRealm;
	private Text txtUser;
	private Text txtPassword;
	private Text txtConfigFile;
	private Button btnConfigFile;

	/** Greater than zero while refreshControl writes into the fields. */
	private int inputing;

	public KerberosAuthentificationBlock(IEditorBlock parent_editor)
	{
		super(parent_editor);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		Composite c = factory.createComposite(parent, SWT.NONE);
		// Three columns. A plain field is a label and a text spanning two columns; the file row is
		// a label, the read-only path and the Edit button.
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		txtRealm = createText(c, factory, HTTPMSG.KER_REALM, SWT.BORDER | SWT.SINGLE);
		txtUser = createText(c, factory, HTTPMSG.KER_USER_ID, SWT.BORDER | SWT.SINGLE);
		txtPassword = createText(c, factory, HTTPMSG.KER_PASSWORD, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);

		factory.createLabel(c, HTTPMSG.KER_CONFIG_FILE, SWT.NONE);
		// The path is never typed and changes only through the button, so it has no modify
		// listener and setReadOnly leaves it alone.
		txtConfigFile = factory.createText(c, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		txtConfigFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		btnConfigFile = factory.createButton(c, HTTPMSG.KER_EDIT_BUTTON, SWT.PUSH);
		btnConfigFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				chooseConfigurationFile();
			}
		});
		return c;
	}

	private Text createText(Composite parent, IWidgetFactory factory, String label, int style)
	{
		factory.createLabel(parent, label, SWT.NONE);
		Text text = factory.createText(parent, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Each of the three typed fields reports to modifyText, which tells them apart by the
		// event source.
		text.addModifyListener(this);
		return text;
	}

	/** The Kerberos configuration file is picked among the workspace's files. */
	private void chooseConfigurationFile()
	{
		if (kerberos == null)
			return;
		ResourceListSelectionDialog dlg = new ResourceListSelectionDialog(btnConfigFile.getShell(), ResourcesPlugin.getWorkspace().getRoot(), IResource.FILE);
		// Cancel, or a result with no entries, leaves the model untouched; when several entries
		// come back only the first is kept.
		if (dlg.open() != Window.OK || dlg.getResult() == null || dlg.getResult().length == 0)
			return;
		kerberos.setConfigurationFile(ResourceProxyUtil.createResourceProxy((IResource) dlg.getResult()[0]));
		// The guard in refreshControl suppresses the modify events, so the change is announced
		// explicitly on the next line.
		refreshControl();
		fireModelChanged(kerberos);
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		txtRealm.setEditable(!read_only);
		txtUser.setEditable(!read_only);
		txtPassword.setEditable(!read_only);
		btnConfigFile.setEnabled(!read_only);
	}

	public void refreshControl()
	{
		// setText fires modifyText synchronously. Without this count, the refresh would write the
		// same values back and fire a model change for each field.
		inputing++;
		txtRealm.setText(kerberos == null ? "" : WF.NotNull(kerberos.getRealm())); //$NON-NLS-1$
		txtUser.setText(kerberos == null ? "" : WF.NotNull(kerberos.getUserName())); //$NON-NLS-1$
		txtPassword.setText(kerberos == null ? "" : WF.NotNull(kerberos.getPassword())); //$NON-NLS-1$
		// A model without a configuration file shows an empty path.
		txtConfigFile.setText(kerberos == null || kerberos.getConfigurationFile() == null ? "" : WF.NotNull(kerberos.getConfigurationFile().getPortablePath())); //$NON-NLS-1$
		inputing--;
	}

	public void setInput(KerberosAuthentification input)
	{
		this.kerberos = input;
	}

	@Override
	public void modifyText(ModifyEvent e)
	{
		// Skips the events raised by refreshControl and any edit made while there is no input.
		if (inputing > 0 || kerberos == null)
			return;
		Object source = e.getSource();
		if (source == txtRealm)
			kerberos.setRealm(txtRealm.getText());
		else if (source == txtUser)
			kerberos.setUserName(txtUser.getText());
		else if (source == txtPassword)
			kerberos.setPassword(txtPassword.getText());
		// Fires on every change of a field's text, so typing five characters sends five model
		// changes.
		fireModelChanged(kerberos);
	}
}
