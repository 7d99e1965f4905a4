package com.ibm.rational.test.common.models.behavior;

import org.eclipse.emf.ecore.EObject;

public interface CBAssetMigration extends EObject {
	/** @return whether the element, read from a test of the version, must be migrated */
	boolean needMigration(CBVersion version);

	/** Migrates the element read from a test of the version. */
	void migrate(CBVersion version);
}
