/*
 * Per-file metadata bound to a type contributor. setResourceType accepts only the single type that
 * contributor declares and, on success, lets its sub contributors add to the same change.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileMetadataChange;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;

/**
 * Metadata of a file, as contributed by a {@link TestResourceTypeContributor}.
 */
public class TestResourceTypeMetadata extends TestResourceMetadata {
   
   public TestResourceTypeMetadata(TestResourceTypeContributor contributor, IFile file, TestFileMetadataChange change) {
      super(contributor, file, change);
   }
   
   @Override
   public void setResourceType(String resourceType, Object data) {
      if (resourceType != null) {
         // Example: a contributor declaring type X throws IllegalArgumentException for Y before
         // the change is touched; a null type skips this check.
         String allowedResourceType = ((TestResourceTypeContributor)contributor).getContributedResourceType();
         if (!allowedResourceType.equals(resourceType)) 
            throw new IllegalArgumentException(NLS.bind("Illegal attempt to set resource type to {0}. Per declaration, this extension is allowed to set resource type to {1} only.", resourceType, allowedResourceType));
      }
      
      change.setResourceType(resourceType);
      
      // Sub contributors run only after a non-null type was recorded; clearing the type with null
      // does not invoke them.
      if (resourceType != null)
         ((TestResourceTypeContributor)contributor).contributeSubs(file, change, data);
   }
}
