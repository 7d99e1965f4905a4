package com.ibm.rational.wvcm.stp.cq;


/** Missing from the parts: the members that the callers use. */
public interface CqResultSet {

    boolean hasNext();

    /** The next row, or null past the last one. */
    CqRowData next();

    /** Frees what the query holds; the rows are gone after. */
    void release();
}
