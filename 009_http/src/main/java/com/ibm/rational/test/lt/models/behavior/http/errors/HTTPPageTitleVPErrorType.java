package com.ibm.rational.test.lt.models.behavior.http.errors;

/**
 * The failure of the title verification point of a page.
 */
public interface HTTPPageTitleVPErrorType extends HTTPErrorType {
}
