/*
 * Recreates a LogicalFolder from a memento saved under the "logicalFolder" factory ID, leaving the
 * parsing to LogicalFolder.load.
 */
package com.ibm.rational.test.lt.navigator.internal.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class LogicalFolderElementFactory implements IElementFactory {

  public static final String ID = "logicalFolder"; //$NON-NLS-1$

  @Override
  public IAdaptable createElement(IMemento memento) {
    return LogicalFolder.load(memento);
  }

}
