/*
 * Adapts web service test elements to the data correlation engine. Substitution sites for a
 * WebServiceCall come from WSSubSites, and reference sources from WSSourceSites searched from the
 * element before the given index. Harvest sites come from an RPTAdaptation's data sources, and
 * property strings from a DataCorrelation's attributes. Substitution, harvest and encoding
 * questions are passed to RPTAdaptationImpl or answered with fixed values. While ADC_ACTIVATED is
 * false, findSubs, findReference and uninit do nothing.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.impl.RPTAdaptationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation.WSSourceSites;
import com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation.WSSubSites;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtoElementAdapter implements IProtoElementAdapter7_0 {


	// NOTE:  this flag activates the ADC, set to false to stop activity
	public static boolean ADC_ACTIVATED = true;
	
	public List findSubs(ArrayList elem, int index) {

		// This static switch is shared by every instance of the adapter.
		if (!ADC_ACTIVATED)
			return null;
		WebServiceCall wsCall = null;

		// Only a WebServiceCall at the given index is searched; any other element gives null.
		if (elem.get(index) instanceof WebServiceCall) {
			wsCall = (WebServiceCall) elem.get(index);
		} else {
			return null;
		}

		WSSubSites subSites = new WSSubSites(wsCall);
		subSites.findSubs();

		// An empty result is reported as null rather than as an empty list.
		if (subSites.getList().size() == 0) {
			return null;
		}

		return subSites.getList();
	}


	public void findReference(LTTest test, Substituter sub, ArrayList elem, int index) {
		if (!ADC_ACTIVATED)
			return;

		WSSourceSites source = new WSSourceSites();
		// The search for sources starts at index - 1, the element just before the one being
		// substituted.
		source.findSources(elem, index - 1, sub);
	}

	public void uninit() {
		if (!ADC_ACTIVATED)
			return;

		// A new WSSourceSites is made just for this call; the adapter keeps no instance between
		// calls.
		WSSourceSites source = new WSSourceSites();
		source.uninit();
	}

	/**
	 * Always returns a list, empty unless cb is an RPTAdaptation.
	 */
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		List l = new ArrayList();
		if (cb instanceof RPTAdaptation) {
			RPTAdaptation action = (RPTAdaptation) cb;
			Iterator I = action.getDataSources().iterator();
			while (I.hasNext()) {
				// Each data source of the adaptation is expected to be a CorrelationHarvester; any
				// other type throws ClassCastException.
				CorrelationHarvester ch = (CorrelationHarvester) I.next();
				l.add(new DCStringLocator(ch));
			}
			return l;
		}

		return l;
	}

	public String getPropertyString(CBActionElement cb, String propertyType) {
		if (cb instanceof DataCorrelation) {
			DataCorrelation action = (DataCorrelation) cb;
			String str = action.getAttributeValue(propertyType);
			return str;
		} else
			return null;
	}

	public String getPropertyType(CBActionElement cb, String type) {
		return type;
	}

	/**
	 * Returns null when the locator's action is an RPTAdaptation referencing an XmlElement;
	 * otherwise it returns the same locator unchanged.
	 */
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		CBActionElement action = strl.getAction();
		if (action instanceof RPTAdaptation) {
			RPTAdaptation rpt = (RPTAdaptation) action;
			if (rpt.getReferencedElement() instanceof XmlElement) {
				return null;
			}
		}
		return strl;
	}

	/**
	 * Whether a value can be substituted depends only on the locator's property type.
	 */
	public boolean canSubstitute(IDCStringLocator strl) {
		return RPTAdaptationImpl.canSubstitute(strl.getPropertyType());
	}

	public boolean canHarvest(IDCStringLocator strl) {
		return RPTAdaptationImpl.canHarvest(strl.getPropertyType());
	}

	/**
	 * Data is never encoded, and no substituter or data source is created here.
	 */
	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}

	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	public String getDecodedDataString(DCStringLocator strl) {
		return getEncoding(strl, false);
	}

	public String getEncodedDataString(DCStringLocator strl) {
		return getEncoding(strl, true);
	}

	/**
	 * Both the encoded and decoded forms are the raw data string, since the encode flag is
	 * ignored.
	 */
	private String getEncoding(IDCStringLocator strl, boolean encode) {
		// Don't try to decode WS data
		return strl.getDataString();
	}
}
