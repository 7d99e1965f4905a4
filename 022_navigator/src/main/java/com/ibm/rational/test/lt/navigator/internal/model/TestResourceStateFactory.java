/*
 * Restores a test resource from a memento through TestResourceState.load, giving null when the
 * kind or path is missing or cannot be resolved.
 */
package com.ibm.rational.test.lt.navigator.internal.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class TestResourceStateFactory implements IElementFactory {

  public static final String ID = "testResource"; //$NON-NLS-1$

  @Override
  public IAdaptable createElement(IMemento memento) {
    return TestResourceState.load(memento);
  }

}
