/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.example.test;

public class help {
}
