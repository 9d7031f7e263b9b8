// Stand-in for the monitoring server's store of the recording configuration: the group configurations.
package com.torrenex.standin;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.sets.AbstractSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the configurations of the VM groups and pools (a saved configuration without an id gets
 * the next free one) and the saved sets of configuration items.
 */
class RecordingStore {

	private final List<GroupConfig> groupConfigs;
	private final Map<Class<?>, List<AbstractSet<?>>> sets = new HashMap<>();

	RecordingStore(List<GroupConfig> groupConfigs) {
		this.groupConfigs = groupConfigs;
	}

	synchronized void saveGroupConfigs(List<GroupConfig> configs) {
		List<GroupConfig> saved = UserStore.copy(new ArrayList<>(configs));
		long maxId = saved.stream().filter(group -> group.getId() != null).mapToLong(GroupConfig::getId).max().orElse(0);
		for (GroupConfig group : saved) {
			if (group.getId() == null) {
				group.setId(++maxId);
			}
			group.resetModified();
		}
		if (saved.stream().noneMatch(GroupConfig::isRoot)) {
			saved.add(0, GroupConfig.createDefault());
		}
		groupConfigs.clear();
		groupConfigs.addAll(saved);
	}

	@SuppressWarnings("unchecked")
	synchronized <S> List<S> getSets(Class<S> setClass) {
		return (List<S>) UserStore.copy(new ArrayList<>(sets.getOrDefault(setClass, new ArrayList<>())));
	}

	synchronized void saveSets(Class<?> setClass, List<? extends AbstractSet<?>> saved) {
		sets.put(setClass, UserStore.copy(new ArrayList<>(saved)));
	}
}
