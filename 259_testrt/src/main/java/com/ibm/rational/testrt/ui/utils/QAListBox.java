package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class QAListBox extends Composite {
	private List _ls;
	/**
	 * These defaults are always overwritten by createWidget; both constructors pass explicit
	 * values.
	 */
	private int _selectorMode = SELECT_NORMAL | ALL_BUTTON;
	private int _buttons = ADD_BUTTON;
	private Button _add;
	private Button _remove;
	private Button _selectAll, _unselect;
	private Button _moveup, _movedown;

	// The possible modes of an item selector
	public final static int SELECT_CHECK_BOX = 0x0;
	public final static int SELECT_NORMAL = 0x1;

	// The button flags
	public final static int NONE_BUTTON = 0x0;
	public final static int ADD_BUTTON = 0x1;
	public final static int MOVE_BUTTON = 0x4;
	public final static int SELECT_BUTTON = 0x10;
	/**
	 * ALL_BUTTON (0x1F) covers bits 0x1 to 0x10, so it also covers bits this class does not
	 * define. QAPathBox uses 0x8 as ADD_DIR_BUTTON, so "all" includes that button there.
	 */
	public final static int ALL_BUTTON = 0x1F;

	/**
	 * Create an QAListBox
	 * 
	 * @param parent
	 *            the SWT parent
	 * @param style
	 *            SWT style
	 */
	public QAListBox(Composite parent, int style) {
		super(parent, style);
		// Defaults to no label, normal selection and every button.
		createWidget(
				"", SELECT_NORMAL, ALL_BUTTON, parent, style);                //$NON-NLS-1$
		updateButtonState();
	}

    /**
	 * Create an QAListBox
	 * 
	 * @param label  the label (can be null or empty)
	 * @param selectorMode must be SELECT_CHECK_BOX or SELECT_NORMAL
	 * @param buttons is a bitmask of ADD_BUTTON,SELECT_BUTTON,MOVE_BUTTON
	 * @param parent
	 *            the SWT parent
	 * @param style
	 *            SWT style
	 */
	public QAListBox(String label, int selectorMode, int buttons,Composite parent, int style) {
		super(parent, style);
		createWidget(label, selectorMode, buttons, parent, style);
		updateButtonState();
	}

	/**
	 * Set constant values in the list
	 * 
	 * @param values
	 */
	public void setValues(String[] values) {
		_ls.setItems(((values != null) ? values : new String[0]));
		updateButtonState();
	}

	/**
	 * Get the values as a ListBox
	 * 
	 * @return values
	 */
	public String[] values() {
		return _ls.getItems();
	}

    /**
     * add a value in the list
     * 
     * @param value to add
     */
    public void addValue(String value) {
        // Duplicates are dropped by a case-sensitive equals check, so the list never holds the
        // same string twice through this method.
        String[] items = _ls.getItems();
        
        for(int i=0;i<items.length;i++){
            if (items[i].equals(value)){
                //Filter element which are already present in the list
                return;
            }
        }
        _ls.add(value);
        updateButtonState();
    }

    /**
	 * Get the selected item
	 * 
	 * @return selected
	 */
	public String[] getChecked() {
		return _ls.getSelection();
	}

	/**
	 * Set the selected item
	 * 
	 * @param val
	 */
	public void setChecked(String[] val) {
		_ls.setSelection(val);
	}

	/**
	 * add an item
	 */
	protected void add() {
		QAInputDialog indiag = new QAInputDialog(getShell(),
				SWT.APPLICATION_MODAL);
		indiag.setText(MSGtools.LISTBOX_AddItem);
		String text = indiag.open(
		        MSGtools.LISTBOX_EnterText, "");                     //$NON-NLS-1$
		// null means the dialog was cancelled. An empty string is a real value and gets added.
		if (text == null)
			return;
		addValue(text);
	}

	/**
	 * remove an item
	 */
	protected void remove() {
		// Removes every selected item; nothing happens with an empty selection.
		_ls.remove(_ls.getSelectionIndices());
	}

	/**
	 * Move the selected list item down
	 */
	protected void movedown() {
		// Only the item returned by getSelectionIndex moves, even when several items are selected
		// in this multi-select list.
		int idx = _ls.getSelectionIndex();
		// The last item cannot move down; -1 (no selection) is excluded as well.
		if (idx >= 0 && idx < (_ls.getItemCount() - 1)) {
			String itemText = _ls.getItem(idx);
			_ls.remove(idx);
			_ls.add(itemText, idx + 1);
			_ls.select(idx + 1);
		}
	}

	/**
	 * Move the selected list item up
	 */
	protected void moveup() {
		int idx = _ls.getSelectionIndex();
		if (idx > 0) {
			String itemText = _ls.getItem(idx);
			_ls.remove(idx);
			_ls.add(itemText, idx - 1);
			_ls.select(idx - 1);
		}
	}

  /**
   * Select all item in the list
   */
	protected void selectAll() {
		_ls.selectAll();
	}  

    /**
     * unselect all items in the list
     */
	protected void selectNone() {
		_ls.deselectAll();
	}

	protected void updateButtonState(){
		// _remove is always created by createButtons. The check only matters if a subclass skips
		// the super call.
		if (_remove != null ) {
			_remove.setEnabled(_ls.getItemCount()>0);
		}
		// The select buttons are only refreshed in check-box mode. In normal mode they keep their
		// initial state.
		if (_selectorMode==SELECT_CHECK_BOX && (_buttons&SELECT_BUTTON)!=0){
			_selectAll.setEnabled(_ls.getItemCount()>0);
			_unselect.setEnabled(_ls.getItemCount()>0);
		}
		// Move buttons are enabled whenever there are at least two items, whether or not anything
		// is selected.
		if ( (_buttons&MOVE_BUTTON) != 0){
			_moveup.setEnabled(_ls.getItemCount()>1);
			_movedown.setEnabled(_ls.getItemCount()>1);
		}
	}

	/**
	 * create SWT components
	 * 
	 * @param selectorMode
	 * @param buttons
	 * @param parent
	 *            the SWT parent
	 * @param style
	 *            SWT style
	 * 
	 */
	protected void createWidget(String label,int selectorMode, int buttons,Composite parent, int style) {
		// The mode and flags must be stored before createButtons and updateButtonState read them.
		_selectorMode = selectorMode;
		_buttons = buttons;
		setLayout(new GridLayout());
		if (label != null && label.length() > 0) {
			Label lab = new Label(this, SWT.NONE);
			lab.setText(label);
		}
		_ls = new List(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		_ls.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite lbut = new Composite(this, SWT.NONE);
		lbut.setLayout(new RowLayout());
		createButtons(buttons, lbut);
	}

	protected void createButtons(int buttons, Composite lbut) {
		if ((buttons&ADD_BUTTON) != 0) {
			_add = new Button(lbut, SWT.NONE);
			_add.setText(MSGtools.BUTTON_AddDial); 
			_add.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					add();
                    // The last item is selected after every add, including when the dialog was
                    // cancelled or the value was a duplicate. In that case the last existing item
                    // is the one selected.
                    getList().deselectAll();
                    _ls.select(_ls.getItemCount()-1);
				}
			});
		}

		if ((buttons&SELECT_BUTTON) != 0) {
			_selectAll = new Button(lbut, SWT.NONE);
			_selectAll.setText(MSGtools.BUTTON_SelectAll);
			_selectAll.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					selectAll();
					updateButtonState();
				}
			});
			_unselect = new Button(lbut, SWT.NONE);
			_unselect.setText(MSGtools.BUTTON_UnSelectAll);
			_unselect.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					selectNone();
					updateButtonState();
				}
			});
		}

		// The remove button is created unconditionally; no flag controls it.
		_remove = new Button(lbut, SWT.NONE);
		_remove.setText(MSGtools.BUTTON_Remove);
		_remove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				remove();
				updateButtonState();
			}
		});

		if ((buttons&MOVE_BUTTON) != 0) {
			_moveup = new Button(lbut, SWT.NONE);
			_moveup.setText(MSGtools.BUTTON_MoveUp);
			_moveup.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					moveup();
					updateButtonState();
				}
			});
			_movedown = new Button(lbut, SWT.NONE);
			_movedown.setText(MSGtools.BUTTON_MoveDown);
			_movedown.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					movedown();
					updateButtonState();
				}
			});
		}

	}

    /**
     * Get SWT List. This method is used when you want to add some 
     * custom listener or control.
     */
    public List getList() {
        return _ls;
    }

    public Button getAdd(){
        return _add;
    }

    public Button getMovedown(){
        return _movedown;
    }
    public Button getMoveup(){
        return _moveup;
    }
    public Button getRemove(){
        return _remove;
    }
    public Button getSelectAll(){
        return _selectAll;
    }
    public Button getUnselect(){
        return _unselect;
    }
}
