/*
 * Supplies the icons, labels, tooltips and status-line text for Selenium test invocations in the
 * test editor. Where it overrides getImage and getTooltipText, other elements fall back to the
 * inherited provider. The two static helpers build the source description and the bracketed .java
 * path, and the status line and tooltip reuse them.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rtw.se.editor.SeEditorImages;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;
import com.ibm.rational.test.rtw.se.editor.SelEditorActivator;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.util.SelTestGuiUtility;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SeleniumTestLabelProvider extends ExtLabelProvider {
	
	/**
	 * Uses the plugin activator's shared image registry rather than a registry of its own.
	 */
	protected ImageRegistry getImageRegistry() {
		return SelEditorActivator.getDefault().getImageRegistry();
	}
	@Override
	public Image getImage(Object element) {
		// Only the first test execution decides the icon. An invocation with no executions, or any
		// other element, gets the inherited image.
		if (element instanceof SeleniumTestInvocation && ((SeleniumTestInvocation) element).getTestExecution().size() > 0) {
			TestExecution te = ((SeleniumTestInvocation) element).getTestExecution().get(0);
			
			if (te instanceof JunitExecution) {
				return SeEditorImages.SE_JUNIT_IMAGE;
			}
			else {
				return SeEditorImages.SE_JAVA_MAIN_IMAGE;
			}
		} else  {
		  return super.getImage(element);
		}
	}
	
	 /**
	  * Casts without checking, so the element must be a SeleniumTestInvocation or a
	  * ClassCastException is thrown. An unrecognised source kind yields an empty name, so the text
	  * then starts with a space.
	  */
	 public  String getStatusLine(CBActionElement element){		 
		  String srcName = getSeleniumSourceString((SeleniumTestInvocation) element);
		  String srcPath = getSeleniumTestPath((SeleniumTestInvocation) element);
		  StringBuilder sb=new StringBuilder()  ;
		  sb.append(srcName).append(" ").append(srcPath);
	     return   sb.toString();
		 
	  }	
	  
	 /**
	  * Also casts without checking, so it serves only Selenium test invocations.
	  */
	 public String getText(Object element) {		         
                String path = SelTestGuiUtility.getSeleniumTestName((SeleniumTestInvocation) element);                
                return path;
                
        }
	 
	 @Override
	 public String getTooltipText(CBActionElement element) {

         if (element instanceof SeleniumTestInvocation) {
			 StringBuilder sb=new StringBuilder();
             sb.append(SeEditorMessages.SE_TEST).append(" :");
             String path = getSeleniumTestPath((SeleniumTestInvocation) element);
             // long paths are shortened to their last 10 characters
             if (path != null && path.length() > 13){
                 // Example: "[pkg/LoginTest.java]" has 20 characters, so the tooltip ends with
                 // "...Test.java]".
                 int len = path.length();
                 sb.append("...").append(path.substring(len -10));
             } else if (path != null) {
                 sb.append(path);
             }
             return sb.toString();
         }

         return super.getTooltipText(element);
     }
	 
	 /**
	  * Projects show their name and jar or zip archives show their source path. Any other source
	  * kind, including no source, gives an empty string.
	  */
	 static public  String getSeleniumSourceString(SeleniumTestInvocation st){
		  StringBuilder sb=new StringBuilder();
		  Source src = st.getSource();
		  if(src instanceof 	ProjectSource){
			  sb.append(SeEditorMessages.SE_SOURCE_PROJECT).append(" [");
			  sb.append(((ProjectSource)src).getProjectName()).append("]");
		  }else if(src instanceof JarFile){
			  sb.append(SeEditorMessages.SE_SOURCE_JAR).append(" [");
			  sb.append(src.getSourcePath()).append("]");
		  }else if(src instanceof ZipFile){
			  sb.append(SeEditorMessages.SE_SOURCE_ZIP).append(" [");
			  sb.append(src.getSourcePath()).append("]");
		  }	  
		  
		  return sb.toString();
		 
	    }
	 
	 static public  String getSeleniumTestPath(SeleniumTestInvocation st){
		  final String unknownSource= SeEditorMessages.UNKNOWN_SOURCE;
		  // A null invocation gives the unknown-source message instead of a path. A non-null
		  // invocation must have a source with a non-null path.
		  if(st==null)return unknownSource;
		  StringBuilder sb=new StringBuilder();
		  Source src = st.getSource();
		  String sPath = src.getSourcePath();

		  // turn the dotted class name into a .java file path
		  sb.append("[");
		  // For example, "pkg.LoginTest" becomes "[pkg/LoginTest.java]".
		  sb.append(sPath.replace(".", "/"));
		  sb.append(".java");
		  sb.append("]");
		  return sb.toString();
		 
	    }
	 
}
