/*
 * Receiver of process execution events, each tied to the token involved: state changes, a
 * transition fired along an edge, an activity node starting, closing or being terminated, and an
 * error given only as its message text.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;

public interface ProcessChangeListener
{
    void processStateChanged(Token token, ProcessState newState);
    void transitionFired(Token token, ActivityEdge input);
    void activityStarted(Token token, ActivityNode currentNode);
    void activityClosed(Token token, ActivityNode currentNode);
    void activityTerminated(Token token, ActivityNode currentNode);
    void errorOccurred(Token token, String exceptionMessage);
}
