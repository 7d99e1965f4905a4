/*
 * Model interface for a verification point block with a single enabled flag.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface VerificationPoint extends LTBlock {

    public boolean isEnabled();

    public void setEnabled(boolean value);

}
