package com.ibm.rational.ui.common.table;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.events.ControlListener;

/**
 * This defines the interface for a content provider for the {@link UITableViewer}.
 *
 * @see com.ibm.rational.ui.common.table.UITableViewer
 */
public interface IUITableContentProvider extends IStructuredContentProvider, ITableLabelProvider,
                                                 ControlListener, IContentMessage.StructureChangedListener {
  /**
   * Indicates whether or not the {@link UITableViewer} needs to know about column resize events for this provider
   * @return boolean
   */
  public boolean careAboutColumnResized();

  /**
   * Determines how many columns are present for the object.
   *
   * @param element The element to test.
   * @return The number of columns for the object.
   */
  public int getNumColumns(Object element);

  /**
   * Obtain that text to display in a column label.
   * @param element
   * @param id
   * @return the text to display.
   */
  public String getColumnLabel(Object element, int id);

  /**
   * Obtain the width of a column.
   * @param element the element is relevant to the column.
   * @param id the id of the column.
   * @return int.
   */
  public int getColumnWidth(Object element, int id);

  /**
   * Obtain whether a column is resizeable.
   * @param element the element is relevant to the column.
   * @param id the id of the column.
   * @return boolean.
   */
  public boolean getColumnResizeable(Object element, int id);
  
  /**
   * Whether clicking the header of column_index may sort the table. The element is passed as for
   * the other column queries. UIAbstractTableProvider answers true for every column.
   */
  public boolean isColumnSortEnabled( Object element, int column_index );

  /**
   * Indicates that we will suspend the controlResized() and preferenceChanged() methods. This is used for updating
   * the table, something which would tip off these notifications.
   * @param bIgnore Boolean indicating whether or not to ignore the messages
   */
  public void setIgnoreResizeMessages(boolean bIgnore);

  /**
   * Returns a negative, zero, or positive integer depending on
   * whether the first element is less than, equal to, or greater
   * than the second element in an ascending sort sequence.
   * This method is forwarded to this class by the UITableViewerSorter.
   *
   * @param column_num The column to compare over.
   * @param element1 The first element to compare.
   * @param element2 The second element to compare.
   * @return 1 if the first is greater than the second, 0 if they are equal,
   * or -1 if the first is less than the second.
   */
  public int compare(int column_num, Object element1, Object element2);

  /**
   * Allows the provider to clean up any resources allocated during the operation.
   */
  public void dispose();
}
