package com.ibm.rational.wvcm.stp.cq;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;


/** Missing from the parts: the members that the callers use. */
public interface CqGroup extends CqResource {

    /** The users that are members of the group. */
    PropertyName<ResourceList<CqUser>> USERS = new PropertyName<ResourceList<CqUser>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "users");

    /** The groups that are members of the group. */
    PropertyName<ResourceList<CqGroup>> GROUPS = new PropertyName<ResourceList<CqGroup>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "groups");

    ResourceList<CqUser> getUsers() throws WvcmException;

    ResourceList<CqGroup> getGroups() throws WvcmException;
}
