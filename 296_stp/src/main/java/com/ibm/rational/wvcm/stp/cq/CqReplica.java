package com.ibm.rational.wvcm.stp.cq;


/** Missing from the parts: the members that the callers use. */
public interface CqReplica extends CqResource {
}
