/*
 * Persists a DatapoolRecord as one "Cells" item holding a DatapoolCells wrapper, which
 * DatapoolCellsValue writes as a sequence of raw cell values. Reading rebuilds a DatapoolCell for
 * each value and hands the vector to the DatapoolRecord constructor. That constructor restores
 * each cell's record link and index.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistIn;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;

import java.util.Vector;

public class DatapoolRecordValue implements IManageValueClass {

    private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolRecord";
    private static final String CANONICALNAME = "DatapoolRecord";
    private static final String CELLS = "Cells";

    public String getClassName() {
        return CLASSNAME;
    }

    public String getCanonicalName() {
        return CANONICALNAME;
    }

    public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
        DatapoolRecord rec = (DatapoolRecord)theObject;
        // Wraps the record's own cell vector so the nested manager, keyed to DatapoolCells, writes
        // the individual cells.
        persist.write(CELLS, new DatapoolCells(rec.getCells()));
    }

    public Object persistIn(IPersistIn persist,	IAuxiliaryDataManager auxData) {
        // The record writes only one item, so position 0 holds the DatapoolCells.
        DatapoolCells cells = (DatapoolCells)persist.read(0);
        return new DatapoolRecord(cells.cells);
    }

    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
        DatapoolCells cells = (DatapoolCells)persist.read(CELLS);
        return new DatapoolRecord(cells.cells);
    }

    public int compare(Object left, Object right, ICompareValueClass nested) {
        return 0;
    }

    public Object createValue(Object sourceToCopy) {
        return null;
    }

    /**
     * Holder that gives a cell vector its own type for persistence; it keeps the given vector, not
     * a copy.
     */
    public static class DatapoolCells {
        protected Vector cells = null;
        public DatapoolCells(Vector cells) {
            this.cells = cells;
        }
    }

    /**
     * Manager for DatapoolCells; its CLASSNAME is the binary '$' name of that nested class,
     * matching Class.getName.
     */
    public static class DatapoolCellsValue implements IManageValueClass {

        private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolRecordValue$DatapoolCells";
        private static final String CANONICALNAME = "DpCells";
        private static final String CELL = "Cell";

        public String getClassName() {
            return CLASSNAME;
        }

        public String getCanonicalName() {
            return CANONICALNAME;
        }

        public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
            DatapoolCells cells = (DatapoolCells)theObject;
            Vector cs = cells.cells;
            // A null vector writes no cells and reads back as an empty vector.
            int len = cs != null ? cs.size() : 0;
            for(int i = 0; i < len; i++) {
                // Only the raw value is stored; the cell's record link and index are rebuilt on
                // reading.
                persist.write(CELL, ((DatapoolCell)cs.elementAt(i)).getRawValue(), true);
            }

        }

        public Object persistIn(IPersistIn persist,	IAuxiliaryDataManager auxData) {
            int len = persist.getItemCount();
            Vector cells = new Vector(len);
            for(int i = 0; i < len; i++) {
                // Each value becomes a new cell with null as its first constructor argument; the
                // enclosing DatapoolRecord's constructor later sets its record and index.
                cells.addElement(new DatapoolCell(null,persist.read(i)));
            }

            return new DatapoolCells(cells);
        }

        public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
            // All items share the key "Cell", so they are read by position through the IPersistIn
            // view of the named reader.
            return persistIn((IPersistIn)persist, auxData);
        }

        public int compare(Object left, Object right, ICompareValueClass nested) {
            return 0;
        }

        public Object createValue(Object sourceToCopy) {
            return null;
        }

    }
}
