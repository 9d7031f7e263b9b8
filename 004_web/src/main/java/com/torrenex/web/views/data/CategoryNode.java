/*
 * Wraps a view category as a caption row whose text is the category's caption.
 */
package com.torrenex.web.views.data;

import com.torrenex.web.common.table.tree.CaptionRow;

public class CategoryNode extends CaptionRow {

  public CategoryNode(ViewCategory category) {
    super(category.toString());
  }
}
