// Stand-in for the team server (the repository that the user service runs in; no server here):
// the type of an item, which makes new items of it.
package com.ibm.team.repository.common;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface IItemType {

	String getName();

	String getNamespaceURI();

	/** A new item of this type with a new identifier. */
	IItem createItem();

	interface IRegistry {
		IRegistry INSTANCE = (name, namespaceURI) -> {
			EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(namespaceURI);
			EClass eClass = ePackage == null ? null : (EClass) ePackage.getEClassifier(name);
			return eClass == null ? null : new ItemType(name, namespaceURI, () -> (IItem) ePackage.getEFactoryInstance().create(eClass));
		};

		/** The type of that name in the model of that namespace, null when there is none. */
		IItemType getItemType(String name, String namespaceURI);
	}

	/** A type whose items the given supplier makes. */
	final class ItemType implements IItemType {
		private final String name;
		private final String namespaceURI;
		private final Supplier<IItem> maker;

		public ItemType(String name, String namespaceURI, Supplier<IItem> maker) {
			this.name = name;
			this.namespaceURI = namespaceURI;
			this.maker = maker;
		}

		public String getName() {
			return name;
		}

		public String getNamespaceURI() {
			return namespaceURI;
		}

		public IItem createItem() {
			return maker.get();
		}
	}
}
