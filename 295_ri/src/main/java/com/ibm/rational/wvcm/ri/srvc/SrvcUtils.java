package com.ibm.rational.wvcm.ri.srvc;


/** Helpers shared by the service side. */
public final class SrvcUtils {
}
