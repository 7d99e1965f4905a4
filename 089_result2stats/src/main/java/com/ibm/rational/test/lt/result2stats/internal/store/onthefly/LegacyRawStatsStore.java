/*
 * Exposes the results of a legacy run, read through an agent proxy, as a raw stats store that also
 * acts as its own counter tree and raw data view. The register overrides each build the folders a
 * counter path needs under the root, then construct one legacy counter type that wraps one or more
 * member descriptors. Time and observation queries are forwarded to the counter itself, with this
 * store passed along so that the counter can fetch its companion series. The store reports itself
 * as not live and ignores listeners, and it computes the observation time band once from the
 * agent's start and end times.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.IMappings;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.store.IAbstractCounter;
import com.ibm.rational.test.lt.execution.stats.store.ICounterTree;
import com.ibm.rational.test.lt.execution.stats.store.IRawData;
import com.ibm.rational.test.lt.execution.stats.store.IRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.tree.ITerm;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.ICounterTreeListener;
import com.ibm.rational.test.lt.execution.stats.util.IDataListener;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractStoreMigration;

import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;

public class LegacyRawStatsStore extends AbstractStoreMigration implements IRawStatsStore, IRawData, ICounterTree {

    /**
     * root and agentProxy are assigned before register is called, so overrides such as
     * createParent and getObservationsTimeBand find them set if register reaches them.
     */
    public LegacyRawStatsStore(final AgentProxyFacade agentProxyFacade,
                               final IDescriptor<IDynamicCounterDefinition> staticRoot,
                               final MappingsBuilder mappings,
                               final IMappings reverseMappings,
                               final OverrideDescriptorBuilder overrides,
                               final IStatsLog logger) {
        super(staticRoot, mappings, reverseMappings, overrides, logger);
        this.root = new LegacyCounterFolder(staticRoot);
        this.agentProxy = agentProxyFacade;
        register(agentProxyFacade);
    }

    /*
     * Overridden implementation specific methods :
     */
    @Override
    public boolean isStatistical() {
        return true;
    }

    @Override
    public ICounterTree getTree() {
        // The store is its own tree, just as getData returns this for the raw data view.
        return this;
    }

    @Override
    public ICounterFolder getRoot() {
        return root;
    }

    @Override
    public ITerm getInstancesRoot() {
        // No instance hierarchy is offered, so callers get null here.
        return null;
    }

    @Override
    public void close() throws PersistenceException {
        // nothing to do
    }

    @Override
    public boolean isLive() {
        // Reported as not live, which matches the four listener methods below that do nothing with
        // the listeners they receive.
        return false;
    }

    @Override
    public void addListener(final IDataListener dataListener) {
        // static
    }

    @Override
    public void removeListener(final IDataListener dataListener) {
        // static
    }

    @Override
    public void addListener(final ICounterTreeListener treeListener) {
        // static
    }

    @Override
    public void removeListener(final ICounterTreeListener treeListener) {
        // static
    }

    @Override
    public long getFirstTime(final IAbstractCounter counter) throws PersistenceException {
        // Counters passed to these query methods must be AbstractLegacyCounter instances from this
        // tree; any other IAbstractCounter fails with a ClassCastException.
        return ((AbstractLegacyCounter) counter).getFirstTime();
    }

    @Override
    public long getLastTime(final IAbstractCounter counter) throws PersistenceException {
        return ((AbstractLegacyCounter) counter).getLastTime();
    }

    @Override
    public ClosableIterator<Observation> getObservations(final IAbstractCounter counter) {
        // Passing this store lets the counter look up its companion series, such as count or
        // stddev, by descriptor.
        return ((AbstractLegacyCounter) counter).getObservations(this);
    }

    @Override
    public ClosableIterator<Observation> getObservations(final IAbstractCounter counter,
                                                         final TimeBand timeBand) {
        // The same delegation as above, limited to the given time band.
        return ((AbstractLegacyCounter) counter).getObservations(timeBand, this);
    }

    /*
     * Hierarchy management :
     */
    @Override
    protected boolean counterExists(final CounterPath path) {
        // Walks every segment except the last as a folder name starting at root, and returns false
        // as soon as one folder is missing; the last segment is then looked up as a counter. For
        // a/b/c, folders a and b are visited and c is checked as a counter in b. For a
        // single-segment path the loop does nothing and the counter is looked up in root.
        LegacyCounterFolder current = this.root;
        for (int i = 0 ; i < path.segmentCount() - 1 ; i++) {
            current = current.getChild(path.segment(i));
            if (current == null) { // parents are missing
                return false;
            }
        }
        return current.getCounter(path.lastSegment()) != null;
    }

    /**
     * Creates all folders represented by the first segments of the path (ignoring last segment).
     * @param path The full CounterPath
     * @return The parent folder that should contain the counter denoted by path
     */
    protected LegacyCounterFolder createParent(final CounterPath path) {
        // The same walk as counterExists, except that missing folders are created; the last
        // segment never becomes a folder. For a/b/c, folders a and b exist afterwards and b is
        // returned.
        LegacyCounterFolder current = this.root;
        for (int i = 0 ; i < path.segmentCount() - 1 ; i++) {
            current = current.getOrCreateChild(path.segment(i));
        }
        return current;
    }

    /*
     * Counter builders :
     */
    @Override
    protected void registerCountCounter(final CounterPath path,
                                        final SDDescriptor countCounter,
                                        final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        // Each register method builds the parents for the path and constructs one counter from the
        // last segment. The SDDescriptor arguments are cast to SDMemberDescriptor, so a descriptor
        // of another kind fails here. The new counter is not stored by this class; only the parent
        // folder is handed to it.
        new LegacyCountCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) countCounter);
    }

    @Override
    protected void registerCountToValueCounter(final CounterPath path,
                                               final SDDescriptor countCounter,
                                               final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        // Wraps a single count series in the same way as registerCountCounter; only the counter
        // class differs.
        new LegacyCountToValueCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) countCounter);
    }

    @Override
    protected void registerIncrementCounter(final CounterPath path,
                                            final SDDescriptor incrementCounter,
                                            final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        new LegacyIncrementCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) incrementCounter);
    }

    @Override
    protected void registerStddevValueCounter(final CounterPath path,
                                              final SDDescriptor meanCounter,
                                              final SDDescriptor countCounter,
                                              final SDDescriptor stddevCounter,
                                              final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        // The descriptors must follow the constructor order of mean, count, stddev. All of them
        // share one type, so a swap would still compile.
        new LegacyStddevValueCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) meanCounter,
                (SDMemberDescriptor) countCounter,
                (SDMemberDescriptor) stddevCounter);
    }

    @Override
    protected void registerRangeValueCounter(final CounterPath path,
                                             final SDDescriptor meanCounter,
                                             final SDDescriptor countCounter,
                                             final SDDescriptor stddevCounter,
                                             final SDDescriptor minCounter,
                                             final SDDescriptor maxCounter,
                                             final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        // LegacyRangeValueCounter yields no observations unless all five of these series can be
        // fetched from this store.
        new LegacyRangeValueCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) meanCounter,
                (SDMemberDescriptor) countCounter,
                (SDMemberDescriptor) stddevCounter,
                (SDMemberDescriptor) minCounter,
                (SDMemberDescriptor) maxCounter);
    }

    @Override
    protected void registerDistributionValueCounter(final CounterPath path,
                                                    final SDDescriptor meanCounter,
                                                    final SDDescriptor countCounter,
                                                    final SDDescriptor stddevCounter,
                                                    final SDDescriptor minCounter,
                                                    final SDDescriptor maxCounter,
                                                    final SDDescriptor distributionCounter,
                                                    final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        new LegacyDistributionValueCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) meanCounter,
                (SDMemberDescriptor) countCounter,
                (SDMemberDescriptor) stddevCounter,
                (SDMemberDescriptor) minCounter,
                (SDMemberDescriptor) maxCounter,
                (SDMemberDescriptor) distributionCounter);
    }

    @Override
    protected void registerTextCounter(final CounterPath path,
                                       final SDDescriptor textCounter,
                                       final IDescriptor<IDynamicCounterDefinition> staticDescr) {
        // The text counter reads its one series through checkObservation on this store.
        new LegacyTextCounter(path.lastSegment(), this.createParent(path), staticDescr,
                (SDMemberDescriptor) textCounter);
    }

    /*
     * Lifecycle and data :
     */
    @Override
    public IRawData getData() {
        return this;
    }

    @Override
    public TimeBand getObservationsTimeBand(final boolean extensive) {
        // Computed on the first call and cached. The extensive flag is never read, so every call
        // returns the same band.
        if (this.timeband == null) { // lazy initialization
            final long startTime = getStartTime(agentProxy);
            final long endTime = getEndTime(agentProxy);
            final long duration = endTime - startTime;
            // A start or end of -1 means no time is known, and the band is then empty at 0.
            // Otherwise it starts at startTime and spans endTime − startTime: for example, start
            // 1000 and end 61000 give a band of 60000 from 1000.
            if (startTime == -1 || endTime == -1) {
                this.timeband = TimeBand.empty(0);
            } else {
                this.timeband = TimeBand.fromDuration(startTime, duration);
            }
        }
        return this.timeband;
    }

    /*
     * Implementation members :
     */
    private final LegacyCounterFolder root;
    /**
     * Stays null until the first getObservationsTimeBand call.
     */
    private TimeBand timeband;
    /**
     * Read only to obtain the start and end times for the time band.
     */
    private AgentProxyFacade agentProxy;
}
