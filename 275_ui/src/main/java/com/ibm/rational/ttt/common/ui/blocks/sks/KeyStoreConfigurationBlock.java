package com.ibm.rational.ttt.common.ui.blocks.sks;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
import org.eclipse.swt.widgets.Text;

/**
 * Edits the key store of a key store configuration: the file imported from the workspace and its
 * password. The listeners learn after each change whether the key store opens with the password.
 * The SSL configuration block edits its key and trust stores through subclasses that read and
 * write another owner's key (getKeyConfiguration, setKeyConfiguration).
 */
public class KeyStoreConfigurationBlock extends AbstractEditorBlock implements ModifyListener
{
	private KeyStoreConfiguration input;
	private Composite base;
	private Button btnImport;
	private Label lblFile;
	private Text txtPassword;
	private Label lblError;
	/** The name of the file of the last import since the input was set, null when none. */
	private String fileName;
	private boolean readOnly;
	private boolean enabled = true;
	/** While above 0, the block writes the model into its widgets and ignores their events. */
	private int inputing;
	private final List<IKeyStorePasswordValidationListener> listeners = new ArrayList<IKeyStorePasswordValidationListener>();

	public KeyStoreConfigurationBlock(IEditorBlock parent)
	{
		super(parent);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		base = factory.createComposite(parent, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		base.setLayout(new GridLayout(2, false));

		btnImport = factory.createButton(base, WSSEMSG.KCE_IMPORT_FILE_LINK_TEXT, SWT.PUSH);
		btnImport.setLayoutData(WF.GridDataHSpan(GridData.HORIZONTAL_ALIGN_BEGINNING, 2));
		btnImport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				triggerImport();
			}
		});

		factory.createLabel(base, WSSEMSG.KCE_IMPORTED_FILE_LABEL, SWT.NONE);
		lblFile = factory.createLabel(base, "", SWT.NONE); //$NON-NLS-1$
		lblFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		factory.createLabel(base, WSSEMSG.KCE_PASSWORD_LABEL, SWT.NONE);
		txtPassword = factory.createText(base, SWT.SINGLE | SWT.PASSWORD | SWT.BORDER);
		txtPassword.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtPassword.addModifyListener(this);

		lblError = factory.createLabel(base, "", SWT.NONE); //$NON-NLS-1$
		lblError.setLayoutData(WF.GridDataHSpan(GridData.FILL_HORIZONTAL, 2));
		lblError.setForeground(base.getDisplay().getSystemColor(SWT.COLOR_RED));

		refreshControl();
		return base;
	}

	public void setInput(KeyStoreConfiguration input)
	{
		this.input = input;
		fileName = null;
		refreshControl();
	}

	public KeyStoreConfiguration getInput()
	{
		return input;
	}

	/** The key store edited: the input's. */
	protected KeyConfiguration getKeyConfiguration()
	{
		return input == null ? null : input.getKeyConfiguration();
	}

	protected void setKeyConfiguration(KeyConfiguration key)
	{
		input.setKeyConfiguration(key);
	}

	/** Whether there is a key store to edit. */
	protected boolean hasOwner()
	{
		return input != null;
	}

	/** Shows the key store again. */
	public void refreshControl()
	{
		if (base == null || base.isDisposed())
			return;
		inputing++;
		KeyConfiguration key = getKeyConfiguration();
		String path = key == null || key.getResourceProxy() == null ? null : key.getResourceProxy().getPortablePath();
		lblFile.setText(WF.NotNull(path));
		lblFile.setToolTipText(WF.NotNull(path));
		txtPassword.setText(WF.NotNull(key == null ? null : key.getPassWord()));
		updateState();
		inputing--;
	}

	public void setReadOnly(boolean read_only)
	{
		readOnly = read_only;
		updateState();
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		updateState();
	}

	private void updateState()
	{
		if (base == null || base.isDisposed())
			return;
		boolean editable = enabled && !readOnly && hasOwner();
		btnImport.setEnabled(editable);
		txtPassword.setEnabled(editable && getKeyConfiguration() != null);
		lblError.setText(!enabled || getKeyConfiguration() == null || isValid() ? "" : WSSEMSG.KCE_PASSWORD_ERROR); //$NON-NLS-1$
	}

	/**
	 * Imports a key store file from the workspace into the edited configuration; the password
	 * typed for the key store that it replaces stays. Nothing changes when the import is cancelled.
	 */
	public void triggerImport()
	{
		KeyConfiguration[] keys = WImportUtil.ImportFile(base.getShell(), false);
		if (keys == null || keys.length == 0)
			return;
		KeyConfiguration old = getKeyConfiguration();
		if (old != null && old.getPassWord() != null)
			keys[0].setPassWord(old.getPassWord());
		setKeyConfiguration(keys[0]);
		fileName = new File(keys[0].getResourceProxy().getPortablePath()).getName();
		refreshControl();
		fireModelChanged(keys[0]);
		firePasswordValidation();
	}

	/** The name of the file imported since the input was set; null when there was no import. */
	public String getFileName()
	{
		return fileName;
	}

	/** Whether the key store opens with its password. */
	public boolean isValid()
	{
		return Opens(getKeyConfiguration());
	}

	/** Whether the key store's file is found and opens with the key store's password. */
	public static boolean Opens(KeyConfiguration key)
	{
		if (key == null || key.getResourceProxy() == null || ResourceProxyResolverAccess.getResourceResolver() == null)
			return false;
		File file = ResourceProxyResolverAccess.getResourceResolver().getFile(key.getResourceProxy());
		return file != null && KeyStoreUtil.validatePassword(file.getPath(), WF.NotNull(key.getPassWord()).toCharArray());
	}

	public void addKeyStorePasswordErrorListener(IKeyStorePasswordValidationListener listener)
	{
		listeners.add(listener);
	}

	protected void firePasswordValidation()
	{
		boolean ok = isValid();
		for (IKeyStorePasswordValidationListener l : listeners)
			l.keyStorePasswordValidationPerformed(ok);
	}

	@Override
	public void modifyText(ModifyEvent e)
	{
		if (inputing > 0 || e.getSource() != txtPassword || getKeyConfiguration() == null)
			return;
		getKeyConfiguration().setPassWord(txtPassword.getText());
		updateState();
		fireModelChanged(getKeyConfiguration());
		firePasswordValidation();
	}
}
