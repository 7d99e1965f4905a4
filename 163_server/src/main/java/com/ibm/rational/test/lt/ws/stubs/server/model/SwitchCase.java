package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A SwitchCase contains all the information needed to compute response from a
 * request. Stub data as WSDL location, evaluation and substitution mapping,
 * etc.. Note that it also contains many harvesters and substituters being
 * referenced from the mappings.
 */
public class SwitchCase {
	private String stubSuiteID; // ID of the stubbing agent asset
	private String wsdlLocation; // WSDL location
	private String[] mappings; // list of operations names we do knowledge

	public String getMapping() {
		// This throws if the switch case was built from an empty list.
		return mappings[0];
	}

	protected SwitchCase(List<String> mappingsList) {
		mappings = new String[mappingsList.size()];
		mappings = mappingsList.toArray(mappings);
	}

	/**
	 * Resets the mappings. Calling this method does not affect the id of this switch case, neither the mappings list.
	 */
	public void reset() {
		// Harvesters and substituters are also kept by a reset.
		operationMappings = new HashMap<String, Mappings>();
	}

	public String getID() {
		return stubSuiteID;
	}

	public void setID(String stubSuiteID) {
		this.stubSuiteID = stubSuiteID;
	}

	private HashMap<String, Mappings> operationMappings = new HashMap<String, Mappings>(); // indexed by the operation name

	/**
	 * Add an evaluator/response substituters entry in the evaluation/delay list
	 * @param reqDispName the display name of the request
	 * @param operation the name of the addressed operation
	 * @param newCase : the case used for evaluation
	 * @param respDispName the display name of the response
	 * @param newResponse the response to send
	 * @param delay the time to wait before the server sends the response
	 * @param substituters : the list of harvesters used by the substituters
	 * @param attachments the attachments of the response
	 */
	public void addMapping (String reqDispName, String operation, Evaluator newCase, String respDispName, Response newResponse, String delay, String[] substituters, AttachmentContent attachments)
	{
		Mappings mappings = operationMappings.get(operation);
		if (mappings == null) {
			mappings = new Mappings(reqDispName);
		}
		mappings.add(newCase, respDispName, newResponse, delay, substituters, attachments);
		// The put is needed to register a Mappings that was just created. The request display name
		// is taken only when an operation's first mapping is added; later values are ignored.
		operationMappings.put(operation, mappings);
	}
	
	private HashMap<String,Harvester> harvesters = new HashMap<String,Harvester>();

	/**
	 * Create creates an Harvester used to extract some value from the request.
	 * @param id : id of this harvester
	 * @param xpath : xpath used to address to the location of the value to be harvested
	 * @param regExp : java regular expression pattern string
	 * @param length : value returned by length() method of the Matcher class
	 * @param offset : the position, in the matched substring, of the first character to retain
	 *  if offset == 0 the full matched string is retained
	 * 	0 <= offset < length
	 */
	public void addHarvester (String id, String xpath, String regExp, int offset, int length)
	{ 
		Harvester h = new Harvester(id, xpath,regExp,offset,length);
		// A harvester added with an existing id replaces the earlier one.
		this.harvesters.put(h.getId() ,h);
	}
	
	//harvesting is not case-sensitive by default. 
	public void setHarvestingContainsCase(String id) {
		// A null or unknown id is ignored without error.
		if (id == null) return;
		
		Harvester h = this.harvesters.get(id);
		if (h == null) return;
	
		h.setHarvestingContainsCase();
	}
	
	private HashMap<String,Substituter> substituters = new HashMap<String,Substituter>();
	
	/**
	 * Create and add a new substitutter
	 * @param id : id of this substitutter
	 * @param xpath : xpath providing the address of the node on which substitutions must be done
	 * @param regExp : the regular expression describing what to replace
	 * @param length : value returned by length() method of the Matcher class
	 * @param offset : the position, in the matched substring, of the first character to replace
	 * 	0 < offset < length
	 * 
	 */
	public void addSubstituter (String id, String xpath, String regExp, int offset, int length)
	{
		Substituter s = new Substituter(id, xpath, regExp, offset, length);
		// A substituter added with an existing id replaces the earlier one.
		this.substituters.put(s.getId(), s);
	}
	
	/**
	 * Applies a set of substitutions to an XML document.
	 * @param substitutions Array of substitutions
	 * @param originalDoc The original document  the request
	 * @param xmlResp The XML response
	 * @param returnDocElt The document 
	 * @return The new XemElement returned document
	 */
	private TreeElement substitute (String[] substitutions, XmlElement originalDoc, Response xmlResp, XmlElement returnDocElt) 
	{ 
		XmlElement responseXml = null;
		
		try {
			responseXml = MessageUtil.getXmlContentIfExist(xmlResp).getXmlElement();
		}
		catch(Exception e) {
			return null;
		}
		// Substitutions work on a clone, so the stored response stays unchanged across requests.
		TreeElement ret = responseXml.createClone();
		if ( substitutions == null) {
			return ret;
		}
		for (int i=0; i<substitutions.length; i++)
		{
			String key = substitutions[i];
			//the substitutions may includes more information than harvester id
			// ex : substitutions includes idofthesubstitutter_ListofIndice to select the correct harvester after filtering
			int idx = key.indexOf('_'); 
			// The harvester is looked up by the part of the key before the first '_', but the
			// substituter by the whole key. For example, "h1_0_2" uses harvester "h1" and
			// substituter "h1_0_2". A key starting with '_' is used whole for both lookups.
			Harvester h = this.harvesters.get(idx>0?key.substring(0,idx):key);
			Substituter s = this.substituters.get(key);
			// Keys with no matching harvester or substituter are skipped silently.
			if ((h != null) && (s !=null) )
			{
				String xpathPrefix = null;
					if (returnDocElt != null){
						xpathPrefix = StubServerCommand.treeElementToPath(returnDocElt);
						// strip last element:
						xpathPrefix = xpathPrefix.substring(0, xpathPrefix.lastIndexOf('/'));
					}
				String harvestedString = h.harvest (originalDoc, xpathPrefix);
				// Substitutions are applied in array order to the same tree, so later ones see the
				// results of earlier ones.
				ret = s.substitute (ret, harvestedString);
			}
		}
		return ret;
	}

	/**
	 * Return the response and headers corresponding to the request
	 * @param requestEnvelope : The xml message
	 * @return the response and headers found for first case exactly evaluated by the feature. 
	 * If no case found then default response and substituters are used.
	 */
	public ResponseContents getResponse(XmlElement requestEnvelope) {
		String operation = SwitchCaseUtils.INSTANCE.getOperationName(requestEnvelope);
		Mappings mappings = operationMappings.get(operation); 
		// An unknown operation gives null rather than a default response.
		if (mappings == null) {
			return null;
		}
		
		// Cases are tried in the order they were added, and the first one whose evaluator accepts
		// the request wins. Null evaluators are skipped.
		for (int i = 0; i < mappings.size(); i++) {
			Evaluator query = mappings.getCase(i);
			if (query != null) {
				if (query.evaluate(requestEnvelope)) {
					XmlElement validationElt = query.getFirstValidatedElement(requestEnvelope);
					ResponseContents rc = buildResponseContents(requestEnvelope, validationElt, mappings.getSubstituters(i), mappings.getResponse(i));
					rc.delay = mappings.getDelay(i);
					rc.attachments = mappings.getAttachments(i);
					rc.evaluatedBy = query;
					rc.respDisplayName = mappings.getRespDispName(i);
					rc.reqDisplayName = mappings.getRequestDispName();
					return rc;
				}
			}
		}

		// This is reached only when no case matched. The default response is built without a
		// validated element, so harvesting gets no xpath prefix.
		ResponseContents rc = buildResponseContents(requestEnvelope, null, mappings.getDefaultSubstituters(), mappings.getDefaultResponse());
		rc.delay = mappings.getDefaultResponseDelay();
		rc.attachments = mappings.getDefaultAttachments();
		rc.evaluatedBy = null;
		rc.respDisplayName = mappings.getDefaultRespDispName();
		rc.reqDisplayName = mappings.getRequestDispName();
		return rc;
	}

	private ResponseContents buildResponseContents(XmlElement requestEnvelope, XmlElement validationElt, 
			String[] substituters, Response response) {

		ResponseContents rp = new ResponseContents();
		TextContent text = MessageUtil.getTextContentIfExist(response);
		// A text response is returned as is, without substitution. Its stored properties become
		// headers.
		if (text != null) {
			rp.response = text.getValue();
			boolean contentTypeFound = false;
			PropertyContent pc = MessageUtil.getPropertyContentIfExist(response);
			for (Iterator iter = pc.getSimpleProperty().iterator(); iter.hasNext();) {
				SimpleProperty prop = (SimpleProperty) iter.next();
				// This match is case-sensitive. A property named with other casing does not stop
				// the default Content-Type from being added.
				if ("Content-Type".equals(prop.getName()))
					contentTypeFound = true;
				rp.setHeader(prop.getName(), prop.getValue());
			}
			if (!contentTypeFound) {
				rp.setHeader("Content-Type", "text/plain; charset=UTF-8");
			}
			return rp;
		}
		TreeElement te = substitute (substituters, requestEnvelope, response, validationElt);
		rp.response = SerializationUtil.serialize((XmlElement)te);
		return rp;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	
}
