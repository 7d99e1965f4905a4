package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;

public final class HTTPUtil {

   private static Class httpResponseClass; // com.ibm.rational.test.lt.models.behavior.http.HTTPResponse	
   private static Class httpPageClass;     // com.ibm.rational.test.lt.models.behavior.http.HTTPPage

   /**
    * Enable/Disable response VP validation in test
    * 
    * @param   lTTest      The test.
    * @param   codeVP      enable code VP
    * @param   sizeVP      enable size VP
    * @param   sizeVPDelta size range tolerance
    * @return              The number of response elements that are processed. 
    */

   public static int enableDefaultResponseVPs(LTTest lTTest, Boolean codeVP, Boolean sizeVP, int sizeVPDelta) {
      
		// Looked up once and cached in a static field; a missing class surfaces as
		// NoClassDefFoundError from loadClass.
		if (httpResponseClass == null) httpResponseClass = loadClass("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse");
		 
		ArrayList list = BehaviorUtil.getElementsOfType(lTTest,new String[] {httpResponseClass.getName()}, null);
		
		// A null flag leaves that kind of VP untouched; the returned count still covers every
		// response found.
		if (codeVP != null)                   enableDefaultCodeVPs(list, codeVP);
		if (sizeVP != null)                   enableDefaultSizeVPs(list, sizeVP, sizeVPDelta);

		return list.size();		
   }

   /**
    * 
    * Enable/Disable page-title VP validation in test
    * 
    * @param   lTTest      The test.
    * @param   enable      enable PageTitle VP
    * @return              The number of page title elements that are processed. 
    */
   public static int enableDefaultPageVPs(LTTest lTTest, boolean enable) {
			
	   if (httpPageClass == null) httpPageClass = loadClass("com.ibm.rational.test.lt.models.behavior.http.HTTPPage");
	   	   		   
	   ArrayList list = BehaviorUtil.getElementsOfType(lTTest,new String[] {httpPageClass.getName()}, null);
		
	   enableDefaultPageVPs (enable, list);

	   return list.size();
   }

   /**
    * 
    * Enable/Disable page-title VP validation in a list of elements
    * 
    * @param   enable      enable PageTitle VP
    * @param   list        A list of elements.
    * 
    */
   public static void enableDefaultPageVPs(boolean enable, ArrayList list) {
			
	   // Elements that are not HTTPPage are skipped, so a mixed list is accepted.
	   for(int i = 0; i < list.size(); i++) {
			Object element = (Object)list.get(i);
			if (element instanceof HTTPPage) setPageTitleVP (enable, (HTTPPage)element);
		} // for
   }
   
   /**
    * 
    * Enable/Disable response size VP in  a list of elements
    * 
    * @param   list        A list of elements.
    * @param   enable      enable size VP
    * @param   delta       size range tolerance
    * 
    */
   public static void enableDefaultSizeVPs(ArrayList list, boolean enable, int delta) {
	   
		for(int i = 0; i < list.size(); i++) {
			Object element = (Object) list.get(i);
			if (element instanceof HTTPResponse) setResponseSizeVP (enable, (HTTPResponse)element, delta);
		}
   }
   
   /**
    * 
    * Enable/Disable response code VP in  a list of elements
    * 
    * @param   list        A list of elements.
    * @param   enable      enable code VP
    * 
    */
   public static void enableDefaultCodeVPs(ArrayList list, boolean enable) {
	   
		for(int i = 0; i < list.size(); i++) {
			Object element = (Object) list.get(i);
			if (element instanceof HTTPResponse) setResponseCodeVP (enable, (HTTPResponse)element);
		} 
   }
   
   
   /**
    * Sets  page-title VP for persisted element
    * 
    * @param   enable      enable PageTitle VP
    * @param   element     The HTTP page element.
    * @return  PageTitleVP object. 
    */
   public static VPPageTitle setPageTitleVP (boolean enable, HTTPPage element) {

	   VPPageTitle pageTitleVP = element.getTitleVP();

	   // An existing VP is only toggled. A new one is made only when enabling; otherwise null is
	   // returned.
	   if (pageTitleVP != null)  {
		   pageTitleVP.setEnabled(enable);
	   }
	   else if (enable) {
		   pageTitleVP = VpFactory.eINSTANCE.createVPPageTitle();
		   // A new VP expects the title recorded for this page.
		   pageTitleVP.setTitle(element.getRecordedTitle());
		   pageTitleVP.setEnabled(enable);
		   element.setTitleVP(pageTitleVP);
	   } 
	   
	   return pageTitleVP;
   }
   
   /**
    * Sets response size VP for a persisted element
    * 
    * @param   enable      enable size VP
    * @param   element     The HTTP response element.
    * @param   delta       size range tolerance
    * @return  Size VP object. 
    */
   
   public static VPResponseSize setResponseSizeVP (boolean enable, HTTPResponse element, int delta) {
	   VPResponseSize responseSizeVP = element.getResponseSizeVP();
		// An existing VP is only toggled and keeps its limits and delta. With enable false and no
		// VP, nothing is created and null is returned.
		if (responseSizeVP != null)  {
			responseSizeVP.setEnabled(enable);
		} else if (enable) {
			responseSizeVP = VpFactory.eINSTANCE.createVPResponseSize();
			HTTPRequest request = (HTTPRequest) element.getParent();
			long value = element.getResponseSize();
			// Primary requests get a percentage window around the recorded size; all other
			// requests must match that size exactly.
			if (request.isPrimary()) {
				// Tolerance in bytes, truncated by long division: a 1000-byte response with delta
				// 10 gives range 100, so the limits are 900 to 1100.
				long range = (value * delta / 100);
				responseSizeVP.setMatchType(VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL); // match-within-percent
				responseSizeVP.setValue(delta); // size variance in percent (+/-)
				// Clamped because a delta above 100 would make the bound negative: 200 bytes at
				// delta 150 gives range 300, so the lower limit becomes 0.
				responseSizeVP.setLowerLimit(Math.max(0, (value - range))); // can't be
																			// negative
				responseSizeVP.setUpperLimit((value + range));
			} else {
				responseSizeVP.setMatchType(VPMatchType.EXACT_LITERAL); // match-exact
				responseSizeVP.setValue(value);
				responseSizeVP.setLowerLimit(value);
				responseSizeVP.setUpperLimit(value);
			}
			// This branch runs only when enable is true.
			responseSizeVP.setEnabled(true);
			element.setResponseSizeVP(responseSizeVP);
		} // if-else
	
	   return responseSizeVP;
   }

   /**
    * Sets response code VP for a persisted element
    * 
    * @param   enable      enable code VP
    * @param   element     The HTTP response element.
    * @return  Code VP object. 
    */

   public static VPReturnCode setResponseCodeVP (boolean enable, HTTPResponse element) {
		
	   VPReturnCode returnCodeVP = element.getReturnCodeVP();

		if (returnCodeVP != null) {
			returnCodeVP.setEnabled(enable);
		} else if (enable) {
			returnCodeVP = VpFactory.eINSTANCE.createVPReturnCode();
			// A newly created code VP uses smart match accuracy.
			returnCodeVP.setMatchAccuracy(VPMatchAccuracy.SMART_LITERAL);
			returnCodeVP.setEnabled(enable);
			element.setReturnCodeVP(returnCodeVP);
		}

	   return returnCodeVP;
   }

   public static boolean isContentTypeBinary(EList httpHeaders){
		if(httpHeaders==null)return false;
	
		HTTPHeader header;
		
		String ctype=null;
		for(int i=0;i<httpHeaders.size();i++){
			header=(HTTPHeader)httpHeaders.get(i);
			// The header name match is exact and case-sensitive, and only the first Content-Type
			// header is read.
			if(header.getName().equals("Content-Type")){
				ctype= header.getValue();
				break;
			}				
		}
		// The value test is a case-insensitive substring search, so any type containing image/ or
		// application/ counts as binary.
		if(ctype!=null &&	(ctype.toLowerCase().indexOf("image/")>=0 || 	ctype.toLowerCase().indexOf("application/")>=0 ))
			return true;
	    return false;
   }  // isContentTypeBinary 


   /**
    * Load class.
    * 
    * @param   className   The name of the class.
    * @return              The associated class. 
    */
   static Class loadClass(String className) {
	   Class clazz = null;
	try {
	    clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
		// Rethrown as an Error so callers need no checked-exception handling.
		throw new NoClassDefFoundError(e.getMessage());
		}
	
	   return clazz;
   }
} //end class
