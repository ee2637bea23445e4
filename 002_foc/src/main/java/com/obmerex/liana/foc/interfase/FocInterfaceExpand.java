/*
 * Hook that lets a configured class add its own entries to the collected data after the built-in
 * request and response values.
 */
package com.obmerex.liana.foc.interfase;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface FocInterfaceExpand{
    public abstract void requestToFocData(ServletRequest request, ServletResponse response, FocDataCollection data);

    public abstract void responseToFocData(ServletRequest request, ServletResponse response, FocDataCollection data);
}
