/*
 * Table cell editor that pairs a check box with a read-only combo to edit a Data value: a compare
 * flag plus a selected index. createControl wraps the superclass combo in a composite, with the
 * check box laid out on its left. doSetValue pushes a Data into both widgets and doGetValue reads
 * a fresh Data back. Picking an item in the combo, toggling the check box or pressing Enter on it
 * applies the value at once. Tabbing backwards off the check box or forwards off the combo cancels
 * the edit, and focus moving between the two widgets does not end editing.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class CompareConfigurationCellEditor extends ComboBoxCellEditor {
    private CCombo combo;
    private Button check;
    private Data data;

    private class CELayout extends Layout {
        protected Point computeSize (Composite composite, int whint, int hhint, boolean flushCache)
        {
            // The preferred size puts the two widgets side by side: widths added, taller height
            // kept. A 16x18 check box and a 100x21 combo give 116x21.
            Point sb = check.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
            Point sc = combo.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
            Point sz = new Point (sb.x+sc.x, Math.max (sb.y, sc.y));
            return sz;
        }
        protected void layout (Composite composite, boolean flushCache)
        {
            Rectangle r = composite.getClientArea();
            Point sb = check.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
            // A 3-pixel left margin comes before the check box, and the combo takes the rest. With
            // a client width of 200 and a check box 16 wide, the combo starts at x=19 and is 181
            // wide.
            int lm = 3;
            check.setBounds (lm, 0, sb.x, r.height);
            combo.setBounds (lm+sb.x, 0, r.width-sb.x-lm, r.height);
        }
    }

    public CompareConfigurationCellEditor (Composite parent) {
        // Starts with an empty item list and the read-only combo style.
        super (parent, new String[0], SWT.READ_ONLY);
    }

    /**
     * The value passed in and out of the editor. configuration_index is a combo index; a negative
     * one leaves the combo's selection untouched on set.
     */
    public static class Data {
        public boolean    is_compare;
        public int        configuration_index;

        public Data (boolean isCompare, int configurationIndex) {
            is_compare = isCompare;
            configuration_index = configurationIndex;
        }
    }


    protected Control createControl (Composite parent)
    {
        Composite c = new Composite (parent, SWT.NONE);
        c.setLayout (new CELayout ());
        check    = new Button (c, SWT.CHECK);
        super.createControl (c);
        // The check box was created first, so the combo built by the superclass is the composite's
        // second child.
        combo  = (CCombo)c.getChildren()[1];

        check.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                // Escape and Return are kept from moving focus out of the cell. Tabbing or
                // arrowing backwards off the check box cancels the edit.
                if( (e.detail == SWT.TRAVERSE_ESCAPE)
                        || (e.detail == SWT.TRAVERSE_RETURN) ) {
                    e.doit = false;
                } else if( (e.detail == SWT.TRAVERSE_TAB_PREVIOUS)
                        || (e.detail == SWT.TRAVERSE_ARROW_PREVIOUS) ) {
                    fireCancelEditor();
                }				
            }});
        
        combo.addTraverseListener( new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                if( (e.detail == SWT.TRAVERSE_ESCAPE)
                        || (e.detail == SWT.TRAVERSE_RETURN) ) {
                    e.doit = false;
                } else if(e.detail == SWT.TRAVERSE_TAB_NEXT) {
                    // Tabbing forward off the combo cancels the edit; Escape and Return are held
                    // back as on the check box.
                    fireCancelEditor();
                }
            }});
        
        combo.addSelectionListener (new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                fireApplyEditorValue();
            }
        });

        check.addFocusListener (new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Goes through the overridden focusLost, so moving focus to the combo does not end
                // the edit.
                CompareConfigurationCellEditor.this.focusLost();
            }
        });
        check.addKeyListener (new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter applies the value, then the key still goes to the base cell editor's key
                // handling.
                if (e.character == '\r')
                    fireApplyEditorValue();
                keyReleaseOccured(e);
            }
        });
        
        
        check.addSelectionListener (new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                fireApplyEditorValue();
            }
        });

        return c;
    }

    protected Object doGetValue() {
        // Builds a new Data from the live widgets on each call. The index is -1 when the combo has
        // no selection.
        Data ndt = new Data (check.getSelection(), combo.getSelectionIndex());
        return ndt;
    }

    protected void doSetFocus() {
        combo.setFocus();
    }

    protected void doSetValue(Object value) {
        // Any value that is not a Data fails this assertion.
        Assert.isTrue(value instanceof Data);
        data = (Data)value;
        check.setSelection(data.is_compare);
        // A negative index skips select, so the combo keeps its previous selection.
        if (data.configuration_index >= 0)
            combo.select(data.configuration_index);
    }

    protected void focusLost()
    {
        // The superclass focus-loss handling runs only once focus has left both the check box and
        // the combo.
        Control c = check.getDisplay().getFocusControl();
        if (c != check && c != combo)
            super.focusLost();
    }
}
