/*
 * Collects the metadata read from a test file: dependencies, properties, version, upgradability
 * and resource type. The setters and addDependency fill it in. computeDependencyDeltas and
 * computeChangedStats then compare it with the existing TestFile, or with nothing when the file is
 * new. commitMetadata finally copies every value onto the TestFile, together with the modification
 * stamp passed to the constructor. The nested Dependency class gives each dependency a set
 * identity based on its type and target only.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceDependencyType;
import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.internal.model.TestDependency;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * A new metadata instance, as found in a test file.
 */
public class TestFileMetadataChange extends AbstractTestFileMetadataChange
{
    /**
     * Identity (by path) and equality definition
     */
    private static class Dependency
    {
        private final TestResourceDependencyType type;
        private final IPath target;
        private final TestContainer.MemberKind targetKind;
        private final boolean disabled;
        
        public Dependency(TestResourceDependencyType type, IPath target, TestContainer.MemberKind targetKind, boolean disabled)
        {
            this.type = type;
            this.target = target;
            this.targetKind = targetKind;
            this.disabled = disabled;
        }
        
        public TestResourceDependencyType getType()
        {
            return type;
        }
        
        public IPath getTarget()
        {
            return target;
        }
        
        public TestContainer.MemberKind getTargetKind()
        {
            return targetKind;
        }
        
        /**
         * @return Same as the delta kind "NO_CHANGE"
         */
        public boolean isSame(TestDependency dep)
        {
            // Compares the type's id and the target path only; targetKind and disabled are
            // ignored, so toggling disabled alone never yields a delta.
            if( type.getId().equals(dep.getType()) )
            {
                if( target.equals(dep.getTargetPath()) )
                    return true;
            }
            return false;
        }
        
        public boolean isDisabled()
        {
            return disabled;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // hashCode and equals both use only target and type. They stay consistent for the
            // HashSet, and entries that differ only in kind or disabled count as equal.
            result = prime * result + target.hashCode();
            result = prime * result + type.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if( this == obj )
                return true;
            if( obj == null )
                return false;
            if( !(obj instanceof Dependency) )
                return false;
            Dependency other = (Dependency)obj;
            if( !target.equals(other.target) )
                return false;
            if( !type.equals(other.type) )
                return false;
            return true;
        }
    }

    /**
     * At most one entry is kept per type and target pair; addDependency decides which duplicate
     * wins.
     */
    protected Set<Dependency> dependencies = new HashSet<Dependency>();
    protected Map<String, String> properties = new HashMap<String, String>();
    protected String version;
    protected boolean upgradable;
    protected String resourceType;


    public TestFileMetadataChange(long modificationStamp)
    {
        super(modificationStamp);
    }

    public void addDependency(TestResourceDependencyType dependencyType, IResource target, boolean disabled)
    {
        // Any resource that is not an IFile is recorded as a container.
        TestContainer.MemberKind targetKind = target instanceof IFile ? TestContainer.MemberKind.FILE : TestContainer.MemberKind.CONTAINER;
        Dependency newDep = new Dependency(dependencyType, target.getFullPath(), targetKind, disabled);
        // Unique -> only one added
        if( !dependencies.add(newDep) && !disabled )
        {
            // Replace if different and new dep is not disabled
            dependencies.remove(newDep);
            // When an equal entry exists and the new one is enabled, remove then add replaces the
            // stored element, so its disabled flag and kind come from the new one. A disabled
            // duplicate is dropped. Example: disabled then enabled on one target keeps the enabled
            // entry, and enabled then disabled also keeps the enabled one.
            dependencies.add(newDep);
        }
    }
    
    public void setProperty(String name, String value)
    {
        // A null value deletes the property rather than storing null.
        if( value == null )
            properties.remove(name);
        else
            properties.put(name, value);
    }
    
    public String getProperty(String name)
    {
        return properties.get(name);
    }
    
    public void setFileVersion(String version, boolean upgradable)
    {
        this.version = version;
        this.upgradable = upgradable;
    }
    
    public void setResourceType(String type)
    {
        this.resourceType = type;
    }
    
    public String getResourceType()
    {
        return resourceType;
    }
    
    @Override
    public void commitMetadata(TestFile testFile, boolean resetMetadata)
    {
        // Previous metadata is dropped when requested by the caller
        if( resetMetadata )
            testFile.resetMetadata();

        // Type, version and properties overwrite the file's values. When resetMetadata is false,
        // dependencies are added to whatever the file already holds.
        testFile.setResourceType(resourceType);
        testFile.setVersion(version, upgradable);
        for( Dependency d : dependencies )
            testFile.addDependency(d.getType(), d.getTarget(), d.getTargetKind(), d.isDisabled());
        testFile.setProperties(properties);
        // This line sets the new stamp
        testFile.setLastModificationStamp(modificationStamp);
    }

    @Override
    public List<TestDependencyDelta> computeDependencyDeltas(TestFile testFile)
    {
        ArrayList<TestDependencyDelta> ret = new ArrayList<TestDependencyDelta>();
        // No previous file means no previous dependency
        List<TestDependency> oldDependencies;
        // A null testFile gives an empty old list, so every new dependency is reported ADDED and
        // none REMOVED.
        if( testFile != null )
            oldDependencies = testFile.getDependencies(null, 5);
        else
            oldDependencies = Collections.emptyList();

        // Compute added dependencies
        for( Dependency newDep : dependencies )
        {
            // Both passes are nested linear scans using isSame, costing new × old comparisons. A
            // dependency present on both sides yields no delta.
            boolean found = false;
            for( TestDependency oldDep : oldDependencies )
            {
                if( newDep.isSame(oldDep) )
                {
                    found = true;
                    break;
                }
            }
            if( !found )
            {
                ret.add(new TestDependencyDelta(ITestResourceDelta.Kind.ADDED, newDep.getType(), newDep.getTarget(), newDep.getTargetKind()));
            }
        }
        // Compute removed dependencies
        for( TestDependency oldDep : oldDependencies )
        {
            boolean found = false;
            for( Dependency newDep : dependencies )
            {
                if( newDep.isSame(oldDep) )
                {
                    found = true;
                    break;
                }
            }
            if( !found )
            {
                // REMOVED deltas take the old dependency's internal type, path and kind, since no
                // new entry exists to supply them.
                ret.add(new TestDependencyDelta(ITestResourceDelta.Kind.REMOVED, oldDep.getInternalType(), oldDep.getTargetPath(), oldDep.getTargetKind()));
            }
        }

        return ret;
    }
    
    @Override
    public StatsChange computeChangedStats(TestWorkspaceRoot root, TestFile file)
    {
        StatsChange ret = new StatsChange();

        // Resource type modification: the old type and the primary resources lose one,
        // the new type and the primary resources gain one
        String oldResourceType = file != null ? file.getResourceType() : null;
        // The type counts as changed when exactly one side is null, or both are non-null and
        // differ. Example: an old type X replaced by null takes one from X's used stat and one
        // from PRIMARY, and adds nothing.
        if( oldResourceType == null && resourceType != null || oldResourceType != null && !oldResourceType.equals(resourceType) )
        {
            if( oldResourceType != null )
            {
                ret.addStat(root.getResourceType(oldResourceType).getUsedStat(), -1);
                ret.addStat(StatObjects.PRIMARY, -1);
            }
            if( resourceType != null )
            {
                ret.addStat(root.getResourceType(resourceType).getUsedStat(), 1);
                ret.addStat(StatObjects.PRIMARY, 1);
            }
        }

        // Upgradability
        if( file == null && upgradable || file != null && upgradable != file.isUpgradable() )
            ret.addStat(StatObjects.UPGRADABLE, upgradable ? 1 : -1 );
            
        return ret;
    }

    @Override
    public boolean isUpgradable()
    {
        return upgradable;
    }
    
    @Override
    public String getNewResourceType()
    {
        return resourceType;
    }
}
