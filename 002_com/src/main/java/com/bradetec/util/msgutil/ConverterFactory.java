package com.bradetec.util.msgutil;

public class ConverterFactory
{
}
