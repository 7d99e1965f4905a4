/*
 * Keeps counts of assigned, active and completed users for a whole run and for each named user
 * group, and moves them around as snapshots and differences. toTokens flattens a snapshot into
 * three overall numbers followed by a name and three numbers per group, the same layout the
 * String[] constructor reads back. delta subtracts an older snapshot from this one. updateStates
 * adds such a difference into a running total, where inc clamps each counter at zero. Counter,
 * UserSet and UserStates lock their own object in their synchronized methods.
 */
package com.ibm.rational.test.lt.core.execution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class UserStates {
	
	static final public String SEPARATOR = ",";
	
	public class UserSet {
		public class Counter {
			
			private int val = 0;
			
			public Counter() { this(0); }
			public Counter(int x) { set(x); }
			synchronized public void set(int x) { this.val = x; }
			/**
			 * Adding a negative amount that would pass zero clamps the result to zero, so 3 plus
			 * -5 gives 0.
			 */
			synchronized public void inc(int x) { val += x; if (val < 0) this.set(0); }
			// never goes below zero
			synchronized public void dec(int x) { int current = this.value(); if (x > current) x = current; this.set(current - x); }
			public int value () { return this.val; }
			/**
			 * A null other counter counts as zero.
			 */
			public int delta(Counter that) { return this.value() - (that != null ? that.value() : 0); }
			public String toString() { return String.valueOf(val); }
		} // Counter

		private Counter active = new Counter();
		private Counter completed = new Counter();
		private Counter assigned = new Counter();
		
		public UserSet () { }
		public UserSet (int assigned, int active, int completed) { this(); set (assigned, active, completed); }
		
		public Counter getAssigned() {	return assigned; }
		public Counter getActive() {	return active; }
		public Counter getCompleted() {	return completed; }
		
		synchronized public void set(int assigned, int active, int completed) {
			this.assigned.set(assigned);
			this.active.set(active);
			this.completed.set(completed);
		}

		/**
		 * Adds each counter of delta into this set. Because inc clamps, applying a large negative
		 * delta leaves zero rather than a negative count.
		 */
		synchronized public void update(UserSet delta) {
			this.assigned.inc(delta.assigned.value());
			this.active.inc(delta.active.value());
			this.completed.inc(delta.completed.value());
		}

		/**
		 * Returns a new set holding this minus that for each counter, which may be negative: 5,3,1
		 * minus 2,4,1 gives 3,-1,0. With null it returns a copy of this set's values.
		 */
		synchronized public UserSet delta(UserSet that) {
			UserSet result = new UserSet();
			if (that != null) {
				result.set(this.assigned.delta(that.assigned),
						   this.active.delta(that.active),
						   this.completed.delta(that.completed));
			}
			else {
				result.set(this.assigned.value(),
						   this.active.value(),
						   this.completed.value());
			}
			return result;
		}
		
		public String[] toTokens() {
			return new String[]{assigned.toString(), active.toString(), completed.toString()};
		}

		/**
		 * Joins the three counters as "assigned,active,completed".
		 */
		public String toString() {
			String result;
			StringBuffer buff = new StringBuffer();
			String[] tokens = this.toTokens();
			buff.append(tokens[0]);
			for (int i = 1; i < tokens.length; i++) {
				buff.append(SEPARATOR);
				buff.append(tokens[i]);
			}
			result = buff.toString();
			return result; 
		}

	} // UserSet
	
	private UserSet overall;
	
	private HashMap<String, UserSet> groups;
	
	public UserStates() {
		this.overall = new UserSet();
		this.groups = new HashMap<String, UserSet>();
	}
	
	/**
	 * Expects 3 + 4k entries, so {"10","4","2","g1","6","3","1"} gives overall 10/4/2 and group g1
	 * 6/3/1. Any other length throws ArrayIndexOutOfBoundsException, and a non-numeric count
	 * throws NumberFormatException. A repeated group name keeps the later values.
	 */
	public UserStates(String[] states) {
		String assignedStr, activeStr, completedStr;
		String groupName = null;
		int i = 0;
		int assigned, active, completed;
		assignedStr = states[i++];
		activeStr = states[i++];
		completedStr = states[i++];
		assigned = Integer.parseInt(assignedStr);
		active = Integer.parseInt(activeStr);
		completed = Integer.parseInt(completedStr);
		this.overall = new UserSet(assigned, active, completed);
		this.groups = new HashMap<String, UserSet>();
		while (i < states.length) {
			groupName = states[i++];
			assignedStr = states[i++];
			activeStr = states[i++];
			completedStr = states[i++];
			assigned = Integer.parseInt(assignedStr);
			active = Integer.parseInt(activeStr);
			completed = Integer.parseInt(completedStr);
			setStates(groupName, assigned, active, completed);
		}
	}

	public UserSet getOverAll() { return this.overall; }
	
	/**
	 * Returns the live set held in the map, or null for an unknown group.
	 */
	public UserSet getGroup(String name) { return this.groups.get(name); }
	
	/**
	 * Only the overall set is changed, and this relies on UserSet's own lock rather than this
	 * object's.
	 */
	public void setStates(int assigned, int active, int completed) {
		this.overall.set(assigned, active, completed);
	}
	
	public void setStates(String group, int assigned, int active, int completed) {
		// Locks this, the same lock the synchronized methods take.
		// updateStates(UserStates) holds this and re-enters it here.
		synchronized (this) {
			if (this.groups.containsKey(group)) {
				UserSet set = this.groups.get(group);
				// An existing set is updated in place, so references handed out by getGroup see
				// the new values.
				set.set(assigned, active, completed);
			}
			else {
				UserSet set = new UserSet(assigned, active, completed);
				this.groups.put(group, set);
			}
		}
	}
	
	public void updateStates(String group, UserSet delta) {
		synchronized (this) {
			if (this.groups.containsKey(group)) {
				UserSet set = this.groups.get(group);
				set.update(delta);
			}
			else {
				// A new group starts at zero before the delta is added, so negative parts of the
				// delta leave zeros.
				UserSet set = new UserSet();
				set.update(delta);
				this.groups.put(group, set);
			}
		}
	}

	synchronized public void updateStates(UserStates delta) {
		this.overall.update(delta.overall);
		// Only delta's groups are visited, so every lookup below finds a set. Groups missing from
		// delta are left untouched.
		String[] keys = delta.getGroupNames();
		for (int i = 0; i < keys.length; i++) {
			this.updateStates(keys[i], delta.groups.get(keys[i]));
		}
	}

	synchronized public UserStates delta(UserStates that) {
		UserStates result = new UserStates();
		// A null previous snapshot is treated as empty, so the result equals this snapshot's
		// values.
		if (that == null) that = new UserStates();
		result.overall = this.overall.delta(that.overall);
		
		// Used only as a set: its keys are the union of both snapshots' group names.
		HashMap<String, UserSet> allGroups = new HashMap<String, UserSet>();
		
		String[] keys = this.getGroupNames();
		for (int i = 0; i < keys.length; i++) allGroups.put(keys[i], null);
		keys = that.getGroupNames();
		for (int i = 0; i < keys.length; i++) allGroups.put(keys[i], null);
		
		keys = new String[allGroups.size()];
		keys = allGroups.keySet().toArray(keys);
		
		for (int i = 0; i < keys.length; i++) {
			if (this.groups.containsKey(keys[i])) {
				UserSet current = this.groups.get(keys[i]);
				UserSet delta;
				// exists in previous map (that) ?
				if (that.groups.containsKey(keys[i])) {
					delta = current.delta(that.groups.get(keys[i]));
				}
				else {
					// A group absent from that is reported with its full current values, which
					// setStates copies into a new set.
					delta = current;
				}
				result.setStates(keys[i], delta.assigned.value(), delta.active.value(), delta.completed.value());
			}
			else  {
				// A group present only in that is reported with negated counts, so B at 3,1,0
				// becomes -3,-1,0. Adding the result to that with updateStates then drops B to
				// zero.
				UserSet delta = that.groups.get(keys[i]);
				result.setStates(keys[i], - delta.assigned.value(), - delta.active.value(), - delta.completed.value());
			}
		}
		return result;
	}
	
	/**
	 * HashMap order is unspecified, so the order of groups in the tokens may differ between
	 * instances.
	 */
	public String[] getGroupNames() {
		Set<String> keys =  this.groups.keySet();
		return keys.toArray(new String[keys.size()]);
	}
	
	/**
	 * Overall tokens come first, then each group name followed by its three counts, matching the
	 * String[] constructor.
	 */
	synchronized public String[] toTokens() {
		ArrayList<String> tokenList = new ArrayList<String>();
		String[] tokens = this.overall.toTokens();
		for (String s : tokens) { tokenList.add(s); }
		String[] keys = this.getGroupNames();
		for (int i = 0; i < keys.length; i++) {
			tokenList.add(keys[i]);
			for (String s : this.groups.get(keys[i]).toTokens()) tokenList.add(s);
		}
		return tokenList.toArray(new String[tokenList.size()]);		
	}
	
	public String toString() {
		String result;
		StringBuffer buff = new StringBuffer();
		String[] tokens = this.toTokens();
		// tokens is never empty, because the overall set always contributes three entries.
		buff.append(tokens[0]);
		for (int i = 1; i < tokens.length; i++) {
			buff.append(SEPARATOR);
			buff.append(tokens[i]);
		}
		result = buff.toString();
		return result; 
	}
	
} // UserStates
