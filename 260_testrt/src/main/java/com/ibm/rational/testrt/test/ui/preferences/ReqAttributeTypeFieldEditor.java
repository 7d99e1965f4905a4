/*
 * Lets the user keep a list of requirement attributes in a table with New, Delete and Edit
 * buttons. Each attribute has a name and one of four types: boolean, integer, real or string.
 * doLoad and doLoadDefault read the string under "attributes@Requirements", decode it into the
 * attributes list, and make that list the table's input. The buttons and EditDialog change the
 * same list in place and refresh the viewer, and doStore encodes the list back into the store.
 * Edit is enabled only when exactly one row is selected, and Delete when at least one row is.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.ReqAttributeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The editor is its own listener for the three buttons (widgetSelected), for table selection
 * changes and for double clicks.
 */
public class ReqAttributeTypeFieldEditor extends FieldEditor implements
		SelectionListener, ISelectionChangedListener, 
		IDoubleClickListener {

	private Composite composite;
	private TableViewer viewer;
	private Button btn_new;
	private Button btn_delete;
	private Button btn_edit;

	/**
	 * Replaced by a new list on each load, and shared by reference with the viewer and each
	 * EditDialog, so adding or removing an item only needs a viewer refresh afterwards.
	 */
	private ArrayList<ReqAttributePrefItem> attributes;

	/**
	 * Column 0 shows the item's name and any other column its type name from ReqAttributeUtil;
	 * elements that are not items get no text and no image.
	 */
	private static class LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof ReqAttributePrefItem) {
				ReqAttributePrefItem et = (ReqAttributePrefItem) element;
				if (columnIndex == 0)
					return et.getName();
				else
					return et.getTypeString();
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Builds the controls at once through FieldEditor.createControl, which calls doFillIntoGrid;
	 * no preference name or label is ever set.
	 */
	ReqAttributeTypeFieldEditor(Composite parent) {
		createControl(parent);
	}

	/**
	 * composite must already carry GridData, which doFillIntoGrid sets, so the editor can span
	 * every column of the page grid.
	 */
	protected void adjustForNumColumns(int numColumns) {
		GridData gd = (GridData)composite.getLayoutData();
		gd.horizontalSpan = numColumns;
	}

	/**
	 * numColumns is not used here; the composite has two columns, the table taking the extra space
	 * and the buttons stacked on the right.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout(2, false));		

		viewer = new TableViewer(composite, 		
				SWT.BORDER | SWT.MULTI);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);

		viewer.setLabelProvider(new LabelProvider());
		viewer.setContentProvider(new ListContentProvider());
		
		Toolkit.addColumn(viewer, 1, MSG.RQA_AttrNameColumnName);
		Toolkit.addColumn(viewer, 3, MSG.RQA_AttrTypeColumnName);

		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);

		// create action buttons
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		buttons.setLayout(new GridLayout());

		btn_new = new Button(buttons, SWT.PUSH);
		btn_new.setText(MSG.PTFE_NewButtonLabel);
		btn_new.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		btn_new.addSelectionListener(this);

		btn_delete = new Button(buttons, SWT.PUSH);
		btn_delete.setText(MSG.PTFE_DeleteButtonLabel);
		btn_delete.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		btn_delete.addSelectionListener(this);
		// Nothing is selected yet, so Delete and Edit start disabled until selectionChanged
		// enables them.
		btn_delete.setEnabled(false);

		btn_edit = new Button(buttons, SWT.PUSH);
		btn_edit.setText(MSG.PTFE_EditButtonLabel);
		btn_edit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		btn_edit.addSelectionListener(this);
		btn_edit.setEnabled(false);
	}

	protected  void doLoad() {
		IPreferenceStore store = getPreferenceStore();
		// A missing or empty value decodes to an empty list, so the table simply starts empty.
		String sattributes = store.getString("attributes@Requirements");
		updateUI(sattributes);
	}
	
	protected void doLoadDefault() {
		IPreferenceStore store = getPreferenceStore();
		// Restore Defaults only replaces what the table shows; nothing is written until store()
		// runs.
		String sattributes = store.getDefaultString("attributes@Requirements");
		updateUI(sattributes);
	}

	protected void doStore() {
		String encoded = ReqAttributePrefItem.encode(this.attributes);
		IPreferenceStore store = getPreferenceStore();
		store.setValue("attributes@Requirements", encoded);
	}

	public void store() {
		// No preference name is set, so even after Restore Defaults the shown values go through doStore.
		if (getPreferenceStore() != null) {
			doStore();
		}
	}

	private void updateUI(String _attributes) {
		// decode turns each name@type piece back into an item, mapping a type name it does not
		// recognise to STRING.
		attributes = ReqAttributePrefItem.decode(_attributes);
		viewer.setInput(attributes);
	}

	/**
	 * The whole composite counts as one control; adjustForNumColumns then widens it across the
	 * page grid.
	 */
	public int getNumberOfControls() {
		return 1;
	}

	private void doDelete() {
		StructuredSelection ss = (StructuredSelection) viewer.getSelection();
		// confirm
		String msg;
		// The same message template takes either the single item's name or the number of selected
		// items.
		if (ss.size() == 1) {
			msg = NLS.bind(MSG.PTFE_ConfirmDeleteMessage, ((ReqAttributePrefItem) ss.getFirstElement()).getName());
		} else {
			msg = NLS.bind(MSG.PTFE_ConfirmDeleteMessage, Integer.toString(ss.size()));
		}
		if (!MessageDialog.openConfirm(btn_delete.getShell(), MSG.PTFE_DeleteButtonLabel, msg))
				return;

		// delete
		int idx = 0;
		for (Iterator<?> it = ss.iterator(); it.hasNext();) {
			Object o = it.next();
			// indexOf runs after the earlier removals. For example, deleting b and c from
			// [a,b,c,d] gives 1 and then 1, so idx is 1 and d ends up selected.
			idx = Math.max(attributes.indexOf(o), idx);
			attributes.remove(o);
		}
		viewer.refresh(true);
		if (attributes.size() > 0) {
			// Deleting the last row d from [a,b,c,d] gives idx 3 against a new size of 3, so it is
			// clamped to 2 and c is selected.
			if (idx >= attributes.size())
				idx = attributes.size() - 1;
			viewer.setSelection(new StructuredSelection(attributes.get(idx)),
					true);
		}
	}

	/**
	 * Modal dialog that writes to the item only in okPressed, so Cancel leaves the item unchanged.
	 * select_type only picks the New or Edit title; the type combo appears in both cases.
	 */
	private static class EditDialog extends StatusDialog implements
			ModifyListener {
		ReqAttributePrefItem et;
		Text txt_name;
		Combo txt_type;
		boolean select_type;

		/**
		 * The editor's live list, used only to reject a name that another item already has.
		 */
		List<ReqAttributePrefItem> attributes;

		public EditDialog(Shell parent, ReqAttributePrefItem _et, boolean _wtype, List<ReqAttributePrefItem> ex) {
			super(parent);
			this.et = _et;
			this.select_type = _wtype;
			this.attributes = ex;
			if (select_type)
				setTitle(MSG.PTFE_NewButtonLabel);
			else
				setTitle(MSG.PTFE_EditButtonLabel);
		}

		protected int getShellStyle() {
			return (SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		}

		protected Control createDialogArea(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			composite.setLayout(new GridLayout(2, false));

			Label lbl = new Label(composite, SWT.NONE);
			lbl.setText(MSG.RQA_AttrNameLabel);
			txt_name = new Text(composite, SWT.BORDER | SWT.SINGLE);
			txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			txt_name.addModifyListener(this);


			lbl = new Label(composite, SWT.NONE);
			lbl.setText(MSG.RQA_AttrTypeLabel);
			txt_type = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
			txt_type.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			txt_type.addModifyListener(this);
			// okPressed maps combo positions 0 to 3 back to types, so this order must match its
			// switch.
			txt_type.add(ReqAttributeUtil.GetTypeName (ReqAttributeType.BOOLEAN), 0);
			txt_type.add(ReqAttributeUtil.GetTypeName (ReqAttributeType.INTEGER), 1);
			txt_type.add(ReqAttributeUtil.GetTypeName (ReqAttributeType.REAL), 2);
			txt_type.add(ReqAttributeUtil.GetTypeName (ReqAttributeType.STRING), 3);
			
			// initial values
			txt_name.setText(et.getName());
			txt_type.select (et.getType().getValue());
			// Checks the starting name at once. A proposed attr#3 clashes straight away if an item
			// of that name already exists.
			validate();
			return composite;
		}

		/**
		 * The name is stored as typed; validate trims it only to test whether it is blank.
		 */
		protected void okPressed() {
			if (txt_name != null)
				et.setName(txt_name.getText());

			if (txt_type != null) {
				switch (txt_type.getSelectionIndex ()) {
				case 0:
					et.setType(ReqAttributeType.BOOLEAN);
					break;
				case 1:
					et.setType(ReqAttributeType.INTEGER);
					break;
				case 2:
					et.setType(ReqAttributeType.REAL);
					break;
				case 3:
					et.setType(ReqAttributeType.STRING);
					break;
				// A selection index outside 0 to 3 leaves the item's type unchanged.
				default:
				}
			}
		  super.okPressed();
		}

		/**
		 * A blank name is an error. Otherwise names are compared after standardTypeName, and a
		 * match with any item other than et is an error; the te != et test lets an edited item
		 * keep its own name. StatusDialog shows the message and disables OK while the status is an
		 * error.
		 */
		private void validate() {
			if (txt_name != null) {
				//check name
				String n = txt_name.getText().trim();
				if (n == null || n.length() == 0) {
					IStatus s = new Status(IStatus.ERROR,
							"com.ibm.rational.testrt.test.ui", MSG.RQA_NameNotNullMessage);
					updateStatus(s);
					return;
				}
				String sn = DiagramUIFactory.standardTypeName(txt_name.getText());
				for (Iterator <ReqAttributePrefItem>it = attributes.iterator(); it.hasNext();) {
					ReqAttributePrefItem te = it.next();
					String ten = DiagramUIFactory.standardTypeName(te.getName());

					if (sn.equals(ten) && te != et) {
						IStatus s = new Status(IStatus.ERROR,
								"com.ibm.rational.testrt.test.ui", MSG.RQA_AttrAlreadyDefinedMessage);
						updateStatus(s);
						return;
					}
				}
			}
			updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
		}

		public void modifyText(ModifyEvent e) {
			validate();
		}

	}
	/**
	 * Double-clicking a row opens the editor only when exactly one row is selected.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) viewer.getSelection();
			if (ss.size() == 1)
				doEdit();
		}
	}

	/**
	 * The dialog edits the selected object itself, so on OK refreshing just that row is enough.
	 */
	private void doEdit() {
		ReqAttributePrefItem et = (ReqAttributePrefItem) ((StructuredSelection) viewer
				.getSelection()).getFirstElement();
		EditDialog dlg = new EditDialog(btn_edit.getShell(), et, false, attributes);
		if (dlg.open() == Window.OK) {
			viewer.refresh(et, true);
		}
	}

	/**
	 * Proposes the name attr#N with N equal to the current size plus one, for example attr#3 when
	 * there are two items, and the type STRING. The item joins the list only on OK.
	 */
	private void doNew() {
		ReqAttributePrefItem et = new ReqAttributePrefItem("attr#"
				+ (attributes.size() + 1), ReqAttributeType.STRING);
		EditDialog dlg = new EditDialog(btn_edit.getShell(), et, true, attributes);
		if (dlg.open() == Window.OK) {
			attributes.add(et);
			viewer.refresh(true);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == btn_delete) {
			doDelete();
		} else if (src == btn_edit) {
			doEdit();
		} else  if (src == btn_new) {
			doNew();
		} else
			throw new Error("unhandled src:" + src);
	}

	/**
	 * Reads the viewer's current selection; a selection that is not a StructuredSelection disables
	 * both buttons.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = viewer.getSelection();
		StructuredSelection ss = null;
		if (sel instanceof StructuredSelection)
			ss = (StructuredSelection) sel;
		btn_edit.setEnabled(ss != null && ss.size() == 1);
		btn_delete.setEnabled(ss != null && ss.size() > 0);
	}

}
