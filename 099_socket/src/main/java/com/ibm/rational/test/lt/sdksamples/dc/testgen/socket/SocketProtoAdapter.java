/*
 * Adapts socket send and receive actions for data correlation by exposing only their payload text.
 * getPropertyString reads that payload, and canHarvest and canSubstitute accept only locators
 * whose action is one of those two kinds. The search, creation and cleanup hooks return null or do
 * nothing, and the type and locator arguments are passed back unchanged.
 */
package com.ibm.rational.test.lt.sdksamples.dc.testgen.socket;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;

import java.util.ArrayList;
import java.util.List;

public class SocketProtoAdapter implements IProtoElementAdapter {

	public List findSubs(ArrayList virtuals, int lastSubIndex) {
		//none
		return null;
	}

	public void findReference(LTTest test, Substituter ss, ArrayList virtuals,
			int lastSubIndex) {
		//none
	}

	public void uninit() {
		//none

	}

	public List findHarvestSites(IDCStringLocator node, CBActionElement action) {
		return null; //none
	}

	/**
	 * The type argument is ignored: a send or receive action yields its payload whatever property
	 * is asked for, and any other action yields null.
	 */
	public String getPropertyString(CBActionElement action, String type) {
		if(action instanceof SocketSend)
			return ((SocketSend) action).getPayload();
		if(action instanceof SocketRecv)
			return ((SocketRecv) action).getPayload();
		return null; //no other fields are interesting
	}

	public String getPropertyType(CBActionElement action, String type) {
		return type; //no changes
	}
	public IDCStringLocator findDPColName(IDCStringLocator po) {
		return po; //no changes
	}
	/**
	 * Accepts the payload of a send or receive action, as it does for harvesting below; the other
	 * protocols' elements are their adapters'.
	 */
	public boolean canSubstitute(IDCStringLocator node) {
		return node.getAction() instanceof SocketSend || node.getAction() instanceof SocketRecv;
	}
	public boolean canHarvest(IDCStringLocator node) {
		// Delegating keeps harvesting and substitution in step, so a locator accepted for one is
		// always accepted for the other.
		return canSubstitute(node);
	}

	/**
	 * Payload text is never flagged for encoding, whatever locator is given.
	 */
	public boolean getShouldEncode(IDCStringLocator node) {
		return false;
	}

	public Substituter makeSub(IDCStringLocator node) {
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator node) {
		return null;
	}
}
