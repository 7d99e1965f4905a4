/*
 * Inherits all layout, hit-testing and drawing from GTDFObject and adds no members.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

public class GTDFExternalTrigger extends GTDFObject
{
}
