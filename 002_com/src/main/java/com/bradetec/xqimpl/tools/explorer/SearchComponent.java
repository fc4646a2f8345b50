package com.bradetec.xqimpl.tools.explorer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;

/**
 * Provides all of the widget creation and an generic object filter through the implementation of the FilterableCollection interface.
 * Also provides the event handling.
 * @param <T> - some object that can be scalar, but usually an object
 */
public class SearchComponent<T> implements KeyListener {

	/** Table that will display filter currentCollection*/
	private ModelListTableModel tableModel;

	private JTextField searchField;
	private FilterableCollection<T> filterableCollection;
	
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * The table is refiltered on release so the text field already holds the new character. Filter
	 * failures are logged rather than shown.
	 */
	public void keyReleased(KeyEvent e){
		if( isValidEvent(e) ) {
			String currentValue = searchField.getText();
			try {
				// Requires setTableModel and setFilterableCollection to have been called first;
				// otherwise the exception is only logged.
				tableModel.setContents(filterableCollection.filter( currentValue ));
			} catch (Exception ex) {
				GuiUtil.logException( ex );
			}
		} 
	}	
	
	private boolean isValidEvent(KeyEvent e) {
		char theChar = e.getKeyChar();
		int keyCode = e.getKeyCode();
		
		// Printable Latin-1 characters plus editing and modifier keys trigger filtering; arrow and
		// function keys do not.
		if ((theChar >= 32 && theChar <= 255)|| 	//valid character range
				keyCode == KeyEvent.VK_BACK_SPACE ||
				keyCode == KeyEvent.VK_ENTER ||
				keyCode == KeyEvent.VK_CONTROL ||
				keyCode == KeyEvent.VK_WINDOWS) //windows key
			return true;

		return false;
	}	
	
	public JPanel getGUI(String label) {
		// The searchField is created here, so getSearchField returns null until getGUI has been
		// called.
		JPanel bar = new JPanel(new PartitionLayout(false, "p,p,p,p,r", 4, 0,0, "QuickSearchBar"));
		JLabel jLabel = new JLabel(label);
		searchField = new JTextField();
		searchField.setPreferredSize(new Dimension(300,20));
		searchField.setLayout(new FlowLayout());
		searchField.addKeyListener(this);

		bar.add(jLabel);
		bar.add(searchField);

		return bar;
	}

	public ModelListTableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(ModelListTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public JTextField getSearchField() {
		return searchField;
	}

	public void setSearchField(JTextField searchField) {
		this.searchField = searchField;
	}	
	
	public FilterableCollection<T> getFilterableCollection() {
		return filterableCollection;
	}

	public void setFilterableCollection(FilterableCollection<T> filterableCollection) {
		this.filterableCollection = filterableCollection;
	}	
	
}
