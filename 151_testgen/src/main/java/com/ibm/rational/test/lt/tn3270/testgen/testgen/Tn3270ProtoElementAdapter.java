package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.socket.testgen.SckProtoElementAdapter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Field;
import com.ibm.rational.test.lt.tn3270.testgen.Activator;
import com.ibm.rational.test.lt.tn3270.testgen.LogConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data correlation adapter for TN3270 elements. The property type strings it checks must match the
 * attribute names on the model elements.
 */
@SuppressWarnings("deprecation")
public class Tn3270ProtoElementAdapter implements IProtoElementAdapter7_0 {

	public Tn3270ProtoElementAdapter() {
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Boolean fixable IDC string locator, DCVP
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Only received screens can be harvested
	 */
	@Override
	public boolean canHarvest(IDCStringLocator strl) {
		// Only received screen content can serve as a harvest source.
		return "received screen".equals(strl.getPropertyType()); //$NON-NLS-1$
	}

	
	@Override
	public boolean canSubstitute(IDCStringLocator strl) {
		String	pt = strl.getPropertyType();
		
		// Connection host and port are always substitutable.
		if ("connection host name".equals(pt) //$NON-NLS-1$
				|| "connection port".equals(pt)) //$NON-NLS-1$
			return true;
		
		if ("content vp operand".equals(pt)) //$NON-NLS-1$
			return true;
		
		// User action text is substitutable only where the presentation utilities allow changes in
		// that range.
		if ("sent user action".equals(pt)) { //$NON-NLS-1$
			Tn3270UserAction action = (Tn3270UserAction)strl.getAction();
			return ModelTn3270PresentationUtils.canModify(action, strl.getBeginOffset(), strl.getLength());
		}
			
		return false;
	}
	
	
	@Override
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		
		// not yet supported
		return strl;
	}

	/////////////////////////////////////////////////////////////////////////////
	// Search methods
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 * In fact here ADA(action string) represent harvest sites
	 * 
	 * @param strl, the string locator which represents the potential new DP
	 * @param cb the action where to find the harvester
	 * @return a list of all sites (contains new DCStringLocator)
	 */
	@Override
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		List list = new ArrayList();
		
		// Other element types give an empty list.
		if (cb instanceof Tn3270DataStreamContent || cb instanceof Tn3270ContentVP) {
			Tn3270TesterAction action = (Tn3270TesterAction)cb;
		
			Iterator it = action.getDataSources().iterator();
			while (it.hasNext()) {
				Object o = it.next();
		
				if (o instanceof CoreHarvester) {
					list.add(new DCStringLocator((CoreHarvester)o));
				} else {
					// A data source that is not a harvester is logged and skipped, and the loop
					// goes on.
					Log.log(Activator.getDefault(), LogConstants.RP3F0110E_UNEXPECTED_DATA_SOURCE, o.getClass().getName());
				}
			}
		}
				
		return list;
	}
	
	/**
	 * This method is call in order to link harvester previously found with compare site potentially found in this method
	 * @param test, the test to be fixed
	 * @param substituter
	 * @param node, list of element in the network
	 * @param index, index in node of current element
	 */
	@Override
	public void findReference(LTTest test, Substituter sub, ArrayList node, int index) {}
	
	/**
	 * This method can be used to add substitution if needed
	 * @param node, list of element in the network
	 * @param index, index in node of current elements
	 * @return null
	 */
	@Override
	public List findSubs(ArrayList node, int index) {
		// Connection variables are created as a side effect. No substitution list is ever
		// returned.
		if (node.get(index) instanceof Tn3270Connect) {
			Tn3270Connect connection = (Tn3270Connect) node.get(index);
			
			// Add connection host name and port substituters
			SckProtoElementAdapter.createConnectionVariables(connection);
		}
		
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Utils for in/out formats
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Get property string
	 */
	@Override
	public String getPropertyString(CBActionElement cb, String type) {
		// Only connections, data stream contents and content VPs expose attributes. Anything else
		// gives null.
		if ((cb instanceof SckConnect) ||
				(cb instanceof Tn3270DataStreamContent) ||
					(cb instanceof Tn3270ContentVP)) {
			DataCorrelation action = (DataCorrelation) cb;
			return action.getAttributeValue(type);
		}

		return null;

	}
	/**
	* Maps the type of the inner elements(properties or data) of
	* the action into the display type
	* @param cb
	* @param type, the element type as returned by GetPropertyString method.
	 */
	@Override
	public String getPropertyType(CBActionElement cb, String type) {
		// We leave the type as it is (because EMF already provides a type)
		return type;
	}
	
	@Override
	public boolean getShouldEncode(IDCStringLocator dataString) {
		// TN3270 values are never encoded, in line with the decoded and encoded strings below
		// being returned as they are.
		return false;
	}
	
	@Override
	public Substituter makeSub(IDCStringLocator strl) {

		if ("sent user action".equals(strl.getPropertyType())) { //$NON-NLS-1$
			Tn3270UserAction action = (Tn3270UserAction)strl.getAction();
			Tn3270Connect connection = (Tn3270Connect)action.getConnection();
			
			// Without a connection the column count is unknown, so no substituter is made.
			if (connection != null) {
				// The selected display offset and length are turned into device address terms
				// using the connection's column count.
				int offset = ModelTn3270PresentationUtils.getDeviceAddress(strl.getBeginOffset(), connection.getColumns());
				int length = ModelTn3270PresentationUtils.getDeviceLength(strl.getBeginOffset(), strl.getLength(), connection.getColumns());
				
				// The substituter covers the whole field found at that address, not just the
				// selected range, and its string is the trimmed field content.
				TN3270Field field = ModelTn3270PresentationUtils.getField(action, offset, length);

				Tn3270Substituter substituter = ModelTn3270CreationUtils.createDefaultTn3270Substituter();
				action.getSubstituters().add(substituter);

				substituter.setOffset(field.getAddress());
				substituter.setLength(field.getLength());
				substituter.setSubstitutedAttribute("sent user action"); //$NON-NLS-1$
				substituter.setSubstitutedString(field.getContent().trim());
				
				return substituter;
			}
		}
		
		return null;
	}
	
	/**
	 * Release some ressources
	 * Implementation doesn't need to do something special
	 */
	@Override
	public void uninit() {}
	
	
	/**
	 * Not supported: only traces the call
	 */
	public DataSource makeDataSource(IDCStringLocator stringLocator) {
		// Always returns null, so no data source is created from a locator.
		System.out.println("com.ibm.rational.test.lt.tn3270.testgen.testgen.ProtoElementAdapter.makeDataSource(IDCStringLocator)"); //$NON-NLS-1$
		return null;
	}

	/////////////////////////////////////////////////////////////////////////////
	// Recorder/optimizer hook for encodings
	/////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String getDecodedDataString(DCStringLocator dataString) {
		// For 3270, there is no decoding so return the value ectracted by POV
		return dataString.getDataString();
	}
	
	@Override
	public String getEncodedDataString(DCStringLocator dataString) {
		// For 3270, there is no encoding so return the value ectracted by POV
		return dataString.getDataString();
	}
}
