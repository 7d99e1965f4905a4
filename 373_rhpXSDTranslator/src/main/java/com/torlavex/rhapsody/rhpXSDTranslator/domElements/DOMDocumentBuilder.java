package com.torlavex.rhapsody.rhpXSDTranslator.domElements;

import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * The DOMDocumentBuilder class in singleton class responsible for creating an empty Document element.
 */
public class DOMDocumentBuilder 
{
	//Document element, served as a "pool" of elements.
	protected static Document document = null;	
	
	/**
	 * Clears the document element. 
	 */
	public static void clearDocument()
	{
		document = null;	
	}


	/**
	 * Gets a new xsd Document element.
	 * If the Document element exists, it is returned.
	 * Otherwise, a new Document element is created and set to the singleton. 
	 * 
	 * @return Document
	 */
	public static Document getDocument()
	{
		// The document is created on first use and then shared: every later call returns the same
		// instance until clearDocument or setDocument replaces it.
		if(document == null)
		{     
			try 
			{
				//Create Document element.
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

				document = builder.newDocument();
			} 
			catch (ParserConfigurationException e) 
			{
				String errorMessage = e.getMessage();

				// On failure the error is only logged and the method returns null, so callers must
				// check the result.
				RhapsodyUtils.writeToOutputWindow("Log","Failed to create Document element due to the following error: "
						+ errorMessage + "\n");
			}
		}
		return document;
	}

	/**
	 * Sets the Document element to the given one.
	 * 
	 * @param Document newDocument
	 */
	public static void setDocument(Document newDocument)
	{
		document = newDocument;
	}

}
