/*
 * Provides the management-console node for an ESB Container and fills it with one child plugin per
 * service the container reports. expand() first checks the container's MBean info for a
 * getServicesInfo operation, then calls it and turns each returned row of service name and service
 * type into a child plugin. It ends by copying the container's Reloadable MBean attribute into the
 * RELOADABLE plugin attribute. invokeAction wraps the arguments of invokeMethod calls in Holder
 * objects and unwraps a Holder result using the shared ExtClassLoader. Failures are reported to
 * the management console and not rethrown.
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.runtime.ComponentPlugin;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimeContext;
import com.bradetec.xqimpl.config.XQServiceTypeHelper;
import com.bradetec.xqimpl.util.ExtClassLoader;
import com.bradetec.xqimpl.util.Holder;

import java.util.Collections;
import java.util.Map;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.RuntimeOperationsException;

/**
 * Plugin representing an ESB Container.
 *
 */
public class XQContainerPlugin extends ComponentPlugin {

    /**
     * Constructor.
     * @param context the plugin context
     * @param name the name
     * @param props the properties
     */
    public XQContainerPlugin(IPluginContext context, String name, Map props) {
        super(context, name, props);
    }

    /*
     * (non-Javadoc)
     * @see com.bradetec.ma.plugin.IPlugin#expand()
     */
    public boolean expand() {

        // Stays false when MBEAN_INFO is absent or reading it throws, and both cases lead to the
        // early return below.
        boolean hasGetServicesInfo = false;

        // check that the ESB Container offers the getServicesInfo operation;
        // without it no child plugins can be created
        try {
            MBeanInfo info = (MBeanInfo)getAttributes().get("MBEAN_INFO");
            if (info != null) {
                MBeanOperationInfo[] ops = info.getOperations();
                for (int i = 0 ; i < ops.length ; i++) {
                    if (ops[i].getName().equals("getServicesInfo")) {
                        hasGetServicesInfo = true;
                        break;
                    }
                }
            }

        } catch (Throwable ignore) {
            MgmtConsole mgmtConsole = getPluginContext().getMgmtConsole();
            mgmtConsole.notifyMessage(
                4,
                "Failed to get operations info from ESB Container",
                ignore,
                false);
        }

        // Returns false before any child is inserted. RELOADABLE is still forced to TRUE, so the
        // node keeps that flag even without children.
        if (!hasGetServicesInfo) {
            getAttributes().set("RELOADABLE", Boolean.TRUE);
            return false;
        }

        // create child ESB Service plugins
        try {

            // Each row is read as [0] = service name and [1] = service type. An exception on any
            // row ends the loop, but plugins already inserted for earlier rows stay.
            String[][] values =
                (String[][])invokeAction(
                    "getServicesInfo",
                    new Object[] {},
                    new String[] {});


            if (values != null) {

                String configVersion = getAttributes().getConfigVersion();
                String product = getAttributes().getProductVersion();

                IRuntimeContext ctx = getPluginContext().getRuntimeContext();

                for (int i=0; i<values.length; i++) {

                    // A service whose type has no factory of its own opens as an ESB service (one of
                    // the BPE type as an ESB process), its type kept in ESB_TYPE_INFO.
                    IPluginFactory factory = ctx.getPluginFactory(values[i][1], configVersion, product);
                    // For example, a type with no registered factory becomes XQ_PROCESS if it is a
                    // BPE type, and XQ_SERVICE otherwise. Version and product match the
                    // container's own.
                    if (factory == null) {
                        factory = ctx.getPluginFactory(XQServiceTypeHelper.isBPEServiceType(values[i][1])
                            ? XQESBComponentPluginFactory.XQ_PROCESS : XQESBComponentPluginFactory.XQ_SERVICE, configVersion, product);
                    }
                    // If even the fallback factory is missing, the row is skipped without any
                    // message.
                    if (factory != null) {
                        // The row's real type is passed in ESB_TYPE_INFO, so a child built by a
                        // fallback factory still knows its type.
                        insert(factory.createPlugin(getPluginContext(), values[i][0], product,
                            Collections.singletonMap(XQESBComponentPluginFactory.ESB_TYPE_INFO, values[i][1])));
                    }
                }
            }

        } catch (Exception ignore) {
            getPluginContext().getMgmtConsole().notifyMessage(
                4,
                "Failed to create ESB Service plugins",
                ignore,
                false);
        }

        // Defaults to TRUE when the attribute is null, is not a Boolean, or cannot be read.
        Boolean reloadable = Boolean.TRUE;
        try {
            Object reloadAttr =
                getPluginContext().getRuntimeContext().getMBeanServer().getAttribute(
                    getRuntimeName(), "Reloadable");
            if (reloadAttr != null && reloadAttr instanceof Boolean) {
                reloadable = (Boolean)reloadAttr;
            }

        } catch (Throwable ignore) {
            Throwable t = ignore;
            // Reports the underlying target exception instead of the JMX wrapper.
            if (t instanceof RuntimeOperationsException)
                t = ((RuntimeOperationsException)t).getTargetException();
            MgmtConsole mgmtConsole = MgmtConsole.getMgmtConsole();
            mgmtConsole.notifyMessage(
                4,
                "Failed to get Reloadable runtime attribute from ESB Service",
                t,
                false);
        }

        // Reached even if creating the children failed, so expand returns true once
        // getServicesInfo exists.
        getAttributes().set("RELOADABLE", reloadable);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.bradetec.ma.plugin.IPlugin#getPluginContentPane()
     */
    public IContentPane getPluginContentPane() {
        return new PluginContentPane(this);
    }

    /*
     * (non-Javadoc)
     * @see com.bradetec.ma.plugin.IPlugin#getPropSheetDialog()
     */
    public JPropSheetDialog getPropSheetDialog() {
        return new XQContainerPropSheet(MgmtConsole.getMgmtConsole());
    }

    /*
     * Override invokeAction to handle parameters and return values of invokeMethod.
     * Parameters are wrapped in Holder objects, and a Holder return value is
     * unwrapped to the object it carries.
     * (non-Javadoc)
     * @see com.bradetec.ma.plugin.IPlugin#invokeAction(java.lang.String, java.lang.Object[], java.lang.String[], int)
     */
    public Object invokeAction(String methodName, Object[] params, String[] signature,
                                int methodType) {

        Object returnValue;
        // The name match ignores case. params[3] is taken as the Object[] of call arguments, so
        // params must hold at least four elements.
        if (methodName.equalsIgnoreCase("invokeMethod")) {
            Object[] parameters = (Object[]) params[3];
            // wrap each non-null parameter in a Holder
            if (parameters != null) {
                for (int i=0; i<parameters.length; i++) {
                    if (parameters[i] != null) {
                        try {
                            // Replaces elements in place, so the caller's array ends up holding
                            // Holders. Null arguments pass through unwrapped.
                            parameters[i] = new Holder(parameters[i]);
                        } catch (Exception e) {
                            MgmtConsole mgmtConsole = MgmtConsole.getMgmtConsole();
                            mgmtConsole.notifyMessage(
                                4,
                                "Failed to serialize parameters to invokeMethod",
                                e,
                                true);
                            // Aborts before anything is invoked, though arguments wrapped earlier
                            // stay wrapped in the caller's array.
                            return null;
                        }
                    }
                }
            }
            returnValue = super.invokeAction(methodName, params, signature, methodType);
            // unwrap the value of the Holder
            if (returnValue != null && returnValue instanceof Holder) {
                try {
                    // Resolves the result with the same ExtClassLoader instance that the container
                    // factory loads service factory classes through.
                    returnValue = ((Holder)returnValue).getObject(ExtClassLoader.getInstance());
                } catch (Exception e) {
                    MgmtConsole mgmtConsole = MgmtConsole.getMgmtConsole();
                    mgmtConsole.notifyMessage(
                        4,
                        "Failed to deserialize response from invokeMethod",
                        e,
                        true);
                    // A result that cannot be unwrapped is returned as null, the same as no
                    // result.
                    returnValue = null;
                }
            }
        } else {
            returnValue = super.invokeAction(methodName, params, signature, methodType);
        }
        return returnValue;
    }
}
