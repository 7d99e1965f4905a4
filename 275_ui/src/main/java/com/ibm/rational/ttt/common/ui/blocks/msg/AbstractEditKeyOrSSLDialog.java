package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that edits a store of named configurations (key stores, SSL configurations) on a
 * sandbox: the subclass copies the store into the sandbox (populate), the user picks a
 * configuration in the combo, creates, renames or deletes some and edits the one picked in the
 * subclass's block. Nothing reaches the store before performOk, which the dialog's opener calls
 * once the dialog is closed: it carries the renames and deletions over to the configurations'
 * users, hands the sandbox to the store and answers the configuration picked last.
 */
public abstract class AbstractEditKeyOrSSLDialog extends TitleAreaDialog implements IInputValidator
{
	protected Combo cmbAliases;
	/** The name of the configuration picked. */
	protected String selectedAlias;
	/** The names deleted whose users must lose them. */
	protected List<String> deleted = new ArrayList<String>();
	/** The renames: the name in the store, then the current name. */
	private final Map<String, String> renamed = new LinkedHashMap<String, String>();
	/** Each configuration's serialized form once populated, by name, to tell whether it was edited. */
	private final Map<String, String> populated = new HashMap<String, String>();

	/** The names in the combo after the last change. */
	private String[] names = {};

	private Button btnNew;
	private Button btnRename;
	private Button btnDelete;

	public AbstractEditKeyOrSSLDialog(Shell parentShell)
	{
		super(parentShell);
	}

	/** Makes the block that edits the configuration picked. */
	protected abstract void createBlockControl(Composite parent, IWidgetFactory factory);

	protected abstract String getComboLabel();

	/** Copies the store into the sandbox and the combo, and picks the configuration. */
	protected abstract void populate();

	/** Adds a new configuration to the sandbox and the combo, and picks it. */
	protected abstract void createAction();

	/** Deletes the configuration picked from the sandbox and the combo. */
	protected abstract void deleteAction();

	protected abstract String getShellTitle();

	protected abstract String getDialogTitle();

	protected abstract String getDialogDescription();

	/** The configurations of the store (orig) or of the sandbox. */
	protected abstract EList getStoreConfiguration(boolean orig);

	/** Renames a configuration of the sandbox. */
	protected abstract void setNewAlias(String oldAlias, String newAlias);

	/** The sandbox's configuration of that name, serialized; null when it can't be. */
	protected abstract String serializeConfiguration(String alias);

	/** Hands the sandbox to the store; needsRefresh when the configurations' users changed. */
	protected abstract void commitSandbox(boolean needsRefresh);

	/**
	 * Counts the users of a configuration; with remove, they lose it, with newAlias they use that
	 * name instead.
	 */
	protected abstract int findUsage(String alias, boolean remove, String newAlias);

	/** Picks the configuration at that index of the combo (-1: the combo's text, else the first). */
	protected abstract void selectAlias(int idx);

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite base = (Composite) super.createDialogArea(parent);
		getShell().setText(getShellTitle());
		setTitle(getDialogTitle());
		setMessage(getDialogDescription());

		Composite c = new Composite(base, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout());

		Composite bar = new Composite(c, SWT.NONE);
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bar.setLayout(new GridLayout(5, false));
		new Label(bar, SWT.NONE).setText(getComboLabel());
		cmbAliases = new Combo(bar, SWT.READ_ONLY | SWT.BORDER);
		cmbAliases.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbAliases.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAlias(cmbAliases.getSelectionIndex());
			}
		});
		btnNew = createButton(bar, CBLMSG.BTN_ADD);
		btnRename = createButton(bar, CBLMSG.BTN_RENAME);
		btnDelete = createButton(bar, CBLMSG.BTN_REMOVE);

		createBlockControl(c, new SWTFactory());

		populate();
		// populate may have cancelled the dialog (a first key store's import cancelled)
		if (cmbAliases.isDisposed())
			return base;
		for (String alias : cmbAliases.getItems())
			populated.put(alias, serializeConfiguration(alias));
		updateButtons();
		return base;
	}

	private Button createButton(Composite parent, String text)
	{
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				buttonSelected(e.getSource());
			}
		});
		return b;
	}

	private void buttonSelected(Object source)
	{
		if (source == btnNew)
			createAction();
		else if (source == btnDelete)
			deleteAction();
		else if (source == btnRename)
			renameAction();
		updateButtons();
	}

	private void updateButtons()
	{
		if (btnRename == null || btnRename.isDisposed())
			return;
		names = cmbAliases.getItems();
		boolean any = names.length > 0;
		btnRename.setEnabled(any);
		btnDelete.setEnabled(any);
	}

	private void renameAction()
	{
		int idx = cmbAliases.getSelectionIndex();
		String old = cmbAliases.getText();
		InputDialog dlg = new InputDialog(getShell(), CBLMSG.BTN_RENAME, MSGMSG.AAB_NAME_LABEL, old, this);
		if (dlg.open() != Window.OK || dlg.getValue().equals(old))
			return;
		String name = dlg.getValue();
		setNewAlias(old, name);
		cmbAliases.setItem(idx, name);
		cmbAliases.select(idx);
		selectedAlias = name;
		String inStore = old;
		for (Map.Entry<String, String> e : renamed.entrySet())
			if (e.getValue().equals(old))
				inStore = e.getKey();
		renamed.put(inStore, name);
	}

	/**
	 * Carries the renames and deletions over to the configurations' users, hands the sandbox to
	 * the store and answers the name of the configuration picked last.
	 */
	public String performOk()
	{
		boolean needsRefresh = false;
		for (Map.Entry<String, String> e : renamed.entrySet())
			needsRefresh |= findUsage(e.getKey(), false, e.getValue()) > 0;
		for (String name : deleted)
			needsRefresh |= findUsage(name, true, null) > 0;
		for (String alias : names)
		{
			String before = populated.get(alias);
			needsRefresh |= before == null || !before.equals(serializeConfiguration(alias));
		}
		commitSandbox(needsRefresh);
		return selectedAlias;
	}
}
