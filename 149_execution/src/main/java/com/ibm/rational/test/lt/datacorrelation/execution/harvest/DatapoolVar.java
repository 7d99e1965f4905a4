package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.util.DataSetUtil;
import com.hcl.test.datasets.client.RemoteCursor;
import com.ibm.rational.test.lt.kernel.dc.IDataSourceControl;
import com.ibm.rational.test.lt.kernel.services.IDataSetController;
import com.ibm.rational.test.lt.kernel.services.RPTDataPoolEOFEvent;
import com.ibm.rational.test.lt.kernel.services.impl.DataSetManager;
import com.ibm.rational.test.lt.kernel.services.impl.TESDataSetController;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * A datapool of a test at run time: its data set file is mapped once, under the datapool's name, in
 * the kernel's data set manager (a cursor over its rows, opened and fetched as the test sets it; a
 * private datapool's cursor is the test's own) and read through the kernel's data set controller.
 * The variables of its columns read its current row, which is taken at the first read after init (a
 * loop inits it at each iteration); past the last row, a datapool that doesn't wrap raises the
 * kernel's end-of-datapool event. A loop over the datapool (its data source control) takes a row at
 * each iteration and ends after the last.
 */
public class DatapoolVar implements IDataCorrelationVar, IDataSourceControl {

	private final String name;
	private final IDataSetController controller;
	private final boolean wrap;
	private String id;
	private DataSetRow row;
	private int read;
	private int loopRead;

	/** @param openMode PRIVATE: a cursor of the test's own; else the one mapped under the datapool's name */
	public DatapoolVar(String name, String file, String openMode, String fetchMode, boolean wrap) {
		this.name = name;
		this.id = name;
		this.wrap = wrap;
		if ("PRIVATE".equals(openMode)) { //$NON-NLS-1$
			controller = new TESDataSetController(open(file, openMode, fetchMode));
			return;
		}
		synchronized (DataSetManager.class) {
			if (DataSetManager.getCursor(name) == null)
				DataSetManager.addMapping(name, open(file, openMode, fetchMode));
		}
		controller = DataSetManager.getCursor(name);
	}

	private RemoteCursor open(String file, String openMode, String fetchMode) {
		try {
			List<List<String>> lines = DataSetUtil.read(file);
			return new RemoteCursor(lines.isEmpty() ? new ArrayList<String>() : lines.get(0),
					lines.isEmpty() ? new ArrayList<List<String>>() : lines.subList(1, lines.size()),
					new RemoteCursor.CursorOptions(RemoteCursor.OpenMode.valueOf(openMode), RemoteCursor.FetchMode.valueOf(fetchMode)));
		} catch (DataSetException e) {
			throw new IllegalStateException("The datapool " + name + " can't be read: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The variable of the column: its value in the datapool's current row. */
	public IDataCorrelationVar column(final String column) {
		return new DataCorrelationVar(name + '.' + column) {
			public void init() {
				DatapoolVar.this.init();
			}

			public Object getValue() {
				return current().getValue(column);
			}
		};
	}

	private synchronized DataSetRow current() {
		if (row == null) {
			if (!wrap && read >= total())
				throw new RPTDataPoolEOFEvent("The datapool " + name + " has no more rows"); //$NON-NLS-1$ //$NON-NLS-2$
			row = controller.getNextRow();
			read++;
		}
		return row;
	}

	private int total() {
		try {
			return controller.getTotalRows();
		} catch (DataSetException e) {
			return 0;
		}
	}

	/** The next read takes the next row. */
	public synchronized void init() {
		row = null;
	}

	/** The number of the current row, null before one. */
	public Object getValue() {
		return row == null ? null : String.valueOf(row.getRowNumber());
	}

	public void setValue(String val) {
		// the rows are the data set's
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public synchronized void goBackToStart() {
		loopRead = 0;
	}

	/** Takes the next row for a loop's iteration; null (and back to the start) after the last. */
	public synchronized String getNextValue() {
		if (loopRead >= total()) {
			loopRead = 0;
			return null;
		}
		loopRead++;
		row = null;
		return String.valueOf(current().getRowNumber());
	}

	public boolean isEmpty() {
		return total() == 0;
	}

	public String getName() {
		return name;
	}

	public void setEventId(String id) {
		// its rows make no events of their own
	}

	public List<TypedEvent> getEvents() {
		return new ArrayList<TypedEvent>();
	}
}
