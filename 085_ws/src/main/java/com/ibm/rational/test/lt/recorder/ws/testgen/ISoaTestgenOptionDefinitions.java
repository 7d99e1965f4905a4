package com.ibm.rational.test.lt.recorder.ws.testgen;

import java.lang.reflect.Field;

public class ISoaTestgenOptionDefinitions {


	static {
		// Each option needs to be assigned a public constant. The constant's value
		// needs to be the constant's name itself. The approach is to use the
		// Reflection API to assign to oneself.

		Field[] fields = ISoaTestgenOptionDefinitions.class.getFields();

		// getFields returns public fields only, so each option must be public static String to
		// receive its own name.
		for (Field f : fields) {

			String n = f.getName();
			try {
				f.set(ISoaTestgenOptionDefinitions.class, n);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Give options no initializer. It would run after the static block and replace the name.
	 */
	public static String doNotGenerateBinaryCalls;

	public static String wsdlList;

	public static String xsdList;

	public static String filterPacketOnStatus;

	public static String generateAuthFailures;

	/**
	 * Trust Store Path and Password for test generation
	 */
	public static String clientTruststorePath;
	public static String clientTruststorePass;

	/*
	 * Full classname of transformation to occur on the raw packet and raw message
	 * the class implements IHTTPTransformer
	 */
	public static String transformationClassName;

}
