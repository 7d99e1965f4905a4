package com.ibm.rational.testrealtime.resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base class of a resource node. Resources of the same level are chained
 * through next(); groups hold their children as a separate chain.
 */
public abstract class QARes {
	private String _tag;
	private QARes   _next;
	private int     _srcLine, _srcColumn; // where the resource is declared, line and column.
	
	/**
	 * QARes Constructor : constructs an empty QARes instance
	 * @param tag Tag name of the QARes instance.
	 */
	public QARes(String tag) {
		_tag    = tag;
	}
	
	/**
	 * Write the value of the resource to an OutputStream
	 * @param _s OutputStream to write to.
	 */
	protected abstract void writeValue(OutputStream _s) throws IOException;
	protected abstract void writeResource(OutputStream _s) throws IOException;
	/**
	 * Writes this node and every node chained after it through next().
	 */
	public void write(OutputStream _s) throws IOException {
		QARes P = this;
		while(P != null) {
			P.writeResource(_s);
			P = P.next();
		}
	}
	
	@Override
	public String toString() {
		// Null is returned only if writing the chain fails.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			write(bo);
			return bo.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public String tag()				{ return _tag; }
	public QARes next()				{ return _next; }
	
	/**
	 * Check if Tag string correspond to the object tag.
	 * @param t tag string
	 * @return true if t equals object tag string
	 */ 
	public boolean isTag(String t)  { return (_tag.equals(t)); }
	
	public void setTag(String t)	{ _tag = t; }
	public void setNext(QARes n)	{ _next = n; } 
	
	/**
	 * Links a after the last node of this chain; nodes already chained after a stay attached.
	 */
	public void append(QARes a) {
		QARes last = this;
		while(last.next() != null)
			last = last.next();
		last.setNext(a);
	}
	 
	/**
	 * Search a tag in a list of QARes. It returns a pointer to the wanted node.
	 * @param _tag_path A tag string pointed by dot.
	 * @return null if the tag could not be found.
	 */    
	public QARes search(String _tag_path) {
		// Path is dot-separated tags, each with an optional literal index, as "grp.item[1].val".
		if(_tag_path == null)
			return null;

		int    sep_pos = _tag_path.indexOf('.');
		int    search_len = 0;
		int    search_occurence = 1;
		boolean final_seek;
		if(sep_pos == -1) {
			search_len  = _tag_path.length();
			final_seek  = true;

		} else {
			search_len  = sep_pos;
			final_seek  = false;
		}

		// An empty segment, as in "" or ".x", finds nothing.
		if(search_len==0)
			return null;

		// Check for table index. Index must be a literal number at present.
		if(_tag_path.charAt(search_len - 1) == ']') {
			// "tab[2]" gives search_len 3 and search_occurence 3, so indexes count from zero. A
			// non-numeric index throws NumberFormatException.
			int close_pos = search_len - 1;
			int s_index = search_len-1;
			while(s_index>0 && _tag_path.charAt(s_index)!='[')
				--s_index;
			search_len = s_index;
			// A segment with no tag before the bracket, or with no '[', finds nothing.
			if(search_len==0)
				return null;
			search_occurence = Integer.parseInt(_tag_path.substring(++s_index, close_pos)) + 1;
		}
		
		int occurence = 0;
		
		QARes P = this;
		while(P!=null) {
			// A node matches when its tag equals the tag of the current path segment.
			if(P.tag().length() == search_len && _tag_path.startsWith(P.tag())) {
				++occurence;
				if(occurence == search_occurence) {
					if(final_seek) {
						return P;
					} else {
						// Only a group continues the path; the part after the dot is searched
						// among its children.
						if(P instanceof QAResGroup) {
							QARes chld = P.toResGroup().child();
							return chld.search(_tag_path.substring(sep_pos + 1));
						} else
							return null;
					}
				}
			}
			P = P.next();
		}
		
		return null;
	}
	
	// Equivalent to a dynamic cast in these cases
	public QAResInt       toResInt()        { return (this instanceof QAResInt)        ? ((QAResInt) this)        : null; }
	public QAResChar      toResChar()       { return (this instanceof QAResChar)       ? ((QAResChar) this)       : null; }
	public QAResFloat     toResFloat()      { return (this instanceof QAResFloat)      ? ((QAResFloat) this)      : null; }
	public QAResString    toResString()     { return (this instanceof QAResString)     ? ((QAResString) this)     : null; }
	public QAResIdentifier toResIdentifier(){ return (this instanceof QAResIdentifier) ? ((QAResIdentifier) this) : null; }
	public QAResBoolean   toResBoolean()    { return (this instanceof QAResBoolean)    ? ((QAResBoolean) this)    : null; }
	public QAResRGB       toResRGB()        { return (this instanceof QAResRGB)        ? ((QAResRGB) this)        : null; }
	public QAResGroup     toResGroup()		{ return (this instanceof QAResGroup)      ? ((QAResGroup) this)      : null; }
	public QAResList	  toResList()		{ return (this instanceof QAResList)       ? ((QAResList) this)       : null; }
	
	public int getLine()					{ return _srcLine; }
	public void setLine(int line)			{ _srcLine = line; }
	
	public int getColumn()					{ return _srcColumn; }
	public void setColumn(int column)		{ _srcColumn = column; }
	
}
