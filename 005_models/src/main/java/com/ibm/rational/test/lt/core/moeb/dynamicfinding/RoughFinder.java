package com.ibm.rational.test.lt.core.moeb.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Finds the elements that are most like the recorded one when none is identified exactly: the
 * elements of the object's type that have the most of the recorded properties (a JSON object of
 * the properties' values by their ids) with the recorded values. Its results are recoveries.
 */
public class RoughFinder extends DynamicFinder {

	private final String properties;

	public RoughFinder(IElementInformationProvider provider, Object root, String properties) {
		super(provider, root);
		this.properties = properties;
	}

	@Override
	public DynamicFindingResult findElement(DeviceUIObject object) {
		DynamicFindingResult result = new DynamicFindingResult();
		result.isRecovery = true;
		if (properties == null || properties.isEmpty())
			return result;
		JsonObject recorded = JsonParser.parseString(properties).getAsJsonObject();
		int best = 1;
		for (Object e : candidates(object)) {
			int score = 0;
			for (Map.Entry<String, JsonElement> p : recorded.entrySet()) {
				Object v = provider.getIdentifiedByValue(e, new DeviceId(p.getKey(), null, null, null));
				if (v != null && !p.getValue().isJsonNull() && v.toString().equals(text(p.getValue())))
					score++;
			}
			if (score > best) {
				best = score;
				result.foundElements.clear();
			}
			if (score == best)
				result.foundElements.add(e);
		}
		return result;
	}

	private static String text(JsonElement e) {
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
