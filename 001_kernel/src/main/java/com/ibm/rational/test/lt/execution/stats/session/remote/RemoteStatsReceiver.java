package com.ibm.rational.test.lt.execution.stats.session.remote;

import com.hcl.test.http.client.IServerRequest;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.convert.WriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.IHttpEndPoint;
import com.ibm.rational.test.lt.execution.stats.util.UriUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The receiver, on a statistics server, of the live data of a session: a writer sends the
 * serialized form of its writes (see StatsRecords) to the end point, one POST a flush, under
 * &lt;host&gt;/&lt;type&gt; with the tags and the time offset as query parameters.
 */
public class RemoteStatsReceiver {
	private final IHttpEndPoint endPoint;
	private final boolean compact;

	/** compact: passed on to the server as its compact parameter. */
	public RemoteStatsReceiver(IHttpEndPoint endPoint, boolean compact) {
		this.endPoint = endPoint;
		this.compact = compact;
	}

	public IFlushableWritableRawStatsStore createWriter(String host, String type, Map<String, String> tags, long timeOffset, boolean includeMetaData) {
		StringBuilder uri = new StringBuilder(UriUtil.encodeToUri(host)).append('/').append(UriUtil.encodeToUri(type));
		char sep = '?';
		for (Map.Entry<String, String> t : tags.entrySet()) {
			uri.append(sep).append(UriUtil.encodeToUri(t.getKey())).append('=').append(UriUtil.encodeToUri(t.getValue()));
			sep = '&';
		}
		uri.append(sep).append("offset=").append(timeOffset).append("&metadata=").append(includeMetaData).append("&compact=").append(compact); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final String target = uri.toString();
		final StringWriter pending = new StringWriter();
		return new WriteConverterStoreFactory.SerializingStore(pending, false, false) {
			@Override
			public synchronized void flush() throws PersistenceException {
				String text = pending.toString();
				if (text.isEmpty())
					return;
				try {
					IServerRequest r = endPoint.createRequest(target);
					int status = r.send("POST", "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
					if (status / 100 != 2)
						throw new PersistenceException("Statistics server answered " + status); //$NON-NLS-1$
				} catch (IOException e) {
					throw e instanceof PersistenceException ? (PersistenceException) e : new PersistenceException(e);
				}
				pending.getBuffer().setLength(0);
			}

			@Override
			public synchronized void close() throws PersistenceException {
				flush();
			}
		};
	}
}
