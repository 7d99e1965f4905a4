/*
 * Paced loop whose rate type is chosen through setType with TOTAL, USER or UNIFORM.
 */
package com.ibm.rational.test.lt.kernel.action;

public interface IKRateGenerator extends IPacedLoop {
    public static final int UNIFORM = 2;
    public static final int TOTAL = 0;
    public static final int USER = 1;
    
    public void setType(int type);
}
