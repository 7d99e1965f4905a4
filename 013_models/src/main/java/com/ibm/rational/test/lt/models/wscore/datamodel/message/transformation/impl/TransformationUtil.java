package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;

import java.util.ArrayList;
import java.util.List;

/** Finds the XML transformations (the local security of a message) of a message transformation. */
public final class TransformationUtil {

	private TransformationUtil() {
	}

	/**
	 * The first XML transformation of each direction that the flags name (1 the data sent, 2 the
	 * data received, 3 both, in that order); a slot is null when its direction has none.
	 */
	public static XmlTransformation[] getXmlTransformationIfExist(int directions, MessageTransformation transformation) {
		List<XmlTransformation> found = new ArrayList<XmlTransformation>();
		if ((directions & 1) != 0)
			found.add(getFirst(transformation.getDataSent()));
		if ((directions & 2) != 0)
			found.add(getFirst(transformation.getDataReceived()));
		return found.toArray(new XmlTransformation[found.size()]);
	}

	private static XmlTransformation getFirst(List<?> transformations) {
		for (Object transformation : transformations) {
			if (transformation instanceof XmlTransformation)
				return (XmlTransformation) transformation;
		}
		return null;
	}
}
