package com.ibm.rational.test.common.models.behavior.cbdata;


public interface CBInternational extends CBElementModifier {
}
