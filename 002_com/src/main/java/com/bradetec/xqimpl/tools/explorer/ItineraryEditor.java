/*
 * Provides a Swing editor for a process itinerary: a tree of steps shown in a JTree above a
 * property form, edited through insert, remove, move, change-type and drag-and-drop actions. When
 * a DOM element is passed in, the constructor uses DomTreeTranslator to turn it into ItineraryNode
 * objects. showInDialog runs the editor in a modal dialog and, if OK was accepted, has
 * DomTreeBuilder write the nodes into a new itinerary element. Each ItineraryNode holds a step
 * name, a StepType singleton that decides which edits are allowed, and an endpoint name with a
 * type code. Selecting a node hands it to a ModelEditMediator that binds the form fields to the
 * node's bean properties, and pending form edits are applied before the selection moves or the
 * dialog is accepted. Drag and drop keeps the dragged node in static fields shared by the gesture
 * listener, the drop target listener and addNode.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.util.ArrowIcon;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.PopupMenuShower;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.AddressRefAddressModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ReplyToModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceRuntimeParameters;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditFailureListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.PropertyEditorViewAspectAdapter;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.swing.JLabelAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

// ----------------------------------------------------------------------------
/**

Tree-based editor for an Itinerary.  Can be displayed within an existing panel,
or in a modal JDialog via the {@link #showInDialog  showInDialog} method.
<p>
The itinerary is read from and written back to a DOM tree.
@see {@link #showInDialog  showInDialog}

 */
public final class ItineraryEditor
    extends JPanel
    implements TreeSelectionListener, ModelEditFailureListener, PropertyChangeListener
{    

    /** 
    Constructor for the ItineraryEditor.
    <p>
    Calling this constructor creates an empty itinerary.
     */
        
    public ItineraryEditor()
    {
        // Delegates with no DOM element and no config manager, so the tree holds only the root
        // entry node and nodes get a null config manager for their endpoint and service lookups.
        this(null, null);
    }
    
    /** 
    Constructor given a DOM tree.
    @param itineraryDomTree The root DOM element of the tree
    @param configManager Required for normal operation
     */
    public ItineraryEditor(final Element itineraryDomTree, final XQConfigManager configManager)
    { 
        // Kept for nodes created later by createNewNode and for the endpoint and runtime-parameter
        // editors built in createEditorForm.
        this.configManager = configManager;
        
        // Sets a global UI default before the JTree is created, so the tree's UI reads this colour
        // for its connecting lines; trees built afterwards elsewhere in the application see it
        // too.
        UIManager.put("Tree.hash", Color.darkGray);
        setLayout(new BorderLayout());
        
        // Create the Action objects before the JTree, so that from within the
        // tree we can query them about menu item enable/disable status.
        deleteNodeAction = new DeleteNodeAction();
        insertAfterAction = new InsertStepAfterAction();
        insertBeforeAction = new InsertStepBeforeAction();
        insertFanoutChildAction = new InsertFanoutChildAction();
        insertDecisionChildAction = new InsertDecisionChildAction();
        moveNodeUpAction = new MoveNodeUpAction();
        moveNodeDownAction = new MoveNodeDownAction();
        
        // The four step-type actions appear only in the popup's Type submenu; enableActions keeps
        // that submenu enabled while at least one of them is.
        changeToNormalStepAction = new ChangeToNormalStepAction();
        changeToFanoutStepAction = new ChangeToFanoutStepAction();
        changeToDecisionStepAction = new ChangeToDecisionStepAction();
        changeToReplyToStepAction = new ChangeToReplyToStepAction();

        // Build the JTree

        rootEntryNode = new ItineraryNode("ProcessEntry", configManager);
        // The default root is a process entry step; NodeLabelEditRule locks its name because of
        // that type, and having no parent keeps the remove and change-type actions off it.
        rootEntryNode.setStepType(EntryStepType.SINGLETON_INSTANCE);
        tree = new JTree(rootEntryNode);
        dragSource = DragSource.getDefaultDragSource();
        // Drags started on the tree may move or copy; the drop listener treats ACTION_COPY as a
        // copy and any other action as a move.
        dragSource.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE,
             new TreeDragGestureListener());
        // Registers the tree as a drop target; TreeDropTargetListener accepts or rejects each
        // pointer position using dropOK.
        dropTarget = new DropTarget(tree, new TreeDropTargetListener());
        // This model instance stays in use for the editor's whole life, because the translation
        // below only swaps its root, so every insert, removal and nodeChanged call goes through
        // it.
        treeModel = (DefaultTreeModel) tree.getModel();
        // Only the root stores the model; other nodes reach it through ItineraryNode.getTreeModel,
        // which walks up the parents.
        rootEntryNode.setTreeModel(treeModel);

        // If provided, generate a tree of Swing tree nodes from DOM tree
        if (itineraryDomTree != null)
        {
            DomTreeTranslator domTranslator = new DomTreeTranslator();
            // Builds a fresh tree of ItineraryNode objects; it throws IllegalArgumentException
            // when the element's tag is not itinerary, with or without a prefix.
            ItineraryNode translatedRoot = domTranslator.translateItineraryElement(itineraryDomTree, configManager);
            
            // This local shadows the field but holds the same model object, since both come from
            // tree.getModel() on the same JTree.
            DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
            // The translated root replaces the default entry node and must be given the model too,
            // so nodeChanged calls from its descendants reach the tree.
            rootEntryNode = translatedRoot;
            rootEntryNode.setTreeModel(treeModel);
            treeModel.setRoot(translatedRoot);
            
            // Expand all the nodes so the user sees what was loaded.
            Enumeration treeIter = rootEntryNode.depthFirstEnumeration();
            // The depth-first enumeration visits children before their parents; expanding each
            // node's path leaves every loaded level visible.
            while (treeIter.hasMoreElements())
            {
                ItineraryNode n = (ItineraryNode)treeIter.nextElement();
                tree.expandPath(new TreePath(n.getPath()));
            }
        }
        
        // Create the ModelEditMediator and register as listener for failures
        modelEditMediator = new ModelEditMediator();
        // Edit failures reported by the mediator reach modelEditFailed, which shows them in a
        // warning dialog.
        modelEditMediator.addModelEditFailureListener(this);
        
        // Build the top panel of the JSplitPane, which includes the JTree and
        // the buttons for inserting, deleting and moving nodes.
        JPanel topPanel = createTopPanel(new JScrollPane(tree));

        // Build the bottom form panel for displaying the properties of
        // the node selected in the tree.
        JPanel formPanel = createEditorForm();
        
        
        // The true flag turns on continuous layout, so tree and form resize while the divider is
        // dragged.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
                topPanel, formPanel);
        add(splitPane, BorderLayout.CENTER);
        add(buildButtonBar(), BorderLayout.SOUTH);
        
        // Set the initial size divider nicer than a half-half split
        splitPane.setDividerLocation(200);
        splitPane.setBorder(null);

        // Allow only single selection on the tree
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        // Single selection is required: the actions, the form and drag-and-drop all work on
        // getSelectedItineraryNode, which reads one selection path.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        
        // Set rendering icons via a custom tree cell renderer
        tree.setCellRenderer(new ItineraryNodeRenderer());
        // Client property asking the look and feel to draw angled connecting lines; a look and
        // feel that does not read it ignores it.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        
        // Set up a popup menu for the tree
        makePopupMenu();
        
        // Enable or disable the Action objects
        enableActions();
    }
    
    //------------------------------------------------------------------------
        
    public void setBounds(int x, int y, int width, int height)
    {
        // Each resize puts the divider back at 200 pixels, so the tree pane keeps that height and
        // the property form gets the rest.
        super.setBounds(x, y, width, height);
        splitPane.setDividerLocation(200);
    }
    
    //------------------------------------------------------------------------
    /**
     * Displays this editor in a modal dialog box, returning the DOM element
     * representing the itinerary if the user clicked the "OK" button.
     */
    
    public Element showInDialog(final Component comp)
    {
        // Reset so an OK from an earlier run does not carry over; only AcceptChangesAction sets it
        // to true.
        accepted = false;
            
        JFrame window = null;
        // The owner is the component itself when it is a JFrame, otherwise its nearest JFrame
        // ancestor; with no such ancestor the owner is null and the dialog gets no owner frame.
        if (comp instanceof JFrame)
        {
            window = (JFrame) comp;
        }
        else
        {
            window = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, comp);
        }
            
        // Modal, so setVisible(true) below blocks until OK or Cancel hides the dialog or the user
        // closes it.
        JDialog dlg = new JDialog(window, "Edit Process Itinerary", true);
        // Closing from the title bar applies pending form edits but leaves accepted false, so this
        // method then returns null.
        dlg.addWindowListener(new ApplyChangesOnCloseListener());
        dlg.getContentPane().setLayout(new PartitionLayout(true, "r",
            4, 0, 0, "main") );
        dlg.getContentPane().add(this);
        dlg.setBounds(100, 100, 650, 550);
        dlg.setLocationRelativeTo(window);
        splitPane.setDividerLocation(200);       
        dlg.validate();
        dlg.setVisible(true);
        // Releases the dialog's window resources; the editor panel and its node tree stay usable
        // for building the result.
        dlg.dispose();
        
        // Runs on both outcomes, after the dialog has closed and the form can no longer edit any
        // node.
        JavaBeanModelDescriptor.unregisterByType(ItineraryNode.class);

        // Only an accepted edit is serialized: DomTreeBuilder walks rootEntryNode and returns a
        // new itinerary element, or null if no DOM document could be created.
        if (accepted)
        {
            DomTreeBuilder domTreeBuilder = new DomTreeBuilder();
            Element itineraryDomTree = domTreeBuilder.buildDomTree(rootEntryNode);
            return itineraryDomTree;
        }
        else
        {
            return null;
        }
    }
    
    //------------------------------------------------------------------------
    /** 
     * From interface ModelEditFailureListener 
     * Called in case of validation errors or other exceptions occurring when
     * the user attempts to apply changes.
     *
     */

    public void modelEditFailed(final ModelEditFailureEvent event)
    {
        // Only the exception's message is shown, in a warning dialog owned by this panel.
        String message = "Edit error: " + event.getException().getMessage();
        JOptionPane.showMessageDialog(this, message, "Edit Error", JOptionPane.WARNING_MESSAGE );
    }    
        
    //------------------------------------------------------------------------
    
    private JPanel buildButtonBar()
    {
        // The empty panel ahead of OK and Cancel acts as a spacer before the two buttons.
        JPanel panel = new JPanel(new PartitionLayout(false, "r,p,p", 4));
        panel.add(new JPanel());
        panel.add(new JButton(new AcceptChangesAction()));
        panel.add(new JButton(new CancelChangesAction() ));
        
        return panel;
    }
    
    //------------------------------------------------------------------------
            
    private JPanel createTopPanel(final JComponent treeScroller)
    {
        // Function buttons for moving, inserting, etc..
        JPanel btn = new JPanel(new PartitionLayout(true, "p,p,r,p,p", 4, 0, 0, "treeButton"));
        // The tooltip and mnemonic are set after construction by initializeValues.
        InsertAction insertAction = new InsertAction();
        insertAction.initializeValues();
        // A toggle button so it stays pressed while its popup of insert actions is open; the popup
        // listener in InsertAction clears it again.
        m_btnInsert = new JToggleButton(insertAction);
        m_btnInsert.setHorizontalTextPosition(SwingConstants.LEFT);

        btn.add(m_btnInsert);
        btn.add(new JButton(deleteNodeAction));
        // Empty spacer separating the insert and remove buttons from the move buttons.
        btn.add(new JPanel());
        btn.add(new JButton(moveNodeUpAction));
        btn.add(new JButton(moveNodeDownAction));
        
        JPanel panel = new JPanel(new PartitionLayout(false, "r,p", 4));
        panel.add(treeScroller);
        panel.add(btn);
        
        return panel;
    }
    
    //------------------------------------------------------------------------
    
    JPanel createEditorForm()
    {
        FormPanel formPanel = new FormPanel(2);

        // Build the JavaBean model descriptor for the tree nodes.

        try
        {
            // The descriptor builds a ModelObjectAdapter for whichever node valueChanged selects;
            // any exception while creating it is swallowed here.
            modelDescriptor = new JavaBeanModelDescriptor(ItineraryNode.class);
            // No node is being edited at start, so the form stays empty until the first tree
            // selection.
            modelEditMediator.editModelObject(null);
        }
        catch (Exception e)
        {
        }

        JLabel typeLabel = new JLabel(" ");
        formPanel.addElement(new JLabel("Type: "), 0);
        formPanel.addElement(typeLabel, 1);
        // Read-only binding of the stepTypeName aspect, shown through getStepTypeName of the
        // edited node.
        new JLabelAdapter(ModelAspectId.forName("stepTypeName"), typeLabel, null,
        modelEditMediator);
        
        // Add an endpoint editor
        endpointEditor = new EndpointModelPropertyEditor(configManager,
            "Step Endpoint", false, true, false, false, false, false);
        // This editor hears each endpoint change, so propertyChange can apply edits automatically
        // for nodes that have no endpoint.
        endpointEditor.addPropertyChangeListener(this);
        formPanel.addElement(new JLabel("Endpoint: "), 0);
        formPanel.addElement(endpointEditor.getCustomEditor(), 1);        
        // Binds the endpoint aspect through StepEndpointEditRule, which decides per node whether
        // the endpoint may be edited and which kinds of address the editor offers.
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(ModelAspectId.forName("endpoint"),
            new StepEndpointEditRule(endpointEditor), endpointEditor, modelEditMediator);
        
        // Add a text field for editing the Step Name
        JTextField textField = new FormTextField(20);
        formPanel.addElement(new JLabel("Step Name: "), 0);
        formPanel.addElement(textField, 1);
        // NodeLabelEditRule locks the step name for the entry root; every other step type can be
        // renamed here.
        new JTextFieldAdapter(ModelAspectId.forName("stepName"), textField,
        new NodeLabelEditRule(), null, modelEditMediator);        
        
        // Add the service runtime parameters property editor (endpoint type=SERVICE)
        

        ServiceRuntimeParamsPropertyEditor runtimeParamsPropertyEditor =
                new ServiceRuntimeParamsPropertyEditor(configManager);
        // The adapter is kept so EndpointSelectionWatcher can switch the parameters editor on or
        // off and reset its value when the endpoint changes.
        ViewAspectAdapter runtimeParamsAdapter =
            PropertyEditorViewAspectAdapter.makeViewAspectAdapter(ModelAspectId.forName("serviceRuntimeParameters"),
            new RuntimeParamsEditRule(), runtimeParamsPropertyEditor, modelEditMediator);
        formPanel.addElement(runtimeParamsPropertyEditor.getCustomEditor(), 0, 2, true, true);
            
        
        // Hook up members to react to endpoint selections      
        PropertyChangeListener endpointWatcher = new EndpointSelectionWatcher(
            runtimeParamsPropertyEditor, endpointEditor, runtimeParamsAdapter);
        // Registered after this editor itself, so both listeners react to each endpoint change.
        endpointEditor.addPropertyChangeListener(endpointWatcher);
        
        // Add the Apply and Reset buttons
        JPanel formButtonPanel = new JPanel(new PartitionLayout(true, "p,p", 4, 0, 0, "formButtons"));
        // The mediator supplies the Apply and Reset actions, which act on the node currently bound
        // to the form.
        formButtonPanel.add(new JButton(modelEditMediator.getApplyAction()));
        formButtonPanel.add(new JButton(modelEditMediator.getResetAction()));
        
        // Create an outer panel and add the formPanel plus form Buttons
        JPanel formHolder = new JPanel(new BorderLayout());
        formHolder.add(formPanel, BorderLayout.NORTH);
        formHolder.setBorder(BorderFactory.createTitledBorder("Properties"));
        JScrollPane sp = new JScrollPane(formHolder);
        
        JPanel outerPanel = new JPanel(new PartitionLayout(false, "r,p", 4));
        outerPanel.add(sp);
        outerPanel.add(formButtonPanel);
        
        return outerPanel;
    }
    
    //------------------------------------------------------------------------
    
    /** 
     * From interface PropertyChangeListener.  
     * Invoked when any registered property editor changes value.
     *
     */
    
    public void propertyChange(PropertyChangeEvent event)
    {
        // Once the current event processing has completed, apply the pending
        // changes if the edited node has no endpoint.
        
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The mediator's model is null when nothing is selected, and then there is
                    // nothing to apply.
                    ModelObjectAdapter modelAdapter = modelEditMediator.getModel();
                    if (modelAdapter != null)
                    {
                        ItineraryNode node = (ItineraryNode)modelAdapter.getModelObject();
                        // Only nodes whose endpoint is null are applied automatically; a node with
                        // an endpoint keeps its edits pending until Apply, OK, a selection change
                        // or closing the window.
                        if (node.getEndpoint() == null) modelEditMediator.getApplyAction().actionPerformed(null);
                    }
                }
            });
    }
    
    //========================================================================
    // Static inner classes to customize the JavaBean property editors & rules
    //========================================================================
    static class RuntimeParamsEditRule extends EditRule
    {
        public boolean isEditableInEditor(final ViewAspectAdapter viewAdapter,
            final ModelEditMediator modelEditMediator)
        {
            // Runtime parameters are editable only while the edited node's endpoint is a service
            // address; no edited node or no endpoint gives false.
            ModelObjectAdapter modelAdapter = modelEditMediator.getModel();
            if (modelAdapter != null)
            {
                ItineraryNode node = (ItineraryNode)modelAdapter.getModelObject();
                AddressModel addr = node.getEndpoint();
                return (addr != null) && (addr.getAddressTypeCode() ==ItineraryEditor.SERVICE);
            }
            return false;            
        }
    }
    
    //------------------------------------------------------------------------
    
    static class NodeLabelEditRule extends EditRule
    {
        public boolean isEditableInEditor(final ViewAspectAdapter viewAdapter,
            final ModelEditMediator modelEditMediator)
        {
            // The step name is locked for the process entry root and editable for every other step
            // type; with no node bound nothing is editable.
            ModelObjectAdapter modelAdapter = modelEditMediator.getModel();
            if (modelAdapter != null)
            {
                ItineraryNode node = (ItineraryNode)modelAdapter.getModelObject();
                return (node.getStepType() != EntryStepType.SINGLETON_INSTANCE);
            }
            return false;    
        }
    }
    
    //------------------------------------------------------------------------
    
    static class EndpointSelectionWatcher
        implements PropertyChangeListener
    {
       /**
        * Adapter for the serviceRuntimeParameters aspect, switched on or off as endpoints change.
        */
       protected ViewAspectAdapter paramsAspectAdapter;
       protected EndpointModelPropertyEditor endpointEditor;
       protected ServiceRuntimeParamsPropertyEditor paramsEditor;
        
       EndpointSelectionWatcher(final ServiceRuntimeParamsPropertyEditor paramsEditor,
            final EndpointModelPropertyEditor endpointEditor, final ViewAspectAdapter paramsAspectAdapter)
        {
            this.paramsEditor = paramsEditor;
            this.endpointEditor = endpointEditor;
            this.paramsAspectAdapter = paramsAspectAdapter;
        }
        
        /**
         * When the endpoint becomes a service, the node gets new runtime parameters for that
         * service's type with an empty parameter set, replacing any earlier values; any other
         * endpoint, or none, clears them and makes the parameters editor read-only.
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            // Create a new ServiceRuntimeParameters instance and call
            // paramsAspectAdapter.setModelAspectValue.
            
            AddressModel oldAddr = (AddressModel)event.getOldValue();
            // Read from the editor rather than from the event, so the watcher acts on the editor's
            // current value.
            AddressModel newAddr = (AddressModel)endpointEditor.getValue();
            
            try
            {
                // Services get an empty parameter collection; any other
                // endpoint disables the parameters editor.
                if (newAddr instanceof ServiceModel)
                {
                    ServiceModel serviceModel = (ServiceModel)newAddr;
                    ServiceRuntimeParameters runtimeParams =
                        new ServiceRuntimeParameters(serviceModel.getServiceTypeModel(),
                            new XQParametersImpl());
                    this.paramsAspectAdapter.setEditable(true);
                    this.paramsAspectAdapter.setModelAspectValue(runtimeParams);
                }
                else
                {
                    this.paramsAspectAdapter.setEditable(false);
                    this.paramsAspectAdapter.setModelAspectValue(null);
                }
            }
            catch (ViewValueConversionException e)
            {
                GuiUtil.logException("ItineraryEditor: Error changing Endpoint selection",e); //$NON-NLS-1$
            }
        }
    }
    
    //------------------------------------------------------------------------
    // Non-static inner EditRule, so that it can change which endpoint kinds
    // the endpoint editor allows, depending on the step type
    //========================================================================
    class StepEndpointEditRule extends EditRule
    {
        /**
         * The shared endpoint editor whose allowed address kinds this rule narrows.
         */
        private final EndpointModelPropertyEditor endpointEditor;
        
        StepEndpointEditRule(final EndpointModelPropertyEditor endpointEditor)
        {
            this.endpointEditor = endpointEditor;
        }
        
        /**
         * Besides answering editability, this rule reconfigures the endpoint editor each time it
         * is asked: services and processes are offered only when the step type allows them, which
         * the entry step does not.
         */
        public boolean isEditableInEditor(final ViewAspectAdapter viewAdapter,
            final ModelEditMediator modelEditMediator)
        {
            ModelObjectAdapter modelAdapter = modelEditMediator.getModel();
            if (modelAdapter != null)
            {
                ItineraryNode node = (ItineraryNode)modelAdapter.getModelObject();
                StepType stepType = node.getStepType();
                boolean isGeneralStep = stepType.allowsServicesAndProcesses();
                endpointEditor.setAllowServices(isGeneralStep);
                endpointEditor.setAllowProcesses(isGeneralStep);
                // Entry, branch and ReplyTo step types return false, so their endpoint cannot be
                // changed through the form.
                return stepType.allowsEndpointEditing();
            }
            return false;            
        }
    }
    
    //------------------------------------------------------------------------
    
    ItineraryNode getSelectedItineraryNode()
    {
        // Null when nothing is selected; the cast holds because the editor only places
        // ItineraryNode objects in the tree.
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath == null) return null;
        return (ItineraryNode)selectionPath.getLastPathComponent();
    }
    
    //------------------------------------------------------------------------
    
    boolean applyUnappliedChanges()
    {
        // Returns false only when applying pending form edits throws; with nothing pending it
        // returns true without touching the node.
        if (modelEditMediator.hasUnappliedChanges())
        {
            try
            {
                modelEditMediator.apply();
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return true;
    }
    
    //------------------------------------------------------------------------
    /** 
     * From interface TreeSelectionListener.  Invoked when the user selects
     * a node in the JTree.
     */
    
    public void valueChanged(TreeSelectionEvent event)
    {
        // When the selection moves to a different node, the previous node's pending edits are
        // applied first; if that fails, the selection is put back on the previous node and the
        // form keeps editing it.
        ItineraryNode itineraryNode = getSelectedItineraryNode();
        if (itineraryNode != lastSelectedNode)
        {
            if (!applyUnappliedChanges())
            {
                if (lastSelectedNode != null)
                {
                    // Setting the path fires valueChanged again; that nested call sees the same
                    // node as lastSelectedNode, skips applying and rebinds the form, so returning
                    // here avoids doing the work twice.
                    tree.setSelectionPath(new TreePath(lastSelectedNode.getPath()));
                    return;
                }
            }
        }
        // The change-type actions call this method with a null event while the selection stays
        // put, which skips the apply step but rebuilds the form so the edit rules see the new step
        // type.
        lastSelectedNode = itineraryNode;
            
        try
        {
            // A new adapter is made for each selection; a null adapter clears the form.
            ModelObjectAdapter moa =
                (itineraryNode == null) ? null : modelDescriptor.makeModelObjectAdapter(itineraryNode);
            modelEditMediator.editModelObject(moa);
        }
        catch (Throwable e)
        {
            GuiUtil.logException("ItineraryEditor: Error changing tree selection",e); //$NON-NLS-1$
        }

        // Action states depend on the selected node, so they are refreshed after each selection
        // change.
        enableActions();
    }
    
    //------------------------------------------------------------------------
    
    void enableActions()
    {
        // Each action's enabled state comes from its own isEnabledForNode check against the
        // current selection, which is null when nothing is selected.
        ItineraryNode node = getSelectedItineraryNode();
        insertAfterAction.setEnabled(insertAfterAction.isEnabledForNode(node));
        insertBeforeAction.setEnabled(insertBeforeAction.isEnabledForNode(node));
        insertFanoutChildAction.setEnabled(insertFanoutChildAction.isEnabledForNode(node));
        insertDecisionChildAction.setEnabled(insertDecisionChildAction.isEnabledForNode(node));
        deleteNodeAction.setEnabled(deleteNodeAction.isEnabledForNode(node));
        moveNodeUpAction.setEnabled(moveNodeUpAction.isEnabledForNode(node));
        moveNodeDownAction.setEnabled(moveNodeDownAction.isEnabledForNode(node));   
        changeToNormalStepAction.setEnabled(changeToNormalStepAction.isEnabledForNode(node));
        changeToFanoutStepAction.setEnabled(changeToFanoutStepAction.isEnabledForNode(node));
        changeToDecisionStepAction.setEnabled(changeToDecisionStepAction.isEnabledForNode(node));
        changeToReplyToStepAction.setEnabled(changeToReplyToStepAction.isEnabledForNode(node));
        
        // A submenu is enabled when any of its items is; this needs makePopupMenu to have created
        // the menus, which is why the constructor calls enableActions last.
        moveNodeMenu.setEnabled(moveNodeUpAction.isEnabled() || moveNodeDownAction.isEnabled());
        changeTypeMenu.setEnabled(changeToNormalStepAction.isEnabled() || changeToFanoutStepAction.isEnabled() ||
            changeToDecisionStepAction.isEnabled() || changeToReplyToStepAction.isEnabled());
    }
    
    //------------------------------------------------------------------------
    
    void makePopupMenu()
    {
        // The popup reuses the Action objects behind the buttons, so enabling or disabling an
        // action updates both places.
        moveNodeMenu = new JMenu("Move");
        changeTypeMenu = new JMenu("Type");
        
        moveNodeMenu.add(moveNodeUpAction);
        moveNodeMenu.add(moveNodeDownAction);
        changeTypeMenu.add(changeToNormalStepAction);
        changeTypeMenu.add(changeToFanoutStepAction);
        changeTypeMenu.add(changeToDecisionStepAction);
        changeTypeMenu.add(changeToReplyToStepAction);
        
        JPopupMenu popup = new JPopupMenu();
        popup.add(insertAfterAction);
        popup.add(insertBeforeAction);
        popup.addSeparator();
        popup.add(insertFanoutChildAction);
        popup.add(insertDecisionChildAction);
        popup.addSeparator();
        popup.add(deleteNodeAction);
        popup.addSeparator();
        popup.add(moveNodeMenu);
        popup.add(changeTypeMenu);
        
        // PopupMenuShower opens the menu for mouse events on the tree; the second listener sits on
        // the tree's parent, the scroll pane viewport created in createTopPanel, so clicks in the
        // empty area below the rows are covered too, which needs createTopPanel to have run first.
        tree.addMouseListener(new PopupMenuShower(tree, popup));
        tree.getParent().addMouseListener(new PopupMenuShower(tree, popup));
    }

    //------------------------------------------------------------------------

    boolean validateItinerary( ItineraryNode inode )
    {
        // Call validate itinerary recursively on each child node.
        int childCount = inode.getChildCount();
        // Children are checked before their parent, so the deepest invalid step is reported first,
        // and the first failure stops the walk after one message dialog.
        for(int i=0; i < childCount; i++)
        {
            ItineraryNode childNode = (ItineraryNode) inode.getChildAt(i);
            if( !validateItinerary(childNode) )
                    return false;
        }
        
        StepType sType = inode.getStepType();
        /* Check all fanout and decision nodes to make sure they have at
         * least 2 children. Also no two branches may start with a step
         * that has the same endpoint. */
        if((sType instanceof DecisionStepType) ||
           (sType instanceof FanoutStepType))
        {
            // For Fanout and decison steps the number of children
            // must be >= 2.
            if( inode.getChildCount() < 2 )
            {
                // Everything is not ok
                String stepType = (sType instanceof DecisionStepType)?"Decision":"Fanout";
                // For example, a Fanout step with a single branch fails here because
                // getChildCount() returns 1.
                String message = stepType + " Step '" + inode.toString()
                        + "' is not a valid.\n\n"
                        + "A minimum of 2 branches is required.";
                String title = "Itinerary Validation Error";
                JOptionPane.showMessageDialog(this, message, title,
                    JOptionPane.ERROR_MESSAGE );
                return false;
            }

            // Loop over the childs of inode. Get the first child of each 
            // child if it exists and test to see if any of the first children
            // of a child have the same exact values. If a pair of children
            // have the same values, then stop and return false;
            childCount = inode.getChildCount();
            // Compares the first step of each pair of branches; i stops one short of the last
            // branch because j always starts after i, so three branches give the pairs (0,1),
            // (0,2) and (1,2).
            for(int i =0; i < (childCount-1); i++)
            {
                ItineraryNode branch1 = (ItineraryNode) inode.getChildAt(i);
                // If this node has not children, continue along.
                if( branch1.getChildCount() == 0 )
                    continue;
                ItineraryNode childNode1 = (ItineraryNode) branch1.getChildAt(0);
                int endpointType1 = childNode1.getEndpointType();
                String endpointName1 = childNode1.getEndpointName();
                
                for (int j=i+1; j < childCount; j++)
                {
                    ItineraryNode branch2 = (ItineraryNode) inode.getChildAt(j);
                    // If this node has not children, continue along.
                    if( branch2.getChildCount() == 0 )
                        continue;
                        
                    ItineraryNode childNode2 = (ItineraryNode) branch2.getChildAt(0);
                    int endpointType2 = childNode2.getEndpointType();
                    String endpointName2 = childNode2.getEndpointName();

                    // A clash needs an endpoint type other than NONE plus the same type and the
                    // same name; first steps with type NONE never clash, and a SERVICE step and an
                    // ENDPOINT step of the same name do not either.
                    if (endpointType1 != ItineraryEditor.NONE &&
                        ( endpointType1 == endpointType2) && 
                        ( endpointName1.equals(endpointName2)) )
                    {
                        //Found duplicate.
                        // Everything is not ok
                        String message = "Two branches of " + inode.toString() 
                            + " have the same first step: "
                            + endpointName1;
                        String title = "Multiple Branches With Same First Step";
                        JOptionPane.showMessageDialog(this, message, title,
                            JOptionPane.ERROR_MESSAGE );
                        return false;
                    }
                }
            } // end for
        } // end decision or fanout check
        return true;
    } // end validateItinerary

    int nodecounter=1;
    
    // Possible endpoint types
    public static final int NONE = -1;
    /**
     * Endpoint type codes stored in ItineraryNode.endpointType; DomTreeBuilder uses ENDPOINT,
     * SERVICE and PROCESS as indexes 0, 1 and 2 into its table of type names.
     */
    public static final int ENDPOINT = 0;
    public static final int SERVICE = 1;
    public static final int PROCESS = 2;
    /**
     * REPLY_TO goes with the fixed endpoint name REPLY_TO that ItineraryNode.setEndpointType
     * assigns.
     */
    public static final int REPLY_TO = 3;
    
    /**
     * Set only by AcceptChangesAction and read by showInDialog after the modal dialog returns.
     */
    private transient boolean accepted;
    /**
     * The node the form was last bound to; valueChanged compares against it to decide whether to
     * apply pending edits and where to restore the selection.
     */
    private transient ItineraryNode lastSelectedNode; 
    private final XQConfigManager configManager;
    private final ModelEditMediator modelEditMediator;
    /**
     * Created once in createEditorForm and used by valueChanged to wrap each selected node.
     */
    private transient ModelDescriptor modelDescriptor;
    
    // Property Editors that appear on the form
    private EndpointModelPropertyEditor endpointEditor;

    // UI components
    private final JSplitPane splitPane;
    private final JTree tree;
    /**
     * Not final because a translated itinerary replaces the default root in the constructor;
     * validation and serialization start from this node.
     */
    private ItineraryNode rootEntryNode;
    private final DefaultTreeModel treeModel;
    private final DragSource dragSource; // For Drag and Drop operations
    private final DropTarget dropTarget;
    
    /**
     * Kept so the insert popup can unpress the toggle when it closes.
     */
    private JToggleButton m_btnInsert;
    
    /**
     * Built in makePopupMenu and enabled in enableActions.
     */
    private JMenu moveNodeMenu;
    private JMenu changeTypeMenu;

    // Tree Node Action Objects
    private final TreeNodeAction deleteNodeAction;
    /**
     * Each action is created once in the constructor and shared by the buttons, the tree popup and
     * the insert popup.
     */
    private final TreeNodeAction insertAfterAction;
    private final TreeNodeAction insertBeforeAction;
    private final TreeNodeAction insertFanoutChildAction;
    private final TreeNodeAction insertDecisionChildAction;
    private final TreeNodeAction moveNodeUpAction;
    private final TreeNodeAction moveNodeDownAction;
    private final TreeNodeAction changeToNormalStepAction;
    private final TreeNodeAction changeToFanoutStepAction;
    private final TreeNodeAction changeToDecisionStepAction;
    private final TreeNodeAction changeToReplyToStepAction;
    
    // Drag and Drop variables..
    // Since there can only be one selected node and
    // it must be dragged anyway..this class can have
    // static drag variables to synchronize between 
    // all nodes.
    protected static ItineraryNode dragSourceNode;
    /**
     * The model the dragged node came from, so a move removes it from the right tree even when the
     * drop lands in another editor's tree.
     */
    protected static DefaultTreeModel dragSourceTreeModel;
    /**
     * Written by the drop target on each drag event and read by the drag source to pick a cursor;
     * being static, it is shared by all editors.
     */
    protected static boolean sourceAndTargetCompatible;
    // Given all the restrictions of a lot of kinds of nodes for drag/drop
    // a flag is used to indicate if the target and source are compatible.
    
    //========================================================================
    // Inner class definitions for Tree node and custom cell renderer
    //========================================================================
    
    ItineraryNode createNewNode(ItineraryNode parentNode)
    {
        // The parent is not used to build the node; the new step is a normal step with an empty
        // name and no endpoint.
        return createNewNode(parentNode, "");
    }
    
    ItineraryNode createNewNode(ItineraryNode parentNode, String stepName)
    {
        // The node gets the editor's config manager but no tree model; it finds the model through
        // its parents once inserted.
        return new ItineraryNode(stepName, configManager);
    }
    
    //------------------------------------------------------------------------
    // An action that shows a popup menu with the insert actions.
    
    private class InsertAction
        extends AbstractAction
    {
        public InsertAction()
        {
            super("Insert", ArrowIcon.ARROW_SOUTH);            
        }
        
        public void initializeValues()
        {
            putValue(SHORT_DESCRIPTION,"Insert a new step");
            putValue(MNEMONIC_KEY, new Integer('I'));
        }
        
        /**
         * A new popup is built on each press with the four insert actions, whose enabled states
         * come from enableActions.
         */
        public void actionPerformed(ActionEvent evt)
        {
            JPopupMenu pm = new JPopupMenu();
            pm.add(insertAfterAction);
            pm.add(insertBeforeAction);
            pm.addSeparator();
            pm.add(insertFanoutChildAction);
            pm.add(insertDecisionChildAction);
            pm.addPopupMenuListener(new PopupMenuListener()
                {
                    public void popupMenuCanceled(PopupMenuEvent evt) {}
                    public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {}
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
                    {                        
                        // Unpresses the toggle whenever the popup hides, whether an item was
                        // chosen or the popup was dismissed.
                        m_btnInsert.setSelected(false);
                    }
                });
            // Guards against showing an empty popup.
            if (pm.getComponentCount() > 0)
            {
                JComponent src = (JComponent)evt.getSource();
                // Helper computes where the popup opens relative to the toggle button that fired
                // this action.
                Point pt = Helper.getPopupMenuOrigin(src, pm);

                pm.show(src, pt.x, pt.y);
            }
        }
    }
    
    //------------------------------------------------------------------------
    
    class AcceptChangesAction
        extends AbstractAction
    {
        AcceptChangesAction()
        {
            super("OK");
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // Pending form edits must reach the nodes before validation, and && skips validation
            // when applying fails, so a bad form value keeps the dialog open.
            if (applyUnappliedChanges() && validateItinerary(rootEntryNode))
            {   
                accepted = true;
                Window window = SwingUtilities.getWindowAncestor(ItineraryEditor.this);
                // Hiding the modal dialog returns control to showInDialog, which then builds the
                // DOM because accepted is true.
                window.setVisible(false);
            }
        }
    }
    
    //------------------------------------------------------------------------
    
    class CancelChangesAction
        extends AbstractAction
    {
        CancelChangesAction()
        {
            super("Cancel");
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // Pending form edits are not applied and showInDialog returns null, while tree edits
            // already made stay in this editor's nodes.
            accepted = false;
            Window window = SwingUtilities.getWindowAncestor(ItineraryEditor.this);
            window.setVisible(false);
        }
    }
    
    //------------------------------------------------------------------------
    // An action bound to a specific node - the user's single SELECTED node.
    
    abstract class TreeNodeAction
        extends AbstractAction
        implements Serializable
    {
        protected TreeNodeAction(String label)
        {
            super(label);
        }
        
        /**
         * A check for a given node, possibly null; enableActions uses it for enabled states and
         * each actionPerformed rechecks it against the current selection.
         */
        public abstract boolean isEnabledForNode(final ItineraryNode node);
    }
    
    //------------------------------------------------------------------------
    
    final class InsertStepAfterAction
        extends TreeNodeAction
    {
        InsertStepAfterAction()
        {
            super("Insert step after selection");
            putValue(MNEMONIC_KEY, new Integer('a'));
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {           
            // Every step type except ReplyTo allows a step after it.
            return (node != null) && (node.canInsertStepAfter());
        }
                
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (isEnabledForNode(node))
            {
                ItineraryNode newNodeParent;
                int newChildIndex;
                
                // On a grouping node (entry or branch) the new step becomes its first child at
                // index 0; otherwise it is a sibling right after the selection, so a node at index
                // 2 gets the new step at index 3.
                if (node.isGroupingNode())
                {
                    newNodeParent = node;
                    newChildIndex = 0;
                }
                else
                {
                    newNodeParent = (ItineraryNode)node.getParent();
                    newChildIndex = treeModel.getIndexOfChild(newNodeParent, node)+1;
                }
                
                ItineraryNode newNode = createNewNode(newNodeParent);                
                treeModel.insertNodeInto(newNode, newNodeParent, newChildIndex);
                
                // The parent was the selection itself, so its path is expanded to show the new
                // child.
                if (newNodeParent == node)
                {
                   tree.expandPath(tree.getSelectionPath());
                }
                
                // Selecting the new node runs valueChanged, which applies the previous node's
                // pending edits and binds the form to the new step; if that apply fails the
                // selection goes back to the previous node.
                tree.setSelectionPath(new TreePath(newNode.getPath()));
                Component comp = endpointEditor.getCustomEditor();
                // The endpoint editor's component is enabled only when StepEndpointEditRule
                // allowed editing for the newly bound node; it is then triggered as if the user
                // had activated it, so choosing the new step's endpoint starts at once.
                if (comp.isEnabled())
                {
                    ((ActionListener)comp).actionPerformed(null);
                }
            }
            enableActions();
        }   
    }
    
    //------------------------------------------------------------------------

    final class InsertStepBeforeAction
        extends TreeNodeAction
    {
        InsertStepBeforeAction()
        {
            super("Insert step before selection");
            putValue(MNEMONIC_KEY, new Integer('b'));
        }
    
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            // Grouping nodes are excluded, and the entry and branch types also refuse a step
            // before them.
            return (node != null) && (!node.isGroupingNode()) && (node.canInsertStepBefore());
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (isEnabledForNode(node))
            {
                ItineraryNode newNodeParent = (ItineraryNode)node.getParent();                
                ItineraryNode newNode = createNewNode(newNodeParent);
                // Inserting at the selection's own index pushes it down one place: a node at index
                // 2 moves to 3 and the new step takes index 2.
                int newChildIndex = treeModel.getIndexOfChild(newNodeParent, node);
                treeModel.insertNodeInto(newNode, newNodeParent, newChildIndex);
                tree.setSelectionPath(new TreePath(newNode.getPath()));
                
                Component comp = endpointEditor.getCustomEditor();
                if (comp.isEnabled())
                {
                    ((ActionListener)comp).actionPerformed(null);
                }
            }            
            enableActions();
        }   
    }
    
    //------------------------------------------------------------------------

    final class InsertFanoutChildAction
        extends TreeNodeAction
    {
        InsertFanoutChildAction()
        {
            super("Insert branch under Fanout step");
            putValue(MNEMONIC_KEY, new Integer('F'));
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            // Only fanout steps answer true.
            return (node != null) && (node.canInsertFanoutBranch());
        }
        
        public void actionPerformed(ActionEvent event)
        {            
            ItineraryNode node = getSelectedItineraryNode();
            if (isEnabledForNode(node))
            {         
                // Each new branch is a Branch-typed grouping node appended after any existing
                // branches, holding one empty normal step at index 0.
                ItineraryNode branchNode = createNewNode(node, "Branch");
                branchNode.setStepType(BranchStepType.SINGLETON_INSTANCE);
                treeModel.insertNodeInto(branchNode, node, node.getChildCount());                
                ItineraryNode newNode = createNewNode(branchNode);
                treeModel.insertNodeInto(newNode, branchNode, 0);       
                // Node, branch and step paths are expanded so the new step is visible before it is
                // selected.
                tree.expandPath(new TreePath(node.getPath()));
                tree.expandPath(new TreePath(branchNode.getPath()));
                tree.expandPath(new TreePath(newNode.getPath()));
                tree.setSelectionPath(new TreePath(newNode.getPath()));
                
                Component comp = endpointEditor.getCustomEditor();
                if (comp.isEnabled())
                {
                    ((ActionListener)comp).actionPerformed(null);
                }
            }
            
            enableActions();
        }   
    }
    
    //------------------------------------------------------------------------

    final class InsertDecisionChildAction
        extends TreeNodeAction
    {
        InsertDecisionChildAction()
        {
            super("Insert branch under Decision step");
            putValue(MNEMONIC_KEY, new Integer('D'));
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            return (node != null) && (node.canInsertDecisionBranch());
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (isEnabledForNode(node))
            {
                // Same structure as a fanout branch; only the parent's step type differs, and
                // DomTreeBuilder writes such branches as option rather than path elements.
                ItineraryNode branchNode = createNewNode(node, "Branch");
                branchNode.setStepType(BranchStepType.SINGLETON_INSTANCE);
                treeModel.insertNodeInto(branchNode, node, node.getChildCount());
                ItineraryNode newNode = createNewNode(branchNode);
                treeModel.insertNodeInto(newNode, branchNode, 0);  
                tree.expandPath(new TreePath(node.getPath()));
                tree.expandPath(new TreePath(branchNode.getPath()));
                tree.expandPath(new TreePath(newNode.getPath()));
                tree.setSelectionPath(new TreePath(newNode.getPath()));
                
                Component comp = endpointEditor.getCustomEditor();
                if (comp.isEnabled())
                {
                    ((ActionListener)comp).actionPerformed(null);
                }
            }
            
            enableActions();
        }   
    }
    
    //------------------------------------------------------------------------
            
    final class DeleteNodeAction
        extends TreeNodeAction
    {
        DeleteNodeAction()
        {
            super("Remove");
            putValue(MNEMONIC_KEY, new Integer('R'));
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            // The root has no parent, so it can never be removed.
            return (node != null) && (node.getParent() != null);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null)  // shouldn't be null, but double check.
            {
                if (node.getParent() != null)
                {
                    // Removes the node with its whole subtree and notifies the tree through the
                    // shared model.
                    treeModel.removeNodeFromParent(node);
                }
            }
            
            enableActions();
        }  
    }
    
    //------------------------------------------------------------------------

    class MoveNodeUpAction
        extends TreeNodeAction
    {
        MoveNodeUpAction()
        {
            super("Move Up");
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            // ReplyTo steps cannot move up, which together with the check in MoveNodeDownAction
            // keeps a ReplyTo step after its siblings.
            return (node != null) && (node.getPreviousSibling() != null) &&
                (node.getStepType() != ReplyToStepType.SINGLETON_INSTANCE);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null && node.getPreviousSibling() != null)
            {
                ItineraryNode parent = (ItineraryNode)node.getParent();
                int index = treeModel.getIndexOfChild(parent, node);
                treeModel.removeNodeFromParent(node);
                // Remove then reinsert one place earlier: a node at index 3 is put back at index
                // 2, and reselecting it keeps the form on it.
                treeModel.insertNodeInto(node, parent, index-1);  
                tree.setSelectionPath(new TreePath(node.getPath()));
            }
            enableActions();
        }          
    }
    
    //------------------------------------------------------------------------

    class MoveNodeDownAction
        extends TreeNodeAction
    {
        MoveNodeDownAction()
        {
            super("Move Down");
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            ItineraryNode nextSib = (node == null) ? null : (ItineraryNode)node.getNextSibling();
            // Moving down is refused when the next sibling is a ReplyTo step, so nothing moves
            // past it.
            return (node != null) && (nextSib != null) &&
                (nextSib.getStepType() != ReplyToStepType.SINGLETON_INSTANCE);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null && node.getNextSibling() != null)
            {
                ItineraryNode parent = (ItineraryNode)node.getParent();
                int index = treeModel.getIndexOfChild(parent, node);
                treeModel.removeNodeFromParent(node);
                // The index is read before removal, so after removal index+1 lands right after the
                // former next sibling: a node at index 1 ends up at index 2.
                treeModel.insertNodeInto(node, parent, index+1);  
                tree.setSelectionPath(new TreePath(node.getPath()));
            }
            enableActions();
        }          
    }
    
    //------------------------------------------------------------------------
    
    final class ChangeToNormalStepAction
        extends TreeNodeAction
    {
        ChangeToNormalStepAction()
        {
            super("Normal Step");
            putValue(MNEMONIC_KEY, new Integer('N'));
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            StepType stepType = (node == null) ? null : node.getStepType();
            // Only childless, non-grouping, non-root nodes that are not already normal can become
            // normal steps, so a fanout or decision step must lose its branches first.
            return (node != null) && (node.getParent() != null) &&
                (node.getChildCount() == 0) && (!stepType.isGroupingStep()) &&
                (stepType != NormalStepType.SINGLETON_INSTANCE);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null && node.getChildCount() == 0)
            {
                // Leaving ReplyTo clears the endpoint: setEndpointType(NONE) also nulls the name
                // and drops runtime parameters.
                if( node.getStepType() == ReplyToStepType.SINGLETON_INSTANCE )
                    node.setEndpointType(NONE);
                
                node.setStepType(NormalStepType.SINGLETON_INSTANCE);
                treeModel.nodeChanged(node);
            }
            // Rebinds the form to the same node so the edit rules reflect the new step type.
            valueChanged((TreeSelectionEvent)null);
            enableActions();
        }
    }
    
    //------------------------------------------------------------------------

    class ChangeToFanoutStepAction
        extends TreeNodeAction
    {
        ChangeToFanoutStepAction()
        {
            super("Fanout Step");
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            StepType stepType = (node == null) ? null : node.getStepType();
            // Unlike the change to a normal step, children are allowed, so a decision step with
            // branches can become a fanout step and keep them.
            return (node != null) && (node.getParent() != null) &&
                    (!stepType.isGroupingStep()) &&
                    (stepType != FanoutStepType.SINGLETON_INSTANCE);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null)
            {
                if( node.getStepType() == ReplyToStepType.SINGLETON_INSTANCE )
                    node.setEndpointType(NONE);
                node.setStepType(FanoutStepType.SINGLETON_INSTANCE);
                treeModel.nodeChanged(node);
            }
            valueChanged((TreeSelectionEvent)null);
            enableActions();
        }
    }
    
    //------------------------------------------------------------------------
    
    class ChangeToDecisionStepAction
        extends TreeNodeAction
    {
        ChangeToDecisionStepAction()
        {
            super("Decision Step");
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            StepType stepType = (node == null) ? null : node.getStepType();
            return (node != null) && (node.getParent() != null) &&
                (!stepType.isGroupingStep()) &&
                (stepType != DecisionStepType.SINGLETON_INSTANCE);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            if (node != null)
            {
                if( node.getStepType() == ReplyToStepType.SINGLETON_INSTANCE )
                    node.setEndpointType(NONE);
                node.setStepType(DecisionStepType.SINGLETON_INSTANCE);
                treeModel.nodeChanged(node);
            }
            valueChanged((TreeSelectionEvent)null);
            enableActions();
        }
    }

    //------------------------------------------------------------------------

    class ChangeToReplyToStepAction
        extends TreeNodeAction
    {
        ChangeToReplyToStepAction()
        {
            super("ReplyTo Step");
        }
        
        public boolean isEnabledForNode(final ItineraryNode node)
        {
            StepType stepType = (node == null) ? null : node.getStepType();
            ItineraryNode parent = (node == null) ? null : (ItineraryNode)node.getParent();
            // A ReplyTo step must be a childless, non-grouping last child: for a parent with 3
            // children only the child at index 2 qualifies.
            return (node != null) && (parent != null) && (node.getChildCount() == 0) &&
                (!stepType.isGroupingStep()) &&
                (stepType != ReplyToStepType.SINGLETON_INSTANCE) &&
                (parent.getIndex(node) == parent.getChildCount()-1);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            ItineraryNode node = getSelectedItineraryNode();
            ItineraryNode parent = (node == null) ? null : (ItineraryNode)node.getParent();
            if (parent != null && node.getChildCount() == 0 &&
                parent.getIndex(node) == parent.getChildCount()-1)
            {
                // setEndpointType(REPLY_TO) also forces the endpoint name to REPLY_TO and drops
                // any service runtime parameters.
                node.setStepType(ReplyToStepType.SINGLETON_INSTANCE);
                node.setEndpointType(REPLY_TO);
                treeModel.nodeChanged(node);
            }
            valueChanged((TreeSelectionEvent)null);
            enableActions();
        }
    }

    //------------------------------------------------------------------------
    // Drag and Drop helper methods...

    boolean addNode(ItineraryNode draggedSource, ItineraryNode droppedSource, 
        ItineraryNode target, boolean doCopy)
    {
        // Checks the move against both step types, then detaches or copies the node and inserts it
        // at the drop position; a forbidden combination returns false without changing anything.
        // droppedSource is the node read from the transferable, draggedSource the one saved when
        // the drag began.
        StepType sourceStepType = droppedSource.getStepType();
        StepType targetStepType = target.getStepType();
        
        // Entry steps and ReplyTo steps cannot be moved, and nothing
        // can be dropped on a ReplyTo step.
        if( (sourceStepType instanceof EntryStepType) ||
            (sourceStepType instanceof ReplyToStepType) ||
            (targetStepType instanceof ReplyToStepType) )
            return false;

        // We can't drop a branch step on a normal step or
        // the entry step.
        if( (sourceStepType instanceof BranchStepType) &&
            ( (targetStepType instanceof NormalStepType) ||
                (targetStepType instanceof EntryStepType)) )
        {
            return false;
        }

        // OK, it's legal to remove dragged node and add that node to
        // the target.
       
        if( !doCopy )
            // If we are not doing a copy remove the node from the source 
            // tree model
            dragSourceTreeModel.removeNodeFromParent(draggedSource);
        else
            // A copy inserts a new node with copies of its steps, leaving the source in place.
            droppedSource = droppedSource.copy();

        // Nullify the static source node and source treemodel after the operation.
        synchronized(ItineraryEditor.class)
        {
            // Cleared under the class lock, the same lock used when the drag started.
            dragSourceNode = null;
            dragSourceTreeModel = null;
        }
        ItineraryNode newParent = null;
        int newChildIndex = -1;
        
        // Determine where the new Node should go as a child or as a sibling.
        boolean doSiblingInsert = false;
        // A branch goes beside a branch target and inside any other target; other steps go inside
        // an entry or branch target and after any other target.
        if( sourceStepType instanceof BranchStepType )
            doSiblingInsert = (targetStepType instanceof BranchStepType);
        else if( !(targetStepType instanceof EntryStepType) )
        {
            if( !(targetStepType instanceof BranchStepType) )
                doSiblingInsert = true;
            else
                doSiblingInsert = false;
        }

        if( doSiblingInsert )
        {
            // Insert the new node after the target.
            newParent = (ItineraryNode)target.getParent();
            // For a move the index is computed after the source was removed, so it counts the
            // shifted positions: with the source at 0 and the target at 2 in one parent, the
            // target moves to 1 and the node lands at 2, right after it.
            newChildIndex = treeModel.getIndexOfChild(newParent, target)+1;
            treeModel.insertNodeInto(droppedSource, newParent, newChildIndex);   
        }
        else
        {
            // Insert the new node as the first child of the target.
            treeModel.insertNodeInto(droppedSource, target, 0);   
        }
        // Expanding the inserted node's path shows its moved or copied subtree.
        tree.expandPath(new TreePath(droppedSource.getPath()));
        return true;
    }
        
    //========================================================================
    // The ItineraryNode is Swing wrapper for an address
    //========================================================================
    
    public static final class ItineraryNode
        extends DefaultMutableTreeNode
    {
        /**
         * Step state the form edits as bean properties; the user object is the label string,
         * rebuilt by each setter.
         */
        private String stepName;
        private StepType stepType;
        /**
         * One of the ItineraryEditor codes NONE, ENDPOINT, SERVICE, PROCESS or REPLY_TO.
         */
        private int endpointType;
        private String endpointName;
        
        // Used only for step type == SERVICE
        private ServiceRuntimeParameters serviceRuntimeParams;
        
        // Cached address model; only kept for endpoint, service and
        // process models.
        private transient AddressModel addressModel;
        
        /**
         * May be null; getDomainContext then borrows the parent's and keeps it.
         */
        private transient XQConfigManager configManager;
        /**
         * Set only on the root; getTreeModel finds it from any descendant.
         */
        private transient DefaultTreeModel treeModel;
        
        /**
         * New nodes start as normal steps with no endpoint, so a node created with an empty name
         * shows [New Step] until an endpoint is chosen.
         */
        ItineraryNode(String stepName, XQConfigManager configManager)
        {
            super(stepName);
            this.configManager = configManager;
            this.stepName = stepName;
            this.stepType = NormalStepType.SINGLETON_INSTANCE;
            this.endpointName = null;
            endpointType = ItineraryEditor.NONE;
            setUserObject(getNodeLabelString());
        }
        
	    /**
	     * Ties the answer to the current child count, so a childless node reports that it accepts
	     * no children.
	     */
	    public boolean getAllowsChildren()
        {
            return (getChildCount() > 0);
        }
	            
        public String getStepName()
        {
            return stepName;
        }
        
        /**
         * Updates the label and tells the tree model, when one is reachable, so the row repaints
         * with the new name.
         */
        public void setStepName(String stepName)
        {
            this.stepName = stepName;
            setUserObject(getNodeLabelString());
            
            DefaultTreeModel treeModel = getTreeModel();
            if (treeModel != null)
            {
                treeModel.nodeChanged(this);
            }
        }
        
        /**
         * Steps that allow endpoint editing show the endpoint name, then the step name after a
         * dash when one is set: endpoint Svc and name check give Svc - check, and with no endpoint
         * the first part is [New Step]. Entry, branch and ReplyTo steps show only the step name.
         */
        String getNodeLabelString()
        {
            if (allowsEndpointEditing())
            {
                String endpointName = getEndpointName();
                if (endpointName == null || "".equals(endpointName))
                    endpointName = "[New Step]";
                
                String desc = getStepName();
                if (desc == null || "".equals(desc))
                {
                    return (endpointName);
                }
                else
                {
                    return (endpointName + " - " + getStepName());
                }
            }
            else
            {
                return (getStepName());
            }            
        }
        
        public String getStepTypeName()
        {
            return stepType.getStepTypeName();
        }
        
        /**
         * A cached model set through setEndpoint wins; otherwise the model is looked up from the
         * stored name and type code through the config manager, and null comes back when there is
         * no name or the type is NONE.
         */
        public AddressModel getEndpoint()
        {
            if( addressModel != null )
                return addressModel;

            AddressModel addr = null;
            // The default implementation requires the Config manager to get 
            // AddressModels.
            XQConfigManager configManager = getDomainContext();

            if (endpointName != null)
            {
                switch (endpointType)
                {
                    case REPLY_TO: 
                        addr = ReplyToModel.getSingletonInstance();
                        break;
                    case ENDPOINT:
                        // An endpoint named REPLY_TO is treated as the
                        // ReplyTo address.
                        if( "REPLY_TO".equals(endpointName) )
                            addr = ReplyToModel.getSingletonInstance();
                        else
                            addr = EndpointModel.getModel(configManager, endpointName);
                        break;
                    case SERVICE:
                        addr = ServiceModel.getModel(configManager, endpointName);
                        break;
                    case PROCESS:
                        addr = ProcessModel.getModel(configManager, endpointName);
                        break;
                }
            }
            return addr;
        }
                
        /**
         * Only endpoint, service and process models are cached; any other address, such as
         * ReplyTo, is rebuilt from name and type by getEndpoint.
         */
        public void setEndpoint(AddressModel endpoint)
        {
            // Cache endpoint, service and process models only.
            if( (endpoint instanceof EndpointModel) ||
                (endpoint instanceof ServiceModel) ||
                (endpoint instanceof ProcessModel) )
            {
                addressModel = endpoint;
            }
            else
                addressModel = null;

            if (endpoint == null)
            {
                setEndpointName(null);
                setEndpointType(NONE);
            }
            else
            {
                // The address model is converted to an XQAddress to get its name and type code.
                AddressRefAddressModel addrRef = new AddressRefAddressModel(endpoint);
                XQAddress addr = addrRef.toAddress();
                setEndpointName(addr.getName());
                // Type is set after the name because setEndpointType may overwrite it: REPLY_TO
                // forces the name REPLY_TO, and a non-service type discards runtime parameters.
                setEndpointType(addr.getType());
            }
            
            setUserObject(getNodeLabelString());
            
            DefaultTreeModel treeModel = getTreeModel();
            if (treeModel != null)
            {
                treeModel.nodeChanged(this);
            }
        }
        
        /**
         * Built from the stored name and type, not from the cached model; DomTreeBuilder writes it
         * out as endpoint_ref and type.
         */
        public XQAddress getAddress()
        {
            AddressRefAddressModel addrRef = new AddressRefAddressModel(endpointName,endpointType);
            return addrRef.toAddress();
        }
        
        public String getEndpointName()
        {
            return endpointName;
        }
        
        /**
         * Refreshes the label but does not notify the tree model, unlike setStepName and
         * setEndpoint.
         */
        public void setEndpointName(String endpointName)
        {
            this.endpointName = endpointName;
            setUserObject(getNodeLabelString());
        }
        
        public int getEndpointType()
        {
            return endpointType;
        }
        
        public void setEndpointType(int endpointType)
        {            
            this.endpointType = endpointType;
            // Only service endpoints keep runtime parameters; switching to any other type discards
            // them.
            if (endpointType != ItineraryEditor.SERVICE)
            {
                this.serviceRuntimeParams = null;
            }
            if (endpointType == ItineraryEditor.NONE)
            {
                endpointName = null;
            }
            else if( endpointType == ItineraryEditor.REPLY_TO )
            {
                endpointName = "REPLY_TO";
            }
            setUserObject(getNodeLabelString());
        }
        
        /**
         * Stored parameters are returned, after filling in their ServiceTypeModel from the service
         * type name when it is still missing. Without stored parameters, a service endpoint gets a
         * new object built from the service's type with no parameter values; it is not stored, so
         * each call builds another.
         */
        public ServiceRuntimeParameters getServiceRuntimeParameters()
        {
            if (serviceRuntimeParams != null)
            {
                // If ServiceTypeModel is not available from the
                // underlying endpoint yet, then try to set that property:
                
                if (serviceRuntimeParams.getServiceTypeModel() == null)
                {
                    String serviceTypeName = serviceRuntimeParams.getServiceTypeName();
                    XQConfigManager configManager = getDomainContext();
                    
                    if (serviceTypeName != null && configManager != null)
                    {
                        ServiceTypeModel serviceTypeModel =
                                ServiceTypeModel.getServiceTypeModel(configManager, serviceTypeName);
                        if (serviceTypeModel != null)
                        {
                            serviceRuntimeParams.setServiceTypeModel(serviceTypeModel);
                        }
                    }
                }
                
                return serviceRuntimeParams;
            }
            else
            {
                // A non-service endpoint, a missing config manager or an unknown service name each
                // give null.
                if (endpointType != ItineraryEditor.SERVICE)
                {
                    return null;
                }            
                
                XQConfigManager configManager = getDomainContext();
                if (configManager == null)
                {
                    return null;
                }
                
                String serviceName = getEndpointName();
                ServiceModel serviceModel = ServiceModel.getModel(configManager, serviceName);
                if (serviceModel == null)
                {
                    return null;
                }
                
                // No current parameter values are supplied
                XQParametersImpl currentParameterValues = null;
                
                return new ServiceRuntimeParameters(
                    serviceModel.getServiceTypeModel(), currentParameterValues);
            }
        }

        public void setServiceRuntimeParameters(ServiceRuntimeParameters params)
        {
            this.serviceRuntimeParams = params;
        }
        
        public StepType getStepType()
        {
            return stepType;
        }
                
        /**
         * The step type decides the label format, so the label is rebuilt and the row refreshed.
         */
        public void setStepType(StepType stepType)
        {
            this.stepType = stepType;
            setUserObject(getNodeLabelString());
            
            DefaultTreeModel treeModel = getTreeModel();
            if (treeModel != null)
                treeModel.nodeChanged(this);
        }
        
        /**
         * These checks delegate to the StepType singleton, so each type's rules live in its
         * StepType subclass.
         */
        boolean canInsertStepAfter()
        {
            return stepType.canInsertStepAfter();
        }
        
        boolean canInsertStepBefore()
        {
            return stepType.canInsertStepBefore();
        }
        
        boolean canInsertFanoutBranch()
        {
            return stepType.canInsertFanoutBranch();
        }
        
        boolean canInsertDecisionBranch()
        {
            return stepType.canInsertDecisionBranch();
        }
        
        boolean allowsEndpointEditing()
        {
            return stepType.allowsEndpointEditing();
        }
        
        boolean allowsServicesAndProcesses()
        {
            return stepType.allowsServicesAndProcesses();
        }
        
        boolean isGroupingNode()
        {
            return stepType.isGroupingStep();
        }
        
        Icon getIcon()
        {
            return stepType.getIcon();
        }
        
        /**
         * Walks from this node toward the root and returns the first model found, normally the
         * root's: a step under a branch under the root checks the step, then the branch, then the
         * root. Null for a node not yet attached below a root with a model.
         */
        DefaultTreeModel getTreeModel()
        {
            TreeNode node = this;
            while (node != null)
            {
                DefaultTreeModel tm = ((ItineraryNode)node).treeModel;
                if (tm != null)
                {
                    return tm;
                }
                node = node.getParent();
            }
            return null;
        }
        
        void setTreeModel(DefaultTreeModel treeModel)
        {
            this.treeModel = treeModel;
        }
        
        /**
         * The parent's config manager is copied into this node on first use, so later calls skip
         * the walk.
         */
        XQConfigManager getDomainContext()
        {
            // Falls back to the parent's context when none is set.
            if (configManager == null)
            {
                ItineraryNode parent = (ItineraryNode)getParent();
                if (parent != null)
                {
                    configManager = parent.getDomainContext();
                }
            }
            
            return configManager;
        }
        
        void setDomainContext(XQConfigManager configManager)
        {
            this.configManager = configManager;
        }
        
        ItineraryNode copy()
        {
            // The clone holds the same step settings but no parent or children, so the steps
            // below this one are copied in turn. Runtime parameters are shared, as their editor
            // replaces them rather than changing them.
            ItineraryNode copy = (ItineraryNode)clone();
            // Children are copied recursively and added to the clone, so copying a fanout step
            // duplicates every branch and step below it.
            for (int i = 0; i < getChildCount(); i++)
            {
                copy.add(((ItineraryNode)getChildAt(i)).copy());
            }
            return copy;
        }
    }

    //========================================================================
    // Different types of nodes allowed within an itinerary tree
    //========================================================================
    
    public static abstract class StepType
        implements Serializable
    {
        /**
         * The defaults describe a normal step: steps may go before and after it, it takes no
         * branches, and its endpoint, including services and processes, may be edited.
         */
        public boolean canInsertStepAfter() { return true; }
        public boolean canInsertStepBefore() { return true; }
        public boolean canInsertFanoutBranch() { return false; }
        public boolean canInsertDecisionBranch() { return false; }
        public boolean allowsEndpointEditing() { return true; }
        public boolean allowsServicesAndProcesses() { return true; }
        public boolean isGroupingStep() { return false; }
        
        /**
         * The name shown in the form's Type field through ItineraryNode.getStepTypeName.
         */
        public abstract String getStepTypeName();
        public String getIconResourceName() { return null; }
        
        /**
         * Loaded lazily by getIcon, or set directly through setIcon.
         */
        private Icon icon;
        
        /**
         * Looks the resource up relative to the step type's class; a missing resource or a failure
         * leaves icon null, so the lookup is tried again on the next call.
         */
        public Icon getIcon()
        {
            if (icon == null)
            {
                String iconResourceName = getIconResourceName();
                if (iconResourceName != null)
                {
                    try
                    {
                        URL iconURL = getClass().getResource(iconResourceName);
                        if (iconURL != null)
                        {
                            icon = new ImageIcon( iconURL );
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            return icon;
        }
        
        public void setIcon(Icon icon) { this.icon = icon; }
    }
    
    //------------------------------------------------------------------------
    
    public static class EntryStepType
        extends StepType
    {
        /**
         * Each step type has one shared instance; the editor compares types both with instanceof
         * and with == against these singletons.
         */
        public static final EntryStepType SINGLETON_INSTANCE = new EntryStepType();
        
        public String getStepTypeName() { return "Process Entry"; }
        public boolean canInsertStepBefore() { return false; }
        public boolean allowsEndpointEditing() { return false; }
        public boolean allowsServicesAndProcesses() { return false; }
        /**
         * As a grouping step, new steps go inside it as its first child rather than after it.
         */
        public boolean isGroupingStep() { return true; }
        public String getIconResourceName() { return "process_entry.gif"; }
    }
    
    //------------------------------------------------------------------------

    public static class FanoutStepType
        extends StepType
    {
        public static final FanoutStepType SINGLETON_INSTANCE = new FanoutStepType();
        
        public String getStepTypeName() { return "Fanout Step"; }
        public boolean canInsertFanoutBranch() { return true; }
        public String getIconResourceName() { return "fanout.gif"; }
        
    }
    
    //------------------------------------------------------------------------

    public static class DecisionStepType    
        extends StepType
    {
        public static final DecisionStepType SINGLETON_INSTANCE = new DecisionStepType();
        
        public String getStepTypeName() { return "Decision Step"; }
        public boolean canInsertDecisionBranch() { return true; }        
        public String getIconResourceName() { return "decision.gif"; }
    }
    
    //------------------------------------------------------------------------

    public static class NormalStepType
        extends StepType
    {
        public static final NormalStepType SINGLETON_INSTANCE = new NormalStepType();
        
        public String getStepTypeName() { return "Normal Step"; }
        public String getIconResourceName() { return "normal_step.gif"; }
    }
    
    //------------------------------------------------------------------------

    public static class ReplyToStepType
        extends StepType
    {
        /**
         * A ReplyTo step ends its sequence: nothing can be inserted after it, and its endpoint is
         * fixed rather than edited.
         */
        public static final ReplyToStepType SINGLETON_INSTANCE = new ReplyToStepType();
        
        public String getStepTypeName() { return "REPLY_TO"; }
        public boolean canInsertStepAfter() { return false; }
        public boolean allowsEndpointEditing() { return false; }
        public String getIconResourceName() { return "reply_to.gif"; }        
    }

    //------------------------------------------------------------------------

    public static class BranchStepType
        extends StepType
    {
        /**
         * Branches group steps inside a fanout or decision step; they take steps inside, not
         * before, and have no endpoint of their own.
         */
        public static final BranchStepType SINGLETON_INSTANCE = new BranchStepType();
        
        public String getStepTypeName() { return "Branch"; }
        public boolean canInsertStepAfter() { return true; }
        public boolean canInsertStepBefore() { return false; }
        public boolean allowsEndpointEditing() { return false; }
        public boolean isGroupingStep() { return true; }
        public String getIconResourceName() { return "branch.gif"; }        
    }
    
    //------------------------------------------------------------------------
    
    static class ItineraryNodeRenderer
        extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus)
        {
            JLabel result = (JLabel)super.getTreeCellRendererComponent(
                tree, value, sel, expanded, leaf, row, hasFocus);
            
            // The row's path gives the node being drawn, whose step type supplies the icon in
            // place of the default one; a null icon leaves the row without one.
            TreePath rowPath = tree.getPathForRow(row);
            if (rowPath != null)
            {
                // Replace the icon with the appropriate icon based on the node type
                ItineraryNode node = (ItineraryNode)rowPath.getLastPathComponent();
                result.setIcon(node.getIcon());
            }
            
            return result;
        }
    }
    
    //========================================================================
    // Event listeners
    //========================================================================
    
    class ApplyChangesOnCloseListener
        extends WindowAdapter
    {
        /**
         * Closing the dialog window applies pending form edits, but accepted stays false, so
         * showInDialog returns null.
         */
        public void windowClosing(WindowEvent event)
        {
            applyUnappliedChanges();
        }
    }
    
    //========================================================================
    // Drag and Drop support
    //========================================================================

    // Data Flavors for different nodes go here. We handle different DataFlavors
    // so that we can execute the correct logic in moving/copying tree nodes.
    public static final DataFlavor ITINERARY_TREENODE_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Tree Node");
    /**
     * All these flavors share the ItineraryNode representation class and differ only in their
     * human-readable names; containsFlavor tells them apart by identity.
     */
    public static final DataFlavor ENTRY_STEP_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Process Entry Step");
    public static final DataFlavor BRANCH_STEP_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Branch");
    public static final DataFlavor BRANCH_PARENT_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Branch Parent");
    public static final DataFlavor NORMAL_STEP_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Normal Step");
    public static final DataFlavor REPLY_TO_STEP_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary ReplyTo Step");
    public static final DataFlavor STEP_PARENT_FLAVOR = new DataFlavor(ItineraryNode.class,
                "Itinerary Step Parent");

    class TreeDragGestureListener
        implements DragGestureListener,
            java.io.Serializable
    {

        //-----------------------------------------------------------------
        // Start the drag and drop operation of the tree nodes in the Tree
        //-----------------------------------------------------------------
        public void dragGestureRecognized( DragGestureEvent dragGestureEvent )
        {

            // The drag carries the selected node, not the node under the gesture point; entry and
            // ReplyTo steps cannot be dragged.
            ItineraryNode itineraryNode = getSelectedItineraryNode();   
            // Get the Node that creates the drag event.
            if( itineraryNode != null )
            {
                StepType stepType = itineraryNode.getStepType();
                // We do not want to allow dragging from an ENTRY or REPLYTO
                // Step Type Node.
                if( !(stepType instanceof EntryStepType) && 
                    !( stepType instanceof ReplyToStepType) )
                {
                    TransferableItineraryTreeNode transferableNode = 
                        new TransferableItineraryTreeNode(itineraryNode);

                    // Store the dragSourceNode in a static because
                    // the target node's drop method does not have a 
                    // reference to the source node.
                    synchronized(ItineraryEditor.class)
                    {
                        // Saved in statics because the drop handler and addNode read the source
                        // node and its model from here, under the same class lock.
                        dragSourceNode = itineraryNode;
                        dragSourceTreeModel = ItineraryEditor.this.treeModel;
                    }
                    // The drag starts with the move cursor; MyDragSourceListener then changes
                    // cursors as the drag proceeds.
                    dragGestureEvent.startDrag(
                        DragSource.DefaultMoveDrop,
                                transferableNode, new MyDragSourceListener());
                }

            }
        }
    };
    
    //########################################################################
    class TreeDropTargetListener
        implements DropTargetListener, java.io.Serializable
    {
        protected int failReason = 0;

        /**
         * Rejects a drop on a ReplyTo step, a branch onto a normal or entry step, a target inside
         * the dragged subtree, and a drop that would leave the node where it already is.
         */
        boolean dropOK( ItineraryNode dropTargetNode, DataFlavor flavors[] )
        {
            StepType dropType = dropTargetNode.getStepType();

            // A drop is never OK on a ReplyToStep.
            if( (dropType instanceof ReplyToStepType))
            {
                return false;
            }
            // A BRANCH_STEP_FLAVOR cannot be dropped on a normal step
            // or on the entry step.
            else if( containsFlavor(flavors,BRANCH_STEP_FLAVOR) &&
                ( (dropType instanceof NormalStepType) 
                || (dropType instanceof EntryStepType)) )
            {
                return false;
            }

            // Do not allow dropping on self or children of self
            // Traverse the dropTargetNode to the root and if if the current
            // source node is found then do not allow the drop.
            TreeNode n = dropTargetNode;
            // Walking up from the target finds the dragged node when the target is the node itself
            // or one of its descendants; dragging a fanout step onto a step in one of its branches
            // meets the fanout on the way up.
            while( n != null )
            {
                if( n == dragSourceNode )
                    return false;
                n = n.getParent();
            }
                        
            // Do not allow dropping a node on its current location:
            // the target is the source's parent and the source is
            // already its first child.
            if( dragSourceNode != null )
            {
                // Dropping onto its own parent inserts at index 0, so a node that is already the
                // first child there would not move.
                if( ( dragSourceNode.getParent() == dropTargetNode ) &&
                        ( dropTargetNode.getChildAt(0) == dragSourceNode ) )
                    return false;
            }
            
            failReason = 0;
            return true;
        }

        /**
         * Called on enter, over and action changes; the result both accepts or rejects the drag
         * and sets the shared flag the drag source uses for its cursor.
         */
        void processDragEvent( DropTargetDragEvent event )
        {
            ItineraryNode dropTargetNode = 
                getDropTargetNode( event.getLocation() );
            DataFlavor dropFlavors[] = event.getCurrentDataFlavors();
            boolean dragAccepted = false;

            if( dropTargetNode != null )
            {
                // Stored for MyDragSourceListener, which picks its cursor from this flag.
                sourceAndTargetCompatible  = dropOK( dropTargetNode, dropFlavors );
                if(sourceAndTargetCompatible)
                {
                    event.acceptDrag(event.getDropAction());   
                    dragAccepted = true;
                }
            }
            if( !dragAccepted )
                event.rejectDrag();
        }

        //-------------------------------------------------------------
        // perform the drag and drop logic here..
        //-------------------------------------------------------------
        public synchronized void drop( DropTargetDropEvent event) 
        {
            // The drop is checked again, since the pointer may have moved since the last drag
            // event.
            boolean dropCompleted = false;

            // Find the target we dropped on.
            ItineraryNode dropTargetNode = 
                getDropTargetNode( event.getLocation() );
            if( dropTargetNode != null )
            {
                // Check whether the transferred flavors may be dropped here
                if( dropOK( dropTargetNode, event.getCurrentDataFlavors() ) )
                {
                    // Only an explicit copy action copies; any other action is treated as a move.
                    boolean doCopy = 
                            (event.getDropAction()==DnDConstants.ACTION_COPY);
                    try
                    {
                        Transferable tr = event.getTransferable();
                        // The transferable hands back the live dragged node, which addNode then
                        // copies or detaches.
                        ItineraryNode sourceNode = (ItineraryNode)
                            tr.getTransferData(
                                ITINERARY_TREENODE_FLAVOR );

                        // Now move the tree model nodes around, using the
                        // dragSourceNode saved when the drag started.
                        if( addNode( dragSourceNode, sourceNode, dropTargetNode, doCopy) ) 
                        {
                            // Accepted only after addNode has changed the tree; a refused
                            // combination falls through to rejectDrop.
                            event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );       
                            event.dropComplete( true );
                            dropCompleted = true;
                        }
                    }catch(Throwable e)
                    {
                        GuiUtil.logException(e);
                    }
                }
            }
            if( !dropCompleted )
                event.rejectDrop();
        }

        //-------------------------------------------------------------
        // Gets the ItineraryNode for the dropped location 
        //-------------------------------------------------------------
        ItineraryNode getDropTargetNode(Point location)
        {
            // Null when the point is not over a row.
            TreePath path = tree.getPathForLocation( location.x, location.y );
            if( path != null )
            {
                Object node = path.getLastPathComponent();
                if( node instanceof ItineraryNode )
                    return (ItineraryNode)node;
            }
            return null;
        }

        //-------------------------------------------------------------
        // All these methods do is accept or reject the drop location.
        //-------------------------------------------------------------
        public void dragEnter(DropTargetDragEvent event)
        {
            processDragEvent( event );
        }
        public void dropActionChanged( DropTargetDragEvent event )
        {
            processDragEvent( event );   
        }
        public void dragOver(DropTargetDragEvent event ) 
        {
            processDragEvent( event );
        }
        public void dragExit( DropTargetEvent event ) 
        {
        }
        
        //-------------------------------------------------------------
        // Helper method used above to test the if the node being dropped
        // is allowed to drop on the current target
        //-------------------------------------------------------------
        boolean containsFlavor( DataFlavor[] flavors, DataFlavor flavor )
        {
            // Compares by identity, so only the exact flavor constants placed in the transferable
            // match.
            for( int i=0; i < flavors.length; i++ )
            {
                if( flavors[i] == flavor )
                    return true;
            }
            return false;
        }
    }; // end TreeDropTargetListener
    //##########################################################################

    class MyDragSourceListener
        implements DragSourceListener,
            java.io.Serializable
    {
        //-------------------------------------------------------------------
        // The Drag source is dropped into the target or on the Desktop.
        //-------------------------------------------------------------------
        public synchronized void dragDropEnd( DragSourceDropEvent event)
        {
            // Clears the saved node whether or not the drop succeeded, so a cancelled drag leaves
            // no stale source behind.
            dragSourceNode = null;
        }

        //-------------------------------------------------------------------
        // show different cursors when drag events happen
        //-------------------------------------------------------------------
        void processDragEvent( DragSourceDragEvent event)
        {
            DragSourceContext context = event.getDragSourceContext();
            // No-drop cursor when the current target is incompatible, otherwise the copy cursor
            // when the action has the copy bit and the move cursor when it has the move bit;
            // ACTION_COPY_OR_MOVE sets both bits, so the copy cursor wins.
            int action = event.getDropAction();

            if( !sourceAndTargetCompatible)
            {
                context.setCursor( DragSource.DefaultCopyNoDrop );   
            }
            else if( ( action & DnDConstants.ACTION_COPY) != 0)
                context.setCursor( DragSource.DefaultCopyDrop );
            else if( (action & DnDConstants.ACTION_MOVE) != 0)
                context.setCursor( DragSource.DefaultMoveDrop );   
            else
                context.setCursor( DragSource.DefaultCopyNoDrop );   
        }
        public void dragEnter( DragSourceDragEvent dragSourceDragEvent ) 
        {
            processDragEvent( dragSourceDragEvent) ;
        }
        public void dropActionChanged( DragSourceDragEvent dragSourceDragEvent) 
        {
            processDragEvent( dragSourceDragEvent) ;
        }
        public void dragOver(DragSourceDragEvent dragSourceDragEvent ) 
        {
            processDragEvent( dragSourceDragEvent) ;
        }
        public void dragExit(DragSourceEvent dragSourceEvent) 
        {
        }

    } // end class MyDragSourceListener
    
    
    /**
     * Wraps the dragged node for the drag system; it advertises flavors by step type but returns
     * the same node for each of them.
     */
    static class TransferableItineraryTreeNode 
        extends DefaultMutableTreeNode
        implements Transferable
    {
        private final ItineraryNode itineraryNode;
        private final java.util.List flavorsList;
        private final DataFlavor[] nodeFlavors;
        
        public TransferableItineraryTreeNode(ItineraryNode itineraryNode)
        {
            super();
            this.itineraryNode = itineraryNode;
            
            StepType stepType = itineraryNode.getStepType();
            
            // Collect the flavors that describe this node's step type.

            flavorsList = new java.util.ArrayList(3);
            // The generic flavor is always first, followed by at most two type-specific flavors: a
            // branch gives the generic, branch step and step parent flavors.
            flavorsList.add(ITINERARY_TREENODE_FLAVOR);
            if( stepType instanceof EntryStepType )
            {
                flavorsList.add(ENTRY_STEP_FLAVOR);
                flavorsList.add(STEP_PARENT_FLAVOR);
            }
            else if( stepType instanceof BranchStepType )
            {                
                flavorsList.add(BRANCH_STEP_FLAVOR);
                flavorsList.add(STEP_PARENT_FLAVOR);
            }
            else if( stepType instanceof FanoutStepType)
            {
                flavorsList.add(BRANCH_PARENT_FLAVOR);
            }
            else if( stepType instanceof DecisionStepType)
            {
                flavorsList.add(BRANCH_PARENT_FLAVOR);
            }
            else if( stepType instanceof NormalStepType )
            {
                flavorsList.add(NORMAL_STEP_FLAVOR);
            }
            else if( stepType instanceof ReplyToStepType )
            {
                flavorsList.add(REPLY_TO_STEP_FLAVOR);
            }
            nodeFlavors = new DataFlavor[flavorsList.size()];
            flavorsList.toArray(nodeFlavors);
        }
        public DataFlavor[] getTransferDataFlavors()
        {
            return nodeFlavors;
        }
        public Object getTransferData( DataFlavor df )
            throws UnsupportedFlavorException, IOException
        {
            // Any listed flavor returns the original node itself, not a copy.
            if( flavorsList.contains(df) )
            {
                return itineraryNode;
            }

            throw new UnsupportedFlavorException( df );
        }
        public boolean isDataFlavorSupported( DataFlavor df )
        {
            return flavorsList.contains(df);
        }
    } // end TransferableItineraryTreeNode
       
    //========================================================================
            
    /**
     * Helper class for creating a DOM tree representing the itinerary,
     * starting with the specified (root?) node of a JTree
     */

    static class DomTreeBuilder
    {
        /**
         * @param rootNode Root node of the JTree whose DOM representation is to be generated
         * @return DOM tree representing the hierarchical nodes in the JTree 
         */
    	public Element buildDomTree(ItineraryNode rootNode) throws DOMException
    	{
    	    // Returns a new itinerary element holding the tree below rootNode, or null when no DOM
    	    // document can be created.
    	    Document document = makeNewDocument();
    	    if (document == null)
    	    {
    	        return null;
         	}
    	    
    	    // The same namespace URI and the xq: prefix are used for every element written.
    	    Element rootElement = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "itinerary");
           buildDomTree(document, rootNode, rootElement);
           return rootElement;
        }
    	
        //--------------------------------------------------------------------
        
        private Document makeNewDocument()
        {
    	    try
    	    {
    	    	// Uses the default JAXP factory; a configuration failure is logged and turns into
    	    	// a null document.
    	    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    	    	DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                return docBuilder.newDocument();
            }
            catch (ParserConfigurationException e)
            {
                GuiUtil.logException("ItineraryEditor: Error in DOMTreeBuilder",e); //$NON-NLS-1$
                return null;
            }
        }
        
        //--------------------------------------------------------------------
        
    	private void buildDomTree(Document document, ItineraryNode jtreeNode, Element element)
           throws DOMException
	    {
            Element childElem, fanoutElem, decisionElem;
            ItineraryNode childTreeNode;

            // Each child of the node becomes one or two sibling elements under element, in child
            // order.
            int childCount = jtreeNode.getChildCount();
            for (int i=0; i < childCount; i++)
            {
                childElem = null;
                childTreeNode = (ItineraryNode)jtreeNode.getChildAt(i);
                
                StepType stepType = childTreeNode.getStepType();
                // A fanout step is written as a step element followed by a sibling fanout element
                // holding its branches, so a fanout with two branches gives a step element and
                // then a fanout element containing two path elements.
                if (stepType instanceof FanoutStepType)
                {
                    childElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "step");
                    
                    XQAddress addr = childTreeNode.getAddress();
                    childElem.setAttribute("name", childTreeNode.getStepName());
                    if (addr != null && addr.getName() != null)
                    {
                        childElem.setAttribute("endpoint_ref", addr.getName());
                        childElem.setAttribute("type", endpointType(addr));
                    }
                    
                    element.appendChild(childElem);                    
                    
                    fanoutElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "fanout");
                    element.appendChild(fanoutElem);
                    buildDomTree(document, childTreeNode, fanoutElem);
                }
                else if (stepType instanceof DecisionStepType)
                {
                    // Decision steps follow the same pattern, with a decision element after the
                    // step element.
                    childElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "step");
                    
                    XQAddress addr = childTreeNode.getAddress();
                    childElem.setAttribute("name", childTreeNode.getStepName());
                    if (addr != null && addr.getName() != null)
                    {
                        childElem.setAttribute("endpoint_ref", addr.getName());
                        childElem.setAttribute("type", endpointType(addr));
                    }
                    
                    element.appendChild(childElem);                    
                    
                    decisionElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "decision");
                    element.appendChild(decisionElem);
                    buildDomTree(document, childTreeNode, decisionElem);
                }
                else if (stepType instanceof BranchStepType)
                {
                    String parTag = element.getTagName();
                    // Branches under a fanout element become path elements and those under a
                    // decision element become option elements; the tag check accepts the name with
                    // or without a prefix.
                    String childElemTag = (("fanout".equals(parTag) || parTag.endsWith(":fanout"))) ? "path" : "option";
                    
                    childElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + childElemTag);
                    if (childTreeNode.getStepName() != null)
                    {
                        childElem.setAttribute("name", childTreeNode.getStepName() );                        
                    }
                    
                    element.appendChild(childElem);                    
                    buildDomTree(document, childTreeNode, childElem);
                }
                else if ((stepType instanceof NormalStepType) || (stepType instanceof ReplyToStepType))
                {
                    // Normal and ReplyTo steps become a single step element, with name,
                    // endpoint_ref and type attributes when those values exist.
                    childElem = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "step");
                    
                    XQAddress addr = childTreeNode.getAddress();
                    if (childTreeNode.getStepName() != null)
                    {
                        childElem.setAttribute("name", childTreeNode.getStepName());
                    }
                    
                    if (addr != null && addr.getName() != null)
                    {
                        childElem.setAttribute("endpoint_ref", addr.getName() );
                        childElem.setAttribute("type", endpointType(addr));
                    }                    
                    
                    element.appendChild(childElem);                    
                }
                
                // A step type not matched above leaves childElem null, and nothing is added for
                // that child.
                if (childElem !=null )
                {
                    // Runtime parameters go inside the step, path or option element just written
                    // for this child.
                    ServiceRuntimeParameters runtimeParams = childTreeNode.getServiceRuntimeParameters();
                    if (runtimeParams != null)
                    {
                        XQParametersImpl xqParams = runtimeParams.getParameters(); 

                        // Add a params child element when there are parameters.
                        
                        if (xqParams != null)
                        {
                            Element paramsElem = buildParamsDomTree( document, xqParams);
                            if (paramsElem != null)
                            {
                                childElem.appendChild(paramsElem);
                            }
                        }
                    }
                }
            }
            return;
       }            
    	
        //--------------------------------------------------------------------
    
    	private Element buildParamsDomTree(Document document, XQParametersImpl xqParams)
    	{
    	    Element params = null;
    	    	    
    	    // Returns null when there are no parameters, so no empty params element is written;
    	    // otherwise one child element per parameter info.
    	    Iterator paramsInfo = xqParams.getAllInfo().values().iterator();
    	    if (paramsInfo.hasNext())
    	    {
    	    	params = document.createElementNS(XQ_NS_URI, XQ_PREFIX + "params");   	    	
    	    	while(paramsInfo.hasNext())
    	    	{
    	    	    XQParameterInfo paramInfo = (XQParameterInfo)paramsInfo.next();
    	    	    // Type 1 parameters are written as stringParam, all others as xmlParam
    	    	    String elemName = (paramInfo.getType() == 1) ?
                        "stringParam" : "xmlParam";
    	    	    
                    Element param = document.createElementNS(XQ_NS_URI, XQ_PREFIX + elemName);                        
                    param.setAttribute("name", paramInfo.getName());
                    // A parameter given by reference is written as a url attribute, and its value
                    // is not written.
                    if (paramInfo.getRef() != null)
                    {
                        param.setAttribute("url", paramInfo.getRef());
                    }
                    else
                    {
                       String value = paramInfo.getValue();
                       if (value != null)
                       {
                           param.appendChild(document.createTextNode(value));
                       }
                       else
                       {
                           // When the value is not serializable to a String, use the
                           // (Element) returned from getValueObject as a parameter.

                           Object obj = paramInfo.getValueObject();
                           if (obj instanceof Element)
                           {
                               // Copy the element into this document as a
                               // sub-element of the current param.
                               Element newElement = (Element)document.importNode((Element)obj, true);
                               // The import is needed because a node from another document cannot
                               // be appended to this one; the deep import brings its whole
                               // subtree.
                               param.appendChild(newElement);                                   
                          }
                       }
                    }
                    params.appendChild(param);
    	    	}
    	     }
    	     return params;
    	 }            
          
         static String endpointType( XQAddress addr )
         {
            // The type code indexes the name table: 0 gives ENDPOINT, 1 SERVICE and 2 PROCESS.
            return ENDPOINT_TYPE_NAMES[addr.getType()];
         }
         
         //--------------------------------------------------------------------           
         protected static final String XQ_NS_URI = "http://www.bradetec.com/sonicxq";
         protected static final String XQ_PREFIX = "xq:";
         /**
          * Names must stay in the order of the ENDPOINT, SERVICE and PROCESS codes.
          */
         private static final String[] ENDPOINT_TYPE_NAMES = { "ENDPOINT", "SERVICE", "PROCESS" };	
    } // end class DomTreeBuilder
    
    //========================================================================
            
    public static class DomTreeTranslator
    {
        private XQConfigManager configManager;
        
        public DomTreeTranslator()
        {
        }

        //--------------------------------------------------------------------
        
        /**
         * Generates a Swing tree of ItineraryNode objects, given the itinerary DOM tree.
         */
        public ItineraryNode translateItineraryElement(Element itineraryElement,
            XQConfigManager configManager)
        {
            // Only an itinerary element is accepted; its direct children become the children of a
            // new entry root.
            String tagName = itineraryElement.getTagName();
            
            if (!isTag(tagName, "itinerary"))
            {
                throw new IllegalArgumentException("not an 'itinerary' element");
            }
            
            // Stored for the nodes created in translateElement.
            this.configManager = configManager;
        
            // Create the root node, which is always a process entry node
            String stepName = itineraryElement.hasAttribute("name") ?
                itineraryElement.getAttribute("name") : "Process Entry";
            ItineraryNode rootItineraryNode = new ItineraryNode(stepName, configManager);
            rootItineraryNode.setStepType(EntryStepType.SINGLETON_INSTANCE);
            // Set explicitly so descendants without a config manager can borrow it through
            // getDomainContext.
            rootItineraryNode.setDomainContext(configManager);
            
            // Recurse over all the child elements
            translateElement(rootItineraryNode, itineraryElement);
            
            return rootItineraryNode;
        }

        //--------------------------------------------------------------------
        
        private boolean isTag(String elementTagName, String unqualifiedName)
        {
            // Matches a bare name or any prefixed form: step and xq:step both match step, but
            // mystep does not.
            return (elementTagName.equals(unqualifiedName) ||
                elementTagName.endsWith(":" + unqualifiedName));
         }
        
        //--------------------------------------------------------------------
        
        private void translateElement(ItineraryNode itineraryNode, Element element)
        {
            try
            {
                // Non-element children such as whitespace text are dropped first, so index i below
                // counts elements only.
                if (element.hasChildNodes())
                {
                    NodeList childNodeList = element.getChildNodes();
                    int num = childNodeList.getLength();
                    
                    // Build temporary collection of child *elements*
                    List childElements = new ArrayList(num);
                    for (int i=0; i<num; ++i)
                    {
                        Node childNode = childNodeList.item(i);
                        if(childNode instanceof Element)
                        {
                            childElements.add(childNode);
                        }
                    }
                    
                    num = childElements.size();
                    
                    for (int i=0; i<num; ++i)
                    {
                        Element childElem = (Element)childElements.get(i);
                        String tag = childElem.getTagName();
                        
                        // A path or option element becomes a branch node; an unnamed one is named
                        // from its element position, so the second element gets Branch2.
                        if (isTag(tag,"option") || isTag(tag,"path"))
                        {
                            String stepName = childElem.hasAttribute("name") ?
                                childElem.getAttribute("name") : "Branch" + (i+1);
                            
                            ItineraryNode childNode = new ItineraryNode(stepName, configManager);
                            childNode.setStepType(BranchStepType.SINGLETON_INSTANCE);
                            itineraryNode.add(childNode);
                            translateElement(childNode, childElem);
                        }
                        else if (isTag(tag, "step"))
                        {
                            // Unnamed steps are named the same way, for example Step3 for the
                            // third element.
                            String stepName = childElem.hasAttribute("name") ?
                                childElem.getAttribute("name") : "Step" + (i+1);
                            
                            ItineraryNode childNode = new ItineraryNode(stepName, configManager);
                            itineraryNode.add(childNode);                            
                            
                            String endpointName = childElem.getAttribute("endpoint_ref");
                            String endpointType = childElem.getAttribute("type");
                            
                            // A step whose endpoint_ref is REPLY_TO with type ENDPOINT becomes a
                            // ReplyTo step; others are normal steps with type SERVICE, PROCESS or,
                            // for any other value, ENDPOINT.
                            if( ("REPLY_TO".equals(endpointName)) && "ENDPOINT".equals(endpointType) )
                            {
                                childNode.setStepType(ReplyToStepType.SINGLETON_INSTANCE);
                                childNode.setEndpointName(endpointName);
                                childNode.setEndpointType(REPLY_TO);
                            }
                            else
                            {
                                childNode.setStepType(NormalStepType.SINGLETON_INSTANCE);
                                childNode.setEndpointName(endpointName);
                                childNode.setEndpointType(("SERVICE".equals(endpointType)) ? SERVICE :
                                                   ("PROCESS".equals(endpointType)) ? PROCESS : ENDPOINT);
                            }                            
                            
                            // The step's own children, such as params, are read before any
                            // following fanout or decision element.
                            translateElement(childNode, childElem);
                            
                            // A step element directly followed by a fanout or decision element
                            // becomes that kind of step, and the following element's paths or
                            // options become its branches.
                            if (i+1 < num)
                            {
                                // Check for a downstream fanout or decision element and
                                // apply/translate its content to the current node.
                                
                                Element nextChildElem = (Element)childElements.get(i+1);
                                tag = nextChildElem.getTagName();
                                
                                if (isTag(tag,"decision") || isTag(tag,"fanout"))
                                {
                                    childElem = nextChildElem;
                                    if (isTag(tag, "decision"))
                                    {
                                        childNode.setStepType(DecisionStepType.SINGLETON_INSTANCE);
                                    }
                                    else
                                    {
                                        childNode.setStepType(FanoutStepType.SINGLETON_INSTANCE);
                                    }
                                    translateElement(childNode, childElem);
                                    // Skips the consumed fanout or decision element so it is not
                                    // read again as a sibling.
                                    ++i;
                                }
                            }
                        }
                        else if (isTag(tag, "params"))
                        {
                            // Parameters attach only when the enclosing node is a service step
                            // with a name and a config manager; otherwise the params element is
                            // ignored.
                            int endpointType = itineraryNode.getEndpointType();
                            String serviceName = itineraryNode.getEndpointName();
                            XQConfigManager configManager = itineraryNode.getDomainContext();
                            if (configManager != null && endpointType == SERVICE && serviceName != null)
                            {
                                // Parameters start empty, typed by the service's type, and are
                                // then filled from the DOM.
                                ServiceModel service = ServiceModel.getModel(configManager, serviceName);
                                ServiceTypeModel serviceType = service.getServiceTypeModel();
                                XQParametersImpl xqParams = new XQParametersImpl();
                                
                                ServiceRuntimeParameters runtimeParams = 
                                    new ServiceRuntimeParameters(serviceType, xqParams);
                                
                                // Map from the DOM tree to an instance of ServiceRuntimeParams
                                translateParams(childElem, runtimeParams);
                                itineraryNode.setServiceRuntimeParameters(runtimeParams);
                            }
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                // Any failure ends translation of this element's remaining children; nodes already
                // added stay in the tree.
                e.printStackTrace();
            }
        }
        
        //--------------------------------------------------------------------
        
        private void translateParams(Element paramsElement, ServiceRuntimeParameters runtimeParams)
        {
            // Reads stringParam and xmlParam children; other elements are ignored.
            if (paramsElement.hasChildNodes())
            {
                NodeList childNodeList = paramsElement.getChildNodes();
                int num = childNodeList.getLength();
                
                // Build temporary collection of child *elements*
                List childElements = new ArrayList(num);
                for (int i=0; i<num; ++i)
                {
                    Node childNode = childNodeList.item(i);
                    if(childNode instanceof Element)
                    {
                        childElements.add(childNode);
                    }
                }
                
                num = childElements.size();                

                for (int i=0; i<num; ++i)
                {
                    Element paramElem = (Element)childElements.get(i);
                    String tag = paramElem.getTagName();
                    
                    if (isTag(tag,"stringParam"))
                    {
                        String paramName = paramElem.getAttribute("name");
                        String url = (paramElem.hasAttribute("url")) ? paramElem.getAttribute("url") : null;
                        // A url attribute takes precedence over any inline value; otherwise the
                        // first text child is the value.
                        if (url != null)
                        {
                            runtimeParams.setParameter(paramName, url);
                        }
                        else if (paramElem.hasChildNodes())
                        {
                            NodeList nodes = paramElem.getChildNodes();
                            for (int j=0; j<nodes.getLength(); ++j)
                            {
                                if (nodes.item(j) instanceof Text)
                                {
                                    runtimeParams.setParameter(paramName, ((Text)nodes.item(j)).getData());
                                    break;
                                }
                            }
                        }
                    }
                    else if (isTag(tag,"xmlParam"))
                    {
                        String paramName = paramElem.getAttribute("name");
                        String url = (paramElem.hasAttribute("url")) ? paramElem.getAttribute("url") : null;
                        if (url != null)
                        {
                            runtimeParams.setParameter(paramName, url);
                        }
                        else if (paramElem.hasChildNodes())
                        {
                            NodeList nodes = paramElem.getChildNodes();
                            for (int j=0; j<nodes.getLength(); ++j)
                            {
                                // The first element child is passed as the parameter value,
                                // skipping any whitespace text before it.
                                if (nodes.item(j) instanceof Element)
                                {
                                    runtimeParams.setParameter(paramName, nodes.item(j));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }        
    }
}
