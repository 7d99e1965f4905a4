/*
 * A preference field editor for how test generation treats pointer types: a default choice between
 * leaving a pointer as is and instantiating it, plus an optional table of per-type exceptions.
 * doLoad and doLoadDefault read three store keys and pass them to updateUI. updateUI selects the
 * radios, decodes the exception string into the exceptions list and sets that same list as the
 * viewer's input. doStore encodes the list back. The New, Edit and Delete buttons and double-click
 * change the list in place through EditDialog, which wraps an Editor composite and validates the
 * typed type name and the array size.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;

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
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The editor is its own listener for the check box, the three push buttons, table selection
 * changes and table double-clicks; widgetSelected tells the sources apart by identity.
 */
public class PointerTypeFieldEditor extends FieldEditor implements SelectionListener, ISelectionChangedListener, IDoubleClickListener {
	private Group g;
	private Button rb_let_as_pointer;
	private Button rb_instanciante;
	private Button chk_except;
	private TableViewer viewer;
	private Button btn_new;
	private Button btn_delete;
	private Button btn_edit;
	
	/**
	 * Replaced by a freshly decoded list on each load. Because this same object is the viewer
	 * input, adding or removing here followed by refresh is enough to update the table.
	 */
	private ArrayList<TestGenerationPointerTypeException> exceptions;
	
	/**
	 * Edits one exception's use mode with three radios and an array size field. The held object
	 * changes only when commitData is called. validate does nothing here; EditDialog overrides it
	 * so radio and text changes re-run the dialog's checks.
	 */
	static class Editor extends Composite implements SelectionListener, VerifyListener, ModifyListener {
		TestGenerationPointerTypeException t;
		Button rb1;
		Button rb2;
		Button rb3;
		Text txt;
		Editor(Composite parent, TestGenerationPointerTypeException et) {
			super(parent,0);
			this.t = et;
			setLayout(new GridLayout());
			
			Group g = new Group(this, SWT.NONE);
			g.setLayout(new GridLayout(2,false));
			g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));

			rb1 = new Button(g,SWT.RADIO);
			rb1.setText(MSG.PTFE_LetAsPointerLabel);
			rb1.setSelection(t.isLetAsPointerCode());
			rb1.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));

			rb2 = new Button(g,SWT.RADIO);
			rb2.setText(MSG.PTFE_UseArrayLabel);
			rb2.setSelection(t.isUseArray());
			txt = new Text(g,SWT.BORDER|SWT.SINGLE);
			txt.setText(Integer.toString(t.getArraySize()));
			// The size field can be typed into only while the array radio is selected;
			// widgetSelected keeps this in step.
			txt.setEnabled(rb2.getSelection());
			txt.addVerifyListener(this);
			txt.addModifyListener(this);
			txt.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));

			rb3 = new Button(g,SWT.RADIO);
			rb3.setText(MSG.PTFE_InstantiateVariableLabel);
			rb3.setSelection(t.isInstantiate());
			rb3.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));

			rb1.addSelectionListener(this);
			rb2.addSelectionListener(this);
			rb3.addSelectionListener(this);

			// When the EditDialog override runs here, the dialog's editor field is still null
			// because the assignment happens after construction, so the dialog's validate stops
			// after its type-name checks.
			validate();
		}
		/**
		 * Writes the selected mode into t and returns it. In EditDialog, getErrorMessage turns
		 * empty or oversized text into an error status, which keeps OK disabled, so the parse only
		 * sees a positive number there. A size of 0 is stored as 1.
		 */
		public TestGenerationPointerTypeException commitData() {
			if(rb1.getSelection()) {
				t.setLetAsPointer();
			} else if(rb2.getSelection()) {
				int as = Integer.parseInt(txt.getText());
				if(as==0) as=1;
				t.setUseArray(as);				
			} else {
				t.setInstantiate();
			}
			return t;
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {}
		@Override
		public void widgetSelected(SelectionEvent e) {
			if(e.getSource()==rb1 || e.getSource()==rb2 || e.getSource()==rb3) {
				txt.setEnabled(rb2.getSelection());
				validate();
			}
		}
		/**
		 * Returns null unless the array radio is selected. Text that does not parse leaves v at 0:
		 * an empty field "" or "99999999999", which overflows int, both yield the invalid-size
		 * message, as does "0".
		 */
		public String getErrorMessage() {
			if(rb2.getSelection()) {
				int v=0;
				try {
					v = Integer.parseInt(txt.getText());
				} catch (NumberFormatException e) {}
				if(v<=0) return MSG.PTFE_InvalidArraySizeMessage;
			}
			return null;
		}
		public void validate() {
		}
		@Override
		public void verifyText(VerifyEvent e) {
			// only digits are accepted in the array size field
			String tx = txt.getText();
			// Builds the text as it would look after the edit. For "12" with the caret at 1 and
			// "5" typed, start and end are 1 and the result is "152". Clearing the field gives "",
			// which passes because the loop never runs.
			String n = tx.substring(0,e.start)+e.text+tx.substring(e.end);
			boolean ok=true;
			for(int i=0; i<n.length(); i++) {
				char c = n.charAt(i);
				if(c<'0'||c>'9') {
					ok = false;
					break;
				}
			}
			e.doit=ok;
		}
		@Override
		public void modifyText(ModifyEvent e) {
			validate();
		}
	}
	/**
	 * Column 0 shows the type name and any other column shows the use mode; the sized-array label
	 * has the array size bound into it. Elements that are not exceptions get null text.
	 */
	private static class LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// The mode checks run in order: let-as-pointer, then instantiate, and otherwise the
			// entry is shown as a sized array.
			if(element instanceof TestGenerationPointerTypeException) {
				TestGenerationPointerTypeException et = (TestGenerationPointerTypeException) element;
				if(columnIndex==0) {
					return et.getTypeName();
				} else {
					if(et.isLetAsPointerCode()) {
						return MSG.PTFE_LetAsPointerLabel;
					} else if(et.isInstantiate()) {
						return MSG.PTFE_InstantiateVariableLabel;
					} else {
						return NLS.bind(MSG.PTFE_SizedArrayLabel, Integer.toString(et.getArraySize()));
					}
				}				
			}
			return null;
		}

		@Override
		public void addListener(ILabelProviderListener listener) {}
		@Override
		public void dispose() {}
		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {}
	}
	
	/**
	 * createControl, inherited from FieldEditor, calls doFillIntoGrid, so the group, viewer and
	 * buttons exist once the constructor returns.
	 */
	PointerTypeFieldEditor(Composite parent) {
		createControl(parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		// doFillIntoGrid gives g a GridData, so this cast holds; the group spans every column.
		GridData gd = (GridData) g.getLayoutData();
		gd.horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));
		g.setText(MSG.PTFE_GroupLabel);
		g.setLayout(new GridLayout());
		
		Label lbl = new Label(g, SWT.NONE);
		lbl.setText(MSG.PTFE_Description);
		
		rb_let_as_pointer = new Button(g, SWT.RADIO);
		rb_let_as_pointer.setText(MSG.PTFE_LetAsPointerLabel);
		
		rb_instanciante = new Button(g,SWT.RADIO);
		rb_instanciante.setText(MSG.PTFE_InstantiateVariableLabel);
		
		
		chk_except = new Button(g, SWT.CHECK);
		chk_except.setText(MSG.PTFE_ExceptionLabel);
		chk_except.addSelectionListener(this);

		Composite c = new Composite(g, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		c.setLayout(new GridLayout(2,false));
		
		// MULTI selection lets Delete remove several rows at once, while Edit requires exactly
		// one.
		viewer = new TableViewer(c,SWT.BORDER|SWT.MULTI);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);
		viewer.setLabelProvider(new LabelProvider());
		viewer.setContentProvider(new ListContentProvider());
		
		// The type column is added first and the uses column second, matching LabelProvider's
		// index 0 versus any other index.
		Toolkit.addColumn(viewer, 1, MSG.PTFE_TypeColumnName);
		Toolkit.addColumn(viewer, 3, MSG.PTFE_UsesColumnName);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		
		Composite b = new Composite(c,SWT.NONE);
		b.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,true));
		b.setLayout(new GridLayout());
		
		btn_new = new Button(b,SWT.PUSH);
		btn_new.setText(MSG.PTFE_NewButtonLabel);
		btn_new.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		btn_new.addSelectionListener(this);
		
		btn_delete = new Button(b,SWT.PUSH);
		btn_delete.setText(MSG.PTFE_DeleteButtonLabel);
		btn_delete.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		btn_delete.addSelectionListener(this);
		btn_delete.setEnabled(false);
		
		btn_edit = new Button(b,SWT.PUSH);
		btn_edit.setText(MSG.PTFE_EditButtonLabel);
		btn_edit.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		btn_edit.addSelectionListener(this);
		btn_edit.setEnabled(false);
		
		// Sets the initial enablement of the buttons and the table from the check box.
		setExceptionEnabled(chk_except.getSelection());
	}

	/**
	 * Every control depends on en: New needs only en, Delete needs at least one selected row and
	 * Edit exactly one, and the table itself is disabled when en is false.
	 */
	private void setExceptionEnabled(boolean en) {
        ISelection sel = viewer.getSelection();
        StructuredSelection ss = null;
        if(sel instanceof StructuredSelection) {
        	ss=(StructuredSelection)sel;
        }
		
		btn_new.setEnabled(en);
		btn_delete.setEnabled(en && ss!=null && ss.size()>0);
		btn_edit.setEnabled(en && ss!=null && ss.size()==1);

		viewer.getControl().setEnabled(en);
	}

	@Override
	protected void doLoad() {
		IPreferenceStore store = getPreferenceStore();
		
		// These three keys are also used by doLoadDefault and doStore, so renaming one means
		// changing all three.
		boolean pt = store.getBoolean("letAsPointerType@TestGen");
		boolean hte = store.getBoolean("haveTypeException@TestGen");
		String sexcept = store.getString("exceptType@TestGen");

		updateUI(pt,hte,sexcept);
	}

	@Override
	protected void doLoadDefault() {
		IPreferenceStore store = getPreferenceStore();
		
		boolean pt = store.getDefaultBoolean("letAsPointerType@TestGen");
		boolean hte = store.getDefaultBoolean("haveTypeException@TestGen");
		String sexcept = store.getDefaultString("exceptType@TestGen");

		updateUI(pt,hte,sexcept);
	}

	@Override
	protected void doStore() {
		boolean pt = rb_let_as_pointer.getSelection();
		boolean hte = chk_except.getSelection();
		// The string format belongs to TestGenerationPointerTypeException; decode in updateUI
		// reads the same format.
		String ex = TestGenerationPointerTypeException.encode(exceptions);
		
		IPreferenceStore store = getPreferenceStore();
		
		store.setValue("letAsPointerType@TestGen", pt);
		store.setValue("haveTypeException@TestGen", hte);
		store.setValue("exceptType@TestGen", ex);
	}

	@Override
	public void store() {
		// No preference name is set, so even after Restore Defaults the shown values go through doStore.
		if (getPreferenceStore() != null) {
			doStore();
		}
	}
	
	/**
	 * The two radios are set as complements, so exactly one is selected. Replacing exceptions with
	 * a new decoded list drops unsaved table edits, for example on Restore Defaults.
	 */
	private void updateUI(boolean let_as_pointer_type, boolean have_type_exception, String type_exception) {
		rb_let_as_pointer.setSelection(let_as_pointer_type);
		rb_instanciante.setSelection(!let_as_pointer_type);
		chk_except.setSelection(have_type_exception);
		exceptions = TestGenerationPointerTypeException.decode(type_exception);
		viewer.setInput(exceptions);
		setExceptionEnabled(have_type_exception);
	}

	/**
	 * Everything sits in the single group, which is why adjustForNumColumns only spans that group.
	 */
	@Override
	public int getNumberOfControls() {
		return 1;
	}

	private void doDelete() {
		// Delete is enabled only when at least one row is selected, so this selection is not
		// empty.
		StructuredSelection ss = (StructuredSelection) viewer.getSelection();
		String msg;
		if(ss.size()==1) {
			msg = NLS.bind(MSG.PTFE_ConfirmDeleteMessage, ((TestGenerationPointerTypeException)ss.getFirstElement()).getTypeName());
		} else {
			msg = NLS.bind(MSG.PTFE_ConfirmDeleteMessage, Integer.toString(ss.size()));
		}
		if(MessageDialog.openConfirm(btn_delete.getShell(), MSG.PTFE_DeleteButtonLabel, msg)) {
			// idx tracks the highest index seen, measured after earlier removals. For [A,B,C,D]
			// with B and D selected: B is at 1, leaving [A,C,D]; D is then at 2, leaving [A,C].
			// Since 2 is not below the size 2, idx is clamped to 1 and C is selected.
			int idx = 0;
			for(Iterator<?> I = ss.iterator(); I.hasNext();) {
				Object o = I.next();
				idx = Math.max(exceptions.indexOf(o),idx);
				exceptions.remove(o);
			}
			viewer.refresh(true);
			if(exceptions.size()>0) {
				if(idx>=exceptions.size()) idx=exceptions.size()-1;
				viewer.setSelection(new StructuredSelection(exceptions.get(idx)),true);
			}
		}
	}

	/**
	 * When select_type is true (New), a type-name field is added and checked against the
	 * exceptions list for duplicates. For Edit, the list is null and txt_type is never created, so
	 * the duplicate loop is not reached.
	 */
	static class EditDialog extends StatusDialog implements ModifyListener {
		Editor editor;
		TestGenerationPointerTypeException et;
		Text txt_type;
		boolean select_type;
		List<TestGenerationPointerTypeException> exceptions;
		public EditDialog(Shell parent, TestGenerationPointerTypeException _et, boolean _wtype, List<TestGenerationPointerTypeException> ex) {
			super(parent);
			this.et = _et;
			this.select_type = _wtype;
			this.exceptions = ex;
			if(select_type) {
				setTitle(MSG.PTFE_NewButtonLabel);
			} else {
				setTitle(MSG.PTFE_EditButtonLabel);
			}
		}
		@Override
		protected int getShellStyle() {
			return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
		}
		@Override
		protected Control createDialogArea(Composite parent) {
			if(select_type) {
				Composite c= new Composite(parent,SWT.NONE);
				c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
				c.setLayout(new GridLayout(2,false));
				Label lbl = new Label(c,SWT.NONE);
				lbl.setText(MSG.PTFE_PointerTypeLabel);
				txt_type = new Text(c,SWT.BORDER|SWT.SINGLE);
				txt_type.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
				txt_type.addModifyListener(this);
			}
			// The anonymous subclass routes the editor's radio and size changes into this dialog's
			// validate.
			editor = new Editor(parent,et) {
				@Override
				public void validate() {
					EditDialog.this.validate();
				}
			};
			editor.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));

			// The editor is now assigned, so this first full check covers both the type name and
			// the array size.
			validate();
			return editor;
		}
		@Override
		protected void okPressed() {
			// The data is committed only here, so Cancel leaves et unchanged. For Edit, et is
			// already in the list and is changed in place.
			editor.commitData();
			if(txt_type!=null) {
				et.setTypeName(txt_type.getText());
			}
			super.okPressed();
		}
		/**
		 * The checks run in order and the first failure sets the status and returns. "int * *"
		 * strips to "int *" and then to "int", giving level 2 and the multi-pointer error. "int"
		 * gives level 0 and "*" leaves an empty name; both give the not-a-pointer error. "char *"
		 * passes.
		 */
		final void validate() {
			if(txt_type!=null) {
				String n = txt_type.getText().trim();
				if(n==null || n.length()==0) {
					IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.PTFE_NoPointerTypeMessage);
					updateStatus(s);
					return;
				}
				// count trailing '*' to get the pointer level
				int lvl=0;
				while(n.length()>0 && n.charAt(n.length()-1)=='*') {
					n = n.substring(0,n.length()-1);
					n = n.trim();
					lvl++;
				}
				if(lvl==0|| n.length()==0) {
					IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.PTFE_NotAPointerMessage);
					updateStatus(s);
					return;
				}
				if(lvl>1) {
					IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.PTFE_MultiPointerNotAllowedMessage);
					updateStatus(s);
					return;
				}
				// standardTypeName is applied to both the typed text and each stored name, so they
				// are compared under the same normalization.
				String sn = DiagramUIFactory.standardTypeName(txt_type.getText());
				for (TestGenerationPointerTypeException te : exceptions) {
					String ten = DiagramUIFactory.standardTypeName(te.getTypeName());
					if(sn.equals(ten)) {
						IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.PTFE_TypePointerAlreadyDefinedMessage);
						updateStatus(s);
						return;
					}
				}
			}
			if(editor==null) {
				return;
			}
			String em = editor.getErrorMessage();
			if(em!=null) {
				IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", em);
				updateStatus(s);
			} else {
				// An OK status clears the error shown by StatusDialog and lets the user confirm.
				updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
			}
		}
		@Override
		public void modifyText(ModifyEvent e) {
			validate();
		}
	}

	/**
	 * Opens the editor only when exactly one row is selected, the same rule that enables the Edit
	 * button.
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		if(viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) viewer.getSelection();
			if(ss.size()==1) {
				doEdit();
			}
		}
	}

	private void doEdit() {
		TestGenerationPointerTypeException et = (TestGenerationPointerTypeException) ((StructuredSelection) viewer.getSelection()).getFirstElement();
		// Passing false and null means there is no type-name field and no duplicate check, so an
		// edit keeps the existing type name.
		EditDialog dlg = new EditDialog(btn_edit.getShell(), et,false,null);
		if(dlg.open()==Window.OK) {
			viewer.refresh(et, true);
		}
	}
	
	private void doNew() {
		// The entry is created before the dialog opens and added to the list only on OK. okPressed
		// replaces its empty name with the typed one.
		TestGenerationPointerTypeException et = new TestGenerationPointerTypeException('P',10,"");
		EditDialog dlg = new EditDialog(btn_edit.getShell(), et,true,exceptions);
		if(dlg.open()==Window.OK) {
			exceptions.add(et);
			viewer.refresh(true);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == chk_except) {
			setExceptionEnabled(chk_except.getSelection());
		} else if(src == btn_delete) {
			doDelete();
		} else if(src == btn_edit) {
			doEdit();
		} else if(src == btn_new) {
			doNew();
		} else {
			// Only the four registered sources are expected; any other source raises an Error.
			throw new Error("unhandled src:"+src);
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
        ISelection sel = viewer.getSelection();
        StructuredSelection ss = null;
        if(sel instanceof StructuredSelection) {
        	ss=(StructuredSelection)sel;
        }
		btn_edit.setEnabled(ss!=null && ss.size()==1);
		btn_delete.setEnabled(ss!=null && ss.size()>0);
	}
}
