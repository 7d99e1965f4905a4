/*
 * Describes one node of imported test content, giving its kind, name, description, attachments and
 * links to other nodes.
 */
package com.ibm.rational.test.mt.importer.interfaces;

public interface IMTAImportNode
{
	/**
	 * Type values are distinct single bits: 1, 2, 4 and 8.
	 */
	static public int TYPE_STEP       = 1;
	static public int TYPE_VP         = 2;
	static public int TYPE_BLOCK      = 4;
	static public int TYPE_TESTCASE   = 8;
	
	public IMTAImportNode getNextRoot();
	public IMTAImportNode getFirstChild();
	public IMTAImportNode getNextChild();
	public int getType();
	public String getName();
	public String getDescription();
	public String[] getAttachments();
	
	public void destroy();
}
