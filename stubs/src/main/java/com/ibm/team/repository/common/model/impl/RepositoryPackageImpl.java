// Stand-in for the team server (the repository that the user service runs in; no server here):
// its model package, made at run time.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the repository model package in code under the namespace URI "com.ibm.team.repository":
 * four abstract classes, where each item class has its handle class as supertype, and a UUID data
 * type. Init returns the package already held in EMF's global registry under that URI, and
 * otherwise constructs a new one.
 */
public class RepositoryPackageImpl extends EPackageImpl implements RepositoryPackage {

	private final EClass auditableHandle = EcoreFactory.eINSTANCE.createEClass();
	private final EClass auditable = EcoreFactory.eINSTANCE.createEClass();
	private final EClass simpleItemHandle = EcoreFactory.eINSTANCE.createEClass();
	private final EClass simpleItem = EcoreFactory.eINSTANCE.createEClass();
	private final EDataType uuid = EcoreFactory.eINSTANCE.createEDataType();

	private RepositoryPackageImpl() {
		super("com.ibm.team.repository", new EFactoryImpl() {
		});
		setName("repository");
		setNsPrefix("repository");
		auditableHandle.setName("AuditableHandle");
		auditableHandle.setInstanceClass(AuditableHandle.class);
		auditableHandle.setAbstract(true);
		auditable.setName("Auditable");
		auditable.setInstanceClass(Auditable.class);
		auditable.setAbstract(true);
		auditable.getESuperTypes().add(auditableHandle);
		simpleItemHandle.setName("SimpleItemHandle");
		simpleItemHandle.setInstanceClass(SimpleItemHandle.class);
		simpleItemHandle.setAbstract(true);
		simpleItem.setName("SimpleItem");
		simpleItem.setInstanceClass(SimpleItem.class);
		simpleItem.setAbstract(true);
		simpleItem.getESuperTypes().add(simpleItemHandle);
		uuid.setName("UUID");
		uuid.setInstanceClass(UUID.class);
		getEClassifiers().add(auditableHandle);
		getEClassifiers().add(auditable);
		getEClassifiers().add(simpleItemHandle);
		getEClassifiers().add(simpleItem);
		getEClassifiers().add(uuid);
	}

	public static RepositoryPackage init() {
		Object known = Registry.INSTANCE.get("com.ibm.team.repository");
		return known instanceof RepositoryPackage ? (RepositoryPackage) known : new RepositoryPackageImpl();
	}

	public EClass getAuditable() {
		return auditable;
	}

	public EClass getAuditableHandle() {
		return auditableHandle;
	}

	public EClass getSimpleItem() {
		return simpleItem;
	}

	public EClass getSimpleItemHandle() {
		return simpleItemHandle;
	}

	public EDataType getUUID() {
		return uuid;
	}
}
