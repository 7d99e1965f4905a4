/*
 * Turns a small HTML-like markup string into a tree: text runs become CData nodes, and tags become
 * Element nodes with lowercased names and attributes. parse reads the input once with a cursor r.
 * It keeps a stack of open elements whose index 0 is the innermost, so each new node is attached
 * to stack.get(0). Entities are expanded through convertEscape while text is collected. The
 * finished tree is copied from a nameless root element into a fresh Document. debug and main only
 * print a parsed tree to standard output.
 */
package com.ibm.rational.ttt.common.ui.lighthtml;

import java.util.ArrayList;
import java.util.Locale;

public class LightHTMLParser{

	/**
	 * Throws ParserException for a '<' at the end of input, a doubled '/', a '/' not followed by
	 * '>', a quote in an attribute name, or an end tag with no matching open element; elements
	 * still open at the end are accepted and stay in the tree.
	 */
	public Document parse(String s) throws ParserException{
		Element doc = new Element("",0);
		ArrayList<Element> stack = new ArrayList<Element>();
		stack.add(doc);
		// line is advanced only for newlines read while scanning markup, and is recorded as an
		// element's start line.
		int line=1;
		int r=0;
		StringBuffer cdata = new StringBuffer();
		while(r<s.length()){
			char c = s.charAt(r);
			if(c=='<'){
				// Pending text is flushed before the tag so it lands in the current innermost
				// element, keeping document order.
				String cdatastr = cdata.toString();
				if(cdatastr.length()>0){
					CData cd = new CData(cdatastr);
					stack.get(0).getChildren().add(cd);
					cdata=new StringBuffer();
				}
				StringBuffer tag = new StringBuffer();
				boolean iswhite=false;
				// build tag buffer
				r++;
				if(r>=s.length()){
					throw new ParserException("unexpected end of input after '<' at "+r);
				}
				// For an end tag the slash is consumed here, so a second '/' later in the same tag
				// is reported as a duplicate.
				boolean endtag=false;
				if (s.charAt(r)=='/'){
					endtag = true;
					r++;
				}
				boolean slash_gt=false;
				boolean no_attr=false;
				boolean have_start_line=false;
				int start_line=0;
				// Whitespace after '<' or '</' is skipped, so '<   b   >' parses as tag b.
				while(Character.isWhitespace(s.charAt(r))){
					if(s.charAt(r)=='\n'){
						line++;
					}
					r++;
				}
				// The tag name runs up to whitespace, '>' or '/>'; whitespace means attributes may
				// follow, while the other two end the tag with no attributes.
				for(;r<s.length();r++){
					c = s.charAt(r);
					if(Character.isWhitespace(c)){
						if(c=='\n'){
							line++;
						}
						iswhite=true;
						break;
					}else if(c=='/'){
						if(endtag){
							throw new ParserException("duplicate '/' at "+r);
						}
						r++;
						c = s.charAt(r);
						if(c != '>'){
							throw new ParserException("missing > after '/' at "+r);
						}
						slash_gt=true;
						no_attr=true;
						r++;
						break;
					}else if(c=='>'){
						no_attr=true;
						r++;
						break;
					}else{
						// start_line stays 0 when the name is empty, as in '<>'.
						if(!have_start_line){
							have_start_line=true;
							start_line=line;
						}
						tag.append(c);
					}
				}
				
				// Names are lowercased with the English locale so matching ignores case and the
				// default locale, e.g. '</B>' closes '<b>'.
				Element elm = new Element(tag.toString().toLowerCase(Locale.ENGLISH), start_line);
				if(iswhite && !no_attr){
					// read attributes
					while(r<s.length()){
						if(Character.isWhitespace(s.charAt(r))){
							r++;
							if(r<s.length() && s.charAt(r)=='\n'){
								line++;
							}
						}else{
							if(s.charAt(r)=='\n'){
								line++;
							}
							break;
						}
					}
					// Each pass reads one attribute, a name then optionally '=' and a value, until
					// '>' or '/>' ends the tag.
					boolean end_attributes=false;
					while(r<s.length()){
						StringBuffer attr_name = new StringBuffer();
						boolean have_value=false;
						while(r<s.length()){
							c = s.charAt(r);
							if (c=='='){
								have_value=true;
								r++;
								break;
							}else if (c=='/'){
								if(endtag){
									throw new ParserException("duplicate '/' at "+r);
								}
								r++;
								c = s.charAt(r);
								if(c != '>'){
									throw new ParserException("missing > after '/' at "+r);
								}
								slash_gt=true;
								r++;
								break;
							}else if (c=='>'){
								r++;
								end_attributes = true;
								break;
							}else if (Character.isWhitespace(c)){
								while(r<s.length() && Character.isWhitespace(s.charAt(r))){
									if(s.charAt(r)=='\n'){
										line++;
									}
									r++;
								}
								if(r<s.length() && s.charAt(r)=='='){
									have_value=true;
									r++;
								}
								break;
							}else if (c=='\'' || c=='"'){
								throw new ParserException("Attribute name cannot contains ' or \" at "+r);
							}else{
								attr_name.append(c);
								r++;
							}
						}
												
						StringBuffer attr_value = new StringBuffer();
						if(have_value){
							while(Character.isWhitespace(s.charAt(r))){
								if(s.charAt(r)=='\n'){
									line++;
								}
								r++;
							}
							// A quote opens a delimited value that may hold spaces, '>' and '/';
							// any other character starts an unquoted value.
							char delim = s.charAt(r);
							if(delim=='\'' || delim=='\"'){
								r++;
							}else{
								delim = 0;
								// not a delimiter: the value starts at the current char
							}
							for(;r<s.length();r++){
								c = s.charAt(r);
								if(c==delim){
									r++;
									break;
								}else if(delim==0 && c=='/'){
									r++;
									c = s.charAt(r);
									if(c=='>'){
										slash_gt=true;
										r++;
										break;
									}else{
										attr_value.append('/');
										r--;
									}
								}else if(delim==0 && c=='>'){
									r++;
									end_attributes=true;
									break;
								}else if (Character.isWhitespace(c)){
									if(c=='\n'){
										line++;
									}
									if(delim==0){
										break;
									}else{
										attr_value.append(c);
									}
								}else{
									attr_value.append(c);
								}
							}
						}
						String name = attr_name.toString();
						// Empty names, as when '>' directly follows whitespace, are dropped; names
						// are lowercased but values are kept as written.
						if (name.length()>0){
							Attribute attr = new Attribute(attr_name.toString().toLowerCase(Locale.ENGLISH), attr_value.toString());
							elm.getAttributes().add(attr);
						}
						if(slash_gt || end_attributes){
							break;
						}else{
							while(Character.isWhitespace(s.charAt(r))){
								if(s.charAt(r)=='\n'){
									line++;
								}
								r++;
							}
						}
					}
				}
				// A matching innermost element is popped; otherwise the nearest deeper match is
				// popped together with every element above it, closing those implicitly. Example:
				// stack [i, b, root] and '</b>': i=1 matches, nelm=2, leaving [root].
				if(endtag){
					if(stack.get(0).getName().equals(elm.getName())){
						stack.remove(0);
						// The root is pushed back if the stack empties, so stack.get(0) still has
						// a parent for later nodes.
						if(stack.size()==0){
							stack.add(doc);
						}
					}else{
						boolean found = false;
						for(int i=1; i<stack.size(); i++){
							if(stack.get(i).getName().equals(elm.getName())){
								int nelm = i+1;
								for(int c0=0; c0<nelm; c0++){
									stack.remove(0);
								}
								if(stack.size()==0){
									stack.add(doc);
								}
								found=true;
								break;
							}
						}
						if(!found){
							throw new ParserException("Start element not found for </" + elm.getName() + "> at "+r);
						}
					}
				}else if(slash_gt){
					// a leaf
					stack.get(0).getChildren().add(elm);
				}else{
					// An open element is attached to the current parent, then pushed to become the
					// parent of what follows until its end tag.
					stack.get(0).getChildren().add(elm);
					stack.add(0,elm);
				}
			}else if (c=='&'){
				// read escape
				StringBuffer esc = new StringBuffer();
				// The entity name runs to ';' or to the end of input; the decoded text joins the
				// pending text rather than forming its own node.
				r++;
				for(;r<s.length();r++){
					c = s.charAt(r);
					if(c==';'){
						r++;
						break;
					}else{
						esc.append(c);
					}
				}
				String s_esc = esc.toString();
				cdata.append(convertEscape(s_esc));
			}else{
				cdata.append(c);
				r++;
			}
		}
		// Text after the last tag goes to whatever element is still open.
		String cdatastr = cdata.toString();
		if(cdatastr.length()>0){
			CData cd = new CData(cdatastr);
			stack.get(0).getChildren().add(cd);
		}
		// The children are copied into a Document so callers receive that type rather than the
		// temporary root element.
		Document realdoc = new Document();
		realdoc.getChildren().addAll(doc.getChildren());
		return realdoc;
	}
	
	/**
	 * Only lt, gt and amp are decoded. Other names come back as entity text, e.g. "nbsp" gives
	 * "&nbsp;".
	 */
	public String convertEscape(String escape){
		if ("lt".equals(escape)){
			return "<";
		}else if ("gt".equals(escape)){
			return ">";
		}else if ("amp".equals(escape)){
			return "&";
		}else{
			return "&"+escape+";";
		}
	}

	private static void debug(Node n){
		debug0(n,"");
	}

	/**
	 * Prints a node recursively, adding two spaces of indent per level; Element is tested before
	 * Document and CData, and any other node prints nothing.
	 */
	private static void debug0(Node n, String indent){
		if(n instanceof Element){
			Element e = (Element)n;
			System.out.println(indent+"<ELEMENT '"+e.getName()+"' [");
			for(Attribute a: e.getAttributes()){
				System.out.println(indent+"  <ATTRIBUTE "+a.getName()+"='"+a.getValue()+"'/>");
			}
			for(Node nn: e.getChildren()){
				debug0(nn,indent+"  ");
			}
			System.out.println(indent+"]ELEMENT>");
		}else if(n instanceof Document){
			System.out.println(indent+"<DOCUMENT[");
			for(Node nn: ((Document)n).getChildren()){
				debug0(nn,indent+"  ");
			}
			System.out.println(indent+"]DOCUMENT>");
		}else if(n instanceof CData){
			System.out.println(indent+"<CDATA["+((CData)n).getText()+"]CDATA>");
		}
	}

	private static String TXT = "Un text en <b>gras</b> en <i>italique</i> et <u>soulign\ufffd</u><br>on peut aussi include une <image src='obj16/import.gif'/> image<P>et un autre<tag atr1=\"value1\" atr2  =  'value deuze' />le <b><i>caractere</i></b> inferieur: &lt;<button name=trois/>fin du texte";
	private static final String TXT2 = "<font size=24>Un<button name=#btn1>Bouton</button>sans image,<br> un autre<button name=B2>Image<img src=new.gif/></button>avec image,<br> button uniquement<button name=img1><img src=two_panel.gif/></button>avec une image";

	private static final String TXT3 = "<   b   >gras</  b  > autre texte";
	/**
	 * Parses the TXT2 sample and prints its tree.
	 */
	public static void main(String[] args) throws ParserException{
		LightHTMLParser s = new LightHTMLParser();
		Document d = s.parse(TXT2);
		debug(d);
	}
}
