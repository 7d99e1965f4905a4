/*
 * Models one test file in the workspace tree. It holds the file's resource type, version,
 * upgradable flag, upgrade mark, last modification stamp and optional string properties. This
 * state is rebuilt from XML attributes by the protected constructor and written back through the
 * XML and YAML writer hooks. Tree-wide queries, such as type counts, missing resources, upgrade
 * counts and stats, answer 0 or 1 for this leaf so that containers can add them up. Dependencies
 * are stored in the owning test project, and upgrades are handed to the upgrader registered for
 * the file's resource type.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.hcl.test.serialization.parser.yaml.YamlWriter;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceDependencyType;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceUpgrader;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.Attributes;

public class TestFile extends TestResource implements ITestFile {
    
    private static final String ATTR_TYPE = "type";                                    //$NON-NLS-1$
    private static final String ATTR_VERSION = "version";                              //$NON-NLS-1$
    private static final String ATTR_UPGRADABLE = "upgradable";                        //$NON-NLS-1$
    private static final String ATTR_MARK_UPGRADE = "markUpgrade";                     //$NON-NLS-1$
    private static final String MAP_PROPERTIES = "properties";                         //$NON-NLS-1$
    private static final String ATTR_DEPENDENCIES = "dependencies";
    
    private TestResourceType resourceType; // type of the resource
    /**
     * Either null or a non-empty map. setProperties stores a copy only when the input has entries,
     * while readMap stores the parsed map as it is.
     */
    private Map<String, String> properties;
    
    private String version;     // used version of the resource (independant of resource type version)
    private boolean upgradable; // marked as upgradable when the resource version is not up to date
    
    private UpgradeMark upgradeMark; // used for upgrade
    private long lastModificationStamp = -1; // last known modification stamp, -1 when unknown
    
    /**
     * A new file starts with no type, version or stamp, not upgradable, and marked DO_NOT_UPGRADE,
     * which are the same defaults that writeXMLAttributes leaves out.
     */
    public TestFile(final TestContainer contnr, final String name) {
        super(contnr, name);
        this.upgradeMark = UpgradeMark.DO_NOT_UPGRADE;
    }
    
    /**
     * Reads back what writeXMLAttributes wrote. The type id is resolved through the root
     * container, so the root must already know the type. An absent upgradable attribute keeps
     * false, an absent stamp keeps -1, and a stamp that is not a number throws
     * NumberFormatException. The mark string goes to UpgradeMark.deserialize even when it is null.
     */
    protected TestFile(final TestContainer contnr, final Attributes attributes) {
        super(contnr, attributes);
        final String type = attributes.getValue(ATTR_TYPE);
        if(type != null) {
            this.resourceType = contnr.getRoot().getResourceType(type);
        }
        this.version = attributes.getValue(ATTR_VERSION);
        final String upgradableString = attributes.getValue(ATTR_UPGRADABLE);
        if(upgradableString != null) {
            this.upgradable = Boolean.parseBoolean(upgradableString);
        }
        final String markUpgradeString = attributes.getValue(ATTR_MARK_UPGRADE);
        this.upgradeMark = UpgradeMark.deserialize(markUpgradeString);
        final String stampAsString = attributes.getValue("stamp"); //$NON-NLS-1$
        if (stampAsString != null) {
            this.lastModificationStamp = Long.parseLong(stampAsString);
        }
    }
    
    @Override
    public IResource getResource() {
        return getFile();
    }
    
    @Override
    public IFile getFile() {
        // Builds a handle from the name relative to the parent's container, so the returned file
        // may not exist on disk.
        return this.parent.getContainer().getFile(new Path(this.name));
    }
    
    /**
     * A null id clears the type. Any other id is looked up through the root container's type
     * registry.
     */
    public void setResourceType(final String resourceTypeId) {
        if(resourceTypeId == null) {
            this.resourceType = null;
        }
        else {
            this.resourceType = getRoot().getResourceType(resourceTypeId);
        }
    }
    
    public long getLastModificationStamp() {
        return lastModificationStamp;
    }
    
    public void setLastModificationStamp(final long lastModificationStamp) {
        this.lastModificationStamp = lastModificationStamp;
    }
    
    @Override
    public String getResourceType() {
        return (this.resourceType != null) ? this.resourceType.getId() : null;
    }
    
    @Override
    public String getTheoreticalType() {
        return TestResourceType.getTheoreticalType(this.name);
    }

    /**
     * A typed file matches only on its type id. An untyped file can match only when missing is
     * true and hasDependencies(null, 10) is true, and then the type is inferred from the file name
     * by getTheoreticalType.
     */
    @Override
    public boolean containsResourceTypes(final Collection<String> resourceTypes, final boolean missing) {
        if(this.resourceType != null) {
            return resourceTypes.contains(this.resourceType.getId());
        }
        if(missing && hasDependencies(null, 10)) {
            return resourceTypes.contains(getTheoreticalType());
        }
        return false;
    }

    /**
     * A file counts as 0 or 1, so containers can add these counts over their subtree.
     */
    @Override
    public int getResourceTypesCount(final Collection<String> resourceTypes, final boolean missing) {
        return containsResourceTypes(resourceTypes, missing) ? 1 : 0;
    }

    /**
     * A typed file is always primary. An untyped file qualifies only when missing is true and it
     * is a missing resource as containsMissingResources defines it.
     */
    @Override
    public boolean containsPrimaryResources(final boolean missing) {
        if (this.resourceType != null) {
            return true;
        }
        if (missing && containsMissingResources(false, null)) {
            return true;
        }
        return false;
    }

    protected TestResourceType internalGetResourceType() {
        return this.resourceType;
    }
    
    /**
     * includeSubTree has no effect on a leaf. The file counts as missing only when it does not
     * exist on disk, its name-derived type matches the type filter (a null filter accepts any
     * type), and hasDependencies(null, 10) is true.
     */
    @Override
    public boolean containsMissingResources(final boolean includeSubTree, final String type) {
        if(exists()) {
            return false;
        }
        if(type != null && !type.equals(getTheoreticalType())) {
            return false;
        }
        return hasDependencies(null, 10);
    }
    
    /**
     * Clears the type, version, upgradable flag and properties, and drops this file's dependencies
     * from the project so they can be contributed again. The upgrade mark and modification stamp
     * are left unchanged.
     */
    public void resetMetadata() {
        this.resourceType = null;
        this.version = null;
        this.upgradable = false;
        this.properties = null;
        // remove old dependencies
        getTestProject().removeDependencies(this);
    }
    
    /**
     * A target that cannot be resolved is only logged. The dependency is still registered, with a
     * null target.
     */
    public void addDependency(final TestResourceDependencyType type, final IPath path, final TestContainer.MemberKind kind, final boolean isPrivate) {
        final TestResource target = getRoot().unprotectedFindMember(path, 0, kind);
        if(target == null) {
            LtWorkspacePlugin.getDefault().logError(NLS.bind("Missing target contributed on file {0} points to location {1} that is not a test resource", new String[] { getFile().getFullPath().toPortableString(), path.toPortableString() })); //$NON-NLS-1$
        }
        getTestProject().addDependency(new TestDependency(type, this, target, isPrivate));
    }
    
    public void setProperties(final Map<String, String> properties) {
        if(properties != null && !properties.isEmpty()) {
            this.properties = new HashMap<>(properties);
        }
        else {
            this.properties = null;
        }
    }
    
    public void setVersion(final String version, final boolean upgradable) {
        this.version = version;
        this.upgradable = upgradable;
    }
    
    public Map<String, String> getProperties() {
        return this.properties;
    }
    
    @Override
    public String getProperty(final String key) {
        if(this.properties == null) {
            return null;
        }
        return this.properties.get(key);
    }
    
    @Override
    protected String getElementName() {
        return "file"; //$NON-NLS-1$
    }
    
    /**
     * Writes only the type, version and properties, with properties sorted by key so the output is
     * deterministic. The upgradable flag, upgrade mark and stamp are not written to YAML.
     */
    @Override
    protected void writeYamlSimpleAttributes(final YamlWriter writer) {
        super.writeYamlSimpleAttributes(writer);
        
        if (this.resourceType != null) {
            writer.writePairName(ATTR_TYPE);
            writer.writeValue(this.resourceType.getId());
        }
        
        if(this.version != null) {
            writer.writePairName(ATTR_VERSION);
            writer.writeValue(this.version);
        }
        
        if(this.properties != null) {
            writer.writePairName(MAP_PROPERTIES);
            writer.startObject();

            this.properties.entrySet().stream()
                    .sorted((e1, e2) -> e1.getKey().compareTo(e2.getKey()))
                    .forEach(e -> {
                        writer.writePairName(e.getKey());
                        writer.writeValue(e.getValue());
                    });
           
            writer.endObject();
        }
    }
    
    @Override
    protected void writeYamlComplexAttributes(final YamlWriter writer) {
        // Dependencies are sorted with TestDependency.COMPARATOR so the written order does not
        // depend on how they are stored.
        final List<TestDependency> dependencies = getDependencies(null, 1);
        if(!dependencies.isEmpty()) {
            writer.writePairName(ATTR_DEPENDENCIES);
            writer.startArray();
            dependencies.stream()
                        .sorted(TestDependency.COMPARATOR)
                        .forEach(dep -> dep.writeYamlAttributes(writer));
            writer.endArray();
        }
    }
    
    /**
     * Each optional attribute is written only when it differs from the default the constructor
     * assumes when the attribute is absent: null type or version, false, DO_NOT_UPGRADE and -1.
     */
    @Override
    protected void writeXMLAttributes(final XMLStreamWriter writer, final TestResourceModelElement.IdMap ids) throws XMLStreamException {
        super.writeXMLAttributes(writer, ids);
        
        if(this.resourceType != null) {
            writer.writeAttribute(ATTR_TYPE, this.resourceType.getId());
        }
        if(this.version != null) {
            writer.writeAttribute(ATTR_VERSION, this.version);
        }
        if(this.upgradable) {
            writer.writeAttribute(ATTR_UPGRADABLE, Boolean.toString(this.upgradable));
        }
        if (this.upgradeMark != UpgradeMark.DO_NOT_UPGRADE) {
            writer.writeAttribute(ATTR_MARK_UPGRADE, this.upgradeMark.serialize());
        }
        if (this.lastModificationStamp != -1) {
            writer.writeAttribute("stamp", Long.toString(this.lastModificationStamp)); //$NON-NLS-1$
        }
    }
    
    /**
     * Properties are written as a child map under MAP_PROPERTIES, and readMap recognises that same
     * key when reading them back.
     */
    @Override
    protected void writeXMLChildConfigurations(final XMLStreamWriter writer, final TestResourceModelElement.IdMap ids) throws XMLStreamException {
        super.writeXMLChildConfigurations(writer, ids);
        if(this.properties != null) {
            writeXMLMap(writer, MAP_PROPERTIES, this.properties);
        }
    }
    
    @Override
    protected void readMap(final Map<String, String> map, final String key) {
        // The map is kept without copying. Any other key is handled by the superclass.
        if(MAP_PROPERTIES.equals(key)) {
            this.properties = map;
        }
        else {
           super.readMap(map, key);
        }
    }
    
    @Override
    public String getVersion() {
        return this.version;
    }
    
    @Override
    public boolean isUpgradable() {
        // an upgradable file must have a resource type providing an upgrader
        if(this.resourceType != null && this.upgradable && this.resourceType.hasUpgrader()) {
            return true;
        }
        return false;
    }
    /**
     * For example, an upgradable file marked IGNORE counts 1 when excludeIgnored is false and 0
     * when it is true. A file that is not upgradable always counts 0.
     */
    @Override
    public int getUpgradableResourceCount(final boolean excludeIgnored) {
        if (!isUpgradable()) {
            return 0;
        }
        if(!excludeIgnored) {
            return 1;
        }
        return (getUpgradeMark() == UpgradeMark.IGNORE) ? 0 : 1;
    }
    
    /**
     * Returns the raw flag, without the type and upgrader checks that isUpgradable applies.
     */
    public boolean isMarkedUpgradable() {
        return this.upgradable;
    }
    
    @Override
    public UpgradeMark getUpgradeMark() {
        return this.upgradeMark;
    }
    
    @Override
    public int getUpgradeMarkResourceCount(final UpgradeMark markUpgrade) {
        return (this.upgradeMark == markUpgrade) ? 1 : 0;
    }
    /**
     * Sets the field directly and records no change, unlike internalMarkUpgrade.
     */
    public void directSetUpgradeMark(final UpgradeMark upgradeMark) {
        this.upgradeMark = upgradeMark;
    }

    /**
     * Only records the mark in this path's file delta, creating the delta if needed. The
     * upgradeMark field is not touched here.
     */
    @Override
    protected void internalMarkUpgrade(final TestRootContainerChange changes, final UpgradeMark mark) {
        final TestFileChange fileChange = changes.getFileDelta(getPath(), true);
        fileChange.setMarkUpgrade(mark);
    }
    
    /**
     * Returns null when the file is not flagged upgradable or when no upgrader is registered for
     * its type id. Otherwise the upgrader decides the rule for this file.
     */
    @Override
    public ISchedulingRule getUpgradeRule() {
        if (this.upgradable) {
            final TestResourceUpgrader upgrader = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().getUpgrader(getResourceType());
            if (upgrader != null) {
                return upgrader.getUpgradeRule(getFile());
            }
        }
        return null;
    }
    
    /**
     * A flagged file with no registered upgrader yields an error status, and an unflagged file
     * yields an OK "already upgraded" status. This method does not clear the upgradable flag
     * itself.
     */
    @Override
    public IStatus upgrade(final IProgressMonitor monitor) {
        if (this.upgradable) {
            final TestResourceUpgrader upgrader = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().getUpgrader(getResourceType());
            if (upgrader != null) {
                return upgrader.upgrade(getFile(), monitor);
            }
            return LtWorkspacePlugin.errorStatus(NLS.bind(Messages.TF_MISSING_UPGRADER,
                                                          getResourceType(),
                                                          getFile().getFullPath().toPortableString()),
                                                 null);
        }
        else {
            return new Status(IStatus.OK,
                              "com.ibm.rational.test.lt.workspace", //$NON-NLS-1$
                              NLS.bind(Messages.TF_ALREADY_UPGRADED, getResource().getFullPath().toPortableString()));
        }
    }
    
    @Override
    public void accept(final ITestResourceVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * A file is its own stat node, so its stats are answered directly by getStat.
     */
    @Override
    public IStatNode getAggregatedStats() {
        return this;
    }

    /**
     * Answers each stat as 0 or 1 for this file, and any stat not handled below gives 0. The
     * used-type stat is compared by identity with the stat object of this file's resource type.
     */
    @Override
    public int getStat(final IStat stat) {
        if(stat instanceof StatObjects.UsedResourceTypeStat) {
            if(this.resourceType == null) {
                return 0;
            }
            else if(this.resourceType.getUsedStat() == stat) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else if(stat instanceof StatObjects.MissingResourceTypeStat) {
            // Checks missing status for the stat's own type, so a missing file counts only under
            // the type inferred from its name.
            return containsMissingResources(false, ((StatObjects.MissingResourceTypeStat)stat).resourceType.getId()) ? 1 : 0;
        }
        else if(stat == StatObjects.MARK_UPGRADE) {
            return (getUpgradeMark() == UpgradeMark.UPGRADE) ? 1 : 0;
        }
        else if(stat == StatObjects.MARK_UPGRADE_IGNORE) {
            return (getUpgradeMark() == UpgradeMark.IGNORE) ? 1 : 0;
        }
        else if(stat == StatObjects.UPGRADABLE) {
            return isUpgradable() ? 1 : 0;
        }
        else if(stat == StatObjects.MISSING) {
            return containsMissingResources(false, null) ? 1 : 0;
        }
        else if(stat == StatObjects.PRIMARY) {
            return (this.resourceType != null) ? 1 : 0;
        }
        return 0;
    }
}
