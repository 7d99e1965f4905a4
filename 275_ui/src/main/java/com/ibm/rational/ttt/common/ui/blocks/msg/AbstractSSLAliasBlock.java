package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

/**
 * Chooses the SSL configuration, among those of the web service configuration's SSL store, that
 * a protocol configuration uses, and opens the SSL configurations' editor. The subclass reads and
 * writes the protocol configuration's SSL connection; each change goes through wsModelChanged.
 */
public abstract class AbstractSSLAliasBlock extends AbstractEditorBlock implements SelectionListener
{
	private final RPTWebServiceConfiguration cfg;
	private Button chkUseSSL;
	private Combo cmbAliases;
	private Link lnkEdit;
	private boolean readOnly;
	private boolean enabled = true;
	/** While above 0, the block writes the model into its widgets and ignores their events. */
	private int inputing;

	public AbstractSSLAliasBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg)
	{
		super(parent_editor);
		this.cfg = cfg;
	}

	public abstract boolean isUseSSLConnection();

	public abstract SSLConnection getSSLConnection();

	public abstract void setUseSSLConnection(boolean use);

	public abstract void setSSLConnection(SSLConnection cnc);

	/** A change of the SSL settings: the parent block hears about it. */
	public void wsModelChanged(Object model)
	{
		fireModelChanged(model);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		Composite c = factory.createComposite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		c.setLayout(gl);
		chkUseSSL = factory.createButton(c, MSGMSG.ASAE_USE_SSL, SWT.CHECK);
		chkUseSSL.addSelectionListener(this);
		cmbAliases = factory.createCombo(c, SWT.READ_ONLY | SWT.BORDER);
		cmbAliases.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbAliases.addSelectionListener(this);
		lnkEdit = factory.createLink(c, SWT.NONE);
		lnkEdit.setText(WF.CreateLink(MSGMSG.ASAE_OPEN_SSL_EDITOR_LINK, "ssl")); //$NON-NLS-1$
		lnkEdit.addSelectionListener(this);
		return c;
	}

	/** Shows the SSL configurations of the store and the one that the protocol configuration uses. */
	public void refreshControl()
	{
		inputing++;
		cmbAliases.removeAll();
		if (cfg != null && cfg.getSslStore() != null)
		{
			for (Object o : cfg.getSslStore().getSSLConfiguration())
				cmbAliases.add(WF.NotNull(((SSLConfiguration) o).getAlias()));
		}
		SSLConnection cnc = getSSLConnection();
		String alias = cnc == null ? null : cnc.getStoreAlias();
		int idx = alias == null ? -1 : cmbAliases.indexOf(alias);
		if (idx >= 0)
			cmbAliases.select(idx);
		chkUseSSL.setSelection(isUseSSLConnection());
		updateState();
		inputing--;
	}

	private void updateState()
	{
		boolean editable = enabled && !readOnly;
		chkUseSSL.setEnabled(editable);
		cmbAliases.setEnabled(editable && chkUseSSL.getSelection());
		lnkEdit.setEnabled(editable && cfg != null);
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		readOnly = read_only;
		updateState();
	}

	public void setControlEnabled(boolean enabled)
	{
		this.enabled = enabled;
		updateState();
	}

	/** Turns SSL on, with the SSL configuration shown in the combo. */
	public void selectSSL()
	{
		chkUseSSL.setSelection(true);
		if (!isUseSSLConnection())
		{
			setUseSSLConnection(true);
			useAlias(cmbAliases.getText());
			wsModelChanged(getSSLConnection());
		}
		updateState();
	}

	/** The protocol configuration's SSL connection uses that SSL configuration. */
	private void useAlias(String alias)
	{
		if (getSSLConnection() == null)
			setSSLConnection(ProtocolCreationUtil.createSSLConnection(alias));
		else
			getSSLConnection().setStoreAlias(alias);
	}

	/** Opens the SSL configurations' editor on the one shown; the one picked there is used. */
	private void openEditor()
	{
		EditSSLDialog dlg = new EditSSLDialog(cfg, cmbAliases.getText());
		if (dlg.open() != Window.OK)
			return;
		String alias = dlg.performOk();
		if (alias != null && alias.length() > 0)
			useAlias(alias);
		refreshControl();
		wsModelChanged(getSSLConnection());
	}

	public void widgetSelected(SelectionEvent e)
	{
		if (inputing > 0)
			return;
		Object source = e.getSource();
		if (source == chkUseSSL)
		{
			setUseSSLConnection(chkUseSSL.getSelection());
			if (chkUseSSL.getSelection() && cmbAliases.getText().length() > 0)
				useAlias(cmbAliases.getText());
			updateState();
			wsModelChanged(getSSLConnection());
		}
		else if (source == cmbAliases)
		{
			useAlias(cmbAliases.getText());
			wsModelChanged(getSSLConnection());
		}
		else if (source == lnkEdit)
		{
			openEditor();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
}
