package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

import org.eclipse.swt.graphics.Image;

/** The label of a grammar's recorded element in the element trees; null: the tree's default. */
public interface IMoebElementLabelProvider {

	public Image getImage(IMoebElement element);

	public String getText(IMoebElement element);
}
