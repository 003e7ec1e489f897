/*
 * Wraps one JavaFX Node and forwards visibility, enable, cursor, tooltip and style calls to it.
 * Every context slot shares one Signal1 of Point2D, which is fed by a single MOUSE_PRESSED event
 * filter added on the first ConnectContext call. Width and height slots get their own signals,
 * created on the first connect and only when the node is a Region. An optional intersect check can
 * stop a press from emitting, based on which node was actually hit.
 */
package de.zenlatro.fx.control;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.lambda.BiPredicate;
import de.zenlatro.fx.util.signal.Signal1;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.PickResult;
import javafx.scene.layout.Region;

public class ComponentControl
{
	/**
	 * Emits the press position in the node's local coordinates to every slot connected through
	 * ConnectContext.
	 */
	private final Signal1<Point2D> m_signal_pos = new Signal1<Point2D>();
	/**
	 * Created by InstallWidthListener; stays null when the node is not a Region, and width
	 * connects are then silently skipped.
	 */
	private Signal1<Number> m_signal_width = null;
	private Signal1<Number> m_signal_height = null;
	
	/**
	 * Ensures the mouse filter is added once, no matter how many context slots connect.
	 */
	private boolean m_is_context_action_init=false;
	/**
	 * When false, primary-button presses do not emit; they close old context menus instead.
	 */
	private boolean m_left_click_support=true;
	
    protected Node m_component=null;
    /**
     * Only when true is m_consume_intersect_call asked whether a press should be skipped.
     */
    private boolean m_check_consuming_intersect_node=false;
    //Callback Funktion mit 2 parametern: par1 ist die zugehörige Node, par2 die getroffene Node
    private BiPredicate<Node,Node> m_consume_intersect_call= (Node comp, Node clicknode)->
    {
    	return (comp != clicknode);
    };

    
    public ComponentControl(Node component)
    {
		m_component=component;
    }
    
    public void SetVisible(boolean visible)
    {
        m_component.setVisible(visible);
    }
    
    public void SetFocus()
    {
    	GetComponent().requestFocus();
    }
    
    public ComponentControl SetConsumeIntersect(boolean check)
    {
    	m_check_consuming_intersect_node=check;
    	return this;
    }
    
    public ComponentControl SetConsumeIntersectCall(BiPredicate<Node, Node> consume_intersect_call)
    {
    	this.m_consume_intersect_call = consume_intersect_call;
    	return this;
    }
    
    public boolean IsVisible()
    {
    	return m_component.isVisible();
    }
    
    public ComponentControl SetLeftClickSupported(boolean support)
    {
    	m_left_click_support= support;
    	return this;
    }
    
    
    public void SetEnabled(boolean enabled)
    {
    	m_component.setDisable( !enabled );
    }
    
    public void SetDefaultCursor()
    {
    	m_component.setCursor(Cursor.DEFAULT);
    }
    
    public void SetHandCursor()
    {
    	m_component.setCursor(Cursor.HAND);
    }

    public void SetOpenHandCursor()
    {
    	m_component.setCursor(Cursor.OPEN_HAND);
    }
    public void SetToolTip(String tool_tip)
    {
    	// Only Control subclasses carry tooltips; any other node logs an error with a stack trace
    	// and gets no tooltip.
    	if(GetComponent() instanceof Control)
    	{
    		ComponentHelper.SetToolTip( (Control)GetComponent(), tool_tip);
    	}
    	else
    	{
    		LogHelper.LogError("unzulässiges SetToolTip für "+GetComponent().getClass().getSimpleName());
    		LogHelper.PrintErrorStackTrace();
    	}
    }
    
    public boolean IsEnabled()
    {
    	return !m_component.isDisabled();
    }
    
    public Node GetComponent() {
		return m_component;
	}
    
    /**
     * Dummy für IsEdit und ResetAllEdit - kann in EditControl gefiltert werden
     */
    public void SetModified(boolean b)
    {
    	
    }

    public void SetStyleSheet(String style)
    {
    	this.m_component.setStyle(style);
    }
    
    
    /**
     * Verbinde einen Context Menu Slot (rechte Maustaste)
     */
    public ComponentControl ConnectContext(Object receiver, String slot, Class<Point2D> klasse)
    {
    	m_signal_pos.Connect( receiver, slot, klasse);
    	// Called after connecting; later calls find the flag set and add no second filter.
    	InitContextAction();
    	
    	return this;
    }
    
    public void ConnectContext(Object receiver, String slot)
    {
    	m_signal_pos.Connect(receiver, slot);
    	InitContextAction();
    }
    
    private void InitContextAction()
    {
    	if(m_is_context_action_init==false)
    	{
	    	// An event filter runs in the capture phase, so it also sees presses that land on
	    	// child nodes, before their own handlers run.
	    	GetComponent().addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>()
	    	{
				@Override
				public void handle(MouseEvent event)
				{
					// A true result only skips emission; the event itself is left to continue.
					if(IsConsumingIntersectNode(event))
						return; //consume

					// Any press without the primary button down, such as a right or middle click,
					// always emits.
					if(event.isPrimaryButtonDown())
					{
						if( m_left_click_support==false)
						{
							//bei Linksklick alte Kontextmenüs schließen
							PopmenuControl.CloseOldContextMenu();
						}
						else
						{
							Emit(event);
						}
					}
					else
					{
						Emit(event);
					}
				}
    			private void Emit(MouseEvent event)
    			{
	        		// The event coordinates are relative to this node and pass through float
	        		// before Point2D stores them as double.
	        		Point2D point = new Point2D( (float)event.getX(), (float)event.getY() );
	    	    	m_signal_pos.Emit(point);
    			}

    			private boolean IsConsumingIntersectNode(MouseEvent event) 
    			{
    				if(m_check_consuming_intersect_node==false)
    					return false; //not consumed
    				
    				 PickResult pick_result= event.getPickResult();
    				 Node intersect_node = pick_result.getIntersectedNode();
    				 
    				   // Example: the component is a pane and the press hits a label inside it, so
    				   // label != pane gives true and nothing is emitted.
    				   return m_consume_intersect_call.check(GetComponent(), intersect_node );
					
				}
				
			});
    		
        	m_is_context_action_init=true;
    	}
    }

    
    public void ConnectWidthChanged(Object receiver, String slot)
    {
    	// Zero start and repeat delays.
    	ConnectWidthChanged( receiver, slot, 0, 0);
    }
    
    
    /**
     * Callback wenn sich die Breite geändert hat
     */
    public void ConnectWidthChanged(Object receiver, String slot, int start_msek, int repeat_msek)
    {
    	// The listener is installed once, on the first width connect.
    	if(m_signal_width==null)
    	{
    		InstallWidthListener();
    	}
    	
    	// Checked again because installation leaves the signal null for nodes that are not a
    	// Region.
    	if(m_signal_width!=null)
    	{
    		// The delay is set on the shared signal for each connect, before the new slot is
    		// added.
    		m_signal_width.SetDelay(start_msek, repeat_msek);
	    	m_signal_width.Connect(receiver, slot, Number.class);
    	}
    }
    
    
    public void ConnectHeightChanged(Object receiver, String slot)
    {
    	ConnectHeightChanged( receiver, slot, 0, 0);
    }


    /**
     * Callback wenn sich die Hoehe geaendert hat
     */
	public void ConnectHeightChanged(Object receiver, String slot, int start_msek, int repeat_msek)
	{
    	if(m_signal_height==null)
    	{
    		InstallHeightListener();
    	}
    	
    	if(m_signal_height!=null)
    	{
    		m_signal_height.SetDelay(start_msek, repeat_msek);
	    	m_signal_height.Connect(receiver, slot, Number.class);
    	}
	}

    /**
     * Callback wenn sich die Breite geändert hat
     */
    private void InstallWidthListener()
    {
    	if(m_component instanceof Region)
    	{
    		m_signal_width = new Signal1<Number>();
    		
    		Region region=(Region)m_component;
    		region.widthProperty().addListener(new ChangeListener<Number>()
			{
				@Override
				public void changed(ObservableValue<? extends Number> observable, Number oldValue,Number newValue)
				{
					// Only the new width is passed on; the old value is dropped.
					m_signal_width.Emit(newValue);
				}
			});
    	}
    }
    

    
    /**
     * Callback wenn sich die Hoehe geaendert hat
     */
    private void InstallHeightListener()
    {
    	if(m_component instanceof Region)
    	{
    		m_signal_height = new Signal1<Number>();
    		
    		Region region=(Region)m_component;
    		region.heightProperty().addListener(new ChangeListener<Number>()
			{
				@Override
				public void changed(ObservableValue<? extends Number> observable, Number oldValue,Number newValue)
				{
					// Only the new height is passed on; the old value is dropped.
					m_signal_height.Emit(newValue);
				}
			});
    	}
    }

	public void SetStyle(String style)
	{
		GetComponent().setStyle( style );
	}

}
