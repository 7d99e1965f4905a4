/*
 * Tags each mobile report file as a report resource and records a creation time taken from its
 * name. The digits between the last underscore and the ".moebreport" suffix are stored as the
 * "creationTime" property, for example "run_12345.moebreport" gives "12345". Names without that
 * pattern get "-1".
 */
package com.ibm.rational.test.lt.report.moeb.resource;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;

/**
 * Mobile report resource contributor.
 * 
 */

public class MoebReportResourceContributor implements ITestResourceContributor {

	private final Pattern filePattern;
	
	public MoebReportResourceContributor(){
		// The pattern is anchored at the end of the name, so only a digit run directly before the
		// suffix matches. For example "a_1_23.moebreport" yields "23".
		filePattern = Pattern.compile("_(\\d+)\\.moebreport$");
	}
	
	public void contribute( IFile file, ITestFileMetadata metadata, Object data )
	{
		metadata.setResourceType("com.ibm.rational.test.lt.report.moeb.reportResource", null);

		Matcher matcher = filePattern.matcher(file.getName());
		final String timestamp;
		
		if(matcher.find()){
			timestamp = matcher.group(1);
		} else {
			// This string value marks a file name that carries no timestamp.
			timestamp = "-1";
		}
		
		metadata.setProperty("creationTime", timestamp);
		
	}
	
}
