// Stand-in for the agent's class and method browser and for the server's class archive.
package com.torrenex.standin;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.data.vmdata.VM;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.management.ObjectName;

/**
 * Only the stand-in's own JVM answers: its classes are those on the class path of the class loader
 * that loaded it, the instance counts come from its heap histogram and the methods from its loaded
 * classes. The class archive holds the classes of the own JVM, as the server keeps the classes of
 * the VMs that were connected.
 */
class ClassBrowser {

	private static final Pattern HISTOGRAM_LINE = Pattern.compile("^\\s*\\d+:\\s+(\\d+)\\s+\\d+\\s+([^\\s\\[]\\S*)");

	private final VmRegistry vms;
	private Collection<String> classPath;

	ClassBrowser(VmRegistry vms) {
		this.vms = vms;
	}

	/**
	 * Null while no VM is chosen.
	 */
	Collection<String> getClassNames(VM vm, boolean includeNested) throws RemoteException {
		if (vm == null) {
			return null;
		}
		ownJvm(vms, vm);
		return includeNested ? getArchivedClassNames() : getArchivedClassNames().stream().filter(name -> name.indexOf('$') < 0).collect(Collectors.toList());
	}

	Map<String, Integer> getClassCounts(VM vm) throws RemoteException {
		if (vm == null) {
			return null;
		}
		ownJvm(vms, vm);
		try {
			String histogram = (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("com.sun.management:type=DiagnosticCommand"),
					"gcClassHistogram", new Object[] { null }, new String[] { String[].class.getName() });
			Map<String, Integer> counts = new HashMap<>();
			for (String line : histogram.split("\n")) {
				Matcher matcher = HISTOGRAM_LINE.matcher(line);
				if (matcher.find()) {
					counts.merge(matcher.group(2), Integer.parseInt(matcher.group(1)), Integer::sum);
				}
			}
			return counts;
		} catch (javax.management.JMException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	Collection<MethodDescriptor> getMethods(String classSpec, VM vm) throws RemoteException {
		ownJvm(vms, vm);
		return getArchivedMethods(classSpec);
	}

	synchronized Collection<String> getArchivedClassNames() {
		if (classPath == null) {
			TreeSet<String> names = new TreeSet<>();
			for (File entry : classPathEntries()) {
				names.addAll(classFiles(entry));
			}
			names.removeIf(name -> name.endsWith("module-info") || name.endsWith("package-info"));
			classPath = Collections.unmodifiableSet(names);
		}
		return classPath;
	}

	/**
	 * The class path of the class loader that loaded the stand-in: its own URLs when it has them (a
	 * launcher such as mvn exec:java runs the program in a class loader of its own, and
	 * java.class.path then names the launcher), else java.class.path.
	 */
	private static List<File> classPathEntries() {
		List<File> entries = new ArrayList<>();
		ClassLoader loader = ClassBrowser.class.getClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				try {
					entries.add(new File(url.toURI()));
				} catch (URISyntaxException | IllegalArgumentException e) {
					// an entry that is no local file adds no classes
				}
			}
		} else {
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				entries.add(new File(entry));
			}
		}
		return entries;
	}

	Collection<MethodDescriptor> getArchivedMethods(String classSpec) {
		List<MethodDescriptor> methods = new ArrayList<>();
		for (String className : classSpec.split(",")) {
			try {
				for (Method method : Class.forName(className.trim(), false, ClassBrowser.class.getClassLoader()).getDeclaredMethods()) {
					if (!method.isSynthetic()) {
						methods.add(new MethodDescriptor(className.trim(), method.getName(), descriptor(method)));
					}
				}
			} catch (ClassNotFoundException | LinkageError e) {
				// a class that is not in the JVM has no methods to offer
			}
		}
		return methods;
	}

	private static Collection<String> classFiles(File entry) {
		try {
			if (entry.isDirectory()) {
				Path root = entry.toPath();
				try (Stream<Path> files = Files.walk(root)) {
					return files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
							.map(name -> className(name.replace(File.separatorChar, '/'))).collect(Collectors.toList());
				}
			}
			if (entry.isFile()) {
				try (JarFile jar = new JarFile(entry)) {
					return jar.stream().map(e -> e.getName()).filter(name -> name.endsWith(".class") && !name.startsWith("META-INF/"))
							.map(ClassBrowser::className).collect(Collectors.toList());
				}
			}
		} catch (IOException e) {
			// an entry that cannot be read adds no classes
		}
		return Collections.emptyList();
	}

	private static String className(String path) {
		return path.substring(0, path.length() - ".class".length()).replace('/', '.');
	}

	private static String descriptor(Method method) {
		StringBuilder descriptor = new StringBuilder("(");
		for (Class<?> type : method.getParameterTypes()) {
			descriptor.append(typeDescriptor(type));
		}
		return descriptor.append(')').append(typeDescriptor(method.getReturnType())).toString();
	}

	private static String typeDescriptor(Class<?> type) {
		if (type.isArray()) {
			return type.getName().replace('.', '/');
		}
		if (type.isPrimitive()) {
			return String.valueOf("ZBCSIJFDV".charAt(Arrays.asList(boolean.class, byte.class, char.class, short.class, int.class, long.class, float.class, double.class, void.class).indexOf(type)));
		}
		return "L" + type.getName().replace('.', '/') + ";";
	}

	private static void ownJvm(VmRegistry vms, VM vm) throws RemoteException {
		if (!vms.isConnected(vm)) {
			throw new RemoteException("The VM " + vm + " is not connected");
		}
		if (!vms.isOwnJvm(vm)) {
			throw new RemoteException("The agent of the VM " + vm + " does not answer");
		}
	}
}
