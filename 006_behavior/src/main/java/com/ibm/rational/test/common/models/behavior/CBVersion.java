/*
 * A version as four integers, major, minor, revision and delta, which migration checks receive
 * through CBAssetMigration.
 */
package com.ibm.rational.test.common.models.behavior;

import org.eclipse.emf.ecore.EObject;

public interface CBVersion extends EObject {
	int getMajor();
	void setMajor(int value);
	int getMinor();
	void setMinor(int value);
	int getRevision();
	void setRevision(int value);
	int getDelta();
	void setDelta(int value);
}
