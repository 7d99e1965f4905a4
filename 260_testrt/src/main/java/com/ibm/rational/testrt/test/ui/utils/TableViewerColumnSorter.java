/*
 * Lets clicks on a TableViewer's column headers cycle that column's sort through ascending,
 * descending and unsorted, and orders rows by the label provider's text in the chosen column. The
 * constructor registers the instance as the selection listener of each column present at that time
 * and as the viewer's sorter. handleEvent records the column and direction on the Table and
 * refreshes. sort then reads them back, stores the column index in colIndex for compare, sorts
 * ascending and reverses the array for SWT.DOWN.
 */
package com.ibm.rational.testrt.test.ui.utils;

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

public class TableViewerColumnSorter extends ViewerSorter implements Listener {
	private TableViewer viewer;
	/**
	 * Shared between sort and compare: sort sets it before Arrays.sort so every compare call reads
	 * the same column; a compare call made outside sort uses the last value, initially 0.
	 */
	private int colIndex;
	
	public TableViewerColumnSorter(TableViewer viewer, int default_sort_column_index, int default_sort_direction) {
		this.viewer = viewer;
		Table table = viewer.getTable();

		TableColumn[] cols = table.getColumns();
		for (int i = 0; i < cols.length; i += 1) {
			cols[i].addListener(SWT.Selection, this);
		}

		viewer.setSorter(this);
		// With SWT.NONE no sort column is set, so rows stay in the order given until a header is
		// clicked.
		if (default_sort_direction != SWT.NONE) {
			table.setSortColumn(table.getColumn(default_sort_column_index));
			table.setSortDirection(default_sort_direction);
		}
	}
	@Override
	public void sort(final Viewer a_viewer, Object[] elements) {
		Table table = ((TableViewer) a_viewer).getTable();
		
		final int dir = table.getSortDirection();
		// Unsorted state: elements are returned in the order supplied.
		if (dir == SWT.NONE) {
			//unsort => TODO restore initial order
			return;
		}
		TableColumn col = table.getSortColumn();
		if (col != null) {
			// Finds the index by identity against the Table's columns; the loop leaves colIndex
			// equal to the column count if nothing matches.
			for (colIndex = 0; colIndex < table.getColumnCount(); colIndex += 1) {
				if (table.getColumn(colIndex) == col) {
					break;
				}
			}
			if (colIndex >= table.getColumnCount()) {
				//should not happen => default to 1st column
				colIndex = 0;
			}
		} else {
			//should not happen => default to 1st column
			colIndex = 0;
		}
		// Delegates to this.compare rather than the inherited comparator, so the column-text
		// comparison below is what orders the rows.
		Arrays.sort(elements, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return TableViewerColumnSorter.this.compare(a_viewer, a, b);
			}
		});
		// Descending is produced by reversing the ascending result in place; with 5 elements mid
		// is 2, so 0↔4 and 1↔3 swap and index 2 stays.
		if (dir == SWT.DOWN) {
			final int mid = elements.length / 2;
			for (int i = 0, j = elements.length - 1; i < mid; i += 1, j -= 1) {
				Object obj = elements[j];
				elements[j] = elements[i];
				elements[i] = obj;
			}
		}
	}

	@Override
	public int compare(Viewer a_viewer, Object e1, Object e2) {
		ITableLabelProvider prov = (ITableLabelProvider) ((ContentViewer) a_viewer).getLabelProvider();
		String name1 = prov.getColumnText(e1, colIndex);
		String name2 = prov.getColumnText(e2, colIndex);

		// Missing text is compared as an empty string, so the comparator never receives null.
		if (name1 == null) {
			name1 = "";
		}
		if (name2 == null) {
			name2 = "";
		}
		return getComparator().compare(name1, name2);
	}

	@Override
	public void handleEvent(Event event) {
		TableColumn newcol = (TableColumn) event.widget;
		int odir = viewer.getTable().getSortDirection();
		int ndir = odir;
		// Direction cycles NONE → UP → DOWN → NONE.
		switch (odir) {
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
		// Clicking the current column advances its direction; clicking another column keeps the
		// current direction unless it was NONE, which starts at UP, so a DOWN sort on column A
		// stays DOWN when column B is clicked.
		if (newcol == viewer.getTable().getSortColumn()) {
			viewer.getTable().setSortDirection(ndir);
		} else {
			if (odir == SWT.NONE) {
				viewer.getTable().setSortDirection(ndir);
			}
			viewer.getTable().setSortColumn(newcol);
		}
		// The refresh re-runs sort with the new column and direction.
		viewer.refresh();
	}
}
