/*
 * Each subclass maps its own members to and from a JSON object through read and write. This class
 * keeps the resource path under the "resource" key. encode stores the path and then calls write,
 * decode parses the text and hands the object to read, and getUsedResources reports the path of a
 * value.
 */
package com.ibm.rational.test.lt.core.moeb.typeext;

import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** An extended type whose values are kept as JSON text naming their resource ("resource"). */
public abstract class ResourceDataType implements IExtendedType {

	protected static final String RESOURCE = "resource"; //$NON-NLS-1$

	protected abstract ResourceData read(JSONObject json);

	protected abstract void write(ResourceData data, JSONObject json);

	public Object decode(String encoded) throws CoreException {
		try {
			return read(JSONObject.parse(new StringReader(encoded)));
		} catch (IOException | RuntimeException e) {
			// Any parse or read failure, whether an IOException or a RuntimeException, becomes one
			// CoreException that names the type's UID and the text.
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.models.behavior.moeb", //$NON-NLS-1$
					"Not a value of the type " + getUID() + ": " + encoded, e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String encode(Object value) {
		JSONObject json = new JSONObject();
		// A value that is not a ResourceData fails here with a ClassCastException.
		ResourceData data = (ResourceData) value;
		json.put(RESOURCE, data.getResourcePath());
		write(data, json);
		return json.toString();
	}

	public List<String> getUsedResources(Object value) {
		String path = ((ResourceData) value).getResourcePath();
		// A value with a null path names no resource, so no test depends on a resource through it.
		return path == null ? Collections.<String> emptyList() : Collections.singletonList(path);
	}
}
