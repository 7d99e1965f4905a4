package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

public interface IWSInternalChildBinding extends IWSChildBinding {

}
