/*
 * Declares a resolver contract that maps a target descriptor to another descriptor and answers a
 * boolean restart query.
 */
package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

public interface ITargetResolver {
  public ITargetDescriptor resolveTarget(ITargetDescriptor dt);
  public boolean restart(); 
}
