/*
 * Models one recorded connection as an EMF block: the elements that used the connection, two
 * keep-alive flags and three integer timestamps are all read and written reflectively through eGet
 * and eSet. Host, port, SSL, proxy and authentication are not stored here; they are delegated to
 * the enclosing ConfigConnection when the record's container is one. getFirstElemOnConn orders the
 * attached elements by their position in the owning test's content tree rather than by list order.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ConnectionRecordImpl extends CBBlockImpl implements ConnectionRecord {

	public ConnectionRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.CONNECTION_RECORD;
	}

	@SuppressWarnings("unchecked")
	public EList<IConnectionElement> getElemsOnConnection() {
		return (EList<IConnectionElement>) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__ELEMS_ON_CONNECTION, true);
	}

	@SuppressWarnings("unchecked")
	public EList<CBListElementProxy> getElemsOnConnectionProxy() {
		return (EList<CBListElementProxy>) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY, true);
	}

	public boolean isSearchForKeepAliveConn() {
		// Unboxing the Boolean from eGet requires the feature to hold a non-null value.
		return (Boolean) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__SEARCH_FOR_KEEP_ALIVE_CONN, true);
	}

	public void setSearchForKeepAliveConn(boolean newValue) {
		eSet(ConfigurationPackage.Literals.CONNECTION_RECORD__SEARCH_FOR_KEEP_ALIVE_CONN, newValue);
	}

	public boolean isKeepAliveAcrossTests() {
		return (Boolean) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__KEEP_ALIVE_ACROSS_TESTS, true);
	}

	public void setKeepAliveAcrossTests(boolean newValue) {
		eSet(ConfigurationPackage.Literals.CONNECTION_RECORD__KEEP_ALIVE_ACROSS_TESTS, newValue);
	}

	public int getTimestampConnect() {
		return (Integer) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_CONNECT, true);
	}

	public void setTimestampConnect(int newValue) {
		eSet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_CONNECT, newValue);
	}

	public int getTimestampFCS() {
		return (Integer) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_FCS, true);
	}

	public void setTimestampFCS(int newValue) {
		eSet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_FCS, newValue);
	}

	public int getTimestampClose() {
		return (Integer) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_CLOSE, true);
	}

	public void setTimestampClose(int newValue) {
		eSet(ConfigurationPackage.Literals.CONNECTION_RECORD__TIMESTAMP_CLOSE, newValue);
	}

	public ConfigConnection getConfigConnection() {
		// Returns null when the record is detached or held by some other container type; each
		// delegating getter below relies on this null.
		return eContainer() instanceof ConfigConnection ? (ConfigConnection) eContainer() : null;
	}

	public IConnectionElement getFirstElemOnConn() {
		// An empty list returns null at once, before any test tree is walked.
		if (getElemsOnConnection().isEmpty())
			return null;
		// Copying into a HashSet makes each membership check during the walk a hash lookup instead
		// of a list scan.
		Set<Object> on = new HashSet<Object>(getElemsOnConnection());
		EObject test = (EObject) BehaviorUtil.getTest(this);
		if (test != null) {
			// eAllContents walks the test tree depth-first in document order, so the first match
			// is the earliest element on the connection; for example, if the list holds [C, A] and
			// A comes before C in the test, A is returned.
			for (Iterator<EObject> it = test.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (on.contains(o))
					return (IConnectionElement) o;
			}
		}
		// Reached when no test encloses this record or none of the listed elements lies inside it;
		// list order then decides.
		return getElemsOnConnection().get(0);
	}

	public String getHost() {
		return getConfigConnection() == null ? null : getConfigConnection().getHost();
	}

	public int getPort() {
		// Returns 0 rather than null when there is no ConfigConnection, since the return type is a
		// primitive int.
		return getConfigConnection() == null ? 0 : getConfigConnection().getPort();
	}

	public SSL getSSL() {
		return getConfigConnection() == null ? null : getConfigConnection().getSsl();
	}

	public Proxy getProxy() {
		return getConfigConnection() == null ? null : getConfigConnection().getProxy();
	}

	public ConnectionAuthentication getAuthentication() {
		return getConfigConnection() == null ? null : getConfigConnection().getAuthentication();
	}

	public void addElement(com.ibm.rational.test.common.models.behavior.CBActionElement element) {
		// Elements that are not IConnectionElement are ignored and duplicates are skipped, so
		// adding through this method never repeats an entry.
		if (element instanceof IConnectionElement && !getElemsOnConnection().contains(element))
			getElemsOnConnection().add((IConnectionElement) element);
	}
}
