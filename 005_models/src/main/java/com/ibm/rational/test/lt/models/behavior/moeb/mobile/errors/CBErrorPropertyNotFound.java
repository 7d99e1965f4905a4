/*
 * Marker type that adds no members to CBErrorTypeMobileWeb.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

public interface  CBErrorPropertyNotFound extends CBErrorTypeMobileWeb {

}
