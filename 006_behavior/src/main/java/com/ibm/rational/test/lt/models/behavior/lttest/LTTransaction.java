/*
 * Model interface for a transaction block that owns a list of child elements, has a charset and
 * carries the ARM-enabled flag.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import org.eclipse.emf.common.util.EList;

public interface LTTransaction extends LTBlock, LTArmEnabled {

    public String getCharset();

    public void setCharset(String value);


    public EList getElements();

}
