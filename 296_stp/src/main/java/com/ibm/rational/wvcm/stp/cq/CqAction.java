package com.ibm.rational.wvcm.stp.cq;


/** Missing from the parts: the members that the callers use. */
public interface CqAction extends CqResource {

    /** The kinds of action. */
    enum Type { }
}
