/*
 * Name-value pair type with no members beyond LTNameValuePair.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;

public interface LTFeature extends LTNameValuePair  {

} // LTFeature
