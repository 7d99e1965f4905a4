package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * This list container refers all of the instances of a Sequence Diagram
 *
 */
public class TDFInstanceList extends NodeList<TDFInstance> {

}
