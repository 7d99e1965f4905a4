package com.ibm.rational.test.lt.core.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The stages of a schedule as the workbench sends them to agents: the JSON object
 * {"stages": [{"name": .., "users": n, "duration": ms}, ...]}.
 */
public class StageData {
	public static class Stage {
		private String name;
		private long users;
		private long duration;

		public String getName() { return name; }
		public long getUsers() { return users; }
		public long getDuration() { return duration; }
	}

	private List<Stage> stages = new ArrayList<Stage>();

	private StageData() {
	}

	/**
	 * @throws IOException if the document is not such a JSON object
	 */
	public StageData(String document) throws IOException {
		StageData read;
		try {
			read = new Gson().fromJson(document, StageData.class);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
		if (read == null || read.stages == null) {
			throw new IOException("stages is required"); //$NON-NLS-1$
		}
		stages = read.stages;
	}

	public List<Stage> getStages() {
		return stages;
	}
}
