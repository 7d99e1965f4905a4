/*
 * Model interface for a version number split into integer major, minor and revision parts.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface LTVersion extends LTBlock {

    public int getMajor();

    public void setMajor(int value);


    public int getMinor();

    public void setMinor(int value);


    public int getRevision();

    public void setRevision(int value);

}
