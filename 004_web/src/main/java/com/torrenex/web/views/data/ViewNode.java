package com.torrenex.web.views.data;

import com.torrenex.web.common.table.tree.CaptionRow;
import com.torrenex.web.views.data.common.BaseDataView;

/**
 * Node for the view in the view selector.
 */
public class ViewNode extends CaptionRow {

  private Class<? extends BaseDataView> viewClass;
  private String viewId;
  private BaseDataView view;

  public ViewNode(Class<? extends BaseDataView> viewClass, String id, String caption) {
    super(caption);
    this.viewClass = viewClass;
    this.viewId = id;
  }

  public BaseDataView getView() {
    return view;
  }

  /**
   * The view is created once, on first request, and then cached for the life of this node.
   * Reflection failures are rethrown unchecked.
   */
  public BaseDataView getOrCreateView(DataView parent) {
    if (view == null) {
      try {
        view = createView(parent);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return view;
  }

  public Class<? extends BaseDataView> getViewClass() {
    return viewClass;
  }

  public String getId() {
    return viewId;
  }

  /**
   * The view class's public constructor takes the DataView, or the ViewEnvironment that it is.
   */
  protected BaseDataView createView(DataView parent) throws Exception {
    return (BaseDataView) viewClass.getConstructors()[0].newInstance(parent);
  }
}
