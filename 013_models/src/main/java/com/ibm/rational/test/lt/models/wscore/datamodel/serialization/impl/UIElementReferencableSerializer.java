/*
 * Extends the default serializer so that the regular-expression flag and reference id of text
 * nodes and attribute values survive a trip through plain XML text. Writing puts marker strings in
 * front of each such value. Reading builds the element through the inherited helpers, and then
 * resynchAllTheTagWithModel reads the markers back into flags and ids and strips them from the
 * text. The markers written by getStrForRegularExpression and getStrForIElementReferencable must
 * match what isRegularExpression, isReference and getIdFromReference parse.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.util.Iterator;

import org.w3c.dom.Element;

public class UIElementReferencableSerializer extends DefaultSerializerImpl {

	/**
	 * Converts the XmlElement into its xml text, except that each used TextNodeElement is prefixed with
	 * its regular expression and reference markers.
	 * 
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.DefaultSerializerImpl#getTreeVisitor(java.lang.StringBuffer)
	 */
	@Override
	protected DataModelRecursion.TreeElementVisitor getTreeVisitor(final StringBuffer buffer) {
		return new DataModelRecursion.TreeElementVisitor() {
			@Override
			public void visit(TreeElement element) {
				if (element instanceof TextNodeElement) {
					TextNodeElement textNode=(TextNodeElement)element;
					// Only used text nodes get markers; an unused node is written as bare text
					// even if its regular-expression flag is set.
					if (textNode.isUsed()) {
						processUsed(buffer, (TextNodeElement)element);
					} else {
						buffer.append(((TextNodeElement) element).getText());
					}
				} else {
					// other elements are written as by the default serializer
					if (element instanceof XmlElement) {
						// Tree elements that are neither text nodes nor XmlElements add nothing to
						// the buffer.
						buffer.append(getStartValue((XmlElement) element));
					}
				}
			}

			// Writes the regex marker first, then the reference marker, then the text itself.
			private void processUsed(StringBuffer localBuffer, TextNodeElement element) {
				localBuffer.append(getStrForRegularExpression(element));
				localBuffer.append(getStrForIElementReferencable(element));
				localBuffer.append(element.getText());
			}

			@Override
			public void finishVisit(TreeElement element) {
				if (element instanceof XmlElement) {
					// Closing tags come from finishVisit, after the element's children have been
					// visited.
					buffer.append(getEndValue((XmlElement) element));
				}
			}
		};
	}

	/**
	 * Written before a value whose regular-expression flag is set; it begins with the same
	 * characters as TEXTNODSOAREF, which is why the reference checks strip it first.
	 */
	private static final String TEXTNODEREGEXPTRUE = "---SoaTagRexpTrue---";

	/**
	 * Opens a reference marker; the id follows it and ENDTEXTNODESOAREF closes it.
	 */
	private static final String TEXTNODSOAREF = "---SoaTag";

	private static final String ENDTEXTNODESOAREF = "---";

	/**
	 * The regex marker is added whenever an attribute's flag is set, and the reference marker only
	 * when the attribute is used. The whole marked string then goes to getEncotedValue. For value
	 * x with regex on and id 7, that string is TEXTNODEREGEXPTRUE + TEXTNODSOAREF + "7" +
	 * ENDTEXTNODESOAREF + "x".
	 */
	protected String getAttributes(XmlElement element) {
		StringBuffer buffer = new StringBuffer();
		// handle Attributes
		for (Iterator iter = element.getXmlElementAttribute().iterator(); iter.hasNext();) {
			SimpleProperty names = (SimpleProperty) iter.next();
			buffer.append(" ");
			buffer.append(names.getName());
			buffer.append("=");
			String full = getStrForRegularExpression(names) + getStrForIElementReferencable(names) + names.getValue(); 
			buffer.append(getEncotedValue(full));
		}
		return buffer.toString();
	}

	@Override
	public XmlElement createXmlElement(org.w3c.dom.Element elt) {
		// Null in gives null out.
		if (elt == null) {
			return null;
		}
		XmlElement element = DataModelCreationUtil.createXmlElement(elt.getLocalName());
		flushAttributesAndNSDeclarations(element);
		updateXmlElement(elt, element);
		createFromScratchAndUpdate(elt, element);
		// turn the markers left in texts and attribute values back into model state
		resynchAllTheTagWithModel(element);
		return element;
	}

	/**
	 * Walks every referencable node in the returned array and rewrites its text or value in place,
	 * so it must run after the tree is fully built.
	 */
	private void resynchAllTheTagWithModel(final XmlElement element) {
		IElementReferencable[] all=EmfUtils.getIElementReferencable(element);
		
		for (int index = 0; index < all.length; index++) {
			if (all[index] instanceof TextNodeElement) {
				TextNodeElement text=(TextNodeElement)all[index];
				// The flag comes from marker presence, so a value without the marker clears any
				// earlier regex flag.
				text.setRegularExpression(isRegularExpression(text.getText()));
				if (isReference(text.getText())) {
					// The id changes only when a reference marker is present; otherwise the
					// existing id stays.
					text.setId(getIdFromReference(text.getText()));
				}
				// Markers are stripped last, because the checks above read them from the same
				// text.
				text.setText(cleanUpString(text.getText()));
			} else if (all[index] instanceof SimpleProperty) {
				SimpleProperty prop=(SimpleProperty)all[index];
				prop.setRegularExpression(isRegularExpression(prop.getValue()));
				if (isReference(prop.getValue())){
					// set Id
					prop.setId(getIdFromReference(prop.getValue()));
				}
				
				prop.setValue(cleanUpString(prop.getValue()));
			}
		}
	}

	String getStrForRegularExpression(IRegularExpression exp) {
		if (exp.isRegularExpression()) {
			return TEXTNODEREGEXPTRUE;
		} else {
			return "";
		}

	}

	String getStrForIElementReferencable(IElementReferencable ref) {
		if (ref.isUsed()) {
			// For id 7 this returns TEXTNODSOAREF + "7" + ENDTEXTNODESOAREF.
			return TEXTNODSOAREF + ref.getId() + ENDTEXTNODESOAREF;
		} else {
			return "";
		}
	}

	String cleanUpString(String fromSource) {
		// Removes every regex marker, then removes the one reference marker whose id
		// getIdFromReference finds, leaving the plain value.
		String result=fromSource.replaceAll(TEXTNODEREGEXPTRUE, "");
		if (fromSource.indexOf(TEXTNODSOAREF)>=0) {
			result=result.replaceAll(TEXTNODSOAREF + String.valueOf(getIdFromReference(result)) + ENDTEXTNODESOAREF, "");
		}
		return result;
	}

	boolean isRegularExpression(String fromSource) {
		if (fromSource.indexOf(TEXTNODEREGEXPTRUE)>=0)
			return true;
		else
			return false;
	}

	boolean isReference(String fromSource) {
		// The regex marker is removed first because it starts with TEXTNODSOAREF and would
		// otherwise count as a reference.
		if (fromSource.replace(TEXTNODEREGEXPTRUE, "").indexOf(TEXTNODSOAREF)>=0)
			return true;
		else
			return false;
	}

	/**
	 * Returns an ID reference embedded in the given {@link String}, <code>null</code> if none.
	 * 
	 * @param fromSource a {@link String}
	 * @return an ID or <code>null</code>
	 */
	String getIdFromReference(String fromSource) {
		fromSource = fromSource.replace(TEXTNODEREGEXPTRUE, "");
		int index=fromSource.indexOf(TEXTNODSOAREF);
		// The search for the closing marker starts one character after the opening one, and
		// TEXTNODSOAREF has no "---" past its start, so the search finds the closing marker. For
		// TEXTNODSOAREF + "7---x", index is 0, indexAfter is 10, and the id is the substring from
		// 9 to 10, "7". An immediately closed marker yields an empty id.
		int indexAfter=fromSource.indexOf(ENDTEXTNODESOAREF, index+1);
		// Returns null when there is no opening marker or no closing marker after it.
		if (index == -1 || indexAfter <= index) {
			return null;
		}
		
		try {
			// A failure while taking the substring is logged and leaves id null, which is then
			// returned.
			String id = null;
			try {
				id = fromSource.substring(index+TEXTNODSOAREF.length(), indexAfter);
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
			return id;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			return null;
		}
	}
}
