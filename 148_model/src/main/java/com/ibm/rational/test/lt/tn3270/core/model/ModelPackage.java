/*
 * Describes the TN3270 test model to EMF: the classifier IDs, the getters of each class,
 * attribute, reference and enum, and the Literals constants that hold them. The implementations
 * reach their features through these Literals, and the factory switches on the classifier IDs to
 * create instances, so an ID, its class and its case in the factory must stay in step.
 */
package com.ibm.rational.test.lt.tn3270.core.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The TN3270 test model: the connection with its telnet negotiation, the screens that the host sends,
 * the user actions that answer them, their verification points, the closes, and the references and
 * substitutions of their data. It extends the socket test model.
 */
public interface ModelPackage extends EPackage {

	String eNAME = "model"; //$NON-NLS-1$

	/**
	 * The key under which ModelFactoryImpl.init looks the package up in the EPackage registry.
	 */
	String eNS_URI = "com.ibm.rational.test.lt.tn3270.core.model"; //$NON-NLS-1$

	String eNS_PREFIX = "com.ibm.rational.test.lt.tn3270.core.model"; //$NON-NLS-1$

	/**
	 * Each Literals constant is read from this instance, so the first use of Literals needs
	 * ModelPackageImpl.init to succeed.
	 */
	ModelPackage eINSTANCE = com.ibm.rational.test.lt.tn3270.core.model.impl.ModelPackageImpl.init();

	/**
	 * Classifier IDs. ModelFactoryImpl.create has a case for 0, 1, 2, 4, 5, 9, 10 and 11, and
	 * throws IllegalArgumentException for any other ID, such as 3, 6, 7 and 8.
	 */
	int TN3270_CONNECT = 0;

	int TN3270_SCREEN = 1;

	int TN3270_USER_ACTION = 2;

	/**
	 * Its implementation, Tn3270AbstractVPImpl, is abstract, and the factory has no case for this
	 * ID.
	 */
	int TN3270_ABSTRACT_VP = 3;

	int TN3270_CLOSE = 4;

	int TN3270_CONTENT_VP = 5;

	int TN3270_TESTER_ACTION = 6;

	int TN3270_DATA_STREAM_CONTENT = 7;

	int TN3270_CONNECTED_ACTION = 8;

	int TN3270_CUSTOM_VP = 9;

	int TN3270_CORRELATION_HARVESTER = 10;

	int TN3270_SUBSTITUTER = 11;

	/**
	 * The ID of the operator enum; createFromString tests for it to parse a value with
	 * Tn3270ContentVPOperator.get.
	 */
	int TN3270_CONTENT_VPOPERATOR = 12;

	EClass getTn3270Connect();

	/**
	 * Many-valued; Tn3270ConnectImpl casts its value to an EList of SckPacket.
	 */
	EReference getTn3270Connect_NegotiationPackets();

	EAttribute getTn3270Connect_DeviceType();

	EAttribute getTn3270Connect_Rows();

	EAttribute getTn3270Connect_Columns();

	EAttribute getTn3270Connect_RecordedLogicalUnit();

	EAttribute getTn3270Connect_RequestedLogicalUnit();

	EAttribute getTn3270Connect_DeviceName();

	EAttribute getTn3270Connect_Enhanced3270();

	EAttribute getTn3270Connect_EnhancedNegotiatedFunctions();

	EAttribute getTn3270Connect_ServerTelnetOptions();

	EAttribute getTn3270Connect_ClientTelnetOptions();

	/**
	 * A reference, unlike the index after it, which is an int attribute.
	 */
	EReference getTn3270Connect_SecureUpgrade();

	EAttribute getTn3270Connect_SecureUpgradeNegotiationIndex();

	EClass getTn3270Screen();

	EReference getTn3270Screen_VerificationPoints();

	EReference getTn3270Screen_UserAction();

	EReference getTn3270Screen_LeadingDataStream();

	EAttribute getTn3270Screen_RecordedTime();

	EAttribute getTn3270Screen_Timeout();

	EAttribute getTn3270Screen_Erasing();

	EAttribute getTn3270Screen_Displayable();

	EAttribute getTn3270Screen_EmptyScreen();

	EClass getTn3270UserAction();

	EClass getTn3270AbstractVP();

	EClass getTn3270Close();

	EClass getTn3270ContentVP();

	/**
	 * Read through Tn3270ContentVP.getOperator, which returns a Tn3270ContentVPOperator.
	 */
	EAttribute getTn3270ContentVP_Operator();

	EAttribute getTn3270ContentVP_Operand();

	EAttribute getTn3270ContentVP_Column();

	EAttribute getTn3270ContentVP_Line();

	EAttribute getTn3270ContentVP_FirstLine();

	EAttribute getTn3270ContentVP_LastLine();

	EAttribute getTn3270ContentVP_RegExpr();

	EClass getTn3270TesterAction();

	EClass getTn3270DataStreamContent();

	/**
	 * Holds the records of a data stream part, as an EList of LTAnnotation.
	 */
	EReference getTn3270DataStreamContent_Datas();

	EClass getTn3270ConnectedAction();

	EClass getTn3270CustomVP();

	EAttribute getTn3270CustomVP_CustomClassName();

	EClass getTn3270CorrelationHarvester();

	EClass getTn3270Substituter();

	EEnum getTn3270ContentVPOperator();

	/**
	 * Returns the factory that creates the classes listed here.
	 */
	ModelFactory getModelFactory();

	/** The meta objects of the model, for reflective access. */
	interface Literals {

		/**
		 * Returned by Tn3270ConnectImpl.eStaticClass; the features below it are what that class
		 * passes to eGet and eSet.
		 */
		EClass TN3270_CONNECT = eINSTANCE.getTn3270Connect();

		EReference TN3270_CONNECT__NEGOTIATION_PACKETS = eINSTANCE.getTn3270Connect_NegotiationPackets();

		EAttribute TN3270_CONNECT__DEVICE_TYPE = eINSTANCE.getTn3270Connect_DeviceType();

		EAttribute TN3270_CONNECT__ROWS = eINSTANCE.getTn3270Connect_Rows();

		EAttribute TN3270_CONNECT__COLUMNS = eINSTANCE.getTn3270Connect_Columns();

		EAttribute TN3270_CONNECT__RECORDED_LOGICAL_UNIT = eINSTANCE.getTn3270Connect_RecordedLogicalUnit();

		EAttribute TN3270_CONNECT__REQUESTED_LOGICAL_UNIT = eINSTANCE.getTn3270Connect_RequestedLogicalUnit();

		EAttribute TN3270_CONNECT__DEVICE_NAME = eINSTANCE.getTn3270Connect_DeviceName();

		EAttribute TN3270_CONNECT__ENHANCED3270 = eINSTANCE.getTn3270Connect_Enhanced3270();

		EAttribute TN3270_CONNECT__ENHANCED_NEGOTIATED_FUNCTIONS = eINSTANCE.getTn3270Connect_EnhancedNegotiatedFunctions();

		EAttribute TN3270_CONNECT__SERVER_TELNET_OPTIONS = eINSTANCE.getTn3270Connect_ServerTelnetOptions();

		EAttribute TN3270_CONNECT__CLIENT_TELNET_OPTIONS = eINSTANCE.getTn3270Connect_ClientTelnetOptions();

		EReference TN3270_CONNECT__SECURE_UPGRADE = eINSTANCE.getTn3270Connect_SecureUpgrade();

		EAttribute TN3270_CONNECT__SECURE_UPGRADE_NEGOTIATION_INDEX = eINSTANCE.getTn3270Connect_SecureUpgradeNegotiationIndex();

		EClass TN3270_SCREEN = eINSTANCE.getTn3270Screen();

		EReference TN3270_SCREEN__VERIFICATION_POINTS = eINSTANCE.getTn3270Screen_VerificationPoints();

		EReference TN3270_SCREEN__USER_ACTION = eINSTANCE.getTn3270Screen_UserAction();

		EReference TN3270_SCREEN__LEADING_DATA_STREAM = eINSTANCE.getTn3270Screen_LeadingDataStream();

		EAttribute TN3270_SCREEN__RECORDED_TIME = eINSTANCE.getTn3270Screen_RecordedTime();

		EAttribute TN3270_SCREEN__TIMEOUT = eINSTANCE.getTn3270Screen_Timeout();

		EAttribute TN3270_SCREEN__ERASING = eINSTANCE.getTn3270Screen_Erasing();

		EAttribute TN3270_SCREEN__DISPLAYABLE = eINSTANCE.getTn3270Screen_Displayable();

		EAttribute TN3270_SCREEN__EMPTY_SCREEN = eINSTANCE.getTn3270Screen_EmptyScreen();

		EClass TN3270_USER_ACTION = eINSTANCE.getTn3270UserAction();

		/**
		 * Returned by Tn3270AbstractVPImpl.eStaticClass.
		 */
		EClass TN3270_ABSTRACT_VP = eINSTANCE.getTn3270AbstractVP();

		/**
		 * Returned by Tn3270CloseImpl.eStaticClass.
		 */
		EClass TN3270_CLOSE = eINSTANCE.getTn3270Close();

		EClass TN3270_CONTENT_VP = eINSTANCE.getTn3270ContentVP();

		EAttribute TN3270_CONTENT_VP__OPERATOR = eINSTANCE.getTn3270ContentVP_Operator();

		EAttribute TN3270_CONTENT_VP__OPERAND = eINSTANCE.getTn3270ContentVP_Operand();

		EAttribute TN3270_CONTENT_VP__COLUMN = eINSTANCE.getTn3270ContentVP_Column();

		EAttribute TN3270_CONTENT_VP__LINE = eINSTANCE.getTn3270ContentVP_Line();

		EAttribute TN3270_CONTENT_VP__FIRST_LINE = eINSTANCE.getTn3270ContentVP_FirstLine();

		EAttribute TN3270_CONTENT_VP__LAST_LINE = eINSTANCE.getTn3270ContentVP_LastLine();

		EAttribute TN3270_CONTENT_VP__REG_EXPR = eINSTANCE.getTn3270ContentVP_RegExpr();

		EClass TN3270_TESTER_ACTION = eINSTANCE.getTn3270TesterAction();

		EClass TN3270_DATA_STREAM_CONTENT = eINSTANCE.getTn3270DataStreamContent();

		EReference TN3270_DATA_STREAM_CONTENT__DATAS = eINSTANCE.getTn3270DataStreamContent_Datas();

		EClass TN3270_CONNECTED_ACTION = eINSTANCE.getTn3270ConnectedAction();

		EClass TN3270_CUSTOM_VP = eINSTANCE.getTn3270CustomVP();

		EAttribute TN3270_CUSTOM_VP__CUSTOM_CLASS_NAME = eINSTANCE.getTn3270CustomVP_CustomClassName();

		EClass TN3270_CORRELATION_HARVESTER = eINSTANCE.getTn3270CorrelationHarvester();

		EClass TN3270_SUBSTITUTER = eINSTANCE.getTn3270Substituter();

		/**
		 * Data type that ModelFactoryImpl.createFromString reads through
		 * Tn3270ContentVPOperator.get and convertToString writes as the literal.
		 */
		EEnum TN3270_CONTENT_VPOPERATOR = eINSTANCE.getTn3270ContentVPOperator();

	}
}
