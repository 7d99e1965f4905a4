package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpProperty;


/** Missing from the parts: the members that the callers use. */
public interface CqFieldValue<T> extends StpProperty<T> {

    /** The type of a field's value. */
    enum ValueType { UNKNOWN, SHORT_STRING, MULTILINE_STRING, INTEGER, FLOAT, DATE_TIME, DBID, ID, RECORD_TYPE, RESOURCE, STATE, STATE_TYPE }
}
