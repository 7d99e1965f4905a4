/*
 * Tests how iOS recording records become recorder packets, checking the packets themselves rather
 * than any stored form. The first test feeds one GPS fix through PacketGenerator into a writer
 * that only collects packets. The second test builds a zip archive of Java-serialized entries and
 * lets RecordingManager extract it into a RecordingData. For that test, the plug-in's static
 * instance is swapped for one whose metadata folder lies in a temporary folder, and it is restored
 * afterwards.
 */
package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebLocPacket;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** The packets that an iOS recording's records become. */
class PacketGeneratorTest {

	@Test
	void aGpsFixWhoseTimeIsAWholeNumberBecomesALocationPacket() throws Exception {
		List<IRecorderPacket> packets = new ArrayList<>();
		// The writer keeps every packet in order in the list, so the assertions can count and cast
		// them; it offers no attachments and has nothing to close.
		IPacketOutputStream writer = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) { packets.add(packet); }
			public IPacketAttachment createPacketAttachment() { return null; }
			public void close() { }
		};
		RecordingManager.JSONData data = new RecordingManager.JSONData();
		// [time in seconds, latitude, longitude, altitude]
		data.actions.add("{\"fixes\":[[12,48.85,2.35,35]]}"); //$NON-NLS-1$
		// The short 1 and the trailing null are passed as they stand; only the list of fixes in
		// data.actions drives the packets checked below.
		PacketGenerator.generateiOSGPSPacket(writer, (short) 1, data, null);
		assertEquals(1, packets.size());
		MoebLocPacket loc = (MoebLocPacket) packets.get(0);
		// The fix's time of 12 seconds comes back as 12000, so the start timestamp is in
		// milliseconds.
		assertEquals(12000, loc.getStartTimestamp());
		assertEquals(48.85, loc.getLatitude());
		assertEquals(35.0, loc.getAltitude());
	}

	@Test
	void anArchiveEntryOfAClassThatNoRecordingHoldsIsNotReadWhileTheActionsAre() throws Exception {
		File dir = Files.createTempDirectory("recording").toFile(); //$NON-NLS-1$
		ViewAction click = new ViewAction("Click", new CloneReference(2, 1), 1000, 1100); //$NON-NLS-1$
		click.parameters = new Hashtable<>();
		click.parameters.put("Position", new ActionParameter("integer", 3)); //$NON-NLS-1$ //$NON-NLS-2$
		File zip = new File(dir, "recording.zip"); //$NON-NLS-1$
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The click and its sync info share the prefix 0001_Click, so the reader can pair
			// them; the 0002_Open entry holds a java.io.File rather than an action.
			Object[][] entries = { { "action/0001_Click.dat", click }, { "action/0001_Click.syncinfo", new ActionSyncInfo(1200, false, -1, 1300) }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "action/0002_Open.dat", new File("any") } }; //$NON-NLS-1$ //$NON-NLS-2$
			for (Object[] e : entries) {
				out.putNextEntry(new ZipEntry((String) e[0]));
				// A fresh ObjectOutputStream per entry writes its own stream header, so each entry
				// can be read back on its own.
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(e[1]);
				// The entry is flushed but not closed, since closing the object stream would also
				// close the ZipOutputStream and end the archive.
				oos.flush();
			}
		}
		// the recording's data go to the plug-in's state folder: a folder of the test's here
		Field plugin = MobileWebBehaviorPlugin.class.getDeclaredField("plugin"); //$NON-NLS-1$
		plugin.setAccessible(true);
		Object started = plugin.get(null);
		// The static plugin field is replaced by a subclass whose getMetadataFile always answers
		// dir/data, so extraction writes under the temporary folder.
		plugin.set(null, new MobileWebBehaviorPlugin() {
			public File getMetadataFile(String filename, boolean checkArborescence) { return new File(dir, "data"); } //$NON-NLS-1$
		});
		try {
			RecordingData datas = new RecordingData("rec"); //$NON-NLS-1$
			new RecordingManager(zip, datas).extract();
			// Only the click ends up indexed; the File entry under 0002_Open adds no index.
			assertEquals(1, datas.indexes.size());
			ViewAction read = (ViewAction) datas.indexes.get(0).obj;
			assertEquals(3, read.parameters.get("Position").value); //$NON-NLS-1$
			// The value 1300 is the last constructor argument of the ActionSyncInfo stored beside
			// the click, which shows that extract attached the sync info to the action.
			assertEquals(1300, read.syncInfo.nextViewReadyTimestamp);
		} finally {
			// The started plug-in goes back even when an assertion fails, so later tests see the
			// real instance.
			plugin.set(null, started);
		}
	}
}
