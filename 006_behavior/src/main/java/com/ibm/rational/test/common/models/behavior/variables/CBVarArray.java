package com.ibm.rational.test.common.models.behavior.variables;


public interface CBVarArray extends CBVarCommon {
}
