package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.MoebElementHierarchy;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 
 * 
 * @moeb-internal
 */
public abstract class TestActionWithHierarchyWrapper extends TestActionWrapper {

	/**
	 * @moeb-internal
	 */
	protected MoebElementHierarchy moebHierarchy = null;

	/**
	 * 
	 * @moeb-internal
	 */
	protected IPacketAttachment savedPacketHierarchy;

	/**
	 * @moeb-internal
	 */
	public TestActionWithHierarchyWrapper() {
		super();
		// A null result means the identification has not been computed yet; setIdentifiedBy and
		// setLocation compute it on first use.
		disambiguatorResult = null;
	}

	/**
	 * @moeb-internal
	 */
	public TestActionWithHierarchyWrapper(IStepsContainer parent, String grammar, UIGrammarInfo grammarInfo) {
		super(parent, grammar, grammarInfo);
		disambiguatorResult = null;
	}

	/**
	 * @moeb-internal
	 */
	protected void buildTestActionWithHierarchyWrapper(IStepsContainer parent, String grammar, UIGrammarInfo grammarInfo) {
		super.buildTestActionWrapper(parent, grammar, grammarInfo);
		// Clears the hierarchy and cached identification so a rebuilt wrapper carries nothing over
		// from its previous step.
		moebHierarchy = null;
		disambiguatorResult = null;
	}

	/**
	 * @moeb-internal
	 */
	public static void setScreenCapture(TestStep step, IPacketAttachment packImg ) {
		// With no attachment, the step gets no SNAPSHOT annotation.
		if (packImg!=null) {
			// attaching the screen capture to the test step
			LTAnnotation snapshot = CommonFactory.eINSTANCE.createLTAnnotation();

			InputStream is = packImg.createInputStream();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data = new byte[16384];
				int len;
				// Copies in 16 KB chunks until read returns -1 at end of stream; a zero-length
				// read also ends the copy.
				while ((len = is.read(data)) > 0) {
					baos.write(data, 0, len);
				}
				
				// The annotation is added only after the whole stream has been read, so a read
				// failure leaves the step without a SNAPSHOT annotation.
				step.getAnnotations().add(snapshot);
				snapshot.setBytes(baos.toByteArray());
				snapshot.setName("SNAPSHOT");

			} catch (IOException e) {
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
			} finally {
				try {
					// The stream is closed on every path; a failure to close is only logged.
					is.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
	}

	/**
	 * 
	 * @moeb-internal
	 */
	public void setScreenCapture(IPacketAttachment packImg ) {
		// Attaches the capture to this wrapper's own step.
		setScreenCapture(step, packImg);
	}

	/**
	 * Receives the element hierarchy from the test package, and builds the corresponding MOEB hierarchy
	 * 
	 * @param packetHierarchy : the packet attachment containing the element hierarchy
	 * @param action : the recorded action, passed to the element hierarchy provider
	 * @param locale  : the locale stored on the hierarchy annotation, if any
	 * @moeb-internal
	 */
	public void setElementHierarchy(IPacketAttachment packetHierarchy, Object action, String locale) {

		// Stored even when null, replacing any previously saved attachment.
		savedPacketHierarchy = packetHierarchy; 
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(getGrammarId());
		IElementHierarchyProvider elementProvider = grammarProvider.getElementHierarchyProvider(getGrammarInfo());
		if (packetHierarchy == null) {
			moebHierarchy = null;
		} else {
			InputStream his = packetHierarchy.createInputStream();
			try {
				moebHierarchy = elementProvider.getElementHierarchy(his,action);
			} finally {
				try {
					his.close();
				} catch (IOException e) {
					Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
		// The HIERARCHY annotation is added before serialization, so it is kept even if writing
		// the root throws; that exception is only printed.
		if (moebHierarchy!=null) {
			LTAnnotation annot = CommonFactory.eINSTANCE.createLTAnnotation();
			step.getAnnotations().add(annot);
			ByteArrayOutputStream h = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new BufferedOutputStream(h));
				oos.writeObject(moebHierarchy.getRoot());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oos != null) try { oos.close(); } catch (IOException e) {	}
			}
			// The bytes are read only after the finally block has closed oos, because the
			// BufferedOutputStream passes its buffered data on to h only when flushed or closed.
			annot.setBytes(h.toByteArray());
			annot.setName("HIERARCHY");
			// The locale property is set only when a locale is given.
			if (locale!=null) annot.setProperty("locale", locale);

			// The JSON properties are copied only when the hierarchy designates a recorded
			// element.
			if (moebHierarchy.getElement()!=null) {
				step.setMoebElementProperties(moebHierarchy.getElement().getJSONProperties());
			}
		}
	}

	/**
	 * Cached identification, shared by setIdentifiedBy and setLocation; setElementHierarchy does
	 * not clear it.
	 */
	private MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult;
	
	/**
	 * Computes the identification of the recorded element from the hierarchy and the snapshot
	 */
	private void computeIdentification() {
		// Without a hierarchy and its recorded element, the result stays null and both setters
		// leave the step unchanged.
		if ((moebHierarchy!=null) && (moebHierarchy.getElement()!=null)) {
			// create a provider with the image and an empty metadata
			MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(new ImageDataImageProvider(step.getSnapshot()));  
			// build a disambiguator and give the disambiguator a hierarchy and image
			MoebDisambiguator disambiguator = new MoebDisambiguator(moebHierarchy.getRoot(), mpic); 
			// Options come from the grammar of the recorded element, not from the step's grammar
			// id.
			String grammarId = moebHierarchy.getElement().getGrammarId();
			
			// get the grammar provider and set use reachable option an operator list
			IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(grammarId);
			disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
			disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
			
			disambiguatorResult = disambiguator.disambiguate(moebHierarchy.getElement(),null);

			// flush metadata
			mpic.insertAnnotations(step);

			// compute and set the propagation
			disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, step);
		}
	}

	/**
	 * @moeb-internal
	 */
	public void setIdentifiedBy() {
		// When identification cannot be computed, the next call tries again.
		if (disambiguatorResult==null) computeIdentification();
		if (disambiguatorResult!=null) {
			step.setIdentifiedBy(disambiguatorResult.identifiedBy);
		}
	}

	/**
	 * @moeb-internal
	 */
	public void setLocation() {
		if (disambiguatorResult==null) computeIdentification();
		if (disambiguatorResult!=null) {
			step.setLocation(disambiguatorResult.location);
		}
	}

	/**
	 * extracts the tag name name from the element properties
	 * 
	 * @return the tag name
	 */
	public String extractTagName() {
		// Returns null when there is no element or no "tagname" property; if several properties
		// match, the last one wins.
		String tname = null;
		if ( (moebHierarchy!=null) && (moebHierarchy.getElement()!=null)) {
			IMoebElement element = moebHierarchy.getElement();
			List<? extends IMoebProperty> properties = element.getProperties();
			for (IMoebProperty property : properties) {
				if ("tagname".equals(property.getIdentifier())) {
					// The property value must be a String, or the cast throws.
					tname = ((String) property.getValue()).toString();
				}
			}
		}
		return tname;
	}

	/**
	 * 
	 * @moeb-internal
	 */
	public abstract void computeActionParameters(Object action, String order);

	/**
	 * Set the parameter group Id of a step. <br/>
	 * If the UIAction has a default parameter group Id the first thing done is to check if it can be applied.<br/>
	 * If it cannot, the first other group Id found in the grammar action is used as group Id instead. Again the checks are done if it can be applied. 
	 * @param uiAct
	 */
	protected void setParameterGroup(UIAction uiAct) {
		// Nothing is set unless the action requires a selected group, and the group id stays
		// unchanged when no group is valid.
		if(uiAct.isMustHaveGroupSelected()){
			String def = uiAct.getDefaultParameterGroupId();
			if(def != null && def.length() > 0){
				// If the default group fails, the defined groups are tried in order, which can
				// include the default again.
				if(!setGroupIfValid(uiAct, def)){
					for (String definedGroup : uiAct.getDefinedGroupIds()) {
						if(setGroupIfValid(uiAct, definedGroup))
							return;
					}
				}
			}
			else{
				for (String definedGroup : uiAct.getDefinedGroupIds()) {
					if(setGroupIfValid(uiAct, definedGroup))
						return;
				}
			}
		}
	}

	/**
	 * A group is valid when every parameter belonging to it has a non-empty value on the step; a
	 * group with no parameters is always valid. A valid group is written to the step as a side
	 * effect.
	 */
	private boolean setGroupIfValid(UIAction uiAct, String def){
		for (UIParameter param : uiAct.getParameters()) {
			List<String> allGroup = param.getParameterGroupIds();
			if(allGroup!=null){
				for (String group : allGroup) {
					// a parameter of the group is missing in the step: the group cannot be applied
					if(group.equals(def) && !stepContainsParam(param))
						return false;
				}
			}
		}
		step.setParameterGroupId(def);
		return true;
	}

	private boolean stepContainsParam(UIParameter param) {
		for (TestParameter stepParam : step.getParameters()) {
			Object val;
			// Matches the step parameter identifier against the grammar parameter UID; a null or
			// "" value counts as missing.
			if((stepParam.getIdentifier().equals(param.getUID())) 
					&& (val = stepParam.getVal()) != null 
					&& !val.equals("")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * automatic datapool
	 * @param tParam
	 * @return
	 */
	public static boolean isAutoDataPoolCandidate(TestParameter tParam) {
		String identifier = tParam.getIdentifier();
		// Only these three identifiers qualify.
		if ("newtext".equals(identifier) || "rangeMin".equals(identifier) || "rangeMax".equals(identifier))
			return true;

		return false;
	}


	/**
	 * 
	 * @param substituterName
	 * @param tParam
	 * @return
	 */
	public static Substituter createSubstituter (String substituterName, TestParameter tParam) {
		// The substitution covers the whole value: offset 0 and the string's length, or length 0
		// for a null value.
		Substituter substituter = CbdataFactory.eINSTANCE.createSubstituter();
		if(substituterName != null) substituter.setName(substituterName);
		String fid = FieldDefinitions.getFieldId(tParam);
		substituter.setSubstitutedAttribute(fid);
		substituter.setCreatedBy(CreationType.AUTOMATIC );
		substituter.setOffset(0);
		// The parameter value must be a String or null.
		String pValue = (String)tParam.getVal(); 
		if(pValue != null)
			substituter.setLength(pValue.length());
		else
			substituter.setLength(0);
		substituter.setSubstitutedString(pValue);
		substituter.setEncode(false);
		return substituter;
	}
}
