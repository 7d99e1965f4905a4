package com.ibm.rational.ui.common.table;

import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A table viewer which dynamically loads items for performance. See
 * ({@link com.ibm.rational.ui.common.table.UITableViewer} for more information on usage.
 *
 * @see com.ibm.rational.ui.common.table.UITableViewer
 */
class CustomTableViewer extends TableViewer {
  /**
   * Key under which each TableItem records whether its text and images have been filled in; a null
   * value means the labels must be fetched again.
   */
  private static final String LOADED_FLAG = "loaded"; //$NON-NLS-1$
  private static final Boolean IS_LOADED = new Boolean(true);

  private ILabelDecorator m_decorator = null;

  private int m_page_size = 0;

  /**
   * When false, setSorter() stops the refresh that the superclass triggers, so changing the sorter
   * does not reload the table.
   */
  private boolean m_refreshOnSetSorter = true;

  /**
   * Indicates that refresh() should be disabled because it has
   * already been called by a call to setSorter().
   */
  private boolean m_refreshDisabled = false;

  public CustomTableViewer(Composite parent) {
    super(parent);
    m_refreshOnSetSorter = true;
    m_refreshDisabled = false;
  }

  public CustomTableViewer(Composite parent, int style) {
    super(parent, style);
    m_refreshOnSetSorter = true;
    m_refreshDisabled = false;
  }

  public CustomTableViewer(Table table) {
    super(table);
    m_refreshOnSetSorter = true;
    m_refreshDisabled = false;
  }

  public void setRefreshOnSetSorter(boolean refresh) {
    m_refreshOnSetSorter = refresh;
  }

  /**
   * Sets a decorator for drawing the first column in a table.
   * 
   * @param decorator The new decorator.
   */
  public void setFirstColumnDecorator(ILabelDecorator decorator) {
    m_decorator = decorator;
  }

  protected void hookControl(Control control) {
    super.hookControl(control);

    Table tableControl = (Table) control;
    tableControl.addControlListener(new ControlAdapter() {
      // Resize event handler
      public void controlResized(ControlEvent e) {
        // If the control was resized, re-run table calculations
        Rectangle client_area = getTable().getClientArea();

        // Number of rows that fit in the client area, plus one for a partly visible row. For
        // example, a height of 200 and an item height of 18 give 200 / 18 + 1 = 12.
        int new_page_size = client_area.height / getTable().getItemHeight() + 1;

        // If the page size number changed, then ...
        if (m_page_size != new_page_size) {
          // If the page grew, force an update of the visible items
          boolean need_update = new_page_size > m_page_size;

          m_page_size = new_page_size;
          if (need_update && getRoot() != null) {
            updateVisibleItems();
          }
        }
      }
    });

    // Listen on the vertical scrollbar for scroll events
    tableControl.getVerticalBar().addSelectionListener(new SelectionAdapter() {
      // Scroll event handler
      public void widgetSelected(SelectionEvent e) {
        // If the scroll up/down happened, update visible items
        updateVisibleItems();
      }
    });
  }

  /**
   * Only clears the flags. Labels are fetched again the next time an item is displayed.
   */
  private void invalidateTable() {
    TableItem[] children = getTable().getItems();
    for (int i = 0; i < children.length; ++i) {
      TableItem item = children[i];
      item.setData(LOADED_FLAG, null);
    }
  }

  protected void refreshVisibleItems() {
    invalidateTable();
    updateVisibleItems();
  }

  /**
   * A refresh() that setSorter() triggers while refresh is disabled consumes the flag and does
   * nothing.
   */
  public void refresh() {
    if (m_refreshDisabled) {
      m_refreshDisabled = false;
    } else {
      refresh(getRoot());
    }
  }

  /**
   * @see org.eclipse.jface.viewers.StructuredViewer#refresh(java.lang.Object)
   */
  public void refresh(Object element) {
    // A null element is ignored. A Table widget means the root was given, so every row is
    // invalidated.
    if (element != null) {
      // Display.getCurrent() is null off the UI thread. The refresh is then reposted
      // asynchronously to the default display and re-enters this method there.
      Display disp = Display.getCurrent();
      if (disp != null) {
        Widget w = findItem(element);
        if (w instanceof TableItem) {
          ((TableItem) w).setData(LOADED_FLAG, null);
        } else if (w instanceof Table) {
          invalidateTable();
        }
        super.refresh(element);
      } else {
        final CustomTableViewer tbv = this;
        final Object oElement = element;
        disp = Display.getDefault();
        disp.asyncExec(new Runnable() {
          public void run() {
            tbv.refresh(oElement);
          }
        });
      }
    }
  }

  /**
   * Updated for the lazy loading optimization.
   */
  protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
    // Only TableItems are handled. The loaded flag is cleared so displayItem() fetches the labels again.
    if (widget instanceof TableItem) {
      TableItem item = (TableItem) widget;
      if (fullMap) {
        associate(element, item);
      } else {
        item.setData(element);
        mapElement(element, item);
      }

      // Perform lazy loading op.
      item.setData(LOADED_FLAG, null);
      displayItem(item, element, false);
    }
  }

  private void updateVisibleItems() {
    int sb_top_pos = getTable().getVerticalBar().getSelection();
    // The range is clamped to the item count. For example, top 95, page 12 and 100 items fill rows
    // 95 to 99.
    int to_range = Math.min(sb_top_pos + m_page_size, getTable().getItemCount());

    // We should check to make sure we don't draw beyond the list
    if (sb_top_pos > getTable().getItemCount())
      return;

    for (int i = sb_top_pos; i < to_range; ++i) {
      TableItem item = getTable().getItem(i);
      Object element = item.getData();

      displayItem(item, element, true);
    }
  }

  private void displayItem(TableItem item, Object element, boolean in_range_known) {
    // Skip items that are already loaded
    Object is_loaded = item.getData(LOADED_FLAG);
    // An item is filled once until its flag is cleared by invalidateTable(), refresh(element) or doUpdateItem().
    if (is_loaded != null)
      return;

    IBaseLabelProvider prov = getLabelProvider();
    ITableLabelProvider tprov = null;
    ILabelProvider lprov = null;
    if (prov instanceof ITableLabelProvider) {
      tprov = (ITableLabelProvider) prov;
    } else {
      // Any label provider that is not an ITableLabelProvider must be an ILabelProvider, or this
      // cast throws.
      lprov = (ILabelProvider) prov;
    }

    // Get the values; a table without columns still fills column 0
    boolean update = true;
    // The column == 0 clause makes a table with zero columns still fill column 0 once.
    for (int column = 0,  columnCount = getTable().getColumnCount(); column < columnCount || (column == 0); column++) {
      String text = ""; //$NON-NLS-1$
      Image image = null;
      if (update) {
        if (tprov != null) {
          text = tprov.getColumnText(element, column);
          image = tprov.getColumnImage(element, column);

          // The decorator applies only to the first column, and only with a table label provider.
          if (column == 0 && m_decorator != null) {
            image = m_decorator.decorateImage(image, element);
            text = m_decorator.decorateText(text, element);
          }
        } else {
          // A plain ILabelProvider fills column 0 only. Other columns get empty text and no image.
          if (column == 0) {
            text = lprov.getText(element);
            image = lprov.getImage(element);
          }
        }
      }
      item.setText(column, text);
      // Images are compared by reference, and an unchanged one is not set again.
      if (item.getImage(column) != image) {
        item.setImage(column, image);
      }
    }

    if (update) {
      item.setData(LOADED_FLAG, IS_LOADED);
    }
  }

  protected void setSelectionToWidget(List l, boolean reveal) {
    // A null selection list is ignored entirely, including the visible-item update.
    if (l == null) {
      return;
    }

    super.setSelectionToWidget(l, reveal);
    // Make sure to update any images if the selection change caused us to do this
    updateVisibleItems();
  }

  protected void inputChanged(Object input, Object oldInput) {
    // Just in case the inputChanged is called by an outside process (aside from StructuredViewer.SetInput(Object input),
    // do a little bit of reset book keeping here.
    // First of all, reset the offset of the vertical bar of the table
    getTable().getVerticalBar().setSelection(0);

    // The scrollbar is reset before the superclass handles the new input, so rows are loaded from
    // the top.
    super.inputChanged(input, oldInput);
  }

  public void setSorter(ViewerSorter sorter) {
    // Any refresh() triggered inside super.setSorter() skips itself and clears the flag. The flag
    // is cleared again afterwards in case no refresh happened.
    m_refreshDisabled = !m_refreshOnSetSorter;
    super.setSorter(sorter);

    // OK, now we reset the flag
    m_refreshDisabled = false;
  }
}
