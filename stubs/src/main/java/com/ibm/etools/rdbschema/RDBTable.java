/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a table of a
 * schema, its columns (each knows its table), its primary key, constraints, foreign keys and named
 * groups of columns.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBTable extends EObjectImpl {

	private String name;
	private RDBSchema schema;
	private SQLReference primaryKey;
	private final EList<RDBColumn> columns = new UniqueEList<RDBColumn>() {
		private static final long serialVersionUID = 1L;

		protected void didAdd(int index, RDBColumn column) {
			column.setTable(RDBTable.this);
		}
	};
	private final EList<SQLConstraint> constraints = new UniqueEList<SQLConstraint>();
	private final EList<RDBReferenceByKey> foreignKeys = new UniqueEList<RDBReferenceByKey>();
	private final EList<SQLReference> namedGroup = new UniqueEList<SQLReference>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public void setSchema(RDBSchema schema) {
		this.schema = schema;
	}

	public RDBDatabase getDatabase() {
		return schema == null ? null : schema.getDatabase();
	}

	public EList<RDBColumn> getColumns() {
		return columns;
	}

	public SQLReference getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SQLReference primaryKey) {
		this.primaryKey = primaryKey;
	}

	public EList<SQLConstraint> getConstraints() {
		return constraints;
	}

	public EList<RDBReferenceByKey> getForeignKeys() {
		return foreignKeys;
	}

	public EList<SQLReference> getNamedGroup() {
		return namedGroup;
	}
}
