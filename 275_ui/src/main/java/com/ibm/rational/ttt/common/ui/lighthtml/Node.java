/*
 * Empty base type for nodes of a parsed tree; Document extends it.
 */
package com.ibm.rational.ttt.common.ui.lighthtml;

public class Node{
}
