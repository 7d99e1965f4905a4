package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/** A proxy standing for a substituter in a reference list. */
public interface SubstituterProxy extends ProxyElement {
}
