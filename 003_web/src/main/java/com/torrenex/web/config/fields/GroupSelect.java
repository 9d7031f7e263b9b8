/*
 * A drop-down of the group configurations fetched from the application service, sorted by
 * hierarchy path, whose value is the chosen GroupConfig item itself. The constructor installs a
 * validator and a converter, then calls loadGroups, which adds the items and picks the initial
 * value by matching a group id string. findGroup and hasNoSelection work on those loaded items and
 * the current value. selectDefault can be called later to fall back to the first listed item when
 * nothing is chosen.
 */
package com.torrenex.web.config.fields;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.AppContext;
import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.NativeSelect;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GroupSelect extends NativeSelect {

    public GroupSelect() {
        this(null);
    }

    /**
     * The id is matched against String.valueOf of each group id, so a null id matches nothing and
     * the select starts empty, as it does for the no-argument constructor.
     */
    public GroupSelect(String selectedGroupId) {
        super("Group:");
        // No empty entry is offered, so once a group is picked the user can only switch to another
        // group.
        setNullSelectionAllowed(false);
        addValidator(new Validator() {

            @Override
            public void validate(Object value) throws InvalidValueException {
                // Rejects null and any non-GroupConfig value, such as the empty string that
                // convertToPresentation shows for a null model, so the field stays invalid until a
                // group is picked.
                if (!isSelected(value)) {
                    throw new InvalidValueException("Please select a JVM group");
                }
            }

            public boolean isSelected(Object value) {
                return value != null && value instanceof GroupConfig;
            }
        });
        setConverter(new Converter<Object, GroupConfig>() {

            @Override
            public GroupConfig convertToModel(Object value, Class<? extends GroupConfig> targetType, Locale locale) throws ConversionException {
                // A GroupConfig presentation value is returned as is; otherwise the value is taken
                // as a group id. An id not among the loaded items converts to null.
                if (value instanceof GroupConfig) {
                    return (GroupConfig) value;
                }
                // The cast assumes any non-GroupConfig value is a String.
                return findGroup((String) value);
            }

            @Override
            public Object convertToPresentation(GroupConfig value, Class<?> targetType, Locale locale) throws ConversionException {
                if (value == null) {
                    return "";
                }
                return value;
            }

            @Override
            public Class<GroupConfig> getModelType() {
                return GroupConfig.class;
            }

            @Override
            public Class<Object> getPresentationType() {
                // The presentation side is Object because the select's items are the GroupConfig
                // instances themselves, not strings.
                return Object.class;
            }
        });
        loadGroups(selectedGroupId);
    }

    private GroupConfig findGroup(String groupId) {
        // A linear scan over the items. The unchecked cast relies on loadGroups adding only
        // GroupConfig objects.
        for (GroupConfig groupConfig : (Collection<GroupConfig>) getItemIds()) {
            if (String.valueOf(groupConfig.getId()).equals(groupId)) {
                return groupConfig;
            }
        }
        return null;
    }

    private void loadGroups(final String selectedGroupId) {
        try {
            // Copies the service result into a new list so it can be sorted in place.
            List<GroupConfig> groups = new ArrayList<GroupConfig>(AppContext.getInstance().getService().getGroupConfigs());
            Collections.sort(groups, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    GroupConfig g1 = (GroupConfig) o1;
                    GroupConfig g2 = (GroupConfig) o2;
                    // Plain String ordering of the paths, so a path sorts before any longer path
                    // that starts with it.
                    return g1.getHierarchyPath().compareTo(g2.getHierarchyPath());
                }
            });
            GroupConfig selectedGroup = null;
            for (GroupConfig groupConfig : groups) {
                addItem(groupConfig);
                // If several groups give the same id string, the last one in sorted order becomes
                // the selection.
                if (String.valueOf(groupConfig.getId()).equals(selectedGroupId)) {
                    selectedGroup = groupConfig;
                }
            }
            // Runs after every item is added so the chosen group is already an item. It sets null
            // when no id matched.
            setValue(selectedGroup);
        } catch (RemoteException e) {
            // The RemoteException can only come from fetching the groups, so no items were added
            // and the select stays empty.
            AppContext.handleError(e);
        }
    }

    @Override
    public String getItemCaption(Object itemId) {
        GroupConfig group = (GroupConfig) itemId;
        if (group != null) {
            // The root group is captioned "All JVMs" instead of its hierarchy path.
            if (group.isRoot()) {
                return "All JVMs";
            } else {
                return group.getHierarchyPath();
            }
        }
        return "";
    }

    public void selectDefault() {
        // Only acts when the value is not a GroupConfig. An existing choice is kept.
        if (hasNoSelection()) {
            Collection itemIds = getItemIds();
            if (itemIds.size() > 0) {
                // Items were added in sorted order, so this is the group with the lowest hierarchy
                // path.
                setValue(itemIds.iterator().next());
            }
        }

    }

    private boolean hasNoSelection() {
        Object value = getValue();
        return value == null || !(value instanceof GroupConfig);
    }

}
