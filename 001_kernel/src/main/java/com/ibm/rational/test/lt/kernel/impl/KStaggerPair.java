package com.ibm.rational.test.lt.kernel.impl;

// Pairs a number of virtual users with a start pre-delay.
public class KStaggerPair {
    public int numUsers;
    public int preDelay;
    /**
     * x is the user count and y the pre-delay. No range or unit is enforced.
     */
    public KStaggerPair(int x, int y) {
        numUsers = x;
        preDelay = y;
    }
}
