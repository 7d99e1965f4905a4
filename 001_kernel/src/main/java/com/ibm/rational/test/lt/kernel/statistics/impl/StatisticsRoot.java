package com.ibm.rational.test.lt.kernel.statistics.impl;

/**
 * StatTree extension to represent a tree root.
 */
@Deprecated
public class StatisticsRoot extends com.ibm.rational.test.lt.kernel.statistics.impl.StatTree
{
	
	public StatisticsRoot()
	{
		type = StatType.STRUCTURE;
		name = "root"; //$NON-NLS-1$
		description = "root of all statistical model data"; //$NON-NLS-1$
		// Preset so makeDefinition recursion stops here and the root itself is never written as a
		// descriptor.
		isDefined = true;
		
		// Children copy this reference in getStat and draw their ids from this node's counter.
		setRoot(this);
	}
}
