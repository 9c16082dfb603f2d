/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorbebex.widget.stock;

public class Tester {}
