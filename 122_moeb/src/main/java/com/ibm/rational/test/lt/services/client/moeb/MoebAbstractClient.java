/*
 * Shared helpers for service clients that talk through a MoebServiceConnection. They turn an
 * argument object's public fields into query parameters, wrap a file as a multipart body and add
 * If-Modified-Since. They also turn HTTP responses into FileDownload objects or bracketed JSON
 * text. A download is saved to a temp file only when pendingFolder was set, and it reports to the
 * optional downloadProgress listener. Both are plain fields read during the conversion, so set
 * them before converting the response.
 */
package com.ibm.rational.test.lt.services.client.moeb;

import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.Property;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.util.EntityUtils;

public class MoebAbstractClient {

	protected MoebServiceConnection moebConnection;
	/**
	 * Null, the constructor default, makes toFileDownload hand back the live content stream
	 * instead of writing a temporary file here.
	 */
	protected File pendingFolder;
	protected IMoebDownloadProgress downloadProgress;
	
	public MoebAbstractClient(MoebServiceConnection rmotConnection) {
		moebConnection = rmotConnection;
		pendingFolder = null;
	}
	
	public void setPendingFolder(File pendingFolder) {
		this.pendingFolder = pendingFolder;
	}
	
	public void setDownloadProgress(IMoebDownloadProgress downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	/**
	 * Builds "&name=value" pairs from every public field of args that is neither static nor
	 * transient, inherited ones included, in the order getFields gives. An array field gives one
	 * pair per element, and null values or elements are skipped. For example, ids={1,2} gives
	 * "&ids=1&ids=2". A null args gives an empty string, and the leading '&' lets callers append
	 * the result after "?action=...".
	 */
	protected String getRequestParametersFromObject(Object args) {
		StringBuilder b = new StringBuilder();
		if (args != null) {
			for (Field field : args.getClass().getFields()) {
				if ((field.getModifiers() & (java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.TRANSIENT)) != 0)
					continue;
				try {
					String fieldName = field.getName();
					Object value = field.get(args);
					if (field.getType().isArray() && value != null) {
						for (int i = 0; i < Array.getLength(value); i++)
							appendPair(b, fieldName, Array.get(value, i));
					} else
						appendPair(b, fieldName, value);
				} catch (IllegalArgumentException e) {
					// A field that cannot be read is printed and skipped, so the rest of the query
					// is still built.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return b.toString();
	}

	/**
	 * Only the value is URI-encoded, via its toString; the field name is appended as is.
	 */
	private void appendPair(StringBuilder b, String fieldName, Object value) {
		if (value != null) {
			b.append('&');
			b.append(fieldName);
			b.append('=');
			b.append(UriUtil.encode(value.toString()));
		}
	}

	protected MultipartEntity fromFileUpload(FileUpload uploadedFile, String partName) {
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        reqEntity.addPart(partName, new FileBody(uploadedFile.file, uploadedFile.mimeType));
		return reqEntity;
	}
	
	/**
	 * Zero or negative means no header; otherwise the millisecond timestamp is formatted as an
	 * HTTP date.
	 */
	protected void setIfModifiedSince(HttpGet httpget, long ifModifiedSince) {
		if (ifModifiedSince > 0) {
			httpget.addHeader("If-Modified-Since", DateUtils.formatDate(new Date(ifModifiedSince)));
		}
	}
	
	/**
	 * Only status 200 can give a result. Any other status has its body drained and returns null,
	 * and a 200 with no entity or no Content-Type also returns null.
	 */
	protected FileDownload toFileDownload(HttpResponse response) throws IOException {
		
		int code = response.getStatusLine().getStatusCode();
		if (code == HttpStatus.SC_OK) {
			HttpEntity responseEntity = response.getEntity();
			if (responseEntity == null)
				return null;
			Header contentTypeHeader = responseEntity.getContentType();
			// Falls back to the response headers when the entity carries no content type.
			if (contentTypeHeader == null) {
				contentTypeHeader = response.getFirstHeader("Content-Type");
			}
			FileDownload fileDownload = null;
			if (contentTypeHeader != null) {
				fileDownload = new FileDownload();
				fileDownload.mimeType = contentTypeHeader.getValue();
				// getContentLength is negative when the server sends no length, so size may be
				// unknown.
				fileDownload.size = responseEntity.getContentLength();
				Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
				if (lastModifiedHeader != null) {
					try {
						fileDownload.lastModified = DateUtils.parseDate(lastModifiedHeader.getValue()).getTime();
					} catch (DateParseException e) {
						e.printStackTrace();
					}
				}
				Header contentDispositionHeader = response.getFirstHeader("Content-Disposition");
				if (contentDispositionHeader != null)
					for (HeaderElement headerElement : contentDispositionHeader.getElements()) {
						if (headerElement.getName().equalsIgnoreCase("attachment")) {
							NameValuePair filenameParam = headerElement.getParameterByName("filename");
							if (filenameParam != null) {
								fileDownload.name = filenameParam.getValue();
								break;
							}
						}
					}
				// Without a pending folder the caller gets the unread content stream and must
				// consume it.
				if (pendingFolder != null) {
					if (downloadProgress != null)
						downloadProgress.downloadStart(fileDownload);
					fileDownload.file = File.createTempFile("download", null, pendingFolder);
					FileOutputStream fos = new FileOutputStream(fileDownload.file);
					byte[] buf = new byte[16 * 1024];
					int read = 0;
					long dlSize = 0;
					InputStream inputStream = responseEntity.getContent();
					try {
						// read returns -1 at end of stream, which ends the loop.
						while ((read = inputStream.read(buf)) > 0) {
							fos.write(buf, 0, read);
							dlSize += read;
							// If the listener returns false, the partial file is deleted and null
							// is returned instead of the download.
							if (downloadProgress != null && ! downloadProgress.downloadProgress(fileDownload, dlSize)) {
								fos.close();
								fileDownload.file.delete();
								fileDownload = null;
								break;
							}
						}
					} finally {
						// Runs on success, cancellation or an I/O error: it closes the file and
						// drains the entity, and done fires whenever the result was not cancelled.
						fos.close();
						responseEntity.consumeContent();
						if (fileDownload != null && downloadProgress != null)
							downloadProgress.done(fileDownload);
					}
				} else
					fileDownload.inputStream = responseEntity.getContent();
			} else
				responseEntity.consumeContent();
			return fileDownload;
		}
		HttpEntity errorEntity = response.getEntity();
		if (errorEntity != null)
			errorEntity.consumeContent();
		return null;
	}
	
	/**
	 * Returns the text between the first '[' and the last ']', brackets excluded. For example,
	 * "<p>[{"a":1}]</p>" gives {"a":1}. With no ']', substring gets end -1 and throws before the
	 * entity is consumed.
	 */
	protected String fromIFrameResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		String responseString = EntityUtils.toString(entity);
		int start = responseString.indexOf('[') + 1;
		int end = responseString.lastIndexOf(']');
		String jsonString = responseString.substring(start, end);
		entity.consumeContent();
		return jsonString;
	}

	/**
	 * Linear search that returns the first property whose key equals propertyKey; a null array or
	 * no match returns null.
	 */
	public static Property getProperty(Property[] properties, String propertyKey) {
		if (properties == null)
			return null;
		for (Property p : properties) {
			if (p.key.equals(propertyKey))
				return p;
		}
		return null;
	}
}
