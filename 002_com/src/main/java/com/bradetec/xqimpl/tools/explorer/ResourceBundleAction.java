/*
 * Wraps a delegate Action and fills this wrapper's name, description, mnemonic, accelerator,
 * command and icon from a resource bundle. The keys are read under a given prefix. configureAction
 * walks the seven standard Action keys, looks up the matching bundle tag for each, converts the
 * text to the object that key expects and stores it with putValue. actionPerformed and setEnabled
 * are passed on to the delegate when one is set. Because of the constructor order, the delegate is
 * stored before the bundle values are applied.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.awt.event.ActionEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Utility class to create Swing Action from properties file 
 *
 * Usage:
 *
 * ResourceBundleAction a = new ResourceBundleAction( new OpenAction(), "messages", "properties.key_prefix" );
 *
 */
public class ResourceBundleAction extends AbstractAction
{
    private Action _action;

    /**
     * Parallel to ACTION_KEY_TAGS: entry i of one array pairs with entry i of the other, so both
     * must keep the same order and length.
     */
    public static String[] ACTION_KEYS =
    {
        Action.ACCELERATOR_KEY,
        Action.ACTION_COMMAND_KEY,
        Action.LONG_DESCRIPTION,
        Action.MNEMONIC_KEY,
        Action.NAME,
        Action.SHORT_DESCRIPTION,
        Action.SMALL_ICON
    };

    /**
     * Each tag is appended to the caller's prefix and a dot. For example, prefix "open" gives the
     * bundle key "open.action.name" for Action.NAME.
     */
    public static String[] ACTION_KEY_TAGS =
    {
        "action.accelerator_key",
        "action.action_command_key",
        "action.long_description",
        "action.mnemonic_key",
        "action.name",
        "action.short_description",
        "action.small_icon"
    };

    /**
     * Filled during configuration from the first character of the mnemonic text.
     */
    private char _mnemonic;
    
    /**
     * A MissingResourceException is thrown if the bundle or any of the seven prefixed keys cannot
     * be found.
     */
    public ResourceBundleAction( Action action, String resourceFileName, String actionPrefix )
        throws MissingResourceException
    {
        _action = action;
        
        init( resourceFileName, actionPrefix );
    }
    
    /**
     * Usable on any Action; the constructor calls it with the wrapper itself as the target.
     */
    public static void configureAction( String resourceFileName, String actionPrefix, Action action )
        throws MissingResourceException
    {
        ResourceBundle bundle = ResourceBundle.getBundle( resourceFileName );
        for( int i = 0; i < ACTION_KEYS.length; i++ )
        {
            // ResourceBundle.getObject throws MissingResourceException for an absent key, so every
            // tag must be present under the prefix.
            String val = (String)bundle.getObject( actionPrefix + "." + ACTION_KEY_TAGS[i] );
            
            if( val == null )
            {
                if( action != null )
                {
                    val = (String)action.getValue( ACTION_KEYS[i] );
                }
            }
            
            if( val != null )
            {
                if( action != null )
                {
                    // The raw text is converted per key before it is stored, for example into a
                    // KeyStroke, an Integer key code or an ImageIcon.
                    action.putValue( ACTION_KEYS[i], getActionObject( ACTION_KEYS[i], val, action ) );
                }
            }
        }
    }
 
    private void init( String resourceFileName, String actionPrefix )
        throws MissingResourceException
    {
        configureAction( resourceFileName, actionPrefix, this );
    }    

    /**
     * Maps the text for one key to the value type that Swing expects; an unknown key gives null.
     */
    private static Object getActionObject( String actionKey, String val, Action action )
    {
        if( actionKey.equals(Action.ACCELERATOR_KEY) )
        {
            // Only the first character is used to build the accelerator KeyStroke.
            char chArr[] = val.toCharArray();
            return KeyStroke.getKeyStroke( chArr[0] );
        }
        else if( actionKey.equals(Action.ACTION_COMMAND_KEY) )
        {
            return val;
        }
        else if( actionKey.equals(Action.LONG_DESCRIPTION) )
        {
            return val;
        }
        else if( actionKey.equals(Action.MNEMONIC_KEY) )
        {
            // Stores the character's code as an Integer, so "O" becomes 79, and also records the
            // character on a ResourceBundleAction target.
            char chArr[] = val.toCharArray();
            Integer integer = new Integer( chArr[0] );

            if( action != null && action instanceof ResourceBundleAction )
            {
                ((ResourceBundleAction)action).setMnemonic( chArr[0] );
            }

            return integer;
        }
        else if( actionKey.equals(Action.NAME) )
        {
            return val;
        }
        else if( actionKey.equals(Action.SHORT_DESCRIPTION) )
        {
            return val;
        }
        else if( actionKey.equals(Action.SMALL_ICON) )
        {
            // An empty value means no icon; any other text is used as an image file name for
            // ImageIcon.
            if( "".equals(val) )
            {
                return null;
            }
            return new ImageIcon( val );
        }
        return null;
    }
    
    //
    // Implementation of ActionListener interface
    //

    public void actionPerformed( ActionEvent e )
    {
        // With no delegate the event is ignored.
        if( _action != null )
        {
            _action.actionPerformed( e );
        }
    }

    public char getMnemonic()
    {
        return _mnemonic;
    }

    public void setMnemonic( char mnemonic )
    {
        _mnemonic = mnemonic;
    }

    /**
     * Changes only the delegate's enabled state, and does nothing when there is no delegate.
     */
    public void setEnabled(boolean state)
    {
        if( _action != null )
        {
            _action.setEnabled( state );
        }
    }
    
}
