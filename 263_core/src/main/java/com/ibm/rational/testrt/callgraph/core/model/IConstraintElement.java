package com.ibm.rational.testrt.callgraph.core.model;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Elements that have a rectangle on the diagram.
 */
public interface IConstraintElement {

    /**
     * getConstraint : Get the Node rectangle
     * @return
     */
    Rectangle getConstraint();

    /**
     * setConstraint : set the Node rectangle
     * @param constraint
     */
    void setConstraint(Rectangle constraint);

}
