/*
 * Adds nothing to GTDFObject, so every method behaves as in the base.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

public class GTDFTriggerStart extends GTDFObject
{
}
