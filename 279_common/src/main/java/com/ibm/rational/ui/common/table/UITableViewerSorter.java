/*
 * Orders table rows first by category, when category mode is on and the two categories differ, and
 * then by a column comparison delegated to the content provider. The result is negated when
 * descending order is set. Categories come from an optional delegate sorter, else from the
 * inherited default. setSortByColumn turns category grouping off until reset turns it back on.
 */
package com.ibm.rational.ui.common.table;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class UITableViewerSorter extends ViewerSorter {

  private int sort_by_column = 0;
  private boolean ascending_sort = true;
  
  private IUITableContentProvider m_provider = null;
  private ViewerSorter m_cat_sorter = null;
  /**
   * True at start and after reset, and cleared by setSortByColumn, so once a column is chosen,
   * categories stop grouping rows.
   */
  private boolean use_category = true; // use category sorter if not overwritten by
                               // column allocation 
                               // Initially set to true  
                               // setSortByColumn sets it to false 
  
  public UITableViewerSorter (
      IUITableContentProvider provider, int sort_col, boolean ascending) 
  {
    super();
    sort_by_column = sort_col;
    ascending_sort = ascending;
    m_provider = provider;
  }
  
  public UITableViewerSorter (Collator collator) {
    super (collator);
  }
  
  public void setCategorySorter (ViewerSorter sorter) {
    m_cat_sorter = sorter;
  }
  
  public void reset () {
    ascending_sort = true;
    sort_by_column = 0;
    use_category = true;
  }
  
  public int getSortByColumn () {
    return sort_by_column;
  }
  
  public boolean isAscendingSort () {
    return ascending_sort;
  }
  
  public void setSortByColumn (int col) {
    sort_by_column = col;
    use_category = false;
  }
  
  public void setAscending (boolean ascend) {
    ascending_sort = ascend;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public int compare (Viewer viewer, Object e1, Object e2) {
    if (use_category) {
      //category-based sort
      int cat1 = category (e1);
      int cat2 = category (e2);
      
      // Example: categories 2 and 1 give 1, placing e1 after e2; ascending_sort does not affect
      // the category order.
      if (cat1 != cat2)
        return cat1 > cat2 ? 1 : -1;
    }
      
    //column specific sort 
    if (m_provider != null) {
      int result = m_provider.compare (sort_by_column, e1, e2);
      // Example: a provider result of 3 becomes -3 when descending, which reverses the order of
      // the pair.
      return result * (ascending_sort ? 1 : -1);
    }

    // Reached when no provider is set, as with the Collator constructor; ascending_sort is ignored
    // here.
    return super.compare(viewer, e1, e2);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ViewerSorter#category(java.lang.Object)
   */
  public int category (Object element) {
    if ( m_cat_sorter != null)
      return m_cat_sorter.category(element);

    return super.category (element);
  }

}
