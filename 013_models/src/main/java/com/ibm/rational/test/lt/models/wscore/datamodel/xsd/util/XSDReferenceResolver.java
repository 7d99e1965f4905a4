package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDParser;

/**
 * Reads the XML schemas that the schema catalog references: a workspace path (through the
 * model's resource resolver) or a path of the file system. Read schemas are kept by path until
 * the cache is cleared (a schema of the workspace changed).
 */
public final class XSDReferenceResolver {

	private static final XSDReferenceResolver INSTANCE = new XSDReferenceResolver();

	private final Map<String, XSDSchema> schemaCache = new HashMap<String, XSDSchema>();

	private XSDReferenceResolver() {
	}

	public static XSDReferenceResolver getInstance() {
		return INSTANCE;
	}

	/**
	 * The schema at the reference's path; a cached one when useCache is set and the schema was read
	 * before; null when it can't be read.
	 */
	public synchronized XSDSchema resolve(XSDReference reference, boolean useCache) {
		String key = reference.getPathKind() + ":" + reference.getPath(); //$NON-NLS-1$
		XSDSchema schema = useCache ? schemaCache.get(key) : null;
		if (schema == null) {
			XSDParser parser = new XSDParser(new HashMap<String, Object>());
			String location;
			if (XSDPathKind.HTTP_LITERAL.equals(reference.getPathKind())) {
				// a schema of the web, read from its URL
				try (InputStream in = new URL(reference.getPath()).openStream()) {
					parser.parse(in);
				} catch (Exception e) {
					return null;
				}
				location = reference.getPath();
			} else {
				File file = XSDPathKind.WORKSPACE_LITERAL.equals(reference.getPathKind())
						? ResourceProxyResolverAccess.getResourceResolver().getFile(AdaptationCreationUtil.createResourceProxy(reference.getPath(), 0))
						: new File(reference.getPath());
				try (InputStream in = new FileInputStream(file)) {
					parser.parse(in);
				} catch (Exception e) {
					return null;
				}
				location = file.toURI().toString();
			}
			schema = parser.getSchema();
			schema.setSchemaLocation(location);
			schemaCache.put(key, schema);
		}
		return schema;
	}

	public synchronized void clearSchemaCache() {
		schemaCache.clear();
	}
}
