/*
 * A NodeList that holds TDFMessageCall elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;

public class TDFMessageCallList extends NodeList<TDFMessageCall>
{
}
