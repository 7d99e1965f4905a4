package com.ibm.rational.test.lt.ui.moeb.views.elements;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sorts the properties' tree by a column: a click on the column's header sorts by it, ascending,
 * then descending on the next click.
 */
public abstract class AbstractPropertiesViewerColumnSorter extends ViewerComparator {

	public static final int ASC = 1;
	public static final int NONE = 0;
	public static final int DESC = -1;

	private final ColumnViewer viewer;
	private final TreeViewerColumn column;
	private int direction = NONE;

	public AbstractPropertiesViewerColumnSorter(ColumnViewer viewer, TreeViewerColumn column) {
		this.viewer = viewer;
		this.column = column;
		column.getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sort(viewer.getComparator() == AbstractPropertiesViewerColumnSorter.this && direction == ASC ? DESC : ASC);
			}
		});
	}

	/** Sorts the tree by the column in that direction (ASC, DESC), or leaves it unsorted (NONE). */
	public void sort(int direction) {
		this.direction = direction;
		column.getColumn().getParent().setSortColumn(direction == NONE ? null : column.getColumn());
		column.getColumn().getParent().setSortDirection(direction == ASC ? SWT.UP : direction == DESC ? SWT.DOWN : SWT.NONE);
		if (viewer.getComparator() == this)
			viewer.refresh();
		else
			viewer.setComparator(this);
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		return direction * doCompare(viewer, e1, e2);
	}

	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
