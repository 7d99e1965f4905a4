// Stand-in for the team server (the repository that the user service runs in; no server here):
// the type of an item, which makes new items of it.
package com.ibm.team.repository.common;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface IItemType {

	String getName();

	String getNamespaceURI();

	/** A new item of this type with a new identifier. */
	IItem createItem();

	/** A handle of the item of that identifier (and state, which the stand-in doesn't keep). */
	IItemHandle createItemHandle(UUID itemId, UUID stateId);

	interface IRegistry {
		IRegistry INSTANCE = (name, namespaceURI) -> {
			IItemType known = ItemType.KNOWN.get(namespaceURI + "." + name);
			if (known != null)
				return known;
			EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(namespaceURI);
			EClass eClass = ePackage == null ? null : (EClass) ePackage.getEClassifier(name);
			EClass handle = ePackage == null ? null : (EClass) ePackage.getEClassifier(name + "Handle");
			return eClass == null ? null : new ItemType(name, namespaceURI, () -> (IItem) ePackage.getEFactoryInstance().create(eClass),
					handle == null ? null : id -> (IItemHandle) ePackage.getEFactoryInstance().create(handle));
		};

		/** The type of that name in the model of that namespace, null when there is none. */
		IItemType getItemType(String name, String namespaceURI);
	}

	/** A type whose items and handles the given functions make; known by its namespace and name once made. */
	final class ItemType implements IItemType {
		static final Map<String, IItemType> KNOWN = new ConcurrentHashMap<>();
		private final String name;
		private final String namespaceURI;
		private final Supplier<IItem> maker;
		private final Function<UUID, IItemHandle> handleMaker;

		public ItemType(String name, String namespaceURI, Supplier<IItem> maker) {
			this(name, namespaceURI, maker, null);
		}

		public ItemType(String name, String namespaceURI, Supplier<IItem> maker, Function<UUID, IItemHandle> handleMaker) {
			this.name = name;
			this.namespaceURI = namespaceURI;
			this.maker = maker;
			this.handleMaker = handleMaker;
			KNOWN.put(namespaceURI + "." + name, this);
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

		public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
			IItemHandle handle = handleMaker.apply(itemId);
			((AuditableHandleImpl) handle).init(itemId, this);
			return handle;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IItemType && name.equals(((IItemType) o).getName()) && namespaceURI.equals(((IItemType) o).getNamespaceURI());
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, namespaceURI);
		}
	}
}
