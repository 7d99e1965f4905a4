/*
 * Serializable read view of one HTTP request or response. It offers the first line, the ordered
 * header list with lookup of all values for a name, the body as a packet attachment, shortcuts for
 * three common headers, and start and end timestamps.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.Serializable;
import java.util.List;

public interface IBasicHttpMessage extends Serializable {
	public List<IHttpHeader> getHeaders();
	public IPacketAttachment getContent();
	public List<String> getHeaders(String name);
	public String getFirstLine();
	public String getTransferEncoding();
	public String getContentType();
	public String getContentLength();
	public long getStartTimestamp();
	public long getEndTimestamp();
}
