/*
 * Model interface for a loop block holding an iteration count, a list of child elements and pacing
 * settings: an enable flag, a long rate and rate period, and flags for initial delay and random
 * distribution.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import org.eclipse.emf.common.util.EList;

public interface LTLoop extends LTBlock {

    public int getIterations();

    public void setIterations(int value);


    public boolean isEnablePacing();

    public void setEnablePacing(boolean value);


    public long getPacingRate();

    public void setPacingRate(long value);


    public long getPacingRatePeriod();

    public void setPacingRatePeriod(long value);


    public boolean isInitialDelay();

    public void setInitialDelay(boolean value);


    public boolean isRandomDistribution();

    public void setRandomDistribution(boolean value);


    public EList getElements();

}
