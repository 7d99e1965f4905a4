package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Allow to sort a table with columns, when you click on the headers of columns.
 * works with Tree as well!
 */
public abstract class AbstractColumnSorter implements SelectionListener
{
	//__________________________________________________________________________
	
	private Control control;
	/**
	 * Dialog-settings keys for the stored column index and direction; if either is null, the sort
	 * is neither restored nor saved.
	 */
	private String pp_sort_column;
	private String pp_sort_direction;
	
	//__________________________________________________________________________
	public AbstractColumnSorter(final Control _c, final String _pp_sort_column, final String _pp_sort_direction)
	{
		control = _c;
		pp_sort_column = _pp_sort_column;
		pp_sort_direction = _pp_sort_direction;
		
		// listen to any button click on any columns
		if(control instanceof Table == false)
		if(control instanceof Tree == false)
			throw new Error("control must be a Table or a Tree.");
		else
		{
			// Only the columns that exist at construction get the listener; columns added later do
			// not trigger sorting.
			Tree t = (Tree)control;
			for(TreeColumn c : t.getColumns())
				c.addSelectionListener(this);
		}
		else
		{
			Table t = (Table)control;
			for(TableColumn c : t.getColumns())
				c.addSelectionListener(this);
		}
		
		boolean set_default = true;
		if(restoreSort())
			set_default = false;
		
		// restoreSort and setDefaultSort run inside this constructor, before a subclass's own
		// field initializers have run.
		if(set_default)
			setDefaultSort();
	}
	
	//__________________________________________________________________________
	public abstract void setDefaultSort();
	
	//__________________________________________________________________________
	/**
	 * refer to the column
	 * @param column column widget.
	 */
	protected void setSortColumn(Object column)
	{
		if(control instanceof Table)
			((Table)control).setSortColumn((TableColumn)column);
		else
			((Tree)control).setSortColumn((TreeColumn)column);
	}

	//__________________________________________________________________________
	/**
	 * refer to the column
	 * @param col_index index of a column.
	 */
	protected void setSortColumn(int col_index)
	{
		if(control instanceof Table)
			((Table)control).setSortColumn(((Table)control).getColumn(col_index));
		else
			((Tree)control).setSortColumn(((Tree)control).getColumn(col_index));
	}

	//__________________________________________________________________________
	/**
	 * return the column currently defined as the used to sort.
	 * @return the column currently defined as the used to sort.
	 */
	public Object getSortColumn()
	{
		if(control instanceof Table)
			return ((Table)control).getSortColumn();
		else
			return ((Tree)control).getSortColumn();
	}
	
	//__________________________________________________________________________
	public int getSortColumnIndex()
	{
		// Returns -1 when no sort column is set or the sort column is not among the control's
		// columns; columns are compared by identity.
		int sc = -1;
		if(control instanceof Table)
		{
			Table t = (Table)control;
			TableColumn cc = t.getSortColumn();
			TableColumn cols[] = t.getColumns();
			for(int i = 0; i < cols.length; i++)
			{
				if(cols[i] == cc)
				{
					sc = i;
					break;
				}
			}
		}
		else
		{
			Tree t = (Tree)control;
			TreeColumn cc = t.getSortColumn();
			TreeColumn cols[] = t.getColumns();
			for(int i = 0; i < cols.length; i++)
			{
				if(cols[i] == cc)
				{
					sc = i;
					break;
				}
			}
		}
		return sc;
	}
	
	//__________________________________________________________________________
	/**
	 * set the direction of the sort as one of {@link SWT#NONE}, {@link SWT#UP} or {@link SWT#DOWN}.
	 * @param dir direction of sort as one of {@link SWT#NONE}, {@link SWT#UP} or {@link SWT#DOWN}.
	 */
	protected void setSortDirection(int dir)
	{
		if(control instanceof Table)
			((Table)control).setSortDirection(dir);
		else
			((Tree)control).setSortDirection(dir);
	}

	//__________________________________________________________________________
	/**
	 * get the direction of the sort as an integer as one of {@link SWT#NONE}, {@link SWT#UP} or {@link SWT#DOWN}
	 * @return one of {@link SWT#NONE}, {@link SWT#UP} or {@link SWT#DOWN}
	 */
	public int getSortDirection()
	{
		if(control instanceof Table)
			return ((Table)control).getSortDirection();
		return ((Tree)control).getSortDirection();
	}
	
	//_______________________________________________________________________
	public boolean restoreSort()
	{
		if(pp_sort_column == null || pp_sort_direction == null)
			return false;
		
		// restore previous sort of table
		String sc = MobileWebUiPlugin.getDefault().getDialogSettings().get(pp_sort_column);
		boolean set_default = true;
		if(sc != null && sc.length() > 0)
		{
			try
			{
				// Both values are parsed before anything is applied. A bad number, a missing
				// direction or an out-of-range column throws here and is ignored, which leaves the
				// default sort.
				int col = Integer.parseInt(sc);
				int dir = Integer.parseInt(MobileWebUiPlugin.getDefault().getDialogSettings().get(pp_sort_direction));
				setSortColumn(col);
				setSortDirection(dir);
				set_default = false;
			}
			catch(Exception e) { } // invalid stored settings: keep the default sort
		}
		return !set_default;
	}
	
	//__________________________________________________________________________
	/**
	* call refresh when the sort order changes
	*/
	@Override
	public void widgetSelected(final SelectionEvent e)
	{
		Object src = e.getSource();
		Object c;
		if(src instanceof TreeColumn || src instanceof TableColumn)
			c = src;
		else
			throw new Error("unhandled src: " + src);

		// Clicking the current sort column toggles the direction, with NONE treated like DOWN.
		// Clicking another column keeps the current direction, and NONE becomes DOWN.
		if(c == (getSortColumn()))
		{
			switch(getSortDirection())
			{
				case SWT.NONE:
				case SWT.DOWN:
					setSortDirection(SWT.UP);
					break;
					
				case SWT.UP:
					setSortDirection(SWT.DOWN);
					break;

				default:
					// should never happen
			}
		}
		else
		{
			setSortColumn(c);
			if(getSortDirection() == SWT.NONE)
			{
				setSortDirection(SWT.DOWN);
			}
		}
		// The column index is stored, not the column, so the saved sort matches only while the
		// column order is unchanged.
		int sc = getSortColumnIndex();
		if(pp_sort_column != null && pp_sort_direction != null)
		{
			MobileWebUiPlugin.getDefault().getDialogSettings().put(pp_sort_column, sc);
			MobileWebUiPlugin.getDefault().getDialogSettings().put(pp_sort_direction, getSortDirection());
		}
		// refresh runs after the new sort has been saved.
		refresh();

	}
	
	//__________________________________________________________________________
	abstract protected void refresh();

	//__________________________________________________________________________
	/**
	 * nothing to do
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
}
