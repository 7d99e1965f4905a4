package com.ibm.rational.ttt.common.core.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class GatherParameter
{
	/**
	 * Both limits are read once, when the object is built, with 5 and 15 as fallbacks; later
	 * preference changes do not reach an existing instance.
	 */
	private int max_param_number = CorePrefs.GetInt("LabelFormattingMaxParamNumber",5);
	private int max_param_length = CorePrefs.GetInt("LabelFormattingMaxParamLength",15);
   private int curr_parameter;
   private StringBuffer buf;
   
   public String getLeafValues(TreeElement te)
   {
     return getLeafValues(te, true);
   }

    /**
     * Shared counter and buffer are reset on each call, so one instance must not serve two calls
     * at once.
     */
    public String getLeafValues(TreeElement te, boolean skipHeader)
    {
      // A limit of zero or less gives an empty label.
      if(max_param_number<=0) return "";
      curr_parameter = 0;
      buf = new StringBuffer(30);
      if(te==null) { buf.append(" ? "); }
      else {
        boolean limited = gatherLeafValues(te,skipHeader);
        if(limited) { buf.append(", ... "); }
      }  //(end if te==null else)
      return buf.toString();
    }

   /** Search for XML Leaf nodes and add their values to the buffer.
    */
   private boolean gatherLeafValues(TreeElement te, boolean skipHeader)
   {   
     if(te==null) return false;
     // True means a node was reached after the limit was hit, which adds ", ... " to the label.
     if(curr_parameter >= max_param_number) { return true; }
     EList children = te.getChilds();
     if(children==null || children.size()==0) 
     { // this node is a leaf
       //TODO should we use textnodes or anything that is not structural elements?
       if(te instanceof TextNodeElement 
       && te.getParent().getChilds().size()==1 ) 
       { // found a leaf
         TextNodeElement tne = (TextNodeElement)te;
         String v = tne.getText();
         if(curr_parameter>0) {buf.append(", "); }
         if(v==null) { buf.append("null"); }
         else if(v.length()==0) { buf.append("\"\""); } // put double quotes around blanks
         else { 
           buf.append('"');
           boolean subing = (v.length()>max_param_length);
           String sub; int l;
           if(subing) 
           { // create initial substring
             // The value is cut to max_param_length-3 chars plus "...", e.g. limit 15 on 20 chars
             // keeps 12 chars; a limit under 3 keeps none.
             l = Math.max(0, max_param_length-3) - 1;
             sub = v.substring(0,l+1);
           } 
           else 
           { l = -1; sub = v; }
           // Replace carriage returns 
           int i;
           // Every CR is removed; while cutting, l tracks the end of the window, and cutting stops
           // once l reaches the value length.
           while((i=sub.indexOf('\r'))>=0) 
           { // replace CR by appending following chars
             sub = sub.substring(0, i) + sub.substring(i+1);
             if(subing) 
             { if(l < sub.length()) sub += sub.charAt(l); l++;
               if(l>=v.length()) { subing = false; l=-1; break; }} //(end if)
           }  //(end while(...!=-1))       
           // Replace newlines char by spaces
           if(sub.indexOf('\n')>=0) 
           { sub = sub.replace('\n',' '); } //(end if)
           buf.append(sub);
           if(subing) { buf.append("..."); }
           buf.append('"'); }
         // Null and empty values count toward the limit too.
         curr_parameter++;
       }
       return false; // node is a leaf, stop here
     }
     // Traverse all children and skip the header of the SOAP envelope
     boolean limited = false;
     Iterator<?> I = children.iterator();
     while(I.hasNext())
     {
  	   try{

	     Object obj=I.next();
	     if(obj instanceof XmlElement){
	    	 XmlElement elt=(XmlElement)obj;
				// SOAP 1.1 and 1.2 Header elements are skipped whatever skipHeader says.
				if ("Header".equals(elt.getName())
						&& ("http://schemas.xmlsoap.org/soap/envelope/".equals(elt.extractNameSpaceValue())
                        || "http://www.w3.org/2003/05/soap-envelope".equals(elt.extractNameSpaceValue()))) {
					continue;
				}
	    	 }
         // Children that are not XmlElement must still be TreeElement or the cast fails.
         limited |= gatherLeafValues((TreeElement)(obj),skipHeader);
  	   }catch(StackOverflowError e){
  		   LoggingUtil.INSTANCE.error(getClass(),e);
  		   return true;
  	   }
     }
     return limited;
   }    

};
