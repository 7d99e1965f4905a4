/*
 * Represents the pending change to one test file during a workspace model update. freeze checks
 * whether the file exists on disk and compares that, the modification stamp and the upgrade mark
 * with the cached TestFile to set change flags. computeKind then picks the delta kind from the
 * file's presence, any new metadata and remaining references, and computeStatsChange turns that
 * kind into statistic deltas. Applying it takes three steps: commitAdditions creates the TestFile
 * for an ADDED change, commitMetadata writes state onto it, and commitRemovals detaches a REMOVED
 * file.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestResourceType;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A leaf delta: it has no children, so child lookups return null and getAffectedChildren returns
 * NO_CHILDREN.
 */
public class TestFileChange extends TestResourceChange
{
    private TestFile file; // Can be null if file is added
    private AbstractTestFileMetadataChange newMetadata; // Can be null if file is removed or unchanged
    
    /**
     * Used for a file with no cached TestFile; file stays null until commitAdditions creates one.
     */
    public TestFileChange(String name)
    {
        super(name);
    }

    public TestFileChange(TestFile file)
    {
        super(file.getName());
        this.file = file;
    }
    
    @Override
    protected void freeze(IContainer parentResource, TestWorkspaceRoot root)
    {
        // The resource is looked up by name under the parent. newExists later drives the missing
        // statistics and is written by commitMetadata.
        IFile resource = parentResource.getFile(new Path(name));
        newExists = resource.exists();
        
        if( file != null )
        {
            // XOR is true when exactly one side exists, e.g. cached exists=true and
            // newExists=false gives true and sets bit 1.
            boolean existsChanged = file.exists() ^ newExists;
            if( existsChanged )
                changeFlags |= 1;
            
            // A stamp comparison is made only when the file existed before and still exists, with
            // a known cached stamp. A cached stamp of -1 skips the check. A differing stamp sets
            // bit 4.
            if( !existsChanged && newExists && file.getLastModificationStamp() != -1L )
            {
                // This file may have changed externally. Observe content stamp.
                // (note: the existence of resource.getModificationStamp() was not checked, because even if it doesn't exist, the comparison is ok)
                boolean contentChanged = resource.getModificationStamp() != file.getLastModificationStamp();
                if( contentChanged )
                    changeFlags |= 4;
            }

            if( upgradeMark != null && upgradeMark != file.getUpgradeMark() )
                changeFlags |= 8;
        }
        
        super.freeze(parentResource, root);
    }

    public void setNewMetadata(AbstractTestFileMetadataChange change)
    {
        checkModifiable();
        this.newMetadata = change;
    }

    @Override
    protected ITestResourceDelta.Kind computeKind(TestWorkspaceRoot root)
    {
        // With no cached file, the change becomes ADDED only when it brings metadata or the file
        // is still referenced; otherwise it is NO_CHANGE.
        if( file == null )
        {
            // Kind is NO_CHANGE, except if:
            // - There is new metadata
            // - There are references on that file (in that case, they must be broken !)
            if( newMetadata == null && !willHaveReferences(file) )
                return ITestResourceDelta.Kind.NO_CHANGE;
            else
                return ITestResourceDelta.Kind.ADDED;
        }
        else
        {
            // keep starts true. It is cleared by an explicit metadata removal, or by a lost
            // resource type with no new metadata. References then restore it, so a referenced file
            // stays CHANGED instead of REMOVED.
            boolean keep = true;

            // If new metadata is "removeFileMetadata", we simulate removal of the file from the test model
            if( newMetadata instanceof RemoveFileMetadataChange )
                keep = false;

            // If there is no new metadata and resource type was removed, we delete the file.
            if( keep && newMetadata == null && file.getResourceType() == null )
                keep = false;

            if( !keep )
                keep = willHaveReferences(file);

            if( !keep )
                return ITestResourceDelta.Kind.REMOVED;
            else
                return ITestResourceDelta.Kind.CHANGED;
        }
    }

    @Override
    protected StatsChange computeStatsChange(TestWorkspaceRoot root)
    {
        StatsChange ret = new StatsChange();
        
        // Take care of new metadata
        if( newMetadata != null )
            ret.addStats( newMetadata.computeChangedStats(root, file) );
        
        // Take care of Missing
        boolean newMissing;
        boolean oldMissing;
        // Missing counts as 0 or 1 per file. It is new when the file does not exist but will have
        // mandatory dependents, and old when the cached file reports missing resources.
        switch( getKind() )
        {
            case NO_CHANGE:
                newMissing = false;
                oldMissing = false;
                break;
            case ADDED:
                newMissing = !newExists && willHaveMandatoryDependents(file);
                oldMissing = false;
                break;
            case REMOVED:
                newMissing = false;
                oldMissing = file.containsMissingResources(false, null);
                break;
            case CHANGED:
                newMissing = !newExists && willHaveMandatoryDependents(file);
                oldMissing = file.containsMissingResources(false, null);
                break;
            default:
                throw new IllegalStateException();
        }
        // Example: a CHANGED file that was missing and now exists gives 0 - 1 = -1. Both MISSING
        // and the missing stat of the type derived from the file name then drop by one.
        int missingDiff = (newMissing?1:0) - (oldMissing?1:0);
        if( missingDiff != 0 )
        {
            ret.addStat(StatObjects.MISSING, missingDiff);
            String theoreticalType = TestResourceType.getTheoreticalType(name);
            ret.addStat(root.getResourceType(theoreticalType).getMissingStat(), missingDiff);
        }

        // Take care of upgrade
        computeUpgradeMarkStatsChange(file, ret);
        
        // Take care of set/unset
        ret.computeSetAndUnsetStats(file);

        return ret;
    }

    @Override
    public void accept(ITestResourceDeltaVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public TestResourceChange[] getAffectedChildren()
    {
        return NO_CHILDREN;
    }

    @Override
    public ITestResourceDelta getChildFileDelta(IPath relativePath)
    {
        return null;
    }

    @Override
    public ITestResourceDelta getChildContainerDelta(IPath relativePath)
    {
        return null;
    }

    @Override
    public TestFile getResource()
    {
        return file;
    }

    @Override
    public void commitAdditions(TestContainer parent)
    {
        if( getKind() == ITestResourceDelta.Kind.ADDED )
        {
            // The TestFile is created and registered here, so this must run before commitMetadata,
            // which dereferences file.
            file = new TestFile(parent, name);
            parent.addMember(file);
        }
    }
    
    @Override
    public void commitMetadata()
    {
        if( newMetadata != null )
            newMetadata.commitMetadata(file, getKind() != ITestResourceDelta.Kind.ADDED);
        // Existence is written even without new metadata, so a deletion or reappearance on disk
        // reaches the model.
        file.setExists(newExists);
        if( upgradeMark != null )
            file.directSetUpgradeMark(upgradeMark);
    }
    
    @Override
    public void commitRemovals()
    {
        // Only REMOVED changes detach the file from its parent; other kinds leave the tree
        // unchanged here.
        if( getKind() == ITestResourceDelta.Kind.REMOVED )
            file.getParent().removeMember(file);
    }

    @Override
    public boolean isEmpty()
    {
        if( getKind() == ITestResourceDelta.Kind.NO_CHANGE )
            return true;
        return false;
    }
    
    @Override
    protected void appendFlags(StringBuilder sb)
    {
        if( newMetadata instanceof TestFileMetadataChange )
            sb.append("changeMetadata,");
        else if( newMetadata instanceof RemoveFileMetadataChange )
            sb.append("removeMetadata,");

        if( file == null )
            sb.append("noPreviousFile,");

        super.appendFlags(sb);
    }
}
