package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;

/**
 * A TDF definition block object (abstract).
 */
public abstract class TDFDBObject {
	private TDFDefinitionBlock definition_block_;
	private int id_;
	private String name_;
	private int source_line_;
	private String source_link_text_;
	private Style style_;
	private String src_link_;
	/**
	 * Constructor
	 * @param _id Identifier
	 * @param _name Name
	 */
	public TDFDBObject(int _id, String _name) {
		name_ = _name;
		definition_block_ = null;
		id_ = _id;
		source_line_ = 0;
		style_ = null;
	}
	/**
	 * Get the definition block
	 * @return The TDFDefinitionBlock
	 */
	public TDFDefinitionBlock definitionBlock() 
	{
		return definition_block_;
	}
	/**
	 * Get the id of this object
	 * @return The identifier
	 */
	public int id() 
	{
		return id_;
	}
	/**
	 * Get the name of this object
	 * @return The name
	 */
	public String name() 
	{
		return name_;
	}
	/**
	 * Get the source line
	 * @return The source line
	 */
	public int sourceLine() 
	{
		return source_line_;
	}
	/**
	 * Get the text line of a source link.
	 * @return The source link text line
	 */
	public String sourceLinkText() 
	{
		return source_link_text_;
	}
	/**
	 * Get the style associated with this object
	 * @return The style
	 */
	public Style style() 
	{
		return style_;
	}
	public boolean hasSourceLine() 
	{
		// Only positive lines count, so the default 0 means no line.
		if (source_line_ > 0) return true; 
		return false;
	}
	/**
	 * Tells if the style is redefined (has its own style)
	 * @return True if DB object has it's own style (redefine the default definition block style)
	 */
	public boolean isRedefineStyle() 
	{
		if (style_ != null) return true; 
		return false;
	}

	/**
	 * Set the source line
	 * @param sl The source line
	 */
	public void setSourceLine(int sl) 
	{
		source_line_ = sl;
	}
	public void setSourceLinkText(String _sl) 
	{
		source_link_text_ = _sl;
	}
	public void setStyle(Style st) 
	{
		style_ = st;
	}
	public void setDefinitionBlock(TDFDefinitionBlock _db) 
	{
		definition_block_ = _db;
	}
	public String sourceLink() 
	{
		// The first built link is cached, so later changes to the line, link text or definition
		// block do not change the result.
		if (src_link_ != null) return src_link_;

		if (definition_block_ == null) return null;
		if (!definition_block_.hasSourceInfo()) return null;
		switch (definition_block_.source().type())
		{
			case Txt: 
				{
					TDFDBSource src = definition_block_.source();
					if (hasSourceLine())
					{
						src_link_ = (src.filename() != null) ? src.filename() : "";
						// Filename and line are joined with a colon, e.g. "a.c" and 42 give
						// "a.c:42".
						if (sourceLine() > 0) src_link_ += ":" + sourceLine();
						return src_link_;
					}
					if (sourceLinkText() != null)
					{
						src_link_ = (src.filename() != null) ? src.filename() : "";
						// The link text is appended straight after the filename, with no
						// separator.
						src_link_ += sourceLinkText();
						return src_link_;
					}
					return null;
				}
			case Xrd:
				{
					TDFDBSource src = definition_block_.source();
					// Built as "xrd#" + filename + "#" + link text; a null link text is left
					// out.
					src_link_ = "xrd#";
					if (src.filename() != null) src_link_ += src.filename();
					src_link_ += "#";
					if (sourceLinkText() != null && sourceLinkText().length() != 0) src_link_ += sourceLinkText();
					return src_link_;
				}
		}
		return null;
	}
}
