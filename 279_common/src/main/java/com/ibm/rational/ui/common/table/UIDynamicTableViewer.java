/*
 * Rebuilds the table's columns on every setInput. The sorter is reset and the old columns are
 * disposed while the provider ignores resize messages. createTableLayout then builds columns for
 * the new input, and only after that does the input reach the inner viewer.
 */
package com.ibm.rational.ui.common.table;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class UIDynamicTableViewer extends UITableViewer implements SelectionListener {
  public UIDynamicTableViewer(Composite parent) {
    super(parent);
  }

  public UIDynamicTableViewer(Composite parent, int style) {
    super(parent, style);
  }

  public final void setInput(Object input) {
    if (m_table_sorter != null) {
      m_table_sorter.reset();
    }
    
    // With no provider, the method returns here, so the input is never passed to the inner viewer.
    if (m_provider == null)
    	return;
    
    m_provider.setIgnoreResizeMessages(true);

    Table table = m_table_viewer.getTable();
    // Counting down from the last column keeps each lower index valid after the columns above it
    // are disposed.
    for(int j=m_table_viewer.getTable().getColumnCount();j > 0; j--) {
    	// Remove old columns (including header text/listeners).
    	//
    	if (null != table) {
    		TableColumn column = table.getColumn((j-1));
    		if (null != column && !column.isDisposed()) {
    			column.dispose();
    		}
    	}
    }
    
    m_provider.setIgnoreResizeMessages(false);
    
    m_table_layout_created = false;
    
    // Construct a dynamic table to adjust to the new input.
    super.createTableLayout(input);
    m_table_viewer.setInput(input);
    // Give the container a kick ...
    m_table_viewer.getTable().getParent().layout(true);
  }
}
