/*
 * Keeps one column layout across inputs. setInput rebuilds the columns only while
 * m_table_layout_created is false, then sets the flag, so later inputs reach the inner viewer with
 * the existing columns. causeNextSetInputToChangeLayout clears the flag to force one rebuild on
 * the next call.
 */
package com.ibm.rational.ui.common.table;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * @see org.eclipse.jface.viewers.TableViewer
 */
public class UIManualTableViewer extends UITableViewer {

  /**
   * @see org.eclipse.jface.viewers.TableViewer
   */
  public UIManualTableViewer(Composite parent) {
    super(parent);
  }

  public UIManualTableViewer(Composite parent, int style) {
    super(parent, style);
  }

  public UIManualTableViewer(Composite parent, int style, boolean check) {
    super(parent, style, check);
  }

  /**
   * Call this before setInput when the new input needs different columns; otherwise the old
   * columns are kept.
   */
  public void causeNextSetInputToChangeLayout() {
    m_table_layout_created = false;
  }

  public final void setInput(Object input) {
    if (m_provider != null && !m_table_layout_created) {
      if (m_table_sorter != null) {
        m_table_sorter.reset();
      }
      
      // Suppresses the provider's resize handling while columns are disposed. A provider that
      // stores widths on resize, as UIAbstractTableProvider does, then records nothing.
      m_provider.setIgnoreResizeMessages(true);
  
      Table table = m_table_viewer.getTable();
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
          
      // Give the container a kick ...
      m_table_viewer.getTable().getParent().layout(true);
      
      m_table_layout_created = true;
    }
    
    m_table_viewer.setInput(input);    
  }
}
