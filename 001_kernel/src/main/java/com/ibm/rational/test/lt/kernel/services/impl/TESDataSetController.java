package com.ibm.rational.test.lt.kernel.services.impl;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.test.datasets.client.RemoteCursor;
import com.ibm.rational.test.lt.kernel.services.IDataSetController;
import com.ibm.rational.test.lt.kernel.services.RPTCustomCodeExceptionEvent;

import java.util.List;

/**
 * Forwards each call to the RemoteCursor. Only writeRow translates the failure; the other methods
 * let DataSetException through unchanged.
 */
public class TESDataSetController implements IDataSetController{
	
	RemoteCursor cursor;
	
	public TESDataSetController(RemoteCursor cursor) {
		this.cursor = cursor;
	}
	
	@Override
	public DataSetRow getNextRow() {
		return cursor.getNextRow();
	}

	@Override
	public DataSetRow getRow(int row) throws DataSetException {
		return cursor.getRow(row);
	}

	@Override
	public void writeRow(int rowNum, List<String> values, boolean clearData) throws DataSetException {
		try {
			cursor.addRow(rowNum, values, clearData);
		} catch (DataSetException dse) {
			// The rethrown event carries only a message built from the row, data and exception
			// texts. The DataSetException is not passed to it as a cause.
			throw createRPTCustomCodeExceptionFromDatasetWriteRow(rowNum, values, dse);
		}
	}
	
	@Override
	public int getTotalRows() throws DataSetException {
		return cursor.getTotalRows();
	}

	@Override
	public List<String> getColumnHeaders() throws DataSetException {
		return cursor.getColHdrs();
	}

	@Override
	public String getOpenMode() {
		// Returns the option's toString form, not the option itself. getAccessMode below does the
		// same for the fetch mode.
		return cursor.getCursor().getCursorOptions().getDsOpenMode().toString();
	}

	@Override
	public String getAccessMode() {
		return cursor.getCursor().getCursorOptions().getDsFetchMode().toString();
	}
	

	 /**
     * Helper method to wrap the caught {@link DataSetException} from
     * writing a row in a {@link RPTCustomCodeExceptionEvent} and
     * return it.
     *
     * @param rowNum
     *            the target row number being written
     * @param data
     *            the data being written
     * @param e
     *            the caught exception
     * @return a {@link RPTCustomCodeExceptionEvent} encapsulating {@code e}
     */
    protected static RPTCustomCodeExceptionEvent createRPTCustomCodeExceptionFromDatasetWriteRow(final int rowNum,
            final List<String> data, final DataSetException e) {

        // Provides a Nice description of the data
        String dataDescr = "empty";  //$NON-NLS-1$
        // Only the first two values are shown. Two or more values give ["a", "b" ... ], even when
        // there are exactly two. One value gives ["a"], an empty list gives [], and null gives
        // "empty".
        if (data == null) {
        	dataDescr = "empty"; //$NON-NLS-1$
        } else if (data.size() > 1) {
        	dataDescr = "[\"" + data.get(0) + "\", \"" + data.get(1) + "\" ... ]"; //$NON-NLS-1$ //$NON-NLS-2$ 
        } else if (data.size() == 1) {
        	dataDescr = "[\"" + data.get(0) + "\"]"; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
        	dataDescr = "[]"; //$NON-NLS-1$
        }
        
        String rowDescr = ""; //$NON-NLS-1$
        // -1 is described as "end of table", the same bound deleteAllRows passes to the cursor.
        if (rowNum == -1) {
        	rowDescr = "end of table"; //$NON-NLS-1$
        } else {
        	rowDescr = String.valueOf(rowNum);
        }
        
        
        // Constructs the error message
        final String errorMsg = String.format("%s, Unable to update row number '%s' with data %s%n%s: %s", //$NON-NLS-1$
                RPTCustomCodeExceptionEvent.class.getSimpleName(), rowDescr, dataDescr,
                (e.getDataSetMessage() != null ? e.getDataSetMessage() : "Not Available"), //$NON-NLS-1$
                (e.getMessage() != null ? e.getMessage() : "")); //$NON-NLS-1$
        
        final RPTCustomCodeExceptionEvent ex = new RPTCustomCodeExceptionEvent(errorMsg);
        // The message already holds the detail, so the stack trace is turned off.
        ex.setShowStackTrace(false);
        
        return ex;
    }
    
    
	@Override
	public void deleteRows(int startRow, int endRow) throws DataSetException {
		cursor.deleteRows(startRow, endRow);
	}


	@Override
	public void deleteAllRows() throws DataSetException {
		// Passes 1 as the first row and -1 as the last, and relies on the cursor to read -1 as the
		// table end.
		cursor.deleteRows(1, -1);
		
	}

}
