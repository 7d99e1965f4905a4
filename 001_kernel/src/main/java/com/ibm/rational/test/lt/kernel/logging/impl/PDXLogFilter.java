/*
 * Passes log tokens to a fresh EncryptedValueFilter on each call and returns the array its
 * hideEncryptedValues method produces.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.IPDXLogFilter;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;

public class PDXLogFilter implements IPDXLogFilter {

  public String[] filterTokens (String[] tokens) {
    EncryptedValueFilter filter = new EncryptedValueFilter();
    return(filter.hideEncryptedValues(tokens));
  }
}
