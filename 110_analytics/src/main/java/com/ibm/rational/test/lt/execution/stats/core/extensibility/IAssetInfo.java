package com.ibm.rational.test.lt.execution.stats.core.extensibility;

/** The asset of a result that is published. */
public interface IAssetInfo {

	/** @return the workspace path of the asset */
	String getAssetPath();
}
