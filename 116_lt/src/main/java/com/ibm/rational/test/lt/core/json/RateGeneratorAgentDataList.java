package com.ibm.rational.test.lt.core.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The rate generators that one agent plays, with the seed of their random delays, as the JSON
 * object {"seed": n, "rateGeneratorList": [RateGeneratorInfo, ...]}.
 */
public class RateGeneratorAgentDataList {
	private long seed;
	private List<RateGeneratorInfo> rateGeneratorList = new ArrayList<RateGeneratorInfo>();

	private RateGeneratorAgentDataList() {
	}

	/**
	 * @throws IOException if the document is not such a JSON object
	 */
	public RateGeneratorAgentDataList(String document) throws IOException {
		RateGeneratorAgentDataList read;
		try {
			read = new Gson().fromJson(document, RateGeneratorAgentDataList.class);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
		if (read == null || read.rateGeneratorList == null) {
			throw new IOException("rateGeneratorList is required"); //$NON-NLS-1$
		}
		seed = read.seed;
		rateGeneratorList = read.rateGeneratorList;
	}

	public long getSeed() {
		return seed;
	}

	public List<RateGeneratorInfo> getRateGeneratorList() {
		return rateGeneratorList;
	}
}
