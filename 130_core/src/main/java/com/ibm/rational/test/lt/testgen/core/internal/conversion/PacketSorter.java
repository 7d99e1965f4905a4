package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

/**
 * Reorders the input packets by time. Logs a fatal message and drops the packet
 * if the time jitter in the packet input is too high. The <code>timeJitter</code>
 * property is deprecated and ignored.
 */
public class PacketSorter extends BasePacketConverter {

	public static final String ID = "com.ibm.rational.test.lt.testgen.core3.packetSorter";
	
	public static final String TIME_JITTER_PROPERTY = "timeJitter";
	public static final String NAME_PROPERTY = "name";
	/**
	 * Packets received but not yet passed on, kept in start-time order by PacketTimeComparator.
	 */
	private SortedSet<IRecorderPacketReference> pending;
	
	/**
	 * Orders by start timestamp. Ties go to Comparable if the packet has it, otherwise to hash
	 * codes. Distinct packets never compare as 0, so the TreeSet keeps every one of them.
	 */
	private static class PacketTimeComparator implements Comparator<IRecorderPacketReference> {
		public int compare(IRecorderPacketReference r1, IRecorderPacketReference r2) {
			IRecorderPacket p1 = r1.getRecorderPacket();
			IRecorderPacket p2 = r2.getRecorderPacket();
			long t1 = p1.getStartTimestamp(), t2 = p2.getStartTimestamp();
			if(t1 < t2)
				return -1;
			else if(t1 > t2)
				return 1;
			else{
				// Simple test first
				if(p1 == p2)
					return 0;
				
				// Ok, use comparable if applicable
				if(p1 instanceof Comparable){
					// A ClassCastException here means p2 is not comparable with p1, so the tie
					// falls through to the hash-code ordering below.
					try {
						@SuppressWarnings({ "cast", "unchecked" }) int ret = ((Comparable) p1).compareTo(p2);
						return ret;
					}
					catch(ClassCastException updown){ /* nothing to do */}
				}
				
				// If we reach this point, the incoming packet is different but has the
				// same timestamp -> never return 0 so both packets are kept.
				// Use the hash code to ensure all the packets are sorted the same way.
				int h1 = p1.hashCode(), h2 = p2.hashCode();
				if(h1 != h2)
					return (h2 > h1) ? 1 : -1;
				// Two different packets with equal hash codes fall back to their identity hash
				// codes, so that the order stays the same both ways.
				h1 = System.identityHashCode(p1);
				h2 = System.identityHashCode(p2);
				if(h1 != h2)
					return (h2 > h1) ? 1 : -1;
				// Returning 0 would make the TreeSet silently drop the second one.
				return 1;
			}
		}
	}

	// Relative timestamp time-bound (i.e. last flushed packet)
	private long oldestInQueue = 0; 

	private Debug debug;
	
	public PacketSorter(){
		// Debug is null unless the "packetSorter" debug option is on, so every use of it is
		// guarded by a null check.
		this.debug = (TestgenPlugin.isDebugEnabled("packetSorter")) ? new Debug() : null;
	}
	
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		// The queue is created here, not in the constructor, so each initialize starts with an
		// empty queue.
		this.pending = new TreeSet<IRecorderPacketReference>(new PacketTimeComparator());
		if(debug != null)
			debug.name = context.getConfiguration().getString(NAME_PROPERTY);
		if(context.getConfiguration().getString(TIME_JITTER_PROPERTY) != null){
			context.logMessage(LogMessageSeverity.WARNING, "timeJitter property is deprecated and will be ignored. You can remove it from any testgenconfig.");
		}
	}

	/**
	 * minPendingPacketTime is the caller's bound: no later packet will start before it. Packets in
	 * the queue that start strictly before it are written out. A packet is dropped, with a FATAL
	 * log, if its start or its bound is below the last flushed bound.
	 */
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {	
		
		// Find the current relative timestamp
		long current = ref.getRecorderPacket().getStartTimestamp();
		
		// Log the packet for debug (if required)
		if(debug != null)
			debug.encounteredTime(current, minPendingPacketTime);
		
		
		// Is the packet OK ?		
		if(current < oldestInQueue) {
			// The shift is in timestamp units and is converted to milliseconds only for the
			// message.
			long shift = oldestInQueue - current;
			getContext().logMessage(LogMessageSeverity.FATAL, NLS.bind(Messages.PACKET_SORTER_JITTER_TOO_HIGH, 
					Long.toString(getContext().getTimeReference().toRelativeMilliseconds(shift))));
			getContext().logMessage(LogMessageSeverity.DEBUG, NLS.bind("Current packet: {0}, time: {1}, announced minPendingPacketTime: {2}, oldestInQueue: {3}", new String[]{ref.getRecorderPacket().getClass().getName(),
									Long.toString(current), Long.toString(minPendingPacketTime), Long.toString(oldestInQueue)}));
			return;
		}
		
		// Is the announced minimum pending time already behind the flushed bound ?
		if(minPendingPacketTime < oldestInQueue){
			// The announced bound went backwards. The packet is still dropped, even though its own
			// start is acceptable.
			long shift = oldestInQueue - minPendingPacketTime;
			getContext().logMessage(LogMessageSeverity.FATAL, NLS.bind(Messages.PACKET_SORTER_OVERJITTER,
					Long.toString(getContext().getTimeReference().toRelativeMilliseconds(shift))));
			return;
		}
	
		// OK, now push all the packets below minPendingPacketTime and register the packet
		emit(minPendingPacketTime);
		
		// Log the queue size if needed
		if(debug != null)
			debug.encounteredQueueSize(pending.size());
		
		// And register the packet
		pending.add(ref);
	}
	
	/**
	 * Flushes everything still queued, in time order. Each packet is passed with its own start
	 * time as the bound. The queue is not cleared.
	 */
	public void complete() throws IOException {
		for(final IRecorderPacketReference ref : pending){
			super.writePacket(ref, ref.getRecorderPacket().getStartTimestamp());
		}
		if(debug != null)
			debug.logStats();
	}
	
	/**
	 * Example: bound 100, queued starts 120, 150 and 200. emit(160) writes 120 and 150, sets the
	 * bound to 160 and keeps 200. A later packet starting at 155 is then rejected.
	 */
	private void emit(long maxTime) throws IOException {
		// No-op if we have not progressed
		if(maxTime <= oldestInQueue)
			return;
		// The bound is raised before flushing. From now on, any packet starting below maxTime is
		// refused by writePacket.
		oldestInQueue = maxTime;
		
		// Iterate from the start up to the point we are now
		for(final Iterator<IRecorderPacketReference> it = pending.iterator(); it.hasNext();){
			final IRecorderPacketReference ref = it.next();
			
			// Stop at the first packet that is not below max time
			long packetStartTime = ref.getRecorderPacket().getStartTimestamp();
			// The set is sorted, so the first packet at or after maxTime ends the scan.
			if(packetStartTime >= maxTime)
				return;
			
			// Push below and delete from the set
			super.writePacket(ref, packetStartTime);
			// Removes through the iterator so the TreeSet is not modified behind the loop.
			it.remove();
		}
	}
	
	/**
	 * Collects statistics only when debugging is enabled. They are printed by complete().
	 */
	private class Debug {
		private String name;
		private int longestQueue = 0;
		private long greatestJitter = 0;
		private long greatestAnnouncedJitter = 0;
		private long highestEncounteredTime = 0;
		
		/**
		 * Jitter is how far a start time lags the highest start seen so far. Example: highest 500,
		 * packet at 470 gives 30. The announced bound is measured the same way.
		 */
		private void encounteredTime(long time, long announcedLowestTime){
			if(time < highestEncounteredTime){
				greatestJitter = Math.max(greatestJitter, highestEncounteredTime - time);
			}
			else{
				highestEncounteredTime = time;
			}
			if(announcedLowestTime < highestEncounteredTime){
				greatestAnnouncedJitter = Math.max(greatestAnnouncedJitter, highestEncounteredTime - announcedLowestTime);
			}
		}
		
		private void encounteredQueueSize(int size){
			if(size > longestQueue){
				longestQueue = size;
			}
		}

		public void logStats() {
			log("longest queue: " + longestQueue);
			log("greatest measured jitter: " + getContext().getTimeReference().toRelativeMilliseconds(greatestJitter));
			log("greatest announced jitter: " + getContext().getTimeReference().toRelativeMilliseconds(greatestAnnouncedJitter));			
		}

		private void log(String string) {
			if(name == null)
				System.out.println("PacketSorter " + string);
			else
				System.out.println("PacketSorter[" + name + "] " + string);
		}
	}
}
