/*
 * Common shape of diagram nodes: integer position, size and colours, a name, and the Link list
 * held as inputs.
 */
package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.emf.common.util.EList;

public interface Node extends EObjectWithID {
	public Integer getX();

	public void setX(Integer value);

	public Integer getY();

	public void setY(Integer value);

	public Integer getW();

	public void setW(Integer value);

	public Integer getH();

	public void setH(Integer value);

	public String getName();

	public void setName(String value);

	public Integer getForeground();

	public void setForeground(Integer value);

	public Integer getBackground();

	public void setBackground(Integer value);

	public EList<Link> getInputs();

	/**
	 * Takes primitive ints, while the getters return boxed Integer values that can be null, so
	 * unboxing what they return needs a null check.
	 */
	public void setBounds(int x, int y, int w, int h);
}
