/*
 * Exposes an action's statistics to script code in two styles: path lookups in the action's stat
 * tree, and counters obtained from the action's counter root node. The action is held through a
 * weak reference and resolved on every call through TESInternalUtil.getAction, so the manager does
 * not keep it alive. The manager also serves as its own counter registry. Verification-point
 * results are forwarded to the action after a cast to KAction.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.services.IStatisticsManager;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;
import com.ibm.rational.test.lt.kernel.services.stats.ICounterRegistry;
import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.services.stats.IStatisticsManager2;
import com.ibm.rational.test.lt.kernel.services.stats.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationTypes;

import java.lang.ref.WeakReference;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public class TESStatisticsManager implements IStatisticsManager, IStatisticsManager2, ICounterRegistry {

	/**
	 * Never dereferenced directly; every use goes through getAction.
	 */
	private WeakReference<IKAction> actionRef;
	

	public TESStatisticsManager(WeakReference<IKAction> actionRef) {
		this.actionRef = actionRef;
	}
	
	private IKAction getAction(){
		return TESInternalUtil.getAction(actionRef);
	}
	
	@Override
	public int getLevel() {
		return getAction().getStatisticsLevel();
	}

	@Override
	public boolean wouldReport(int level) {
		return getAction().wouldReportStatistics(level);
	}


	@Override
	public IStatTree getStatTree() {
		return getAction().getStatTree();
	}


	/**
	 * Each stat-tree lookup returns null when the action has no tree instead of throwing.
	 * Otherwise it passes the path straight to the tree.
	 */
	@Override
	public IStat getAverage(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getAverage(path); 
	}


	@Override
	public IStat getRange(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getRange(path); 
	}


	@Override
	public IRate getRate(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getRate(path); 
	}


	@Override
	public IScalar getScalar(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getScalar(path); 
	}


	@Override
	public IScalar getStatic(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getStatic(path); 
	}


	@Override
	public IStatTree getStructure(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getStructure(path); 
	}


	@Override
	public IText getText(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getText(path); 
	}


	@Override
	public IVerificationPoint getVerificationPoint(String[] path) {
		IStatTree root = getStatTree();
		return root == null ? null : root.getVerificationPoint(path); 
	}

	
	/**
	 * Casts to KAction, so an action of any other IKAction type raises ClassCastException.
	 */
	@Override
	public void reportVerificationPoint(VerdictEvent source, IVerificationPoint vpStat) {
		((KAction)getAction()).reportVerificationPoint(source, vpStat);
	}

	
	


	/**
	 * Root of the counter tree used by path and by the typed getters. It is fetched from the
	 * action on every call.
	 */
	private ICounterNode getStatRoot() {
		return getAction().getStatRoot();
	}
	
	/**
	 * Returns this object, so the registry and the manager share the same action reference.
	 */
	@Override
	public ICounterRegistry registry() {
		return this;
	}


	/**
	 * Unlike the getters below, this returns a declaration from the root node rather than an
	 * undeclared node.
	 */
	@Override
	public IDeclarableCounterPath path(String... path) {
		return getStatRoot().declaration(path);
	}		

	/**
	 * Each getter asks the root for an undeclared node of one aggregation type at the given path.
	 * The cast assumes the node returned for that type implements the requested interface.
	 */
	@Override
	public ICounterNode getFolder(String... path) {
		return getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.FOLDER, path);
	}

	@Override
	public ICountCounter getCountCounter(String... path) {
		return (ICountCounter) getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.COUNT_BASIC,path);
	}

	@Override
	public IIncrementCounter getIncrementCounter(String... path) {
		return (IIncrementCounter) getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.INCREMENT_BASIC,path);
	}

	@Override
	public IValueCounter getValueCounter(String... path) {
		return (IValueCounter) getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.VALUE_RANGE,path);
	}

	@Override
	public IPercentCounter getPercentCounter(String... path) {
		// PERCENT here and SPERCENT in the next getter both yield IPercentCounter; only the
		// aggregation type differs.
		return (IPercentCounter) getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.PERCENT,path);
	}

	@Override
	public IPercentCounter getSignedPercentCounter(String... path) {
		return (IPercentCounter) getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.SPERCENT,path);
	}

	@Override
	public ITextCounter getTextCounter(String... path) {
		return (ITextCounter)getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.TEXT_NONE, path);
	}

	@Override
	public IVerificationPointCounter getVerificationPointCounter(String... path) {
		return (IVerificationPointCounter)getStatRoot().getUndeclaredNode(RuntimeAggregationTypes.VP_BASIC, path);
	}

	/**
	 * Same forwarding and KAction cast as the IVerificationPoint overload, for the counter-based
	 * API.
	 */
	@Override
	public void reportVerificationPoint(VerdictEvent source, IVerificationPointCounter vpStat) {
		((KAction)getAction()).reportVerificationPoint(source, vpStat);
	}

}
