/*
 * Shows a modal confirmation dialog that lists artifacts in a tree. When a non-empty error array
 * is given, it adds a second "Errors" tab holding another tree. The constructor builds every
 * component, then packs and shows the dialog itself. Because the dialog is modal, the constructor
 * returns only after OK or Cancel disposes it. Callers then read accepted(), which is true only if
 * OK was pressed.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifact;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public final class ConfirmArtifactsDialog extends JDialog {
  /**
   * Only the two button listeners write this flag before disposing, so closing the window any
   * other way leaves it false.
   */
  private boolean m_accepted;

  public ConfirmArtifactsDialog( JFrame parent, IArtifact[] artifacts ) {
    // Passing null for errors means no Errors tab is added.
    this( parent, artifacts, null );
  }

  public ConfirmArtifactsDialog( JFrame parent, IArtifact[] artifacts, IArtifact[] errors ) {
    super( parent, Resources.getString( "confirm.artifacts.dialog.title" ), true );

    ArtifactTree artifactTree = new ArtifactTree();
    artifactTree.setArtifacts( artifacts );
    artifactTree.setRootVisible( false );
    // The root is hidden, so row 0 is its first visible child. An empty artifact array gives no
    // rows, and the guard then skips expanding.
    if( artifactTree.getRowCount() > 0 ) {
      artifactTree.expandRow( 0 );
    }

    JScrollPane spArtifact = new JScrollPane( artifactTree );
    spArtifact.setPreferredSize( new Dimension( 400, 350 ) );

    JLabel question = new JLabel( "<html>" + Resources.getString( "archive.confirm.element.addition" ) + "</html>",
                                  UIManager.getIcon( "OptionPane.informationIcon" ),
                                  SwingConstants.LEFT );

    question.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

    JPanel main = new JPanel( new BorderLayout() );
    main.add( question, BorderLayout.NORTH );
    main.add( ToolBase.padBorder( spArtifact ), BorderLayout.CENTER );

    JPanel errorPanel = null;
    // A null array and a zero-length array both leave errorPanel null, and that null decides later
    // whether the second tab exists.
    if( errors != null && errors.length > 0 ) {
      ArtifactTree errorTree = new ArtifactTree();
      errorTree.setArtifacts( errors );
      errorTree.setRootVisible( false );
      if( errorTree.getRowCount() > 0 ) {
        errorTree.expandRow( 0 );
      }

      JScrollPane spError = new JScrollPane( errorTree );
      spError.setPreferredSize( new Dimension( 400, 350 ) );

      JLabel errorLabel = new JLabel( "<html>" + Resources.getString( "archive.error.element.addition" ) + "</html>",
                                      UIManager.getIcon( "OptionPane.informationIcon" ),
                                      SwingConstants.LEFT );

      errorLabel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

      errorPanel = new JPanel( new BorderLayout() );
      errorPanel.add( errorLabel, BorderLayout.NORTH );
      errorPanel.add( ToolBase.padBorder( spError ), BorderLayout.CENTER );
    }

    JTabbedPane tab = new JTabbedPane();
    tab.addTab( "General", main );
    if( errorPanel != null ) {
      tab.addTab( "Errors", Resources.getIcon( "bullet_ball_red" ), errorPanel );
    }

    tab.setBorder( BorderFactory.createEmptyBorder( 5, 5, 0, 5 ) );

    getContentPane().add( tab, BorderLayout.CENTER );
    getContentPane().add( createButtonPanel(), BorderLayout.SOUTH );

    setResizable( true );
    setLocationRelativeTo( parent );
    pack();
    // On a modal dialog, show() blocks here until a button calls dispose(), so building the dialog
    // and getting the user's answer happen in one constructor call.
    show();
  }

  /**
   * OK and Cancel differ only in the flag they record before disposing. The inner panel sits at
   * EAST so the buttons stay right-aligned when the dialog is resized.
   */
  private JPanel createButtonPanel() {
    JButton btnConnect = new JButton( "OK" );
    btnConnect.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent event ) {
        m_accepted = true;
        dispose();
      }
    });

    JButton btnCancel = new JButton( "Cancel" );
    btnCancel.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent event ) {
        m_accepted = false;
        dispose();
      }
    });

    JPanel panel = new JPanel( new FlowLayout() );
    panel.add( btnConnect );
    panel.add( btnCancel );

    JPanel p = new JPanel( new BorderLayout() );
    p.add( panel, BorderLayout.EAST );

    return p;
  }

  public boolean accepted() {
    return m_accepted;
  }

}
