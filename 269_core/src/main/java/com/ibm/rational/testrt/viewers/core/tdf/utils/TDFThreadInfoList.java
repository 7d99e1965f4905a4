/*
 * A NodeList that holds TDFThreadInfo elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;

public class TDFThreadInfoList extends NodeList<TDFThreadInfo>
{
}
