/*
 * Represents one table row as cells split from a string on JcoExecution.SAP_WORD_SEPARATOR.
 * toString joins the cell values back with the same separator, and cells can be read or written by
 * column index.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;

public class SapTableLine {

    private SapTableCell cells[];

    public SapTableLine(final String value) {
        super();
        // String.split treats the separator as a regular expression and drops trailing empty
        // fields, so a row ending in empty cells yields fewer cells. An empty string yields one
        // empty cell.
        final String array[] = value.split(JcoExecution.SAP_WORD_SEPARATOR);
        cells = new SapTableCell[array.length];
        for (int i = 0; i < array.length; i++) {
            cells[i] = new SapTableCell(array[i]);
        }
    }

    /**
     * A row counts as empty when the total length of all its cells is 0, which includes the single
     * empty cell made from an empty string.
     */
    public boolean isEmpty() {
        int length = 0;
        for (int i = 0; i < cells.length; i++) {
            length += cells[i].length();
        }
        if (length == 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getCellValue(final int index) {
        // An index outside the cells gives an empty string instead of throwing, so viewer columns
        // beyond the parsed cells show blank.
        return index >= 0 && index < cells.length ? cells[index].toString() : new String();
    }

    public void setCellValue(final int index, final String value) {
        if (value != null && index >= 0) {
            // Writing past the end grows the array to index + 1 and fills the gap with empty
            // cells. For example, 2 cells and index 4 give 5 cells, with cells 2 and 3 empty. Null
            // values and negative indexes are ignored.
            if (index >= cells.length) { // add new cell(s)
                final SapTableCell new_cells[] = new SapTableCell[index + 1];
                for (int i = 0; i < cells.length; i++) {
                    new_cells[i] = cells[i];
                }
                for (int i = cells.length; i < new_cells.length; i++) {
                    new_cells[i] = new SapTableCell(new String());
                }
                new_cells[index].setValue(value);
                cells = new_cells;
            } else {
                cells[index].setValue(value);
            }
        }
    }

    public String toString() {
        String result = new String();
        for (int i = 0; i < cells.length; i++) {
            if (i != 0) {
                result += JcoExecution.SAP_WORD_SEPARATOR;
            }
            result += cells[i].getValue();
        }
        return result;
    }
}
