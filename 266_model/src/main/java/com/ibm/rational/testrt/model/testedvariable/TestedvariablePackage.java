/*
 * Declares the metadata contract for the tested-variable model package in EMF. It covers three EMF
 * enums and a set of classes: tested variables, ranges, comparators, constructors, and many
 * initial-value and expected-value expression kinds. Integer constants give each classifier's ID,
 * the position of each structural feature within its class, and each class's feature count.
 * Accessor methods return the matching EClass, EAttribute, EReference or EEnum objects from the
 * single package instance. The nested Literals interface caches those objects once that instance
 * has been built.
 */
package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.impl.TestedvariablePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface TestedvariablePackage
  extends EPackage
{
  /**
   * Package name as reported through EPackage.getName for this metamodel.
   */
  String eNAME = "testedvariable";
  /**
   * Namespace URI under which EMF registries and serialized documents identify this package;
   * changing it stops existing model files from resolving against it.
   */
  String eNS_URI = "http:///com/ibm/rational/testrt/model/testedvariable.ecore";
  /**
   * Namespace prefix that EMF uses for this package's elements when models are saved as XML.
   */
  String eNS_PREFIX = "com.ibm.rational.testrt.model.testedvariable";
  
  /**
   * Singleton package instance, built by TestedvariablePackageImpl.init() when this interface is
   * first initialized; every Literals constant and every caller that reaches metadata through it
   * depend on this field being set first.
   */
  TestedvariablePackage eINSTANCE = TestedvariablePackageImpl.init();
  
  /**
   * Classifier ID of the tested-variable class; IDs run 0 to 38 across the package but are
   * declared out of order, so check for collisions by value when adding a classifier.
   */
  int TESTED_VARIABLE = 36;
  /**
   * Feature IDs count from 0 within each class, independent of the class's own classifier ID; the
   * tested-variable class numbers its ID feature 0 although the class itself is 36.
   */
  int TESTED_VARIABLE__ID = 0;
  int TESTED_VARIABLE__VARIABLE = 1;
  int TESTED_VARIABLE__OVERRIDE_TYPE = 2;
  int TESTED_VARIABLE__NAME = 3;
  int TESTED_VARIABLE__NATURE = 4;
  int TESTED_VARIABLE__ARRAY_SIZE = 5;
  int TESTED_VARIABLE__IS_SIMULATED = 6;
  int TESTED_VARIABLE__EXPECTED_VALUE = 7;
  int TESTED_VARIABLE__STRUCT_FIELDS = 8;
  int TESTED_VARIABLE__INIT_VALUE = 9;
  int TESTED_VARIABLE__ARRAY_RANGES = 10;
  int TESTED_VARIABLE__ARRAY_OTHERS = 11;
  int TESTED_VARIABLE__TYPE = 12;
  int TESTED_VARIABLE__CONSTRUCTOR = 13;
  int TESTED_VARIABLE__FORMAT = 14;
  int TESTED_VARIABLE__NO_COMPARE = 15;
  /**
   * Sixteen features: ID, nine references (variable, override type, expected value, struct fields,
   * init value, array ranges, array others, type, constructor) and six attributes (name, nature,
   * array size, simulated flag, format, no-compare), giving 1 + 9 + 6 = 16, one past the last ID
   * of 15.
   */
  int TESTED_VARIABLE_FEATURE_COUNT = 16;
  
  /**
   * Common expression class; its ID at 0 and dictionary entry at 1 reappear at the same positions
   * in nearly every expression subtype below.
   */
  int EXPRESSION = 1;
  /**
   * Position 0 is shared by every expression kind in this package, so a reflective access to
   * feature 0 reaches the ID on any of them.
   */
  int EXPRESSION__ID = 0;
  int EXPRESSION__DICO_ENTRY = 1;
  /**
   * Two features, IDs 0 and 1; subclasses that add nothing keep this count of 2.
   */
  int EXPRESSION_FEATURE_COUNT = 2;
  /**
   * Classifier 0 carries only the two shared expression features, hence its count of 2.
   */
  int INITIALIZE_EXPRESSION = 0;
  int INITIALIZE_EXPRESSION__ID = 0;
  int INITIALIZE_EXPRESSION__DICO_ENTRY = 1;
  int INITIALIZE_EXPRESSION_FEATURE_COUNT = 2;
  int EXPECTED_EXPRESSION = 2;
  int EXPECTED_EXPRESSION__ID = 0;
  int EXPECTED_EXPRESSION__DICO_ENTRY = 1;
  int EXPECTED_EXPRESSION_FEATURE_COUNT = 2;
  /**
   * Declares nothing beyond the two shared features, so its count stays at 2.
   */
  int INIT_EXP_COMPLEX = 3;
  int INIT_EXP_COMPLEX__ID = 0;
  int INIT_EXP_COMPLEX__DICO_ENTRY = 1;
  int INIT_EXP_COMPLEX_FEATURE_COUNT = 2;
  /**
   * Adds the native expression text at position 2 after the shared ID and dictionary entry, making
   * three features.
   */
  int INIT_EXP_NATIVE = 4;
  int INIT_EXP_NATIVE__ID = 0;
  int INIT_EXP_NATIVE__DICO_ENTRY = 1;
  int INIT_EXP_NATIVE__NATIVE_EXPRESSION = 2;
  int INIT_EXP_NATIVE_FEATURE_COUNT = 3;
  /**
   * A class with no structural features at all, so its count is 0 and it defines no feature IDs;
   * it does not carry the shared ID and dictionary entry.
   */
  int INIT_EXP = 6;
  int INIT_EXP_FEATURE_COUNT = 0;
  int INIT_EXP_NO_INIT = 7;
  int INIT_EXP_NO_INIT__ID = 0;
  int INIT_EXP_NO_INIT__DICO_ENTRY = 1;
  int INIT_EXP_NO_INIT_FEATURE_COUNT = 2;
  /**
   * Adds a children reference at position 2; the sync class below also puts children at 2, then a
   * synchro-with link at 3.
   */
  int INIT_EXP_FOREACH = 8;
  int INIT_EXP_FOREACH__ID = 0;
  int INIT_EXP_FOREACH__DICO_ENTRY = 1;
  int INIT_EXP_FOREACH__CHILDREN = 2;
  int INIT_EXP_FOREACH_FEATURE_COUNT = 3;
  /**
   * Declares only the two shared features, so its count is 2.
   */
  int INIT_EXP_MULTIPLE = 9;
  int INIT_EXP_MULTIPLE__ID = 0;
  int INIT_EXP_MULTIPLE__DICO_ENTRY = 1;
  int INIT_EXP_MULTIPLE_FEATURE_COUNT = 2;
  /**
   * Worked count: shared ID 0 and dictionary entry 1, then number 2, min 3, max 4 and step 5, six
   * features in all.
   */
  int INIT_EXP_SERIE = 10;
  int INIT_EXP_SERIE__ID = 0;
  int INIT_EXP_SERIE__DICO_ENTRY = 1;
  int INIT_EXP_SERIE__NUMBER = 2;
  int INIT_EXP_SERIE__MIN = 3;
  int INIT_EXP_SERIE__MAX = 4;
  int INIT_EXP_SERIE__STEP = 5;
  int INIT_EXP_SERIE_FEATURE_COUNT = 6;
  /**
   * Four features: children at 2 as in the foreach class, plus a synchro-with reference at 3.
   */
  int INIT_EXP_SYNC = 11;
  int INIT_EXP_SYNC__ID = 0;
  int INIT_EXP_SYNC__DICO_ENTRY = 1;
  int INIT_EXP_SYNC__CHILDREN = 2;
  int INIT_EXP_SYNC__SYNCHRO_WITH = 3;
  int INIT_EXP_SYNC_FEATURE_COUNT = 4;
  /**
   * Classifier 5, declared out of numeric order between 11 and 12; it has only the shared two
   * features.
   */
  int INIT_EXP_SIMPLE = 5;
  int INIT_EXP_SIMPLE__ID = 0;
  int INIT_EXP_SIMPLE__DICO_ENTRY = 1;
  int INIT_EXP_SIMPLE_FEATURE_COUNT = 2;
  /**
   * Adds a name attribute at 2 after the shared features.
   */
  int INIT_EXP_DICO = 12;
  int INIT_EXP_DICO__ID = 0;
  int INIT_EXP_DICO__DICO_ENTRY = 1;
  int INIT_EXP_DICO__NAME = 2;
  int INIT_EXP_DICO_FEATURE_COUNT = 3;
  /**
   * Has no dictionary entry: begin and end sit at 1 and 2 right after the ID, and a variable
   * reference at 3, giving four features.
   */
  int TESTED_RANGE = 13;
  int TESTED_RANGE__ID = 0;
  int TESTED_RANGE__BEGIN = 1;
  int TESTED_RANGE__END = 2;
  int TESTED_RANGE__VARIABLE = 3;
  int TESTED_RANGE_FEATURE_COUNT = 4;
  /**
   * Not an expression: its only feature is the comparator type at 0, so its count is 1.
   */
  int EV_COMPARATOR = 14;
  int EV_COMPARATOR__TYPE = 0;
  int EV_COMPARATOR_FEATURE_COUNT = 1;
  /**
   * Expected-value kind that declares only the shared two features, count 2.
   */
  int EV_EXP_NO_CHECK = 15;
  int EV_EXP_NO_CHECK__ID = 0;
  int EV_EXP_NO_CHECK__DICO_ENTRY = 1;
  int EV_EXP_NO_CHECK_FEATURE_COUNT = 2;
  /**
   * Places the comparator reference at 2; every later EV_EXP_* kind except the no-check and
   * to-field ones also puts COMPARATOR at 2, so their own features start at 3.
   */
  int EV_EXP_CHECKED = 16;
  int EV_EXP_CHECKED__ID = 0;
  int EV_EXP_CHECKED__DICO_ENTRY = 1;
  int EV_EXP_CHECKED__COMPARATOR = 2;
  int EV_EXP_CHECKED_FEATURE_COUNT = 3;
  /**
   * Comparator at 2, then native expression text at 3, four features.
   */
  int EV_EXP_NATIVE = 17;
  int EV_EXP_NATIVE__ID = 0;
  int EV_EXP_NATIVE__DICO_ENTRY = 1;
  int EV_EXP_NATIVE__COMPARATOR = 2;
  int EV_EXP_NATIVE__NATIVE_EXPRESSION = 3;
  int EV_EXP_NATIVE_FEATURE_COUNT = 4;
  int EV_EXP_INIT_EXP = 18;
  int EV_EXP_INIT_EXP__ID = 0;
  int EV_EXP_INIT_EXP__DICO_ENTRY = 1;
  int EV_EXP_INIT_EXP__COMPARATOR = 2;
  int EV_EXP_INIT_EXP_FEATURE_COUNT = 3;
  /**
   * Comparator at 2 and children at 3, giving four features like the sync variant's first four.
   */
  int EV_EXP_MULTI = 19;
  int EV_EXP_MULTI__ID = 0;
  int EV_EXP_MULTI__DICO_ENTRY = 1;
  int EV_EXP_MULTI__COMPARATOR = 2;
  int EV_EXP_MULTI__CHILDREN = 3;
  int EV_EXP_MULTI_FEATURE_COUNT = 4;
  /**
   * Worked count: ID 0, dictionary entry 1, comparator 2, include-min 3, include-max 4, min 5, max
   * 6, for seven features.
   */
  int EV_EXP_RANGE = 20;
  int EV_EXP_RANGE__ID = 0;
  int EV_EXP_RANGE__DICO_ENTRY = 1;
  int EV_EXP_RANGE__COMPARATOR = 2;
  int EV_EXP_RANGE__INCLUDE_MIN = 3;
  int EV_EXP_RANGE__INCLUDE_MAX = 4;
  int EV_EXP_RANGE__MIN = 5;
  int EV_EXP_RANGE__MAX = 6;
  int EV_EXP_RANGE_FEATURE_COUNT = 7;
  /**
   * Children at 3 as in the multi kind, plus the sync-with reference at 4, five features.
   */
  int EV_EXP_SYNC = 21;
  int EV_EXP_SYNC__ID = 0;
  int EV_EXP_SYNC__DICO_ENTRY = 1;
  int EV_EXP_SYNC__COMPARATOR = 2;
  int EV_EXP_SYNC__CHILDREN = 3;
  int EV_EXP_SYNC__SYNC_WITH = 4;
  int EV_EXP_SYNC_FEATURE_COUNT = 5;
  /**
   * Adds the dictionary name attribute at 3 after the comparator.
   */
  int EV_EXP_DICO = 22;
  int EV_EXP_DICO__ID = 0;
  int EV_EXP_DICO__DICO_ENTRY = 1;
  int EV_EXP_DICO__COMPARATOR = 2;
  int EV_EXP_DICO__DICO_NAME = 3;
  int EV_EXP_DICO_FEATURE_COUNT = 4;
  /**
   * Initial-value null marker; the is-not flag sits at 2 because this kind has no comparator.
   */
  int INIT_NULL = 23;
  int INIT_NULL__ID = 0;
  int INIT_NULL__DICO_ENTRY = 1;
  int INIT_NULL__IS_NOT = 2;
  int INIT_NULL_FEATURE_COUNT = 3;
  /**
   * Same flag as the init null kind but shifted to 3 by the comparator at 2.
   */
  int EV_EXP_NULL = 24;
  int EV_EXP_NULL__ID = 0;
  int EV_EXP_NULL__DICO_ENTRY = 1;
  int EV_EXP_NULL__COMPARATOR = 2;
  int EV_EXP_NULL__IS_NOT = 3;
  int EV_EXP_NULL_FEATURE_COUNT = 4;
  /**
   * Declares only the shared two features; unlike other expected-value kinds, the expected
   * counterpart below also has no comparator.
   */
  int INIT_EXP_TO_FIELD = 25;
  int INIT_EXP_TO_FIELD__ID = 0;
  int INIT_EXP_TO_FIELD__DICO_ENTRY = 1;
  int INIT_EXP_TO_FIELD_FEATURE_COUNT = 2;
  int EV_EXP_TO_FIELD = 26;
  int EV_EXP_TO_FIELD__ID = 0;
  int EV_EXP_TO_FIELD__DICO_ENTRY = 1;
  int EV_EXP_TO_FIELD_FEATURE_COUNT = 2;
  /**
   * Adds a field ID attribute at 2; the expected counterpart places its field ID at 2 too, since
   * it has no comparator.
   */
  int INIT_EXP_ONE_FIELD = 27;
  int INIT_EXP_ONE_FIELD__ID = 0;
  int INIT_EXP_ONE_FIELD__DICO_ENTRY = 1;
  int INIT_EXP_ONE_FIELD__FIELD_ID = 2;
  int INIT_EXP_ONE_FIELD_FEATURE_COUNT = 3;
  int EV_EXP_ONE_FIELD = 28;
  int EV_EXP_ONE_FIELD__ID = 0;
  int EV_EXP_ONE_FIELD__DICO_ENTRY = 1;
  int EV_EXP_ONE_FIELD__FIELD_ID = 2;
  int EV_EXP_ONE_FIELD_FEATURE_COUNT = 3;
  /**
   * Adds the column attribute at 2; the datapool-sync kind keeps column at 2 and adds synchro-with
   * at 3.
   */
  int INIT_EXP_DATAPOOL = 29;
  int INIT_EXP_DATAPOOL__ID = 0;
  int INIT_EXP_DATAPOOL__DICO_ENTRY = 1;
  int INIT_EXP_DATAPOOL__COLUMN = 2;
  int INIT_EXP_DATAPOOL_FEATURE_COUNT = 3;
  /**
   * Comparator at 2, column at 3, sync-with at 4, five features in all.
   */
  int EV_EXP_DATAPOOL = 30;
  int EV_EXP_DATAPOOL__ID = 0;
  int EV_EXP_DATAPOOL__DICO_ENTRY = 1;
  int EV_EXP_DATAPOOL__COMPARATOR = 2;
  int EV_EXP_DATAPOOL__COLUMN = 3;
  int EV_EXP_DATAPOOL__SYNC_WITH = 4;
  int EV_EXP_DATAPOOL_FEATURE_COUNT = 5;
  int INIT_EXP_DATAPOOL_SYNC = 31;
  int INIT_EXP_DATAPOOL_SYNC__ID = 0;
  int INIT_EXP_DATAPOOL_SYNC__DICO_ENTRY = 1;
  int INIT_EXP_DATAPOOL_SYNC__COLUMN = 2;
  int INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH = 3;
  int INIT_EXP_DATAPOOL_SYNC_FEATURE_COUNT = 4;
  /**
   * Keeps column 3 and sync-with 4 at the same positions as the plain datapool kind, then adds
   * column max 5, include-min 6 and include-max 7, giving 8 features.
   */
  int EV_EXP_DATAPOOL_RANGE = 32;
  int EV_EXP_DATAPOOL_RANGE__ID = 0;
  int EV_EXP_DATAPOOL_RANGE__DICO_ENTRY = 1;
  int EV_EXP_DATAPOOL_RANGE__COMPARATOR = 2;
  int EV_EXP_DATAPOOL_RANGE__COLUMN = 3;
  int EV_EXP_DATAPOOL_RANGE__SYNC_WITH = 4;
  int EV_EXP_DATAPOOL_RANGE__COLUMN_MAX = 5;
  int EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN = 6;
  int EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX = 7;
  int EV_EXP_DATAPOOL_RANGE_FEATURE_COUNT = 8;
  /**
   * Declares only the shared two features; the constructor data it relates to is the separate
   * CONSTRUCTOR class.
   */
  int INIT_EXP_CONSTRUCTOR = 33;
  int INIT_EXP_CONSTRUCTOR__ID = 0;
  int INIT_EXP_CONSTRUCTOR__DICO_ENTRY = 1;
  int INIT_EXP_CONSTRUCTOR_FEATURE_COUNT = 2;
  /**
   * Not an expression: method at 0 and parameters at 1, no ID, so two features.
   */
  int CONSTRUCTOR = 34;
  int CONSTRUCTOR__METHOD = 0;
  int CONSTRUCTOR__PARAMETERS = 1;
  int CONSTRUCTOR_FEATURE_COUNT = 2;
  /**
   * Declares only the shared two features.
   */
  int INIT_EXP_NO_DUMP = 35;
  int INIT_EXP_NO_DUMP__ID = 0;
  int INIT_EXP_NO_DUMP__DICO_ENTRY = 1;
  int INIT_EXP_NO_DUMP_FEATURE_COUNT = 2;
  /**
   * Classifier IDs 37 and 38 are enums rather than classes, which is why getVarType and
   * getDisplayType return EEnum.
   */
  int VAR_TYPE = 37;
  int DISPLAY_TYPE = 38;
  
  /**
   * Each accessor returns the metadata object for the matching constant above; they are called
   * through eINSTANCE or cached in Literals.
   */
  EClass getTestedVariable();
  
  /**
   * Feature accessors exist only for features a class declares itself; shared ID and
   * dictionary-entry features are reached through the class that defines them.
   */
  EReference getTestedVariable_Variable();
  
  EReference getTestedVariable_OverrideType();
  
  EAttribute getTestedVariable_Name();
  
  EAttribute getTestedVariable_Nature();
  
  EAttribute getTestedVariable_ArraySize();
  
  EAttribute getTestedVariable_IsSimulated();
  
  EReference getTestedVariable_ExpectedValue();
  
  EReference getTestedVariable_StructFields();
  
  EReference getTestedVariable_InitValue();
  
  EReference getTestedVariable_ArrayRanges();
  
  EReference getTestedVariable_ArrayOthers();
  
  EReference getTestedVariable_Type();
  
  EReference getTestedVariable_Constructor();
  
  EAttribute getTestedVariable_Format();
  
  EAttribute getTestedVariable_NoCompare();
  
  /**
   * Class-level accessors for expression kinds follow; their declaration order does not track the
   * classifier IDs, so match them by name.
   */
  EClass getInitializeExpression();
  
  EClass getExpectedExpression();
  
  EClass getInitExpComplex();
  
  EClass getInitExpNative();
  
  /**
   * The native-expression attribute is declared separately for the init and expected native kinds,
   * so each has its own accessor.
   */
  EAttribute getInitExpNative_NativeExpression();
  
  EClass getInitExp();
  
  EClass getInitExpNoInit();
  
  EClass getInitExpForeach();
  
  EReference getInitExpForeach_Children();
  
  /**
   * Accessors for the series bounds are declared step first, then number, min, max, unlike their
   * feature IDs 5, 2, 3, 4.
   */
  EClass getInitExpSerie();
  
  EReference getInitExpSerie_Step();
  
  EAttribute getInitExpSerie_Number();
  
  EReference getInitExpSerie_Min();
  
  EReference getInitExpSerie_Max();
  
  EClass getInitExpSync();
  
  EReference getInitExpSync_SynchroWith();
  
  EClass getInitExpSimple();
  
  EClass getInitExpDico();
  
  EAttribute getInitExpDico_Name();
  
  EClass getTestedRange();
  
  EAttribute getTestedRange_Begin();
  
  EAttribute getTestedRange_End();
  
  EReference getTestedRange_Variable();
  
  /**
   * Returns the comparator class whose only attribute is its type.
   */
  EClass getEVComparator();
  
  EAttribute getEVComparator_Type();
  
  EClass getEVExpNoCheck();
  
  EClass getEVExpChecked();
  
  EReference getEVExpChecked_Comparator();
  
  EClass getEVExpNative();
  
  EAttribute getEVExpNative_NativeExpression();
  
  EClass getEVExpInitExp();
  
  EClass getEVExpMulti();
  
  EReference getEVExpMulti_Children();
  
  EClass getEVExpRange();
  
  EAttribute getEVExpRange_IncludeMin();
  
  EAttribute getEVExpRange_IncludeMax();
  
  EReference getEVExpRange_Min();
  
  EReference getEVExpRange_Max();
  
  EClass getEVExpSync();
  
  EReference getEVExpSync_SyncWith();
  
  EClass getEVExpDico();
  
  EAttribute getEVExpDico_DicoName();
  
  EClass getInitNull();
  
  EAttribute getInitNull_IsNot();
  
  EClass getEVExpNull();
  
  EAttribute getEVExpNull_IsNot();
  
  EClass getInitExpToField();
  
  EClass getEVExpToField();
  
  EClass getInitExpOneField();
  
  EAttribute getInitExpOneField_FieldID();
  
  /**
   * Spelled with lowercase v, unlike other EV accessors; the Literals constant EV_EXP_ONE_FIELD
   * maps onto this name.
   */
  EClass getEvExpOneField();
  
  EAttribute getEvExpOneField_FieldID();
  
  /**
   * Returns the common expression class whose dictionary-entry reference is exposed by the next
   * accessor.
   */
  EClass getExpression();
  
  EReference getExpression_DicoEntry();
  
  EClass getInitExpDatapool();
  
  EAttribute getInitExpDatapool_Column();
  
  EClass getEVExpDatapool();
  
  EAttribute getEVExpDatapool_Column();
  
  EReference getEVExpDatapool_SyncWith();
  
  EClass getInitExpDatapoolSync();
  
  EReference getInitExpDatapoolSync_SynchroWith();
  
  EClass getInitExpMultiple();
  
  EClass getEVExpDatapoolRange();
  
  EAttribute getEVExpDatapoolRange_ColumnMax();
  
  EAttribute getEVExpDatapoolRange_IncludeMin();
  
  EAttribute getEVExpDatapoolRange_IncludeMax();
  
  EClass getInitExpConstructor();
  
  EClass getConstructor();
  
  EReference getConstructor_Method();
  
  EReference getConstructor_Parameters();
  
  EClass getInitExpNoDump();
  
  /**
   * Returns the enum metadata for classifier 37; the next accessor returns classifier 38.
   */
  EEnum getVarType();
  
  EEnum getDisplayType();
  
  /**
   * Returns the factory paired with this package for creating instances of its classes.
   */
  TestedvariableFactory getTestedvariableFactory();
  
  /**
   * Caches each metadata object as a constant so callers can write Literals.X instead of calling
   * eINSTANCE getters. Loading this interface reads eINSTANCE, which first initializes the outer
   * package.
   */
  public static abstract interface Literals
  {
    /**
     * Every constant here copies one accessor's result at class-initialization time, so it holds
     * whatever object the package instance returned then.
     */
    public static final EClass TESTED_VARIABLE = TestedvariablePackage.eINSTANCE.getTestedVariable();
    public static final EReference TESTED_VARIABLE__VARIABLE = TestedvariablePackage.eINSTANCE.getTestedVariable_Variable();
    public static final EReference TESTED_VARIABLE__OVERRIDE_TYPE = TestedvariablePackage.eINSTANCE.getTestedVariable_OverrideType();
    public static final EAttribute TESTED_VARIABLE__NAME = TestedvariablePackage.eINSTANCE.getTestedVariable_Name();
    public static final EAttribute TESTED_VARIABLE__NATURE = TestedvariablePackage.eINSTANCE.getTestedVariable_Nature();
    public static final EAttribute TESTED_VARIABLE__ARRAY_SIZE = TestedvariablePackage.eINSTANCE.getTestedVariable_ArraySize();
    public static final EAttribute TESTED_VARIABLE__IS_SIMULATED = TestedvariablePackage.eINSTANCE.getTestedVariable_IsSimulated();
    public static final EReference TESTED_VARIABLE__EXPECTED_VALUE = TestedvariablePackage.eINSTANCE.getTestedVariable_ExpectedValue();
    public static final EReference TESTED_VARIABLE__STRUCT_FIELDS = TestedvariablePackage.eINSTANCE.getTestedVariable_StructFields();
    public static final EReference TESTED_VARIABLE__INIT_VALUE = TestedvariablePackage.eINSTANCE.getTestedVariable_InitValue();
    public static final EReference TESTED_VARIABLE__ARRAY_RANGES = TestedvariablePackage.eINSTANCE.getTestedVariable_ArrayRanges();
    public static final EReference TESTED_VARIABLE__ARRAY_OTHERS = TestedvariablePackage.eINSTANCE.getTestedVariable_ArrayOthers();
    public static final EReference TESTED_VARIABLE__TYPE = TestedvariablePackage.eINSTANCE.getTestedVariable_Type();
    public static final EReference TESTED_VARIABLE__CONSTRUCTOR = TestedvariablePackage.eINSTANCE.getTestedVariable_Constructor();
    public static final EAttribute TESTED_VARIABLE__FORMAT = TestedvariablePackage.eINSTANCE.getTestedVariable_Format();
    public static final EAttribute TESTED_VARIABLE__NO_COMPARE = TestedvariablePackage.eINSTANCE.getTestedVariable_NoCompare();
    /**
     * Constants follow the accessor order above rather than classifier-ID order.
     */
    public static final EClass INITIALIZE_EXPRESSION = TestedvariablePackage.eINSTANCE.getInitializeExpression();
    public static final EClass EXPECTED_EXPRESSION = TestedvariablePackage.eINSTANCE.getExpectedExpression();
    public static final EClass INIT_EXP_COMPLEX = TestedvariablePackage.eINSTANCE.getInitExpComplex();
    public static final EClass INIT_EXP_NATIVE = TestedvariablePackage.eINSTANCE.getInitExpNative();
    public static final EAttribute INIT_EXP_NATIVE__NATIVE_EXPRESSION = TestedvariablePackage.eINSTANCE.getInitExpNative_NativeExpression();
    public static final EClass INIT_EXP = TestedvariablePackage.eINSTANCE.getInitExp();
    public static final EClass INIT_EXP_NO_INIT = TestedvariablePackage.eINSTANCE.getInitExpNoInit();
    public static final EClass INIT_EXP_FOREACH = TestedvariablePackage.eINSTANCE.getInitExpForeach();
    public static final EReference INIT_EXP_FOREACH__CHILDREN = TestedvariablePackage.eINSTANCE.getInitExpForeach_Children();
    public static final EClass INIT_EXP_SERIE = TestedvariablePackage.eINSTANCE.getInitExpSerie();
    public static final EReference INIT_EXP_SERIE__STEP = TestedvariablePackage.eINSTANCE.getInitExpSerie_Step();
    public static final EAttribute INIT_EXP_SERIE__NUMBER = TestedvariablePackage.eINSTANCE.getInitExpSerie_Number();
    public static final EReference INIT_EXP_SERIE__MIN = TestedvariablePackage.eINSTANCE.getInitExpSerie_Min();
    public static final EReference INIT_EXP_SERIE__MAX = TestedvariablePackage.eINSTANCE.getInitExpSerie_Max();
    public static final EClass INIT_EXP_SYNC = TestedvariablePackage.eINSTANCE.getInitExpSync();
    public static final EReference INIT_EXP_SYNC__SYNCHRO_WITH = TestedvariablePackage.eINSTANCE.getInitExpSync_SynchroWith();
    public static final EClass INIT_EXP_SIMPLE = TestedvariablePackage.eINSTANCE.getInitExpSimple();
    public static final EClass INIT_EXP_DICO = TestedvariablePackage.eINSTANCE.getInitExpDico();
    public static final EAttribute INIT_EXP_DICO__NAME = TestedvariablePackage.eINSTANCE.getInitExpDico_Name();
    public static final EClass TESTED_RANGE = TestedvariablePackage.eINSTANCE.getTestedRange();
    public static final EAttribute TESTED_RANGE__BEGIN = TestedvariablePackage.eINSTANCE.getTestedRange_Begin();
    public static final EAttribute TESTED_RANGE__END = TestedvariablePackage.eINSTANCE.getTestedRange_End();
    public static final EReference TESTED_RANGE__VARIABLE = TestedvariablePackage.eINSTANCE.getTestedRange_Variable();
    public static final EClass EV_COMPARATOR = TestedvariablePackage.eINSTANCE.getEVComparator();
    public static final EAttribute EV_COMPARATOR__TYPE = TestedvariablePackage.eINSTANCE.getEVComparator_Type();
    public static final EClass EV_EXP_NO_CHECK = TestedvariablePackage.eINSTANCE.getEVExpNoCheck();
    public static final EClass EV_EXP_CHECKED = TestedvariablePackage.eINSTANCE.getEVExpChecked();
    public static final EReference EV_EXP_CHECKED__COMPARATOR = TestedvariablePackage.eINSTANCE.getEVExpChecked_Comparator();
    public static final EClass EV_EXP_NATIVE = TestedvariablePackage.eINSTANCE.getEVExpNative();
    public static final EAttribute EV_EXP_NATIVE__NATIVE_EXPRESSION = TestedvariablePackage.eINSTANCE.getEVExpNative_NativeExpression();
    public static final EClass EV_EXP_INIT_EXP = TestedvariablePackage.eINSTANCE.getEVExpInitExp();
    public static final EClass EV_EXP_MULTI = TestedvariablePackage.eINSTANCE.getEVExpMulti();
    public static final EReference EV_EXP_MULTI__CHILDREN = TestedvariablePackage.eINSTANCE.getEVExpMulti_Children();
    public static final EClass EV_EXP_RANGE = TestedvariablePackage.eINSTANCE.getEVExpRange();
    public static final EAttribute EV_EXP_RANGE__INCLUDE_MIN = TestedvariablePackage.eINSTANCE.getEVExpRange_IncludeMin();
    public static final EAttribute EV_EXP_RANGE__INCLUDE_MAX = TestedvariablePackage.eINSTANCE.getEVExpRange_IncludeMax();
    public static final EReference EV_EXP_RANGE__MIN = TestedvariablePackage.eINSTANCE.getEVExpRange_Min();
    public static final EReference EV_EXP_RANGE__MAX = TestedvariablePackage.eINSTANCE.getEVExpRange_Max();
    public static final EClass EV_EXP_SYNC = TestedvariablePackage.eINSTANCE.getEVExpSync();
    public static final EReference EV_EXP_SYNC__SYNC_WITH = TestedvariablePackage.eINSTANCE.getEVExpSync_SyncWith();
    public static final EClass EV_EXP_DICO = TestedvariablePackage.eINSTANCE.getEVExpDico();
    public static final EAttribute EV_EXP_DICO__DICO_NAME = TestedvariablePackage.eINSTANCE.getEVExpDico_DicoName();
    public static final EClass INIT_NULL = TestedvariablePackage.eINSTANCE.getInitNull();
    public static final EAttribute INIT_NULL__IS_NOT = TestedvariablePackage.eINSTANCE.getInitNull_IsNot();
    public static final EClass EV_EXP_NULL = TestedvariablePackage.eINSTANCE.getEVExpNull();
    public static final EAttribute EV_EXP_NULL__IS_NOT = TestedvariablePackage.eINSTANCE.getEVExpNull_IsNot();
    public static final EClass INIT_EXP_TO_FIELD = TestedvariablePackage.eINSTANCE.getInitExpToField();
    public static final EClass EV_EXP_TO_FIELD = TestedvariablePackage.eINSTANCE.getEVExpToField();
    public static final EClass INIT_EXP_ONE_FIELD = TestedvariablePackage.eINSTANCE.getInitExpOneField();
    public static final EAttribute INIT_EXP_ONE_FIELD__FIELD_ID = TestedvariablePackage.eINSTANCE.getInitExpOneField_FieldID();
    public static final EClass EV_EXP_ONE_FIELD = TestedvariablePackage.eINSTANCE.getEvExpOneField();
    public static final EAttribute EV_EXP_ONE_FIELD__FIELD_ID = TestedvariablePackage.eINSTANCE.getEvExpOneField_FieldID();
    /**
     * Common expression class and its dictionary-entry reference, cached here although their
     * integer IDs are declared near the top.
     */
    public static final EClass EXPRESSION = TestedvariablePackage.eINSTANCE.getExpression();
    public static final EReference EXPRESSION__DICO_ENTRY = TestedvariablePackage.eINSTANCE.getExpression_DicoEntry();
    public static final EClass INIT_EXP_DATAPOOL = TestedvariablePackage.eINSTANCE.getInitExpDatapool();
    public static final EAttribute INIT_EXP_DATAPOOL__COLUMN = TestedvariablePackage.eINSTANCE.getInitExpDatapool_Column();
    public static final EClass EV_EXP_DATAPOOL = TestedvariablePackage.eINSTANCE.getEVExpDatapool();
    public static final EAttribute EV_EXP_DATAPOOL__COLUMN = TestedvariablePackage.eINSTANCE.getEVExpDatapool_Column();
    public static final EReference EV_EXP_DATAPOOL__SYNC_WITH = TestedvariablePackage.eINSTANCE.getEVExpDatapool_SyncWith();
    public static final EClass INIT_EXP_DATAPOOL_SYNC = TestedvariablePackage.eINSTANCE.getInitExpDatapoolSync();
    public static final EReference INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH = TestedvariablePackage.eINSTANCE.getInitExpDatapoolSync_SynchroWith();
    public static final EClass INIT_EXP_MULTIPLE = TestedvariablePackage.eINSTANCE.getInitExpMultiple();
    public static final EClass EV_EXP_DATAPOOL_RANGE = TestedvariablePackage.eINSTANCE.getEVExpDatapoolRange();
    public static final EAttribute EV_EXP_DATAPOOL_RANGE__COLUMN_MAX = TestedvariablePackage.eINSTANCE.getEVExpDatapoolRange_ColumnMax();
    public static final EAttribute EV_EXP_DATAPOOL_RANGE__INCLUDE_MIN = TestedvariablePackage.eINSTANCE.getEVExpDatapoolRange_IncludeMin();
    public static final EAttribute EV_EXP_DATAPOOL_RANGE__INCLUDE_MAX = TestedvariablePackage.eINSTANCE.getEVExpDatapoolRange_IncludeMax();
    public static final EClass INIT_EXP_CONSTRUCTOR = TestedvariablePackage.eINSTANCE.getInitExpConstructor();
    public static final EClass CONSTRUCTOR = TestedvariablePackage.eINSTANCE.getConstructor();
    public static final EReference CONSTRUCTOR__METHOD = TestedvariablePackage.eINSTANCE.getConstructor_Method();
    public static final EReference CONSTRUCTOR__PARAMETERS = TestedvariablePackage.eINSTANCE.getConstructor_Parameters();
    public static final EClass INIT_EXP_NO_DUMP = TestedvariablePackage.eINSTANCE.getInitExpNoDump();
    /**
     * Enum metadata for VAR_TYPE and DISPLAY_TYPE closes the cached set, matching the last two
     * classifier IDs, 37 and 38.
     */
    public static final EEnum VAR_TYPE = TestedvariablePackage.eINSTANCE.getVarType();
    public static final EEnum DISPLAY_TYPE = TestedvariablePackage.eINSTANCE.getDisplayType();
  }
}
