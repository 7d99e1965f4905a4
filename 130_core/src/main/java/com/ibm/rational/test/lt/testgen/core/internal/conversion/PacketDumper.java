/*
 * Writes a text trace of every packet to the file named by the outputFileName setting, then
 * forwards the packet unchanged. Each entry records the gap between successive
 * minPendingPacketTime values, the packet's string form and a blank separator. The writer is
 * opened in initialize and closed only in dispose.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PacketDumper extends BasePacketConverter {
	
	private static final String FILE_NAME = "outputFileName";

	private static final String PACKET_DELIMITER = "\n";
	
	private PrintWriter pw;
	/**
	 * Holds the previous minPendingPacketTime and starts at 0, so the first jitter equals the
	 * first time value. For times 100 then 150, the trace shows Jitter=100, then Jitter=50.
	 */
	private long lastTime;

	public PacketDumper() {
		lastTime = 0;
	}

	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		String outputFileName = context.getConfiguration().getString(FILE_NAME);
		// A missing setting stops initialization with a CoreException rather than failing at the
		// first write.
		if(outputFileName == null) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", "No file name specified in the test gen configuration. " +
					"Please provide one in a String property named: " + FILE_NAME);
			throw new CoreException(status);
		}
		try {
			pw = new PrintWriter(outputFileName);
		} catch (FileNotFoundException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", "File exists but is a directory, " +
					"does not exist but cannot be created, or cannot be opened for any other reason.");
			throw new CoreException(status);
		}			
	}	
	
	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket p = ref.getRecorderPacket();
		pw.println("[Jitter=" + (minPendingPacketTime - lastTime) + "]");
		lastTime = minPendingPacketTime;
		pw.println(p);
		// println adds its own line end after the newline constant, leaving an empty line between
		// entries.
		pw.println(PACKET_DELIMITER); 
		super.writePacket(ref, minPendingPacketTime);
	}
	
	@Override
	public void dispose() {
		pw.close();
	}
}
