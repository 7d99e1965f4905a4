/*
 * Cell editor showing a read-only combo, which starts with no items, inside a composite of its
 * own. Picking an item applies the value at once, Escape and Return are kept from moving focus,
 * and tabbing forward cancels the edit. Getting and setting the value are inherited from
 * ComboBoxCellEditor.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ConfigurationCellEditor extends ComboBoxCellEditor {
  private CCombo combo;

  public ConfigurationCellEditor (Composite parent) {
    super (parent, new String[0],  SWT.READ_ONLY);
  }

  protected Control createControl (Composite parent)
  {
    Composite c = new Composite (parent, SWT.NONE);
    c.setLayout (new FillLayout());
    super.createControl (c);
    // The superclass combo is the composite's only child, so index 0 finds it, and FillLayout
    // stretches it over the whole cell.
    combo  = (CCombo)c.getChildren()[0];
    combo.addTraverseListener (new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if( (e.detail == SWT.TRAVERSE_ESCAPE)
            || (e.detail == SWT.TRAVERSE_RETURN) ) {
          e.doit = false;
        } else if (e.detail == SWT.TRAVERSE_TAB_NEXT) {
          fireCancelEditor();
        }
      }});
    combo.addSelectionListener (new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
          fireApplyEditorValue();
      }
    });
    return c;
  }
}
