package com.example.test;

/**
 * Colours of the stones; GameView keeps a field of this type.
 */
public class Stone_Colors
{
}
