package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Component;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 *
 * Represents a component.
 *
 */
public interface CcComponent extends Component, CcVobResource
{

    /**
     * Indicates if root-dir exists
     */
    PropertyNameList.PropertyName<Boolean> HAS_ROOT_DIRECTORY_ELEMENT = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                                                  "has-root-directory-element");

    /**
     * The Initial Baseline of the current Component.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}initial-baseline</code>.
     */
    PropertyNameList.PropertyName<CcBaseline> INITIAL_BASELINE = new PropertyNameList.PropertyName<CcBaseline>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                                             "initial-baseline");

    /**
     * The Root Directory Element of the current Component.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}root-directory-element</code>.
     */
    PropertyNameList.PropertyName<CcElement> ROOT_DIRECTORY_ELEMENT =
        new PropertyNameList.PropertyName<CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "root-directory-element");

    /**
     * The baseline closure list of the current Component.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}baseline-list-closure</code>.
     */
    PropertyNameList.PropertyName<ResourceList<CcBaseline>> BASELINE_LIST_CLOSURE = 
        new PropertyNameList.PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-list-closure");

    /**
     * Creates this component.
     * <p>
     * @param      feedback to control Auto rollback, feedback list and event
     *             listeners
     * @return     a <code>CcComponent</code> this call was performed on
     * @throws     WvcmException if the specified properties are not
     *             settable, or there was a resource manager error
     */
    CcComponent doCreateCcComponent(Feedback feedback) throws WvcmException;

    /**
     * @return true if a root directory element has been defined for this component
     *
     * @throws WvcmException if there was a resource manager error.
     */
    boolean getHasRootDirectoryElement() throws WvcmException;

    /**
     * Return the initial baseline of this <code>Component</code>.
     * @return the initial baseline of this component or null if none is defined.
     */
    CcBaseline getInitialBaseline()  throws WvcmException;

    /**
     * Return the root directory element of this <code>Component</code>.
     * @return the root directory element of this component or null if none is defined.
     */
    CcElement getRootDirectoryElement() throws WvcmException;

    /**
     * Set the root directory element of this <code>Component</code>.
     * @param element the root directory element of this component.
     */
    void setRootDirectoryElement( CcElement element );

    /**
     * Return a ResourceList<Baseline> representing the baseline closure list.
     * @return the ResourceList<Baseline> with the baseline closure list information
     * of this component.
     * @throws WvcmException if there is a resource manager error.
     */
    ResourceList<CcBaseline> getBaselineListClosure() throws WvcmException;
}
