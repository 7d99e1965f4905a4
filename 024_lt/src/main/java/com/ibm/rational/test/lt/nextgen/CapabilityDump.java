/*
 * Prints the agent's effective capabilities as a pretty-printed JSON array.
 * Majordomo.gatherCapabilities runs first. Then each capability from LocalCapabilities is
 * serialized with CapabilityOverride.SERIALIZER and parsed back into a JSON tree. The lastModified
 * field is stripped from each object before printing.
 */
package com.ibm.rational.test.lt.nextgen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.serialization.InvalidContentException;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.CapabilityOverride;

import java.io.IOException;

public class CapabilityDump {
    
    public static void main(String[] args) throws IOException, InvalidContentException {
        Majordomo.gatherCapabilities();
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonArray displayOut = new JsonArray();
        
        for (Capability c : LocalCapabilities.getCapabilities()) {
            // The serialized text is parsed back into a tree so that fields can be removed and the
            // whole array can be pretty-printed as one document.
            displayOut.add(JsonParser.parseString(CapabilityOverride.SERIALIZER.toString(c)));
        }
        filterOutManagedFields(displayOut);
        System.out.println(gson.toJson(displayOut));
    }
    
    // Removes the lastModified field from each capability object.
    private static void filterOutManagedFields(JsonArray jsonArray) {
        for (JsonElement element : jsonArray) {
            // getAsJsonObject throws IllegalStateException if a capability did not serialize to a
            // JSON object.
            JsonObject jsonObject = element.getAsJsonObject();
            jsonObject.remove("lastModified");
        }
    }

}
