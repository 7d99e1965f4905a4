/*
 * A NodeList that holds TDFSynchronisation elements and adds no members of its own.
 */
package com.ibm.rational.testrt.viewers.core.tdf.utils;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;

public class TDFSynchronisationList extends NodeList<TDFSynchronisation>
{
}
