package com.bradetec.deploy.tools.gui.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a wait cursor on a component and blocks input through a shared glass pane.
 */
public class WaitCursor
{
	protected Cursor m_cursor;
	protected Component m_component;

	protected boolean m_bOwnCursor = false;
	
	/**
	 * The glass pane is shared by all instances and also serves as the lock, so setting up and
	 * releasing the wait cursor never interleave between instances.
	 */
	private static GlassOverlay m_glass = new GlassOverlay();
	
	public WaitCursor( Component c )
	{		
		if( c != null )
		{                	
			synchronized( m_glass )
			{    
				// If the component already shows the wait cursor, this instance takes no ownership
				// and release() does nothing, so nested waits leave the outer one in charge.
				if( !c.getCursor().equals( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR )))
				{
					m_component = c;
					if ( m_component instanceof JFrame )
					{
						((JFrame)m_component).setGlassPane( m_glass );
					}
					else if ( m_component instanceof JDialog )
					{
						((JDialog)m_component).setGlassPane( m_glass );
					}
					else
					{
						// not a JFrame or JDialog
						// find parent
						JFrame parentFrame = getJFrame( m_component );
						// An enclosing frame is preferred over an enclosing dialog. If neither is
						// found, no glass pane is installed.
						if ( parentFrame != null )
						{
							parentFrame.setGlassPane( m_glass );
						}
						else
						{
							JDialog parentDialog = getJDialog( m_component );						
							if ( parentDialog != null )
							{
								parentDialog.setGlassPane( m_glass );
							}
						}
					}

					m_glass.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
					m_glass.setVisible( true );

					// The cursor is saved before the wait cursor is set, so release() restores
					// what the component had.
					m_cursor = c.getCursor();
					
					c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					m_bOwnCursor = true;
					
					_debugMessage( "locking " + m_component.getName() );
				}
			}
		}
	}
	
	public void release()
	{		
		if( m_component != null )
		{                	
			synchronized( m_glass )
			{    
				// Only the instance that installed the wait cursor undoes it. The fields are
				// cleared, so a second release() does nothing.
				if( m_bOwnCursor )
				{
					_debugMessage( "releasing "+m_component.getName() );
					
			        m_component.setCursor(m_cursor);
	                
	                m_glass.setCursor( m_cursor );
	                m_glass.setVisible( false );
	                
	                m_component = null;
	                m_cursor = null;
    
					m_bOwnCursor = false;
				}
			}
		}
	}

	private JFrame getJFrame( Component self )
	{
		if ( self == null ) return null;

		Component parent = (self == null ? null : self);
		// The walk starts at self, so a JFrame argument returns itself.
		while ( parent != null && ! (parent instanceof JFrame) )
		{
			parent = parent.getParent();
		}
		return (JFrame)parent;
	}

	private JDialog getJDialog( Component self )
	{
		Component parent = self;
		// The walk starts at the parent, so self is never returned, and self must not be null.
		do 
		{
			parent = parent.getParent();
		}
		while ( parent != null && ! (parent instanceof JDialog) );

		return (JDialog)parent;
	}

	/**
	 * Glass pane with a mouse listener, that effectively does nothing, to consume all mouse clicks while busy cursor is on.
	 * Key events for the parent window are consumed while it is visible.
	 */
    private static final class GlassOverlay
    extends JPanel
    implements AWTEventListener
    {
        Window myParentWindow = null;
        
        public GlassOverlay()
        {
            super();
            this.setOpaque( false );

            this.addMouseListener( new MouseAdapter() { } );
                //important to add something so that the visibility of the Glass Pane will be determined by
                // the mouse listener, not the default of the parent object.
        }
        
        @Override
        public void setVisible(boolean aVisibleBoolean)
        {
            if ( aVisibleBoolean )
            {
                if ( this.myParentWindow == null )
                {
                    // The window is resolved on each show, since hiding the pane clears it.
                    this.myParentWindow = SwingUtilities.windowForComponent( this );
                }

                // The key listener is registered only while the pane is visible. Hiding the pane
                // removes it, so keystrokes flow again.
                Toolkit.getDefaultToolkit().addAWTEventListener( this, AWTEvent.KEY_EVENT_MASK );
            }
            else
            {
                Toolkit.getDefaultToolkit().removeAWTEventListener( this );
                this.myParentWindow = null;
            }
            
            super.setVisible( aVisibleBoolean );
        }

        @Override
        public void eventDispatched(AWTEvent anEvent)
        {
            if ( anEvent instanceof KeyEvent && anEvent.getSource() instanceof Component )
            {
                // Only keys from components in the recorded window are consumed, and keys in other
                // windows pass through.
                if ( SwingUtilities.windowForComponent( (Component)anEvent.getSource() ) == this.myParentWindow )
                {
                    ((KeyEvent)anEvent).consume();
                }
            }
        }
        
    }
    
	private void _debugMessage( String msg )
	{
	} // _debugMessage

}
