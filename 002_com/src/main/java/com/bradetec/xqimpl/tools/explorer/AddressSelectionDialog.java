package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.util.ArrowIcon;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JWaitCursor;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ReplyToModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;
import com.bradetec.xqimpl.util.ClassUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumnModel;

import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Specialized modal dialog for selecting one or more addresses from among
 * Endpoints, Processes, and Services existing in the DC.  This is intended for
 * code accessed by all of the clients in the Environment Explorer (i.e. for GUI wiring
 * where the user selects/creates one or more of these types of addresses).  The dialog
 * offers a modal screen capable of both selecting and creating Endpoints, Services, and Processes.
 * The caller determines whether user selections are allowed, multiple-selection mode vs. single-selection mode,
 * and requiring a selection (vs. accepting no selections).  In these modes, use one of the dialog execution methods.
 *	<p>
 *	In creation mode, a "New" object is automatically selected, and object properties dialogs
 *	are launched.  The new objects are immediately added to the dialog's list of available objects for
 *	immediate selection.
 */
public class AddressSelectionDialog extends JDialog
		implements ActionListener,
				ListSelectionListener,
				javax.swing.event.ChangeListener {
	private static AddressSelectionDialog singletonInstance;

	/**
	 * Shared singleton instance.  The given title replaces the current one.
	 */
	public static synchronized AddressSelectionDialog getAddressSelectionDialog (JFrame frame, String title) {
		if (singletonInstance == null) {
			singletonInstance = new AddressSelectionDialog (
				frame, title, true);
		}
		else {
			singletonInstance.setTitle (title);
		}
		return (singletonInstance);
	}

	/**
	 * Retrieve the shared singleton instance or null if not created yet.
	 */
	public static AddressSelectionDialog getAddressSelectionDialog () {
		return (singletonInstance);
	}

	/**
	 * Per-use instance.   Caller determines all display behavior possibilities.
	 *
	 * @param title Dialog title.
	 */
	public static AddressSelectionDialog newAddressSelectionDialog (JFrame frame, String title) {
		return (new AddressSelectionDialog (frame, title, false));
	}

	/**
	 * Per-use instance.   Caller determines all display behavior possibilities.
	 *
	 * @param title Dialog title.
	 */
	public static AddressSelectionDialog newAddressSelectionDialog (JDialog dialog, String title) {
		return (new AddressSelectionDialog (dialog, title, false));
	}

	/**
	 * Dialog used to select a single address from Services, Endpoints, or Processes
	 * when a selection is required.
	 *
	 * @param currentValue Initial setting or null if none.
	 * @return Selection or null if cancelled.
	 */
	public AddressModel selectSingleAddress (
			XQConfigManager configManager, AddressModel currentValue) {
		return selectSingleAddress (configManager, currentValue, true);
	}

	/**
	 * Dialog used to select a single address from Services, Endpoints, or Processes
	 * with possibility of forcing a selection.
	 *
	 * @param currentValue Initial setting or null if none.
	 * @param required If true, the OK button requires some selection of address.
	 * @return Selection or null if cancelled.
	 */
	public AddressModel selectSingleAddress (
			XQConfigManager configManager, AddressModel currentValue, boolean required) {
		return selectSingleAddress (configManager, currentValue, true, true, true, false, required);
	}

	public AddressModel selectSingleAddress (
			XQConfigManager configManager,
			AddressModel currentValue, 
			boolean allowEndpoints,
			boolean allowServices,
			boolean allowProcesses, 
			boolean allowReplyTo,
			boolean required) {

		table.getSelectionModel().removeListSelectionListener (this);
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener (this);
		table.clearSelection();
		summaryField.setText ("");
		
		// Loading state from a previous launch must be dropped before setDomainContext queues new
		// loadables, otherwise stale types and an old initial selection would carry over.
		m_loadingUi.reset();

		
		this.allowServices = allowServices;
		this.allowProcesses = allowProcesses;
		this.allowEndpoints = allowEndpoints;
		this.allowReplyTo = allowReplyTo;
		this.required = required;

		// Filters start from what the caller allows, so a type hidden by the user in a previous
		// use reappears when allowed again.
		showServices = allowServices;
		showProcesses = allowProcesses;
		showEndpoints = allowEndpoints;
		
		// Order matters: extents must be computed before initTableModel fills the table, and
		// initCheckBoxes must run before the model rebuild reads the toggle state.
		setDomainContext (configManager);
		initCheckBoxes();
		initTableModel (true);

		// The selection is applied now for rows already present and also recorded so it can be
		// reapplied once asynchronous loads finish and the model is rebuilt.
		if (currentValue != null) {
			setTableSelection (currentValue);
			m_loadingUi.setSelection(currentValue);
		}

		// show() blocks here because the dialog is modal; accepted is only read after the user
		// closes it.
		launchDialog();
		return (
			accepted
			? getSelectedAddress()
			: null);
	}


	/**
	 * Dialog used to select multiple addresses from Services, 
	 * Endpoints, or Processes.  Use this one for multi-address requests
	 * where selection is not required.  The user is allowed to select no
	 * addresses.
	 *
	 * @param currentValue Initial settings or null if none.
	 * @return Selections or null if cancelled.
	 */
	public AddressModel[] selectMultipleAddresses (
			XQConfigManager configManager, AddressModel[] currentValue) {
		return selectMultipleAddresses (configManager, currentValue, true, true, true, true);
	}
	
	
	/**
	 * Dialog used to select multiple addresses from Services, 
	 * Endpoints, or Processes.  Use this one for multi-address requests
	 * where selection is not required.  The user is allowed to select no
	 * addresses.
	 *
	 * @param currentValue Initial settings or null if none.
	 * @return Selections or null if cancelled.
	 */
	public AddressModel[] selectMultipleAddresses (
			XQConfigManager configManager, AddressModel[] currentValue,
			boolean allowReplyTo) {
		return selectMultipleAddresses (configManager, currentValue, true, true, true, allowReplyTo);
	}
	

	/**
	 * Dialog used to select multiple addresses from Services, 
	 * Endpoints, or Processes.  Use this one for multi-address requests
	 * where selection is not required.  The user is allowed to select no
	 * addresses.
	 *
	 * @param currentValue Initial settings or null if none.
	 * @return Selections or null if cancelled.
	 */
	public AddressModel[] selectMultipleAddresses (
			XQConfigManager configManager, AddressModel[] currentValue,
			boolean allowEndpoints,
			boolean allowServices,
			boolean allowProcesses,
			boolean allowReplyTo) {

		// Same listener detach/attach as the single-address path, here switching to
		// multiple-interval mode.
		table.getSelectionModel().removeListSelectionListener (this);
		table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener (this);
		table.clearSelection();
		summaryField.setText ("");

		m_loadingUi.reset();

		this.allowServices = allowServices;
		this.allowProcesses = allowProcesses;
		this.allowEndpoints = allowEndpoints;
		this.allowReplyTo = allowReplyTo;
		// Multiple selection never requires a choice, so OK with no rows returns an empty array
		// rather than beeping.
		this.required = false;

		showServices = allowServices;
		showProcesses = allowProcesses;
		showEndpoints = allowEndpoints;

		setDomainContext (configManager);
		initCheckBoxes();
		initTableModel (true);

		// Initial selections are stored (as a copy) before being applied, so a later async rebuild
		// can reapply them.
		if (currentValue != null) {
			
			m_loadingUi.setSelections(currentValue);
			setTableSelections (currentValue);
		}

		launchDialog();

		return (
			accepted
			? getSelectedAddresses()
			: null);
	}
	

	/**
	 * Compute defaults for current context.
	 */
	private void setDomainContext (XQConfigManager configManager) {

		// Extents are recomputed when the config manager changes, a model change listener
		// flagged them, or an allowed type has no cached entries; otherwise cached lists are reused across launches.
		if ((this.configManager != configManager) || recomputeExtents
				|| (allowEndpoints && endpointsExtent.isEmpty())
				|| (allowProcesses && processesExtent.isEmpty())
				|| (allowServices && servicesExtent.isEmpty())) {

			// Types not allowed or not yet loaded stay empty until a loader delivers them through
			// LoadingUiController.loaded.
			servicesExtent = Collections.EMPTY_LIST;
			endpointsExtent = Collections.EMPTY_LIST;
			processesExtent = Collections.EMPTY_LIST;

			
			if (allowEndpoints) {
				if (EndpointModel.endpointsAreLoaded(configManager)) {
					endpointsExtent = EndpointModel.getEndpoints(configManager);
				} else {
					m_loadingUi.add(LoadingUiController.ENDPOINTS_TYPE);
				}
			}															  
													
			if (allowProcesses) {
				if (ProcessModel.processesAreLoaded(configManager)) {
					processesExtent = ProcessModel.getProcesses(configManager);
				} else {
					m_loadingUi.add(LoadingUiController.PROCESSES_TYPE);
				}
			}															  
													
			if (allowServices) {
				if (ServiceModel.servicesAreLoaded(configManager)) {
					servicesExtent = ServiceModel.getServices(configManager, false);
				} else {
					m_loadingUi.add(LoadingUiController.SERVICES_TYPE);
				}
			}

			// Intrinsic services and fault handler filtering must follow the extent reads because
			// both derive from the freshly assigned collections.
			removeIntrinsicServices();
			identifyFaultHandlers();
			// Loaders are spawned only for types queued above; with nothing queued no background
			// work starts.
			spawnConfigsLoaders(configManager);
			this.configManager = configManager;
			recomputeExtents = false;
		}
	}



	/**
	 * Builds the process list without fault handler processes. Keyed by name, so two processes
	 * with the same name collapse to the last one seen; ordering follows the HashMap, not the
	 * source list.
	 */
	private void identifyFaultHandlers() {
		Map/*<String, ProcessModel>*/ tempProcessesExtent = new HashMap();
		if (processesExtent != null) {
			for (Iterator iterator = processesExtent.iterator(); iterator.hasNext();) {
				ProcessModel process = (ProcessModel)iterator.next();
				if (!ProcessModel.PROCESS_TYPE_FH.equalsIgnoreCase(process.getProcessType()))
					tempProcessesExtent.put(process.getName(), process);
			}
		}
		excludeFHProcessesExtent = tempProcessesExtent.values();		
	}


	/**
	 * Each missing type loads on its own background task. The controller captured here is the one
	 * current at spawn time, and results are handed back through loaded(), which switches to the
	 * event thread.
	 */
	private void spawnConfigsLoaders(final XQConfigManager configManager) {
		final LoadingUiController loadingUi = m_loadingUi;
		final List toLoad = m_loadingUi.getLoadables();
		for (Iterator iterator = toLoad.iterator(); iterator.hasNext();) {
			final String typeToLoad = (String)iterator.next();
			Helper.asyncExec(new Runnable() {
				public void run() {
					try {
						if (LoadingUiController.ENDPOINTS_TYPE.equals(typeToLoad)) loadingUi.loaded(LoadingUiController.ENDPOINTS_TYPE, EndpointModel.getEndpoints(configManager));
						if (LoadingUiController.PROCESSES_TYPE.equals(typeToLoad)) loadingUi.loaded(LoadingUiController.PROCESSES_TYPE, ProcessModel.getProcesses(configManager));
						if (LoadingUiController.SERVICES_TYPE.equals(typeToLoad))  loadingUi.loaded(LoadingUiController.SERVICES_TYPE,  ServiceModel.getServices(configManager, false));
					} catch (Exception e) {
						GuiUtil.logException(e);
						loadingUi.loaded(typeToLoad, Collections.EMPTY_LIST);
					}
				}
			});
		}
	}
	
	/**
	 * Null checks allow calls before the toolbar exists. The fault handler toggle is enabled only
	 * when processes are shown and is always reset to off.
	 */
	void initCheckBoxes() {
		if (m_showServices != null) m_showServices.setSelected (allowServices);
		if (m_showEndpoints != null) m_showEndpoints.setSelected (allowEndpoints);
		if (m_showProcesses != null) {
			m_showProcesses.setSelected (allowProcesses);
			if (m_showFHProcesses != null) {
				m_showFHProcesses.setEnabled(m_showProcesses.isSelected());
				m_showFHProcesses.setSelected(false);
			}
		}
	}



	/**
	 * Replaces servicesExtent with a new list without intrinsic service types; the source
	 * collection is not modified.
	 */
	private void removeIntrinsicServices() {
		Collection tempServices = new ArrayList();
		for (Iterator iterator = servicesExtent.iterator(); iterator.hasNext();) {
			ServiceModel serviceModel = (ServiceModel)iterator.next();
			if (!ServiceTypeModel.isIntrinsicService(serviceModel.getServiceTypeModel().getName())) tempServices.add(serviceModel);
		}
		servicesExtent = tempServices;
	}
	
	/**
	 * Build a "New" menu used to define new Services, Processes, or Endpoints.
	 */
	private JPopupMenu buildNewMenu() {
		// Built fresh on each popup so the menu reflects the current domain's service and endpoint
		// types.
		IXQDomain domainNode = SonicWaveDomainsNode.getNodeForDomain (configManager);
		JPopupMenu menu = new JPopupMenu();

		JMenu serviceMenu = new JMenu ("Service");
		serviceMenu.setIcon (JndiContextTreeNode.getTypeIcon ("XQ_SERVICE"));
		IXQDomainServices servicesNode = domainNode.getServicesNode();
		servicesNode.loadChildren();		// Must load children ahead of children()
		for (Enumeration enS = servicesNode.children(); enS.hasMoreElements();) {
			serviceMenu.add (new JMenuItem (new NewCategoryAction((IXQServicesByType) enS.nextElement())));
		}

		JMenu endpointMenu = new JMenu ("Endpoint");
		endpointMenu.setIcon (JndiContextTreeNode.getTypeIcon ("XQ_ENDPOINT"));
		IXQDomainEndpoints endpointsNode = domainNode.getEndpointsNode();
		endpointsNode.loadChildren();		// Must load children ahead of children()
		for (Enumeration enE = endpointsNode.children(); enE.hasMoreElements();) {
			endpointMenu.add (new JMenuItem (new NewCategoryAction ((IXQEndpointsByType) enE.nextElement())));
		}

		JMenuItem processMenu = new JMenuItem (new NewCategoryAction(domainNode.getProcessesNode()));

		menu.add (endpointMenu);
		menu.add (serviceMenu);
		menu.addSeparator();
		menu.add (processMenu);

		// Menus for disallowed types are still listed but disabled, so the user sees them without
		// being able to create them.
		endpointMenu.setEnabled(allowEndpoints);
		serviceMenu.setEnabled(allowServices);
		processMenu.setEnabled(allowProcesses);

		return (menu);
	}


	/**
	 * Select the given models.  Only the first one is scrolled into view;
	 * the remaining ones may not be visible without traversing up/down in the view port.
	 *
	 * @param currentValue Set of models to select.
	 */
	void setTableSelections (AddressModel[] currentValue) {
		// The first call replaces any existing selection; the rest add to it. An empty array
		// leaves the current selection untouched.
		int n = currentValue.length;
		for (int i = 0; i < n; ++i) {
			if (i == 0)
				setTableSelection (currentValue[i], true);
			else
				addTableSelection (currentValue[i], false);
		}
	}

	/**
	 * Place the newSelModel address into the current table selection.
	 *
	 * @param newSelModel Address to select in the table.  If not in the list, no selection occurs.
	 */
	void setTableSelection (AddressModel newSelModel) {
		setTableSelection (newSelModel, true);
	}


	/**
	 * Place the newSelModel address into the current table selection and
	 * optionally scroll newSelModel into view if it is not there.
	 *
	 * @param newSelModel Address to select in the table.  If not in the list, no selection occurs.
	 */
	void setTableSelection (AddressModel newSelModel, boolean scrollIfNotVisible) {
		// Models not in the current table (for example a filtered-out type) give a negative index
		// and are ignored.
		int newSelIndex = ((ModelListTableModel) table.getModel()).getIndexOf (newSelModel);
		if (newSelIndex >= 0) {
			table.setRowSelectionInterval (newSelIndex, newSelIndex);
			if (scrollIfNotVisible) {
				Rectangle cellBounds = table.getCellRect (newSelIndex, 0, true);
				if (cellBounds != null) table.scrollRectToVisible (cellBounds);
			}
		}
	}

	/**
	 * Add the newSelModel address into the current table selection and
	 * optionally scroll newSelModel into view if it is not there.
	 *
	 * @param newSelModel Address to select in the table.  If not in the list, no selection occurs.
	 */
	void addTableSelection (AddressModel newSelModel, boolean scrollIfNotVisible) {
		int newSelIndex = ((ModelListTableModel) table.getModel()).getIndexOf (newSelModel);
		if (newSelIndex >= 0) {
			table.addRowSelectionInterval (newSelIndex, newSelIndex);
			if (scrollIfNotVisible) {
				Rectangle cellBounds = table.getCellRect (newSelIndex, 0, true);
				if (cellBounds != null) table.scrollRectToVisible (cellBounds);
			}
		}
	}

	void initTableModel (boolean firstTime) {

		// A type is shown only if both the caller allows it and the user toggle is on; fault
		// handler processes also need processes shown.
		boolean shouldShowServices     = allowServices  && showServices;
		boolean shouldShowProcesses    = allowProcesses && showProcesses;
		boolean shouldShowFHProcesses  = allowProcesses && showProcesses && showFHProcesses;
		boolean shouldShowEndpoints    = allowEndpoints && showEndpoints;
		boolean shouldShowReplyTo      = allowReplyTo;

		// On a fresh launch, if every allowed type was filtered off, the filters are reset to the
		// allowed set so the table is not empty.
		if (firstTime && !shouldShowServices && !shouldShowProcesses && !shouldShowEndpoints) {
			shouldShowServices     = showServices  = allowServices;
			shouldShowProcesses    = showProcesses = allowProcesses;
			shouldShowEndpoints    = showEndpoints = allowEndpoints;
		}

		// The model is rebuilt only when a visible type changed or extents are stale, to avoid
		// reloading and re-sorting on every toggle event.
		boolean rebuild =
			recomputeExtents
			|| (showingReplyTo != shouldShowReplyTo)
			|| (showingServices != shouldShowServices)
			|| (showingProcesses != shouldShowProcesses)
			|| (showingFHProcesses != shouldShowFHProcesses)
			|| (showingEndpoints != shouldShowEndpoints);

		// Toggles for disallowed types are disabled each time, since the allowed set can differ
		// between launches of a shared instance.
		m_showServices.setEnabled(allowServices);
		m_showProcesses.setEnabled(allowProcesses);
		m_showFHProcesses.setEnabled(allowProcesses);
		m_showEndpoints.setEnabled(allowEndpoints);

		if (rebuild || firstTime) {

			// Recorded so later calls, and async load completion, rebuild with the same
			// visibility.
			showingReplyTo = shouldShowReplyTo;
			showingServices = shouldShowServices;
			showingProcesses = shouldShowProcesses;
			showingFHProcesses =shouldShowFHProcesses;
			showingEndpoints = shouldShowEndpoints;


			buildAndSortModel(shouldShowEndpoints, shouldShowServices, shouldShowProcesses, shouldShowFHProcesses, shouldShowReplyTo);

		}
	}

	private void buildAndSortModel(boolean shouldShowEndpoints, boolean shouldShowServices, boolean shouldShowProcesses,boolean shouldShowFHProcesses, boolean shouldShowReplyTo) {
		List allModels = new ArrayList();
		if (shouldShowEndpoints)   allModels.addAll (endpointsExtent);
		if (shouldShowServices)    allModels.addAll (servicesExtent);
		if (shouldShowProcesses) {
			if ( shouldShowFHProcesses )
				allModels.addAll (processesExtent);
			else
				allModels.addAll (excludeFHProcessesExtent);
		}
		// Reply-to is a single shared row appended whenever allowed; it has no toggle.
		if (shouldShowReplyTo)     allModels.add(ReplyToModel.getSingletonInstance());

		ModelListTableModel model = (ModelListTableModel) table.getModel();
		// The sort column is read before replacing contents so the user's chosen sort survives the
		// rebuild.
		int     sortColumn = ((ModelListTableModel) table.getModel()).getSortColumn();

		model.setContents (allModels);
		if (sortColumn != -1) model.sortByColumn (sortColumn, true);		// Retain previous sort (fixed sort).		
	}

	private void reloadExtentsAndTable() {
		setDomainContext (configManager);
		buildAndSortModel(showingEndpoints, showingServices, showingProcesses, showingFHProcesses, showingReplyTo);
	}

	/**
	 * Retrieve addresses selected by the user in multiple-select mode.
	 */
	public AddressModel[] getSelectedAddresses() {
		// Row indices map straight to model rows; the array is empty when nothing is selected.
		int[]   selectedRows = table.getSelectedRows();
		int     num = selectedRows.length;
		AddressModel[]  result = new AddressModel[num];

		ModelListTableModel    model = (ModelListTableModel) table.getModel();
		for (int i = 0; i < num; ++i)   {
			result[i] = (AddressModel) model.getRowModel(selectedRows[i]);
		}

		return (result);
	}


	/**
	 * Retrieve an address selected by the user in single-select mode.
	 */
	public AddressModel getSelectedAddress() {
		AddressModel res = null;
		// In multi-select mode this returns only the first selected row.
		int sel = table.getSelectedRow();
		if (sel >= 0) {
			ModelListTableModel model = (ModelListTableModel) table.getModel();
			res = (AddressModel) model.getRowModel (sel);
		}
		return (res);
	}


	public boolean wasAccepted() {
		return (accepted);
	}


	/**
	 * Inserts into the table model keeping the sort; the cached extents are not changed, so a
	 * later rebuild drops the row unless the extents also contain it.
	 */
	public void addAddress (AddressModel address) {
		((ModelListTableModel) table.getModel()).insertRowMaintainSort (address);
	}


	public void removeAddress (AddressModel address) {
		((ModelListTableModel) table.getModel()).delete (address);
	}


	/**
	 * Dispose of the singleton if one was created and it is cached as the singleton.
	 */
	public static synchronized void disposeInstance() {
		// Hidden before destroy so a showing modal dialog is closed; the next get call creates a
		// new instance.
		if (singletonInstance != null) {
			singletonInstance.hide();
			singletonInstance.destroy();
			singletonInstance = null;
		}
	}


	
	JPanel buildButtonBar() {
		JPanel panel = new JPanel (new PartitionLayout (false, "r,p,p",  4));

		okButton = new JButton ("OK");
		okButton.setMnemonic ('O');
		okButton.addActionListener (this);

		cancelButton = new JButton ("Cancel");
		cancelButton.setMnemonic ('C');
		cancelButton.addActionListener (this);

		panel.add (new JPanel());		// Filler
		panel.add (okButton);
		panel.add (cancelButton);

		return (panel);
	}

	void buildTable() {
		TableColumnAdapter[] tableColumnAdapters = {
			new AddressNameColumnAdapter(),
			new AddressSubtypeColumnAdapter(),
			new AddressTypeColumnAdapter(),
		};

		ModelListTableModel tableModel = new ModelListTableModel(tableColumnAdapters);
		TableColumnModel    tableColumnModel = tableModel.getTableColumnModel();

		table = new JTable (tableModel, tableColumnModel);

		TableSorter sorter = new TableSorter(table);
		table.getTableHeader().addMouseListener(sorter);

		table.addMouseListener(
			new MouseAdapter() {
				public void mouseClicked (MouseEvent evt) {
					// Double-click acts like OK, including the beep when a selection is required
					// but none exists.
					if (evt.getClickCount() == 2 && okButton != null) {
						okButton.doClick();
					}
				}
			}
		);


		// Width adds 60 pixels of slack to the total column width; height fits 8 rows.
		Dimension tableSize = new Dimension (tableColumnModel.getTotalColumnWidth() + 60, table.getRowHeight() * 8);
		table.setPreferredScrollableViewportSize (tableSize);

		// Default sort on the first column (Name), which later rebuilds keep via the retained sort
		// column.
		tableModel.sortByColumn (0);

	}


	private JPanel buildButtonPanel() {
		JToolBar panel = new JToolBar (SwingConstants.HORIZONTAL);
		panel.setRollover(true);
		panel.setFloatable(false);

		m_newCategory = new JToggleButton (new NewAction());
		m_newCategory.setHorizontalTextPosition (SwingConstants.LEFT);

		PropertiesAction propertiesAction = new PropertiesAction();
		propertiesAction.setEnabled(false);
		m_properties = new JIconButton (propertiesAction);
		m_properties.setMargin (new Insets (4, 4, 4, 4));

		m_showEndpoints  = new JToggleButton (JndiContextTreeNode.getTypeIcon ("XQ_ENDPOINT"));
		m_showServices   = new JToggleButton (JndiContextTreeNode.getTypeIcon ("XQ_SERVICE"));
		m_showProcesses  = new JToggleButton (JndiContextTreeNode.getTypeIcon ("XQ_PROCESS"));
		m_showFHProcesses  = new JToggleButton (JndiContextTreeNode.getTypeIcon ("XQ_FHPROCESS"));

		m_showEndpoints.setToolTipText("Show Endpoints");
		m_showServices.setToolTipText("Show Services");
		m_showProcesses.setToolTipText("Show Processes");
		m_showFHProcesses.setToolTipText("Show FaultHandler Processes");

		m_showEndpoints.addActionListener (this);
		m_showServices.addActionListener (this);
		m_showProcesses.addActionListener (this);
		m_showFHProcesses.addActionListener (this);
		m_showEndpoints.setSelected(showEndpoints);
		m_showServices.setSelected (showServices);
		m_showProcesses.setSelected (showProcesses);
		m_showFHProcesses.setSelected (showFHProcesses);

		panel.add (m_newCategory);
		panel.add (new JSeparator (SwingConstants.VERTICAL));
		panel.add (m_properties);
		panel.add (new JSeparator (SwingConstants.VERTICAL));
		panel.add (m_showEndpoints);
		panel.add (m_showServices);
		panel.add (m_showProcesses);
		panel.add (new JSeparator (SwingConstants.VERTICAL));
		panel.add (m_showFHProcesses);

		JPanel wrap = new JPanel (new PartitionLayout (false, "p,r", 4));
		wrap.add (panel);

		return (wrap);
	}


	void layoutContents() {
		JPanel summary = new JPanel (new PartitionLayout (false, "p,r,p", 4, 0, 0, "summary"));
		summary.add (new JLabel ("Selection: "));
		summary.add (summaryField);
		summary.add (clearButton);

		JPanel form = new JPanel(new PartitionLayout(true, "r,p", 4));
		form.add (new JScrollPane (table));
		form.add (summary);

		
		getContentPane().add (buildButtonPanel(), "North");
		getContentPane().add (form, "Center");
		getContentPane().add (buildButtonBar(), "South");

		pack();

		setLocationRelativeTo (getParent());
		// The controller is created last because it holds this dialog and the overlay is attached
		// to the laid-out component.
		m_loadingUi = new LoadingUiController (this);
	}


	void launchDialog() {
		// Overlay and close lock are set up before show() because show() blocks on this modal
		// dialog.
		m_loadingUi.initLoadingUi();
		accepted = false;
		show();
	}




	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == cancelButton) {
			accepted = false;
			setVisible (false);
		}
		else if (source == clearButton) {
			table.clearSelection();
			summaryField.setText("");
		}
		else if (source == okButton) {
			// Beeps and keeps the dialog open instead of accepting an empty required selection.
			if (required && table.getSelectedRowCount() == 0) {
				getToolkit().beep();
			}
			else {
				accepted = true;
				setVisible (false);
			}
		}
		else if (source == m_showServices) {
			showServices = m_showServices.isSelected();
			initTableModel (false);
		}
		else if (source == m_showProcesses) {
			// Turning processes on or off always clears the fault handler filter so it cannot stay
			// on while processes are hidden.
			showProcesses = m_showProcesses.isSelected();
			m_showFHProcesses.setEnabled(showProcesses);
			m_showFHProcesses.setSelected(false);
			showFHProcesses = false;
			initTableModel (false);
		}
		else if (source == m_showFHProcesses) {
			showFHProcesses = m_showFHProcesses.isSelected();
			initTableModel (false);
		}
		else if (source == m_showEndpoints) {
			showEndpoints = m_showEndpoints.isSelected();
			initTableModel (false);
		}
	}



	/**
	 * ListSelectionListener method
	 */
	public void valueChanged (javax.swing.event.ListSelectionEvent event) {

		// Rebuilds the "Selection:" summary as comma-separated names, e.g. two rows A and B give
		// "A, B".
		StringBuilder buf = new StringBuilder();
		int[] selectedRows = table.getSelectedRows();
		ModelListTableModel tableModel = (ModelListTableModel) table.getModel();

		for (int i = 0; i < selectedRows.length; ++i) {
			AddressModel addressModel = (AddressModel) tableModel.getRowModel (selectedRows[i]);
			if (i > 0) buf.append (", ");
			buf.append (addressModel.getAddressName());
		}
		summaryField.setText (buf.toString());

		// Properties needs at least one selected row because PropertiesAction reads the selected
		// row.
		if (m_properties != null) m_properties.setEnabled (selectedRows.length > 0);
	}


	private AddressSelectionDialog (JDialog parentDialog, String title, boolean singleton) {
		super (parentDialog, title, true);
		init(singleton);
	}


	private AddressSelectionDialog (JFrame parentFrame, String title, boolean singleton) {
		super (parentFrame, title, true);
		init(singleton);
	}


	private void init(boolean singleton) {
		m_singleton = singleton;
		setDefaultCloseOp();

		// Forces the first launch to load extents, since configManager starts null but could be
		// compared equal to a null argument.
		recomputeExtents = true;
		// Static listeners hold this dialog until destroy() removes them.
		EndpointModel.addChangeListener(this);
		ServiceModel.addChangeListener(this);
		ProcessModel.addChangeListener(this);

		summaryField = new JTextField(20);
		summaryField.setEditable(false);
		summaryField.setBackground(Color.white);
		clearButton = new JButton ("Clear");
		clearButton.setMnemonic ('L');
		clearButton.addActionListener (this);

		buildTable();
		layoutContents();
		// Added after layout so building the table does not fire summary updates before the
		// summary field is placed.
		table.getSelectionModel().addListSelectionListener (this);
	}


	private void setDefaultCloseOp() {
		// A shared instance is only hidden on close so it can be reused; per-use instances free
		// their resources.
		if (m_singleton)
			setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
		else
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
	}


	/**
	 * Dispose of this instance.
	 */
	public void destroy() {
		dispose ();
		EndpointModel.removeChangeListener(this);
		ServiceModel.removeChangeListener(this);
		ProcessModel.removeChangeListener(this);

		// Fields are cleared after dispose, so this instance must not be reused afterwards.
		configManager = null;
		servicesExtent = null;
		endpointsExtent = null;
		processesExtent = null;
		summaryField = null;
		table = null;

		okButton = null;
		cancelButton = null;
		clearButton = null;
		m_newCategory = null;
		m_properties = null;
		m_showServices = null;
		m_showProcesses = null;
		m_showEndpoints = null;
	}



	// ======================================
	// Contained Classes
	// ======================================



	private final class NewAction extends javax.swing.AbstractAction {

		public NewAction() {
			super ("New", ArrowIcon.ARROW_SOUTH);
			putValue (Action.SHORT_DESCRIPTION, "Create a new Endpoint, Service or Process");
			putValue (Action.MNEMONIC_KEY, new Integer ('N'));
		}

		public void actionPerformed (ActionEvent evt) {
			JPopupMenu pm = buildNewMenu();
			pm.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuCanceled (PopupMenuEvent evt) { }
				public void popupMenuWillBecomeVisible (PopupMenuEvent evt) {}
				// Resets the New toggle when the menu closes, whether by choice or cancel.
				public void popupMenuWillBecomeInvisible (PopupMenuEvent evt) {
					m_newCategory.setSelected (false);
				}
			});

			if (pm.getComponentCount() > 0) {
				JComponent src = (JComponent) evt.getSource();
				Point pt = Helper.getPopupMenuOrigin (src, pm);
				pm.show (src, pt.x, pt.y);
			}
		}
	}

	private class NewCategoryAction extends javax.swing.AbstractAction {
		private final IXQContract m_node;

		public NewCategoryAction (IXQContract node) {
			m_node = node;
			setValues();
		}

		private void setValues() {
			if (m_node instanceof IXQDomainProcesses) {
				putValue (Action.NAME, "Process");
				putValue (Action.SMALL_ICON, JndiContextTreeNode.getTypeIcon("XQ_PROCESS"));
			}
			else {
				putValue (Action.NAME, m_node.toString());
			}
		}

		public void actionPerformed(ActionEvent evt) {
			if (m_node instanceof IXQServicesByType) {
				ServicesViewDialog dlg = new ServicesViewDialog(AddressSelectionDialog.this, (IXQServicesByType) m_node);
				if (dlg.launchDialog(null)) {
					// The model change listener flags the extents stale; they are reloaded and
					// the table rebuilt before selecting the created address.
					reloadExtentsAndTable();
					setTableSelection (dlg.getAddressModel());
				}
			}
			else if (m_node instanceof IXQEndpointsByType) {
				EndpointInstancesViewDialog dlg = new EndpointInstancesViewDialog(AddressSelectionDialog.this, (IXQEndpointsByType) m_node);
				if (dlg.launchDialog(null)) {
					reloadExtentsAndTable();
					setTableSelection (dlg.getAddressModel());
				}
			}
			else if (m_node instanceof IXQDomainProcesses) {
				ProcessViewDialog dlg = new ProcessViewDialog(AddressSelectionDialog.this, (IXQDomainProcesses) m_node);
				if (dlg.launchDialog(null)) {
					reloadExtentsAndTable();
					setTableSelection (dlg.getAddressModel());
				}
			}
		}
	}


	/**
	 * Icon-only button customized to respond with proper updates from a BasicGuiAction.
	 */
	class JIconButton extends JButton {

		public JIconButton (Action action) {
			super (action);
		}

		/**
		 * Override so that the Action properties do not set the button text
		 * so that only the icon is used.  Overriden to avoid label text
		 * being used by default.  Otherwise, no difference.
		 */
		protected void configurePropertiesFromAction(Action a) {
			// Only these properties are copied from the action, so the action name never appears
			// as button text.
			final String[]	types = {
					Action.SMALL_ICON,
					Action.SHORT_DESCRIPTION,
					Action.LONG_DESCRIPTION,
					"enabled"
				};

			Helper.configurePropertiesFromAction (this, a, types);
		}
	}


	/**
	 * Opens properties of AddressModel.
	 */
	class PropertiesAction extends BasicGuiAction {

		public PropertiesAction() {
			super("edit.properties");
		}

		public void actionPerformed(ActionEvent evt) {
			ModelListTableModel tableModel = (ModelListTableModel) table.getModel();
			// Relies on at least one selected row, which valueChanged guarantees by enabling this
			// action only then; in multi-select it edits the first selected row.
			AddressModel address = (AddressModel) tableModel.getRowModel(table.getSelectedRow());
			IXQDomain domainNode = SonicWaveDomainsNode.getNodeForDomain (configManager);

			// Codes map to the table's address kinds; anything else, such as reply-to, opens
			// nothing.
			switch (address.getAddressTypeCode()) {
				case AddressModel.ADDRESS_ENDPOINT: {
					EndpointModel model = EndpointModel.getModel (configManager, address.getAddressName());
					IXQEndpointsByType typeNode = domainNode.getEndpointsNode().getEndpointTypeNode(model.getEndpointTypeModel().getTypeName());
					new EndpointInstancesViewDialog(AddressSelectionDialog.this, typeNode).launchDialog(model);
				}
				break;

				case AddressModel.ADDRESS_SERVICE: {
					ServiceModel model = ServiceModel.getModel(configManager, address.getAddressName());
					IXQServicesByType typeNode = domainNode.getServicesNode().getServiceTypeNode(model.getServiceTypeModel().getName());
					new ServicesViewDialog(AddressSelectionDialog.this, typeNode).launchDialog(model);
				}
				break;

				case AddressModel.ADDRESS_PROCESS: {
					ProcessModel model = ProcessModel.getModel(configManager, address.getAddressName());
					new ProcessViewDialog(AddressSelectionDialog.this, domainNode.getProcessesNode()).launchDialog(model);
				}
				break;

				default:
				break;
			}
		}
	}



	// ======================================
	// Static Contained Classes
	// ======================================

	/**
	 * AddressModel name column rep.
	 */
	private static class AddressNameColumnAdapter extends TableColumnAdapter {

		AddressNameColumnAdapter() {
			super("Name", false, String.class, 40, 150, 500);
		}

		public Object getColumnValue (Object rowModel, int rowNumber) {
			AddressModel addressModel = (AddressModel) rowModel;
			return (addressModel.getAddressName());
		}

		public void setColumnValue (Object rowModel, Object columnValue) {}
	}


	/**
	 * AddressModel category column rep.
	 */
	private static class AddressTypeColumnAdapter extends TableColumnAdapter {

		AddressTypeColumnAdapter() {
			super("Category", false, String.class, 40, 80, 150);
		}

		public Object getColumnValue (Object rowModel, int rowNumber) {
			AddressModel addressModel = (AddressModel) rowModel;
			return (addressModel.getAddressType());
		}

		public void setColumnValue (Object rowModel, Object columnValue) {}
	}


	/**
	 * AddressModel subtype column rep.
	 */
	private static class AddressSubtypeColumnAdapter extends TableColumnAdapter {

		AddressSubtypeColumnAdapter() {
			super("Type", false, String.class, 40, 150, 500);
		}

		public Object getColumnValue (Object rowModel, int rowNumber) {
			AddressModel addressModel = (AddressModel) rowModel;
			return (addressModel.getTypeDisplayName());
		}

		public void setColumnValue (Object rowModel, Object columnValue) {}
	}

	// ======================================
	// Interface Method Implementations
	// ======================================
	public void stateChanged(ChangeEvent e) {
		// Only marks extents stale; the table is refreshed on the next selection call through
		// setDomainContext.
		recomputeExtents = true;		// Recompute on next launching		
	}


	// ======================================
	// Instance member declarations
	// ======================================
	private boolean				m_singleton = false;	// True if singleton instance
	private boolean 			accepted;
	private XQConfigManager 	configManager;
	private boolean				recomputeExtents;

	// Pulled from model and maintained as a convenience since will be used for sorting in table model.
	private Collection/*<ServiceModel>*/  servicesExtent;
	private Collection/*<EndpointModel>*/ endpointsExtent;
	private Collection/*<ProcessModel>*/  processesExtent;
	private Collection/*<ProcessModel>*/  excludeFHProcessesExtent;

	// In/out from caller to indicate what types of address objects are allowed.
	// Ultimately determines which checkboxes are active.
	private boolean	allowServices;
	private boolean	allowProcesses;
	private boolean	allowEndpoints;
	private boolean allowReplyTo;

	// Current, adjustable settings for display filtering (user adjustable)
	private boolean     showServices = true;
	private boolean     showProcesses = true;
	private boolean     showFHProcesses = false;
	private boolean     showEndpoints = true;
	private boolean     showReplyTo;

	// Current, non-adjustable indicators for display filtering (to determine need for update)
	private boolean showingServices;
	private boolean showingProcesses;
	private boolean showingFHProcesses;
	private boolean showingEndpoints;
	private boolean showingReplyTo;

	// Request from caller and not changeable by user (affects whether OK accepts an empty selection)
	private boolean	required;

	// GUI widgetry.
	private JTextField  summaryField;
	private JTable      table;
	private JButton     okButton;
	private JButton     cancelButton;
	private JButton     clearButton;
	private JToggleButton m_newCategory;
	private JButton m_properties;
	private JToggleButton m_showServices;
	private JToggleButton m_showProcesses;
	private JToggleButton m_showFHProcesses;
	private JToggleButton m_showEndpoints;

	private LoadingUiController m_loadingUi;
	
	private static class LoadingUiController {
		
		private static final String SERVICES_TYPE = "service";
		private static final String ENDPOINTS_TYPE = "endpoint";
		private static final String PROCESSES_TYPE = "process";
		
		/**
		 * Maps internal type keys to the plural words shown in the loading text.
		 */
		private static Map/*<String, String>*/ typeToTypes = new HashMap();
		
		static {
			typeToTypes.put(ENDPOINTS_TYPE, "Endpoints");
			typeToTypes.put(PROCESSES_TYPE, "Processes");
			typeToTypes.put(SERVICES_TYPE,  "Services");
		}
		
		private AddressSelectionDialog parent;
		private List/*<String>*/ loadables;
		private Object initialSelection;
		private LoadIndicatingWaitCuror waitCursor;
		
		
		public LoadingUiController(AddressSelectionDialog parent) {
			this.parent = parent ;
		}
		
		/**
		 * Also drops the wait cursor reference, so a new overlay is created on the next launch if
		 * loads are pending.
		 */
		public void reset() {
			// Emptied rather than dropped, since a load of an earlier launch may still report.
			loadables = new ArrayList();
			initialSelection = null;
			waitCursor = null;
			
		}

		/**
		 * Duplicate types are ignored, so each type is loaded at most once per launch.
		 */
		void add(String type) {
			if (loadables == null) {
				// Listener is detached while the selection mode changes so the mode switch and
				// clear do not fire valueChanged mid-setup; it is reattached before clearSelection
				// so the summary still tracks later changes.
				loadables = new ArrayList();
			}
			if (!loadables.contains(type)) {
				loadables.add(type);
			}			
		}


		void loaded(final String type, final Collection models) {
			// Runs on the event thread because it replaces extents and rebuilds the table, which
			// Swing requires there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					loadables.remove(type);
					if (SERVICES_TYPE.equals(type)) {
						parent.servicesExtent = models;
						parent.removeIntrinsicServices();
					}
					if (PROCESSES_TYPE.equals(type)) {
						parent.processesExtent = models;
						parent.identifyFaultHandlers();
					}
					if (ENDPOINTS_TYPE.equals(type)) {
						parent.endpointsExtent = models;
					}
					// Each completed type rebuilds the table right away; the final one also
					// restores selection and releases the overlay.
					updateLoadingUi(loadables.isEmpty());
				}
			});

		}


		void initLoadingUi() {
			try {
				if (loadables != null && !loadables.isEmpty()) {
					waitCursor = new LoadIndicatingWaitCuror(parent);
					waitCursor.updateLoadingText(labelText());
					// While loading, the window cannot be closed, so it cannot be dismissed with a
					// partly filled table; updateLoadingUi restores the normal close behaviour.
					parent.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				}
			} catch (Exception e) {
				GuiUtil.logException(e);
			}
		}
		
		/**
		 * Lists the types still pending, e.g. "Loading Endpoints, Services...".
		 */
		private String labelText() {
			StringBuilder buff = new StringBuilder("Loading ");
			List/*<String>*/ loadables = getLoadables();
			for (Iterator iterator = loadables.iterator(); iterator.hasNext();) {
				String loadable = (String)iterator.next();
				buff.append(typeToTypes.get(loadable));
				if (iterator.hasNext()) buff.append(", ");
				
			}
			return buff.append("...").toString();
		}


		private void updateLoadingUi(boolean allDone) {
			if (waitCursor != null) {
				waitCursor.updateLoadingText(labelText());
			}
			parent.buildAndSortModel(
					parent.showingEndpoints, parent.showingServices, parent.showingProcesses,
					parent.showingFHProcesses, parent.showingReplyTo);
			if (allDone) {
				// Selection is reapplied only after all loads, since earlier rebuilds replace the
				// table contents.
				if (initialSelection instanceof AddressModel) parent.setTableSelection((AddressModel)initialSelection);
				if (initialSelection instanceof AddressModel[]) parent.setTableSelections((AddressModel[])initialSelection);
				if (waitCursor != null) waitCursor.release();
				parent.setDefaultCloseOp();
			}
		}


		public void setSelections(AddressModel[] currentValues) {
			initialSelection = ClassUtils.arrayCopy(currentValues);
		}


		public void setSelection(AddressModel currentValue) {
			initialSelection = currentValue;
			
		}


		/**
		 * Returns a copy so callers can iterate while loaded() removes entries.
		 */
		public List/*<String>*/ getLoadables() {
			List/*<String>*/ list = new ArrayList();
			if (loadables != null) list.addAll(loadables);
			return list;
		}
		
	}
	
	
	private static class LoadIndicatingWaitCuror extends JWaitCursor {

		/**
		 * One overlay is shared by all instances; release() removes the label so the next cursor
		 * can add its own.
		 */
		private static JWaitCursor.GlassOverlay translucentGlass = new TranslucentGlassOverlay();
		private JLabel loadigLabel = new JLabel();
	    
	    public LoadIndicatingWaitCuror(Component c) {
			super(c);
			loadigLabel.setIcon(ResourceManager.getIcon(AddressSelectionDialog.class, "throbber"));
			loadigLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			loadigLabel.setPreferredSize(new Dimension(250, 30));
			loadigLabel.setOpaque(true);
			loadigLabel.setFont(m_component.getFont().deriveFont(Font.BOLD | Font.ITALIC));
			loadigLabel.setBackground(Color.WHITE);
			
			translucentGlass.setLayout(new BorderLayout());
			translucentGlass.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			translucentGlass.add(loadigLabel, BorderLayout.NORTH);
		}

		protected GlassOverlay getOverLay() {
	    	return translucentGlass;
	    }

		public void updateLoadingText(String text) {
			loadigLabel.setText(text);
		}
		
		public void release() {
			super.release();
			translucentGlass.remove(loadigLabel);
		}

	}
	
	
	
    private static class TranslucentGlassOverlay extends JWaitCursor.GlassOverlay {
        
		BufferedImage image = null;
        
        public void paint(Graphics g) {
            // The offscreen image is recreated only when the overlay size changes.
            if (image == null || image.getWidth() != getWidth() || image.getHeight() != getHeight() ) {
                image = (BufferedImage)createImage(getWidth(),getHeight());
            }
            Graphics2D g2 = image.createGraphics();
            g2.setClip(g.getClip());
            super.paint(g2);
            g2.dispose();
            g2 = (Graphics2D)g.create();
            // Children are painted offscreen first, then drawn at 30% opacity so the dialog shows
            // through the loading label.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g2.drawImage(image,0,0,null);
        }
		
    }
	



}
