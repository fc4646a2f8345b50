package com.bradetec.esb.testcallback;

import java.util.ArrayList;

/**
 * When an interesting event happens, this callback is called with
 * the data being manipulated. It can just print them, check them, provide
 * exceptions and retries, etc.
 */
public interface ITestCallback
{
    /**
     * What happens when I hit a breakpoint
     * @param breakPoint    Name of breakpoint
     * @param description   Description
     * @param data          Data being manipulated
     * @throws Exception  When something happens
     */
    public void call(String breakPoint,String description,ArrayList data) throws Exception;
}
