/*
 * Stores and restores an equivalence class with a pluggable value-manager scheme. persistOut
 * writes Name, Id and Description, then wraps the record vector in a DatapoolRecords holder. That
 * holder has its own manager, DpRecordsValue, which writes one "Record" item per element. Reading
 * follows the same path in reverse, by position or by name. The result is a new
 * DatapoolEquivalenceClass built from the four values read.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistIn;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;

import java.util.Vector;

/**
 * Value manager for DatapoolEquivalenceClass objects; getClassName must match the managed class's
 * full name so the persistence layer can pick this manager for it.
 */
public class DatapoolEquivalenceClassValue implements IManageValueClass {

    private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolEquivalenceClass";
    private static final String CANONICALNAME = "DatapoolEquivalenceClass";
    private static final String NAME = "Name";
    private static final String ID = "Id";
    private static final String DESCRIPTION = "Description";
    private static final String RECORDS = "Records";


    public String getClassName() {
        return CLASSNAME;
    }

    public String getCanonicalName() {
        return CANONICALNAME;
    }

    /**
     * The write order here (Name, Id, Description, Records) fixes the positions 0 to 3 that the
     * positional persistIn reads back, so the two must change together.
     */
    public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
        
        DatapoolEquivalenceClass ec = (DatapoolEquivalenceClass)theObject;
        persist.write(NAME, ec.getName(), true);
        persist.write(ID, ec.getId(), true);
        persist.write(DESCRIPTION, ec.getDescription(), true);
        // The vector is wrapped rather than written directly so that DpRecordsValue, keyed to the
        // DatapoolRecords class, handles its elements.
        persist.write(RECORDS, new DatapoolRecords(ec.getRecords()));

    }

    /**
     * Reads by position, so index 3 must hold the DatapoolRecords written last by persistOut.
     */
    public Object persistIn(IPersistIn persist,	IAuxiliaryDataManager auxData) {
        
        String name = (String)persist.read(0);
        String id = (String)persist.read(1);
        String description = (String)persist.read(2);
        DatapoolRecords recs = (DatapoolRecords)persist.read(3);

        return new DatapoolEquivalenceClass(name, id, description, recs.records);
        
    }

    /**
     * Reads by the same keys persistOut used, so item order does not matter here.
     */
    public Object persistIn(IPersistInNamed persist,	IAuxiliaryDataManager auxData) {
        
        String name = (String)persist.read(NAME);
        String id = (String)persist.read(ID);
        String description = (String)persist.read(DESCRIPTION);
        DatapoolRecords recs = (DatapoolRecords)persist.read(RECORDS);

        return new DatapoolEquivalenceClass(name, id, description, recs.records);
        
    }

    public int compare(Object left, Object right, ICompareValueClass nested) {
        return 0;
    }

    public Object createValue(Object sourceToCopy) {
        return null;
    }

    /**
     * Holder that gives the record vector its own type, so a separate manager can persist it; it
     * keeps the given vector, not a copy.
     */
    public static  class DatapoolRecords {
        protected Vector records = null;

        public DatapoolRecords(Vector records) {
            this.records = records;
        }
    }

    /**
     * Value manager for DatapoolRecords; its CLASSNAME uses the binary '$' form of the nested
     * class name, which is what Class.getName returns for a nested class.
     */
    public static  class DpRecordsValue implements IManageValueClass {
        private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolEquivalenceClassValue$DatapoolRecords";
        private static final String CANONICALNAME = "DpRecords";
        private static final String RECORD = "Record";

        public String getClassName() {
            return CLASSNAME;
        }

        public String getCanonicalName() {
            return CANONICALNAME;
        }

        public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {

            DatapoolRecords records = (DatapoolRecords)theObject;
            Vector recs = records.records;
            // A null vector is written as zero items, so it reads back as an empty vector rather
            // than null.
            int len = recs != null ? recs.size() : 0;
            for(int i = 0; i < len; i++) {
                persist.write(RECORD, recs.elementAt(i));
            }

        }

        public Object persistIn(IPersistIn persist,	IAuxiliaryDataManager auxData) {

            // Each stored record is one item, so the item count gives the vector size; for
            // example, 3 written records read back into a 3-element vector in the same order.
            int len = persist.getItemCount();
            Vector recs = new Vector(len);
            for(int i = 0; i < len; i++) {
                recs.addElement(persist.read(i));
            }
  
            return new DatapoolRecords(recs);
            
        }

        public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
            // All items share the key "Record", so names cannot tell them apart; the named reader
            // is cast and read by position, which requires it to also implement IPersistIn.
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
