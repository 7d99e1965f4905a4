/*
 * Stand-in for the data tools' (a host's) stored procedure builder model (com.ibm.etools.rlogic): a
 * stored procedure of a schema, its parameters, language, whether it models its result sets, and the
 * source that the builder generated.
 */
package com.ibm.etools.rlogic;

import com.ibm.etools.rdbschema.RDBSchema;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RLStoredProcedure extends EObjectImpl {

	private String name;
	private String language;
	private String source;
	private String sourceFile;
	private boolean modelResultSets;
	private RDBSchema schema;
	private final EList<String> parms = new BasicEList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public boolean isModelResultSets() {
		return modelResultSets;
	}

	public void setModelResultSets(boolean modelResultSets) {
		this.modelResultSets = modelResultSets;
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public void setSchema(RDBSchema schema) {
		this.schema = schema;
	}

	public EList<String> getParms() {
		return parms;
	}
}
