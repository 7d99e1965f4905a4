package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpProvider;


/** Missing from the parts: the members that the callers use. */
public interface CqProvider extends StpProvider {
}
