/*
 * Edits a string-to-string map as a two-column table of name and value rows, with buttons to add,
 * remove and reorder rows. The constructor builds the table, a cell editor and the buttons, then
 * appends one row per map entry; getMap reads the rows back. Clicking a row opens a text editor
 * over the clicked cell that writes each change straight into the row. All buttons stay disabled
 * until a click on the table that hits no row runs updateButtonState again. Each button handler
 * changes the rows and then calls updateButtonState.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class QAMapSelector extends Composite {
    private TableColumn colName;
    private TableColumn colValue;

    private Table       _ls;

    private Button      _add;
    private Button      _remove;
    private Button      _moveup, _movedown;

    /**
     * One editor is shared by all cells, and each click on a row replaces its control.
     */
    private TableEditor _editor;
    /**
     * Index of the column being edited, 0 for name and 1 for value; the modify listener reads it
     * on every keystroke.
     */
    private int         _column;

    /**
     * Create an QAMapSelector
     * 
     * @param titleCol1
     * @param titleCol2
     * @param map
     *            the initial entries
     * @param parent
     *            the SWT parent
     * @param style
     *            SWT style
     */
    public QAMapSelector(String titleCol1, String titleCol2, Map<String, String> map, Composite parent, int style) {
        super(parent, style);
        createWidget(titleCol1, titleCol2);
        setMap(map);
    }

    /**
     * Entries whose name is empty are skipped.
     */
    public Map<String, String> getMap() {
        // Rows with an empty name are left out, and a later row replaces an earlier row with the
        // same name. The map can therefore hold fewer entries than the table has rows, and row
        // order is lost.
        Map<String, String> ret = new HashMap<String, String>();
        for (int i = 0; i < _ls.getItemCount(); i++) {
            TableItem item = _ls.getItem(i);
            if (item.getText(0) != null && item.getText(0).length() > 0) {
                ret.put(item.getText(0), item.getText(1));
            }
        }
        return ret;
    }

    /**
     * 
     * @param m
     */
    public void setMap(Map<String, String> m) {
        if (m != null) {
            Iterator<Map.Entry<String, String>> it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                // Rows are appended after any existing ones, since the table is not cleared first.
                TableItem item = new TableItem(_ls, SWT.NONE);
                item.setText(0, e.getKey().toString());
                item.setText(1, e.getValue().toString());
            }
        }
        updateButtonState();
    }

    protected void add() {
        // The new row has an empty name, so getMap skips it until a name is typed.
        new TableItem(_ls, SWT.NONE);
        _ls.select(_ls.getItemCount() - 1);
    }

    protected void remove() {
        if (_ls.getItemCount() <= 0) {
            return;
        }
        int idx = _ls.getSelectionIndex();
        if (idx < 0) {
            return;
        }
        _ls.remove(idx);
        // Selects the row above the removed one. After removing row 0 the index is -1, which SWT
        // ignores, so no row stays selected.
        _ls.select(idx-1);
    }

    protected void moveup() {
        int idx = _ls.getSelectionIndex();
        if (idx <= 0) {
            return;
        }
        TableItem oldItem = _ls.getItem(idx);
        // The texts of both columns are copied, the row is removed and a new row is created at the
        // target index. For example, the row at index 2 is recreated at index 1 and selected
        // there.
        String[] texts = { oldItem.getText(0), oldItem.getText(1) };
        _ls.remove(idx);
        TableItem newItem = new TableItem(_ls, SWT.NONE, idx - 1);
        newItem.setText(0, texts[0]);
        newItem.setText(1, texts[1]);
        _ls.select(idx - 1);
    }

    protected void movedown() {
        int idx = _ls.getSelectionIndex();
        // No selection and the last row are rejected: with 4 rows, only indices 0 to 2 can move
        // down.
        if (idx < 0 || idx >= _ls.getItemCount() - 1) {
            return;
        }
        TableItem oldItem = _ls.getItem(idx);
        String[] texts = { oldItem.getText(0), oldItem.getText(1) };
        _ls.remove(idx);
        TableItem newItem = new TableItem(_ls, SWT.NONE, idx + 1);
        newItem.setText(0, texts[0]);
        newItem.setText(1, texts[1]);
        _ls.select(idx + 1);
    }

    private void createWidget(String lab0, String lab1) {
        setLayout(new GridLayout());
        _ls = new Table(this, SWT.FULL_SELECTION | SWT.BORDER
                | SWT.V_SCROLL);
        _ls.setLayoutData(new GridData(GridData.FILL_BOTH));

        _ls.setLinesVisible(true);
        _ls.addControlListener(new ControlListener() {
            public void controlMoved(ControlEvent e) {
            }

            public void controlResized(ControlEvent e) {
                resizeColumn();
            }
        });
        _editor = new TableEditor(_ls);
        _editor.horizontalAlignment = SWT.LEFT;
        _editor.grabHorizontal = true;
        _ls.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                // An editor left from an earlier click is closed first; its text is already in the
                // row, because the modify listener copies it on each change.
                Control oldEditor = _editor.getEditor();
                if (oldEditor != null)
                    oldEditor.dispose();
                updateButtonState();

                TableItem item = _ls.getItem(new Point(e.x, e.y));
                if (item == null)
                    return;
                // The buttons are disabled while a cell is being edited, so rows cannot be removed
                // or moved under the open editor.
                _moveup.setEnabled(false);
                _movedown.setEnabled(false);
                _add.setEnabled(false);
                _remove.setEnabled(false);

                // A click left of the name column's right edge edits the name. With an 80-pixel
                // name column, a click at x 40 edits column 0 and a click at x 120 edits column 1.
                if (e.x < colName.getWidth()) {
                    _column = 0;
                } else {
                    _column = 1;
                }
                Text newEditor = new Text(_ls, SWT.NONE);
                newEditor.setText(item.getText(_column));
                newEditor.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent evt) {
                        Text text = (Text) _editor.getEditor();
                        if (text != null) {
                            // Writes into the row the editor is attached to, so the table always
                            // holds the typed text and getMap needs no commit step.
                            _editor.getItem().setText(_column, text.getText());
                        }
                    }
                });
                newEditor.setFocus();
                _editor.setEditor(newEditor, item, _column);
            }
        });

        colName = new TableColumn(_ls, SWT.NONE, 0);
        colName.setText(MSGtools.TABLE_Name);
        colName.setMoveable(false);
        colValue = new TableColumn(_ls, SWT.NONE, 1);
        colValue.setText(MSGtools.TABLE_Value);
        colValue.setMoveable(false);
        _ls.setHeaderVisible(true);
        // Resizing the composite, as well as the table, recomputes the column widths.
        addControlListener(new ControlListener() {
            public void controlMoved(ControlEvent e) {
            }

            public void controlResized(ControlEvent e) {
                resizeColumn();
            }
        });

        Composite lbut = new Composite(this, SWT.NONE);
        lbut.setLayout(new RowLayout());

        _add = new Button(lbut, SWT.NONE);
        _add.setText(MSGtools.BUTTON_Add);
        _add.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                add();
                updateButtonState();
            }
        });

        _remove = new Button(lbut, SWT.NONE);
        _remove.setText(MSGtools.BUTTON_Remove);
        _remove.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                remove();
                updateButtonState();
            }
        });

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

    /**
     * Keep the name column at least 50 pixels wide and give the rest to the value column
     */
    protected void resizeColumn() {
        Rectangle r = _ls.getClientArea();
        if (colName.getWidth() < 50)
            colName.setWidth(50);
        // For example, a client width of 400 with an 80-pixel name column gives a 320-pixel value
        // column.
        colValue.setWidth(r.width - colName.getWidth());
    }

    /**
     * Enabled/disabled the buttons in function of the list state
     */
    protected void updateButtonState() {
        // Moving needs at least two rows and removing needs at least one. add is enabled
        // unconditionally, which also lifts the disabling done when a cell is clicked.
        _moveup.setEnabled(_ls.getItemCount() > 1);
        _movedown.setEnabled(_ls.getItemCount() > 1);
        _add.setEnabled(true);
        _remove.setEnabled(_ls.getItemCount() > 0);
    }
}
