package com.bradetec.xqimpl.tools.explorer;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import modelobjects.layout.PartitionLayout;

/**
 *  SimpleTextEditor is a modal text editor. If the constructor is called with a Frame 
 *  as the first argument, the dialog is centered over the Frame. If a Dialog is passed 
 *  in as the parent, the dialog is centered over the Dialog. To create and display a 
 *  SimpleTextEditor call the static method getContentsEditor(). 
 */
public class SimpleTextEditor extends JDialog {

    /**
     * Only JFrame or JDialog owners are supported; any other window, including null, returns null
     * and no editor is built.
     */
    public static SimpleTextEditor getContentsEditor( String contents, Window w ) {

        String title = GuiUtil.getMessage( "SimpleTextEditor.contents.title" );
        SimpleTextEditor editor = null;
        if( w instanceof JFrame ) {
            editor = new SimpleTextEditor( contents, (JFrame)w, title );
        }
        else if( w instanceof JDialog ) {
            editor = new SimpleTextEditor( contents, (JDialog)w, title );
        }
        else {
            // window needs to be a valid parent
            return null;
        }
        // init needs the owner window to center the dialog, so it runs after construction.
        editor.init( w );
        return editor;
    }

    /**
     * SimpleTextEditor -- intended to be called by the static method getContentsEditor("..", Window)
     * above. The constructors are protected, so dialogs can't be created directly.
     * 
     * @param contents
     * @param frame
     * @param title
     */
    protected SimpleTextEditor( String contents, JFrame frame, String title ) {
        super( frame, title, true ); 
        this.contents = contents;                        
    } 

    protected SimpleTextEditor( String contents, JDialog dialog, String title ) {
        super( dialog, title, true ); 
        this.contents = contents;
    }

    /**
     * Lays out the dialog relative to the given parent and fills the text area with the contents.
     */
    protected void init( Window parent ) {
        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        window = parent;
        layoutContents();
        updateModel();            
    }

    /**
     * Re-reads the text line by line so every line, including the last, ends with the platform
     * line separator.
     */
    private void updateModel() {
        String textAreaContents = null;
        if( contents != null ) {
            BufferedReader reader = new BufferedReader( new StringReader ( contents ) );
            // Sized to the input length as a starting capacity; the buffer grows if separators add
            // characters.
            StringWriter contentBuffer = new StringWriter( contents.length() );
            PrintWriter writer = new PrintWriter( contentBuffer );
            try {
                String ln = reader.readLine();
                while( ln != null ) {
                    writer.println( ln );
                    ln = reader.readLine();
                }
            }
            catch( IOException ignorable ) {
                // not likely
            }
            writer.flush();
            writer.close();
            textAreaContents = contentBuffer.toString();
        }
        else {
            // Null contents show an empty text area.
            textAreaContents = "";
        }
        textArea.setText( textAreaContents );
        // Scrolls to the top instead of leaving the caret at the end of the inserted text.
        textArea.setCaretPosition( 0 );
    }

    /**
     * Builds a JPanel containing a text area for display of the contents.
     * 
     * @return the panel containing the scrollable text area.
     */
    protected JComponent buildContents() {
        textArea = new JTextArea( 20, 50 );
        JScrollPane sp = new JScrollPane( textArea );
        JPanel panel =
            new JPanel( new PartitionLayout( true,
                "r", 4 ) );
        panel.add( sp );
        return panel;
    }

    // builds button bar
    protected JPanel buildButtonBar() {
        JPanel buttonBar = new JPanel( new PartitionLayout( false, "r,p,p", 4 ) );
        okButton = GuiUtil.configJButton( new OKAction(),
            "com.bradetec.xqimpl.tools.explorer.gui",
            "SimpleTextEditor.ok" );
        cancelButton =
            GuiUtil.configJButton( new CancelAction(),
            "com.bradetec.xqimpl.tools.explorer.gui",
            "SimpleTextEditor.cancel" );
        buttonBar.add( new JPanel() );
        buttonBar.add( okButton );
        buttonBar.add( cancelButton );
        return buttonBar;       
    }

    /**
     * Fixes a 500 by 400 size first, then shrinks or grows to the preferred size once peers exist
     * and layout has run.
     */
    void layoutContents() {  
        getContentPane().add( buildContents(), BorderLayout.CENTER );
        getContentPane().add( buildButtonBar(), BorderLayout.SOUTH ); 
        setBounds( 0, 0, 500, 400 );
        // Creating the native peer early makes getPreferredSize reflect the real font metrics.
        addNotify();
        validate();        
        setSize( getPreferredSize() );
        validate();
        // Centers only after the final size is set; the window field must already be assigned by
        // init.
        setLocationRelativeTo( window );
    }

    /**
     * Resets the flag so a previous acceptance cannot carry over; setVisible blocks because the
     * dialog is modal.
     */
    void launchDialog() {
        accepted = false;
        setVisible( true );  
    }

    public boolean getAccepted() {
        return accepted;
    }
    
    public String getContents() {
        return textArea.getText();
    }


    // Implements ok button

    protected class OKAction extends AbstractAction {
        @Override
        public void actionPerformed( ActionEvent event ) {           
            accepted = true;
            // Hides without disposing so getContents can still read the text after the dialog
            // closes.
            setVisible( false );                      
        }
    }

    // implements cancel button
    protected class CancelAction extends AbstractAction {
        @Override
        public void actionPerformed( ActionEvent event ) {
            accepted = false;
            setVisible( false );
        }
    }

    protected boolean accepted;
    private Window window;
    protected JButton okButton;
    protected JButton cancelButton;
    protected Action okAction;
    protected Action cancelAction;
    protected JTextArea textArea;
    protected String contents;
}
