/*
 * Stand-in for the modeling tool's (a host's) visualisation core: a model element that visualises a
 * platform element, through its reference.
 */
package com.ibm.xtools.viz.core.internal;

public interface IVizElement {

	Object getVizRef();
}
