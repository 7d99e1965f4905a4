package com.ibm.rational.wvcm.stp.cq;


/** Missing from the parts: the members that the callers use. */
public interface CqRowData {

    /** The row's values, one per display field of the query, in their order. */
    Object[] getValues();
}
