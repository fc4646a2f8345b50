package com.bradetec.esb.client.impl.exterior.support.esbclient;

public class ESBClientReceiveOption
{
}
