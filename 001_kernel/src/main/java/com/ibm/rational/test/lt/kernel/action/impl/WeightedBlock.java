/*
 * A named container block that carries an integer weight (default 100) and a separately settable
 * sum, both exposed only through getters and setters. It reports its run as a pair of typed
 * events, wBlockStart and wBlockStop, which carry the block's name when it has one. When logging
 * is enabled, executeAction creates a weighted-block log element before running the container, and
 * postFinish ends that element before the container's own finish work.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * A Weighted Block.
 */

public class WeightedBlock extends Container {
    private int weight = 100;

    private int mySum = 0;

    /**
     * Constructor for WeightedBlock
     */
    public WeightedBlock(IContainer parent, String name, String id) {
        super(parent, name, id);
    }
    /**
     * Constructor for WeightedBlock
     */
    public WeightedBlock(IContainer parent, String name, String id, int w) {
        this(parent, name, id);
        // The delegated constructor leaves weight at 100, so it is overwritten only after this()
        // returns.
        weight = w;
    }
    /**
     * Constructor for WeightedBlock
     */
    public WeightedBlock(IContainer parent, String name) {
        this(parent, name, Generator.getId());
    }
    /**
     * Constructor for WeightedBlock
     */
    public WeightedBlock(IContainer parent, String name, int w) {
        this(parent, name, Generator.getId());
        weight = w;
    }
    /**
     * Constructor for WeightedBlock
     */
    public WeightedBlock(IContainer parent) {
        this(parent, "");
    }
    /**
     * Sets the weight
     * @param w The weight to set
     */
    public void setWeight(int w) {
        this.weight = w;
    }

    /**
     * Returns the weight
     * @return int
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Sets the mySum
     * @param mySum The mySum to set
     */
    public void setMySum(int mySum) {
        this.mySum = mySum;
    }

    /**
     * Returns the mySum
     * @return int
     */
    public int getMySum() {
        return mySum;
    }

    public TypedEvent getStartEvent() {
        TypedEvent r = new TypedEvent();
        String name = getName();
        r.setEventType("com.ibm.rational.test.lt.wBlockStart");
        // An empty name leaves the event name unset rather than setting it to "".
        if (name.length() > 0)
            r.setName(name);
        r.setText(null);
        return r;
    }

    public TypedEvent getStopEvent() {
        TypedEvent r = new TypedEvent();
        String name = getName();
        r.setEventType("com.ibm.rational.test.lt.wBlockStop");
        if (name.length() > 0)
            r.setName(name);
        r.setText(null);
        // Text stays null for a completed block; otherwise it carries the exit reason, so a stop
        // event explains why the block did not complete.
        if (!isCompletedAction())
            r.setText(getExitReason());
        return r;
    }

    public boolean rollUpVerdicts () {
    	// Verdicts pass straight through this block to its parent.
    	return super.passThroughRollUp();
    }
    
    @Override
	public void executeAction() {
    	// The element is created under the parent's log element before super.executeAction runs.
    	if (shouldCreateLogApiElement())
    		setLogApiElement(RPTCisternaFluentFactory.getInstance().createWeightedBlock(getParentLogApiElement(), name));
		super.executeAction();
	}
    
    @Override
	public void postFinish() {
    	// Without a log element there is nothing to end, and the call goes straight to
    	// super.postFinish.
    	if (hasLogApiElement()) {
    		CisternaAction elt = getLogApiElement();
    		elt.end();
    	}
		super.postFinish();
	}

}
