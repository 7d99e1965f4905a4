package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import org.eclipse.emf.common.util.EList;

public interface ConfigConnection extends CBBlock {
	EList<ConnectionRecord> getConnections();
}
