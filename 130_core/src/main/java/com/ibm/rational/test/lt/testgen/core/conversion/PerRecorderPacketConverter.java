/*
 * Splits the packet stream by recorder ID, creating one sub-converter per recorder the first time
 * that ID appears and routing every later packet of that recorder to it. Sub-converters send
 * results back through flowPacket, which forwards to the base output with a pending-time bound
 * lowered to cover packets any sub-converter still holds.
 */
package com.ibm.rational.test.lt.testgen.core.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A stream processor capable of providing information on a
 * per-recorder basis.
 */
public abstract class PerRecorderPacketConverter extends BasePacketConverter {

	public interface SingleRecorderConverter {
		public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException;
		public void complete() throws IOException;
		public long getMinPendingPacketTime();
	}

	/**
	 * Keyed by recorder ID; entries are only added, never removed, so complete reaches every
	 * recorder ever seen.
	 */
	private Map<Short, SingleRecorderConverter> singleConverters;

	public PerRecorderPacketConverter() {
		singleConverters = new HashMap<Short, SingleRecorderConverter>();
	}

	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket packet = ref.getRecorderPacket();
		short recId = packet.getRecorderId();

		SingleRecorderConverter src = singleConverters.get(recId);
		if (src == null) {
			src = createSingleRecorderConverter(recId, minPendingPacketTime);
			singleConverters.put(recId, src);
		}
		src.writePacket(ref, minPendingPacketTime);
	}

	@Override
	public void complete() throws IOException {
		for (SingleRecorderConverter src : singleConverters.values()) {
			src.complete();
		}
	}

	protected abstract SingleRecorderConverter createSingleRecorderConverter(
			short recorderId, long minPendingPacketTime) throws IOException;

	protected final void flowPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		super.writePacket(ref, getMinPendingPacketTime(minPendingPacketTime));
	}

	/**
	 * Returns the smallest of the given bound and each sub-converter's own bound; e.g. given 500
	 * with sub-converters reporting 300 and 800, it yields 300.
	 */
	public long getMinPendingPacketTime(long minPendingPacketTime) {
		long ret = minPendingPacketTime;
		for (SingleRecorderConverter lcc : singleConverters.values()) {
			long m = lcc.getMinPendingPacketTime();
			if (m < ret)
				ret = m;
		}
		return ret;
	}
}
