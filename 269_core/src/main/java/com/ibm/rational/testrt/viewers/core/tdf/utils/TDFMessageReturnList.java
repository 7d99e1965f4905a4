/*
 * A NodeList that holds TDFMessageReturn elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;

public class TDFMessageReturnList extends NodeList<TDFMessageReturn>
{
}
