/*
 * Extends the WVCM Component with VOB details: whether it has a root directory element and which
 * element that is, its initial baseline and the closure of its baselines. doCreateCcComponent
 * creates the component with a Feedback, and setView supplies a view that has no getter here.
 */
package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Component;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface CcComponent
    extends Component, CcVobResource
    {
	/**
	 * Tells whether a root directory element exists, separately from ROOT_DIRECTORY_ELEMENT, which
	 * holds the element itself and can be set.
	 */
	public final static PropertyNameList.PropertyName<Boolean> HAS_ROOT_DIRECTORY_ELEMENT = new PropertyNameList.PropertyName <Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-root-directory-element");

	public final static PropertyNameList.PropertyName<CcBaseline> INITIAL_BASELINE = new PropertyNameList.PropertyName <CcBaseline>("http://xmlns.bravoria.com/TEAM/PROPERTY", "initial-baseline");

    public final static PropertyNameList.PropertyName<CcElement> ROOT_DIRECTORY_ELEMENT = new PropertyNameList.PropertyName <CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "root-directory-element");

    /**
     * Holds the baseline list closure as a list of CcBaseline.
     */
    public final static PropertyNameList.PropertyName<ResourceList<CcBaseline>> BASELINE_LIST_CLOSURE = new PropertyNameList.PropertyName <ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-list-closure");

    /**
     * Only a setter pairs with this property here, so the view is an input.
     */
    public final static PropertyNameList.PropertyName<CcView> VIEW = new PropertyNameList.PropertyName <CcView>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view");

    public CcComponent doCreateCcComponent (Feedback feedback) throws WvcmException;

	public boolean getHasRootDirectoryElement() throws WvcmException;

	public CcBaseline getInitialBaseline () throws WvcmException;

	public CcElement getRootDirectoryElement() throws WvcmException;

	public void setRootDirectoryElement(CcElement rootDirectoryElement);

	public ResourceList<CcBaseline> getBaselineListClosure () throws WvcmException;

	public void setView(CcView value) throws WvcmException;
	}
