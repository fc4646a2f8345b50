package com.bradetec.esb.aspects;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.service.bpe.ProcessEntryService;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.lang.reflect.Method;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.support.DynamicMethodMatcherPointcut;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Dynamic pointcut for XQService implementations.  The service name is
 * captured from the init parameters, and service calls are additionally
 * filtered on the process and step names of the service context.
 */
public class DynamicPointcut extends DynamicMethodMatcherPointcut
        implements BeanFactoryAware {
    /**
     * Debug output for every dynamic match decision goes to this category log.
     */
    private XQLog m_log = XQLogImpl.getCategoryLog(1024);
    private String m_capturedServiceName;
    private AspectsConfigBean m_filter;

    public DynamicPointcut(AspectsConfigBean config) {
        m_filter = config;
    }

    public void setBeanFactory(BeanFactory beanFactory)
            {}

    /**
     * Static check. Passes when no service name is configured, or before init has captured one, so
     * that the three-argument check still runs.
     */
    public boolean matches(Method method, Class cls) {
        if (m_filter.getServiceName() == null || m_capturedServiceName == null)
            return true;    // rely on class-filtering in nested class
        // service name was captured at init, so compare it with the
        // configured one
        return m_capturedServiceName.equals(m_filter.getServiceName());
    }

    /**
     * Runtime check. An init call records the service name, and service calls are filtered on
     * process and step. Any other method passes once the static check passes.
     */
    public boolean matches(Method method, Class cls, Object[] args) {
        boolean result = false;
        if (!matches(method, cls)) {
            result = false;
        } else if ("init".equals(method.getName())) {
            XQInitContext ic = (XQInitContext)args[0];
            XQParameters params = ic.getParameters();
            // The name captured here is shared by every later match on this pointcut. The result
            // is only meaningful while a single service instance is advised.
            m_capturedServiceName =
                    params.getParameter("SonicXQ.ServiceName", 1);
            result = matches(method, cls);
        } else if ("service".equals(method.getName())) {
            if (m_filter.getProcessName() == null)
                result = true;  // not a ProcessService; use class-filtering
            else {
                XQServiceContext sc = (XQServiceContext)args[0];
                // Without a process context the call was a direct service invocation, so it cannot
                // satisfy a process filter.
                if (sc.getProcessContext() == null)
                    result = false; // we're supposed to be filtering off of
                                    // a Process, but this is for Direct
                else {
                    String pName = sc.getProcessContext().getName();
                    String pStep = sc.getProcessContext().getStepName();
                    if (m_filter.getStepName() == null) {
                        // With no step configured, any step of the named process matches.
                        result = pName.equals(m_filter.getProcessName());
                    } else {
                        result = (pName.equals(m_filter.getProcessName()) &&
                                pStep.equals(m_filter.getStepName()));
                    }
                }
            }
        } else
            result = true;

        m_log.logDebug("DynamicPointcut: service=" + m_capturedServiceName +
                " method=" + method.getName() + " result=" + result);
        return result;
    }

    /**
     * Returns a {@link org.springframework.aop.ClassFilter} that matches
     * XQService implementations, excluding the ESB's ProcessEntryService.
     */
    public ClassFilter getClassFilter() {
        return new ClassFilter() {
            public boolean matches(Class cls) {
                // ProcessEntryService is excluded even though it implements XQService.
                return (XQService.class.isAssignableFrom(cls) &&
                        cls != ProcessEntryService.class);
            }
        };
    }
}
