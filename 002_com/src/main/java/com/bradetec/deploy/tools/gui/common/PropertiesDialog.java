/*
 * Modal dialog that shows file and domain connection details from a PropertiesModel; only the
 * notes can be edited. Callers must call initUI before setModel, since initUI creates the labels
 * and text area that setModel fills. A document listener marks the notes as changed, the Close
 * button then captures the text, and getModel writes it back into the model. Subclasses decide
 * through isImport and getDomainLabel whether the username row appears and how the domain row is
 * labelled.
 */
package com.bradetec.deploy.tools.gui.common;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class PropertiesDialog extends AbstractDialog
{
    private JLabel m_name;
    private JLabel m_location;
    private JLabel m_size;
    private JLabel m_domain;
    private JLabel m_url;
    private JLabel m_username;
    private JTextArea m_notes;

    private PropertiesModel m_model;
    private boolean m_notesChanged = false;
    private String m_newNotes = null;

    public PropertiesDialog(JFrame owner)
    {
        super(owner, Resources.getString("dialog.properties.title"), true);
    }

    public void initUI()
    {
        JTabbedPane tab = new JTabbedPane();
        tab.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        JPanel btnPanel = createButtonPanel();
        btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        tab.add(createGeneralPanel(), "General");
        getContentPane().add(tab, BorderLayout.CENTER);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * The first row has no text label, only a large icon beside the name; rows are numbered as
     * they are added, so leaving out the username row for imports leaves no gap.
     */
    private JPanel createGeneralPanel()
    {
        m_name = new JLabel();
        m_location = new JLabel();
        m_size = new JLabel();
        m_domain = new JLabel();
        m_url = new JLabel();
        m_username = new JLabel();
        m_notes = new JTextArea();
        m_notes.setRows(6);
        m_notes.setLineWrap(true);

        JPanel panel = new JPanel(new GridBagLayout());

        int row = 0;
        addComponent(panel, row++, null, Resources.getIcon("deploy_32"), m_name);
        addSeparator(panel, row++);
        addComponent(panel, row++, "Location", m_location);
        addComponent(panel, row++, "Size", m_size);
        addSeparator(panel, row++);
        addComponent(panel, row++, getDomainLabel(), m_domain);
        addComponent(panel, row++, "URL", m_url);
        if (!isImport())
        {
            addComponent(panel, row++, "Username", m_username);
        }
        addComponent(panel, row++, "Notes", new JScrollPane(m_notes));

        // Placing the grid at NORTH with an empty filler at CENTER keeps the rows packed at the
        // top when the dialog grows.
        JPanel wrap = new JPanel(new BorderLayout());
        wrap.add(panel, BorderLayout.NORTH);
        wrap.add(new JPanel(), BorderLayout.CENTER);

        return wrap;
    }

    protected abstract boolean isImport();
    protected abstract String getDomainLabel();

    /**
     * Requires initUI to have run; the username label is filled even when its row was not added.
     */
    public void setModel(PropertiesModel model)
    {
        m_model = model;

        m_name.setText(m_model.getName());
        m_location.setText(m_model.getBasePath());
        m_size.setText(formatBytes(m_model.getSize()));
        m_domain.setText(m_model.getDomain());
        m_url.setText(m_model.getURL());
        m_username.setText(m_model.getUsername());
        // Null notes are shown as empty text.
        m_notes.setText(m_model.getNotes() == null ? "" : m_model.getNotes());

        m_notes.setEditable(!m_model.isReadOnly());
        // Added after setText, so loading the model's notes does not itself count as a change.
        m_notes.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent evt)
            {
                m_notesChanged = true;
            }

            public void insertUpdate(DocumentEvent evt)
            {
                changedUpdate(evt);
            }

            public void removeUpdate(DocumentEvent evt)
            {
                changedUpdate(evt);
            }
        });
    }

    private String formatBytes(long size)
    {
        // Shows the raw count; for example, 2048 becomes "2048 bytes".
        return Long.toString(size) + " bytes";
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Text is copied only when an edit was seen, so m_newNotes otherwise stays null.
                if (m_notesChanged)
                {
                    m_newNotes = m_notes.getText();
                }
                dispose();
            }
        });

        panel.add(btnClose, BorderLayout.EAST);

        return panel;
    }

    public boolean isModelChanged()
    {
        // True after any insert, removal or attribute change to the notes, even if the text ends
        // up as it started.
        return m_notesChanged;
    }

    /**
     * Writes the captured notes into the model on each call while changed; if the dialog was
     * closed without the Close button, the current notes text is written instead.
     */
    public PropertiesModel getModel()
    {
        if (isModelChanged())
        {
            m_model.setNotes(m_newNotes != null ? m_newNotes : m_notes.getText());
        }

        return m_model;
    }
}
