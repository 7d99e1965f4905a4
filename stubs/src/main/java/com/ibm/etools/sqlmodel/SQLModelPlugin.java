/*
 * Stand-in for the data tools' (a host's) SQL model plug-in: its helper makes a schema's resource, a
 * file named after the schema in the given workspace folder, which holds the schema.
 */
package com.ibm.etools.sqlmodel;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.wtp.emf.resource.ReferencedXMIResourceImpl;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class SQLModelPlugin {

	private static final Helper helper = new Helper();

	public static Helper getHelper() {
		return helper;
	}

	public static class Helper {
		public Resource makeSchemaResource(RDBSchema schema, IPath folder, boolean reuse) {
			URI uri = URI.createPlatformResourceURI(folder.append(schema.getName() + ".schxmi").toString(), true); //$NON-NLS-1$
			Resource resource = new ReferencedXMIResourceImpl(uri);
			new ResourceSetImpl().getResources().add(resource);
			resource.getContents().add(schema);
			return resource;
		}
	}
}
