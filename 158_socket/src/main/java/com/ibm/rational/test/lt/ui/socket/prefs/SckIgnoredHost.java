/*
 * One ignored host name inside an SckIgnoredHostsAssociation, with a checked state inherited from
 * SckCheckableItem. Both host name and parent are required, so equals and hashCode never meet
 * null. Equality needs the same host name and an equal parent, so one host under two associations
 * gives two distinct items. toString returns the bare host name for display.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

		public class SckIgnoredHost extends SckCheckableItem {
			private String hostName;
			private SckIgnoredHostsAssociation parent;
			
			public SckIgnoredHost(String _hostName, SckIgnoredHostsAssociation _parent) {
				if (_hostName == null)
					throw new IllegalArgumentException("hostName cannot be null");
				if (_parent == null)
					throw new IllegalArgumentException("parent cannot be null");
				
				hostName = _hostName;
				parent = _parent;
			}

			public String getHostName() {
				return hostName;
			}
			
			public SckIgnoredHostsAssociation getParent() { 
				return parent; 
			}

			@Override
			public int hashCode() {
				return hostName.hashCode() ^ parent.hashCode();
			}
			
			@Override
			public boolean equals(Object obj) {
				return (obj instanceof SckIgnoredHost) 
						? hostName.equals(((SckIgnoredHost) obj).hostName) && parent.equals(((SckIgnoredHost) obj).parent) 
						: false;
			}
			
			@Override
			public String toString() {
				return hostName;
			}
		}
