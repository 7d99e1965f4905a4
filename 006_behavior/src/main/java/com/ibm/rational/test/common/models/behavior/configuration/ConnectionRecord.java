package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import org.eclipse.emf.common.util.EList;

public interface ConnectionRecord extends CBBlock {
	EList<CBListElement> getElemsOnConnection();
	EList<CBListElementProxy> getElemsOnConnectionProxy();
}
