/*
 * Declares marker creation and lookup by type, with three depth constants to pass as the depth
 * argument of findMarkers.
 */
package com.ibm.rational.testrt.util;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public interface IMarkerRegistry {
  public static final int DEPTH_ZERO = 0;
  public static final int DEPTH_ONE = 1;
  public static final int DEPTH_INFINITE = 2;
  
  public IMarker createMarker(String type) throws CoreException;

  public IMarker[] findMarkers(String type, boolean include_subtypes, int depth) throws CoreException;
}
