// Stand-in for the monitoring server's access to the MBeans of the monitored VMs.
package com.torrenex.standin;

import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.data.vmdata.VM;

import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The MBeans of the stand-in's own JVM, read and changed live in its platform MBean server; the
 * agents of other VMs don't answer.
 */
class JmxAccess {

	private final VmRegistry vms;
	private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	JmxAccess(VmRegistry vms) {
		this.vms = vms;
	}

	/**
	 * @param allDomains false to leave out the MBean server's own domain JMImplementation
	 */
	Collection<String> getObjectNames(VM vm, boolean allDomains) throws RemoteException {
		ownJvm(vm);
		Collection<String> names = new TreeSet<>();
		for (ObjectName name : server.queryNames(null, null)) {
			if (allDomains || !name.getDomain().equals("JMImplementation")) {
				names.add(name.toString());
			}
		}
		return names;
	}

	/**
	 * @param attributes whether the attributes are read with their values
	 * @param operations whether the operations are listed
	 */
	MBeanData getMBean(VM vm, String objectName, boolean attributes, boolean operations) throws RemoteException {
		ownJvm(vm);
		try {
			ObjectName name = new ObjectName(objectName);
			MBeanInfo info = server.getMBeanInfo(name);
			Map<String, Object> values = new LinkedHashMap<>();
			if (attributes) {
				for (MBeanAttributeInfo attribute : info.getAttributes()) {
					values.put(attribute.getName(), read(name, attribute));
				}
			}
			info = new MBeanInfo(info.getClassName(), info.getDescription(), attributes ? info.getAttributes() : new MBeanAttributeInfo[0],
					info.getConstructors(), operations ? info.getOperations() : new MBeanOperationInfo[0], info.getNotifications(), info.getDescriptor());
			return new MBeanData(info, values);
		} catch (JMException e) {
			throw new RemoteException("Cannot read the MBean " + objectName, e);
		}
	}

	private Object read(ObjectName name, MBeanAttributeInfo attribute) {
		try {
			return attribute.isReadable() ? server.getAttribute(name, attribute.getName()) : null;
		} catch (Exception e) {
			return "Unavailable: " + (e.getCause() != null ? e.getCause() : e);
		}
	}

	AttributeResult setAttributeValue(VM vm, String objectName, MBeanAttributeInfo info, Object value) throws RemoteException {
		ownJvm(vm);
		try {
			ObjectName name = new ObjectName(objectName);
			server.setAttribute(name, new Attribute(info.getName(), value));
			return new AttributeResult(server.getAttribute(name, info.getName()), null);
		} catch (Exception e) {
			return new AttributeResult(null, message(e));
		}
	}

	OperationResult invokeOperation(VM vm, String objectName, MBeanOperationInfo operation, Object[] parameters) throws RemoteException {
		ownJvm(vm);
		try {
			String[] signature = Arrays.stream(operation.getSignature()).map(MBeanParameterInfo::getType).toArray(String[]::new);
			return new OperationResult(server.invoke(new ObjectName(objectName), operation.getName(), parameters, signature), null);
		} catch (Exception e) {
			return new OperationResult(null, message(e));
		}
	}

	private static String message(Exception e) {
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		return cause.getMessage() != null ? cause.getMessage() : cause.toString();
	}

	private void ownJvm(VM vm) throws RemoteException {
		if (!vms.isConnected(vm)) {
			throw new RemoteException("The VM " + vm + " is not connected");
		}
		if (!vms.isOwnJvm(vm)) {
			throw new RemoteException("The agent of the VM " + vm + " does not answer");
		}
	}
}
