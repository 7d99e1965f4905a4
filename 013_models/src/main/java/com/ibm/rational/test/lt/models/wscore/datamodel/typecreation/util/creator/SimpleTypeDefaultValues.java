/*
 * Produces a sample lexical value for an XML Schema simple type, used as text content when
 * instance XML is generated from a schema. The typed overload looks first at enumeration facets
 * and then at the type's variety. For atomic types, and as the final fallback, it reduces the type
 * to the name of its built-in ancestor and passes that name to the string overload, which maps
 * built-in type names to the public constants. List and union handling recurse through the typed
 * overload on item or member types. All methods are static and keep no state beyond constants.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import java.util.List;

import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDVariety;

public class SimpleTypeDefaultValues 
{
	/**
	 * Sample values returned by the string overload, one for each built-in type name declared
	 * further down.
	 */
	public final static String S_string_DEFVALUE="str";
	public final static String S_boolean_DEFVALUE="true";
	public final static String S_float_DEFVALUE="0.0";
	public final static String S_double_DEFVALUE="0.0";
	public final static String S_decimal_DEFVALUE="0.0";
	public final static String S_dateTime_DEFVALUE="2005-12-15T00:00:00";
	public final static String S_duration_DEFVALUE="P0D";
	public final static String S_hexBinary_DEFVALUE="0";
	public final static String S_base64Binary_DEFVALUE="0";
	public final static String S_anyURI_DEFVALUE="http://www.w3.org/1999/xlink";
	public final static String S_ID_DEFVALUE="id";
	public final static String S_IDREF_DEFVALUE="idref";
	public final static String S_ENTITY_DEFVALUE="entity";
	public final static String S_NOTATION_DEFVALUE="notation";
	public final static String S_normalizedString_DEFVALUE="normalized";
	public final static String S_token_DEFVALUE="token";
	public final static String S_language_DEFVALUE="language";
	public final static String S_IDREFS_DEFVALUE="idref";
	public final static String S_ENTITIES_DEFVALUE="entitie";
	public final static String S_NMTOKEN_DEFVALUE="nmtoken";
	public final static String S_NMTOKENS_DEFVALUE="nmtokens";
	public final static String S_Name_DEFVALUE="name";
	public final static String S_QName_DEFVALUE="namespace:localpart";
	public final static String S_NCName_DEFVALUE="name";
	public final static String S_integer_DEFVALUE="0";
	public final static String S_nonNegativeInteger_DEFVALUE="0";
	/**
	 * positiveInteger and negativeInteger exclude zero in XML Schema, so their samples are 1 and
	 * -1 rather than the 0 used by the other integer types.
	 */
	public final static String S_positiveInteger_DEFVALUE="1";
	public final static String S_nonPositiveInteger_DEFVALUE="0";
	public final static String S_negativeInteger_DEFVALUE="-1";
	public final static String S_byte_DEFVALUE="0";
	public final static String S_int_DEFVALUE="0";
	public final static String S_long_DEFVALUE="0";
	public final static String S_short_DEFVALUE="0";
	public final static String S_unsignedByte_DEFVALUE="0";
	public final static String S_unsignedInt_DEFVALUE="0";
	public final static String S_unsignedLong_DEFVALUE="0";
	public final static String S_unsignedShort_DEFVALUE="0";
	public final static String S_date_DEFVALUE="2005-12-15";
	public final static String S_time_DEFVALUE="00:00:00";
	public final static String S_gYearMonth_DEFVALUE="2005-12";
	public final static String S_gYear_DEFVALUE="2005";
	public final static String S_gMonthDay_DEFVALUE="12-15";
	public final static String S_gDay_DEFVALUE="15";
	public final static String S_gMonth_DEFVALUE="12";
	
	/**
	 * Returned when no mapping applies: an unrecognised name, a union with no members, or a type
	 * whose built-in ancestor cannot be found.
	 */
	public static final String DEFAULT = ""; //$NON-NLS-1$
	
	/**
	 * Local names of the built-in XML Schema types, matched exactly and case-sensitively, so ID
	 * and id are different inputs.
	 */
	final private static String S_string="string";
	final private static String S_boolean="boolean";
	final private static String S_float="float";
	final private static String S_double="double";
	final private static String S_decimal="decimal";
	final private static String S_dateTime="dateTime";
	final private static String S_duration="duration";
	final private static String S_hexBinary="hexBinary";
	final private static String S_base64Binary="base64Binary";
	final private static String S_anyURI="anyURI";
	final private static String S_ID="ID";
	final private static String S_IDREF="IDREF";
	final private static String S_ENTITY="ENTITY";
	final private static String S_NOTATION="NOTATION";
	final private static String S_normalizedString="normalizedString";
	final private static String S_token="token";
	final private static String S_language="language";
	final private static String S_IDREFS="IDREFS";
	final private static String S_ENTITIES="ENTITIES";
	final private static String S_NMTOKEN="NMTOKEN";
	final private static String S_NMTOKENS="NMTOKENS";
	final private static String S_Name="Name";
	final private static String S_QName="QName";
	final private static String S_NCName="NCName";
	final private static String S_integer="integer";
	final private static String S_nonNegativeInteger="nonNegativeInteger";
	final private static String S_positiveInteger="positiveInteger";
	final private static String S_nonPositiveInteger="nonPositiveInteger";
	final private static String S_negativeInteger="negativeInteger";
	final private static String S_byte="byte";
	final private static String S_int="int";
	final private static String S_long="long";
	final private static String S_short="short";
	final private static String S_unsignedByte="unsignedByte";
	final private static String S_unsignedInt="unsignedInt";
	final private static String S_unsignedLong="unsignedLong";
	final private static String S_unsignedShort="unsignedShort";
	final private static String S_date="date";
	final private static String S_time="time";
	final private static String S_gYearMonth="gYearMonth";
	final private static String S_gYear="gYear";
	final private static String S_gMonthDay="gMonthDay";
	final private static String S_gDay="gDay";
	final private static String S_gMonth="gMonth";
	
	
	/**
	 * Maps a built-in type's local name to its sample value by testing each known name in turn and
	 * returning on the first match. Calling equals on the constant rather than on the argument
	 * means a null argument matches nothing and yields DEFAULT. No prefix is stripped, so xsd:int
	 * does not match int.
	 */
	public static String getDefaultValue(String simpleTypeType)
	{
		if (S_string.equals(simpleTypeType))
			return S_string_DEFVALUE;
		if (S_boolean.equals(simpleTypeType))
			return S_boolean_DEFVALUE;
		if (S_float.equals(simpleTypeType))
			return S_float_DEFVALUE;
		if (S_double.equals(simpleTypeType))
			return S_double_DEFVALUE;
		if (S_decimal.equals(simpleTypeType))
			return S_decimal_DEFVALUE;
		if (S_dateTime.equals(simpleTypeType))
			return S_dateTime_DEFVALUE;
		if (S_duration.equals(simpleTypeType))
			return S_duration_DEFVALUE;
		if (S_hexBinary.equals(simpleTypeType))
			return S_hexBinary_DEFVALUE;
		if (S_base64Binary.equals(simpleTypeType))
			return S_base64Binary_DEFVALUE;
		if (S_anyURI.equals(simpleTypeType))
			return S_anyURI_DEFVALUE;
		if (S_ID.equals(simpleTypeType))
			return S_ID_DEFVALUE;
		if (S_IDREF.equals(simpleTypeType))
			return S_IDREF_DEFVALUE;
		if (S_ENTITY.equals(simpleTypeType))
			return S_ENTITY_DEFVALUE;
		if (S_NOTATION.equals(simpleTypeType))
			return S_NOTATION_DEFVALUE;
		if (S_normalizedString.equals(simpleTypeType))
			return S_normalizedString_DEFVALUE;
		if (S_token.equals(simpleTypeType))
			return S_token_DEFVALUE;
		if (S_language.equals(simpleTypeType))
			return S_language_DEFVALUE;
		if (S_IDREFS.equals(simpleTypeType))
			return S_IDREFS_DEFVALUE;
		if (S_ENTITIES.equals(simpleTypeType))
			return S_ENTITIES_DEFVALUE;
		if (S_NMTOKEN.equals(simpleTypeType))
			return S_NMTOKEN_DEFVALUE;
		if (S_NMTOKENS.equals(simpleTypeType))
			return S_NMTOKENS_DEFVALUE;
		if (S_Name.equals(simpleTypeType))
			return S_Name_DEFVALUE;
		if (S_QName.equals(simpleTypeType))
			return S_QName_DEFVALUE;
		if (S_NCName.equals(simpleTypeType))
			return S_NCName_DEFVALUE;
		if (S_integer.equals(simpleTypeType))
			return S_integer_DEFVALUE;
		if (S_nonNegativeInteger.equals(simpleTypeType))
			return S_nonNegativeInteger_DEFVALUE;
		if (S_positiveInteger.equals(simpleTypeType))
			return S_positiveInteger_DEFVALUE;
		if (S_nonPositiveInteger.equals(simpleTypeType))
			return S_nonPositiveInteger_DEFVALUE;
		if (S_negativeInteger.equals(simpleTypeType))
			return S_negativeInteger_DEFVALUE;
		if (S_byte.equals(simpleTypeType))
			return S_byte_DEFVALUE;
		if (S_int.equals(simpleTypeType))
			return S_int_DEFVALUE;
		if (S_long.equals(simpleTypeType))
			return S_long_DEFVALUE;
		if (S_short.equals(simpleTypeType))
			return S_short_DEFVALUE;
		if (S_unsignedByte.equals(simpleTypeType))
			return S_unsignedByte_DEFVALUE;
		if (S_unsignedInt.equals(simpleTypeType))
			return S_unsignedInt_DEFVALUE;
		if (S_unsignedLong.equals(simpleTypeType))
			return S_unsignedLong_DEFVALUE;
		if (S_unsignedShort.equals(simpleTypeType))
			return S_unsignedShort_DEFVALUE;
		if (S_date.equals(simpleTypeType))
			return S_date_DEFVALUE;
		if (S_time.equals(simpleTypeType))
			return S_time_DEFVALUE;
		if (S_gYearMonth.equals(simpleTypeType))
			return S_gYearMonth_DEFVALUE;
		if (S_gYear.equals(simpleTypeType))
			return S_gYear_DEFVALUE;
		if (S_gMonthDay.equals(simpleTypeType))
			return S_gMonthDay_DEFVALUE;
		if (S_gDay.equals(simpleTypeType))
			return S_gDay_DEFVALUE;
		if (S_gMonth.equals(simpleTypeType))
			return S_gMonth_DEFVALUE;
		// Reached for any name not listed above, including the names of user-defined types.
		return DEFAULT;
	}
	
	/**
	 * Computes a sample for any type definition. An enumeration facet takes priority, so a
	 * restricted type with values red and green gets red. Otherwise simple types dispatch on their
	 * variety. Complex types, and any simple type whose variety matches none of the three cases,
	 * fall through to the built-in ancestor lookup at the end.
	 */
	public static String getDefaultValue(XSDTypeDefinition typeDefinition) {
		if (typeDefinition instanceof XSDSimpleTypeDefinition) {
			XSDSimpleTypeDefinition simpleTypeDefinition = (XSDSimpleTypeDefinition) typeDefinition;
			String res = getEnumerationDefaultValue(simpleTypeDefinition);
			if (res != null)
				return res;

			switch (simpleTypeDefinition.getVariety().getValue()) {
			case XSDVariety.ATOMIC:
				return getAtomicDefaultValue(simpleTypeDefinition);
			case XSDVariety.LIST:
				return getListDefaultValue(simpleTypeDefinition);
			case XSDVariety.UNION:
				return getUnionDefaultValue(simpleTypeDefinition);
			}
		}
		return getDefaultValue(resolveBaseTypeDefinition(typeDefinition));
	}
	
	/**
	 * Returns the first enumerated value as text, or null when there is no effective enumeration
	 * facet or the facet lists no values. A null result tells the caller to go on with the
	 * variety-based logic.
	 */
	private static String getEnumerationDefaultValue(
			XSDSimpleTypeDefinition simpleTypeDefinition) {
		XSDEnumerationFacet facet = simpleTypeDefinition
				.getEffectiveEnumerationFacet();
		if (facet == null)
			return null;
		List values = facet.getValue();
		if (values.isEmpty())
			return null;
		return values.get(0).toString();
	}

	/**
	 * An atomic type takes the sample of the built-in ancestor that GenerationUtil resolves,
	 * looked up by that ancestor's name; if the ancestor is int, for example, the result is 0.
	 */
	private static String getAtomicDefaultValue(
			XSDSimpleTypeDefinition simpleTypeDefinition) {
		return getDefaultValue(resolveBaseTypeDefinition(simpleTypeDefinition));
	}

	/**
	 * Builds a space-separated list. The item count comes from the length facet if present, else
	 * from minLength, else it is zero, so a list with neither facet yields an empty string from
	 * the empty buffer. Example: length 3 with an int item type gives oneItem 0; the loop appends
	 * '0 ' twice and the final append produces '0 0 0'.
	 */
	private static String getListDefaultValue(
			XSDSimpleTypeDefinition simpleTypeDefinition) {
		int length = 0;
		if (simpleTypeDefinition.getEffectiveLengthFacet() != null)
			length = simpleTypeDefinition.getEffectiveLengthFacet().getValue();
		else if (simpleTypeDefinition.getEffectiveMinLengthFacet() != null)
			length = simpleTypeDefinition.getEffectiveMinLengthFacet()
					.getValue();
		// The item sample is computed once and reused for every item. It goes through the typed
		// overload, so item types with enumerations or their own variety are handled as well.
		String oneItem = getDefaultValue(simpleTypeDefinition
				.getItemTypeDefinition());
		StringBuffer buf = new StringBuffer();
		// Writing length minus one items, each followed by a space, and then one last item avoids
		// a trailing separator; the guard below keeps a length of zero from emitting a lone item.
		for (int i = 0; i < length - 1; ++i) {
			buf.append(oneItem);
			buf.append(' ');
		}
		if (length > 0)
			buf.append(oneItem);
		return buf.toString();
	}

	/**
	 * A union uses its first member type only. The cast assumes members are simple type
	 * definitions, and a union with no members returns DEFAULT.
	 */
	private static String getUnionDefaultValue(
			XSDSimpleTypeDefinition simpleTypeDefinition) {
		List members = simpleTypeDefinition.getMemberTypeDefinitions();
		if (!members.isEmpty()) {
			XSDSimpleTypeDefinition firstMember = (XSDSimpleTypeDefinition) members
					.get(0);
			return getDefaultValue(firstMember);
		}
		return DEFAULT;
	}
	
	/**
	 * Gives the name of the built-in type that GenerationUtil finds at the root of the given
	 * type's derivation, or DEFAULT when it finds none. Any type definition is accepted, complex
	 * ones included.
	 */
	private static String resolveBaseTypeDefinition(
			XSDTypeDefinition simpleTypeDefinition) {
		XSDTypeDefinition root = GenerationUtil
				.getBaseBuiltInTypeDefinition(simpleTypeDefinition);
		return root != null ? root.getName() : DEFAULT;
	}

}
