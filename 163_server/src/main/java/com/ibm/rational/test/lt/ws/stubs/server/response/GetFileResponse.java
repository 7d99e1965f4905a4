package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.file.Files;

/**
 * Sends a file of the stub server (a deployed WSDL, an XSD, a stub's log), then closes the
 * channel; XML files go as text/xml, XSL style sheets as text/xsl, the rest as bytes.
 */
public class GetFileResponse extends AbstractStubResponse {

	private File file;
	private ByteChannel channel;

	public GetFileResponse(File file, ByteChannel channel) {
		this.file = file;
		this.channel = channel;
	}

	@Override
	public void makeResponse() {
		MyByteBuffer local_sb = new MyByteBuffer();
		try {
			byte[] content = Files.readAllBytes(file.toPath());
			printHttpHeader(local_sb, "200", contentType(file.getName()));
			for (ByteBuffer bb : new ByteBuffer[] { ByteBuffer.wrap(local_sb.getBytes()), ByteBuffer.wrap(content) }) {
				while (bb.hasRemaining()) {
					channel.write(bb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xsl")) //$NON-NLS-1$
			return "text/xsl;charset=utf-8"; //$NON-NLS-1$
		if (lower.endsWith(".wsdl") || lower.endsWith(".xsd") || lower.endsWith(".xml")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "text/xml;charset=utf-8"; //$NON-NLS-1$
		return "application/octet-stream"; //$NON-NLS-1$
	}
}
