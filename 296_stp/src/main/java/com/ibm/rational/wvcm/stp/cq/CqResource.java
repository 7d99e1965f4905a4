package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpResource;


/** Missing from the parts: the members that the callers use. */
public interface CqResource extends StpResource {
}
