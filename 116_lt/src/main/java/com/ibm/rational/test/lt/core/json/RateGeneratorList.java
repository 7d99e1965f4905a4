package com.ibm.rational.test.lt.core.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The rate generators of a schedule with the seed of their random delays, as the JSON object
 * {"seed": n, "rateGeneratorInfoList": [RateGeneratorInfo, ...]}.
 */
public class RateGeneratorList {
	private long seed;
	private List<RateGeneratorInfo> rateGeneratorInfoList = new ArrayList<RateGeneratorInfo>();

	private RateGeneratorList() {
	}

	/**
	 * @throws IOException if the document is not such a JSON object
	 */
	public RateGeneratorList(String document) throws IOException {
		RateGeneratorList read;
		try {
			read = new Gson().fromJson(document, RateGeneratorList.class);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
		if (read == null || read.rateGeneratorInfoList == null) {
			throw new IOException("rateGeneratorInfoList is required"); //$NON-NLS-1$
		}
		seed = read.seed;
		rateGeneratorInfoList = read.rateGeneratorInfoList;
	}

	public long getSeed() {
		return seed;
	}

	public List<RateGeneratorInfo> getRateGeneratorInfoList() {
		return rateGeneratorInfoList;
	}

	public int size() {
		return rateGeneratorInfoList.size();
	}
}
