/*
 * A title-area dialog that shows an insertable group as a filterable tree and lets the user choose
 * one concrete insertable. When actions are given, a second column holds one button per action,
 * and each button runs its action and then refreshes the tree. OK starts disabled and is enabled
 * only while the first selected element resolves to an IXmlConcreteInsertable. A default selection
 * such as a double-click acts as OK when OK is enabled. On OK the choice is recomputed into
 * selectedItem, which callers read through getSelectedItem.
 */
package com.ibm.rational.ttt.common.ui.dialogs.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class InsertableDialog extends TitleAreaDialog {

	private InsertableProvider provider;
	private IXmlInsertableGroup input;
	private TreeViewer treeViewer;
	private IXmlInsertable selectedItem;
	private String title;
	private String description;
	private IAction[] actions;

	public InsertableDialog(Shell parent, IXmlInsertableGroup input, IAction[] actions, String title, String description) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.input = input;
		this.title = title;
		this.description = description;
		this.actions = actions;
		// The false flag makes the provider use object-style icons rather than menu-style icons.
		provider = new InsertableProvider(false);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

    @Override
    protected Control createContents(Composite parent) {
    	Control c = super.createContents(parent);
		// The buttons exist only after super.createContents, and OK stays disabled until a valid
		// selection arrives.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
    	return c;
    }

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(title);
		setMessage(description);
		setHelpAvailable(false);
    	Composite c = (Composite)super.createDialogArea(parent);
    	Control content = createContent(c);
    	content.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    	return c;
	}

	protected Control createContent(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		// A second column is laid out only when actions are supplied. A null array means no button
		// area at all.
		int nbColumns = actions!=null?2:1;
		c.setLayout(new GridLayout(nbColumns, false));
		Control tree = createTreeArea(c);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 400;
		tree.setLayoutData(gd);
		if(actions!=null) {
			Control buttons = createButtonsArea(c);
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		}
		return c;
	}

	private Control createTreeArea(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		// The FilteredTree adds a text field whose pattern filters the tree's visible labels.
		FilteredTree ftree = new FilteredTree(c, SWT.BORDER, new PatternFilter());
		treeViewer = ftree.getViewer();
		treeViewer.setLabelProvider(provider);
		treeViewer.setContentProvider(provider);
		treeViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.setInput(input);
        treeViewer.getTree().addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                // Double-click or Enter accepts only when the current selection is already valid,
                // so a group cannot be chosen this way.
                if (getButton(IDialogConstants.OK_ID).isEnabled())
                    okPressed();
            }
            
            public void widgetSelected(SelectionEvent e) {
                getButton(IDialogConstants.OK_ID).setEnabled(computeSelectedItem()!=null);
            }
        });

		return c;
	}

	private Control createButtonsArea(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		for(int i=0; i<actions.length; i++) {
			Button b = new Button(c, SWT.PUSH);
			b.setText(actions[i].getText());
			b.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
			// A per-iteration copy of the index is captured because the anonymous listener cannot
			// use the changing loop variable.
			final int idx = i;
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					actions[idx].run();
					// The tree is refreshed so that any change the action made to the group's
					// items shows up.
					treeViewer.refresh();
				}
			});
		}
		return c;
	}

	protected IXmlInsertable computeSelectedItem() {
        ISelection selection = treeViewer.getSelection();
        if (!selection.isEmpty()) {
            // Only the first element of the selection counts. The provider unwraps tree nodes, and
            // anything that is not concrete, such as a group, yields null.
            selectedItem = provider.getItem(((IStructuredSelection) selection).getFirstElement());
            if (!(selectedItem instanceof IXmlConcreteInsertable))
                selectedItem = null;
        } else {
            selectedItem = null;
        }
		return selectedItem;
	}

	@Override
	protected void okPressed() {
		// The selection is recomputed before closing so that selectedItem matches the final tree
		// selection while the tree still exists.
		computeSelectedItem();
		super.okPressed();
	}

	/**
	 * Holds the result of the most recent computeSelectedItem call; after OK it is the concrete
	 * item that was chosen.
	 */
	public IXmlInsertable getSelectedItem() {
		return selectedItem;
	}

	public String getTitle() {
		return title;
	}
}
