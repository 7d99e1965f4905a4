/*
 * A node of the older statistics tree, from which child statistics are looked up by kind. Most
 * kinds have two lookup forms, one taking an asset path string and one taking a relative path
 * array. Each returns the narrower interface for its kind: IText, IScalar for both static and
 * scalar values, IRate, or IStat for average, range and distribution. getStat instead takes the
 * kind as a StatType argument.
 */
package com.ibm.rational.test.lt.kernel.statistics;

import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public interface IStatTree {
	public void setDescription( String desc);
	public IStatTree getStat( String assetPath, StatType type);
	public IStatTree getStructure( String assetPath);
	public IStatTree getStructure( String[] relativePath);
	public IText getText( String assetPath);
	public IText getText( String[] relativePath);
	public IScalar getStatic( String assetPath);
	public IScalar getStatic( String[] relativePath);
	public IScalar getScalar( String assetPath);
	public IScalar getScalar( String[] relativePath);
	public IRate getRate( String assetPath);
	public IRate getRate( String[] relativePath);
	public IStat getAverage( String assetPath);
	public IStat getAverage( String[] relativePath);
	public IStat getRange( String assetPath);
	public IStat getRange( String[] relativePath);
	public IStat getDistribution( String assetPath);
	public IStat getDistribution( String[] relativePath);
	public IVerificationPoint getVerificationPoint(String desc);
	public IVerificationPoint getVerificationPoint(String[] path);
	public int getVersion();
}
