/*
 * A NodeList that holds TDFInstanceDeleteAbstract elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAbstract;

public class TDFInstanceDeleteList extends NodeList<TDFInstanceDeleteAbstract>
{
}
