// Stand-in for the maker's builder of the MBean tree from object names.
package com.jprofiler.mbean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Builds domain folders, one folder level per key property other than "type" and the leaf
 * property, and one leaf per MBean. The leaf shows the "name" property (else the last other
 * property, else the type) followed by the type. Names that don't parse become leaves under the root.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ObjectNameTreeBuilder {

	private ObjectNameTreeBuilder() {
	}

	public static <T extends TreeItem> T build(Collection<String> names, TreeItemFactory factory) {
		TreeItem root = factory.createRootItem();
		Map<List<String>, TreeItem> folders = new HashMap<>();
		for (String name : new TreeSet<>(names)) {
			ObjectName objectName;
			try {
				objectName = new ObjectName(name);
			} catch (MalformedObjectNameException e) {
				root.addChild(factory.createMBeanItem(factory.getDisplayText(null, name), name));
				continue;
			}
			List<String> keys = keysInOrder(objectName.getKeyPropertyListString());
			String type = objectName.getKeyProperty("type");
			String leafKey = "type";
			for (String key : keys) {
				if (!key.equals("type")) {
					leafKey = key;
				}
			}
			if (keys.contains("name")) {
				leafKey = "name";
			}
			List<String> path = new ArrayList<>();
			path.add(objectName.getDomain());
			TreeItem parent = folder(root, folders, path, factory);
			for (String key : keys) {
				if (!key.equals("type") && !key.equals(leafKey)) {
					path.add(value(objectName, key));
					parent = folder(parent, folders, path, factory);
				}
			}
			String className = leafKey.equals("type") ? null : type;
			parent.addChild(factory.createMBeanItem(factory.getDisplayText(className, value(objectName, leafKey)), name));
		}
		return (T) root;
	}

	private static TreeItem folder(TreeItem parent, Map<List<String>, TreeItem> folders, List<String> path, TreeItemFactory factory) {
		TreeItem folder = folders.get(path);
		if (folder == null) {
			folder = factory.createFolderItem(factory.getDisplayText(null, path.get(path.size() - 1)));
			parent.addChild(folder);
			folders.put(new ArrayList<>(path), folder);
		}
		return folder;
	}

	private static String value(ObjectName objectName, String key) {
		String value = objectName.getKeyProperty(key);
		return value.startsWith("\"") ? ObjectName.unquote(value) : value;
	}

	/**
	 * The keys in the order the name gives them; commas inside quoted values don't split.
	 */
	private static List<String> keysInOrder(String keyList) {
		List<String> keys = new ArrayList<>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i <= keyList.length(); i++) {
			char c = i < keyList.length() ? keyList.charAt(i) : ',';
			if (quoted && c == '\\') {
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				keys.add(keyList.substring(start, keyList.indexOf('=', start)));
				start = i + 1;
			}
		}
		return keys;
	}
}
