/*
 * Models a tree of resource type contributions. Each node holds its own resource type, plus child
 * type contributors and other (non-type) contributors added through addSubContributor. Lookups
 * such as findContributor and getParentOf walk only the type children, depth-first. Contribution,
 * version collection, move checks and dumping visit both child lists, type children first.
 * TestResourceTypeMetadata calls contributeSubs once it has recorded a non-null resource type, so
 * child contributions follow the parent's.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileMetadataChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Contributor of a test resource type, holding the contributors of its sub types and other sub contributions.
 */
public class TestResourceTypeContributor extends TestResourceContributor {

   private final String contributedResourceType;
   /**
    * Child type contributors, created lazily on the first addSubContributor with a
    * TestResourceTypeContributor; null means no children, which every walker below checks before
    * looping.
    */
   private List<TestResourceTypeContributor> subTypeContributors;
   /**
    * Children that are not type contributors, also created lazily and null while empty;
    * findContributor and getParentOf never look in this list.
    */
   private List<TestResourceContributor> subOtherContributors;
   
   public TestResourceTypeContributor(IConfigurationElement configElement, String contributedResourceType) {
      super(configElement);
      this.contributedResourceType = contributedResourceType;
   }
   
   /**
    * Depth-first pre-order search of this node and its type children, where the first match wins,
    * so if two nodes declared the same type the one reached first is returned; the argument must
    * not be null because equals is called on it.
    */
   public TestResourceTypeContributor findContributor(String contributedResourceType) {
      if (contributedResourceType.equals(this.contributedResourceType))
         return this;
   
      if (subTypeContributors != null) {
         for (TestResourceTypeContributor sub: subTypeContributors) {
            TestResourceTypeContributor ret = sub.findContributor(contributedResourceType);
            if (ret != null)
               return ret;
         }
      }
      
      return null;
   }
   
   public String getContributedResourceType() {
      return contributedResourceType;
   }
   
   /**
    * Returns the node whose direct type child declares the given type, or null if there is none,
    * which includes the case where the type is this root's own type.
    */
   public TestResourceTypeContributor getParentOf(String contributedResourceType) {
      if (subTypeContributors == null)
         return null;
      
      // Direct children are all checked before any recursion, so a match at this level is returned
      // ahead of a deeper one.
      for (TestResourceTypeContributor c: subTypeContributors) {
         if (c.getContributedResourceType().equals(contributedResourceType))
            return this;
      }
      
      for (TestResourceTypeContributor sub: subTypeContributors) {
         TestResourceTypeContributor ret = sub.getParentOf(contributedResourceType);
         if (ret != null)
            return ret;
      }
      
      return null;
   }
   
   /**
    * Adds this type and the applicable descendant types; if this node does not apply to the
    * extension, its whole subtree is skipped even where a child would apply.
    */
   public void collectContributedResourceTypes(String fileExtension, Set<String> resourceTypes) {
      if (!isApplicableToFileExtension(fileExtension))
         return;
      
      resourceTypes.add(contributedResourceType);
      
      if (subTypeContributors == null)
         return;
      
      for (TestResourceTypeContributor c: subTypeContributors) {
         c.collectContributedResourceTypes(fileExtension, resourceTypes);
      }
   }
   
   /**
    * Unfiltered variant that adds every type in this subtree; the set absorbs duplicates.
    */
   public void collectContributedResourceTypes(Set<String> resourceTypes) {
      resourceTypes.add(contributedResourceType);
      
      if (subTypeContributors == null)
         return;
      
      for (TestResourceTypeContributor c: subTypeContributors) {
         c.collectContributedResourceTypes(resourceTypes);
      }
   }
   
   /**
    * Searches this node's own dependency types first, then each direct other contributor in order;
    * type children and deeper levels are not searched.
    */
   public TestResourceDependencyType getDeclaredDependencyType(String id) {
      TestResourceDependencyType ret = getContributedDependencyType(id);
      if (ret != null)
         return ret;
      
      if (subOtherContributors != null) {
         for (TestResourceContributor sub: subOtherContributors) {
            ret = sub.getContributedDependencyType(id);
            if (ret != null)
               return ret;
         }
      }
      
      return null;
   }
   
   /**
    * Sorts the contributor by runtime type into one of the two child lists, keeping insertion
    * order, which fixes the order of every later walk over the children.
    */
   public void addSubContributor(TestResourceContributor contributor) {
      if (contributor instanceof TestResourceTypeContributor) { 
         if (subTypeContributors == null) {
            subTypeContributors = new ArrayList<TestResourceTypeContributor>();
         }
         subTypeContributors.add((TestResourceTypeContributor)contributor);
      } else {
         if (subOtherContributors == null) {
            subOtherContributors = new ArrayList<TestResourceContributor>();
         }
         subOtherContributors.add(contributor);
      }
   }
   
   /**
    * Hands the same file, change and data to every child, type children first, then the other
    * contributors.
    */
   public void contributeSubs(IFile file, TestFileMetadataChange change, Object data) {
      if (subTypeContributors != null) {
         for (TestResourceContributor sub: subTypeContributors) {
            sub.contribute(file, change, data);
         }
      }
      if (subOtherContributors != null) {
         for (TestResourceContributor sub: subOtherContributors) {
            sub.contribute(file, change, data);
         }
      }            
   }
   
   @Override
   public void collectContributorsVersions(Map<String,String> contributorsToVersion) {
      // This node's own entries are collected first, then those of the type children and the other
      // children through their own implementations.
      super.collectContributorsVersions(contributorsToVersion);
      
      if (subTypeContributors != null) {
         for (TestResourceContributor sub: subTypeContributors) {
            sub.collectContributorsVersions(contributorsToVersion);
         }
      }
      if (subOtherContributors != null) {
         for (TestResourceContributor sub: subOtherContributors) {
            sub.collectContributorsVersions(contributorsToVersion);
         }
      }            
   }
   
   @Override
   public boolean isContributeOnFileMove(IFile file) {
      // A sub contributor matching the file and contributing on move takes precedence over this one.
      
      if (subTypeContributors != null) {
         for (TestResourceContributor sub: subTypeContributors) {
            if (sub.isContribute(file) && sub.isContributeOnFileMove(file)) {
               return true;
            }
         }
      }
      
      if (subOtherContributors != null) {
         for (TestResourceContributor sub: subOtherContributors) {
            if (sub.isContribute(file) && sub.isContributeOnFileMove(file)) {
               return true;
            }
         }
      }
      
      // Only when no child both matches the file and contributes on move does this node's own
      // setting decide.
      return super.isContributeOnFileMove(file);
   }
   
   @Override
   protected TestResourceMetadata createMetadata(IFile file, TestFileMetadataChange change) {
      return new TestResourceTypeMetadata(this, file, change);
   }
   
   @Override
   public void dump(int indent, TestResourceContributorRegistry registry, boolean excludeFilter) {
      TestResourceContributorRegistry.writeLine("Resource Type: " + contributedResourceType, indent);
      String className = getContributorClassName();
      if (className != null)
         TestResourceContributorRegistry.writeLine("Contributed by: " + className, indent + 1);
      // Prints this node's own attributes with the caller's filter flag, then the registry
      // contributions for this type, then the children through the override below.
      super.dumpAttributes(indent + 1, registry, excludeFilter);
      registry.dumpContributions(contributedResourceType, indent + 1);
      dumpAttributes(indent + 1, registry, excludeFilter);
   }
   
   @Override
   protected void dumpAttributes(int indent, TestResourceContributorRegistry registry, boolean excludeFilter) {
      if (subTypeContributors != null) {
         for (TestResourceTypeContributor c: subTypeContributors) {
            // Children are always dumped with excludeFilter true, whatever the caller passed.
            c.dump(indent, registry, true);
         }
      }
      if (subOtherContributors != null) {
         for (TestResourceContributor c: subOtherContributors) {
            c.dump(indent, registry, true);
         }
      }
   }
}
