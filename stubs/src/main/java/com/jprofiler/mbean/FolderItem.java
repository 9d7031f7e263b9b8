// Stand-in for the maker's marker of folder rows in the MBean tree.
package com.jprofiler.mbean;

public interface FolderItem {
}
