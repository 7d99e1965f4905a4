/*
 * Dialog that lists the children of a MultipleValue in a two-column table and lets the user edit
 * the expression cells in place. One column shows each child's 1-based position and the other its
 * native expression. The constructor copies the given value, and that copy becomes the table's
 * input. MultipleValueEditingSupport writes edits into the copy's children, so getValue returns
 * the edited copy. The caller's model changes only if the caller takes that result.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class MultipleCellEditorDialog extends StatusDialog {
	private MultipleValue value;
	private TableViewer tableViewer;
	private TableViewerColumn tvc_name;
	private TableViewerColumn tvc_value;
	
	private MultipleValueContentProvider multipleProvider;

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            parent shell
	 * @param value
	 *            value to edit (a copy is made)
	 */
	public MultipleCellEditorDialog(Shell parentShell, MultipleValue value) {
		super(parentShell);
		setTitle(DictionaryMSG.DicoCellEditor_Multiple_Title);
		// EcoreUtil.copy makes a deep copy, so cancelling the dialog leaves the original value
		// untouched.
		this.value = EcoreUtil.copy(value);
	}

	/**
	 * Returns the edited value.
	 * 
	 * @return MultipleValue
	 */
	public MultipleValue getValue() {
		return value;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dlgArea = (Composite) super.createDialogArea(parent);

		// Create dialog content...
		Composite base = SWTUtils.createComposite(dlgArea, 1, true);
		GridData gd = new GridData(GridData.FILL_BOTH);

		tableViewer = new TableViewer(base, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		tvc_name = Toolkit.addTableViewerColumn(tableViewer, 1, DictionaryMSG.Multiple_Column_Index, -1, SWT.LEFT);
		tvc_name.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof NativeValue) {
					// The position is looked up from the child's container each time the cell is
					// drawn: for the third child indexOf gives 2 and the cell shows 3. Non-native
					// elements fall back to the default text.
					return super.getText(((MultipleValue)((NativeValue)element).eContainer()).getChildren().indexOf(element)+1);
				}
				return super.getText(element);
			}});
		tvc_value = Toolkit.addTableViewerColumn(tableViewer, 1, DictionaryMSG.Multiple_Column_Value, -1, SWT.LEFT);
		tvc_value.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Only native children show their expression; any other element is shown through
				// toString.
				if (element instanceof NativeValue) {
					return super.getText(((NativeValue)element).getNativeExpression());
				}
				return super.getText(element.toString());
			}});
		// Only the value column is editable; the index column has no editing support.
		tvc_value.setEditingSupport(new MultipleValueEditingSupport(tableViewer));

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gd);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		multipleProvider = new MultipleValueContentProvider();
		tableViewer.setContentProvider(multipleProvider);

		// JFace requires a content provider to be set before setInput, so this order must stay.
		tableViewer.setInput(value);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dlgArea, "com.ibm.rational.testrt.test.ui.trcv0030");

		return dlgArea;
	}

}
