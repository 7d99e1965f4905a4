/*
 * Builds the editor in two rows: the referenced table's name with a Browse button, then the
 * columns left out of the key, the move buttons and the key's columns. show picks the key to edit,
 * and each change goes straight into that key's constraint, since targetList is the reference's
 * own member list while a key is shown. refresh redraws both SWT lists from the page table's
 * columns, and every action that changes targetList ends with it.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;

import java.util.ArrayList;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The foreign key page's editor of one key: the table it refers to, and the table's columns that
 * make the key (targetList) beside those left (sourceList).
 */
public class FKContentUI {
	private final NewTableWizard_FKPage page;
	public final Text targetTable_val;
	public final Button targetBrowseButton;
	/** The names of the table's columns not in the key. */
	public final java.util.List<String> sourceList = new ArrayList<String>();
	/** The key's columns. */
	public EList<RDBColumn> targetList = new BasicEList<RDBColumn>();
	private final List source;
	private final List target;
	private FKContentItem item;

	FKContentUI(Composite parent, NewTableWizard_FKPage page) {
		this.page = page;
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayout(new GridLayout(3, false));
		body.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(body, SWT.NONE).setText("Referenced table:"); //$NON-NLS-1$
		targetTable_val = new Text(body, SWT.BORDER | SWT.READ_ONLY);
		targetTable_val.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		targetBrowseButton = new Button(body, SWT.PUSH);
		targetBrowseButton.setText("Browse..."); //$NON-NLS-1$
		targetBrowseButton.addListener(SWT.Selection, e -> browse());
		source = new List(body, SWT.BORDER | SWT.MULTI);
		source.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Made between the two lists so that, in the three-column grid, the move buttons sit in
		// the middle column of the second row.
		Composite buttons = new Composite(body, SWT.NONE);
		buttons.setLayout(new GridLayout(1, false));
		target = new List(body, SWT.BORDER | SWT.MULTI);
		target.setLayoutData(new GridData(GridData.FILL_BOTH));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText(">"); //$NON-NLS-1$
		add.addListener(SWT.Selection, e -> {
			// Matches each selected name against the page table's columns and adds the column with
			// that name to the key; refresh then drops it from the left list.
			for (String name : source.getSelection())
				for (RDBColumn column : page.getTable().getColumns())
					if (column.getName().equals(name))
						targetList.add(column);
			refresh();
		});
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("<"); //$NON-NLS-1$
		remove.addListener(SWT.Selection, e -> {
			int[] selected = target.getSelectionIndices();
			// Removed from the highest index down so earlier indices stay valid; they match
			// targetList because refresh fills the right list in targetList's order.
			for (int i = selected.length - 1; i >= 0; i--)
				targetList.remove(selected[i]);
			refresh();
		});
		show(null);
	}

	private void browse() {
		RDBSchema schema = page.getSchema();
		// Nothing happens until a key is shown and the page has a schema.
		if (item == null || schema == null)
			return;
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(page.getShell(), new LabelProvider() {
			public String getText(Object element) {
				return ((RDBTable) element).getName();
			}
		});
		dialog.setElements(schema.getTables().toArray());
		if (dialog.open() == Window.OK) {
			RDBTable table = (RDBTable) dialog.getFirstResult();
			// The reference points at the chosen table's primary key; the displayed name follows
			// from setRefTable.
			item.getFKConstraint().getReferenceByKey().setTarget(table.getPrimaryKey());
			setRefTable(table);
		}
	}

	/** Shows the table that the key refers to. */
	public void setRefTable(RDBTable table) {
		if (item != null)
			item.refTable = table;
		targetTable_val.setText(table == null ? "" : table.getName()); //$NON-NLS-1$
	}

	/** Shows the key, or none. */
	void show(FKContentItem item) {
		this.item = item;
		// A detached empty list when no key is shown, so the move buttons then change no
		// constraint.
		targetList = item == null ? new BasicEList<RDBColumn>() : item.getFKConstraint().getReferenceByKey().getMembers();
		setRefTable(item == null ? null : item.refTable);
		refresh();
	}

	private void refresh() {
		sourceList.clear();
		for (RDBColumn column : page.getTable().getColumns())
			if (!targetList.contains(column))
				sourceList.add(column.getName());
		source.setItems(sourceList.toArray(new String[0]));
		target.removeAll();
		for (RDBColumn column : targetList)
			target.add(column.getName());
	}
}
