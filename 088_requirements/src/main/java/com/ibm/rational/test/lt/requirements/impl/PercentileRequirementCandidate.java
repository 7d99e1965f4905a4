/*
 * Base for percentile candidates. It keeps a wildcard path ending in "*" and a concrete model path
 * whose last segment is the percentage, with segments joined by "#|||#". Subclasses either build
 * from an extension spec plus a path or derive a per-percentage copy from a wildcard candidate,
 * and the data type is always TIME.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.collections.ReqStringList;

import org.eclipse.core.runtime.IConfigurationElement;

public abstract class PercentileRequirementCandidate extends
		RequirementCandidate {
	
	private String trueWildCardPath;
	protected final int percentage;
	
	public PercentileRequirementCandidate(IConfigurationElement requirementSpec, String path, int percentage) {
		super(requirementSpec,path);
		
		this.trueWildCardPath = path;
		// Path "X#|||#*" with 95 keeps the wildcard as given and yields model path "X#|||#95",
		// while "X#|||#Y" gives wildcard "X#|||#Y#|||#*" and model path "X#|||#Y#|||#95".
		if (!path.endsWith("*")){ //$NON-NLS-1$
			this.trueWildCardPath += "#|||#*"; //$NON-NLS-1$
		}
		
		this.percentage = percentage;
		
		ReqStringList pathList = new ReqStringList(path, "#|||#"); //$NON-NLS-1$
		
		//remove the * and add the percentage
		if (pathList.get(pathList.size()-1).equals("*")){ //$NON-NLS-1$
			pathList.remove(pathList.size()-1);
		}
		pathList.add(Integer.valueOf(percentage).toString());
		
		setModelPath(pathList.toDelimetedString("#|||#")); //$NON-NLS-1$
		
		// percentiles are time-based
		dataType = DataType.TIME;
		
	}
	
	public PercentileRequirementCandidate(PercentileRequirementCandidate wildCardCandidate, int percentage){
		// Building from the wildcard's true wildcard path means the trailing "*" is replaced by
		// this percentage rather than appended after another percentage.
		super(wildCardCandidate,wildCardCandidate.getTrueWildCardModelPath());
		this.trueWildCardPath = wildCardCandidate.getTrueWildCardModelPath();
		this.percentage = percentage;
		
		ReqStringList pathList = new ReqStringList(wildCardCandidate.getTrueWildCardModelPath(), "#|||#"); //$NON-NLS-1$
		
		//remove the * and add the percentage
		if (pathList.get(pathList.size()-1).equals("*")){ //$NON-NLS-1$
			pathList.remove(pathList.size()-1);
		}
		pathList.add(Integer.valueOf(percentage).toString());
		
		setModelPath(pathList.toDelimetedString("#|||#")); //$NON-NLS-1$
		
		
		// percentiles are time-based
		dataType = DataType.TIME;
	}

	/**
	 * @return the percentage
	 */
	public int getPercentage() {
		return percentage;
	}

	/**
	 * @return the trueWildCardPath
	 */
	public String getTrueWildCardModelPath() {
		return trueWildCardPath;
	}
}
