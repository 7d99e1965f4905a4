/*
 * A NodeList that holds TDFLoopEnd elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;

public class TDFLoopEndList extends NodeList<TDFLoopEnd>
{
}
