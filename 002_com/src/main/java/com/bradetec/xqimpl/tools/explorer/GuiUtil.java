package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.TableFormMediator;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.RelayAction;

  /**
   * The GuiUtil class contains static methods that are useful for GUI code.
   *
   */
  public class GuiUtil
  {
    public static final String DEFAULT_I18N  = "com.bradetec.xqimpl.tools.explorer.gui";
    public static final String TABLE_BUTTON_BAR = "TableButtonBar";

    // strings that are not valid in names
    public static final String DOLLAR_SIGN = "$";
    public static final String BACKSLASH = "\\";
    public static final String FORWARDSLASH = "/";
    public static final String DOUBLE_COLON = "::";
    public static final String DELIM_ASTERISK = ".*.";
    public static final String DELIM_POUND = ".#.";

    public static final String XML_LT = "<";
    public static final String XML_GT = ">";
    public static final String XML_AMP = "&";

    // Locale-sensitive string comparison used to sort tree nodes
    private static final Collator collator = Collator.getInstance();
    
    public static String [] ACTION_KEYS = { "AcceleratorKey",
                                                   "ActionCommandKey",
                                                   "LongDescription",
                                                   "MnemonicKey",
                                                   "Name",
                                                   "ShortDescription",
                                                   "SmallIcon" };

    public static String [] ACTION_KEY_TAGS = { "action.accelerator_key",
                                                       "action.action_command_key",
                                                       "action.long_description",
                                                       "action.mnemonic_key",
                                                       "action.name",
                                                       "action.short_description",
                                                       "action.small_icon" };

    // validate that the string is valid as a name
    public static void validateName(String name) throws XQConfigurationException
    {
      // Names must be 1 to 128 characters long; null and empty names are rejected here, so the
      // later checks can rely on a non-empty string.
      if ((name == null) || (name.length() <= 0) || (name.length() > 128) )
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.length" ));
      }
      
      // Only a leading dollar sign is rejected; "a$b" passes this check, while "$ab" fails it.
      if (name.indexOf(DOLLAR_SIGN) == 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.dollarsign" ));
      }
      
      if (name.indexOf(FORWARDSLASH) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.forwardslash" ));
      }
      
      if (name.indexOf(BACKSLASH) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.backslash" ));
      }

      // The checks run in a fixed order, so a name breaking several rules reports only the first
      // one hit; "a::<b" reports the double colon, not the less-than sign.
      if (name.indexOf(DOUBLE_COLON) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.doublecolon" ));
      }
      
      // These are three-character sequences, not single characters; "a.*b" and "a#b" pass, while
      // "a.*.b" fails.
      if (name.indexOf(DELIM_ASTERISK) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.asterisk" ));
      }
      
      if (name.indexOf(DELIM_POUND) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.pound" ));
      }

      if (name.indexOf(XML_LT) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.lessthan" ));
      }

      if (name.indexOf(XML_GT) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.greaterthan" ));
      }
      
      if (name.indexOf(XML_AMP) >= 0)
      {
        throw new XQConfigurationException( getMessage("NameValidation.name.ampersand" ));
      }

      /*
      * Reject control characters and characters outside of ISO Latin 1.
      */
      for (int i = 0; i < name.length(); i++)
      {
        // Allowed characters run from 0x20 (space) to 0xFF inclusive; tab (0x09) and any character
        // above 0xFF fail, and the message names the offending character.
        if (((name.charAt(i) < 0x20)) || (name.charAt(i) > 0xFF))
        {
          throw new XQConfigurationException( getMessage("NameValidation.name.notvalid", new Object[] { "" + name.charAt(i) } ));
        }
      }
    }

    /**
     * A single global switch shared by every caller; makeFlatLook does nothing until it is turned
     * on.
     */
    private static boolean m_flatLook = false;
    public static boolean isFlatLook() { return m_flatLook; }
    public static void setFlatLook(boolean enabled) { m_flatLook = enabled; }
    /**
     * Walks the component tree depth-first, starting at the given component, and restyles each
     * component it reaches. Nested children are reached through the JComponent checks below.
     */
    public static void makeFlatLook(Component component)
    {
      // Abort if we arent in flat look mode
      if (!isFlatLook()) return;

      // what background color do we want to use 
      Color bkColor = Color.WHITE;

      // If the component is a text component, then make it the bk color if its editable
      if (component instanceof JTextComponent)
      {
        // Read-only text fields and combo boxes keep their existing background, so they still look
        // different from editable ones.
        if(!(((JTextComponent)component).isEditable())) bkColor = null;
      }

      //If Combo box, see if its editable
      else if(component instanceof JComboBox)
      {
         if(!(((JComboBox)component).isEditable())) bkColor = null;
      }
      // If we have a bk color, then set it 
      if (bkColor != null) component.setBackground(bkColor);

      // if this component is not a JComponent, weve done all we can
      if (!(component instanceof JComponent)) return; 

      // If got here, then got a JComponent
      JComponent parent = (JComponent) component;

      // If this component is a titled border, then use banner border instead
      if (parent.getBorder() instanceof TitledBorder)
      {
        TitledBorder oldBorder = (TitledBorder) parent.getBorder();
        // Only the title is carried over to the banner border; any other settings of the titled
        // border are dropped.
        parent.setBorder(new BannerBorder(oldBorder.getTitle()));
      }

      // If this is a scroller pane that does not contain a text component, then dont use border
      if ((parent instanceof JScrollPane) && 
        !(((JScrollPane)parent).getViewport().getComponent(0) instanceof JTextComponent))
      { 
        // Scroll panes lose their border unless their view is a text component, so multi-line text
        // areas keep a visible frame.
        parent.setBorder(null);
      }

      // now lets iterate over all children
      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        // Children are reached only through JComponent parents; a plain AWT container's children
        // are not restyled.
        makeFlatLook(parent.getComponent(i));
      }
    }


    /**
     * Utility method for configuring a JButton from an Action and an artifical name for the
     * group of resources that are to be used. The resourceName is the full package and name
     * of the ResouceBundle, e.g. "com.fubar.MyResouces", and the
     * resourceKey is the prefix of resources keys, e.g. "mybutton", which results
     * in resource keys such as "mybutton.action.name", "mybutton.action.small_icon", etc...
     * @param action The Action the button is built from.
     * @param resourceName The name of the resource file.
     * @param resourceKey The prefix to use when looking up the resources.
     * @return A new JButton based on the Action.
     */
    public static JButton configJButton(Action action, String resourceName, String resourceKey)
    {
      // Load the text from the resourceBundle into the button
      GuiUtil.configureAction(resourceName, resourceKey, action);

      // create the button
      JButton button = new JButton(action);

      // Set the mnemonics for the button
      Integer mnemonic = (Integer) action.getValue(Action.MNEMONIC_KEY);
      // The mnemonic comes from the resource lookup in configureAction; with no mnemonic resource
      // the button keeps its default.
      if (mnemonic != null)
        button.setMnemonic(mnemonic.intValue());

      // Return the created button
      return button;
    }


    /**
     * ACTION_KEYS and ACTION_KEY_TAGS are parallel arrays: entry i of one matches entry i of the
     * other, so both must be kept in the same order and length. A missing resource leaves that
     * Action value unchanged. A null action is allowed and only causes lookups with no effect, but
     * a missing bundle still throws MissingResourceException.
     */
    public static void configureAction(String resourceFileName, String actionPrefix, Action action)
      throws MissingResourceException
    {
      String val = null;
      ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);

      for (int i=0; i < GuiUtil.ACTION_KEYS.length; ++i)
      {
        try {
          // The key is prefix, dot, tag; a prefix of "TableButtonBar.new" looks up
          // "TableButtonBar.new.action.name" and so on.
          val = (String) bundle.getObject(actionPrefix + "." + ACTION_KEY_TAGS[i]);
        }
        catch(MissingResourceException e) {
          val = null;
        }

        if ( val != null && action != null ) {
          action.putValue(GuiUtil.ACTION_KEYS[i], getActionObject(ACTION_KEYS[i], val, action));
        }
      }
    }

    /**
     * Turns a resource string into the object type Swing expects for that Action key. Keys not
     * listed here give null.
     */
    private static Object getActionObject(String actionKey, String val, Action action)
    {
      Object retObj = null;

      if (actionKey.equals(Action.ACCELERATOR_KEY)) 
      {
        char[] charVal = val.toCharArray();
        // Only the first character of the value is used, as a typed-key stroke; "Q" gives the
        // keystroke for the character Q.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(charVal[0]);
        retObj = keyStroke;
      }
      else if (actionKey.equals(Action.ACTION_COMMAND_KEY))
      {
        retObj = val;
      }
      else if (actionKey.equals(Action.LONG_DESCRIPTION))
      {
        retObj = val;
      }
      else if (actionKey.equals(Action.MNEMONIC_KEY)) 
      {
        char[] charVal = val.toCharArray();
        // The mnemonic is the character code of the first character; "N" gives 78. Any further
        // characters are ignored.
        retObj = new Integer(charVal[0]);
      }
      else if (actionKey.equals(Action.NAME))
      {
        retObj = val;
      }
      else if (actionKey.equals(Action.SHORT_DESCRIPTION))
      {
        retObj = val;
      }
      else if (actionKey.equals(Action.SMALL_ICON)) 
      {
        // an empty value means no icon
        retObj = null;


        // The non-empty value is passed to ImageIcon as a file name or path, not looked up as a
        // class resource.
        if(!"".equals(val))
        {
          ImageIcon icon = new ImageIcon (val);
          retObj = icon;
        }
        
      }
    
      return retObj;
    }

    
    /**
     * Utility method for retrieving icons by name
     * @param key The name of the icon to get.
     * @return The icon or null if not found.
     */
    public static ImageIcon getIcon(String key)
    {
      // Always returns null, so callers must handle a missing icon.
      return null;
    }

    /**
     * Gets the specified message from the default message properties.
     *
     * @param key
     * message key
     * @return the message of the key
     */
    public static String getMessage(String key)
    {
      return GuiI18n.getMessage(key);
    }

    /**
     * Gets the specified message from the default message properties with
     * specified arguments.
     *
     * @param key
     * message key
     * @param msgArgs
     * arguments
     * @return the message of the key
     */
    public static String getMessage(String key, Object[] msgArgs)
    {
      return GuiI18n.getMessage(key, msgArgs);
    }


    /**
     * Utility method to remove a tree node from the tree with the specified
     * component name.  Expects the tree node to be of type DefaultMutableTreeNode
     * and the node will be removed from the tree and the specified parent.
     */
    public static void removeTreeNode(JTree jtree, DefaultMutableTreeNode parentNode, String compName)
    {
      // get the tree model from the tree.
      DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();

      // node is reset to null after each mismatch, so it is non-null after the loop only when a
      // child matched. Only the first child whose text equals compName is removed.
      DefaultMutableTreeNode node = null;

      // iterate through the children to look for the matching name
      Enumeration e =  parentNode.children();
      while (e.hasMoreElements())
      {
        node = (DefaultMutableTreeNode) e.nextElement();
        if (node.toString().equals(compName))
        {
          break;
        }
        node = null;
      }

      // if found the matching node, remove it
      if (node != null)
      {
        // JndiContextTreeNode children are destroyed before removal; other node types are removed
        // without that step.
        if (node instanceof JndiContextTreeNode)
        {
          ((JndiContextTreeNode)node).destroy();
        }
        // Removing through the model, not the node, notifies the tree so the display refreshes.
        treeModel.removeNodeFromParent( node );
      }
    }

      /**
     * Utility method to remove all child nodes of parentNode
     */
    public static void removeAllChildren(JTree jtree, DefaultMutableTreeNode parentNode)
    {
      // get the tree model from the tree.
      DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();

      // A null parent does nothing. Every child is cast to JndiContextTreeNode, so this method
      // expects only that node type under the parent.
      if (parentNode != null)
      {
        // destroy each child before removing them all
        Enumeration e =  parentNode.children();
        while (e.hasMoreElements())
        {
          ((JndiContextTreeNode)e.nextElement()).destroy();
        }
        parentNode.removeAllChildren();
        // removeAllChildren on the node does not notify listeners, so the structure change is
        // announced here.
        treeModel.nodeStructureChanged(parentNode);
      }
    }





    /**
     * Utility method to add a child node to the specified tree node and optionally expand
     * the tree from the parent to the new node, and then select.
     */
    public static void addTreeNode(JTree jtree, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode newNode)
    {
      // Adds at the end without expanding or selecting.
      GuiUtil.addTreeNode(jtree, parentNode, newNode, false);
    }

    /**
     * Utility method to add a child node to the specified tree node and optionally expand
     * the tree from the parent to the new node, and then select.
     */
    public static void addTreeNode(JTree jtree, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode newNode, boolean expandToNode)
    {
      // Selection happens only when expandToNode is true; selectNode is ignored otherwise.
      GuiUtil.addTreeNode(jtree, parentNode, newNode, expandToNode, true);
    }

    /**
     * Utility method to add a child node to the specified tree node and optionally expand
     * the tree from the parent to the new node.  If selectNode is true then will also select.
     */
    public static void addTreeNode(JTree jtree, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode newNode, boolean expandToNode, boolean selectNode)
    {
      // get the tree model from the tree.
      DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();

      // insert the node at the end
      treeModel.insertNodeInto( newNode, parentNode, parentNode.getChildCount()) ;

      // expand the tree down to the new node
      if (expandToNode)
      {
        // The parent path is expanded, not the new node's own path, so the new node is shown but
        // its children stay collapsed.
        jtree.expandPath ( new TreePath(parentNode.getPath()));
        if(selectNode)
        {
          jtree.setSelectionPath(new TreePath(newNode.getPath()));
        }
      }
    }


      /**
     * Utility method to add a child node to the specified tree node and optionally expand
     * the tree from the parent to the new node.  If selectNode is true then will also select.
     * The node will be sorted alphabetically into list
     */
    public static void addTreeNodeSorted(JTree jtree, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode newNode)
    {
      // Inserts in sorted order without expanding or selecting.
      GuiUtil.addTreeNodeSorted(jtree, parentNode, newNode, false, false);
    }
      /**
     * Utility method to add a child node to the specified tree node and optionally expand
     * the tree from the parent to the new node.  If selectNode is true then will also select.
     * The node will be sorted alphabetically into list
     */
    public static void addTreeNodeSorted(JTree jtree, DefaultMutableTreeNode parentNode,
                                                   DefaultMutableTreeNode newNode, boolean expandToNode, boolean selectNode)
    {
      // get the tree model from the tree.
      DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();

      // insert the node in sorted manner
      treeModel.insertNodeInto( newNode, parentNode, GuiUtil.getInsertIndex(parentNode, newNode)) ;


      // expand the tree down to the new node
      if (expandToNode)
      {
        // As in addTreeNode, selecting is only done when expanding.
        jtree.expandPath ( new TreePath(parentNode.getPath()));
        if(selectNode)
        {
          jtree.setSelectionPath(new TreePath(newNode.getPath()));
        }
      }

    }


    /**
     * Utility method to iterate through a list and return the sorted index of a new child
     * node
     */
     public static int getInsertIndex(DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
     {
      // Assumes the existing children are already in collator order; the result is the first index
      // whose name is not less than the new name. With children "alpha" and "gamma", "beta" gives
      // 1. Because the test uses "<= 0", a duplicate name goes before its equal.
      for(int i = 0; i<parent.getChildCount(); i++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i);
        // if child is before node, return
        if(collator.compare(child.toString(), node.toString()) <= 0)
            return i;
      }
      //node belongs at end!
      return parent.getChildCount();
     }


    /**
     * Use to log an exception in the Management Console
     * @param e Throwable
     */
    public static void logException(Throwable e)
    {
      // A throwable with no message gets a fixed fallback text, so the console entry always has a
      // description.
      String message = e.getMessage();

      if (message == null)
      {
        message = "Exception in Sonic ESB Explorer";
      }

      logException(message, e);
    }

    public static void logException(String description, Throwable e)
    {
      MgmtConsole console = MgmtConsole.getMgmtConsole();
      // The fixed level 4 and the false flag are passed through unchanged for every logged
      // exception.
      console.notifyMessage(4, description, e, false);
    }


    /**
     * Utility method to return the provider url from the config manager.
     */
    public static String getProviderURL(XQConfigManager configManager)
    {
      return configManager.getProviderURL();
    }

    //Utility method to get the domain name
    public static String getDomainName(XQConfigManager configManager)
    {
      return configManager.getDomain();
    }

      /**
   * Creates a button bar with the New and Delete button on it.
   * @param tableFormMediator The TableFormMediator that contrains the edit table.
   * @return The button bar with the New and Delete buttons on it.
   */
  public static JPanel getTableButtonBar(TableFormMediator tableFormMediator, String resourceKeyPrefix)
  {
    // Create a panel to hold the new and delete buttons
    JPanel bar =
      new JPanel(
                 new PartitionLayout(
                                     false, // Don't create even partitions
                                     "p,p,p,p,r",  // Four rigid columns then a resizable one
                                     4, 0, 0,     // 4 pix horizontal space, no vertical, no seperators
                                     "tableButtonBar"));// Name of the panel

    // Get the actions to readt the buttons from.
    Action newAction = tableFormMediator.getNewInstanceAction();
    Action delAction = tableFormMediator.getDeleteRowAction();

    // Load the 'new' text from the resourceBundle into the new button
    GuiUtil.configureAction(GuiUtil.DEFAULT_I18N, "TableButtonBar.new", newAction);

    // Load the 'delete' text from the resourceBundle into the delete button
    GuiUtil.configureAction(GuiUtil.DEFAULT_I18N, "TableButtonBar.delete", delAction);

    // Add the new and delete buttons to the panel
    bar.add(GuiUtil.configJButton(newAction, GuiUtil.DEFAULT_I18N, resourceKeyPrefix + ".new"));
    bar.add(GuiUtil.configJButton(delAction, GuiUtil.DEFAULT_I18N, resourceKeyPrefix + ".delete"));

    return bar;
  }
  
  /**
   * Create a button bar with an Apply, Reset and Undo/Redo Buttons on it.
   * @param formManager The EditFormManager that contains the form.
   * @return The button bar, contains the apply, reset and undo/redo buttons.
   */
  public static JPanel getFormButtonBar(final EditFormManager formManager, String resourceKeyPrefix)
  {
    // Create a panel to hold the edit form buttons
    JPanel bar =
      new JPanel(
                  new PartitionLayout(
                                    false, // Don't create even partitions
                                    "p,p,p,p,r",  // Four rigid columns then a resizable one
                                    4, 0, 0, // 4 pix horz space, no vert, no separators
                                    "formButtonBar"));// Name of the panel
    
    // Create a reset action that relays the apply action and discards the edit.
    final Action resetAction =
      new RelayAction(formManager.getApplyAction())
      {
          public void actionPerformed(ActionEvent evt)
          {
            formManager.discardEdit();
          }
          // Reset is always enabled while editing a new object, since there is no stored state to
          // compare against. Otherwise it follows the form manager's own reset action.
          public boolean isEnabled()
          {
            if(formManager.getEditModelAsNewObject())
              return true;
        
            return formManager.getResetAction().isEnabled();
          }
        };
    
    // Load the resources for the apply button and add the button to the panel
    bar.add(
            GuiUtil.configJButton(
                                formManager.getApplyAction(), DEFAULT_I18N, resourceKeyPrefix + ".apply"));
    
    // Load the resources for the reset button and add the button to the panel
    bar.add(GuiUtil.configJButton(resetAction, DEFAULT_I18N, resourceKeyPrefix + ".reset"));
    
    // Load the resources for the undo button and add the button to the panel
    bar.add(
            GuiUtil.configJButton(
                                formManager.getUndoAction(), DEFAULT_I18N, 
                                resourceKeyPrefix + ".undo"));
    
    // Load the resources for the redo button and add the button to the panel
    bar.add(
            GuiUtil.configJButton(
                                formManager.getRedoAction(), DEFAULT_I18N, 
                                resourceKeyPrefix + ".redo"));
    
    return bar;
  }
  
  public static void displayWaitCursor(boolean display, Component r)
  {
    if (display)
    {          
      r.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else
    {
      r.setCursor(Cursor.getDefaultCursor());
    }
  }
  
  /**
   * Use to get the installation directory for the XQ product.
   * @return String of the directory or null
   */
  public static String getXQInstallDir()
  {
    // If bradetec.home is set and non-empty, the ESB directory for the current version is appended;
    // "/opt/sonic" becomes "/opt/sonic" + separator + "ESB" + major.minor version. Otherwise
    // com.bradetec.xq.home is used as is, and the result may be null.
    String home = System.getProperty("bradetec.home");
    
    if (home != null && !"".equals(home)) {
      home = home + File.separator + "ESB" + Version.getMajorMinorVersion();
    }
    else {
      home = System.getProperty("com.bradetec.xq.home");
    }
    
    return home;
  }


  //
  // Now some utility methods for managing local connection file
  //
  private static File getPriorConnectionsFile() throws IOException
  {
    // The file is created empty when absent, so the exists check in getPriorConnections normally
    // passes.
    createPriorConnectionFile();
    return new File(getPriorConnectionName());
  }

  static List getPriorConnections()
    throws IOException
  {
    ArrayList list = new ArrayList();
    try
    {
      File iniFile = getPriorConnectionsFile();
      if (!iniFile.exists())
        return list;
      // assertion: file exists
      BufferedReader br = new BufferedReader(new FileReader(iniFile));
      String line = br.readLine();
      for(;line != null; line = br.readLine() )
      {
        // Each line is "D=domain;url;user". StringTokenizer skips empty tokens, so "D=x;;u" is
        // read as url "u" with no user.
        StringTokenizer st = new StringTokenizer(line, ";");
        String domain = st.hasMoreTokens() ? st.nextToken() : null;
        String url = st.hasMoreTokens() ? st.nextToken() : null;
        String user = st.hasMoreTokens() ? st.nextToken() : null;
      
        // Lines without the "D=" prefix or without a URL are skipped silently; substring(2) strips
        // that prefix.
        if (domain != null && url != null && domain.startsWith("D="))
        {
          ConnectionInfo info = new ConnectionInfo();
          info.setConnected(false);
          info.setDomain(domain.substring(2));
          info.setCnxnUrl(url);
          if (user != null)
            info.setUserName(user);
          list.add(info);
        }
      }
      br.close();
    }
    catch (IOException ioe)
    {
      // I/O failures go to the caller; any other error is only logged, and the entries read so far
      // are returned.
      throw ioe;
    }
    catch (Exception e)
    {
      logException(e);
    }
    return list;
  }
  
  private static synchronized String getPriorConnectionName() throws IOException
  {
    // The path is worked out once and cached; later changes to the home properties have no effect.
    // Synchronized so concurrent first calls build the path only once.
    if (priorCon == null)
    {
      String installDir = GuiUtil.getXQInstallDir();
      // The message names bradetec.home, but this also fires when com.bradetec.xq.home is the one
      // used and is missing.
      if (installDir == null || installDir.length() == 0)
          throw new IOException("System property 'bradetec.home' is not defined");
          
      // For example, an install dir of "/x/ESB" gives "/x/ESB/bin/priorcon.ini".
      priorCon = installDir +
                  File.separator + 
                  "bin" + 
                  File.separator + "priorcon.ini";
    }
    return priorCon;
  }

  
  static void createPriorConnectionFile()
    throws IOException
  {
    try
    {
      File f = new File(getPriorConnectionName());
      if (!f.exists())
        f.createNewFile();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  /**
   * Rewrites the whole file from the list; entries not in the list are lost. The format matches
   * what getPriorConnections parses.
   */
  static synchronized void savePriorConnections(List list)
    throws IOException
  {
    try
    {
      PrintWriter writer = 
        new PrintWriter(new FileWriter(getPriorConnectionName()));

      for(int i=0; i < list.size(); ++i)
      {
        writer.print(buildConnectionText((ConnectionInfo)list.get(i)));
        writer.print(LINE_SEPARATOR);
      }
      writer.close();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      logException(e);
    }
  }
  
  private static String buildConnectionText(ConnectionInfo info)
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("D=");
    buffer.append(info.getDomain());
    buffer.append(';');
    buffer.append(info.getCnxnUrl());
    buffer.append(';');
    // StringBuilder writes a null user as the text "null".
    buffer.append(info.getUserName());
    return buffer.toString();
  }

  // utils for saving last directories used in each open or save requestor
  static String getDirectory(String resourceKey)
    throws IOException, FileNotFoundException
  {
    Properties props = new Properties();
    // getDirectoryPropsName creates the file when absent, so the first load reads an empty file
    // instead of failing.
    props.load(getDirectoryPropsInputStream());
    return (String)props.get(resourceKey);
  }

  static void setDirectory(String resourceKey, String directory)
    throws IOException, FileNotFoundException
  {
    Properties props = new Properties();
    // Every key is read back first so that storing one key rewrites the file without losing the
    // others.
    props.load(getDirectoryPropsInputStream());
    props.put(resourceKey, directory);
    props.store(getDirectoryPropsOutStream(), getMessage("DirectoryPropsFile.header"));
  }

    
  static InputStream getDirectoryPropsInputStream()
    throws IOException, FileNotFoundException
  {
    return new FileInputStream(getDirectoryPropsName());
  }
        
  static OutputStream getDirectoryPropsOutStream()
    throws IOException, FileNotFoundException
  {
    return new FileOutputStream(getDirectoryPropsName());
  }

  static String getDirectoryPropsName()
    throws IOException
  {
    // Unlike the prior connections path, this has no check for a missing install dir; a null dir
    // turns into the text "null" in the path.
    if (directoryProps == null)
    {
      directoryProps = getXQInstallDir() + File.separator + "bin" + File.separator + "dirprops.ini";
    }
    
    File f = new File(directoryProps);
    if (!f.exists())
      f.createNewFile();
     
    return directoryProps;      
  }


  static File showSaveFileChooser(String title, Component anchor, 
                                    String directoryKey,
                                    FileFilter filter)
    throws IOException
  {
    return showFileChooser(title, anchor, true, directoryKey, filter, null);
  }
  
  static File showSaveFileChooser(String title, Component anchor, 
                                    String directoryKey,
                                    FileFilter filter,
                                    String targetFileName)
    throws IOException
  {
    return showFileChooser(title, anchor, true, directoryKey, filter, targetFileName);
  }
  
  static File showOpenFileChooser(String title, Component anchor, 
                                    String directoryKey,
                                    FileFilter filter)
    throws IOException
  {
    return showFileChooser(title, anchor, false, directoryKey, filter, null);
  }
  
  static File showOpenFileChooser(String title, Component anchor, 
                                    String directoryKey,
                                    FileFilter filter,
                                    String targetFileName)
    throws IOException
  {
    return showFileChooser(title, anchor, false, directoryKey, filter, targetFileName);
  }

  /**
   * Opens a modal open or save dialog starting in the last directory remembered under
   * directoryKey, falling back to the install dir. Returns null on cancel or when overwriting is
   * declined.
   */
  private static File showFileChooser(String title, Component anchor, 
                                        boolean isSave,
                                        String directoryKey,
                                        FileFilter filter,
                                        String targetFileName)
    throws IOException
  {
    // pick the file
    File selectedFile = null;
    JFileChooser fc = new JFileChooser();  
    
    fc.setDialogTitle(title);

    //Try to set the current directory for file chooser
    String currentDirectory = null;
    
    if (directoryKey != null)
    {
      currentDirectory = getDirectory(directoryKey);
     
      //If no directory is found in cache use default sonic dir
      if(null == currentDirectory)
      {
        currentDirectory = getXQInstallDir();
      }

      if (currentDirectory != null)
      {
        fc.setCurrentDirectory(new File(currentDirectory));
      }
    }


    if (filter != null)
      fc.setFileFilter(filter);

    // A suggested file name is only applied when a start directory is known.
    if (targetFileName != null && currentDirectory != null)
      fc.setSelectedFile(new File(currentDirectory + File.separator + targetFileName));

    {
      int isApproved = JFileChooser.CANCEL_OPTION;

      if(isSave)
      {
        isApproved = fc.showSaveDialog(anchor);
      }
      else
      { 
        isApproved = fc.showOpenDialog(anchor);
      }
      
      if(JFileChooser.APPROVE_OPTION == isApproved)
      {
        selectedFile = fc.getSelectedFile();

        // Saving over an existing file needs explicit confirmation; any answer but Yes returns
        // null.
        if(selectedFile.exists() && isSave)
        {
          int confirm = JOptionPane.showConfirmDialog(anchor, GuiUtil.getMessage("GuiUtil.file.overwrite.title.message", new Object[] {selectedFile.getAbsolutePath()}), 
                                                              GuiUtil.getMessage("GuiUtil.file.overwrite.title"), 
                                                              JOptionPane.YES_NO_OPTION);
          if( JOptionPane.YES_OPTION != confirm)
          {
            selectedFile = null;
          }
        }
      }
    }
    
    
    // The chosen file's parent directory is remembered for the next dialog with the same key;
    // failing to save it is only logged and the selection is still returned.
    if  (selectedFile != null && directoryKey != null)
    {
          //cache the path of the file that has been selected
      try
      {
        GuiUtil.setDirectory( directoryKey , selectedFile.getParentFile().getAbsolutePath() );
      }
      catch (Exception e)
      {
        logException(e);
      }
    }
    
    return selectedFile;             
        
  }

    /**
     * This method returns the color for a non-editable field,
     * which is the panel background color of the current look and feel.
     */
    public static Color getNonEditableFieldColor()
    {
        return UIManager.getColor("Panel.background");
    }

  /**
   * Cached paths of the prior connections file and of the file holding
   * the last directory used by each open or save requestor.
   */
   
  private static String priorCon = null;
  /**
   * Volatile because getDirectoryPropsName is not synchronized; concurrent first calls compute the
   * same string.
   */
  private static volatile String directoryProps = null;
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
 
  
}
