/*
 * Presents a counter folder as a Folder node carrying its name, its subfolders as nested child
 * nodes and its counters as a list of names, so presenting one folder expands the whole subtree
 * below it.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;

public class CounterFolderDeepRepresentation implements INodePresenter
{
   @Override
   public String getType(Object folderObject)
   {
      return RepresentationConstants.TYPE_FOLDER;
   }

   @Override
   public void present(Object folderObject, IPresentationNode node)
   {
      ICounterFolder folder = (ICounterFolder)folderObject;
      node.addAttribute(RepresentationConstants.ATTR_NAME, folder.getName());
      // Subfolders are added as full child nodes, not names, which is what makes this presentation
      // recursive.
      node.addChildList(RepresentationConstants.ATTR_CHILDREN, folder.getChildren());
      // Counters are reduced to their names through the provider rather than presented with their
      // values.
      node.addAttribute(RepresentationConstants.ATTR_COUNTERS, folder.getCounters(), new CounterTreeElementNameProvider());
   }
}
