package com.ibm.rational.test.lt.models.behavior.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '<em><b>Cypher Suite</b></em>',
 * and utility methods for working with them. <!-- end-user-doc -->
 * 
 * 
 * @model
 * @generated
 */
public final class CypherSuite extends AbstractEnumerator {
	/**
	 * The '<em><b>SSL RSA WITH RC4 128 MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_RC4_128_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_RC4_128_MD5 = 0;

	/**
	 * The '<em><b>SSL RSA WITH NULL MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_NULL_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_NULL_MD5 = 1;

	/**
	 * The '<em><b>SSL RSA WITH NULL SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_NULL_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_NULL_SHA = 2;

	/**
	 * The '<em><b>SSL RSA EXPORT WITH RC4 40 MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_EXPORT_WITH_RC4_40_MD5 = 3;

	/**
	 * The '<em><b>SSL RSA WITH RC4 128 SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_RC4_128_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_RC4_128_SHA = 4;

	/**
	 * The '<em><b>SSL RSA EXPORT WITH RC2 CBC 40 MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5 = 5;

	/**
	 * The '<em><b>SSL RSA EXPORT WITH DES40 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_EXPORT_WITH_DES40_CBC_SHA = 6;

	/**
	 * The '<em><b>SSL RSA WITH DES CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_DES_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_DES_CBC_SHA = 7;

	/**
	 * The '<em><b>SSL RSA WITH 3DE S EDE CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_3DES_EDE_CBC_SHA = 8;

	/**
	 * The '<em><b>SSL DHE DSS WITH RC4 128 SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_WITH_RC4_128_SHA = 9;

	/**
	 * The '<em><b>SSL DHE DSS EXPORT WITH DES40 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = 10;

	/**
	 * The '<em><b>SSL DHE DSS WITH DES CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_WITH_DES_CBC_SHA = 11;

	/**
	 * The '<em><b>SSL DHE DSS WITH 3DE S EDE CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA = 12;

	/**
	 * The '<em><b>SSL DHE RSA EXPORT WITH DES40 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA = 13;

	/**
	 * The '<em><b>SSL DHE RSA WITH DES CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_RSA_WITH_DES_CBC_SHA = 14;

	/**
	 * The '<em><b>SSL DHE RSA WITH 3DE S EDE CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA = 15;

	/**
	 * The '<em><b>SSL DH ANON EXPORT WITH RC4 40 MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5 = 16;

	/**
	 * The '<em><b>SSL DH ANON WITH RC4 128 MD5</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_WITH_RC4_128_MD5 = 17;

	/**
	 * The '<em><b>SSL DH ANON EXPORT WITH DES40 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA = 18;

	/**
	 * The '<em><b>SSL DH ANON WITH DES CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_WITH_DES_CBC_SHA = 19;

	/**
	 * The '<em><b>SSL DH ANON WITH 3DE S EDE CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA = 20;

	/**
	 * The '<em><b>SSL RSA WITH AES 128 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_AES_128_CBC_SHA = 21;

	/**
	 * The '<em><b>SSL DHE DSS WITH AES 128 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_WITH_AES_128_CBC_SHA = 22;

	/**
	 * The '<em><b>SSL DHE RSA WITH AES 128 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_RSA_WITH_AES_128_CBC_SHA = 23;

	/**
	 * The '<em><b>SSL DH ANON WITH AES 128 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_WITH_AES_128_CBC_SHA = 24;

	/**
	 * The '<em><b>SSL RSA FIPS WITH DES CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_FIPS_WITH_DES_CBC_SHA = 25;

	/**
	 * The '<em><b>SSL RSA FIPS WITH 3DE S EDE CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA = 26;

	/**
	 * The '<em><b>SSL RSA WITH AES 256 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_AES_256_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_RSA_WITH_AES_256_CBC_SHA = 27;

	/**
	 * The '<em><b>SSL DHE RSA WITH AES 256 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_AES_256_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_RSA_WITH_AES_256_CBC_SHA = 28;

	/**
	 * The '<em><b>SSL DHE DSS WITH AES 256 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_AES_256_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DHE_DSS_WITH_AES_256_CBC_SHA = 29;

	/**
	 * The '<em><b>SSL DH ANON WITH AES 256 CBC SHA</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_AES_256_CBC_SHA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int SSL_DH_ANON_WITH_AES_256_CBC_SHA = 30;

	/**
	 * The '<em><b>SSL RSA WITH RC4 128 MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_RC4_128_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_RC4_128_MD5_LITERAL = new CypherSuite(SSL_RSA_WITH_RC4_128_MD5, "SSL_RSA_WITH_RC4_128_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH NULL MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_NULL_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_NULL_MD5_LITERAL = new CypherSuite(SSL_RSA_WITH_NULL_MD5, "SSL_RSA_WITH_NULL_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH NULL SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_NULL_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_NULL_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_NULL_SHA, "SSL_RSA_WITH_NULL_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA EXPORT WITH RC4 40 MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_RC4_40_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL = new CypherSuite(SSL_RSA_EXPORT_WITH_RC4_40_MD5, "SSL_RSA_EXPORT_WITH_RC4_40_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH RC4 128 SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_RC4_128_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_RC4_128_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_RC4_128_SHA, "SSL_RSA_WITH_RC4_128_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA EXPORT WITH RC2 CBC 40 MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL = new CypherSuite(SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5, "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA EXPORT WITH DES40 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_EXPORT_WITH_DES40_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_EXPORT_WITH_DES40_CBC_SHA, "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH DES CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_DES_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_DES_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_DES_CBC_SHA, "SSL_RSA_WITH_DES_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH 3DE S EDE CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_3DES_EDE_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_3DES_EDE_CBC_SHA, "SSL_RSA_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS WITH RC4 128 SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_RC4_128_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_WITH_RC4_128_SHA, "SSL_DHE_DSS_WITH_RC4_128_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS EXPORT WITH DES40 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA, "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS WITH DES CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_DES_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_WITH_DES_CBC_SHA, "SSL_DHE_DSS_WITH_DES_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS WITH 3DE S EDE CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA, "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE RSA EXPORT WITH DES40 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA, "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE RSA WITH DES CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_DES_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_RSA_WITH_DES_CBC_SHA, "SSL_DHE_RSA_WITH_DES_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE RSA WITH 3DE S EDE CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA, "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON EXPORT WITH RC4 40 MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL = new CypherSuite(SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5, "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON WITH RC4 128 MD5</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_RC4_128_MD5
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL = new CypherSuite(SSL_DH_ANON_WITH_RC4_128_MD5, "SSL_DH_anon_WITH_RC4_128_MD5"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON EXPORT WITH DES40 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL = new CypherSuite(SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA, "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON WITH DES CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_DES_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL = new CypherSuite(SSL_DH_ANON_WITH_DES_CBC_SHA, "SSL_DH_anon_WITH_DES_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON WITH 3DE S EDE CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL = new CypherSuite(SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA, "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH AES 128 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_AES_128_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_AES_128_CBC_SHA, "SSL_RSA_WITH_AES_128_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS WITH AES 128 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_AES_128_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_WITH_AES_128_CBC_SHA, "SSL_DHE_DSS_WITH_AES_128_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE RSA WITH AES 128 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_AES_128_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_RSA_WITH_AES_128_CBC_SHA, "SSL_DHE_RSA_WITH_AES_128_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON WITH AES 128 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_AES_128_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL = new CypherSuite(SSL_DH_ANON_WITH_AES_128_CBC_SHA, "SSL_DH_anon_WITH_AES_128_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA FIPS WITH DES CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_FIPS_WITH_DES_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_FIPS_WITH_DES_CBC_SHA, "SSL_RSA_FIPS_WITH_DES_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA FIPS WITH 3DE S EDE CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA, "SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL RSA WITH AES 256 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_RSA_WITH_AES_256_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_RSA_WITH_AES_256_CBC_SHA_LITERAL = new CypherSuite(SSL_RSA_WITH_AES_256_CBC_SHA, "SSL_RSA_WITH_AES_256_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE RSA WITH AES 256 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_RSA_WITH_AES_256_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_RSA_WITH_AES_256_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_RSA_WITH_AES_256_CBC_SHA, "SSL_DHE_RSA_WITH_AES_256_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DHE DSS WITH AES 256 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DHE_DSS_WITH_AES_256_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DHE_DSS_WITH_AES_256_CBC_SHA_LITERAL = new CypherSuite(SSL_DHE_DSS_WITH_AES_256_CBC_SHA, "SSL_DHE_DSS_WITH_AES_256_CBC_SHA"); //$NON-NLS-1$

	/**
	 * The '<em><b>SSL DH ANON WITH AES 256 CBC SHA</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #SSL_DH_ANON_WITH_AES_256_CBC_SHA
	 * @generated
	 * @ordered
	 */
	public static final CypherSuite SSL_DH_ANON_WITH_AES_256_CBC_SHA_LITERAL = new CypherSuite(SSL_DH_ANON_WITH_AES_256_CBC_SHA, "SSL_DH_ANON_WITH_AES_256_CBC_SHA"); //$NON-NLS-1$

	/**
	 * An array of all the '<em><b>Cypher Suite</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final CypherSuite[] VALUES_ARRAY =
		new CypherSuite[] {
			SSL_RSA_WITH_RC4_128_MD5_LITERAL,
			SSL_RSA_WITH_NULL_MD5_LITERAL,
			SSL_RSA_WITH_NULL_SHA_LITERAL,
			SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL,
			SSL_RSA_WITH_RC4_128_SHA_LITERAL,
			SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL,
			SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL,
			SSL_RSA_WITH_DES_CBC_SHA_LITERAL,
			SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL,
			SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL,
			SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL,
			SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL,
			SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL,
			SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL,
			SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL,
			SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL,
			SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL,
			SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL,
			SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL,
			SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL,
			SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL,
			SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL,
			SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL,
			SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL,
			SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL,
			SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL,
			SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL,
			SSL_RSA_WITH_AES_256_CBC_SHA_LITERAL,
			SSL_DHE_RSA_WITH_AES_256_CBC_SHA_LITERAL,
			SSL_DHE_DSS_WITH_AES_256_CBC_SHA_LITERAL,
			SSL_DH_ANON_WITH_AES_256_CBC_SHA_LITERAL,
		};

	/**
	 * A public read-only list of all the '<em><b>Cypher Suite</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Cypher Suite</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static CypherSuite get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			CypherSuite result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Cypher Suite</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static CypherSuite get(int value) {
		switch (value) {
			case SSL_RSA_WITH_RC4_128_MD5: return SSL_RSA_WITH_RC4_128_MD5_LITERAL;
			case SSL_RSA_WITH_NULL_MD5: return SSL_RSA_WITH_NULL_MD5_LITERAL;
			case SSL_RSA_WITH_NULL_SHA: return SSL_RSA_WITH_NULL_SHA_LITERAL;
			case SSL_RSA_EXPORT_WITH_RC4_40_MD5: return SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL;
			case SSL_RSA_WITH_RC4_128_SHA: return SSL_RSA_WITH_RC4_128_SHA_LITERAL;
			case SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5: return SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL;
			case SSL_RSA_EXPORT_WITH_DES40_CBC_SHA: return SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL;
			case SSL_RSA_WITH_DES_CBC_SHA: return SSL_RSA_WITH_DES_CBC_SHA_LITERAL;
			case SSL_RSA_WITH_3DES_EDE_CBC_SHA: return SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL;
			case SSL_DHE_DSS_WITH_RC4_128_SHA: return SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL;
			case SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA: return SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL;
			case SSL_DHE_DSS_WITH_DES_CBC_SHA: return SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL;
			case SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA: return SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL;
			case SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA: return SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL;
			case SSL_DHE_RSA_WITH_DES_CBC_SHA: return SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL;
			case SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA: return SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL;
			case SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5: return SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL;
			case SSL_DH_ANON_WITH_RC4_128_MD5: return SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL;
			case SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA: return SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL;
			case SSL_DH_ANON_WITH_DES_CBC_SHA: return SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL;
			case SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA: return SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL;
			case SSL_RSA_WITH_AES_128_CBC_SHA: return SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL;
			case SSL_DHE_DSS_WITH_AES_128_CBC_SHA: return SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL;
			case SSL_DHE_RSA_WITH_AES_128_CBC_SHA: return SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL;
			case SSL_DH_ANON_WITH_AES_128_CBC_SHA: return SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL;
			case SSL_RSA_FIPS_WITH_DES_CBC_SHA: return SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL;
			case SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA: return SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL;
			case SSL_RSA_WITH_AES_256_CBC_SHA: return SSL_RSA_WITH_AES_256_CBC_SHA_LITERAL;
			case SSL_DHE_RSA_WITH_AES_256_CBC_SHA: return SSL_DHE_RSA_WITH_AES_256_CBC_SHA_LITERAL;
			case SSL_DHE_DSS_WITH_AES_256_CBC_SHA: return SSL_DHE_DSS_WITH_AES_256_CBC_SHA_LITERAL;
			case SSL_DH_ANON_WITH_AES_256_CBC_SHA: return SSL_DH_ANON_WITH_AES_256_CBC_SHA_LITERAL;
		}
		return null;	
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private CypherSuite(int value, String name) {
		super(value, name);
	}

} //CypherSuite
