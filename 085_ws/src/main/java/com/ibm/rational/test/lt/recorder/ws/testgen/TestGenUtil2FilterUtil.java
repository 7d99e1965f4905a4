/*
 * Cleans data recorded for web service calls. A tree visitor collects text nodes under an XML
 * element whose text is a line break followed only by spaces, and
 * filterBadRecordedCharactersInTexts removes such nodes from their parents' child lists.
 * filterCallHeaders sorts recorded HTTP properties into the call's header options and turns Cookie
 * properties into cookie objects added to a separate list.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl.ODataUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Created this Util Class to stock methods used for filtering data on recording
 * 
 *
 */
public class TestGenUtil2FilterUtil {

	 
	 /**
	  * Tells whether a text node holds only a line break followed by spaces.
	  */
	 public static boolean needToFilterThisTextNode(String txtNodeValue)
	  {
		  // A null value counts as filterable. Examples: "\r\n    " gives true, "\n  x" gives
		  // false, and "  " without a leading break gives false.
		  if (txtNodeValue == null)
			  return true;
		  else if ((txtNodeValue.startsWith("\r\n")) || (txtNodeValue.startsWith("\n")))
		  {
			  // Scanning starts after the leading break, at index 1 for "\n" and at index 2 for
			  // "\r\n".
			  int idx = 1;
			  if (txtNodeValue.startsWith("\r\n"))idx++;
			  for (int i=idx; i<txtNodeValue.length(); i++){
				  char c = txtNodeValue.charAt(i);
				  if (c != ' '){
					  return false;
				  }
			  }
			  return true;
		  }
		  return false;
	  }
	  
	  /**
	   * Collects the text nodes under the target that need to be filtered.
	   */
	  static TextNodeElement[] searchBadTextNodes(XmlElement target){
	  
		if (target == null) return new TextNodeElement[0];
		
		final List<TextNodeElement> allBad = new ArrayList<>();
		
		// Gathers matching nodes in visit order; finishVisit does nothing.
		DataModelRecursion.TreeElementVisitor visit = new DataModelRecursion.TreeElementVisitor(){
	
		
			public void visit(TreeElement element) {
				if (element instanceof TextNodeElement){
					TextNodeElement tn = (TextNodeElement)element;
					if (needToFilterThisTextNode(tn.getText())){
					   allBad.add((TextNodeElement)element);
					}
				}
			}

			public void finishVisit(TreeElement element) {
			}
		};
		
		DataModelRecursion.visitTreeElement(target, visit);
		
		// Returns an empty array for a null target or when no node matches.
		return allBad.toArray(new TextNodeElement[0]);
	  }
	  
	  /**
	   * Function used to filtering Text nodes 
	   * 
	   * @param envelope
	   */
	  static void filterBadRecordedCharactersInTexts(XmlElement envelope){
		  TextNodeElement tab[] = searchBadTextNodes(envelope);
		  int i = 0;
		  boolean doRemoveElt = true;
		  int j;
		  int idx;
		  // Each candidate from searchBadTextNodes has its characters after the leading break
		  // checked again before it is removed from its parent's child list.
		  for (i = 0; i < tab.length; i++){
			  TextNodeElement elt = tab[i];
			  String txt = elt.getText();
			  if (txt == null) txt = "";
			  idx = 1;
			  if (txt.startsWith("\r\n"))idx++;
			  for (j = idx; j < txt.length(); j++){
				  char c = txt.charAt(j);
				  if (c != ' '){
					  doRemoveElt = false;
					  break;
				  }
			  }
			  if (doRemoveElt){
				  TreeElement parent = elt.getParent();
				  EList<?> list = parent.getChilds();
				  list.remove(elt);
			  }
		  }
	  }
	  
	/**
	 * Each property goes to at most one place, with the tests applied in order. Cookie properties
	 * are merged into a map, so a name repeated across several of them keeps its last value. For
	 * REST calls whose properties carry a SOAP 1.2 style action, Content-Type is kept unchanged.
	 * Properties that HTTPUtil accepts are kept. Any other Content-Type is kept only for
	 * URL-encoded forms, msbin1 bodies or OData calls. Everything else is dropped.
	 */
	static void filterCallHeaders(EList headerOptions, EList retCookies ,List<SimpleProperty> callProperties, boolean isRest) {
		  boolean isOdata = ODataUtil.hasODataPropertyVersion(callProperties);
		  boolean isSoapActionSoap12Style = TestGenUtil2WsdlUtil.hasASoapActionInContentType(callProperties);
		  Map<String, String> cookies = new HashMap<>();
		  for (SimpleProperty x : callProperties) {
			  String name = x.getName();
			  String value = x.getValue();
			  if (name.equalsIgnoreCase(TestGenUtil2Constants.COOKIE)) {
				cookies.putAll(TestGenUtil2HttpUtil.getCookies(x.getValue()));
			  }else if (((isRest) && (isSoapActionSoap12Style) && (TestGenUtil2Constants.CONTENT_TYPE.equalsIgnoreCase(name)))){
				  headerOptions.add(x);
			  }else if (HTTPUtil.acceptablePropertyName(name, value)) {
				  // The property object is changed in place, so the entry in callProperties also
				  // gets the altered value.
				  x.setValue(HTTPUtil.alterValueForProperty(name, value));
				  headerOptions.add(x);
			  } else if (TestGenUtil2Constants.CONTENT_TYPE.equalsIgnoreCase(x.getName())) {
				  if ((x.getValue() != null) && (x.getValue().startsWith(TestGenUtil2Constants.APPLICATION_URLENCODED))) {
					  headerOptions.add(x);
				  }else if (x.getValue() != null &&x.getValue().contains(TestGenUtil2Constants.HTTP_HEADER_MSBIN1)) {
				  	  headerOptions.add(x);
				  }else {
					  if (isOdata){
						  headerOptions.add(x);
					  }
				  }
			  } 
		  } 
		  // Cookies are added after the loop, one per distinct name, in HashMap iteration order.
		  for (String s : cookies.keySet()) {
			  retCookies.add(ProtocolCreationUtil.createCookie(s, cookies.get(s)));
		  }
	  }
}
