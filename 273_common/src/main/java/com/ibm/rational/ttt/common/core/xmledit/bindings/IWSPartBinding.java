package com.ibm.rational.ttt.common.core.xmledit.bindings;

public interface IWSPartBinding extends IWSLeafBinding {

}
