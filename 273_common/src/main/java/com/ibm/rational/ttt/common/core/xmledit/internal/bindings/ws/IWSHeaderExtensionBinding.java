package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

public interface IWSHeaderExtensionBinding extends IWSChildBinding {

}
