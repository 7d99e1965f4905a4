package com.ibm.rational.wvcm.stp.cc;


/** Missing from the parts: the members that the callers use. */
public interface CcFindmergeListener {
}
