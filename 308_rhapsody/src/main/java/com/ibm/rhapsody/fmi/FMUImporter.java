/*
 * Imports an FMU archive into the model as a block. importUnit opens the zip, unmarshals its
 * modelDescription XML through the JAXB classes of com.ibm.rhapsody.fmi1, resolves a clashing
 * block name, creates the block through FMUImporter2 and passes it to processFMU. processFMU
 * copies header data into tags, then creates a ValueType for each type definition. Only after that
 * does it add one attribute per scalar variable, because each variable looks up its declared type
 * by name among those ValueTypes. Input and output variables also get a flow port. The enum
 * constants are spelled like the FMI attribute strings, so the XML strings are converted with
 * valueOf.
 */
package com.ibm.rhapsody.fmi;

import com.ibm.rhapsody.fmi1.FmiBaseUnit;
import com.ibm.rhapsody.fmi1.FmiModelDescription;
import com.ibm.rhapsody.fmi1.FmiScalarVariable;
import com.ibm.rhapsody.fmi1.FmiType;
import com.ibm.rhapsody.fmu.FMUException;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

public class FMUImporter {
	/**
	 * Only ModelExchange is used here, as the "_type" tag of every imported block.
	 */
	public static enum Type{	
		ModelExchange,
		CoSimulation	
	};

	/**
	 * valueOf needs an exact match, so a causality string outside these four throws
	 * IllegalArgumentException, which aborts processFMU and is caught in importUnit.
	 */
	public static enum Causality {
		input,
		output,
		internal,
		none
	};

	public static enum Variability {
		constant,
		parameter,
		discrete,
		continuous
	};	

	public static enum Alias {
		noAlias,
		alias,
		negatedAlias
	};

	public static void importUnit(final IRPPackage irpp, final String filename) throws IOException {
		InputStream inStr = null;
		ZipFile zipFile = null;
		try {
			// The context is built from the com.ibm.rhapsody.fmi1 package, so the root element is
			// expected to unmarshal to FmiModelDescription.
			final JAXBContext jc = JAXBContext.newInstance("com.ibm.rhapsody.fmi1");
			final Unmarshaller umrshl = jc.createUnmarshaller();

			ZipEntry zipEntry = null;

			zipFile = new ZipFile(filename);
			// The upper-case entry name is tried first, then the lower-case one. If neither
			// exists, zipEntry stays null and getInputStream throws, which the catch below logs.
			zipEntry = zipFile.getEntry("modelDescription.XML");
			if (zipEntry == null) {
				zipEntry = zipFile.getEntry("modelDescription.xml");
			}
			
			inStr = zipFile.getInputStream(zipEntry);

			// The model description comes from an untrusted archive: no DTDs or external entities.
			final XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			final FmiModelDescription modelDescription = (FmiModelDescription) umrshl.unmarshal(xif.createXMLStreamReader(inStr));

			String modelName = modelDescription.getModelIdentifier();
			// When ModelUtil.checkName returns a different name than modelIdentifier, the change
			// is logged and the returned name is used for the block.
			String checkedName = ModelUtil.checkName(irpp, modelName);
			if (!checkedName.equals(modelName)) {
				FMIUtil.Logn("Name conflict: " + modelName + "->" + checkedName);
				modelName = checkedName;
			}
			IRPClass irp_fmublk = FMUImporter2.createFMUBlock(irpp, modelName, filename);
			FMIUtil.Infon(" -> " + irp_fmublk.getFullPathName());
			ModelUtil.setTag(irp_fmublk, "_type", Type.ModelExchange.toString());
			processFMU(irp_fmublk, modelDescription);
			
		} catch (Exception ex) {
			// Every failure, including FMUException, is logged with its stack trace and swallowed,
			// so callers see a normal return. Only the close calls in finally can raise
			// IOException.
			FMIUtil.Logn("Exception thrown while importing an FMU: " + ex.getMessage());
			ex.printStackTrace();
		} finally {
			// Streams are closed in finally so that the archive is released on both the success
			// and the failure paths.
			if (inStr != null)
				inStr.close();
			if (zipFile != null)
				zipFile.close();
		}						
	}
	
	/**
	 * Fills an already created block from the parsed description: header tags, display name and
	 * GUID first, then type definitions, then variables. Any FMUException or runtime exception
	 * leaves the elements created so far in the model.
	 */
	protected static void processFMU(IRPClass block, FmiModelDescription fmudescription) throws FMUException {
		ModelUtil.setTag(block, "fmiVersion", fmudescription.getFmiVersion());
		block.setDisplayName(fmudescription.getModelName());
		{
			String desc = fmudescription.getDescription();
			if (desc != null) {
				block.setDescription(desc);
			}
		}
		{
			String guid = fmudescription.getGuid();
			// Remove '{' and '}' around the GUID.
			guid = guid.substring(1, guid.length()-1);

			final IRPProject irp_prj = block.getProject();
			// The block takes the archive's GUID only if no project element already has it. When
			// the same FMU is imported a second time, the new block keeps its own GUID and a
			// warning is logged.
			final IRPModelElement irp_found = irp_prj.findElementByGUID("GUID " + guid);
			if (irp_found == null) {
				block.setGUID(guid);
			} else {
				FMIUtil.Logn("Warning: Duplicate GUID.");
			}
		}
		{
			final String version = fmudescription.getVersion();
			if (version != null) {
				ModelUtil.setTag(block, "version", version);
			}
		}
		{
			// FIXME: units not yet supported.
			FmiModelDescription.UnitDefinitions unitDefinitions = fmudescription.getUnitDefinitions();
			if (unitDefinitions != null) {
				// Unit definitions create no model elements; each base unit and its display units
				// (gain, offset) are only written to the log.
				FMIUtil.Logn("Warning: Unit definitions are not yet supported.");
				for (FmiBaseUnit u : unitDefinitions.getBaseUnit()) {
					FMIUtil.Logn("!Unit: " + u.getUnit());
					for (FmiBaseUnit.DisplayUnitDefinition dupU: u.getDisplayUnitDefinition()) {
						FMIUtil.Logn("\t" + dupU.getDisplayUnit() + "(" + dupU.getGain() + "," + dupU.getOffset() + ")");
					}
				}
			}
		}
		{
			final FmiModelDescription.TypeDefinitions typeDefinitions = fmudescription.getTypeDefinitions();
			
			if (typeDefinitions != null) {
	    		// Enumeration types are handled first and skip the rest of the loop. For other
	    		// types, each non-null sub-kind calls addType, so a definition with two sub-kinds
	    		// adds two ValueTypes with the same name. The counter c detects that case.
	    		for(FmiType t: typeDefinitions.getType()) {
	    			
					final FmiType.EnumerationType et = t.getEnumerationType();
					if (et != null) {
						final IRPType irp_type = addType(block, t);
			    		processEnum(irp_type, et);
			    		continue;
					}

	    			int c = 0; // sanity check
	    			FMIUtil.Logn("!Type: " + t.getName() + " '" + t.getDescription() + "' ");
	    			{
	    				FmiType.RealType rt = t.getRealType();
	    				if (rt != null) {
	    					FMIUtil.Logn("\tRealType ('" + rt.getQuantity() + "'," + rt.getMin() + "," + rt.getMax() + "," + rt.getNominal() + ")");
	    					FMIUtil.Logn("\t\t" + rt.getUnit() + " '" + rt.getDisplayUnit() + "' " + rt.getQuantity());
	    					final IRPType irp_type = addType(block, t);

	    					// Non-enumeration types become typedefs of the matching FMI base type
	    					// from the profile, such as FMIReal here.
	    					irp_type.setKind("Typedef");
	    					irp_type.setTypedefBaseType(FMIUtil.getFMIType("FMIReal", block));

	    					
	    					String quantity = rt.getQuantity();
	    					if (quantity != null) ModelUtil.addTag(irp_type, "quantity", quantity);
	    					Double min = rt.getMin();
	    					if (min != null) ModelUtil.addTag(irp_type, "min", min.toString());
	    					Double msx = rt.getMax();
	    					if (msx != null) ModelUtil.addTag(irp_type, "max", msx.toString());
	    					Double nom = rt.getNominal();
	    					if (nom != null) ModelUtil.addTag(irp_type, "nominal", nom.toString());
	    					boolean relQ = rt.isRelativeQuantity();
	    					// relativeQuantity is tagged only when true, so an absent tag means
	    					// false.
	    					if (relQ) ModelUtil.addTag(irp_type, "relativeQuantity", "True");
	    					String unit = rt.getUnit();
	    					if (unit != null) ModelUtil.addLocalTag(irp_type, "unit", unit);
	    					String displayUnit = rt.getDisplayUnit();
	    					if (displayUnit != null) ModelUtil.addTag(irp_type, "displayUnit", displayUnit);
	    					c++;
	    				}
	    			}
	    			{
	    				FmiType.IntegerType it = t.getIntegerType();
	    				if (it != null) {
	    					FMIUtil.Logn("\tIntegerType ('" + it.getQuantity() + "'," + it.getMin() + "," + it.getMax() + ")");
	    					final IRPType irp_type = addType(block, t);

	    					irp_type.setKind("Typedef");
	    					irp_type.setTypedefBaseType(FMIUtil.getFMIType("FMIInteger", block));

	    					String quantity = it.getQuantity();
	    					if (quantity != null) ModelUtil.addTag(irp_type, "quantity", quantity);
	    					Integer min = it.getMin();
	    					if (min != null) ModelUtil.addTag(irp_type, "min", min.toString());
	    				Integer msx = it.getMax();
	    					if (msx != null) ModelUtil.addTag(irp_type, "max", msx.toString());
	    					c++;
	    				}
	    			}
	    			if (t.getBooleanType() != null) {
	    				FMIUtil.Logn("\tBooleanType");
	    				final IRPType irp_type = addType(block, t);

    					irp_type.setKind("Typedef");
    					irp_type.setTypedefBaseType(FMIUtil.getFMIType("FMIBoolean", block));

    					c++;
	    			}
	    			if (t.getStringType() != null) {
	    				FMIUtil.Logn("\tStringType");
	    				final IRPType irp_type = addType(block, t);

    					irp_type.setKind("Typedef");
    					irp_type.setTypedefBaseType(FMIUtil.getFMIType("FMIString", block));

    					c++;
	    			}
	    			// XXX: sanity check
	    			if (c > 1) {
	    				// The duplicate is only reported; both ValueTypes stay in the block.
	    				FMIUtil.Errorn("More than one type definition found: " + t.getName());
	    			}
	    			
	    		}

			}
		}
		{
			final FmiModelDescription.DefaultExperiment defExp = fmudescription.getDefaultExperiment();
			if (defExp != null) {
				// Each experiment setting is tagged only when present in the description.
				if (defExp.getStartTime() != null) ModelUtil.setTag(block, "startTime", defExp.getStartTime().toString());
				if (defExp.getStopTime() != null) ModelUtil.setTag(block, "stopTime", defExp.getStopTime().toString());
				if (defExp.getTolerance() != null) ModelUtil.setTag(block, "tolerance", defExp.getTolerance().toString());
			}
		}
		
		// The state and event-indicator counts are always tagged, unlike the optional header
		// values above.
		ModelUtil.addTag(block, "_nstates", String.valueOf(fmudescription.getNumberOfContinuousStates()));
		ModelUtil.addTag(block, "_nevents", String.valueOf(fmudescription.getNumberOfEventIndicators()));
	
	
		{
			for (final FmiScalarVariable sv: fmudescription.getModelVariables().getScalarVariable()) {
				String name = sv.getName();
				sv.getValueReference();
				String desc = sv.getDescription();
				final Variability variability;
				String vas = sv.getVariability();
				if (vas != null) {
					// Absent attributes fall back to continuous, internal and noAlias, as coded in
					// each else branch.
					variability = Variability.valueOf(vas);
				} else {
					// Default value
					variability = Variability.continuous;
				}
				final Causality causality;
				String cas = sv.getCausality();
				if (cas != null) {
					causality = Causality.valueOf(cas);
				} else {
					// Default value
					causality = Causality.internal;
				}
				final Alias alias;
				String as = sv.getAlias();
				if (as != null) {
					alias = Alias.valueOf(as);
				} else {
					// Default value
					alias = Alias.noAlias;
				}
				
				final FmiScalarVariable.Real real = sv.getReal();
				final FmiScalarVariable.Integer integer = sv.getInteger();
				final FmiScalarVariable.Boolean bool = sv.getBoolean();
				final FmiScalarVariable.String string = sv.getString();
				final FmiScalarVariable.Enumeration enumeration = sv.getEnumeration();

				final IRPAttribute irp_attr;

				// The attribute name is the identifier form of the variable name, and the original
				// is kept as display name when they differ, e.g. "der(x)" is stored as "der_x_"
				// and shown as "der(x)".
				final String fmtname0 = FMIUtil.toName(name);
				irp_attr = (IRPAttribute) block.addNewAggr("Attribute", fmtname0);
				if ( ! name.equals(fmtname0)) {
					irp_attr.setDisplayName(name);
				}
				irp_attr.setDescription(desc);
				// The first non-null element in the order Real, Integer, Boolean, String,
				// Enumeration decides the attribute's type and tags.
				if (real != null) {
					String declaredType = real.getDeclaredType();
					if (declaredType != null) {
						// The declared type is looked up through toName2, the same transform
						// addType used when naming the ValueType, so the names match. If no
						// ValueType is found, the FMI base type is used and the declared name is
						// kept in a "_type" tag, which is later copied to any flow port.
						final IRPType foundType = (IRPType) block.findNestedElement(toName2(declaredType), "ValueType");
						if (foundType != null) {
							irp_attr.setType(foundType);
						} else {
							irp_attr.setType(FMIUtil.getFMIType("FMIReal", irp_attr));
							ModelUtil.addTag(irp_attr, "_type", declaredType);
						}
					} else {
						irp_attr.setType(FMIUtil.getFMIType("FMIReal", irp_attr));						
					}
					Double start = real.getStart();
					// Start values become the attribute's default value in string form, e.g. a
					// Double start of 1.0 gives "1.0".
					if (start != null) irp_attr.setDefaultValue(start.toString());
					Boolean fix = real.isFixed();
					if (fix != null) ModelUtil.addTag(irp_attr, "fixed", fix.toString());
					Double min = real.getMin();
					if (min != null) ModelUtil.addTag(irp_attr, "min", min.toString());
					Double msx = real.getMax();
					if (msx != null) ModelUtil.addTag(irp_attr, "max", msx.toString());
				} else if (integer != null) {
					String declaredType = integer.getDeclaredType();
					if (declaredType != null) {
						final IRPType foundType = (IRPType) block.findNestedElement(toName2(declaredType), "ValueType");
						if (foundType != null) {
							irp_attr.setType(foundType);
						} else {
							irp_attr.setType(FMIUtil.getFMIType("FMIInteger", irp_attr));
							ModelUtil.addTag(irp_attr, "_type", declaredType);
						}
					} else {
						irp_attr.setType(FMIUtil.getFMIType("FMIInteger", irp_attr));
					}
					Integer start = integer.getStart();
					if (start != null) irp_attr.setDefaultValue(start.toString());
					Boolean fix = integer.isFixed();
					if (fix != null) ModelUtil.addTag(irp_attr, "fixed", fix.toString());
					Integer min = integer.getMin();
					if (min != null) ModelUtil.addTag(irp_attr, "min", min.toString());
					Integer msx = integer.getMax();
					if (msx != null) ModelUtil.addTag(irp_attr, "max", msx.toString());
				} else if (bool != null) {
					String declaredType = bool.getDeclaredType();
					if (declaredType != null) {
						final IRPType foundType = (IRPType) block.findNestedElement(toName2(declaredType), "ValueType");
						if (foundType != null) {
							irp_attr.setType(foundType);
						} else {
							irp_attr.setType(FMIUtil.getFMIType("FMIBoolean", irp_attr));
							ModelUtil.addTag(irp_attr, "_type", declaredType);
						}
					} else {
						irp_attr.setType(FMIUtil.getFMIType("FMIBoolean", irp_attr));
					}
					Boolean start = bool.isStart();
					if (start != null) irp_attr.setDefaultValue(start.toString());
					Boolean fix = bool.isFixed();
					if (fix != null) {
						// For Boolean, String and Enumeration variables, "fixed" is written as a
						// newly aggregated Tag on the attribute, not through ModelUtil.addTag.
						final IRPTag irp_tag = (IRPTag) irp_attr.addNewAggr("Tag", "fixed");
						irp_tag.setValue(fix.toString());
					}
				} else if (string != null) {
					String declaredType = string.getDeclaredType();
					if (declaredType != null) {
						final IRPType foundType = (IRPType) block.findNestedElement(toName2(declaredType), "ValueType");
						if (foundType != null) {
							irp_attr.setType(foundType);
						} else {
							irp_attr.setType(FMIUtil.getFMIType("FMIString", irp_attr));
							ModelUtil.addTag(irp_attr, "_type", declaredType);
						}
					} else {
						irp_attr.setType(FMIUtil.getFMIType("FMIString", irp_attr));						
					}
					String start = string.getStart();
					if (start != null) irp_attr.setDefaultValue(start);
					Boolean fix = string.isFixed();
					if (fix != null) {
						final IRPTag irp_tag = (IRPTag) irp_attr.addNewAggr("Tag", "fixed");
						irp_tag.setValue(fix.toString());
					}
				} else if (enumeration != null) {
					enumeration.getQuantity();	// FIXME: quantity of an enumeration?
					Integer min = enumeration.getMin();
					if (min != null) ModelUtil.addTag(irp_attr, "min", min.toString());
					Integer msx = enumeration.getMax();
					if (msx != null) ModelUtil.addTag(irp_attr, "max", msx.toString());
					String declaredType = enumeration.getDeclaredType();	// XXX: Type is mandatory...?
					final IRPType irp_type = (IRPType) block.findNestedElement(toName2(declaredType), "ValueType");
					if (irp_type != null) {
						irp_attr.setType(irp_type);						
					} else {
						// FIXME : all types should have been defines within this block, I guess, this shouldn't happen.
						FMIUtil.Logn("Error: Unknown type specified for '" + irp_attr.getDisplayName() + "'");
						irp_attr.setType(FMIUtil.getFMIType("FMIEnum", irp_attr));						
					}
					Integer start = enumeration.getStart();
					if (start != null) {
						// The numeric start value is turned into a literal name via the type's
						// literal values. With items A and B numbered from 1, a start of 2 sets
						// the default to "B"; an unmatched value is only logged.
						final String startLiteral = FMIUtil.getEnumValue(irp_type, start);
						if (startLiteral != null) {
							irp_attr.setDefaultValue(startLiteral);
						} else {
							FMIUtil.Logn("Error: Invalid start value: " + start);
						}
					}
					Boolean fix = enumeration.isFixed();
					if (fix != null) {
						final IRPTag irp_tag = (IRPTag) irp_attr.addNewAggr("Tag", "fixed");
						irp_tag.setValue(fix.toString());
					}
				} else {
					// Must not happen.
					FMIUtil.Logn("Error: No type specified for '" + irp_attr.getDisplayName() + "'");
					// The exception has an empty message, so importUnit logs only its fixed prefix
					// after the "No type specified" line.
					throw new FMUException("");
				}
				
				// select profile;
				// attribute/flowport : constant, input, output, parameter, discrete
				switch (causality) {
				// Internal and none variables get no port. A constant one is also marked constant,
				// and a continuous one gets no stereotype at all.
				case internal:
				case none:
					//	constant, parameter, discrete, continuous
					switch (variability) {
					case constant:
						irp_attr.setIsConstant(1);
						irp_attr.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", irp_attr));
						break;
					case parameter:
						irp_attr.addSpecificStereotype(FMIUtil.getFMIStereotype("parameter", irp_attr));
						break;
					case discrete:
						irp_attr.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", irp_attr));
						break;
					}
					break;
				// Input and output variables keep their attribute, stereotyped as "port", and also
				// get a flow port of the same identifier name and type. The "_type" fallback tag
				// is cloned onto the port.
				case input:
				case output:
					{	
						// flowport
						irp_attr.addStereotype("port", "Attribute");

						final IRPSysMLPort irp_port = (IRPSysMLPort) block.addNewAggr("FlowPort", FMIUtil.toName(name));
						irp_port.setDisplayName(name);
						IRPType type = irp_attr.getType(); 
						irp_port.setType(type);
						{
							String type0 = "_type";
							IRPTag tag = irp_attr.getTag(type0);
							if (tag != null) tag.clone(type0, irp_port);
						}
						switch (causality) {
						case input:
							// The port direction follows the causality: input gives "In", output
							// gives "Out".
							irp_port.setPortDirection("In");
							break;
						case output:
							irp_port.setPortDirection("Out");
							break;
						}

						// Hybrid Simulation
						switch (variability) {
						// A constant variable stereotypes both attribute and port. A parameter is
						// only marked constant, with no stereotype, unlike the internal case. A
						// continuous variable adds nothing.
						case constant:
							irp_attr.setIsConstant(1);
							irp_attr.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", irp_attr));
							irp_port.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", irp_attr));
							break;
						case parameter:
							irp_attr.setIsConstant(1);
							break;
						case discrete:
							irp_attr.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", irp_attr));
							irp_port.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", irp_attr));
							break;
						}
						break;
					}

				}
			}
		}
		
				
	}
	
	/**
	 * Attach new {@link IRPEnumerationLiteral}s to the container type {@code container}.
	 * Literal values are numbered consecutively starting from the minimum, for example:
	 * <p><pre>
	 * 	enum {
	 * 		A = 1,
	 * 		B = 2
	 * 	}</pre></p>
	 * @param container
	 * @param et
	 */
	protected static void processEnum(IRPType container, FmiType.EnumerationType et) {
		// Turns the type into an enumeration, tags min, max and quantity when present, and numbers
		// literals consecutively from min, or from 1 without min. For example, min 0 with items X,
		// Y and Z gives the values 0, 1 and 2.
		container.setKind("Enumeration");
		Integer min = et.getMin();
		if (min != null) ModelUtil.addTag(container, "min", min.toString());
		Integer msx = et.getMax();
		if (msx != null) ModelUtil.addTag(container, "max", msx.toString());
		String quantity = et.getQuantity();
		if (quantity != null) ModelUtil.addTag(container, "quantity", quantity);
		
		int cnt = (min != null) ? min : 1;
		for(final FmiType.EnumerationType.Item it: et.getItem()) {
			final String itemName = it.getName();

			final IRPEnumerationLiteral literal;
			final String itemName0 = toName2(itemName);
			// Literal names go through the same toName2 transform as types; the original name is
			// kept as display name only when it changed.
			if (itemName0.equals(itemName)) {
				literal = container.addEnumerationLiteral(itemName);						
			} else {
				literal = container.addEnumerationLiteral(itemName0);
				literal.setDisplayName(itemName);						
			}
			literal.setValue("" + cnt++);
			String desc = it.getDescription();
			if (desc != null) {
				literal.setDescription(desc);
			}
		}
		// The post-increment leaves cnt one past the last value assigned, so it is stepped back
		// before the check. In the example above, cnt ends at 3, drops to 2 and matches a max of
		// 2; a mismatch is only logged.
		cnt--;
		if (msx != null && cnt != msx.intValue()) {
			FMIUtil.Logn("Warning: Inconsistent number of items for " + container.getFullPathName());
		}
	}
	
	/**
	 * Creates a ValueType in the block named by toName2, keeping the original as display name when
	 * it changed. processFMU later finds these types by the same transformed name.
	 */
	protected static IRPType addType(IRPClass irp_cl, FmiType t) {
		IRPType irp_type;
		String n = t.getName();
		final String n0 = toName2(n);
		if (n0.equals(n)) {
			irp_type = (IRPType) irp_cl.addNewAggr("ValueType", n);
		} else {
			irp_type = (IRPType) irp_cl.addNewAggr("ValueType", n0);
			irp_type.setDisplayName(n); 
		}
		String desc = t.getDescription();
		if (desc != null) {
			irp_type.setDescription(desc);
		}
		return irp_type;
	}

	private static String toName2(String n) {
		final String res;
		// "default" already matches the identifier pattern, so toName would leave it unchanged. It
		// is mapped explicitly to "___default___", and every other name goes through toName.
		if (n.equals("default")) {
			res = "___default___";
		} else {
			res = FMIUtil.toName(n);
		}
		return res;
	}
}
