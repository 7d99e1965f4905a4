package com.ibm.rational.test.lt.recorder.core.internal.session.persistent;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionStatObserver;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides statistics about a session
 * <p>
 * A great part of this code is cost-sensitive (or even critical), so it makes frequent use
 * of arrays and low-cost algorithms.
 */
public class RecordingSessionStatistics implements IRecordingSessionStatistics, IRecsessionStatObserver, Serializable {

    /**
     * Timeline is an inner class, so serializing one also serializes this enclosing object.
     */
    private static final long serialVersionUID = 4429838086271700661L;

    /**
     * Max number of statistical slices to store.
     */
    private static final int MAX_SLICES = 1000;

    /**
     * Minimum time slice granularity
     * <p>
     * Smaller values will make the table grow with doublings, which is costly in CPU.
     */
    private static final int MIN_PERIOD = 50;

    public static boolean debugStats = RecorderPlugin.isDebugEnabled("recordingSession/stats"); //$NON-NLS-1$

    /**
     * Time reference giving the initial timestamp and the clock frequency
     */
    private final TimeReference timeReference;

    /**
     * Statistics for each packet type
     */
    private final Map<String, Timeline> stats = new HashMap<String, Timeline>();

    /**
     * Statistics accross all packet types
     */
    private Timeline allTypesStats = new Timeline();

    /**
     * Number of attachments recorded
     */
    private long attachmentCount;

    /**
     * Number of bytes written to the attachment stream
     */
    private long attachmentSize;

    /**
     * Current size of a time slice (in clock ticks).
     * <p>
     * A packet having a relative timestamp t is stored in slice t / sliceDuration.
     * <p>
     * The following is also true : sliceDuration * MAX_SLICES = {@link #highestDuration}
     */
    private long sliceDuration = MIN_PERIOD;

    /**
     * Maximum time reference we can store data in {@link #stats}.
     * <p>
     * Together with {@link #sliceDuration}, this is the reference used by {@link #resize(long)} to
     * know when it's time to do a time period doubling.
     */
    private long highestDuration = MIN_PERIOD * 1000;

    /**
     * Index of the last significant slice in the {@link #stats} array
     */
    private int lastSignificantSlice = 0;

    /**
     * The higest timestamp received (or {@link IRecorderPacket#getStartTimestamp()})
     * @see #highestJitterTime
     */
    private transient long highestTimestamp = 0;

    /**
     * The highest known jitter time (delta between the highest received timestamp and a later received, older one).
     */
    private long highestJitterTime = 0;

    /**
     * Constructor.
     * @param time the time reference. See {@link #timeReference}.
     */
    public RecordingSessionStatistics(TimeReference time) {
        this.timeReference = time;
        // Converts the 50 ms minimum period into clock ticks, overriding the field defaults. At
        // 1000 Hz this gives 50 ticks per slice and 50,000 ticks for the whole table; at 1 MHz it
        // gives 50,000 and 50,000,000.
        sliceDuration = MIN_PERIOD * time.getClockFrequency() / 1000;
        highestDuration = sliceDuration * 1000;
    }

    public long attachmentSize() {
        return attachmentSize;
    }

    public long attachmentCount() {
        return attachmentCount;
    }

    public int packetCount() {
        return allTypesStats.getOverallStat().getCount();
    }

    public int packetCount(String packetType) {
        Timeline timeline = stats.get(packetType);
        if (timeline == null)
            return 0;
        else
            return timeline.getOverallStat().getCount();
    }

    public int packetCount(int timeSlice) {
        Stat stat = allTypesStats.getSlice(timeSlice);
        return (stat != null) ? stat.getCount() : 0;
    }

    public int packetCount(int timeSlice, String packetType) {
        Timeline timeline = stats.get(packetType);
        if (timeline == null)
            return 0;
        Stat stat = timeline.getSlice(timeSlice);
        return (stat != null) ? stat.getCount() : 0;
    }

    public long packetSize() {
        return allTypesStats.getOverallStat().getSize();
    }

    public long packetSize(String packetType) {
        Timeline timeline = stats.get(packetType);
        if (timeline == null)
            return 0;
        else
            return timeline.getOverallStat().getSize();
    }

    public long packetSize(int timeSlice) {
        Stat stat = allTypesStats.getSlice(timeSlice);
        return (stat != null) ? stat.getSize() : 0;
    }

    public long packetSize(int timeSlice, String packetType) {
        Timeline timeline = stats.get(packetType);
        if (timeline == null)
            return 0;
        Stat stat = timeline.getSlice(timeSlice);
        return (stat != null) ? stat.getSize() : 0;
    }

    /**
     * Gets all recorded packet types
     * <p>
     * Note that the returned {@link Set} is the key set of internal <tt>stats</tt> {@link Map}.
     * @return a {@link Set} of {@link String} containing all recorded packet types
     */
    public Set<String> packetsTypes() {
        return stats.keySet();
    }

    public long getTimeGranularity() {
        // Slice length in milliseconds. For example, 200 ticks at 1000 Hz gives 200 ms.
        return sliceDuration * 1000 / timeReference.getClockFrequency();
    }

    public int getMeasurementCount() {
        // Slices 0 through lastSignificantSlice are in use, hence the plus one.
        return lastSignificantSlice + 1;
    }

    public long maxTimeJitter() {
        return highestJitterTime;
    }

    /**
     * Slices, counts and jitter are all computed on timestamps relative to the session start.
     */
    public void addStat(IRecorderPacket packet) {
        long timestamp = packet.getStartTimestamp();
        timestamp -= timeReference.getInitialTimestamp();
        if (timestamp < 0) {
            // Packets stamped before the session start are counted in the last significant slice
            timestamp = lastSignificantSlice * sliceDuration;
        }
        // May double the slice length for every timeline before the index is computed, so slice
        // indices recorded earlier are halved.
        int slice = resize(timestamp);
        if (lastSignificantSlice < slice)
            lastSignificantSlice = slice;
        // update stats
        long size = packet.getSize();
        allTypesStats.increment(slice, size);
        String type = packet.getPacketType();
        Timeline timeline = stats.get(type);
        if (timeline == null) {
            timeline = new Timeline();
            stats.put(type, timeline);
        }
        timeline.increment(slice, size);
        // A packet older than the newest one seen widens the jitter by the gap. Because
        // highestTimestamp is transient, it restarts at 0 after deserialization.
        if (timestamp < highestTimestamp) {
            long timeDiff = highestTimestamp - timestamp;
            if (timeDiff > highestJitterTime)
                highestJitterTime = timeDiff;
        } else
            highestTimestamp = timestamp;
    }

    public void incrementAttachmentSize(int size) {
        attachmentSize += size;
    }

    public void incrementAttachmentCount() {
        ++attachmentCount;
    }

    /**
     * Ensures our statistics array can hold values at the given time
     * @param maxTime
     * @return the index that can be used to store a value at the given time
     */
    protected int resize(long maxTime) {
        // Each pass halves the number of slices in use and doubles their length. At 1000 Hz,
        // starting from 50 ticks and 50,000, a time of 120,000 takes two passes: the length
        // becomes 200 ticks, the table covers 200,000, and the returned slice is 600.
        while (maxTime >= highestDuration) {
            allTypesStats.doubleTime(maxTime);
            for (Timeline t : stats.values()) {
                t.doubleTime(maxTime);
            }
            highestDuration *= 2;
            sliceDuration *= 2;
            // Slice pair i merges into slice i/2, so the last used index follows it.
            lastSignificantSlice /= 2;
        }
        // Always below MAX_SLICES, because maxTime is now less than sliceDuration * MAX_SLICES.
        return (int) (maxTime / sliceDuration);
    }

    /**
     * A statistical container for a given timeframe and packet type.
     * Contains the packet count and fragment size.
     *
     */
    public static class Stat implements Serializable {
        private static final long serialVersionUID = 3748057157202566341L;
  
        private int count;
        private long size;
        
        public void increment(long size) {
            ++count;
            this.size += size;
        }

        public final int getCount() {
            return count;
        }

        public final long getSize() {
            return size;
        }

        /**
         * A null argument stands for an empty slice and adds nothing.
         */
        public void increment(Stat stat) {
            if (stat == null)
                return;
            count += stat.count;
            size += stat.size;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(count);
            sb.append(" packets, ");
            sb.append(size);
            sb.append(" bytes");
            return sb.toString();
        }
    }

    /**
     * Statistical structure for a given packet type.
     * Its first part, <code>stats</code>, is an array that maps each time slice to a {@link Stat} object.
     * Its last part <code>overallStat</code> is a summed total for {@link #stats}.
     */
    public class Timeline implements Serializable {

        private static final long serialVersionUID = -2037920770717966149L;
  
        /**
         * Always MAX_SLICES long. Callers pass indices that resize has already kept in range.
         */
        private Stat[] stats = new Stat[MAX_SLICES];
        private Stat overallStat = new Stat();

        /**
         * Increments the statistics at a given time slice.
         * <p>
         * This method guarantees that the {@link Stat} object located at the given index in {@link #stats}
         * is not null. The count matching this slice for a given packet type is incremented by one,
         * and the corresponding size by the given amount.
         * @param timeSlice the index of the time slice to increment
         * @param size the size to increment this statistic by
         */
        public void increment(int timeSlice, long size) {
            // increment overall stats
            overallStat.increment(size);
            // increment time specific stats
            _getSlice(timeSlice).increment(size);
        }

        /**
         * Gets the {@link Stat} object for a given time slice.
         * <p>
         * If the {@link Stat} object didn't exist, it is created.
         * @param index the index of the slice; must be less than {@link #MAX_SLICES}
         * @return the {@link Stat} object at the requested slice
         */
        private Stat _getSlice(int index) {
            // Created lazily so that slices with no packets stay null and cost nothing.
            Stat ret = stats[index];
            if (ret == null) {
                ret = new Stat();
                stats[index] = ret;
            }
            return ret;
        }

        /**
         * Gets the {@link Stat} object for a given time slice.
         * @param timeSlice the index of the slice
         * @return the {@link Stat} object at the requested slice, or null if there is no stats for this slice
         * or the index is not less than {@link #MAX_SLICES}.
         */
        public Stat getSlice(int timeSlice) {
            if (timeSlice >= MAX_SLICES)
                return null;
            return stats[timeSlice];
        }

        /**
         * Halves the used portion of the array by doubling each period.
         * <p>
         * This is done by reducing the number of samples by half, and summing each pair
         * of consecutive stats together.
         * @param maxTime not used; each call doubles the period once
         */
        public void doubleTime(long maxTime) {
            int target = 0;
            int source = 0;
            // Slices 2k and 2k+1 merge into k. MAX_SLICES is even, so every pass reads a full
            // pair. When the first slice is null, the second is moved as it is; otherwise the
            // first Stat object is reused and absorbs the second.
            while (source < MAX_SLICES) {
                Stat stat = stats[source++];
                if (stat != null) {
                    stat.increment(stats[source++]);
                } else {
                    stat = stats[source++];
                }
                stats[target++] = stat;
            }
            // clear remaining stats
            Arrays.fill(stats, target, MAX_SLICES, null);
        }

        public Stat getOverallStat() {
            return overallStat;
        }

        public Stat[] getStatSlices() {
            return stats;
        }

        public long getSliceDuration() {
            // Reads the enclosing statistics' value, so every timeline shares one slice length.
            return sliceDuration;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("\tOverall: ");
            sb.append(overallStat.toString());
            sb.append("\n");
            sb.append("\tTimeline (slice duration=");
            sb.append(sliceDuration);
            sb.append(")\n");
            long currentStart = 0;
            for (Stat stat : stats) {
                if (stat != null) {
                    sb.append("\t\t");
                    sb.append(currentStart);
                    sb.append(": ");
                    sb.append(stat.toString());
                    sb.append("\n");
                }
                currentStart += this.getSliceDuration();
            }
            return sb.toString();
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Recording session statistics:\n");

        sb.append("*** Stats for all packet types: \n");
        sb.append(allTypesStats.toString());
        sb.append("\n");

        for (Map.Entry<String, Timeline> entry : stats.entrySet()) {
            sb.append("*** Stats for packet type ");
            sb.append(entry.getKey());
            sb.append(":\n");
            sb.append(entry.getValue().toString());
            sb.append("\n");
        }

        sb.append(attachmentCount + " attachments (" + attachmentSize + " bytes)\n");
        // Converts ticks to milliseconds. For example, 300 ticks at 1000 Hz prints 300 ms.
        sb.append("Jitter: " + maxTimeJitter() + " ticks (" + (maxTimeJitter() * 1000 / timeReference.getClockFrequency()) + " ms)\n");

        return sb.toString();
    }

    /**
     * Updates packet types that belong to migrated extensions
     */
    public void updateUpgradedPacketTypes() {
        IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
        // Iterates over a copy of the keys, because the loop removes and adds map entries;
        // iterating the live key set would throw ConcurrentModificationException.
        for (String type : stats.keySet().toArray(new String[0])) {
            String newType = registry.resolvePacketAlias(type);
            if (!newType.equals(type)) {
                // update packet types that changed from a migrated extension
                Timeline t = stats.remove(type);
                stats.put(newType, t);
            }
        }
    }
}
