/*
 * Applies JSON override files to a capability list, and reads the MAC id from local capabilities.
 * The override path gathers arrays from every .json file under a directory and turns the existing
 * capabilities into JSON. It then merges each override into the entries it matches, by key or else
 * by name, or appends it, and reads the result back into Capability objects. The MAC lookup takes
 * the first "name" value of a SYSTEM "nicmac" capability in LocalCapabilities and falls back to
 * MACSystemIdentifier.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.system.MACSystemIdentifier;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.nextgen.LocalCapabilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class CapabilityOverride {
	
	/**
	 *  Local capability serializer / deserializer 
	 */
	public final static ISerializer SERIALIZER = Serialize.serializer(Format.JSON_INDENTED, Capability.class);
	/**
	 * Output is indented JSON and input is plain JSON; the round trip in the override path depends
	 * on both being built for Capability.class.
	 */
	public final static IDeserializer DESERIALIZER = Serialize.deserializer(Format.JSON, Capability.class);
	private static final String NAME_ATTR = "name"; //$NON-NLS-1$
	private static final String KEY_ATTR = "key"; //$NON-NLS-1$

	
	/**
	 * Returns the MAC id from the local capabilities, falling back to the system MAC id.
	 * @return the MAC id
	 */
	public static String getMACIdIncludeOverrides() {
		// The category is compared through String.valueOf, so any category whose text is SYSTEM
		// matches; findFirst keeps the first name value in stream order.
		Optional<String> fromCache = LocalCapabilities.getCapabilities().stream()
		.filter( c -> "nicmac".equals(c.getKey()) && "SYSTEM".equals(String.valueOf(c.getCategory())) ) //$NON-NLS-1$ //$NON-NLS-2$
			.flatMap(cValues -> cValues.getValue().stream()
					.map( capVals -> capVals.getCapability() )
					.filter( capVals -> capVals != null )
					.flatMap( capVals -> capVals.stream() )
					.filter( capVal -> CapabilityOverride.NAME_ATTR.equals(capVal.getKey()))
					.map( capVal -> capVal.getValue())
			).findFirst();
		
		// orElseGet means the system MAC lookup runs only when no local value was found.
		return fromCache.orElseGet( () -> MACSystemIdentifier.getMACId() );
	}
	
	/**
	 * Applies the JSON override files found under the given directory to the existing capabilities.
	 * @param existingCapabilities
	 * @param capabilityOverridePath
	 * @return the resulting capabilities
	 * @throws IOException
	 */
	public static List<Capability> overrideFromOverrideCapabilityDirectory(List<Capability> existingCapabilities,
			String capabilityOverridePath)	throws IOException {

		List<JsonArray> overrideConfigs = gatherOverrideConfigsFromCapabilityDirectory(
				capabilityOverridePath);
		// With no overrides the result is a CopyOnWriteArrayList copy of the input; the override
		// path below returns a plain ArrayList instead.
		if (overrideConfigs.isEmpty()) {
			return new CopyOnWriteArrayList<Capability>(existingCapabilities);
		}
			
		JsonArray outputArray = new JsonArray();
		for (Capability c : existingCapabilities) {
			// Each capability is serialized and reparsed so that merging can work on JSON trees.
			outputArray.add(JsonParser.parseString(CapabilityOverride.SERIALIZER.toString(c)));
		}
	
		// apply and parse as json to add the results.
		JsonArray resultCapabilityArray = applyOverrides(outputArray, overrideConfigs);
		final Gson gson = new GsonBuilder().setPrettyPrinting().create();

		List<Capability> overriddenCapabilities = new ArrayList<>();
		for (JsonElement e : resultCapabilityArray) {
			try {
				overriddenCapabilities.add(
					  ((Capability) CapabilityOverride.DESERIALIZER.read(gson.toJson(e))));
			} catch (InvalidContentException ex) {
				throw new IOException(ex);
			}
		}
		return overriddenCapabilities;
	}
	
	private static List<JsonArray> gatherOverrideConfigsFromCapabilityDirectory(String capabilityOverridePath ) throws IOException {
		List<JsonArray> overrideConfigs = new ArrayList<>();
		Path capabilityPath = Paths.get( capabilityOverridePath );
		// A missing directory yields an empty list, so the caller returns the input unchanged.
		if ( Files.exists(capabilityPath)) {
			
			// Files.walk descends into subdirectories, and forEachOrdered keeps walk order, so
			// later files apply over earlier ones.
			try ( Stream<Path> paths = Files.walk(capabilityPath) ) {
				paths.filter(Files::isRegularFile)
					 .filter( (path) -> path.toString().endsWith(".json")) //$NON-NLS-1$
					 .forEachOrdered((jsonFile) -> {
						 try {
							 List<String> lines = Files.readAllLines(jsonFile);
							 // Lines whose trimmed text starts with # are dropped. The rest are
							 // joined with no separator, so "ab" on one line and "c" on the next
							 // become "abc".
							 String content = lines.stream().filter((line) -> { return !line.trim().startsWith("#"); } ).collect(Collectors.joining());   //$NON-NLS-1$
							 // A top-level value that is not an array throws
							 // IllegalStateException, which is caught below.
							 JsonArray jsonArray = JsonParser.parseString(content).getAsJsonArray();
							 final JsonArray filteredArray = new JsonArray(); 
							 for (JsonElement element : jsonArray) {
								 boolean isAccepted = false;
								 if( element.isJsonObject() ) {
								  JsonObject jsonObj = element.getAsJsonObject();
								   if( jsonObj.has( NAME_ATTR ) && !jsonObj.get(NAME_ATTR).isJsonNull() ) {
									  isAccepted = true;
								  }
								   else if( jsonObj.has( KEY_ATTR ) && !jsonObj.get(KEY_ATTR).isJsonNull() ) {
										  isAccepted = true;
								   }
								}

								if(!isAccepted) {
									// One invalid element rejects the whole file: the exception is
									// caught below, so none of that file's elements are kept.
									throw new IOException("Error: Unable to process Object does not contain valid " +  //$NON-NLS-1$
											NAME_ATTR + " or " + KEY_ATTR + " attribute " + element); //$NON-NLS-1$ //$NON-NLS-2$
								}
								filteredArray.add(element);
							 }
							 
							 // an empty array is not added to the override configs
							 if(!filteredArray.isEmpty()) {
							 	overrideConfigs.add(filteredArray);
							 }
						} 
						catch (JsonSyntaxException | IllegalStateException | IOException ex) { 
							// Failures are reported per file and that file is skipped; the
							// remaining files are still read.
							System.err.println("Error parsing capability override file " + jsonFile.getFileName() + ": " + ex.getMessage());   //$NON-NLS-1$  //$NON-NLS-2$
						}
					 }
				);
			}
		}
		return overrideConfigs;
	}
	
	private static JsonArray applyOverrides( JsonArray sourceCapabilities, List<JsonArray> overrideCapabilities ) {
		// The overrides are merged into a copy, so the array passed in stays unchanged.
		JsonArray outputArray = sourceCapabilities.deepCopy();
			overrideCapabilities.stream()
				.flatMap(arry -> StreamSupport.stream(arry.spliterator(), false))
				.filter(JsonElement::isJsonObject)
				.map(JsonElement::getAsJsonObject) 
				.forEach(override -> {
					Stream<JsonObject> matching;
					if(override.isJsonObject()) {
						JsonObject jsonObj = override.getAsJsonObject();
				    	Predicate<JsonObject> matcher ;
						// When an override has both attributes, key takes precedence over name.
						if(jsonObj.has(KEY_ATTR) && !jsonObj.get(KEY_ATTR).isJsonNull()) {
					    	final String lookForValue = override.get(KEY_ATTR).getAsString();
					    	matcher = (candidate) -> candidate.has(KEY_ATTR) && !candidate.get(KEY_ATTR).isJsonNull() && candidate.get(KEY_ATTR).getAsString().equals(lookForValue);
						}
				    	else if(jsonObj.has(NAME_ATTR) && !jsonObj.get(NAME_ATTR).isJsonNull()) {
					    	final String lookForValue = override.get(NAME_ATTR).getAsString();
					    	matcher = (candidate) -> candidate.has(NAME_ATTR) && !candidate.get(NAME_ATTR).isJsonNull() && candidate.get(NAME_ATTR).getAsString().equals(lookForValue);
				    	}
				    	else {
				    		matcher = (candidate) -> false;
				    	} 
				    	// Matching runs against the current output, so an override appended
				    	// earlier can be merged into by a later one with the same key or name.
				    	matching = StreamSupport.stream(outputArray.spliterator(), false)
						.filter(JsonElement::isJsonObject)
						.map(JsonElement::getAsJsonObject)
						.filter( matcher ) ;
					}
					else {
						matching = Stream.empty();
					}
					
					List<JsonObject> fromSystemMatchingKey = matching
							.collect(Collectors.toList());

					if (fromSystemMatchingKey.isEmpty()) {
						// No match means the override becomes a new capability entry.
						outputArray.add(override);
					} 
					else {
						// Every matching entry is merged, not only the first.
						fromSystemMatchingKey.forEach((existing) -> {
							mergeJsonObjectsDeeply(existing, override);
						});
					}
		    });

		return outputArray;
	}

	private static void mergeJsonObjectsDeeply(JsonObject target, JsonObject source) {
		for(String key: source.keySet()) {
			JsonElement sourceElement = source.get(key);
			// Only object-into-object recurses; arrays and primitives replace the target value
			// whole. E.g. target {"v":{"a":1,"b":2}} merged with {"v":{"b":3}} gives
			// {"v":{"a":1,"b":3}}.
			if(sourceElement.isJsonObject() && target.has(key) && target.get(key).isJsonObject()) {
				mergeJsonObjectsDeeply(target.getAsJsonObject(key), sourceElement.getAsJsonObject());
			}
			else {
				target.add(key, sourceElement);
			}
		}
	}
}
