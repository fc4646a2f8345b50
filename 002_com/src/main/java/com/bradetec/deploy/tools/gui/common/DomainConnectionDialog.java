/*
 * Collects domain, URL, username and password for a connection in a modal dialog, starting from a
 * default DomainConnectionModel. setModel copies a model's values into the fields. On Connect, the
 * fields are copied into a clone of the current model and passed through validateModel and
 * propagateModel; only then does the clone replace m_model and the dialog close. The constructor
 * does not show the dialog, so the caller shows it and afterwards reads isOK() and getModel().
 */
package com.bradetec.deploy.tools.gui.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public final class DomainConnectionDialog extends JDialog {
  private JTextField m_username = new JTextField( 25 );
  private JPasswordField m_password = new JPasswordField( 25 );
  private JTextField m_url = new JTextField( 25 );
  private JTextField m_domain = new JTextField( 25 );
  private JButton m_ok = new JButton( "Connect" );
  private JButton m_cancel = new JButton( "Cancel" );

  /**
   * Read through isOK(). Cancel and window closing dispose without changing it.
   */
  private boolean m_return = false;
  private DomainConnectionModel m_model = null;

  public DomainConnectionDialog( JFrame parent ) {
    super( parent, "Domain Connection", true );

    JPanel panel = new JPanel( new GridBagLayout() );
    panel.setBorder( new CompoundBorder( new EmptyBorder( 5, 5, 5, 5 ),
                                         new EtchedBorder() ) );
    {
      ToolBase.addComponent( panel, 0, "Domain", m_domain );
      ToolBase.addComponent( panel, 1, "URL", m_url );
      ToolBase.addComponent( panel, 2, "Username", m_username );
      ToolBase.addComponent( panel, 3, "Password", m_password );
    }

    JPanel main = new JPanel( new BorderLayout() );
    main.add( panel, BorderLayout.CENTER );
    main.add( createButtonPanel(), BorderLayout.SOUTH );

    setContentPane( main );
    setResizable( false );
    // Closing through the window frame goes to the listener below, which only disposes, the same
    // as Cancel.
    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent evt ) {
        dispose();
      }
    });

    setModel( new DomainConnectionModel() );
  }

  public boolean isOK() {
    return m_return;
  }

  public void setModel( DomainConnectionModel model ) {
    m_model = model;

    // The password field is not filled from the model, so it keeps its current contents.
    m_domain.setText( m_model.getDomain() );
    m_url.setText( m_model.getURL() );
    m_username.setText( m_model.getUsername() );
  }

  public DomainConnectionModel getModel() {
    return m_model;
  }

  /**
   * The text fields are trimmed, so " Administrator " becomes "Administrator". The password is
   * copied from its char array without trimming, so spaces in it are kept.
   */
  public void uiToModel( DomainConnectionModel model ) throws Exception {
    model.setDomain( m_domain.getText().trim() );
    model.setURL( m_url.getText().trim() );
    model.setUsername( m_username.getText().trim() );
    model.setPassword( new String( m_password.getPassword() ) );
  }

  public void validateModel( DomainConnectionModel model ) throws Exception {
  }

  public void propagateModel( DomainConnectionModel model ) throws Exception {
  }

  private JPanel createButtonPanel() {
    m_ok.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent event ) {
        m_return = true;

        try {
          // Working on a clone keeps m_model unchanged if conversion, validation or propagation
          // throws. A shallow clone is enough because the model holds only Strings and a boolean.
          DomainConnectionModel newModel = (DomainConnectionModel)m_model.clone();
          uiToModel( newModel );
          validateModel( newModel );
          propagateModel( newModel );

          m_model = newModel;
          m_return = true;
          dispose();
        } catch( Throwable t ) {
          // On any failure the dialog stays open for correction, and the trace is printed to
          // standard error.
          t.printStackTrace();
        }
      }
    });

    m_cancel.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent event ) {
        dispose();
      }
    });

    JPanel panel = new JPanel( new FlowLayout() );
    panel.add( m_ok );
    panel.add( m_cancel );

    JPanel p = new JPanel( new BorderLayout() );
    p.add( panel, BorderLayout.EAST );

    return p;
  }

}
