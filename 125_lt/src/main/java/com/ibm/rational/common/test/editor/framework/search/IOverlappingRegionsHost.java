package com.ibm.rational.common.test.editor.framework.search;

import java.util.List;

/**
 * A search match that knows the data correlation objects (harvesters, substituters) whose regions
 * overlap it.
 */
public interface IOverlappingRegionsHost {

	void setOverlappingDcRegions(List list);

	List getOverlappingDcRegions();
}
