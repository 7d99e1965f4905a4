/*
 * A three-column table (name, type, value) of ExtendedSimpleProperty items, with Add, Edit and
 * Remove buttons, the same actions in a context menu, double-click editing and Insert/Enter/Delete
 * keys. The viewer's input is the private list tableContent. When a model list has been supplied
 * through setInput or setModelContent, adds and removes are mirrored into that list, which is then
 * passed to the parent editor block's fireModelChanged. createControl must run before setInput,
 * setReadOnly, setSelection and the other callers of viewer, buttons or actions, because it
 * creates them. Edits go through ExtendedSimplePropertyDialog and are copied field by field into
 * the existing property object.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ExtendedSimplePropertyTable implements
			SelectionListener,
			MouseListener,
			KeyListener {


	/**
	 * Column 0 shows the name, column 1 the display name of the type and column 2 the value. Any
	 * other column, or an element that is not a property, gets null.
	 */
	public class PropertiesTableLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof ExtendedSimpleProperty) {
				final ExtendedSimpleProperty prop = (ExtendedSimpleProperty) element;
				switch (columnIndex) {
					case 0: return prop.getName();
					case 1: return ExtendedSimplePropertyUtil.nameOfType(prop.getType());
					case 2: return prop.getValue();
				}
			}
			return null;
		}
	}

	protected PropertiesTableLabelProvider getPropertiesTableLabelProvider() {
		return propertiesTableLabelProvider;
	}

	/**
	 * The input element is ignored and a fresh array of tableContent is returned each time. This
	 * is why mutating the list and calling viewer.refresh is enough to update the rows.
	 */
	public class PropertiesTableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return tableContent.toArray();
		}
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	// ===========================================================================================
	// =======================================  Fields ===========================================
	// ===========================================================================================

	final private PropertiesTableLabelProvider propertiesTableLabelProvider = new PropertiesTableLabelProvider();
	final private IEditorBlock parentEditor;
	/**
	 * The rows shown by the viewer, set as its input in createControl. This list can differ from
	 * modelContent, since addProperty and setModelContent change only this one.
	 */
	final private List tableContent = new ArrayList();
	private List modelContent = null;	// model list updated along with the table

    protected TableViewer viewer;

    private Button addButton;
    private Button removeButton;
    private Button editButton;

    private Action addAction;
    private Action removeAction;
    private Action editAction;

	/**
	 * When true, the add, edit and remove controls stay disabled, and double-click and key
	 * shortcuts are ignored.
	 */
	private boolean readOnly = false;

	public ExtendedSimplePropertyTable(IEditorBlock parent ){
		this.parentEditor = parent;
	}

	/**
	 * Nothing is reported until a model list has been supplied, so edits made before setInput or
	 * setModelContent are not propagated.
	 */
	protected void fireModelChanged(){
		if(modelContent != null){
			parentEditor.fireModelChanged(modelContent);
		}
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... inputs) {

		GridData layoutData;
		// Two columns: the table fills the left one, and a single-column composite of buttons sits
		// on the right.
		Composite tableComposite = factory.createComposite(parent, SWT.NONE);
		tableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		tableComposite.setLayout(gridLayout);


		Table table = factory.createTable(tableComposite, SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.FLAT);
		table.setLinesVisible(true);

		table.setFont(parent.getFont());

		GridData gdata = new GridData(GridData.FILL_BOTH);
		gdata.minimumHeight = 90;
		table.setLayoutData(gdata);

		// viewer
		viewer = factory.createTableViewer(table);
		TableLayout layout = new TableLayout();
		table.setLayout(layout);

		table.setHeaderVisible(true);
		table.addMouseListener(this);
		table.addKeyListener(this);

		TableColumn tableColumn0 = new TableColumn(table, SWT.NONE);
		tableColumn0.setText(CBLMSG.NAME_COLUMN_HEADER);
		TableColumn tableColumn1 = new TableColumn(table, SWT.NONE);
		tableColumn1.setText(CBLMSG.TYPE_COLUMN_HEADER);
		TableColumn tableColumn2 = new TableColumn(table, SWT.NONE);
		tableColumn2.setText(CBLMSG.VALUE_COLUMN_HEADER);

		viewer.setContentProvider(new PropertiesTableContentProvider());
		viewer.setLabelProvider(getPropertiesTableLabelProvider());
		// Edit and remove are available only while a property is selected and the table is not
		// read-only; Add is not affected by the selection.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				Object obj = selection.getFirstElement();
				if (obj instanceof ExtendedSimpleProperty) {
					editButton.setEnabled(!readOnly);
					editAction.setEnabled(!readOnly);
					removeButton.setEnabled(!readOnly);
					removeAction.setEnabled(!readOnly);
				} else {
					editButton.setEnabled(false);
					editAction.setEnabled(false);
					removeButton.setEnabled(false);
					removeAction.setEnabled(false);
				}
			}
		});

		// create editors
		viewer.setCellEditors(new CellEditor[] {new TextCellEditor(table), new TextCellEditor(table), new TextCellEditor(table)});
		viewer.setColumnProperties(MQNUtils.COLUMN_PROPERTIES);

		// set the column widths
		viewer.getTable().getColumn(0).setWidth(150);
		viewer.getTable().getColumn(1).setWidth(150);
		viewer.getTable().getColumn(2).setWidth(150);

		table.setHeaderVisible(true);

		// buttons composite
		Composite buttonPartComposite = factory.createComposite(tableComposite, SWT.NONE);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		buttonPartComposite.setLayout(gridLayout);

		layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		buttonPartComposite.setLayoutData(layoutData);

		addButton = factory.createButton(buttonPartComposite, SWT.PUSH);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(layoutData);
		addButton.setText(CBLMSG.BTN_ADD);
		addButton.addSelectionListener(this);
		addButton.setEnabled(true);

		editButton = factory.createButton(buttonPartComposite, SWT.PUSH);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		editButton.setLayoutData(layoutData);
		editButton.setText(CBLMSG.BTN_EDIT);
		editButton.addSelectionListener(this);
		editButton.setEnabled(false);

		removeButton = factory.createButton(buttonPartComposite, SWT.PUSH);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		removeButton.setLayoutData(layoutData);
		removeButton.setText(CBLMSG.BTN_REMOVE);
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);

		// create Actions
		this.addAction = new Action(CBLMSG.BTN_ADD) {
			@Override
			public void run() {
				addAction();
			}};
		this.addAction.setEnabled(true);

		this.editAction = new Action(CBLMSG.BTN_EDIT) {
			@Override
			public void run() {
				editAction();
			}};
		this.editAction.setEnabled(false);

		this.removeAction= new Action(CBLMSG.BTN_REMOVE) {
			@Override
			public void run() {
				removeAction();
			}};
		this.removeAction.setEnabled(false);

		// The popup menu reuses the same Action objects, so enabling or disabling an action also
		// updates the menu entry.
		MenuManager m_menu = new MenuManager("#PopupMenu");
		m_menu.add(this.addAction);
		m_menu.add(this.editAction);
		m_menu.add(this.removeAction);

		Menu menu = m_menu.createContextMenu(table);
		table.setMenu(menu);

		// The viewer receives the tableContent list itself, and the content provider reads it on
		// every refresh.
		viewer.setInput(tableContent);

		return tableComposite;
	}


	/*
	 * SelectionListener implementation
	 */

	public void widgetSelected(SelectionEvent selectionEvent) {
		// The buttons are matched by identity against the event source; any other source is
		// ignored.
		Object source = selectionEvent.getSource();
		if (source == addButton ) {
			addAction();
		}else if (source == editButton){
			editAction();
		} else if (source == removeButton) {
			removeAction();
		}
	}


	private void addAction() {
		// The new property starts with the default name, an empty value and the first type. It is
		// only a template: on OK the dialog builds a new object, which is appended to both lists.
		ExtendedSimpleProperty property = UtilsCreationUtil.createExtendedSimpleProperty(MQNMSG.PROPERTY_DIALOG_NEW_PROPERTY_NAME, new String(), ExtendedSimpleProperty.types[0], true);

		Shell shell = Display.getDefault().getActiveShell();
		ExtendedSimplePropertyDialog dialog = new ExtendedSimplePropertyDialog(shell, property, MQNMSG.PROPERTY_DIALOG_ADD_TITLE);

		if( dialog.open() == Dialog.OK){
			ExtendedSimpleProperty newProperty = dialog.getProperty();

			tableContent.add(newProperty);
			if(modelContent != null){
				modelContent.add(newProperty);
			}

			viewer.refresh();
			// Selecting the new row fires the selection listener, which enables Edit and Remove
			// unless the table is read-only.
			viewer.setSelection(new StructuredSelection(newProperty));

			fireModelChanged();
		}
	}


    /**
     * Only fields that differ are written into the selected property, and the refresh and model
     * event happen only if at least one changed. Because the dialog trims its fields, a stored
     * value such as " 5 " comes back as "5" and counts as a change even if the user typed nothing.
     */
    private void editAction() {
    	StructuredSelection selection = (StructuredSelection)viewer.getSelection();
    	if ( !selection.isEmpty() ){
			final ExtendedSimpleProperty property = (ExtendedSimpleProperty)selection.getFirstElement();

			final Shell shell = Display.getDefault().getActiveShell();
			// isEditable returns true in this class. An override that returns false makes this
			// show an information message instead of opening the dialog.
			if (isEditable(property)) {

				ExtendedSimplePropertyDialog dialog = new ExtendedSimplePropertyDialog(shell, property, MQNMSG.PROPERTY_DIALOG_EDIT_TITLE);

				if (dialog.open() == Dialog.OK) {
					boolean propertyIsModified = false;
					final ExtendedSimpleProperty newProperty = dialog.getProperty();

					if(! newProperty.getName().equals(property.getName()))
					{
						property.setName(newProperty.getName());
						propertyIsModified = true;
					}
					if(! newProperty.getType().equals(property.getType()))
					{
						property.setType(newProperty.getType());
						propertyIsModified = true;
					}
					if(! newProperty.getValue().equals(property.getValue()))
					{
						property.setValue(newProperty.getValue());
						propertyIsModified = true;
					}

					if (propertyIsModified) {
						viewer.refresh();
						fireModelChanged();
					}
				}
			}else{
				new MessageDialog(
						shell,
						MQNMSG.PROPERTY_DIALOG_HEAD_TITLE,
						null,
						MQNMSG.PROPERTY_DIALOG_ERROR_MESSAGE_CAN_NOT_MODIFY_VALUE,
						MessageDialog.INFORMATION, 
						new String[]{IDialogConstants.OK_LABEL}, 
						MessageDialog.OK)
					.open();
			}
    	}
    }

    
    private void removeAction() {
    	StructuredSelection selection = (StructuredSelection)viewer.getSelection();
    	if ( !selection.isEmpty() ){
    		doRemove((ExtendedSimpleProperty)selection.getFirstElement());
    	}
    }

    protected boolean isEditable(ExtendedSimpleProperty property) {
    	return true;
    }

	public void widgetDefaultSelected(SelectionEvent selectionEvent) {}


	/**
	 * The user is asked to confirm, with the property's name and value bound into the message;
	 * cancelling leaves everything unchanged and returns false.
	 */
	private boolean doRemove(ExtendedSimpleProperty property) {

		final String[] args = { property.getName(), property.getValue() } ;

		if(MessageDialog.openQuestion(
				addButton.getShell(), 
				MQNMSG.PROPERTY_DIALOG_HEAD_TITLE, 
				NLS.bind(CBLMSG.ASTE_REMOVE_MESSAGE, args))
		){
			// The index is read before removal so a neighbouring row can be selected afterwards.
			// For example, with three rows, removing index 2 leaves size 2, so index 1 is
			// selected; removing the only row gives -1, so nothing is selected.
			int index = viewer.getTable().getSelectionIndex();

			tableContent.remove(property);
			if(modelContent != null){
				modelContent.remove(property);
			}
			viewer.remove(property);

			if(index >= tableContent.size()){
				index--;
			}
			if (index >= 0) {
				Object newSelection = viewer.getElementAt(index);
				if (newSelection != null) {
					viewer.setSelection(new StructuredSelection(newSelection));
				}
			}

			fireModelChanged();
			return true;
		}
		return false;
	}

	/**
	 * A null input is ignored. Otherwise the input list becomes the model that future adds and
	 * removes are mirrored into, and its elements are copied into tableContent. The first row is
	 * then selected.
	 */
	public void setInput(List input) {
		if (input != null ) {
			this.modelContent = input;
			tableContent.clear();
			for (Object object: input){
				tableContent.add(object);
			}
			if (! tableContent.isEmpty() ) {
				viewer.setSelection(new StructuredSelection(tableContent.get(0)));
			}
			viewer.refresh();
		}
	}

	/**
	 * Edit and remove are enabled only when the table is editable and the selection is non-empty.
	 */
	public void setReadOnly(boolean ro) {
		this.readOnly = ro;
		this.addButton.setEnabled(!this.readOnly);
		this.addAction.setEnabled(!this.readOnly);
		this.editButton.setEnabled(!this.readOnly && !this.viewer.getSelection().isEmpty());
		this.editAction.setEnabled(!this.readOnly && !this.viewer.getSelection().isEmpty());
    	this.removeButton.setEnabled(!this.readOnly && !this.viewer.getSelection().isEmpty());
    	this.removeAction.setEnabled(!this.readOnly && !this.viewer.getSelection().isEmpty());
	}

	/*
	 * MouseListener implementation
	 */

	public void mouseDoubleClick(MouseEvent mouseEvent) {
		// A double-click opens the edit dialog for the current selection, which editAction ignores
		// when nothing is selected.
		if(! readOnly){
			editAction();
		}
	}
	public void mouseDown(MouseEvent mouseEvent) { }
	public void mouseUp(MouseEvent mouseEvent) { }

	/*
	 * KeyListener implementation
	 */

	public void keyPressed(KeyEvent keyEvent) {	}

	/**
	 * Each key is tested separately: Insert adds, Enter edits the selection and Delete removes it
	 * after confirmation.
	 */
	public void keyReleased(KeyEvent keyEvent) {
		if(! readOnly){
			if (keyEvent.keyCode == SWT.INSERT)
	            addAction();

		    if (keyEvent.keyCode == SWT.CR)
		    	editAction();

		    if (keyEvent.keyCode == SWT.DEL)
		    	removeAction();
		}
	}

	/**
	 * Unlike setInput, this adopts the list as the model without showing its elements: the table
	 * is emptied, and a null list is ignored.
	 */
	public void setModelContent(List input) {
		if (input != null ) {
			this.modelContent = input;
			tableContent.clear();
			viewer.refresh();
		}
	}

	/**
	 * The property is added to the table only. It is not added to the model list and no model
	 * change is fired.
	 */
	public void addProperty(final ExtendedSimpleProperty property) {
		tableContent.add(property);
		viewer.refresh();
	}

	/**
	 * The name must match exactly and case-sensitively; rows that are not properties are skipped.
	 */
	public boolean contains(String propertyName){

		Iterator it = tableContent.iterator();
		while(it.hasNext()){
			Object item = it.next();
			if(item instanceof ExtendedSimpleProperty){
				if(((ExtendedSimpleProperty)item).getName().equals(propertyName)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The loop does not stop at the first match. Each property with this name is selected in turn
	 * and its value cell editor (column 2) is opened, so with duplicate names the last match ends
	 * up selected. The offset and length are passed to MQNUtils.setSelection for that editor.
	 */
	public void setSelection(String propertyName, int offset, int length){

		Iterator it = tableContent.iterator();
		while(it.hasNext()){
			Object item = it.next();
			if(item instanceof ExtendedSimpleProperty){
				if(((ExtendedSimpleProperty)item).getName().equals(propertyName)){
					viewer.setSelection(new StructuredSelection(item));
					viewer.editElement(item, 2);
					MQNUtils.setSelection(viewer.getCellEditors()[2], offset, length);
				}
			}
		}
	}

}
