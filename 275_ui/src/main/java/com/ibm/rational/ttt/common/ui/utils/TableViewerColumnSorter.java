/*
 * Adds click-to-sort to a TableViewer's columns. The constructor makes this object the selection
 * listener of every column and the viewer's sorter. handleEvent stores the chosen column and
 * direction on the Table and refreshes, and the refresh calls sort, which reads them back. sort
 * writes the sort column's position into colIndex before sorting and compare reads it, so compare
 * depends on sort having run first.
 */
package com.ibm.rational.ttt.common.ui.utils;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class
TableViewerColumnSorter
  extends	ViewerSorter
  implements	Listener
  {
    private TableViewer viewer;
    private int		colIndex;


    public
    TableViewerColumnSorter(
      TableViewer	viewer,
      int		default_sort_column_index,
      int		default_sort_direction
    ) {
      Table table = viewer.getTable();
      TableColumn[] cols = table.getColumns();

      this.viewer = viewer;

      for (int i = 0; i < cols.length; i++) {
	cols[i].addListener(SWT.Selection, this);
      }

      viewer.setSorter(this);

      /*
      **	Set to the default column
      */

      if (default_sort_direction != SWT.NONE) {
	table.setSortColumn(table.getColumn(default_sort_column_index));
	table.setSortDirection(default_sort_direction);
      }
    }


    public void
    sort(
      Viewer	a_viewer,
      Object[]	elements
    ) {
      Table table	= ((TableViewer)a_viewer).getTable();
      int dir		= table.getSortDirection();
      TableColumn col	= null;

      // With no direction set, elements keep the order they arrived in.
      if (dir == SWT.NONE) {
	return;
      }

      col = table.getSortColumn();

      if (col != null) {
	for (colIndex = 0; colIndex < table.getColumnCount(); colIndex++) {
	  if (table.getColumn(colIndex) == col) {
	    break;
	  }
	}

	// Falls back to column 0 if the sort column is not found in this table.
	if (colIndex >= table.getColumnCount()) {
	  colIndex = 0;
	}
      }
      else {
	colIndex = 0;
      }

      // Always sorts ascending; descending order comes from reversing afterwards.
      Arrays.sort(elements, new Comparator<Object>() {
        @Override
        public int
        compare(
          Object	a,
          Object	b
        ) {
          return(TableViewerColumnSorter.this.compare(a_viewer, a, b));
        }
      });

      if (dir == SWT.DOWN) {
	int mid = elements.length / 2;

	// In-place reversal: for 5 elements mid is 2, so 0 swaps with 4 and 1 with 3, and the middle
	// one stays.
	for (int i = 0, j = elements.length - 1; i < mid; i++, j--) {
	  Object obj = elements[j];

	  elements[j] = elements[i];
	  elements[i] = obj;
	}
      }
    }


    public int
    compare(
      Viewer	a_viewer,
      Object	e1,
      Object	e2
    ) {
      ITableLabelProvider prov = (ITableLabelProvider)((ContentViewer)a_viewer).getLabelProvider();
      String name1 = prov.getColumnText(e1, colIndex);
      String name2 = prov.getColumnText(e2, colIndex);

      // Null label text sorts as an empty string, ahead of any other text.
      if (name1 == null) { name1 = ""; }
      if (name2 == null) { name2 = ""; }

      return(collator.compare(name1, name2));
    }


    @Override
    public void
    handleEvent(
      Event	event
    ) {
      TableColumn newcol = (TableColumn)event.widget;
      int odir, ndir;

      odir = viewer.getTable().getSortDirection();

      ndir = odir;

      /*
      **	Change the direction
      */

      switch (odir) {
        // Repeated clicks on the same column cycle through ascending, descending, then unsorted.
        case SWT.NONE:
	  ndir = SWT.UP;
	  break;

        case SWT.UP:
	  ndir = SWT.DOWN;
	  break;

        case SWT.DOWN:
	  ndir = SWT.NONE;
	  break;
      }

      // A click on a different column keeps the current direction, so a descending sort stays
      // descending; only an unsorted table switches to ascending.
      if (newcol == viewer.getTable().getSortColumn()) {
	viewer.getTable().setSortDirection(ndir);
      }
      else {
	/*
	**	If no sort was active, start at ascending
	*/
	if (odir == SWT.NONE) {
	  viewer.getTable().setSortDirection(ndir);
	}

	viewer.getTable().setSortColumn(newcol);
      }

      // refresh makes the viewer call sort with the new column and direction.
      viewer.refresh();
    }
  }
