package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPUnit;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateXMLFromProject {

	
	IRPApplication		rpApp;
	IRPProject			rpy;
	Document 			dom;
	String				filename = "";
	boolean				includeDiagrams = false;

	public CreateXMLFromProject(IRPApplication app) {
		this.rpApp = app;
		this.rpy = rpApp.activeProject();
		// Leaves filename empty when the save dialog is cancelled or returns no usable name, and
		// then no export runs.
		getFilePath();
		if (!filename.equals(""))
			createXMLFromProject();
	}
	
	/**
	 * Use standard windows dialog to select location and name for the XML file to be generated.
	 */
	public void getFilePath(){
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new XMLFileFilter());		
		String path="";
		path = rpy.getCurrentDirectory();
		File fp = new File(path);
		fc.setCurrentDirectory(fp);
		
		int result = fc.showSaveDialog(null);
		if(result == JFileChooser.APPROVE_OPTION)
		{
			File SelFile = fc.getSelectedFile();
			if (SelFile==null)
				return ;
			
			if (SelFile.getName().equals(""))
				return;

			filename = SelFile.getAbsolutePath();
			// The suffix check is case-sensitive, so "model.XML" becomes "model.XML.xml".
			if (!filename.endsWith(".xml"))
				filename = filename + ".xml";
		}
		
		// On cancel the diagram question is skipped and includeDiagrams stays false.
		if (filename.isEmpty()) {
			return;
		}

		// get includeDiagrams
		Object[] opts = {"Yes", "No"};
		// "No" is the default button. Closing the dialog returns CLOSED_OPTION, so only an
		// explicit "Yes" turns diagrams on.
		int n = JOptionPane.showOptionDialog(
			null, "Include Diagrams ?", 
			"Generate Diagrams into XML ?", 
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE,
			null,
			opts,
			opts[1] );
		if (n == JOptionPane.YES_OPTION)
			includeDiagrams = true;

	}
	
	/*
	 * XMLFileFilter for file dialog
	 */
	private class XMLFileFilter extends FileFilter {
		String fileType = "xml";
        //Accept all directories and all .xml files.
        public boolean accept(File f) {
            String name = f.getName();
			if (f.isDirectory()) {
                return true;
            }

            String extension = fileType;
            // Matches any name ending in "xml", with or without a dot, case-sensitive.
            return name.endsWith(extension);
        }

        public String getDescription() {
            return "*" + fileType;
        }
	}

	
	/**
	 * Create a XML from a Rhapsody model. Entry routine.
	 */
	public void createXMLFromProject() {

		createDocument();
		createDOMTree();
		writeXmlFile(dom, this.filename);	
		
	}

	/**
	 * initialize DOM document model
	 */
	private void createDocument(){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.newDocument();
	
		}
		catch (ParserConfigurationException pce) {
			//dump it
			System.out.println("Error while trying to instantiate DocumentBuilder " + pce);
			// This ends the whole JVM, not only this export.
			System.exit(1);
		}		
	}
		
	/**
	 * Create XML model by walking the packages and diagrams in the Rhapsody model.
	 */
	private void createDOMTree() {
				
		Element rootEle = dom.createElement("Project");
		dom.appendChild(rootEle);
		// The plain description is tested, but the RTF form is written.
		if (!rpy.getDescription().equals(""))
			rootEle.setAttribute("descriptionRTF", rpy.getDescriptionRTF());
		String st = rpy.getUserDefinedMetaClass();
		// Written only when a user-defined metaclass replaces the default "Project".
		if (!st.equals("Project"))
			rootEle.setAttribute("Stereotype", st);

		// Project-level diagrams are appended before the packages, so they come first in document
		// order.
		if (this.includeDiagrams) {
			addDiagramsToXML(rpy.getStructureDiagrams(),rootEle);
			addDiagramsToXML(rpy.getUseCaseDiagrams(),rootEle);
			addDiagramsToXML(rpy.getSequenceDiagrams(),rootEle);
			addDiagramsToXML(rpy.getObjectModelDiagrams(),rootEle);
			
		}

		for(Object o: rpy.getPackages().toList()) {
			IRPPackage pkg = (IRPPackage)o;
			addPackageToXML(pkg, rootEle);
		}
		
	}	
	
	/*
	 * Add a package to the XML model
	 */
	private void addPackageToXML(IRPPackage pkg, Element e) {
		// A null parent keeps the helper from appending, so the element is appended exactly once
		// here.
		Element ele = createXMLElementFromModelElement(pkg, null);
		e.appendChild( ele );
		
		if (this.includeDiagrams) {
			addDiagramsToXML(pkg.getStructureDiagrams(),ele);
			addDiagramsToXML(pkg.getUseCaseDiagrams(),ele);
			addDiagramsToXML(pkg.getSequenceDiagrams(),ele);
			addDiagramsToXML(pkg.getObjectModelDiagrams(),ele);
		}
		// For a referenced unit, the package and its diagrams are written, but its subpackages are
		// not walked.
		if (RPUnitTools.isRefUnit(pkg))
			return;
		
		for(Object o: pkg.getPackages().toList()) {
			IRPPackage subPkg = (IRPPackage)o;
			addPackageToXML(subPkg, ele);
		}					
	}	
	
	/*
	 * Add a collection of diagrams to the XML model
	 */
	private void addDiagramsToXML(IRPCollection col, Element e) {
		for(Object o: col.toList()) {
			IRPDiagram d = (IRPDiagram)o;
			Element diagElt = createXMLElementFromModelElement(d, null);
			e.appendChild( diagElt );
		}
	}	

	/*
	 * Add a model element to the XML model. Call this routine to add any model element to the document.
	 */
	private Element createXMLElementFromModelElement(IRPModelElement elt, Element parent) {
		Element ele = dom.createElement("ModelElement");
		// Every current caller passes null and appends the result itself.
		if (parent != null)
		   parent.appendChild(ele);
		ele.setAttribute("name", elt.getName());
		ele.setAttribute("metaclass", elt.getMetaClass());
		ele.setAttribute("userdefinedmetaclass", this.getUserDefinedMetaclass(elt));
		
		IRPUnit u = elt.getSaveUnit();
		// The API reports a reference unit as the int 1, not a boolean.
		if (u.isReferenceUnit()==1) {
			ele.setAttribute("isRef", "true");
			ele.setAttribute("unitPath", RPUnitTools.getPathOfUnit(u));
		}
		else
			ele.setAttribute("isRef", "false");
		if (!elt.getDescription().equals(""))
			ele.setAttribute("descriptionRTF", elt.getDescriptionRTF());
		return ele;
	}

	/*
	 * Returns the name of the element's stereotype if it is a new term,
	 * otherwise the element's user defined metaclass.
	 */
	public String getUserDefinedMetaclass(IRPModelElement e) {
		String meta = e.getUserDefinedMetaClass();
		IRPStereotype st = e.getStereotype();
		if (st==null)
			return meta;
		// Only a new-term stereotype replaces the metaclass. Other stereotypes leave it unchanged.
		if (st.getIsNewTerm()==1)
			return st.getName();
		return meta;
	}	
	
	/**
	 * transform the DOM Object to XML Text file
	 * 
	 * @param doc
	 * @param filename
	 */
	public void writeXmlFile(Document doc, String filename) {

		Source source = new DOMSource(doc);
		File file = new File(filename);
		Result result = new StreamResult(file);

		// Write the DOM document to the file
		Transformer xformer;
		try {
			xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.METHOD, "xml");
			xformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			// This key lives in a vendor namespace. A transformer that does not recognise it
			// ignores it, and output is then not indented by 4.
			xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Configuration failures are only printed to the console. A failed write is reported
			// to the user, and the file may be missing.
			xformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
				"Could not write XML file " + filename + ":\n" + e.getMessage(),
				"Generate XML", JOptionPane.ERROR_MESSAGE);
		}
	}
}
