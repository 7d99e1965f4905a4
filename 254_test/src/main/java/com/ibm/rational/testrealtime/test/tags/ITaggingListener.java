/*
 * Callback told the exit value and the tool when a tagging run ends.
 */
package com.ibm.rational.testrealtime.test.tags;

public interface ITaggingListener {
	void terminated(int exitValue, TaggingTool tool);
}
