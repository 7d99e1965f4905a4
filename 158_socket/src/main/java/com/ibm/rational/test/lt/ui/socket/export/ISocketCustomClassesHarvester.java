package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

/**
 * Harvester of the custom classes referenced by a test, registered through the
 * socketCustomClassesHarvester extension point and read by
 * {@link SckMemoCustomClassesHarvesterExtensionPoint}.
 * 
 * <ul>
 * <li>getReferencedCustomClassNames : Get the list of custom class names referenced by the test.</li>
 * <li>getReferencedCustomClassFiles : Get the list of custom class file paths referenced by the test.</li>
 * </ul>
 * 
 * @see SckMemoCustomClassesHarvesterExtensionPoint
 */
public interface ISocketCustomClassesHarvester {

  /**
   * Returns the custom class names referenced by the test. The Socket implementation lists each
   * name once and never includes null.
   */
  public abstract List<String> getReferencedCustomClassNames(LTTest test);

  /**
   * Returns workspace paths of the custom class files. SckMetadataCacheProvider merges these lists
   * from every harvester whose feature the test uses.
   */
  public abstract List<String> getReferencedCustomClassFiles(LTTest test);

}
