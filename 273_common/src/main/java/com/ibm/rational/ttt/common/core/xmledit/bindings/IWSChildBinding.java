package com.ibm.rational.ttt.common.core.xmledit.bindings;

public interface IWSChildBinding extends IXmlBinding {

}
