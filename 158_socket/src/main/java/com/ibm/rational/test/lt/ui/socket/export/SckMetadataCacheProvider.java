package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The metadata cache provider of the Socket feature.
 */
public class SckMetadataCacheProvider implements IMetadataCacheProvider
{
  /**
   * Collect the custom class files referenced by the test, using the registered
   * harvesters whose feature is used by the test.
   * @see com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider#getCachedMetadata(LTTest)
   */
  public HashMap<String, Object> getCachedMetadata(LTTest test)
  {
      HashMap<String, Object> map = new HashMap<String, Object>();
      List<String> pathes = new ArrayList<String>();
      List<String> features = ModelLookupUtils.getFeatures(test);
      SckMemoCustomClassesHarvesterExtensionPoint instance = SckMemoCustomClassesHarvesterExtensionPoint.instance();
      // Only harvesters whose feature is listed for the test contribute. addAll does not remove
      // duplicates, so the same path can appear once per matching harvester.
      for (int i = 0; i < instance.getHarvestersCount(); i++){
          if (features.contains(instance.getFeature(i)))
            pathes.addAll(instance.getHarvester(i).getReferencedCustomClassFiles(test));
      }
      // An empty list is still stored when nothing matches. SocketTestDependencyContributor reads
      // this key back under PROVIDER_NAME.
      map.put(SckExportConstants.SCK_CUSTOM_CODE, pathes);
      return map;
  }
}
