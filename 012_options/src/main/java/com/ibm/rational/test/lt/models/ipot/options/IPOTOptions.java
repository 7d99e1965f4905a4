/*
 * Model interface for an option block that extends CBOption. It holds two lists, the locations and
 * the response-time breakdowns, plus flags for resource monitoring and invalid resources. It also
 * carries a detail level and sample-response-time settings given as a size and an AmountType.
 * IPOTOptionsImpl implements it.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.schedule.AmountType;

import org.eclipse.emf.common.util.EList;

public interface IPOTOptions extends CBOption {
	
	/**
	 * In IPOTOptionsImpl this list holds ResourceLocation objects.
	 */
	EList getLocations();

	boolean isEnableResourceMonitoring();

	void setEnableResourceMonitoring(boolean value);

	boolean isIgnoreInvalidResources();

	void setIgnoreInvalidResources(boolean value);

	DetailLevel getDetailLevel();

	void setDetailLevel(DetailLevel value);

	boolean isEnableSampleResponseTime();

	void setEnableSampleResponseTime(boolean value);

	int getSampleResponseTimeSize();

	void setSampleResponseTimeSize(int value);

	AmountType getSampleResponseTimeType();

	void setSampleResponseTimeType(AmountType value);

	boolean isEnableResponseTimeBreakdown();

	void setEnableResponseTimeBreakdown(boolean value);

	/**
	 * In IPOTOptionsImpl this list holds ResponseTimeBreakdown objects.
	 */
	EList getResponseTimeList();

}
