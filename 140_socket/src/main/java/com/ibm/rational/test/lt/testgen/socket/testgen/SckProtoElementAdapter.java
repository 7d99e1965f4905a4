package com.ibm.rational.test.lt.testgen.socket.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.common.ConnectionUtil;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of IProtoElementAdapter7_0 for socket protocol
 */
public class SckProtoElementAdapter implements IProtoElementAdapter7_0 {

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#canSubstitute(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
	 */
	public boolean canSubstitute(IDCStringLocator strl) { 
		// validate all string locators that we support
		if (	"connection host name".equals(strl.getPropertyType())
				||
				"connection port".equals(strl.getPropertyType()) 
				|| 
				"size vp value".equals(strl.getPropertyType()) 
				|| 
				"sent message data".equals(strl.getPropertyType()) 
				|| 
				"content vp data".equals(strl.getPropertyType()) 
				|| 
				"receive exact size value".equals(strl.getPropertyType())) {
			// These strings must match the property types given to the locators in
			// createConnectionVariables, or those correlations could not be substituted.
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#canHarvest(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
	 */
	public boolean canHarvest(IDCStringLocator strl) {
		// Only received message data can be harvested; every other property type is refused.
		return "received message data".equals(strl.getPropertyType());
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#findHarvestSites(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator, com.ibm.rational.test.common.models.behavior.CBActionElement)
	 */
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		// Always returns a list, never null; it is empty for anything but an SckDataHost.
		List dest = new ArrayList();
		// if we have a data host, create a DCStringLocator from each data source
		if (cb instanceof SckDataHost) {
			// The cast relies on SckDataHost being a DataSourceHost.
			DataSourceHost rd = (DataSourceHost) cb;
			// for each data source, if it is a correlation harvester, create a string locator
			for (Iterator it = rd.getDataSources().iterator(); it.hasNext();) {
				Object ds = it.next();
				if (ds instanceof CorrelationHarvester) {
					dest.add(new DCStringLocator((CorrelationHarvester) ds));
				} else {
					// Data sources that are not harvesters are logged and skipped, so one stray
					// source does not abort the search.
					Log.log(Activator.getDefault(), LogConstants.RPKG0110E_UNEXPECTED_DATA_SOURCE, ds.getClass().getName());
				}
			}

		}
		return dest;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#findReference(com.ibm.rational.test.lt.models.behavior.lttest.LTTest, com.ibm.rational.test.common.models.behavior.cbdata.Substituter, java.util.ArrayList, int)
	 */
	public void findReference(LTTest test, Substituter data, ArrayList al, int startIndex) {
		// do nothing, we dont need the ability to find 'further back' for this protocol
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#findSubs(java.util.ArrayList, int)
	 */
	public List findSubs(ArrayList al, int index) {
		// Always returns null. The method is called for its side effect of creating connection
		// variables for an SckConnect.
		List dest = null;
		if (al.get(index) instanceof SckConnect) {
			SckConnect conn = (SckConnect) al.get(index);
			// create connection variables
			createConnectionVariables(conn);
		}
		return dest;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#makeDataSource(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
	 */
	public DataSource makeDataSource(IDCStringLocator strl) {
		// Returns null: this adapter never builds data sources itself.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#makeSub(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
	 */
	public Substituter makeSub(IDCStringLocator strl) {
		// Returns null: this adapter never builds substituters itself.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#uninit()
	 */
	public void uninit() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#getDecodedDataString(com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator)
	 */
	public String getDecodedDataString(DCStringLocator dsl) {
		// socket doesnt encode so just return the same
		return dsl.getDataString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#getEncodedDataString(com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator)
	 */
	public String getEncodedDataString(DCStringLocator dsl) {
		// socket doesnt encode so just return the same
		return dsl.getDataString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#getPropertyString(com.ibm.rational.test.common.models.behavior.CBActionElement, java.lang.String)
	 */
	public String getPropertyString(CBActionElement cbActionElement, String propName) {
		// Null for any element that is not a connect, data host or size VP.
		String ret = null;
		// if its a connect, a data host or a size vp, get the explicit value
		if (cbActionElement instanceof SckConnect || 
				cbActionElement instanceof SckDataHost || 
				cbActionElement instanceof SckSizeVP) {
			DataCorrelation ca = (DataCorrelation) cbActionElement;
			ret = ca.getAttributeValue(propName);
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#getPropertyType(com.ibm.rational.test.common.models.behavior.CBActionElement, java.lang.String)
	 */
	public String getPropertyType(CBActionElement cb, String stringLocatorPropertyType) {
		// just return the property type. there are no ambiguity in terms adapters, because we only work with socket anyway.
		return stringLocatorPropertyType;
	}

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#getShouldEncode(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
     */
    public boolean getShouldEncode(IDCStringLocator element) {
    	// Socket data is never encoded, which matches the identity encode and decode methods.
    	return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0#findDPColName(com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator)
     */
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return strl;
	}

	public static void createConnectionVariables(SckConnect connection) {
		LTTest test = ModelLookupUtils.getLTTestFromElement(connection);
		// create a variable for the host and a variable for the port
		// first the host
		String host = connection.getHostName();
		// The host variable is created first because the port variable is nested inside it.
		CBVar hostV = ConnectionUtil.createHostVar(test, host);
		// then the port variable (nested inside the host var)
		String port = Integer.toString(connection.getPort());
		CBVar portV = ConnectionUtil.createPortVar(test, hostV, port);
		// register host/port variables for correlation to use
		try {
			// Each locator covers the whole value from offset 0, e.g. 0..4 for "8080". host must
			// be non-null here.
			DCStringLocator sls = new DCStringLocator(connection, 0, host.length(), host, "connection host name", null, false);
			DataCorrelator.getInstance().addCorrelation(sls, hostV);
			sls = new DCStringLocator(connection, 0, port.length(), port, "connection port", null, false);
			DataCorrelator.getInstance().addCorrelation(sls, portV);
		} catch (DCException e) {
			// If the port correlation fails, the host correlation already added stays in place;
			// the failure is only logged.
			Log.log(Activator.getDefault(), LogConstants.RPKG0090E_EXCEPTION_CREATING_CONNECTION_VARIABLES, e);
		}
	}

}
