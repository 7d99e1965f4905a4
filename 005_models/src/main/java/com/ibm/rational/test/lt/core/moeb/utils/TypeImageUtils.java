package com.ibm.rational.test.lt.core.moeb.utils;

import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The value of an "Image" parameter: the annotations that hold the images to find, the
 * recognition threshold and the tolerance on the aspect ratio (percents), kept as JSON text.
 */
public final class TypeImageUtils {

	private static final String ANNOTATION_IDS = "annotation_ids"; //$NON-NLS-1$
	private static final String THRESHOLD = "threshold"; //$NON-NLS-1$
	private static final String ASPECT_RATIO_TOLERANCE = "aspect_ratio_tolerance"; //$NON-NLS-1$

	public static class Data {
		public List<String> annotation_ids = new ArrayList<String>();
		public int threshold = 80;
		public int aspect_ratio_tolerance = 10;

		public Data() {
		}

		/** A copy of another's data. */
		public Data(Data other) {
			annotation_ids.addAll(other.annotation_ids);
			threshold = other.threshold;
			aspect_ratio_tolerance = other.aspect_ratio_tolerance;
		}
	}

	private TypeImageUtils() {
	}

	public static String encode(Data data) {
		JSONObject json = new JSONObject();
		JSONArray ids = new JSONArray();
		ids.addAll(data.annotation_ids);
		json.put(ANNOTATION_IDS, ids);
		json.put(THRESHOLD, Long.valueOf(data.threshold));
		json.put(ASPECT_RATIO_TOLERANCE, Long.valueOf(data.aspect_ratio_tolerance));
		return json.toString();
	}

	/** The data of an encoded value, or null when the value holds none. */
	public static Data decode(String value) {
		if (value == null || value.isEmpty())
			return null;
		JSONObject json;
		try {
			json = JSONObject.parse(new StringReader(value));
		} catch (IOException | RuntimeException e) {
			return null;
		}
		if (json == null)
			return null;
		Data data = new Data();
		Object ids = json.get(ANNOTATION_IDS);
		if (ids instanceof List)
			for (Object id : (List<?>) ids)
				data.annotation_ids.add((String) id);
		if (json.get(THRESHOLD) instanceof Number)
			data.threshold = ((Number) json.get(THRESHOLD)).intValue();
		if (json.get(ASPECT_RATIO_TOLERANCE) instanceof Number)
			data.aspect_ratio_tolerance = ((Number) json.get(ASPECT_RATIO_TOLERANCE)).intValue();
		return data;
	}

	/** Whether the data names at least one image, and each of its images. */
	public static boolean isValid(Data data) {
		return data != null && !data.annotation_ids.isEmpty() && !data.annotation_ids.contains(null);
	}
}
