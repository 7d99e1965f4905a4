/*
 * Presents a counter folder as a Folder node listing only the names of its subfolders and
 * counters. Unlike the deep variant it adds no name attribute and does not descend into children,
 * so the output covers one level.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;

public class CounterFolderFlatRepresentation implements INodePresenter
{
   @Override
   public String getType(Object folderObject)
   {
      return RepresentationConstants.TYPE_FOLDER;
   }

   @Override
   public void present(Object folderObject, IPresentationNode node)
   {
      // The provider holds no state, so one instance serves both name lists.
      CounterTreeElementNameProvider nameProvider = new CounterTreeElementNameProvider();
      ICounterFolder folder = (ICounterFolder)folderObject;
      node.addAttribute(RepresentationConstants.ATTR_CHILDREN, folder.getChildren(), nameProvider);
      node.addAttribute(RepresentationConstants.ATTR_COUNTERS, folder.getCounters(), nameProvider);
   }

}
