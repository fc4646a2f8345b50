/*
 * Run handler type with no members beyond RunHandler.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RunHandler;

public interface ESBServiceRunHandler extends RunHandler
{
}
