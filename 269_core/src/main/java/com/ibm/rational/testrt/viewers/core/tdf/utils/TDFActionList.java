/*
 * A NodeList that holds TDFAction elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;

public class TDFActionList extends NodeList<TDFAction>
{
}
