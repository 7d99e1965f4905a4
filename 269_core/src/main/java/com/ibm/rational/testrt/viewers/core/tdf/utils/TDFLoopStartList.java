/*
 * A NodeList that holds TDFLoopStart elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;

public class TDFLoopStartList extends NodeList<TDFLoopStart>
{
}
