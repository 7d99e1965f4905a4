/*
 * Models a folder-like node in the test-resource tree: it holds an ordered list of child resources
 * and resolves paths by walking child containers one segment at a time. Count and presence queries
 * read a statistics node that aggregates over the members, so they do not scan the subtree. The
 * container also keeps an optional set of forced ("sticky") resource types. That set is read from
 * and written to a ":::"-joined XML attribute, edited through modifyForcedTypes, and reported as
 * this node's own PRIMARY and used-type statistics. The public setSticky does not edit the set; it
 * records the change on a container delta inside a change-manager run.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.hcl.test.serialization.parser.yaml.YamlWriter;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceChangeManager;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.stat.AggregatedStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IAggregatableStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStatContainerNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.Attributes;

public abstract class TestContainer extends TestResource implements ITestContainer, IStatContainerNode {
	
	/**
	 * Chooses whether a name lookup accepts only TestFile members or only TestContainer members,
	 * so a file and a folder with the same name are told apart.
	 */
	public static enum MemberKind { FILE, CONTAINER }
	
	private static final String ATTR_FORCED_TYPES = "forcedTypes"; //$NON-NLS-1$
	private static final String ATTR_RESOURCES = "resources"; //$NON-NLS-1$
	
	private static final String FORCED_TYPE_SEPARATOR = ":::"; //$NON-NLS-1$

	/**
	 * Children in insertion order; addMember does not check for duplicates, and name lookups
	 * return the first member of the requested kind.
	 */
	private List<TestResource> members = new ArrayList<TestResource>();
	
	/**
	 * Aggregates over getSubNodes (the members); every count query below reads it, so results
	 * reflect the last applied StatsChange rather than a fresh walk.
	 */
	protected AggregatedStatNode aggregatedStats = new AggregatedStatNode(this);
	
	/**
	 * Null means no forced types; parseForcedTypes and modifyForcedTypes turn an empty set into
	 * null, and getter methods map null to an empty set.
	 */
	protected Set<TestResourceType> forcedResourceTypes;
	
	public TestContainer(TestContainer parent, String name) {
		super(parent, name);
	}
	
	protected TestContainer(TestContainer parent, Attributes attributes) {
		super(parent, attributes);
	}
	
	@Override
	protected void loadAttributes(Attributes attributes) {
		super.loadAttributes(attributes);
		String forcedTypesAttribute = attributes.getValue(ATTR_FORCED_TYPES);
		if( forcedTypesAttribute != null )
		{
			this.forcedResourceTypes = parseForcedTypes(forcedTypesAttribute);
		}
	}
	
	private Set<TestResourceType> parseForcedTypes(String forcedTypesAttribute) {
		// String.split takes a regex, but ":::" has no metacharacters, so "a:::b" splits literally
		// into "a" and "b", each mapped through the root's resource-type lookup.
		String[] pieces = forcedTypesAttribute.split(FORCED_TYPE_SEPARATOR);
		
		Set<TestResourceType> ret = new HashSet<TestResourceType>();
		for( String p : pieces ) {
			ret.add(getRoot().getResourceType(p));
		}
		
		return ret.isEmpty() ? null : ret;
	}
	
	@Override
	public void setSticky( final Set<String> resourceTypes, final boolean sticky )
	{
		// The static overload works by path alone; this instance form first requires the container
		// to exist.
		if( !exists() )
		{
			throw new IllegalArgumentException("container must exist in order to be set sticky");
		}
		setSticky(getRoot(), getPath(), resourceTypes, sticky);
	}
	
	/**
	 * Records each type on the root change's container delta for path, adding when sticky and
	 * removing otherwise, all inside one change-manager run.
	 */
	public static void setSticky( TestWorkspaceRoot root, final IPath path, final Set<String> resourceTypes, final boolean sticky ) {

		final LtWorkspaceChangeManager changeManager = root.getChangeManager();
		changeManager.run(new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				TestRootContainerChange rootChange = changeManager.getRootChange();
				TestContainerChange delta = rootChange.getContainerDelta(path, true);
				
				for( String resourceType : resourceTypes ) {
					if( sticky )
					{
						delta.addForcedType(resourceType);
					}
					else
					{
						delta.removeForcedType(resourceType);
					}
				}
			}
		}, true, new NullProgressMonitor());
	}
	
	public List<ITestResource> getMembers() {
		// Read-only view over the live list, so later addMember or removeMember calls show through
		// it.
		return Collections.unmodifiableList(getInternalMembers());
	}
	
	public List<TestResource> getInternalMembers() {
		return members;
	}
	
	/**
	 * Linear scan returning the first TestFile with this name, or null; a null name throws
	 * NullPointerException from name.equals.
	 */
	public TestFile getFile( String name ) {
		for( TestResource m : getInternalMembers() ) {
			if( m instanceof TestFile &&  name.equals(m.getName()) ) {
				return (TestFile)m;
			}
		}
		return null;
	}
	
	public TestContainer getContainer( String name ) {
		for( TestResource m : getInternalMembers() ) {
			if( m instanceof TestContainer &&  name.equals(m.getName()) ) {
				return (TestContainer)m;
			}
		}
		return null;
	}
	
	private TestResource getMember(String name, MemberKind kind) {
		switch( kind )
		{
		case FILE:
			return getFile(name);
		case CONTAINER:
			return getContainer(name);
		default:
			// Unreachable while MemberKind has only its two values.
			throw new IllegalStateException();
		}
	}
	
	
	
	public void applyStatUpdate( StatsChange diffs ) {
		aggregatedStats.applyDiff(diffs);
	}

	@Override
	protected void writeXMLChildConfigurations(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		// Members are written before the superclass's own child configurations, so XML output
		// follows member insertion order.
		for( TestResource m : getInternalMembers() ) {
			m.writeXML(writer, ids);
		}
		super.writeXMLChildConfigurations(writer, ids);
	}
	
	@Override
	protected void writeYamlComplexAttributes(YamlWriter writer) {
		writer.writePairName(ATTR_RESOURCES);
		writer.startArray();
		// Sorting by name makes the YAML order independent of insertion order without reordering
		// the members list itself.
		getInternalMembers().stream().sorted((m1,m2) -> m1.getName().compareTo(m2.getName())).forEach(m -> m.writeYaml(writer));
		writer.endArray();
	}

	@Override
	protected void writeXMLAttributes(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		super.writeXMLAttributes(writer, ids);
		String forcedTypesAttribute = getForcedTypesAttribute();
		if( forcedTypesAttribute != null )
		{
			writer.writeAttribute(ATTR_FORCED_TYPES, forcedTypesAttribute);
		}
	}
	
	private String getForcedTypesAttribute()
	{
		// Null or empty writes no attribute, so a reload leaves forcedResourceTypes null.
		if( forcedResourceTypes == null || forcedResourceTypes.isEmpty() ) return null;
		StringBuilder sb = new StringBuilder();
		for( TestResourceType trt : forcedResourceTypes )
		{
			// The separator goes only between ids: {a, b} gives "a:::b", in HashSet iteration
			// order.
			if( sb.length() != 0 ) sb.append(FORCED_TYPE_SEPARATOR);
			sb.append(trt.getId());
		}
		
		return sb.toString();
	}
	
	public void addMember( TestResource resource ) {
		members.add(resource);
	}
	
	public void removeMember( TestResource resource ) {
		members.remove(resource);
	}

	public IContainer getContainer() {
		return (IContainer) getResource();
	}

	public TestFile findFile(final IPath path) {
		// An empty path finds no file, whereas findContainer returns this container for the same
		// input.
		if( path.segmentCount() == 0 ) return null;
		return (TestFile) findMember(path, MemberKind.FILE);
	}
	
	public TestFile unprotectedFindFile(final IPath path) {
		if( path.segmentCount() == 0 ) return null;
		return (TestFile) unprotectedFindMember(path, 0, MemberKind.FILE);
	}
	
	public TestContainer findContainer(final IPath path) {
		if( path.segmentCount() == 0 ) return this;
		return (TestContainer) findMember(path, MemberKind.CONTAINER);
	}
	
	public TestContainer unprotectedFindContainer(final IPath path) {
		if( path.segmentCount() == 0 ) return this;
		return (TestContainer) unprotectedFindMember(path, 0, MemberKind.CONTAINER);
	}

	private TestResource findMember(final IPath path, final MemberKind kind) {
		// A one-element array lets the anonymous runnable hand its result back out of
		// changeManager.run.
		final TestResource[] ret = new TestResource[1];
		getRoot().getChangeManager().run(new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				ret[0] = unprotectedFindMember(path, 0, kind);
			}
		}, false, null);
		return ret[0];
	}
	
	/**
	 * segmentIndex is the path segment to resolve at this level. Every segment before the last
	 * must name a child container. For segments [d, f.x]: index 0 is not last, so the walk
	 * descends into container "d" with index 1; that is the last segment, so "f.x" is looked up
	 * there by kind. Callers must pass a non-empty path.
	 */
	protected TestResource unprotectedFindMember( final IPath path, final int segmentIndex, final MemberKind kind ) {
		if( segmentIndex == path.segmentCount()-1 ) {
			return getMember(path.lastSegment(), kind);
		}
		
		TestContainer container = getContainer(path.segment(segmentIndex));
		if( container == null ) return null;
		return container.unprotectedFindMember(path, segmentIndex+1, kind);
	}

	public ITestResource findResource(IResource resource) {
		// Only containers and files are mapped; any other resource type yields null. The lookups
		// run through the change manager.
		if( resource instanceof IContainer ) {
			return findContainer(resource.getFullPath());
		} else if( resource instanceof IFile ) {
			return findFile(resource.getFullPath());
		} else {
			return null;
		}
	}

	public boolean includes( final IPath path ) {
		// -2 is segmentIndex's "no match" value.
		if( segmentIndex(path) != -2 ) return true;
		return false;
	}
	
	/**
	 * Matches this container's name against the segment after the one its parent matched. For path
	 * "/P/d/f", if the parent matched "P" at 0, this container named "d" checks segment 1 and
	 * returns 1. A parent's -2 becomes -1 here and is passed on as -2, as is running past the end
	 * of the path.
	 */
	protected int segmentIndex( final IPath path ) {
		int index = parent.segmentIndex(path)+1;
		if( index == -1 ) return -2;
		if( index == path.segmentCount() ) return -2;
		if( name.equals(path.segment(index)) ) return index;
		return -2;
	}
	
	@Override
	public boolean containsMissingResources(boolean recurse, String resourceType) {
		// The recursive form reads aggregated counts; the non-recursive form checks only direct
		// members that do not exist and themselves report missing resources.
		if( recurse ) {
			if( resourceType == null ) {
				if( aggregatedStats.getStat(StatObjects.MISSING) > 0 ) return true;
			} else {
				TestResourceType trt = getRoot().getResourceType(resourceType);
				if( aggregatedStats.getStat(trt.getMissingStat()) > 0 ) return true;
			}
		} else {
			for( TestResource m : getInternalMembers() ) {
				if( !m.exists() && m.containsMissingResources(true, resourceType) ) return true;
			}
		}
		return false;
	}
	
	@Override
	public int getUpgradableResourceCount(boolean excludeIgnored ) {
		// Example: 5 upgradable with 2 marked ignore gives 3 when excludeIgnored is true, else 5.
		int ret = aggregatedStats.getStat(StatObjects.UPGRADABLE);
		if( excludeIgnored )
		{
			ret -= aggregatedStats.getStat(StatObjects.MARK_UPGRADE_IGNORE);
		}
		return ret;
	}
	
	@Override
	public boolean isUpgradable() {
		// A container is never upgradable itself; upgrade counts come only from the aggregated
		// stats of its members.
		return false;
	}

	@Override
	public boolean containsResourceTypes(Collection<String> resourceTypes, boolean includeMissingResources) {
		// Returns true at the first type with a used count, or a missing count when
		// includeMissingResources is set, above zero.
		for( String rt : resourceTypes ) {
			TestResourceType trt = getRoot().getResourceType(rt);
			if( aggregatedStats.getStat(trt.getUsedStat()) > 0 ) {
				return true;
			}
			if( includeMissingResources && aggregatedStats.getStat(trt.getMissingStat()) > 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getResourceTypesCount(Collection<String> resourceTypes, boolean includeMissingResources) {
		int ret = 0;
		// Sums per type; types a (3 used, 1 missing) and b (2 used) give 6 with missing resources
		// included, 5 without.
		for( String rt : resourceTypes ) {
			TestResourceType trt = getRoot().getResourceType(rt);
			ret += aggregatedStats.getStat(trt.getUsedStat());
			if( includeMissingResources ) {
				ret += aggregatedStats.getStat(trt.getMissingStat());	
			}
		}
		return ret;
	}
	
	@Override
	public boolean containsPrimaryResources(boolean includeMissingResources) {
		if( aggregatedStats.getStat(StatObjects.PRIMARY) > 0 ) return true;
		if( includeMissingResources && aggregatedStats.getStat(StatObjects.MISSING) > 0 ) return true;
		return false;
	}

	@Override
	public void accept(ITestResourceVisitor visitor) {
		// Pre-order walk; members are visited only when visit returns true for this container.
		if( visitor.visit(this) ) {
			for( TestResource tr : getInternalMembers() ) {
				tr.accept(visitor);
			}
		}
	}

	@Override
	public UpgradeMark getUpgradeMark() {
		return UpgradeMark.DO_NOT_UPGRADE;
	}

	@Override
	public int getUpgradeMarkResourceCount(UpgradeMark mark) {
		switch( mark )
		{
		case DO_NOT_UPGRADE:
			// The unmarked count is the remainder: 10 upgradable, 3 marked upgrade and 2 marked
			// ignore give 5.
			return aggregatedStats.getStat(StatObjects.UPGRADABLE)
					- aggregatedStats.getStat(StatObjects.MARK_UPGRADE)
					- aggregatedStats.getStat(StatObjects.MARK_UPGRADE_IGNORE);
		case UPGRADE:
			return aggregatedStats.getStat(StatObjects.MARK_UPGRADE);
		case IGNORE:
			return aggregatedStats.getStat(StatObjects.MARK_UPGRADE_IGNORE);
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Containers carry no mark of their own, matching getUpgradeMark's fixed DO_NOT_UPGRADE.
	 */
	@Override
	protected void internalMarkUpgrade(TestRootContainerChange rootChange, UpgradeMark mark) {
		/* no-op */
	}
	
	public Set<TestResourceType> getForcedResourceTypes()
	{
		if( forcedResourceTypes == null ) return Collections.emptySet();
		// Returns the live field set, so callers see later changes to it.
		return forcedResourceTypes;
	}
	
	@Override
	public Set<String> getStickyResourceTypes() {
		// Builds a new set of type ids rather than returning the field.
		if( forcedResourceTypes == null ) return Collections.emptySet();
		HashSet<String> ret = new HashSet<String>();
		for( TestResourceType trt : forcedResourceTypes )
		{
			ret.add(trt.getId());
		}
		return ret;
	}
	
	/**
	 * Additions are applied before removals, so a type in both collections ends up removed; an
	 * emptied set is reset to null.
	 */
	public void modifyForcedTypes( Collection<String> added, Collection<String> removed ) {
		for( String t : added )
		{
			if( forcedResourceTypes == null ) forcedResourceTypes = new HashSet<TestResourceType>();
			forcedResourceTypes.add(getRoot().getResourceType(t));
		}
		
		if( forcedResourceTypes != null ) {
			for( String t : removed )
			{
				forcedResourceTypes.remove(getRoot().getResourceType(t));
			}
		}
		
		if( forcedResourceTypes != null && forcedResourceTypes.isEmpty() )
		{
			forcedResourceTypes = null;
		}
	}

	@Override
	public IStatNode getAggregatedStats() {
		return aggregatedStats;
	}

	@Override
	public Iterable<? extends IAggregatableStatNode> getSubNodes() {
		return getInternalMembers();
	}

	@Override
	public int getStat(IStat stat) {
		// This node's own contribution to the statistics. PRIMARY is 1 when any type is forced. A
		// used-type stat is 1 when its type is forced. Every other stat is 0.
		if( stat == StatObjects.PRIMARY ) {
			return (forcedResourceTypes != null && !forcedResourceTypes.isEmpty()) ? 1 : 0;
		}
		if( stat instanceof StatObjects.UsedResourceTypeStat ) {
			if( forcedResourceTypes == null ) return 0;
			StatObjects.UsedResourceTypeStat ustat = (StatObjects.UsedResourceTypeStat) stat;
			return forcedResourceTypes.contains(ustat.resourceType) ? 1 : 0;
		}
		return 0;
	}
}
