package com.ibm.rational.wvcm.interop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class for use by JUnit tests.
 *
 * This class provides various getters to let JUnit tests
 * get the values that would normally have been hidden
 * fields in {@link InteropStream}
 */
public class InteropStreamForTesting
  extends InteropStream
{
  private final InteropStream testIS;

  /**
   * Wraps an existing stream by reusing its two segments, and keeps the original so tests can read
   * its internal sync-root array.
   */
  public
  InteropStreamForTesting(InteropStream testIS)
  {
    super(testIS.thisSegment(), testIS.thatSegment());
    this.testIS = testIS;
  }

  public
  List<InteropCore.NewRoot>
  getNewSyncRootsForTesting()
  {
    // Copies into a fresh ArrayList, so tests can change the returned list without touching the
    // wrapped stream's array.
    return new ArrayList<InteropCore.NewRoot>(Arrays.asList(testIS._newSyncRoots));
  }
}
