package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;

import org.eclipse.swt.widgets.Composite;

/*
 * All sapCommand details must implement this abstract class
 *
 */
public abstract class SapLayoutCommandDetails {
	
	// the layout we belong to.
	private AbstractSapLayout parentLayout=null;
	
	/**
	 * The parent layout is fixed at construction. Subclasses reach the factory and the details
	 * area through it.
	 */
	public SapLayoutCommandDetails (AbstractSapLayout parentLayout) {
		super();
		this.parentLayout=parentLayout;
	}
	
	/** Create the controls of the layout for the given element */
	public abstract void create(Composite parent, CBActionElement actionElement);
	
	/** Update all controls of an existing layout when a command is selected */
	public abstract void update(CBActionElement actionElement);
	
	public AbstractSapLayout getParentLayout() {
		return parentLayout;
	}

}
