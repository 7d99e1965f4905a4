/*
 * A single shared object that stands in for every statistics interface and discards all input.
 * Each lookup, whether by name, path, type or aggregation, returns the same instance, so any chain
 * of lookups and updates stays on this one object and has no effect. Reads give neutral values:
 * value() gives zero, and the definition and observation methods give an empty string. Only
 * declaration allocates a new object.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationType;
import com.ibm.rational.test.lt.kernel.statistics.impl4.VoidDeclarableCounterPath;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Course-grained singleton implementation of all statistics-related API's
 * designed to ignore all input when statistics collection is disabled.
 */
public class NoOpStatistics extends Distribution implements IScalar, IText, IVerificationPoint, ICountCounter, IIncrementCounter, IValueCounter, ITextCounter, IPercentCounter, IVerificationPointCounter, IStatistics {

    /**
     * This is built eagerly at class initialization, and the private constructor makes it the only
     * instance.
     */
    private static final NoOpStatistics root = new NoOpStatistics();
    private static String nullString = "";

    /**
     * This still runs the Distribution, Range and Average constructors, which read the
     * distribution property and may build a bucket list. Their calls to reset dispatch to the
     * empty reset below, so the inherited range and average state keeps Java defaults.
     */
    private NoOpStatistics() {
    }

    public static NoOpStatistics getInstance() {
	return root;
    }

    // IStatTree impl
    public void setDescription(String desc) {
    }

    /**
     * The shared instance is returned whatever the path and type, and it satisfies the StatTree
     * return type.
     */
    public StatTree getStat(String assetPath, StatType type) {
	return root;
    }

    public String makeDefinition() {
	return nullString;
    }

    /**
     * This returns an empty string, unlike the null that Average and Range return for an empty
     * interval.
     */
    public String makeObservation(long now) {
	return nullString;
    }

    public void submitDataPoint(long value) {
    }

    public void increment() {
    }

    public void increment(long amount) {
    }

    public void decrement() {
    }

    public void decrement(long amount) {
    }

    public void reset() {
    }

    public void setText(String text) {
    }

    public void setValue(long v) {
    }

    public long value() {
	return 0;
    }

    public void increment(int vpValue) {
    }

    public void increment(VerdictEvent e) {
    }

    public void report(VerdictEvent e) {
    }

    // IStatistics impl
    public IStatTree getStatTree() {
	// Returns this, which is root, since no other instance exists.
	return this;
    }

	public ICounterNode getRootNode() {
		return this;
	}

    public void stopStatistics() {
    }

    public void setPriority(int p) {
    }

	public ICounterNode getUndeclaredNode(RuntimeAggregationType agg,
			String declaredPath) {
		return root;
	}
	public ICounterNode getUndeclaredNode(RuntimeAggregationType agg,
			String... declaredPath) {
		return root;
	}
	public ICounterNode getFolder(String relativePath) {
		return root;
	}
	public ICountCounter getCountCounter(String relativePath) {
		return root;
	}
	public IIncrementCounter getIncrementCounter(String relativePath) {
		return root;
	}
	public IValueCounter getValueCounter(String relativePath) {
		return root;
	}
	public ITextCounter getTextCounter(String relativePath) {
		return root;
	}
	public IPercentCounter getPercentCounter(String relativePath) {
		return root;
	}
	public IPercentCounter getSignedPercentCounter(String relativePath) {
		return root;
	}
	public IVerificationPointCounter getVerificationPointCounter(String relativePath) {
		return root;
	}
	public IVerificationPointCounter getVerificationPointCounter(String... relativePath) {
		return root;
	}
	public ICounterNode getFolder(String... relativePath){
		return root;
	}
	public ICountCounter getCountCounter(String...relativePath){
		return root;
	}
	public IIncrementCounter getIncrementCounter(String...relativePath){
		return root;
	}
	public IValueCounter getValueCounter(String...relativePath){
		return root;
	}
	public ITextCounter getTextCounter(String... relativePath){
		return root;
	}
	public IPercentCounter getPercentCounter(String... relativePath){
		return root;
	}
	public IPercentCounter getSignedPercentCounter(String... relativePath){
		return root;
	}
	public void addMeasurement(long numerator, long denominator) {
		// do nothing
	}
	public void addMeasurement(String value) {
		// do nothing
	}
	public void addMeasurement(long value) {
		// do nothing
	}
	/**
	 * Each call returns a new void declarable counter path instead of the shared instance.
	 */
	public IDeclarableCounterPath declaration(String... path) {
		return new VoidDeclarableCounterPath<>();
	}
}
