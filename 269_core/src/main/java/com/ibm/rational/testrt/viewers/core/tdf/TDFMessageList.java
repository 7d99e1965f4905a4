package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * This list contains all of the messages of a viewer
 */
public class TDFMessageList extends NodeList<TDFMessage> {
}
