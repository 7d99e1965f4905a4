package com.ibm.rational.wvcm.stp.cq;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;


/** Missing from the parts: the members that the callers use. */
public interface CqDbSet extends CqResource {

    /** The user databases of the set that the logged-in user may open. */
    PropertyName<ResourceList<CqUserDb>> ACCESSIBLE_DATABASES = new PropertyName<ResourceList<CqUserDb>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "accessible-databases");
}
