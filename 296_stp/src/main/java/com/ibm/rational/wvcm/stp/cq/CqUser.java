package com.ibm.rational.wvcm.stp.cq;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;


/** Missing from the parts: the members that the callers use. */
public interface CqUser extends CqResource {

    PropertyName<String> LOGIN_NAME = new PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "login-name");

    PropertyName<String> FULL_NAME = new PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "full-name");

    PropertyName<String> EMAIL = new PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "email");

    PropertyName<Boolean> IS_ACTIVE = new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-active");

    PropertyName<Boolean> IS_SUPER_USER = new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-super-user");

    /** How the user's password is checked: by the change-request server itself, or by LDAP. */
    PropertyName<String> AUTHENTICATION_MODE = new PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "authentication-mode");

    /** The name under which the user is authenticated. */
    PropertyName<String> AUTHENTICATOR = new PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "authenticator");

    PropertyName<ResourceList<CqGroup>> GROUPS = new PropertyName<ResourceList<CqGroup>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "groups");

    String getLoginName() throws WvcmException;
}
