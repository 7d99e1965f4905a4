/*
 * Supplies an IPersistableElement for an ITestResource by wrapping it in a new TestResourceState,
 * which saves the resource to a memento that TestResourceStateFactory can restore later. Any other
 * object or adapter type yields null.
 */
package com.ibm.rational.test.lt.navigator.internal.model;

import com.ibm.rational.test.lt.workspace.model.ITestResource;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IPersistableElement;

public class TestResourceStateAdapterFactory implements IAdapterFactory {

  @SuppressWarnings("rawtypes")
  @Override
  public Object getAdapter(Object adaptableObject, Class adapterType) {
    return IPersistableElement.class == adapterType && adaptableObject instanceof ITestResource
        ? new TestResourceState((ITestResource) adaptableObject) : null;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Class[] getAdapterList() {
    return new Class[] {IPersistableElement.class};
  }

}
