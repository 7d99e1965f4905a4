package com.ibm.rational.wvcm.stp.cc;


/** Missing from the parts: the members that the callers use. */
public interface CcMergeHandlingCallback {

    /** What a checkin does when a merge is needed. */
    enum CheckinMergeHandling { }
}
