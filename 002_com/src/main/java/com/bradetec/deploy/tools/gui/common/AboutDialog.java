package com.bradetec.deploy.tools.gui.common;

import com.bradetec.xqimpl.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.text.NumberFormatter;

public final class AboutDialog extends AbstractDialog
{
	/**
	 * Read by createAboutPanel when the About tab is built, so the constructor must assign it
	 * before that call.
	 */
	private String m_product = "";
	
	private JLabel m_heap;
	/**
	 * Created and started in createGCInfoPanel; it fires every 1000 ms and refreshes m_heap.
	 */
	private Timer  m_timer;
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    public AboutDialog(final JFrame owner, final String productName)
    {
    	super(owner, Resources.getString("help.about.title"), true);
    	
    	m_product = productName;
    	
    	JTabbedPane tab = new JTabbedPane();
    	tab.add(createAboutPanel(), "About");
    	tab.add(createInfoPanel(), "Info");
    	tab.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
    	
    	JPanel btnPanel = createButtonPanel();
    	btnPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    	
    	getContentPane().add(tab, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Left empty because it runs inside the superclass constructor, before m_product has been
     * initialised, so building the tabs here would see no product name.
     */
    public void initUI() {}
    private JPanel createAboutPanel()
    {
    	JPanel panel = new JPanel(new GridBagLayout());
    	panel.setBackground(Color.WHITE);
    	
    	GridBagConstraints constraints = new GridBagConstraints();
        // Each label takes the next gridy, so the rows stack top to bottom; the single-space
        // labels at rows 2 and 5 act as vertical spacers.
        constraints.gridy = 0;
        panel.add(new JLabel(Resources.getIcon("logo")), constraints);
        constraints.gridy = 1;
        panel.add(new JLabel(m_product, SwingConstants.CENTER), constraints);
    	constraints.gridy = 2;
        panel.add(new JLabel(" "), constraints);
    	constraints.gridy = 3;
        panel.add(new JLabel(Version.getProductDisplayName() + " " + Version.getReleaseName(), SwingConstants.CENTER), constraints);
        constraints.gridy = 4;
        panel.add(new JLabel("SonicMQ Release " + progress.message.zclient.Version.getReleaseName() + " Build Number " + progress.message.zclient.Version.getBuildNumber(), SwingConstants.CENTER), constraints);
        constraints.gridy = 5;
        panel.add(new JLabel(" "), constraints);
        constraints.gridy = 6;
        panel.add(new JLabel(Version.getCopyrightInfo(), SwingConstants.CENTER), constraints);
    	
    	return panel;
    }
    private JPanel createButtonPanel()
    {
    	JPanel panel = new JPanel(new BorderLayout());
    	
    	JButton btnClose = new JButton("Close");
    	btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				dispose();
			}
		});
    	panel.add(btnClose, BorderLayout.EAST);
    	
    	return panel;
    }
    
    private JPanel createInfoPanel()
    {
    	String[] columnNames = {"Name", "Value"};
		// One row per property, sized from the property count read here; the keys are then sorted,
		// so row i holds the i-th key in alphabetical order.
		String[][] rows = new String[System.getProperties().size()][2];
    	try
    	{
    		String keys[] = new String[0];
			keys = System.getProperties().keySet().toArray(keys);
			// sort alphabetically
    		Arrays.sort(keys);
			for (int i = 0; i < keys.length; i++)
			{
				rows[i][0] = keys[i];
				rows[i][1] = System.getProperties().getProperty(rows[i][0]);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
    	JPanel panel = new JPanel(new BorderLayout());
    	
    	JTable table = new JTable(rows, columnNames);
    	// The preferred viewport height is ten row heights, so about ten properties are visible
    	// before the table scrolls.
    	table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, table.getRowHeight()*10));
    	JScrollPane sp = new JScrollPane(table);
    	sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,0,5), sp.getBorder()));
    	// Gives the viewport the table's background so the empty area below the last row does not
    	// show a different colour.
    	sp.getViewport().setBackground(table.getBackground());
    	
    	JPanel gcPanel = createGCInfoPanel();
    	gcPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    	
    	panel.add(sp, BorderLayout.CENTER);
    	panel.add(gcPanel, BorderLayout.SOUTH);
		
    	return panel;
    }
    private JPanel createGCInfoPanel()
    {
    	JPanel panel = new JPanel(new BorderLayout());
    	
    	m_heap = new JLabel("Java Heap: ");
    	JButton btnForce = new JButton("Force GC");
    	btnForce.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				System.gc();
			}
		});
    	
    	panel.add(m_heap, BorderLayout.CENTER);
    	panel.add(btnForce, BorderLayout.EAST);

    	ActionListener heapUpdater = new ActionListener()
    	{
    		public void actionPerformed(final ActionEvent evt)
    		{
    			Runtime r = Runtime.getRuntime();
				
				// Converts bytes to megabytes; for example, a total of 536870912 and free memory
				// of 268435456 give 256.0 MB used of 512.0 MB allocated.
				float usedMem  = (r.totalMemory() - r.freeMemory()) / 1024.0f / 1024.0f;
				float totalMem = (r.totalMemory()) / 1024.0f / 1024.0f;
				
				try
				{
					// The pattern 0.0 always prints exactly one decimal place, so 255.96 is shown
					// as 256.0.
					DecimalFormat df = new DecimalFormat("0.0");
					NumberFormatter nf = new NumberFormatter(df);
					nf.setOverwriteMode(true);
					nf.setAllowsInvalid(false);
					
					m_heap.setText("Java Heap: " + nf.valueToString(new Float(usedMem)) + "MB used, " + nf.valueToString(new Float(totalMem)) + "MB allocated");
				}
				catch (Exception ex)
				{ 
					ex.printStackTrace();
				}	
    		}
    	};
    	
    	// The first update comes only after the one-second delay, so until then the label shows
    	// just its prefix.
    	m_timer = new Timer(1000, heapUpdater);
    	m_timer.start();
    	
    	return panel;
    }
}
