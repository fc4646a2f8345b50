/*
 * Displays notification messages in a non-modal dialog with a table and a toolbar of three
 * actions: save all rows to a tab-delimited text file, remove the selected rows, and show the
 * properties of one selected row. The selection listener calls update(), which enables Remove for
 * one or more selected rows and Properties for exactly one. Double-clicking a row also runs the
 * properties action. That action keeps one lazily created MessagePropertiesDialog, which is hidden
 * rather than disposed when closed and reused for later events until closePropertyDialog disposes
 * it.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifactNotificationEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

public final class MessageDialog extends JDialog {
  private MessageTablePanel m_panel;
  /**
   * update() toggles the enabled state of these actions, and closePropertyDialog casts
   * m_propertyAction back to PropertyMessageAction.
   */
  public Action m_saveAction;
  public Action m_removeAction;
  public Action m_propertyAction;

  /**
   * Created on first use of the properties action and shared across calls. It is set back to null
   * by closePropertyDialog.
   */
  private MessagePropertiesDialog m_dialog = null;
  /**
   * Kept after the first save, so its filter and title are set once and its current directory
   * carries over to later saves.
   */
  private JFileChooser m_chooser = null;

  public MessageDialog( JFrame parent, String titleId ) {
    super( parent, Resources.getString( titleId ), false );

    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

    m_panel = new MessageTablePanel();

    m_saveAction = new SaveMessageAction();
    m_removeAction = new RemoveMessageAction();
    m_propertyAction = new PropertyMessageAction();

    JToolBar toolbar = new JToolBar();
    toolbar.setRollover( true );
    toolbar.setFloatable( false );
    toolbar.add( m_saveAction );
    toolbar.addSeparator();
    toolbar.add( m_removeAction );
    toolbar.addSeparator();
    toolbar.add( m_propertyAction );

    getContentPane().add( toolbar, BorderLayout.NORTH );
    getContentPane().add( m_panel, BorderLayout.CENTER );

    // Called once before the listener exists, so both actions start disabled while nothing is
    // selected.
    update();

    m_panel.m_table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent evt ) {
        update();
      }
    });

    m_panel.m_table.addMouseListener( new MouseAdapter() {
      public void mouseClicked( MouseEvent event ) {
        if( !event.isPopupTrigger() ) {
          if( event.getClickCount() == 2 ) {
            int row = m_panel.m_table.rowAtPoint( event.getPoint() );
            // rowAtPoint returns -1 for a click below the last row, so only a double-click on an
            // actual row opens the properties. The action then reads the table's selection, which
            // the mouse press has already moved to that row.
            if( row >= 0 ) {
              m_propertyAction.actionPerformed( null );
            }
          }
        }
      }
    });
  }

  public void closePropertyDialog() {
    ((PropertyMessageAction)m_propertyAction).closeDialog();
  }

  public void update() {
    // For example, with three rows selected Remove is enabled, but Properties is disabled because
    // it shows a single event.
    m_removeAction.setEnabled( m_panel.m_table.getSelectedRowCount() > 0 );
    m_propertyAction.setEnabled( m_panel.m_table.getSelectedRowCount() == 1 );
  }


  class RemoveMessageAction extends BasicAction {
    public RemoveMessageAction() {
      super( "action.message.remove" );
    }

    public void actionPerformed( ActionEvent event ) {
      int[] rows = m_panel.getSelectedRows();
      m_panel.removeMessages( rows );
    }
  }

  class SaveMessageAction extends BasicAction {
    public SaveMessageAction() {
      super( "action.message.save" );
    }

    public void actionPerformed( ActionEvent event ) {
      if( m_chooser == null ) {
        m_chooser = new JFileChooser();
        m_chooser.setFileFilter( new TextFileFilter() );
        m_chooser.setDialogTitle( "Save Messages" );
      }

      // Nothing is written if the user cancels. An existing file with the chosen name is
      // overwritten, and no .txt suffix is added when the name lacks one.
      if( m_chooser.showSaveDialog( MessageDialog.this ) == JFileChooser.APPROVE_OPTION ) {
        File filename = m_chooser.getSelectedFile();
        PrintWriter pw = null;

        try {
          JTable table = m_panel.m_table;
          pw = new PrintWriter( new FileOutputStream( filename ) );

          for( int row = 0; row < table.getRowCount(); row++ ) {
            int[] columns = m_panel.getPrintColumns();

            for( int col = 0; col < columns.length; col++ ) {
              // The raw model value is passed through the cell's renderer so the file holds the
              // same text shown in the table. This relies on each renderer returning a JLabel; a
              // null label text is written as an empty string.
              Object value = table.getModel().getValueAt( row, columns[col] );
              TableCellRenderer renderer = table.getCellRenderer( row, columns[col] );
              JLabel label = (JLabel)renderer.getTableCellRendererComponent( table,
                                                                             value,
                                                                             false,
                                                                             false,
                                                                             row,
                                                                             columns[col] );
              String text = label.getText();
              pw.print( ( text != null ) ? text : "" );

              // A tab goes between columns but not after the last one. For example, print columns
              // {0, 2} with texts "a" and "b" give a line of "a", a tab, then "b".
              if( col != ( columns.length - 1 ) ) {
                pw.print( "\t" );
              }
            }
            pw.println();
          }

          pw.flush();
          pw.close();
        } catch( IOException e ) {
          // If the file cannot be opened or written, the trace is printed and the writer is closed
          // if it was created. No message is shown to the user.
          e.printStackTrace();

          try {
            if( pw != null ) {
              pw.close();
            }
          } catch( Exception e2 ) {
            e2.printStackTrace();
          }
        }
      }
    }
  }

  class PropertyMessageAction extends BasicAction {
    public PropertyMessageAction() {
      super( "action.message.properties" );
    }

    public void actionPerformed( ActionEvent event ) {
      // no dialog
      if( m_dialog == null ) {
        m_dialog = new MessagePropertiesDialog( MessageDialog.this );

        // close event
        m_dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        m_dialog.addWindowListener( new WindowAdapter() {
          public void windowClosing( WindowEvent event ) {
            // Hiding instead of disposing keeps the dialog object, so the next call takes the
            // isVisible() branch below.
            event.getWindow().setVisible( false );
          }
        });

        // size
        Dimension screenSize = getToolkit().getScreenSize();
        // Width is a quarter of the screen width and height is five quarters of that width. A
        // 1600-pixel-wide screen gives a 400 by 500 dialog.
        int x = screenSize.width / 4;
        int y = ( x * 5 ) / 4;
        m_dialog.setSize( x, y );

        // screen placement
        m_dialog.setLocationRelativeTo( MessageDialog.this );

        // done constructing
        m_dialog.show();
      }
      // dialog exists but is hidden
      else if( !m_dialog.isVisible() ) {
        m_dialog.setVisible( true );
      }
      // dialog already visible
      else {
        m_dialog.toFront();
      }

      // update
      int selRow = m_panel.m_table.getSelectedRow();
      // Column 0 of the table model holds the event object itself, which is cast back and shown in
      // the dialog.
      IArtifactNotificationEvent evt = (IArtifactNotificationEvent)m_panel.m_table.getModel().getValueAt( selRow, 0 );
      m_dialog.updateEvent( evt );
    }

    /**
     * Disposing and clearing the reference makes the next properties action build a new dialog.
     */
    public void closeDialog() {
      if( m_dialog != null ) {
        m_dialog.dispose();
        m_dialog = null;
      }
    }
  }

  class TextFileFilter extends FileFilter {
    public String getDescription() {
      return "Text (Tab delimited) (*.txt)";
    }

    public boolean accept( File file ) {
      // Directories are accepted so the user can browse into folders. The suffix test is
      // case-insensitive, so "LOG.TXT" also matches.
      return ( file.getName().toLowerCase().endsWith( ".txt" ) ||
               file.isDirectory() );
    }
  }

  private class MessagePropertiesDialog extends AbstractDialog {
    private JTextArea m_msg;
    private JTextArea m_error;
    private JLabel m_type;
    private JLabel m_date;
    private JTabbedPane m_tab;

    public MessagePropertiesDialog( JDialog owner ) {
      super( owner, Resources.getString( "dialog.properties.title" ), false );
    }

    /**
     * Builds the components that updateEvent fills in, so it must have run before updateEvent is
     * called. Only the General tab is added here.
     */
    public void initUI() {
      m_msg = new JTextArea();
      m_error = new JTextArea();
      m_type = new JLabel( " " );
      m_date = new JLabel( " " );
      m_tab = new JTabbedPane();

      m_msg.setRows( 8 );
      m_msg.setLineWrap( true );
      m_msg.setWrapStyleWord( true );
      m_msg.setEditable( false );

      m_error.setEditable( false );

      m_tab.setBorder( BorderFactory.createEmptyBorder( 5, 5, 0, 5 ) );

      JPanel btnPanel = createButtonPanel();
      btnPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

      m_tab.add( createGeneralPanel(), "General" );

      getContentPane().add( m_tab, BorderLayout.CENTER );
      getContentPane().add( btnPanel, BorderLayout.SOUTH );
    }

    public void updateEvent( IArtifactNotificationEvent event ) {
      MessageDialog parent = (MessageDialog)getParent();

      // Tab 1 is the Trace tab left from a previous event. Removing it first means a Trace tab is
      // shown only for the current event.
      if( m_tab.getTabCount() > 1 ) {
        m_tab.removeTabAt( 1 );
      }

      m_msg.setText( event.getMessage() );
      m_type.setText( MessageTablePanel.eventTypeToString( event.getType() ) );
      m_type.setIcon( MessageTablePanel.eventTypeToIcon( event.getType(), null ) );
      m_date.setText( MessageTablePanel.eventTypeToDateTimeString( event.getTimestamp() ) );

      // error events carry a stack trace
      if( event.getType() == 4 ) {
        // When the exception is null, no Trace tab is added and only General remains.
        if( event.getErrorException() != null ) {
          Exception e = event.getErrorException();

          m_error.setText( getThrowableString( e ) );
          JScrollPane sp = new JScrollPane( m_error );

          JPanel tmp = new JPanel( new BorderLayout() );
          tmp.add( sp, BorderLayout.CENTER );
          tmp.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

          m_tab.addTab( "Trace", tmp );
        }
      }
    }

    private String typeToString( int type ) {
      return "Informational";
    }

    private Icon typeToIcon( int type ) {
      return Resources.getIcon( "bullet_square_red" );
    }

    /**
     * Prints the full stack trace into an in-memory writer and returns it as text. A null
     * throwable yields null.
     */
    public String getThrowableString( Throwable t ) {
      String res = null;
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter( sw, true );

      if( t != null ) {
        t.printStackTrace( pw );
        res = sw.toString();
        pw.close();
      }

      return res;
    }

    private JPanel createGeneralPanel() {
      JPanel panel = new JPanel( new GridBagLayout() );
      {
        // message
        addComponent( panel, 0, "Message", new JScrollPane( m_msg ) );

        // separator
        addSeparator( panel, 1 );

        // details
        addComponent( panel, 2, "Type", m_type );
        addComponent( panel, 3, "Date/Time", m_date );
      }

      JPanel wrap = new JPanel( new BorderLayout() );
      wrap.add( panel, BorderLayout.NORTH );
      // The empty panel in CENTER takes the extra height, keeping the fields at the top when the
      // dialog is taller than they need.
      wrap.add( new JPanel(), BorderLayout.CENTER );
      return wrap;
    }

    private JPanel createButtonPanel() {
      JPanel panel = new JPanel( new BorderLayout() );

      //
      // close button
      //
      JButton btnClose = new JButton( "Close" );
      btnClose.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent evt ) {
          // Close only hides the dialog, like the window's close control, so the dialog can be
          // reused.
          setVisible( false );
        }
      });

      panel.add( btnClose, BorderLayout.EAST );
      return panel;
    }

  }
}
