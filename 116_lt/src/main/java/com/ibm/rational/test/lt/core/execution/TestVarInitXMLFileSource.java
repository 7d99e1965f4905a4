/*
 * Builds a list of test variable initial values from an XML file in the Eclipse workspace.
 * setFilePath must be called first with a workspace-relative path. getVarInitDefinitions then
 * resolves that path to a file system location and parses the file. Each qualifying variable_init
 * element becomes a TestVarInitDefinition stamped with that path, the caller's source and the user
 * group name. A failure to open or parse the file is logged and yields an empty list rather than a
 * partly filled one.
 */
package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestVarInitXMLFileSource {
		
	
    private String filePath = null;

	
    public List<TestVarInitDefinition> getVarInitDefinitions( TestVarInitDefinition.InitSource source, String userGroupName){
    	ArrayList<TestVarInitDefinition> varInitList = new ArrayList<TestVarInitDefinition>();
    	// With no path set there is nothing to read, so an empty list is returned without logging
    	// anything.
    	if( filePath == null )
    		return varInitList;
    	FileInputStream fis = null;
    	
    	IPath path = new Path(filePath);
        if ( path == null ) { 
            return varInitList;
        }
        try {
            // The path is resolved against the workspace root. Any exception while resolving or
            // opening it lands in the catch below and is logged with the workspace path.
            String file = ResourcesPlugin.getWorkspace().getRoot().getFile(path).getLocation().toOSString();
            fis = new FileInputStream(file);
        } catch (Exception e) {
        	PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0004E_VARIABLE_INIT_FILE_ERROR", 69, new String[]{getFilePath()}, e); //$NON-NLS-1$
            return new ArrayList<TestVarInitDefinition>();
        }

		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			// XInclude processing and entity-reference expansion are also turned off, so included
			// documents and entity contents are not merged into the tree.
			dbf.setXIncludeAware(false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fis);

			NamedNodeMap map;
			TestVarInitDefinition varDef;
			String varName, varValue;

			NodeList nodeList;
			Node nameAttribute, valueAttribute, node;

			// Matching elements are found at any depth and in document order, which becomes the
			// order of the returned list.
			nodeList = doc.getElementsByTagName("variable_init"); //$NON-NLS-1$
			for (int i = 0; i < nodeList.getLength(); i++) {
				varName = null;
				varValue = null;
				node = nodeList.item(i);
				map = node.getAttributes();
				nameAttribute = map.getNamedItem("name"); //$NON-NLS-1$
				// A name must be present and non-empty, while a value may be an empty string. An
				// element lacking either attribute is skipped silently.
				if (nameAttribute != null && nameAttribute.getNodeValue()!= null && nameAttribute.getNodeValue().length() > 0) {
					varName = nameAttribute.getNodeValue();
				}
				valueAttribute  = map.getNamedItem("value");   //$NON-NLS-1$
				if (valueAttribute !=  null &&  valueAttribute.getNodeValue()!= null) {
					varValue = valueAttribute.getNodeValue();
				}
				if( varName != null && varValue != null ){
					varDef = new TestVarInitDefinition();
					varDef.setName(varName);
					varDef.setValue(varValue);
					// The location recorded is the workspace path as given, not the resolved OS
					// path.
					varDef.setLocation(filePath);
					varDef.setSource(source);
					varDef.setUserGroupName(userGroupName);
					varInitList.add(varDef);
				}
			}
			return varInitList;
		}catch(Exception e){
			// A parse error discards anything collected so far and returns a fresh empty list.
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0005E_ERROR_READING_VAR_INIT_FILE", 69, new String[]{getFilePath()}, e); //$NON-NLS-1$
			return new ArrayList<TestVarInitDefinition>();
		}finally{
			try {
				// fis is open here, since a failed open returned before this try was entered.
				fis.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

		public String getFilePath() {
			// Returns an empty string instead of null, so the log arguments above never hold null.
			return (filePath!=null) ? filePath : ""; //$NON-NLS-1$
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
}
