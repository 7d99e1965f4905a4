/*
 * Resolves counter and statistic nodes by single name or by a path of names, for both the counter
 * API and the statistics API. Single-name lookups go to methods the subclasses implement, such as
 * getNode(String, RuntimeNodeType) and the single-name getStat and getUndeclaredNode. Path lookups
 * walk the tree one segment at a time: each intermediate segment is resolved as a folder or
 * structure node, and only the last segment gets the requested type. Typed getters cast the
 * resolved node to the expected interface, so a node of another kind throws ClassCastException.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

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
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public abstract class CommonNode implements ICounterNode, IStatTree {

	/**
	 * Descriptions are ignored at this level; nothing is stored.
	 */
	@Override
	public void setDescription(String desc) {}

	/**
	 * Subclasses find or create the direct child with this name and type; AbstractCounter, for
	 * example, forwards to its lazily built container.
	 */
	protected abstract CommonNode getNode(String name, RuntimeNodeType type);

	private CommonNode getNode(String[] path, RuntimeNodeType type) {
		return getNode(path, 0, type);
	}
	
	/**
	 * The path must hold at least one name, since an empty array makes path[0] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private CommonNode getNode(String [] path, int segment, RuntimeNodeType type) {
		String immediateChild = path[segment];
		// For path {"a","b","c"} with COUNT, segments 0 and 1 resolve "a" and "b" as FOLDER, and
		// segment 2 resolves "c" as COUNT on the "b" node.
		if(segment == path.length-1) {
			return getNode(immediateChild, type);
		} else {
			// Intermediate segments are always requested as folders, so a path cannot pass through
			// a node created under another type unless the subclass lookup accepts that.
			CommonNode child = getNode(immediateChild, RuntimeNodeTypes.FOLDER);
			return child.getNode(path, segment + 1, type);
		}
	}

	/**
	 * Same walk as getNode, but through the undeclared-node lookup, so nodes can be reached under
	 * types the caller chooses at run time.
	 */
	@Override
	public ICounterNode getUndeclaredNode(RuntimeAggregationType type, String ... path) {
		return getUndeclaredNode(path, 0, type);
	}
	
	private ICounterNode getUndeclaredNode(String [] path, int segment, RuntimeAggregationType type) {
		String immediateChild = path[segment];
		if(segment == path.length-1) {
			// With a single String this calls the single-name overload declared by the interface
			// and implemented in subclasses, not this varargs method, so there is no
			// self-recursion.
			return getUndeclaredNode(type, immediateChild);
		} else {
			// The cast assumes every folder returned is a CommonNode; another ICounterNode
			// implementation would throw ClassCastException here.
			CommonNode child = (CommonNode) getUndeclaredNode(RuntimeAggregationTypes.FOLDER, immediateChild);
			return child.getUndeclaredNode(path, segment + 1, type);
		}
	}

	//ICounterNode

	@Override
	public ICounterNode getFolder(String name) {
		return getNode(name, RuntimeNodeTypes.FOLDER);
	}

	@Override
	public ICounterNode getFolder(String... path) {
		return getNode(path, RuntimeNodeTypes.FOLDER);
	}

	/**
	 * Each single-name and path getter pair shares one runtime type, and the cast fails if the
	 * resolved node implements another interface.
	 */
	@Override
	public ICountCounter getCountCounter(String name) {
		return (ICountCounter) getNode(name, RuntimeNodeTypes.COUNT);
	}

	@Override
	public ICountCounter getCountCounter(String... path) {
		return (ICountCounter) getNode(path, RuntimeNodeTypes.COUNT);
	}

	@Override
	public IIncrementCounter getIncrementCounter(String name) {
		return (IIncrementCounter) getNode(name, RuntimeNodeTypes.INCREMENT);
	}

	@Override
	public IIncrementCounter getIncrementCounter(String... path) {
		return (IIncrementCounter) getNode(path, RuntimeNodeTypes.INCREMENT);
	}

	@Override
	public IValueCounter getValueCounter(String name) {
		return (IValueCounter) getNode(name, RuntimeNodeTypes.VALUE);
	}

	@Override
	public IValueCounter getValueCounter(String... path) {
		return (IValueCounter) getNode(path, RuntimeNodeTypes.VALUE);
	}

	@Override
	public ITextCounter getTextCounter(String name) {
		return (ITextCounter) getNode(name, RuntimeNodeTypes.TEXT);
	}

	@Override
	public ITextCounter getTextCounter(String... path) {
		return (ITextCounter) getNode(path, RuntimeNodeTypes.TEXT);
	}
	
	@Override
	public IPercentCounter getPercentCounter(String name) {
		return (IPercentCounter) getNode(name, RuntimeNodeTypes.PERCENT);
	}

	@Override
	public IPercentCounter getPercentCounter(String... path) {
		return (IPercentCounter) getNode(path, RuntimeNodeTypes.PERCENT);
	}
	
	@Override
	public IPercentCounter getSignedPercentCounter(String name) {
		return (IPercentCounter) getNode(name, RuntimeNodeTypes.SPERCENT);
	}
	
	@Override
	public IPercentCounter getSignedPercentCounter(String... path) {
		return (IPercentCounter) getNode(path, RuntimeNodeTypes.SPERCENT);
	}

	/**
	 * The node decides how it becomes a VP counter: BridgeVerificationPoint returns itself, while
	 * AbstractCounter returns its container only once that container is a VP counter and throws
	 * ClassCastException otherwise.
	 */
	@Override
	public IVerificationPointCounter getVerificationPointCounter(String name) {
		return getNode(name, RuntimeNodeTypes.VP).asVerificationPointCounter();
	}

	@Override
	public IVerificationPointCounter getVerificationPointCounter(String... path) {
		return getNode(path, RuntimeNodeTypes.VP).asVerificationPointCounter();
	}

	/**
	 * Returns this node as a VerificationPointCounter.
	 * @return a VerificationPointCounter
	 */
	public abstract IVerificationPointCounter asVerificationPointCounter();

	//IStatTree
	
	private IStatTree getStat(String [] path, StatType type) {
		return getStat(path, 0, type);
	}
	
	/**
	 * Mirrors the counter path walk on the statistics side, with STRUCTURE as the type for
	 * intermediate segments; an empty path also fails on path[0].
	 */
	private IStatTree getStat(String [] path, int segment, StatType type) {
		String immediateChild = path[segment];
		if(segment == path.length-1) {
			return getStat(immediateChild, type);
		} else {
			// The cast requires the structure node to be a CommonNode so the walk can continue on
			// the next segment.
			CommonNode child = (CommonNode) getStat(immediateChild, StatType.STRUCTURE);
			return child.getStat(path, segment + 1, type);
		}
	}

	@Override
	public IStatTree getStructure(String name) {
		return getStat(name, StatType.STRUCTURE);
	}

	@Override
	public IStatTree getStructure(String[] path) {
		return getStat(path, StatType.STRUCTURE);
	}

	@Override
	public IText getText(String name) {
		return (IText) getStat(name, StatType.TEXT);
	}

	@Override
	public IText getText(String[] path) {
		return (IText) getStat(path, StatType.TEXT);
	}

	@Override
	public IScalar getStatic(String name) {
		return (IScalar) getStat(name, StatType.STATIC);
	}

	@Override
	public IScalar getStatic(String[] path) {
		return (IScalar) getStat(path, StatType.STATIC);
	}

	@Override
	public IScalar getScalar(String name) {
		return (IScalar) getStat(name, StatType.SCALAR);
	}

	@Override
	public IScalar getScalar(String[] path) {
		return (IScalar) getStat(path, StatType.SCALAR);
	}

	@Override
	public IRate getRate(String name) {
		return (IRate) getStat(name, StatType.RATE);
	}

	@Override
	public IRate getRate(String[] path) {
		return (IRate) getStat(path, StatType.RATE);
	}

	@Override
	public IStat getAverage(String name) {
		return (IStat) getStat(name, StatType.AVERAGE);
	}

	@Override
	public IStat getAverage(String[] path) {
		return (IStat) getStat(path, StatType.AVERAGE);
	}

	@Override
	public IStat getRange(String name) {
		return (IStat) getStat(name, StatType.RANGE);
	}

	@Override
	public IStat getRange(String[] path) {
		return (IStat) getStat(path, StatType.RANGE);
	}
	
	@Override
	public IStat getDistribution(String name) {
		return (IStat) getStat(name, StatType.DISTRIBUTION);
	}
	
	@Override
	public IStat getDistribution(String[] path) {
		return (IStat) getStat(path, StatType.DISTRIBUTION);
	}

	@Override
	public IVerificationPoint getVerificationPoint(String name) {
		return (IVerificationPoint) getStat(name, StatType.VERIFICATION_POINT);
	}

	@Override
	public IVerificationPoint getVerificationPoint(String[] path) {
		return (IVerificationPoint) getStat(path, StatType.VERIFICATION_POINT);
	}

	/**
	 * Returns a fixed version number, 2, for every node of this tree implementation.
	 */
	@Override
	public int getVersion() {
		return 2;
	}
	
}
