/*
 * Writes one attachment completely, leaves a second one open, seals the attachment file and then
 * closes it. Closing the late stream after the seal must fail with IOException. The file, reopened
 * for reading, still gives the first attachment's bytes whole under content id 1.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The attachment file of a recording session: written while recording, sealed, then read back.
 */
class ReadWriteAttachmentFileTest {

	@Test
	void attachmentClosedAfterTheSealLeavesTheFileReadable(@TempDir Path dir) throws Exception {
		File data = dir.resolve("session.recdata").toFile();
		ReadWriteAttachmentFile file = new ReadWriteAttachmentFile(data, null);
		IPacketAttachment complete = file.createPacketAttachment();
		OutputStream completeOut = complete.getOutputStream();
		completeOut.write("complete".getBytes(StandardCharsets.UTF_8));
		completeOut.close();
		// This stream is still open when the file is sealed.
		OutputStream lateOut = file.createPacketAttachment().getOutputStream();
		lateOut.write("late".getBytes(StandardCharsets.UTF_8));
		file.seal();

		// A stream closed after the seal is refused, and the file keeps only what was complete
		// before it.
		assertThrows(IOException.class, lateOut::close);
		file.close();

		ReadAttachmentFile read = new ReadAttachmentFile(data, null);
		// The attachment written first is read back as content id 1.
		try (InputStream in = read.createContentInputStream(1)) {
			assertArrayEquals("complete".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
		} finally {
			read.close();
		}
	}
}
