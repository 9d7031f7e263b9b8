// Stand-in for the agent's access to the MBeans of a connected VM.
package com.torrenex.standin;

import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.data.vmdata.VM;

import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.ObjectName;

/**
 * Only the stand-in's own JVM answers: its platform MBean server is read and changed live.
 */
class MBeanAccess {

	private final VmRegistry vms;
	private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	MBeanAccess(VmRegistry vms) {
		this.vms = vms;
	}

	Collection<String> getObjectNames(VM vm, boolean includeServerDelegate) throws RemoteException {
		ClassBrowser.ownJvm(vms, vm);
		return server.queryNames(null, null).stream().filter(name -> includeServerDelegate || !MBeanServerDelegate.DELEGATE_NAME.equals(name))
				.map(ObjectName::toString).collect(Collectors.toList());
	}

	MBeanData getMBean(VM vm, String objectName, boolean readValues, boolean includeOperations) throws RemoteException {
		ClassBrowser.ownJvm(vms, vm);
		try {
			ObjectName name = new ObjectName(objectName);
			MBeanInfo info = server.getMBeanInfo(name);
			if (!includeOperations) {
				info = new MBeanInfo(info.getClassName(), info.getDescription(), info.getAttributes(), info.getConstructors(), new MBeanOperationInfo[0],
						info.getNotifications(), info.getDescriptor());
			}
			Map<String, Object> values = new LinkedHashMap<>();
			for (MBeanAttributeInfo attribute : readValues ? info.getAttributes() : new MBeanAttributeInfo[0]) {
				if (attribute.isReadable()) {
					try {
						values.put(attribute.getName(), server.getAttribute(name, attribute.getName()));
					} catch (JMException | RuntimeException e) {
						// an attribute that cannot be read has no value
					}
				}
			}
			return new MBeanData(info, values);
		} catch (JMException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	AttributeResult setAttributeValue(VM vm, String objectName, MBeanAttributeInfo attribute, Object value) throws RemoteException {
		ClassBrowser.ownJvm(vms, vm);
		try {
			ObjectName name = new ObjectName(objectName);
			server.setAttribute(name, new Attribute(attribute.getName(), value));
			return new AttributeResult(server.getAttribute(name, attribute.getName()), null);
		} catch (JMException | RuntimeException e) {
			return new AttributeResult(null, message(e));
		}
	}

	OperationResult invokeOperation(VM vm, String objectName, MBeanOperationInfo operation, Object[] parameters) throws RemoteException {
		ClassBrowser.ownJvm(vms, vm);
		String[] signature = Stream.of(operation.getSignature()).map(MBeanParameterInfo::getType).toArray(String[]::new);
		try {
			return new OperationResult(server.invoke(new ObjectName(objectName), operation.getName(), parameters, signature), null);
		} catch (JMException | RuntimeException e) {
			return new OperationResult(null, message(e));
		}
	}

	private static String message(Throwable e) {
		Throwable cause = e;
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		return cause.getMessage() != null ? cause.getMessage() : cause.toString();
	}
}
