package com.ibm.rational.ttt.common.core.xmledit.bindings;

public interface IWSElementBinding extends IXmlElementBinding {

}
