/*
 * Operations the list panel needs from its viewer: bind the bean container, read the selection,
 * change beans, and refresh or commit.
 */
package com.torrenex.web.crud;

import com.torrenex.agent.config.base.Bean;

import java.util.Set;

public interface SelectableTable<T extends Bean> {
    void setContainer(ObservedBeanContainer<T> container);
    
    Set<T> getSelection();
    
    void removeBean(T bean);
    
    void addBean(T bean);
    
    void saveBean(T bean);

    void refreshTable();

    void commitChanges();

    void focus();
}
