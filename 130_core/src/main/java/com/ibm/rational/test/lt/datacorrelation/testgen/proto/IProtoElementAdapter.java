package com.ibm.rational.test.lt.datacorrelation.testgen.proto;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

/**
 * The protocol side of automatic data correlation, contributed to the extension point
 * com.ibm.rational.test.lt.datacorrelation.testgen.protoAdapter. For each element of a test, in
 * order, the DataCorrelator asks each adapter for the values to substitute (findSubs), then for
 * their references (findReference), which the adapter looks for with
 * DataCorrelator.findPossibleHarvestSites; every adapter answers there for its own elements
 * (findHarvestSites). A substituter left without a data source is dropped, then uninit ends the run.
 */
public interface IProtoElementAdapter {

	/** @return the substituters (made through DataCorrelator.addSubstituter) of the element at index */
	List<Substituter> findSubs(ArrayList<CBActionElement> actions, int index);

	/** Links the substituter to its data source (DataCorrelator.addCorrelation), if one is found. */
	void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> actions, int index);

	/** Ends a run: drops what the adapter made and nothing uses. */
	void uninit();

	/** @return the harvest sites (string locators or harvesters) of the action for the string located */
	List<?> findHarvestSites(IDCStringLocator strl, CBActionElement action);

	/** @return the text of the property of the action, empty when the adapter doesn't know it */
	String getPropertyString(CBActionElement action, String propertyId);

	String getPropertyType(CBActionElement action, String propertyId);

	IDCStringLocator findDPColName(IDCStringLocator strl);

	boolean canSubstitute(IDCStringLocator strl);

	boolean canHarvest(IDCStringLocator strl);

	boolean getShouldEncode(IDCStringLocator strl);

	/** @return the adapter's own substituter for the string, or null for the model's */
	Substituter makeSub(IDCStringLocator strl);

	/** @return the adapter's own data source for the string, or null for a correlation harvester */
	DataSource makeDataSource(IDCStringLocator strl);
}
