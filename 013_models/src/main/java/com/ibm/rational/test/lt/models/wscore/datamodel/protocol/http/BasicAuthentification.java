/*
 * EMF model object holding a user name and a password through getter and setter pairs.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

public interface BasicAuthentification extends EObject {

    public String getUserName();

	public void setUserName(String value);

	public String getPassword();

	public void setPassword(String value);

}
