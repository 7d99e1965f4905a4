package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * A NodeList of TDFObject.
 *
 * @see NodeList
**/
public class TDFObjectList extends NodeList<TDFObject>
{
}
