/*
 * A NodeList specialised to TDFThread, adding no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFThreadList extends NodeList<TDFThread>
{
}
