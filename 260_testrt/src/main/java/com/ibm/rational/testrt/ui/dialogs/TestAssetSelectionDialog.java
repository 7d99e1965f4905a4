/*
 * Lets the user pick one or more C/C++ declarations from a given list. The three constructors all
 * end in the list-taking one, and a single initial declaration is wrapped in a one-element list.
 * createDialogArea builds the selector with the candidates and the initial selection. Each
 * selection change replaces the stored selection with the selector's current selections and
 * re-validates, so OK is enabled only while something is selected. A double-click confirms when
 * valid, and okPressed registers the selector's filter before closing.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.test.ui.utils.TestAssetSelector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TestAssetSelectionDialog extends StatusDialog
 	implements ISelectionChangedListener, IDoubleClickListener {

	/**
	 * Mutable one-element list used to pass a single initial declaration through the list-based
	 * constructor.
	 */
	private static class CTorList extends ArrayList<IDeclaration> {
		private static final long serialVersionUID = -7165709802485509992L;

		CTorList(IDeclaration asset) {
			add(asset);
		}
	}

	private TestAssetSelector vs_assets;
	private List<IDeclaration> assets;
	private List<IDeclaration> selection;
	private boolean multi;

	public TestAssetSelectionDialog(List<IDeclaration> _assets, boolean multi_selection, Shell shell) {
		// The cast picks the List overload; a bare null would match both the IDeclaration and the
		// List constructors.
		this(_assets, (List<IDeclaration>)null, multi_selection, shell);
	}

	public TestAssetSelectionDialog(List<IDeclaration> _assets, IDeclaration _asset, boolean multi_selection, Shell shell) {
		// A null declaration gives a null selection, not a list holding null.
		this(_assets, _asset == null ? null : new CTorList(_asset), multi_selection, shell);
	}

	public TestAssetSelectionDialog(List<IDeclaration> _assets, List<IDeclaration> _selection, boolean multi_selection, Shell shell) {
		super(shell);
		multi = multi_selection;
		assets = _assets;
		// Holds the caller's list until the first selection change, then the selector's
		// selections; cancelling does not restore the initial value.
		selection = _selection;
		setTitle(MSG.TASD_Dialog_Title);
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0160");
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.TASD_Description);
		vs_assets = new TestAssetSelector(c, multi);
		vs_assets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		vs_assets.setModel(assets, selection);
		vs_assets.addSelectionChangedListener(this);
		vs_assets.addDoubleClickListener(this);
		return c;
	}

	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		validate();
		return c;
	}
	
	public IDeclaration getTestAsset() {
		// Returns the first selected declaration, or null when the selection is null or empty;
		// with selection [a, b] it returns a.
		return selection != null && selection.size() != 0 ? selection.get(0) : null;
	}

	public List<IDeclaration> getTestAssets() {
		return selection;
	}
	
	private void validate() {
		// Validity depends only on the selector's primary selection being non-null.
		if (vs_assets.getSelection() == null) {
			org.eclipse.core.runtime.IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.TASD_Error); //$NON-NLS-1$
			updateStatus(s);
			return;
		}
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
	}

	public void selectionChanged(SelectionChangedEvent event) {
		selection = vs_assets.getSelections();
		validate();
	}

	public void doubleClick(DoubleClickEvent event) {
		if (getStatus().getSeverity() == IStatus.OK) {
			okPressed();
		}
	}

	/**
	 * The filter is registered before super.okPressed closes the dialog and disposes the selector.
	 */
	protected void okPressed() {
		vs_assets.registerFilter();
		super.okPressed();
	}

}
