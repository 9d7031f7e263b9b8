package com.torrenex.web.table.tree;

import com.torrenex.web.application.client.ClientActionListener;
import com.torrenex.web.components.TaskLayout;
import com.torrenex.web.helpers.RemoteTask;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

/**
 * A {@link TaskLayout} hosting a {@link TreeTable} and a label for displaying markup.
 */
public class LabeledWrapper<T extends TreeTable> extends TaskLayout implements ClientActionListener
{
	private Label label;
	private T content;

	/**
	 * Creates and returns a new instance.
	 * 
	 * @param p_content The {@link TreeTable} to wrap.
	 * @return A new instance.
	 */
	public static <T extends TreeTable> LabeledWrapper<T> create(T p_content)
	{
		return create(p_content,false);
	}
	
	/**
	 * Creates and returns a new instance.
	 * 
	 * @param p_content The {@link TreeTable} to wrap.
	 * @param p_useScrollDefaultHeight Passed on to the wrapped table.
	 * @return A new instance.
	 */
	public static <T extends TreeTable> LabeledWrapper<T> create(T p_content, boolean p_useScrollDefaultHeight)
	{
		return create(p_content,p_useScrollDefaultHeight,null);
	}
	
	public static <T extends TreeTable> LabeledWrapper<T> create(T p_content, boolean p_useScrollDefaultHeight, RemoteTask p_task)
	{
		return new LabeledWrapper<T>(p_content,p_useScrollDefaultHeight,p_task);
	}
	
	/**
	 * The shorter factory overloads pass a null task.
	 */
	private LabeledWrapper(T p_content, boolean p_useScrollDefaultHeight, RemoteTask p_task)
	{
		super(p_task);
		content=p_content;
		p_content.attachWrapper(this,p_useScrollDefaultHeight);
		label=new Label("",ContentMode.HTML);
		// The margin style is only applied in scroll-default-height mode.
		if(p_useScrollDefaultHeight)
		{
			label.addStyleName("small-margin-horizontal");
		}
		addComponent(label);
	}
	
	public T getContent() {
		return content;
	}
	
	/**
	 * A null or empty text hides the label. The previous value stays set but is not shown.
	 */
	public void setText(String p_text)
	{
		if(p_text!=null && !p_text.isEmpty())
		{
			label.setValue(p_text);
			label.setVisible(true);
		}
		else
		{
			label.setVisible(false);
		}
	}
	
	/**
	 * Client actions are forwarded unchanged to the wrapped table.
	 */
	@Override
	public void clientSideAction(String p_action, int p_detail)
	{
		content.clientSideAction(p_action,p_detail);
	}
}
