package com.ibm.rational.test.common.models.behavior.internal;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;

/**
 * Migrates the elements an extension adds to a test read from an older version.
 */
public interface CBAssetMigrationProvider {
	void migrate(CBTest test, CBVersion testVersion, CBVersion currentVersion);
}
