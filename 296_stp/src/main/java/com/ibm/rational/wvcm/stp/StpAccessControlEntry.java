package com.ibm.rational.wvcm.stp;


/** Missing from the parts: the members that the callers use. */
public interface StpAccessControlEntry {

    /** Whom an entry names. */
    enum EntryType { }

    /** A right that an entry grants. */
    enum AccessRight { }
}
