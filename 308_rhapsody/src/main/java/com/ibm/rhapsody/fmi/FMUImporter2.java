/*
 * Reads the model description inside an FMU archive with JAXB and turns an FMI 2 description into
 * a block in the given package. The XML is parsed through a namespace-aware SAX reader with
 * external entities and external DTD loading switched off. importUnit parses the description only
 * to read the FMI version: versions starting with "1" go to FMUImporterC, versions starting with
 * "2" go on to importUnit2, and any other version is logged and dropped. importUnit2 parses the
 * description again, takes the model identifier and kind from the first component, creates the
 * block with the FMU copied beside it, and hands the description to processFMU. processFMU creates
 * value types before variables, because enumeration variables look up their value type by name on
 * the block.
 */
package com.ibm.rhapsody.fmi;

import com.ibm.rhapsody.fmi2.FmiModelDescription;
import com.ibm.rhapsody.fmi2.FmiScalarVariable;
import com.ibm.rhapsody.fmi2.FmiSimpleType;
import com.ibm.rhapsody.fmu.FMUException;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FMUImporter2   {

	/**
	 * Constant names match the FMI variability strings exactly, because processFMU maps the XML
	 * value with valueOf. An unlisted string makes valueOf throw IllegalArgumentException, which
	 * importUnit2 catches and logs.
	 */
	public static enum Variability {constant, fixed, tunable, discrete, continuous}
	/**
	 * Matched against the FMI causality attribute with valueOf in the same way as Variability.
	 */
	public static enum Causality {parameter, calculatedParameter, input, output, local, independent}
	public static enum Initial {exact, approx, calculated}

	/**
	 * Creates a block stereotyped FMU under irpp and copies the FMU file into the block's current
	 * directory, keeping the file's own name. It then adds a controlled file whose target is that
	 * bare name, so the target resolves next to the block. On an IOException the error is reported
	 * and the block is still returned, without the controlled file.
	 */
	protected static IRPClass createFMUBlock(IRPPackage irpp, String identifier, String fmuPath) {
		FMIUtil.Infon("FMU Identifier: "+identifier);
		IRPClass irpc = (IRPClass)irpp.addNewAggr("Block", identifier);
		irpc.addSpecificStereotype(FMIUtil.getFMIStereotype("FMU", irpp));
	    File file = null;
	    BufferedInputStream bufferedInputStream = null;
	    BufferedOutputStream bufferedOutputStream = null;
	    FileInputStream fileInputStream = null;
	    FileOutputStream fileOutputStream = null;
        File in = new File(fmuPath);
        String targetPath = irpc.getCurrentDirectory();
        file = new File(targetPath, in.getName());
        try {
            // Copy the FMU next to the block and reference it as a controlled file
            fileInputStream = new FileInputStream(in);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            while (bufferedInputStream.available() > 0) {
                bufferedOutputStream.write(bufferedInputStream.read());
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();
            fileInputStream.close();
            // Reached only after every stream was flushed and closed without error, so a failed
            // copy leaves no controlled file behind.
            IRPControlledFile cf = (IRPControlledFile)irpc.addNewAggr("ControlledFile", null);
            cf.setTarget(in.getName());
       } 
        catch (IOException iOException) {
			FMIUtil.Errorn("File '"+fmuPath+"' could not be imported");
		}
		finally {
			// On the exception path the streams may still be open, so the underlying streams are
			// closed here. On the normal path they are already closed, and closing a closed file
			// stream has no effect.
			try { if(fileInputStream != null) fileInputStream.close(); } catch (IOException ignored) { }
			try { if(fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
		}
        return irpc;
	}
	
	/**
	 * Checks the archive and dispatches on the FMI version. Every failure inside the try,
	 * including a missing description, is logged and swallowed. Only an IOException from closing
	 * the stream or archive in the finally block reaches the caller.
	 */
	public static void importUnit(IRPPackage irpp, String fmuPath) throws IOException {
		ZipFile zipFile = null;
		InputStream is = null;
	
		try {
			Unmarshaller decoder = JAXBContext.newInstance("com.ibm.rhapsody.fmi2").createUnmarshaller();
			zipFile = new ZipFile(fmuPath);
			// ZipFile.getEntry is case-sensitive, so both spellings of the extension are tried,
			// the upper-case one first.
			ZipEntry modelDescription = zipFile.getEntry("modelDescription.XML");
			if(modelDescription == null) {
				modelDescription = zipFile.getEntry("modelDescription.xml");
			}			
			// This check guarantees that importUnit2, which reopens the archive, finds one of the
			// two entries when called from here.
			if (modelDescription == null) {
				throw new FMUException("Model description file not found.");
			}
			is = zipFile.getInputStream(modelDescription);
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			// These three features stop the parser from fetching any entity or DTD that the XML
			// names, so parsing reads only the archive entry.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = parserFactory.newSAXParser().getXMLReader();
			FmiModelDescription fmiModel = (FmiModelDescription)decoder.unmarshal(new SAXSource(reader, new InputSource(is)));
			
			String version = fmiModel.getFmiVersion();
			
			// A version such as "2.0" passes the startsWith("2") test; "1.0" is handed whole to
			// the FMI 1 importer.
			if(version.startsWith("1")) {
				FMIUtil.Logn("FMI version: "+version);
				FMUImporterC.importUnit(irpp, fmuPath);
				return;
			}
			else if(version.startsWith("2")) {
				FMIUtil.Logn("FMI version: "+version);
			}	
			else {
				FMIUtil.Logn("Unknown FMI version: "+version);
				return;
			}
			
			// importUnit2 opens the archive and parses the description again rather than reusing
			// fmiModel.
			importUnit2(irpp, fmuPath);
			return;
		} catch (Exception e) {
			FMIUtil.Logn(e.getMessage());
			e.printStackTrace();
		} finally {
	        if(is != null)
	            is.close();
	        if(zipFile != null)
	            zipFile.close();
		}
	}
	
	/**
	 * Builds the block from an FMI 2 description. Any exception, including the FMUException thrown
	 * by processFMU on bad variables, is logged here. In that case the block and anything already
	 * added to it stay in the model.
	 */
	public static void importUnit2(IRPPackage irpp, String fmuPath) throws IOException, FMUException {
		ZipFile zipFile = null;
		InputStream is = null;
		
		try {
			Unmarshaller decoder = JAXBContext.newInstance("com.ibm.rhapsody.fmi2").createUnmarshaller();
	
			zipFile = new ZipFile(fmuPath);
			ZipEntry modelDescription = zipFile.getEntry("modelDescription.XML");
			if(modelDescription == null) {
				modelDescription = zipFile.getEntry("modelDescription.xml");
			}
			is = zipFile.getInputStream(modelDescription);
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = parserFactory.newSAXParser().getXMLReader();
			FmiModelDescription fmiModel = (FmiModelDescription)decoder.unmarshal(new SAXSource(reader, new InputSource(is)));
			
			fmiModel.getModelName();
			
			//Get type: either CoSimulation or ModelExchange
			FMUImporter.Type fmuType = null;
			String identifier;
			List<Object> compon = fmiModel.getModelExchangeAndCoSimulation();
			if(compon == null) {
				FMIUtil.Logn("No components defined.");
				throw new FMUException("");
			}
			// Only the first element decides the kind and the identifier. An FMU declaring both
			// ModelExchange and CoSimulation is imported as whichever comes first.
			Object c = compon.get(0);
			if(c instanceof FmiModelDescription.ModelExchange) {
				FmiModelDescription.ModelExchange ex = (FmiModelDescription.ModelExchange)c;
				identifier = ex.getModelIdentifier();
				fmuType = FMUImporter.Type.ModelExchange;
			}
			else if(c instanceof FmiModelDescription.CoSimulation) {
				FmiModelDescription.CoSimulation ex = (FmiModelDescription.CoSimulation)c;
				identifier = ex.getModelIdentifier();
				fmuType = FMUImporter.Type.CoSimulation;
			}
			else {
				FMIUtil.Logn("Unknown component type: "+c.getClass());
				throw new FMUException("");
			}
			
			//Check name
			String newName = ModelUtil.checkName(irpp, identifier);
			// If ModelUtil.checkName returns a different name, the block is created under that
			// name and the change is logged.
			if(!newName.equals(identifier)) {
				FMIUtil.Logn("Name conflict: "+identifier+"->"+newName);
				identifier = newName;
			}
			
			IRPClass irpc = createFMUBlock(irpp, identifier, fmuPath);
			FMIUtil.Infon(" -> "+irpc.getFullPathName()+", "+fmuType);
			
			
			// Stores the enum constant's name, for example "CoSimulation", as the block's _type
			// tag.
			ModelUtil.setTag(irpc, "_type", fmuType+"");
		
			processFMU(irpc, fmiModel);
		} catch (Exception e) {
			FMIUtil.Logn("Exception thrown while importing an FMU: "+e.getMessage());
			e.printStackTrace();
		} finally {
	        if(is != null)
	            is.close();
	        if(zipFile != null)
	            zipFile.close();
		}
	}

	
	/**
	 * Copies the description's metadata onto the block as tags and turns type definitions into
	 * value types. Each scalar variable becomes an attribute, and each input or output also
	 * becomes a flow port. Every derivative entry is then linked to its state by a Der dependency.
	 * The first variable without a usable type, or with an unknown enumeration start value, stops
	 * processing with an FMUException.
	 */
	protected static void processFMU(IRPClass irpc, FmiModelDescription fmiModel) throws FMUException {
		ModelUtil.setTag(irpc, "fmiVersion", fmiModel.getFmiVersion());
		irpc.setDisplayName(fmiModel.getModelName());
	
		String description = fmiModel.getDescription();
		if(description != null) {
			irpc.setDescription(description);
		}
	
		// Strip the enclosing braces of the GUID
		String guid = fmiModel.getGuid();
		// Drops the first and last characters, so "{1234-abcd}" becomes "1234-abcd", and the
		// project lookup uses "GUID 1234-abcd".
		guid = guid.substring(1, guid.length()-1);
	
		IRPModelElement e = irpc.getProject().findElementByGUID("GUID "+guid);
		
		// When another element already carries this GUID, the block keeps the GUID it was created
		// with and only a warning is logged.
		if(e != null) {
			FMIUtil.Logn("Warning: Duplicate GUID.");
		}
		else 
			irpc.setGUID(guid);
				
		String version = fmiModel.getVersion();
		if(version != null) {
			ModelUtil.setTag(irpc, "version", version);
		}
		
		FmiModelDescription.UnitDefinitions units = fmiModel.getUnitDefinitions();
		
		// Unit definitions produce only this warning; nothing from them is added to the model.
		if(units != null) {
			FMIUtil.Logn("Warning: Unit definitions are not yet supported.");
		}
		
		FmiModelDescription.TypeDefinitions types = fmiModel.getTypeDefinitions();
		if(types != null) {
			List<FmiSimpleType> simpleTypes = types.getSimpleType();
			
			// Enumerations become Enumeration value types through processEnum. Every other simple
			// type becomes a typedef over the matching FMI base type.
			for(FmiSimpleType st: simpleTypes) {
				
				FmiSimpleType.Enumeration e0 = st.getEnumeration();
				if(e0 != null) {
					IRPType type = addType(irpc, st);
					processEnum(type, e0);
				}
				else {
					// Counts how many of Real, Integer, Boolean and String are set on one
					// definition. Each present one adds its own value type with the same name, so
					// a count above 1 means duplicates have already been created when the error is
					// reported.
					int count = 0;
					FMIUtil.Logn("!Type: "+st.getName()+" '"+st.getDescription()+"' ");
					FmiSimpleType.Real t0 = st.getReal();
					if(t0 != null) {
						FMIUtil.Logn("\tRealType ('"+t0.getQuantity()+"',"+t0.getMin()+","+t0.getMax()+","+t0.getNominal()+")");
						FMIUtil.Logn("\t\t"+t0.getUnit()+" '"+t0.getDisplayUnit()+"' "+t0.getQuantity());
						IRPType type = addType(irpc, st);
						type.setKind("Typedef");
						type.setTypedefBaseType(FMIUtil.getFMIType("FMIReal", irpc));
						
						String quantity = t0.getQuantity();
						if(quantity != null) {
							ModelUtil.addTag(type, "quantity", quantity);
						}
						Double min = t0.getMin();
						if(min != null) {
							ModelUtil.addTag(type, "min", min.toString());
						}
						Double max = t0.getMax();
						if(max != null) {
							ModelUtil.addTag(type, "max", max.toString());
						}
						Double nominal = t0.getNominal();
						if(nominal != null) {
							ModelUtil.addTag(type, "nominal", nominal.toString());
						}
						boolean rel = t0.isRelativeQuantity();
						if(rel) {
							ModelUtil.addTag(type, "relativeQuantity", "True");
						}
						String unit = t0.getUnit();
						if(unit != null) {
							ModelUtil.addLocalTag(type, "unit", unit);
						}
						String displayUnit = t0.getDisplayUnit();
						if(displayUnit != null) {
							ModelUtil.addTag(type, "displayUnit", displayUnit);
						}
						count++;
					}
					FmiSimpleType.Integer t1 = st.getInteger();
					if(t1 != null) {
						FMIUtil.Logn("\tIntegerType ('"+t1.getQuantity()+"',"+t1.getMin()+","+t1.getMax()+")");
						IRPType type = addType(irpc, st);
						type.setKind("Typedef");
						type.setTypedefBaseType(FMIUtil.getFMIType("FMIInteger", irpc));
						
						String quantity = t1.getQuantity();
						if(quantity != null) {
							ModelUtil.addTag(type, "quantity", quantity);
						}
						Integer min = t1.getMin();
						if(min != null) {
							ModelUtil.addTag(type, "min", min.toString());
						}
						Integer max = t1.getMax();
						if(max != null) {
							ModelUtil.addTag(type, "max", max.toString());
						}
						count++;
					}
					FmiSimpleType.Boolean t2 = st.getBoolean();
					if(t2 != null) {
						FMIUtil.Logn("\tBooleanType");
						IRPType  type = addType(irpc, st);
						type.setKind("Typedef");
						type.setTypedefBaseType(FMIUtil.getFMIType("FMIBoolean", irpc));
						count++;
					}
					FmiSimpleType.String t3 = st.getString();
					if(t3 != null) {
						FMIUtil.Logn("\tStringType");
						IRPType  type = addType(irpc, st);
						type.setKind("Typedef");
						type.setTypedefBaseType(FMIUtil.getFMIType("FMIString", irpc));
						count++;
					}
					if(count > 1) {
						FMIUtil.Errorn("More than one type definition found: "+st.getName());
					}
				}
			}
		}
		
		FmiModelDescription.DefaultExperiment experiment = fmiModel.getDefaultExperiment();
		if(experiment != null) {
			if(experiment.getStartTime() != null)
				ModelUtil.setTag(irpc, "startTime", ""+experiment.getStartTime().toString());
			if(experiment.getStopTime() != null)
				ModelUtil.setTag(irpc, "stopTime", ""+experiment.getStopTime().toString());
			if(experiment.getTolerance() != null)
				ModelUtil.setTag(irpc, "tolerance", ""+experiment.getTolerance().toString());
		}
		
		// Recorded with addTag, unlike the experiment values above, which use setTag.
		Long nEvents = fmiModel.getNumberOfEventIndicators();
		if(nEvents != null)
			ModelUtil.addTag(irpc, "_nevents", String.valueOf(nEvents.longValue()));
		
		FmiModelDescription.ModelVariables variables = fmiModel.getModelVariables();
		List<FmiScalarVariable> scalarVariables = variables.getScalarVariable();
		
		for(FmiScalarVariable item: scalarVariables) {
			
			String label = item.getName();
			item.getValueReference().longValue();
			String description2 = item.getDescription();
			// Absent attributes fall back to continuous variability and local causality.
			Variability variability = Variability.continuous;
			String var = item.getVariability();
			if(var != null)
				variability = Variability.valueOf(var);
			Causality causality = Causality.local;
			String cau = item.getCausality();
			if(cau != null)
				causality = Causality.valueOf(cau); 
			
			FmiScalarVariable.Real real = item.getReal();
			FmiScalarVariable.Integer intt = item.getInteger();
			FmiScalarVariable.Boolean bo = item.getBoolean();
			FmiScalarVariable.String so = item.getString();
			FmiScalarVariable.Enumeration en = item.getEnumeration();
			
			// The element name goes through FMIUtil.toName while the display name keeps the raw
			// label. The derivative step later finds attributes by this label.
			IRPAttribute a = (IRPAttribute)irpc.addNewAggr("Attribute", FMIUtil.toName(label));
			a.setDisplayName(label);
			a.setDescription(description2);
			
			// Only the first non-null kind is used, checked in the order real, integer, boolean,
			// string, enumeration.
			if(real != null) {
				a.setType(FMIUtil.getFMIType("FMIReal", a));
				Double start = real.getStart();
				if(start != null)
					a.setDefaultValue(start.toString());
				Double min = real.getMin();
				if(min != null) 
					ModelUtil.addTag(a, "min", min.toString());
				Double max = real.getMax();
				if(max != null) 
					ModelUtil.addTag(a, "max", max.toString());
				Double nominal = real.getNominal();
				if(nominal != null) 
					ModelUtil.addTag(a, "nominal", nominal.toString());
				boolean unbounded = real.isUnbounded();
				// The tag only marks the flag and carries an empty value.
				if(unbounded)
					ModelUtil.addTag(a, "unbounded", "");
				// The declared type name is kept only as a _type tag; the attribute's type stays
				// the FMI base type.
				String d = real.getDeclaredType();
				if(d != null)
					ModelUtil.addTag(a, "_type", d);
			}
			else if(intt != null) {
				a.setType(FMIUtil.getFMIType("FMIInteger", a));
				Integer start = intt.getStart();
				if(start != null)
					a.setDefaultValue(start.toString());
				Integer min = intt.getMin();
				if(min != null) 
					ModelUtil.addTag(a, "min", min.toString());
				Integer max = intt.getMax();
				if(max != null) 
					ModelUtil.addTag(a, "max", max.toString());
				String d = intt.getDeclaredType();
				if(d != null)
					ModelUtil.addTag(a, "_type", d);
			} 
			else if(bo != null) {
				a.setType(FMIUtil.getFMIType("FMIBoolean", a));
				Boolean start = bo.isStart();
				if(start != null)
					a.setDefaultValue(start.toString());
				String d = bo.getDeclaredType();
				if(d != null)
					ModelUtil.addTag(a, "_type", d);
			}
			else if(so != null) {
				a.setType(FMIUtil.getFMIType("FMIString", a));
				String start = so.getStart();
				if(start != null)
					a.setDefaultValue(start);
				String d = so.getDeclaredType();
				if(d != null)
					ModelUtil.addTag(a, "_type", d);
			}
			else if(en != null) {
				en.getQuantity();
				Integer min = en.getMin();
				if(min != null) 
					ModelUtil.addTag(a, "min", min.toString());
				Integer max = en.getMax();
				if(max != null) 
					ModelUtil.addTag(a, "max", max.toString());
				
				String typeName = en.getDeclaredType();
				// Uses the same toName2 transform as addType, so a type named "default" is found
				// as "___default___". This works only because type definitions were turned into
				// value types earlier in this method.
				IRPType type = (IRPType)irpc.findNestedElement(toName2(typeName), "ValueType");
				if(type == null) {
					FMIUtil.Logn("Error: Unknown type specified for '"+a.getDisplayName()+"'");
					throw new FMUException("");
				}
				a.setType(type);
				
				Integer start = en.getStart();
				if(start != null) {
					// FMIUtil.getEnumValue maps the integer start onto a literal of the type. A
					// start with no matching literal aborts the import.
					String v = FMIUtil.getEnumValue(type, start.intValue());
					if(v == null) {
						FMIUtil.Logn("Error: Invalid start value: "+start);
						throw new FMUException("");
					}
					a.setDefaultValue(v);
				}
			}
			else {
				FMIUtil.Logn("Error: No type specified for '"+a.getDisplayName()+"'");
				throw new FMUException("");
			}
			
			// parameter and local leave the switch and reach the variability switch below.
			// calculatedParameter and independent match no case, so they also fall through to it
			// with no visibility change.
			switch(causality) {
			case parameter:
				break;
			case input:
			case output:
				// Inputs and outputs get both a port-stereotyped attribute and a flow port of the
				// same name and type. The attribute's _type tag is cloned onto the port.
				a.addStereotype("port", "Attribute");
				
				IRPSysMLPort port = (IRPSysMLPort)irpc.addNewAggr("FlowPort", FMIUtil.toName(label));
				port.setDisplayName(label);
				port.setType(a.getType());
				IRPTag tag = a.getTag("_type");
				if(tag != null) 
					tag.clone("_type", port);
				
				if(causality == Causality.input) {
					port.setPortDirection("In");
				}
				else {
					port.setPortDirection("Out");
				}
					
					
				// Stereotypes go on the attribute and the port alike; continuous has no case, so
				// it adds none.
				switch(variability) {
				case constant:
					a.setIsConstant(1);
					a.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a));
					port.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a));
					break;
				case fixed:
					a.addSpecificStereotype(FMIUtil.getFMIStereotype("fixed", a));
					port.addSpecificStereotype(FMIUtil.getFMIStereotype("fixed", a));
					break;
				case tunable:
					a.addSpecificStereotype(FMIUtil.getFMIStereotype("tunable", a));
					port.addSpecificStereotype(FMIUtil.getFMIStereotype("tunable", a));
					break;
				case discrete:
					a.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a));
					port.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a));
					break;
				}
				// Skips the variability switch below, so an input or output attribute is not
				// stereotyped twice.
				continue;
			case local:
				// Local variables become protected; parameters keep the default visibility.
				a.setVisibility("Protected");
				break;
			}
			
			switch(variability) {
			case constant:
				a.setIsConstant(1);
				a.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a));
				break;
			case fixed:
				a.addSpecificStereotype(FMIUtil.getFMIStereotype("fixed", a));
				break;
			case tunable:
				a.addSpecificStereotype(FMIUtil.getFMIStereotype("tunable", a));
				break;
			case discrete:
				a.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a));
				break;
			}
		}
		
		//Check for derivatives
		FmiModelDescription.ModelStructure str = fmiModel.getModelStructure();
		// Each derivative entry names two attributes by label. For example, an entry for "der(x)"
		// with state "x" adds a Der dependency from the der(x) attribute to x. A label with no
		// attribute aborts the import.
		FmiModelDescription.ModelStructure.Derivatives deratives = str.getDerivatives();
		if(deratives != null) {
			List<FmiModelDescription.ModelStructure.Derivatives.Derivative> list = deratives.getDerivative();
			for(FmiModelDescription.ModelStructure.Derivatives.Derivative d : list) {
				String label = d.getName();
				String der = d.getState();
				IRPAttribute a1 = ModelUtil.findAttributeWithLabel(irpc, label);
				if(a1 == null) {
					throw new FMUException("Derivative '"+label+"' does not exist.");
				}
				IRPAttribute a2 = ModelUtil.findAttributeWithLabel(irpc, der);
				if(a2 == null) {
					throw new FMUException("State '"+der+"' does not exist.");
				}
				IRPDependency link = a1.addDependencyTo(a2);
				link.changeTo("Der");
			}
		}
	}
	
	/**
	 * Turns the value type into an enumeration with one literal per item. Each literal's value is
	 * the item's integer as text, so value 3 becomes "3".
	 */
	protected static void processEnum(IRPType irpt, FmiSimpleType.Enumeration fmiEnum) {
		irpt.setKind("Enumeration");
		String quantity = fmiEnum.getQuantity();
		if(quantity != null) {
			ModelUtil.addTag(irpt, "quantity", quantity);
		}
		List<FmiSimpleType.Enumeration.Item> items = fmiEnum.getItem();
		
		for(FmiSimpleType.Enumeration.Item item: items) {
			String name = item.getName();
			// Matches the renaming in toName2, so that literal names and type names treat
			// "default" the same way.
			if(name.equals("default")) {
				name = "___default___";
			}
			IRPEnumerationLiteral l = irpt.addEnumerationLiteral(name);
			String description = item.getDescription();
			if(description != null)
				l.setDescription(description);
			
			int value = item.getValue();
			l.setValue(""+value);
		}
	}
	
	/**
	 * Adds a value type under parent. If toName2 changes the name, the element uses the changed
	 * name and the display name keeps the original; for example, "default" becomes element
	 * "___default___" displayed as "default".
	 */
	protected static IRPType addType(IRPClass parent, FmiSimpleType type) {
		
		String name = type.getName();
		
		IRPType ret;
	
		String safeName = toName2(name);
		
		if(safeName.equals(name)) {
			ret = (IRPType)parent.addNewAggr("ValueType", name);
		}
		else {
			ret = (IRPType)parent.addNewAggr("ValueType", safeName);
			ret.setDisplayName(name);
		}
		
		String description2 = type.getDescription();
		if(description2 != null)
			ret.setDescription(description2);
		
		return ret;
	}
	
	/**
	 * "default" is replaced before FMIUtil.toName is applied, so that case never reaches
	 * FMIUtil.toName.
	 */
	private static String toName2(String name) {
		if(name.equals("default"))
			return "___default___";
		else 
			return FMIUtil.toName(name);
	}
	
	

}
