/*
 * Holds one record's cells in order and keeps each cell's back-link and stored index equal to its
 * position in the vector. Each insert, remove, move or set renumbers the affected range through
 * updateCellIndices. Index arguments are checked by checkCell, which throws DatapoolException when
 * out of range. Lookup by variable name needs the record to sit in an equivalence class that
 * belongs to a datapool.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapoolCell;
import org.eclipse.hyades.edit.datapool.IDatapoolRecord;
import org.eclipse.hyades.execution.runtime.datapool.IDatapool;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolEquivalenceClass;

public class DatapoolRecord implements IDatapoolRecord {

    private IDatapoolEquivalenceClass parent = null;
    private Vector cells = null;
    /**
     * Stays -1 until setRecordIndex assigns a position.
     */
    private int recordIndex = -1;
    
    public DatapoolRecord() {
        cells = new Vector(64);
    }

    /**
     * Adopts the given vector itself, so changes made here show in the caller's vector; each
     * element must be a DatapoolCell or the cast fails.
     */
    protected DatapoolRecord(Vector cells) {
        this.cells = cells;
        for(int i = 0; i < cells.size(); i++) {
            ((DatapoolCell)cells.elementAt(i)).setCellRecord(this);
        }
        // Sets the cells' record link and their indices. An empty vector gives the range
        // 0 to -1, so nothing is renumbered.
        updateCellIndices(0, cells.size() - 1);
    }
    
    protected Vector getCells() {
        return cells;
    }

    public void appendCell(IDatapoolCell cell) {
        // After the add, getCellCount() - 1 is the new cell's position; with 3 cells, the appended
        // one gets index 3.
        cells.addElement(cell);
 		((DatapoolCell)cell).setCellRecord(this);
 		((DatapoolCell)cell).setCellIndex(getCellCount() - 1);
    }

    /**
     * Any index at or past the end appends, and a negative index is rejected by checkCell.
     * Example: with 4 cells, inserting before 1 shifts the old cells 1 to 3 up and renumbers
     * positions 1 to 4.
     */
    protected void insertCell(IDatapoolCell cell, int beforeCellIndex) {
        if(beforeCellIndex >= getCellCount()) {
            appendCell(cell);
        } else {
            checkCell(beforeCellIndex, "insertCell"); //$NON-NLS-1$
            cells.insertElementAt(cell, beforeCellIndex);
            ((DatapoolCell)cell).setCellRecord(this);
            updateCellIndices(beforeCellIndex, getCellCount() - 1);
        }
    }

    protected void removeCell(int cellIndex) {
        // The removed cell loses its record link, and later cells shift down. With 5 cells,
        // removing 2 renumbers positions 2 and 3.
        checkCell(cellIndex, "removeCell"); //$NON-NLS-1$
 		((DatapoolCell)cells.elementAt(cellIndex)).setCellRecord(null);
        cells.removeElementAt(cellIndex);
        updateCellIndices(cellIndex, getCellCount() - 1);
    }

    protected void moveCell(int sourceCellIndex, int targetCellIndex) {

        // The size is taken before removal, so a target equal to the old size, or larger, appends.
        // Example: with 5 cells, moving 1 to 9 appends at 4 and renumbers 1 to 4, while moving 3
        // to 1 renumbers 1 to 3.
        int size = cells.size();
        checkCell(sourceCellIndex, "moveCell"); //$NON-NLS-1$
        Object cell = cells.elementAt(sourceCellIndex);
        cells.removeElementAt(sourceCellIndex);

        if(targetCellIndex < size) {
            cells.insertElementAt(cell, targetCellIndex);
        } else {
            cells.addElement(cell);
        }

        // Renumber every cell between the old and the new position, whichever way the cell moved
        updateCellIndices(Math.min(sourceCellIndex, targetCellIndex),
                Math.min(Math.max(sourceCellIndex, targetCellIndex), getCellCount() - 1));

    }

    /**
     * Replaces an existing slot only; the index must already be in range.
     */
    public void setCell(IDatapoolCell cell, int cellIndex) {
        checkCell(cellIndex, "setCell"); //$NON-NLS-1$
        cells.setElementAt(cell, cellIndex);
        ((DatapoolCell)cell).setCellRecord(this);
 		((DatapoolCell)cell).setCellIndex(cellIndex);
    }

    public int getCellCount() {
        return cells.size();
    }

    public org.eclipse.hyades.execution.runtime.datapool.IDatapoolCell getCell(int cellIndex) {
        checkCell(cellIndex, "getCell"); //$NON-NLS-1$
        return (DatapoolCell)cells.elementAt(cellIndex);
    }

    /**
     * The variable's position in the datapool picks the cell; any index outside the cell range,
     * including a negative one, is rejected by checkCell.
     */
    public org.eclipse.hyades.execution.runtime.datapool.IDatapoolCell getCell(String variableName) {
        int index = getDatapool().getVariableIndex(variableName);
        checkCell(index, "getCell"); //$NON-NLS-1$
        return (DatapoolCell)cells.elementAt(index);
    }

    private void checkCell(int index, String method) {
        if(index < 0 || index >= cells.size()) {
			throw new org.eclipse.hyades.execution.runtime.datapool.DatapoolException(
				Message.fmt("datapool.invalid_cell_index", new Integer(index), method)); //$NON-NLS-1$
        }
    }

    public IDatapoolEquivalenceClass getEquivalenceClass() {
        return parent;
    }

    public void setEquivalenceClass(IDatapoolEquivalenceClass ec) {
        parent = ec;
    }

    /**
     * The range is inclusive, and a start past the end does nothing.
     */
    private void updateCellIndices(int start, int end) {
 		for(int i = start; i <= end; i++) {
 			((DatapoolCell)cells.elementAt(i)).setCellIndex(i);
 		}
    }

    protected void setRecordIndex(int index) {
        recordIndex = index;
    }

    protected int getRecordIndex() {
        return recordIndex;
    }

    /**
     * Throws when the record has no equivalence class, or that class has no datapool.
     */
    private IDatapool getDatapool() {
        
        if(parent != null) {
            IDatapool dp = parent.getDatapool();
            if(dp != null) {
                return dp;
            }
        }

		throw new org.eclipse.hyades.execution.runtime.datapool.DatapoolException(
			Message.fmt("datapool.record_not_in_datapool")); //$NON-NLS-1$

    }

}
