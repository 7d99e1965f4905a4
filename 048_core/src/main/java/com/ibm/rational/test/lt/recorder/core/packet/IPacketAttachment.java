package com.ibm.rational.test.lt.recorder.core.packet;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Content attached to a packet, stored beside the packets of a recording: written once through
 * its output stream, read back through new input streams.
 */
public interface IPacketAttachment {

	InputStream createInputStream();

	OutputStream getOutputStream();

}
