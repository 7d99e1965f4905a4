/*
 * Answers the data-correlation framework's questions about socket test elements. The can* checks
 * gate work by the locator's property type string. findHarvestSites turns the correlation
 * harvesters of a socket data host into locators, and getPropertyString reads an attribute by that
 * same property type name. Data strings pass through unchanged in both directions, since no
 * encoding is applied.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtoElementAdapter implements IProtoElementAdapter7_0 {

    /**
     * Harvesting is allowed from sent message data, received message data and content verification
     * point data; any other property type returns false.
     */
    public boolean canHarvest(IDCStringLocator strl) {
        if (!"sent message data".equals(strl.getPropertyType())
             && !"received message data".equals(strl.getPropertyType())
             && !"content vp data".equals(strl.getPropertyType())) {
            return false;
        }
        return true;
    }

    /**
     * Unlike canHarvest, received message data is left out here, so only sent data and content
     * verification point data can take a substitution.
     */
    public boolean canSubstitute(IDCStringLocator strl) {
        if (!"sent message data".equals(strl.getPropertyType())
                && !"content vp data".equals(strl.getPropertyType())) {
               return false;
           }
           return true;
    }

    public IDCStringLocator findDPColName(IDCStringLocator strl) {
        return strl;
    }

    /**
     * Elements that are not socket data hosts give an empty list, not null. For a socket host,
     * each data source that is a CorrelationHarvester becomes one locator, in source order. Any
     * other kind is logged by class name and skipped, so the list can be shorter than the source
     * list.
     */
    public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
        List list = new ArrayList();
        if( cb instanceof SckDataHost ) {
			DataSourceHost dataSourceHost = (DataSourceHost)cb;
			Iterator it = dataSourceHost.getDataSources().iterator();
			while( it.hasNext() ) {
				Object next = it.next();
				if( next instanceof CorrelationHarvester ) {
					list.add(new DCStringLocator( (CorrelationHarvester)next ));
				} else {
					Log.log(Activator.getDefault(),
							LogConstants.RPKF0110E_UNEXPECTED_DATA_SOURCE,
							next.getClass().getName());
				}
			}
		}
        return list;
    }

    public void findReference(LTTest test, Substituter sub, ArrayList elem, int index) {

    }

    public List findSubs(ArrayList elem, int index) {
        return null;
    }

    /**
     * The property type is used directly as the attribute name; elements that are not socket data
     * hosts yield null.
     */
    public String getPropertyString(CBActionElement cb, String propertyType) {
        if( cb instanceof SckDataHost ) {
			DataCorrelation dataCor = (DataCorrelation)cb;
			return dataCor.getAttributeValue(propertyType);
		}
        return null;
    }

    public String getPropertyType(CBActionElement cb, String propertyType) {
        return propertyType;
    }

    /**
     * Returning false matches the two methods below, which hand back the locator's data string
     * untouched for both decoding and encoding.
     */
    public boolean getShouldEncode(IDCStringLocator dataString) {
        return false;
    }

    public DataSource makeDataSource(IDCStringLocator strl) {
        return null;
    }

    public Substituter makeSub(IDCStringLocator strl) {
        return null;
    }

    public void uninit() {
    }

    public String getDecodedDataString(DCStringLocator dataString) {
        return dataString.getDataString();
    }

    public String getEncodedDataString(DCStringLocator dataString) {
        return dataString.getDataString();
    }

}
