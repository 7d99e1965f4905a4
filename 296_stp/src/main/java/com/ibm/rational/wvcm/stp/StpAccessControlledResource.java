package com.ibm.rational.wvcm.stp;


/** Missing from the parts: the members that the callers use. */
public interface StpAccessControlledResource extends StpResource {
}
