package com.ibm.rational.wvcm.stp;

import javax.wvcm.Location;


/** Missing from the parts: the members that the callers use. */
public interface StpLocation extends Location {

    /** The kinds of resource that a location names. */
    enum Namespace { DB_SET, USER_DB, RECORD, GROUP, USER }
}
