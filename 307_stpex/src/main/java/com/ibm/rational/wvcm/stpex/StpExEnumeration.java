package com.ibm.rational.wvcm.stpex;

/**
 * Marker of the StpEx enumerated types (the enums of the stp packages).
 * StpExEnumerationBase maps their enumerators to tags and finds them by their
 * toString() form.
 */
public interface StpExEnumeration
{
}
