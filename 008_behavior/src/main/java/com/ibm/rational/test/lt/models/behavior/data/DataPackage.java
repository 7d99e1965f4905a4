/*
 * Describes the data-correlation part of the behavior model to EMF. It fixes numeric ids for
 * classifiers and structural features, names the package's namespace, and exposes getters that
 * return the runtime EClass, EAttribute, EReference and EEnum objects. The eINSTANCE singleton
 * comes from DataPackageImpl.init when the interface is first initialized. The nested Literals
 * interface reads each of its fields from that singleton, so eINSTANCE must exist before any
 * literal is touched. Subtypes repeat their parent's feature ids and append their own after the
 * parent's count, so ids and counts must be renumbered together when a feature is added.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * In EMF a feature id is its index in the class's list of all structural features, inherited ones
 * first. That is why each subtype here restarts at 0 with the same ids as its parent and only its
 * own features get new numbers.
 */
public interface DataPackage extends EPackage {
	/**
	 * Package name; together with eNS_URI and eNS_PREFIX it identifies this package in the EMF
	 * package registry and in serialized models.
	 */
	String eNAME = "data";
	/**
	 * Namespace URI that saved models use to refer to this package; changing it stops models
	 * written with the old value from resolving to these classes.
	 */
	String eNS_URI = "http:///LTBehaviorModel/behavior/data.ecore";
	String eNS_PREFIX = "LTBehaviorModel.behavior.data";
	/**
	 * Built once, during interface initialization, by DataPackageImpl.init. In the EMF pattern
	 * that call hands back the package already in the registry if one exists, so all callers share
	 * a single instance.
	 */
	DataPackage eINSTANCE = DataPackageImpl
			.init();
	/**
	 * Classifier ids run from 0 (CORRELATION_HARVESTER) to 18 (CREATION_TYPE), each used once, and
	 * are declared interleaved with the feature ids of the classes they number.
	 */
	int DATA_SOURCE = 2;
	/**
	 * Id 2 is DATA_SOURCE__ALWAYS_LOG, declared further down, and is counted. DATA_SOURCE_FEATURE_COUNT of 8 therefore
	 * covers ids 0 to 7, and any new DataSource feature would take 8.
	 */
	int DATA_SOURCE__DISABLED_COUNT = 0;
	int DATA_SOURCE__TRANSFORM_ID = 1;
	int DATA_SOURCE__CB_REQUIREMENT_TARGET = 3;
	int DATA_SOURCE__CB_ERRORS = 4;
	int DATA_CORRELATION = 7;
	int CORRELATION_HARVESTER = 0;
	int SUBSTITUTER = 8;
	int ARBITRARY = 11;
	int SUBSTITUTER_PROXY = 13;
	int DATA_SOURCE_PROXY = 9;
	/**
	 * Consumers and consumers proxy start at 5, after the five slots 0 to 4 that DataSource shares
	 * with SUBSTITUTION_TYPE and SUBSTITUTER, whose own features also begin at 5.
	 */
	int DATA_SOURCE__CONSUMERS = 5;
	int DATA_SOURCE__CONSUMERS_PROXY = 6;
	int DATA_SOURCE__CREATED_BY = 7;
	int DATA_SOURCE_FEATURE_COUNT = 8;
	/**
	 * CoreHarvester repeats DataSource's ids 0 to 7 and appends four features at 8 to 11, so 8 + 4
	 * gives CORE_HARVESTER_FEATURE_COUNT = 12.
	 */
	int CORE_HARVESTER = 1;
	int CORE_HARVESTER__DISABLED_COUNT = 0;
	int CORE_HARVESTER__TRANSFORM_ID = 1;
	int CORE_HARVESTER__CB_REQUIREMENT_TARGET = 3;
	int CORE_HARVESTER__CB_ERRORS = 4;
	int CORE_HARVESTER__CONSUMERS = 5;
	int CORE_HARVESTER__CONSUMERS_PROXY = 6;
	int CORE_HARVESTER__CREATED_BY = 7;
	int CORE_HARVESTER__HARVESTED_ATTRIBUTE = 8;
	int CORE_HARVESTER__HARVESTED_STRING = 9;
	int CORE_HARVESTER__LENGTH = 10;
	int CORE_HARVESTER__OFFSET = 11;
	int CORE_HARVESTER_FEATURE_COUNT = 12;
	/**
	 * CorrelationHarvester repeats all twelve CoreHarvester ids, 0 to 11, then adds REG_EX at 12
	 * and OCCURRENCE at 13, for a count of 14.
	 */
	int CORRELATION_HARVESTER__DISABLED_COUNT = 0;
	int CORRELATION_HARVESTER__TRANSFORM_ID = 1;
	int CORRELATION_HARVESTER__CB_REQUIREMENT_TARGET = 3;
	int CORRELATION_HARVESTER__CB_ERRORS = 4;
	int CORRELATION_HARVESTER__CONSUMERS = 5;
	int CORRELATION_HARVESTER__CONSUMERS_PROXY = 6;
	int CORRELATION_HARVESTER__CREATED_BY = 7;
	int CORRELATION_HARVESTER__HARVESTED_ATTRIBUTE = 8;
	int CORRELATION_HARVESTER__HARVESTED_STRING = 9;
	int CORRELATION_HARVESTER__LENGTH = 10;
	int CORRELATION_HARVESTER__OFFSET = 11;
	int CORRELATION_HARVESTER__REG_EX = 12;
	int CORRELATION_HARVESTER__OCCURRENCE = 13;
	int CORRELATION_HARVESTER_FEATURE_COUNT = 14;
	int ARBITRARY_INPUT_PROXY = 12;
	int DATA_SOURCE_HOST = 14;
	int SUBSTITUTER_HOST = 17;
	int DATA_SOURCE_CONSUMER = 3;
	int DATA_SOURCE_CONSUMER_PROXY = 4;
	int DATAPOOL_HARVESTER = 5;
	int BUILT_IN_DATA_SOURCE = 6;
	int BUILT_IN_SUBSTITUTER = 15;
	/**
	 * Zero features: a consumer only has to be an EObject that can unlink itself from a
	 * DataSource, as DataSourceConsumer declares.
	 */
	int DATA_SOURCE_CONSUMER_FEATURE_COUNT = 0;
	/**
	 * All four proxy classes here (consumer, data source, arbitrary input, substituter) share one
	 * four-slot layout. Ids 0, 1 and 3 are named, with HREF at 3, and slot 2 is counted but has no
	 * constant in this interface.
	 */
	int DATA_SOURCE_CONSUMER_PROXY__DISABLED_COUNT = 0;
	int DATA_SOURCE_CONSUMER_PROXY__TRANSFORM_ID = 1;
	int DATA_SOURCE_CONSUMER_PROXY__HREF = 3;
	int DATA_SOURCE_CONSUMER_PROXY_FEATURE_COUNT = 4;
	/**
	 * DatapoolHarvester, like BuiltInDataSource and Arbitrary, starts its own features at 8, right
	 * after DataSource's count of 8.
	 */
	int DATAPOOL_HARVESTER__DISABLED_COUNT = 0;
	int DATAPOOL_HARVESTER__TRANSFORM_ID = 1;
	int DATAPOOL_HARVESTER__CB_REQUIREMENT_TARGET = 3;
	int DATAPOOL_HARVESTER__CB_ERRORS = 4;
	int DATAPOOL_HARVESTER__CONSUMERS = 5;
	int DATAPOOL_HARVESTER__CONSUMERS_PROXY = 6;
	int DATAPOOL_HARVESTER__CREATED_BY = 7;
	int DATAPOOL_HARVESTER__COLUMN = 8;
	int DATAPOOL_HARVESTER__COLUMN_NAME = 9;
	int DATAPOOL_HARVESTER__COLUMN_ID = 10;
	int DATAPOOL_HARVESTER__ENCRYPTED = 11;
	int DATAPOOL_HARVESTER_FEATURE_COUNT = 12;
	int BUILT_IN_DATA_SOURCE__DISABLED_COUNT = 0;
	int BUILT_IN_DATA_SOURCE__TRANSFORM_ID = 1;
	int BUILT_IN_DATA_SOURCE__CB_REQUIREMENT_TARGET = 3;
	int BUILT_IN_DATA_SOURCE__CB_ERRORS = 4;
	int BUILT_IN_DATA_SOURCE__CONSUMERS = 5;
	int BUILT_IN_DATA_SOURCE__CONSUMERS_PROXY = 6;
	int BUILT_IN_DATA_SOURCE__CREATED_BY = 7;
	int BUILT_IN_DATA_SOURCE__PROJECT_ID = 8;
	int BUILT_IN_DATA_SOURCE__CLASS_NAME = 9;
	int BUILT_IN_DATA_SOURCE__SUB_TYPE = 10;
	int BUILT_IN_DATA_SOURCE__PROJECT_NAME = 11;
	int BUILT_IN_DATA_SOURCE__INPUT_ARGUMENTS = 12;
	/**
	 * Five added features at 8 to 12 give 8 + 5 = 13.
	 */
	int BUILT_IN_DATA_SOURCE_FEATURE_COUNT = 13;
	/**
	 * DataCorrelation has no features of its own. DataSourceHost extends it and so numbers its
	 * DATA_SOURCES list from 0.
	 */
	int DATA_CORRELATION_FEATURE_COUNT = 0;
	/**
	 * Substituter's ids 0 to 4 match SUBSTITUTION_TYPE's five slots. Its eleven own features take
	 * 5 to 15, giving a count of 16.
	 */
	int SUBSTITUTER__DISABLED_COUNT = 0;
	int SUBSTITUTER__TRANSFORM_ID = 1;
	int SUBSTITUTER__CB_REQUIREMENT_TARGET = 3;
	int SUBSTITUTER__CB_ERRORS = 4;
	int SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = 5;
	int SUBSTITUTER__LENGTH = 6;
	int SUBSTITUTER__OFFSET = 7;
	int SUBSTITUTER__REG_EX = 8;
	int SUBSTITUTER__SUBSTITUTED_STRING = 9;
	int SUBSTITUTER__ENCODE = 10;
	int SUBSTITUTER__VARAIBLE_NAME = 11;
	int SUBSTITUTER__DATA_SOURCE = 12;
	int SUBSTITUTER__DATASOURCE_PROXY = 13;
	int SUBSTITUTER__CREATED_BY = 14;
	int SUBSTITUTER__SUBSTITUTION_TYPE = 15;
	int SUBSTITUTER_FEATURE_COUNT = 16;
	int DATA_SOURCE_PROXY__DISABLED_COUNT = 0;
	int DATA_SOURCE_PROXY__TRANSFORM_ID = 1;
	int DATA_SOURCE_PROXY__HREF = 3;
	int DATA_SOURCE_PROXY_FEATURE_COUNT = 4;
	/**
	 * SubstitutionType has five slots, ids 0 to 4, with no constant for 2 in this interface.
	 * SubstitutionTypeFile keeps these and adds DEPLOY at 5, for a count of 6.
	 */
	int SUBSTITUTION_TYPE = 10;
	int SUBSTITUTION_TYPE__DISABLED_COUNT = 0;
	int SUBSTITUTION_TYPE__TRANSFORM_ID = 1;
	int SUBSTITUTION_TYPE__CB_REQUIREMENT_TARGET = 3;
	int SUBSTITUTION_TYPE__CB_ERRORS = 4;
	int SUBSTITUTION_TYPE_FEATURE_COUNT = 5;
	/**
	 * Arbitrary adds six features at 8 to 13, with INPUTS_PROXY at 12 placed before INPUTS at 13,
	 * for a count of 14.
	 */
	int ARBITRARY__DISABLED_COUNT = 0;
	int ARBITRARY__TRANSFORM_ID = 1;
	int ARBITRARY__CB_REQUIREMENT_TARGET = 3;
	int ARBITRARY__CB_ERRORS = 4;
	int ARBITRARY__CONSUMERS = 5;
	int ARBITRARY__CONSUMERS_PROXY = 6;
	int ARBITRARY__CREATED_BY = 7;
	int ARBITRARY__CLASS_NAME = 8;
	int ARBITRARY__RETURN_VALUE = 9;
	int ARBITRARY__PROJECT_NAME = 10;
	int ARBITRARY__PROJECT_ID = 11;
	int ARBITRARY__INPUTS_PROXY = 12;
	int ARBITRARY__INPUTS = 13;
	int ARBITRARY_FEATURE_COUNT = 14;
	int ARBITRARY_INPUT_PROXY__DISABLED_COUNT = 0;
	int ARBITRARY_INPUT_PROXY__TRANSFORM_ID = 1;
	int ARBITRARY_INPUT_PROXY__HREF = 3;
	int ARBITRARY_INPUT_PROXY_FEATURE_COUNT = 4;
	int SUBSTITUTER_PROXY__DISABLED_COUNT = 0;
	int SUBSTITUTER_PROXY__TRANSFORM_ID = 1;
	int SUBSTITUTER_PROXY__HREF = 3;
	int SUBSTITUTER_PROXY_FEATURE_COUNT = 4;
	/**
	 * Each host type has a single feature at id 0 and a count of 1: DATA_SOURCES here and
	 * SUBSTITUTERS for SUBSTITUTER_HOST.
	 */
	int DATA_SOURCE_HOST__DATA_SOURCES = 0;
	int DATA_SOURCE_HOST_FEATURE_COUNT = 1;
	/**
	 * BuiltInSubstituter repeats Substituter's sixteen ids, 0 to 15, and adds ARGUMENT_PAIRS at
	 * 16, making 17.
	 */
	int BUILT_IN_SUBSTITUTER__DISABLED_COUNT = 0;
	int BUILT_IN_SUBSTITUTER__TRANSFORM_ID = 1;
	int BUILT_IN_SUBSTITUTER__CB_REQUIREMENT_TARGET = 3;
	int BUILT_IN_SUBSTITUTER__CB_ERRORS = 4;
	int BUILT_IN_SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = 5;
	int BUILT_IN_SUBSTITUTER__LENGTH = 6;
	int BUILT_IN_SUBSTITUTER__OFFSET = 7;
	int BUILT_IN_SUBSTITUTER__REG_EX = 8;
	int BUILT_IN_SUBSTITUTER__SUBSTITUTED_STRING = 9;
	int BUILT_IN_SUBSTITUTER__ENCODE = 10;
	int BUILT_IN_SUBSTITUTER__VARAIBLE_NAME = 11;
	int BUILT_IN_SUBSTITUTER__DATA_SOURCE = 12;
	int BUILT_IN_SUBSTITUTER__DATASOURCE_PROXY = 13;
	int BUILT_IN_SUBSTITUTER__CREATED_BY = 14;
	int BUILT_IN_SUBSTITUTER__SUBSTITUTION_TYPE = 15;
	int BUILT_IN_SUBSTITUTER__ARGUMENT_PAIRS = 16;
	int BUILT_IN_SUBSTITUTER_FEATURE_COUNT = 17;
	int SUBSTITUTION_TYPE_FILE = 16;
	int SUBSTITUTION_TYPE_FILE__DISABLED_COUNT = 0;
	int SUBSTITUTION_TYPE_FILE__TRANSFORM_ID = 1;
	int SUBSTITUTION_TYPE_FILE__CB_REQUIREMENT_TARGET = 3;
	int SUBSTITUTION_TYPE_FILE__CB_ERRORS = 4;
	int SUBSTITUTION_TYPE_FILE__DEPLOY = 5;
	int SUBSTITUTION_TYPE_FILE_FEATURE_COUNT = 6;
	int SUBSTITUTER_HOST__SUBSTITUTERS = 0;
	int SUBSTITUTER_HOST_FEATURE_COUNT = 1;
	/**
	 * CREATION_TYPE numbers an enum rather than a class, so no feature ids follow it. Its getter
	 * returns an EEnum, and DataSource.getCreatedBy returns a CreationType value.
	 */
	int CREATION_TYPE = 18;
	int DATA_SOURCE__ALWAYS_LOG = 2;

	/**
	 * Each getter returns the metadata object for one classifier or feature, and its position
	 * matches the id above. For example, getCorrelationHarvester_RegEx describes the feature
	 * numbered CORRELATION_HARVESTER__REG_EX = 12.
	 */
	EClass getCorrelationHarvester();

	EAttribute getCorrelationHarvester_RegEx();

	EAttribute getCorrelationHarvester_Occurrence();

	EClass getCoreHarvester();

	EAttribute getCoreHarvester_HarvestedAttribute();

	EAttribute getCoreHarvester_HarvestedString();

	EAttribute getCoreHarvester_Length();

	EAttribute getCoreHarvester_Offset();

	/**
	 * Getters are declared for DataSource's CONSUMERS, CONSUMERS_PROXY and CREATED_BY. The lower
	 * ids and ALWAYS_LOG have no accessor in this interface and must be looked up through the
	 * class's feature list.
	 */
	EClass getDataSource();

	EReference getDataSource_Consumers();

	EReference getDataSource_ConsumersProxy();

	EAttribute getDataSource_CreatedBy();

	EClass getDataSourceConsumer();

	EClass getDataSourceConsumerProxy();

	EClass getDatapoolHarvester();

	EAttribute getDatapoolHarvester_Column();

	EAttribute getDatapoolHarvester_ColumnName();

	EAttribute getDatapoolHarvester_ColumnId();

	EAttribute getDatapoolHarvester_Encrypted();

	EClass getBuiltInDataSource();

	EAttribute getBuiltInDataSource_ProjectId();

	EAttribute getBuiltInDataSource_ClassName();

	EAttribute getBuiltInDataSource_SubType();

	EAttribute getBuiltInDataSource_ProjectName();

	EReference getBuiltInDataSource_InputArguments();

	EClass getDataCorrelation();

	EClass getSubstituter();

	EAttribute getSubstituter_SubstitutedAttribute();

	EAttribute getSubstituter_Length();

	EAttribute getSubstituter_Offset();

	EAttribute getSubstituter_RegEx();

	EAttribute getSubstituter_SubstitutedString();

	EAttribute getSubstituter_Encode();

	EAttribute getSubstituter_VaraibleName();

	EReference getSubstituter_DataSource();

	EReference getSubstituter_DatasourceProxy();

	EAttribute getSubstituter_CreatedBy();

	EReference getSubstituter_SubstitutionType();

	EClass getDataSourceProxy();

	EClass getSubstitutionType();

	EClass getArbitrary();

	EAttribute getArbitrary_ClassName();

	EAttribute getArbitrary_ReturnValue();

	EAttribute getArbitrary_ProjectName();

	EAttribute getArbitrary_ProjectID();

	EReference getArbitrary_InputsProxy();

	EReference getArbitrary_Inputs();

	EClass getArbitraryInputProxy();

	EClass getSubstituterProxy();

	EClass getDataSourceHost();

	EReference getDataSourceHost_DataSources();

	EClass getSubstituterHost();

	EReference getSubstituterHost_Substituters();

	EEnum getCreationType();

	EClass getBuiltInSubstituter();

	EReference getBuiltInSubstituter_ArgumentPairs();

	EClass getSubstitutionTypeFile();

	EAttribute getSubstitutionTypeFile_Deploy();

	/**
	 * Reach the factory through eINSTANCE.getDataFactory() so objects are created against the same
	 * package instance the metadata getters use.
	 */
	DataFactory getDataFactory();

	/**
	 * Java initializes these fields on the first use of Literals, and each one calls through
	 * eINSTANCE. They therefore all refer to the single package object and cost nothing until a
	 * literal is read.
	 */
	public interface Literals {
		EClass CORRELATION_HARVESTER = DataPackage.eINSTANCE
				.getCorrelationHarvester();
		EAttribute CORRELATION_HARVESTER__REG_EX = DataPackage.eINSTANCE
				.getCorrelationHarvester_RegEx();
		EAttribute CORRELATION_HARVESTER__OCCURRENCE = DataPackage.eINSTANCE
				.getCorrelationHarvester_Occurrence();
		EClass CORE_HARVESTER = DataPackage.eINSTANCE.getCoreHarvester();
		EAttribute CORE_HARVESTER__HARVESTED_ATTRIBUTE = DataPackage.eINSTANCE
				.getCoreHarvester_HarvestedAttribute();
		EAttribute CORE_HARVESTER__HARVESTED_STRING = DataPackage.eINSTANCE
				.getCoreHarvester_HarvestedString();
		EAttribute CORE_HARVESTER__LENGTH = DataPackage.eINSTANCE
				.getCoreHarvester_Length();
		EAttribute CORE_HARVESTER__OFFSET = DataPackage.eINSTANCE
				.getCoreHarvester_Offset();
		EClass DATA_SOURCE = DataPackage.eINSTANCE.getDataSource();
		EReference DATA_SOURCE__CONSUMERS = DataPackage.eINSTANCE
				.getDataSource_Consumers();
		EReference DATA_SOURCE__CONSUMERS_PROXY = DataPackage.eINSTANCE
				.getDataSource_ConsumersProxy();
		EAttribute DATA_SOURCE__CREATED_BY = DataPackage.eINSTANCE
				.getDataSource_CreatedBy();
		EClass DATA_SOURCE_CONSUMER = DataPackage.eINSTANCE
				.getDataSourceConsumer();
		EClass DATA_SOURCE_CONSUMER_PROXY = DataPackage.eINSTANCE
				.getDataSourceConsumerProxy();
		EClass DATAPOOL_HARVESTER = DataPackage.eINSTANCE
				.getDatapoolHarvester();
		EAttribute DATAPOOL_HARVESTER__COLUMN = DataPackage.eINSTANCE
				.getDatapoolHarvester_Column();
		EAttribute DATAPOOL_HARVESTER__COLUMN_NAME = DataPackage.eINSTANCE
				.getDatapoolHarvester_ColumnName();
		EAttribute DATAPOOL_HARVESTER__COLUMN_ID = DataPackage.eINSTANCE
				.getDatapoolHarvester_ColumnId();
		EAttribute DATAPOOL_HARVESTER__ENCRYPTED = DataPackage.eINSTANCE
				.getDatapoolHarvester_Encrypted();
		EClass BUILT_IN_DATA_SOURCE = DataPackage.eINSTANCE
				.getBuiltInDataSource();
		EAttribute BUILT_IN_DATA_SOURCE__PROJECT_ID = DataPackage.eINSTANCE
				.getBuiltInDataSource_ProjectId();
		EAttribute BUILT_IN_DATA_SOURCE__CLASS_NAME = DataPackage.eINSTANCE
				.getBuiltInDataSource_ClassName();
		EAttribute BUILT_IN_DATA_SOURCE__SUB_TYPE = DataPackage.eINSTANCE
				.getBuiltInDataSource_SubType();
		EAttribute BUILT_IN_DATA_SOURCE__PROJECT_NAME = DataPackage.eINSTANCE
				.getBuiltInDataSource_ProjectName();
		EReference BUILT_IN_DATA_SOURCE__INPUT_ARGUMENTS = DataPackage.eINSTANCE
				.getBuiltInDataSource_InputArguments();
		EClass DATA_CORRELATION = DataPackage.eINSTANCE.getDataCorrelation();
		EClass SUBSTITUTER = DataPackage.eINSTANCE.getSubstituter();
		EAttribute SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = DataPackage.eINSTANCE
				.getSubstituter_SubstitutedAttribute();
		EAttribute SUBSTITUTER__LENGTH = DataPackage.eINSTANCE
				.getSubstituter_Length();
		EAttribute SUBSTITUTER__OFFSET = DataPackage.eINSTANCE
				.getSubstituter_Offset();
		EAttribute SUBSTITUTER__REG_EX = DataPackage.eINSTANCE
				.getSubstituter_RegEx();
		EAttribute SUBSTITUTER__SUBSTITUTED_STRING = DataPackage.eINSTANCE
				.getSubstituter_SubstitutedString();
		EAttribute SUBSTITUTER__ENCODE = DataPackage.eINSTANCE
				.getSubstituter_Encode();
		EAttribute SUBSTITUTER__VARAIBLE_NAME = DataPackage.eINSTANCE
				.getSubstituter_VaraibleName();
		EReference SUBSTITUTER__DATA_SOURCE = DataPackage.eINSTANCE
				.getSubstituter_DataSource();
		EReference SUBSTITUTER__DATASOURCE_PROXY = DataPackage.eINSTANCE
				.getSubstituter_DatasourceProxy();
		EAttribute SUBSTITUTER__CREATED_BY = DataPackage.eINSTANCE
				.getSubstituter_CreatedBy();
		EReference SUBSTITUTER__SUBSTITUTION_TYPE = DataPackage.eINSTANCE
				.getSubstituter_SubstitutionType();
		EClass DATA_SOURCE_PROXY = DataPackage.eINSTANCE.getDataSourceProxy();
		EClass SUBSTITUTION_TYPE = DataPackage.eINSTANCE.getSubstitutionType();
		EClass ARBITRARY = DataPackage.eINSTANCE.getArbitrary();
		EAttribute ARBITRARY__CLASS_NAME = DataPackage.eINSTANCE
				.getArbitrary_ClassName();
		EAttribute ARBITRARY__RETURN_VALUE = DataPackage.eINSTANCE
				.getArbitrary_ReturnValue();
		EAttribute ARBITRARY__PROJECT_NAME = DataPackage.eINSTANCE
				.getArbitrary_ProjectName();
		EAttribute ARBITRARY__PROJECT_ID = DataPackage.eINSTANCE
				.getArbitrary_ProjectID();
		EReference ARBITRARY__INPUTS_PROXY = DataPackage.eINSTANCE
				.getArbitrary_InputsProxy();
		EReference ARBITRARY__INPUTS = DataPackage.eINSTANCE
				.getArbitrary_Inputs();
		EClass ARBITRARY_INPUT_PROXY = DataPackage.eINSTANCE
				.getArbitraryInputProxy();
		EClass SUBSTITUTER_PROXY = DataPackage.eINSTANCE.getSubstituterProxy();
		EClass DATA_SOURCE_HOST = DataPackage.eINSTANCE.getDataSourceHost();
		EReference DATA_SOURCE_HOST__DATA_SOURCES = DataPackage.eINSTANCE
				.getDataSourceHost_DataSources();
		EClass SUBSTITUTER_HOST = DataPackage.eINSTANCE.getSubstituterHost();
		EReference SUBSTITUTER_HOST__SUBSTITUTERS = DataPackage.eINSTANCE
				.getSubstituterHost_Substituters();
		/**
		 * This is the only EEnum among the literals; the others are EClass, EAttribute or
		 * EReference objects.
		 */
		EEnum CREATION_TYPE = DataPackage.eINSTANCE.getCreationType();
		EClass BUILT_IN_SUBSTITUTER = DataPackage.eINSTANCE
				.getBuiltInSubstituter();
		EReference BUILT_IN_SUBSTITUTER__ARGUMENT_PAIRS = DataPackage.eINSTANCE
				.getBuiltInSubstituter_ArgumentPairs();
		EClass SUBSTITUTION_TYPE_FILE = DataPackage.eINSTANCE
				.getSubstitutionTypeFile();
		/**
		 * DEPLOY is the one feature SubstitutionTypeFile adds over SubstitutionType's five slots.
		 */
		EAttribute SUBSTITUTION_TYPE_FILE__DEPLOY = DataPackage.eINSTANCE
				.getSubstitutionTypeFile_Deploy();
	}
}
