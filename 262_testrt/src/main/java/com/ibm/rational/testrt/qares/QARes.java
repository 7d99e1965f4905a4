package com.ibm.rational.testrt.qares;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base node of a resource tree: siblings form a singly linked list through next, and groups hold
 * their first child.
 */
public abstract class QARes {

	private String _tag;
	private QARes _next;	// Next sibling link
	private int _srcLine;	// Line where the resource is found
	private int _srcColumn;	// Column where the resource is found

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QARes(String tag){
		_tag = tag;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected abstract void writeValue(OutputStream _s) throws IOException;
	protected abstract void writeResource(OutputStream _s) throws IOException;

	public void write(OutputStream _s) throws IOException {
		// Writes this node and every sibling after it, not just this one.
		for(QARes c = this; c != null; c = c.next()) c.writeResource(_s);
	}

	@Override
	public String toString() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			this.write(bo);
			return bo.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null when writing fails, so toString callers must handle null.
			return null;
		}
	}

	/////////////////////////////////////////////////////////
	//	GENERAL ACCESSORS

	public String tag(){
		return _tag;
	}
	public QARes next(){
		return _next;
	}
	public boolean isTag(String t){
		// Throws NullPointerException if the tag is null.
		return _tag.equals(t);
	}
	public void setTag(String t){
		_tag = t;
	}
	public void setNext(QARes n){
		_next = n;
	}

	/**
	 * Walks to the end of the sibling chain, so each append costs one pass over the chain.
	 * Appending a node already in the chain makes a cycle, and later walks never end.
	 */
	public void append(QARes a) {
		QARes last = this;
		while(last.next() != null)  last = last.next();
		last.setNext(a);
	}

	/////////////////////////////////////////////////////////
	//	PATH ACCESSORS

	public QARes search(String _tag_path){
		// The path is dot-separated tags, each with an optional zero-based index. Example:
		// "a.b[1]" finds the second "b" among the children of "a".
		if(_tag_path == null) return null;

		//
		//    extract the first elt from the path description
		int sep_pos 		= _tag_path.indexOf('.');
		int search_len 		= 0;
		int search_occurence = 1;
		boolean final_seek 	= false;

		//
		//	if this is the last elt of the path or not
		if(sep_pos == -1 ){
			search_len 	= _tag_path.length();
			final_seek 	= true;
		}
		else{
			search_len = sep_pos;
		}

		//
		//	if this elt is malformed (len == 0)
		if( search_len == 0 )return null;

		//
		//	in case of indexed occurence, extract it now
		if( _tag_path.charAt(search_len-1) == ']'){
			int e_index = search_len - 1;
			int s_index = search_len - 1;
			while( (s_index > 0) && (_tag_path.charAt(s_index) != '['))s_index--;
			search_len = s_index;
			if( search_len == 0 )return null;
			s_index ++;
			// Parsing "[0]" gives occurrence 1, the first match. A non-numeric index throws
			// NumberFormatException.
			search_occurence = Integer.parseInt(_tag_path.substring(s_index, e_index)) + 1;
		}

		//
		//	search elt in tree level
		int occurence=0;
		for(QARes P = this; P != null; P = P.next()){
			// A node matches when its tag equals the tag of the current path segment.
			if(P.tag().length() == search_len && _tag_path.startsWith(P.tag())){
				occurence++;
				if( occurence != search_occurence) continue;

				//
				//	found at this position
				//	return it if this is the end of the path
				//	otherwise continue searh in tree
				if( final_seek ) return P;
				else if(P instanceof QAResGroup){
					// The search goes on in the group's children with the path after the first
					// dot.
					QARes chld = P.toResGroup().child();
					return chld.search(_tag_path.substring(sep_pos+1));
				}
				else{
					//
					//	This is not a resources containers -> this is an error
					return null;
				}
			}
		}
		return null;
	}

	/////////////////////////////////////////////////////////
	//	TTCN ACCESSORS

	public QAResInt toResInt(){
		// Each conversion returns null for the wrong type instead of throwing.
		if(this instanceof QAResInt)return (QAResInt) this;
		return null;
	}
	public QAResChar toResChar(){
		if(this instanceof QAResChar)return (QAResChar) this;
		return null;
	}
	public QAResFloat toResFloat(){
		if(this instanceof QAResFloat)return (QAResFloat) this;
		return null;
	}
	public QAResString toResString(){
		if(this instanceof QAResString)return (QAResString) this;
		return null;
	}
	public QAResIdentifier toResIdentifier(){
		if(this instanceof QAResIdentifier)return (QAResIdentifier) this;
		return null;
	}
	public QAResBoolean toResBoolean(){
		if(this instanceof QAResBoolean)return (QAResBoolean) this;
		return null;
	}
	public QAResRGB toResRGB(){
		if(this instanceof QAResRGB)return (QAResRGB) this;
		return null;
	}
	public QAResGroup toResGroup(){
		if(this instanceof QAResGroup)return (QAResGroup) this;
		return null;
	}
	public QAResList toResList(){
		if(this instanceof QAResList)return (QAResList) this;
		return null;
	}

	/////////////////////////////////////////////////////////
	//	SOURCE ACCESSORS
	
	public int getLine() {
		return _srcLine;
	}

	public void setLine(int line) {
		this._srcLine = line;
	}

	public int getColumn() {
		return _srcColumn;
	}

	public void setColumn(int column) {
		this._srcColumn = column;
	}
}
