package com.ibm.rational.test.common.models.behavior;

/**
 * An element that runs another test (of this product or of another tool), named by its workspace path;
 * a test of an older version may hold it in an older form (CBAssetMigration).
 */
public interface IAbstractTestInvocation extends CBActionElement, CBAssetMigration {
	String getTestPath();

	void setTestPath(String value);
}
