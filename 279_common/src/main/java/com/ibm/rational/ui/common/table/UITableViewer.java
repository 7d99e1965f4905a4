package com.ibm.rational.ui.common.table;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/////////////////////////////////////////////////////////////
///
/// Wrapper class to access common TableViewer related functions
/// via the Table Editor 
/// including column number variable column layout 
/// and sorting by column header selectinos  
///
public class UITableViewer implements SelectionListener   {
  protected TableViewer   m_table_viewer = null;
  protected IUITableContentProvider m_provider = null;
  protected ControlListener m_column_resized_listener = null; 
  protected ViewerSorter  m_cat_sorter = null;   // category providing sorting functions 
  protected UITableViewerSorter  m_table_sorter = null;  // category providing table sorting functions
  protected UITableViewerSorter  m_saved_table_sorter = null;  // used for enable/disable table sorting
  private TableColumn [] tcs;
  protected int m_table_width = 200;
  protected int m_table_height = 200;
  private boolean m_isTableSortingEnabled = true;
  protected boolean m_table_layout_created = false;
  protected ArrayList m_listener = new ArrayList(); 

  public UITableViewer (Composite parent) {
    this (parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
  }

  public UITableViewer (Composite parent, int style) {
    m_table_viewer = new CustomTableViewer(parent, style);
    m_table_viewer.setUseHashlookup(true);  // increases performance 
    m_table_viewer.getTable().setSize(m_table_width,m_table_height);
    m_table_viewer.getTable().setLinesVisible(true);
    m_table_viewer.getTable().setHeaderVisible(true);
    m_table_layout_created = false;
  }
  
  /**
   * With check set, SWT.CHECK is added and a CheckboxTableViewer is used instead of
   * CustomTableViewer, so setFirstColumnLabelDecorator, setRefreshOnSetSorter and
   * refreshVisibleItems do nothing for such a table.
   */
  public UITableViewer (Composite parent, int style, boolean check) {
    if (check) {
      style |= SWT.CHECK;
      Table t = new Table (parent, style);
      m_table_viewer = new CheckboxTableViewer(t);
    }
    else
      m_table_viewer = new CustomTableViewer (parent, style);
    m_table_viewer.setUseHashlookup(true);  // increases performance 
    m_table_viewer.getTable().setSize(m_table_width,m_table_height);
    m_table_viewer.getTable().setLinesVisible(true);
    m_table_viewer.getTable().setHeaderVisible(true);
    m_table_layout_created = false;
  }

  
  public void setTableContentProvider (
      IUITableContentProvider provider ) {
    m_provider = provider;
    if ( m_table_viewer != null ) {
      m_table_viewer.setContentProvider( m_provider );
      m_table_viewer.setLabelProvider( m_provider );
      // The initial sorter sorts by column 0. It is descending only when sorting was disabled
      // before the provider was set. It replaces any earlier sorter, including one holding a
      // category sorter.
      boolean ascending = true;
      if (!isTableSortingEnabled())
        ascending = false;
      m_table_sorter = new UITableViewerSorter (m_provider, 0, ascending);
      m_table_viewer.setSorter (m_table_sorter);
      // trigger update
      m_table_viewer.refresh();
    }
  }

  public void setFirstColumnLabelDecorator (ILabelDecorator decorator) {
    if (m_table_viewer instanceof CustomTableViewer) {
      CustomTableViewer viewer = (CustomTableViewer) m_table_viewer;
      viewer.setFirstColumnDecorator(decorator);
    }
  }
  
  public TableViewer getViewer () {
    return m_table_viewer;
  }

  public Table getTable () {
    return m_table_viewer.getTable();
  }

  public Control getControl () {
    return m_table_viewer.getControl();
  }

  public void addFilter (ViewerFilter filter) {
    m_table_viewer.addFilter(filter);
  }
  
  /**
   * Enable or disable table sorting from a UI perspective.
   * That means that sorting listeners on the table columns headers are removed if 
   * the parameter is set to <code>false</code>.
   * 
   * This sorter does not prevent application means calling sorting on 
   * the table. 
   * 
   * @param enabled true: enable table sorting by table header selection 
   * (mouse clicks sort the tables content)
   * false: disable table sorting 
   */
  public void enableTableSorting (boolean enabled) {
    if (enabled) {
      // Enabling needs a sorter from setTableContentProvider. Without one, the viewer gets no
      // sorter and the flag stays false.
      if (m_table_sorter == null && m_saved_table_sorter == null) {
        // do not support enabling of sorting without previosuly
        // created sorter.
        getViewer().setSorter(null);
        m_isTableSortingEnabled = false;
        return;
      } 
      else if (!m_isTableSortingEnabled) {
        // Restore the sorter saved when sorting was disabled unless a newer one was set, and put
        // back the header click listeners removed then.
        if (m_table_sorter == null)
          m_table_sorter = m_saved_table_sorter;
        // Turn off forced refresh before setSorter so swapping the sorter does not force a
        // refresh.
        setRefreshOnSetSorter (false);
        getViewer().setSorter(m_table_sorter);
        if (tcs != null) {
          for (TableColumn tc: tcs) {
            // The loop stops at the first disposed column, so later columns are left unchanged.
            if (tc.isDisposed()) break;
            tc.addSelectionListener(this);
          }
        }
      }
    }
    else {
      // Keep the current sorter so a later enableTableSorting(true) can restore it.
      if (m_table_sorter != null)
        m_saved_table_sorter = m_table_sorter;
      m_table_sorter = null;
      if (tcs != null) {
        for (TableColumn tc: tcs) {
          if (tc.isDisposed()) break;
          tc.removeSelectionListener(this);
        }
      }
      setRefreshOnSetSorter (false);
      getViewer().setSorter(null);
    }
    m_isTableSortingEnabled = enabled;
  }

  public boolean isTableSortingEnabled () {
    return m_isTableSortingEnabled;
  }

  /**
   * m_table_sorter must be non-null here. That means a provider was set and sorting is not
   * disabled at the moment. The table sorter is also stored as saved, so it is the one restored on
   * re-enable.
   */
  public void setSorter (ViewerSorter sorter) {
    // set sorter for category sorting 
    m_cat_sorter = sorter;
    m_table_sorter.setCategorySorter(m_cat_sorter);
    m_saved_table_sorter = m_table_sorter;
    
  }

  /**
   * While sorting is disabled this returns the saved sorter, so callers still get the sort column
   * and order.
   */
  public UITableViewerSorter getSorter () {
    if (m_table_sorter != null) 
      return m_table_sorter;
    else
      return m_saved_table_sorter;
  }

  /**
   * Builds the columns only once. Set the provider before the first setInput: the flag at the end
   * is set even when m_provider is null, and no later call builds the columns.
   */
  public void createTableLayout (Object inputObj) {
    // setup table column layout and headers 
    if (!m_table_layout_created && m_provider != null) {
      TableLayout tl  = new TableLayout();
      m_table_viewer.getTable().setLayout( tl );

      int n_cols = m_provider.getNumColumns( inputObj );
      tcs = new TableColumn[n_cols];
      for (int i=0; i < n_cols; i++) {
        boolean resizeable = m_provider.getColumnResizeable( inputObj, i );
        int column_width = m_provider.getColumnWidth(inputObj, i);
        ColumnLayoutData col 
          = new ColumnPixelData( column_width, resizeable );
        tl.addColumnData( col );
        // Column i is inserted at index i, so the widget index matches the provider's column
        // index.
        TableColumn tc = new TableColumn (m_table_viewer.getTable(), SWT.NONE, i);
        tcs[i] = tc;
        tc.setResizable( col.resizable );
        tc.setText( m_provider.getColumnLabel( inputObj, i) );
        tc.setAlignment (SWT.LEFT);
        // pack() sizes the column to its header, and setWidth below then overrides that with the
        // provider's width.
        tc.pack ();
        if (isTableSortingEnabled())
          tc.addSelectionListener( this );
        // The stored index is read back in widgetSelected to know which column was clicked.
        tc.setData (new Integer (i));
        tc.setWidth(column_width);
      }
      // relayout 
      m_table_viewer.getTable().getParent().layout( true );
      
      // When careAboutColumnResized() is true, the provider must also implement ControlListener,
      // or the cast throws ClassCastException.
      if ( m_provider.careAboutColumnResized() ) {
        // add listening for resizing columns 
        // this allows to adopt graphics items when column width change and
        // make sure that everything is within the column range
        for (int i = 0; i < tcs.length; i++)
          tcs[i].addControlListener( (ControlListener)m_provider );
      }
    }
    // set layout creation flag 
    m_table_layout_created = true;
  }
  
  public void setInput (Object input) {
    // The column layout is built from the first input, and later inputs reuse it.
    if (!m_table_layout_created) {
      // delay setup of table layout 
      createTableLayout (input);
    }
    m_table_viewer.setInput (input);
  }

  
  ///////////////////////////////////////////////
  /// SelectionListener methods 
  ///
  public void widgetSelected(SelectionEvent e) {
    // A second click on the current sort column reverses the order. A click on any other column
    // sorts it ascending.
    if (!isTableSortingEnabled()) return;
    TableColumn tc = (TableColumn) e.widget;
    Integer index= (Integer) tc.getData();
    boolean ascending = true;
    if (m_table_sorter != null) {
      boolean cur_sort_order = m_table_sorter.isAscendingSort();
      if (index.intValue() == m_table_sorter.getSortByColumn())
        ascending = !cur_sort_order;
    }
    sortByColumn (ascending, index);
  }

  public void widgetDefaultSelected(SelectionEvent e) {}

  // end SelectionListener methods 
  ///////////////////////////////////////////////
  
  /**
   * Sort the table by a specified column
   * @param ascending 
   * @param column column number
   */
  public void sortByColumn(boolean ascending, int column) {
    // With no input, a plain Object is passed so getNumColumns can still be asked. Column numbers
    // at or above that count are ignored.
    Object inputObj = m_table_viewer.getInput();
    if (inputObj == null)
      inputObj = new Object();
    if (!isTableSortingEnabled()) return;
    if ( column < m_provider.getNumColumns( inputObj ) ) {
      
      m_table_sorter.setAscending(ascending);
      m_table_sorter.setSortByColumn(column);
      m_table_viewer.refresh();
      // Listeners are told only after the refresh, and only when the column was in range.
      if (!m_listener.isEmpty()) {
        // notify Listeners
        Iterator listener_iterator = m_listener.iterator();
        while (listener_iterator.hasNext()) {
          TableColumnSortingListener a_listener = (TableColumnSortingListener)listener_iterator.next();
          a_listener.columnSorted(column, ascending);
        }
      }
    }
  }

  /**
   * Add a listene to recieve information when sorting of columsn in the
   * table has changed
   * 
   * @param listener
   */
  public void addTableColumnSortingListener (TableColumnSortingListener listener) {
    // The same listener can be added twice and is then notified twice. Each remove drops one
    // occurrence.
    m_listener.add(listener);
  }

  public void removeTableColumnSortingListener (TableColumnSortingListener listener) {
    m_listener.remove(listener);
  }

  /**
   * Enable force refresh on setSorter calls 
   * 
   * @param refresh set to <code>true</code> to enable force refresh on
   *                setSorter calls 
   */
  public void setRefreshOnSetSorter (boolean refresh) {
    if (m_table_viewer instanceof CustomTableViewer) {
      CustomTableViewer viewer = (CustomTableViewer) m_table_viewer;
      viewer.setRefreshOnSetSorter(refresh);
    }
    // ignore if we have no CustomTableViewer 
  }

  public void refreshVisibleItems () {
    if (m_table_viewer != null && m_table_viewer instanceof CustomTableViewer) {
      CustomTableViewer viewer = (CustomTableViewer) m_table_viewer;
      viewer.refreshVisibleItems();
    }
  }

  // inner classes / interfaces

  public interface TableColumnSortingListener {

    public void columnSorted (int colum, boolean ascending);
  }

}
