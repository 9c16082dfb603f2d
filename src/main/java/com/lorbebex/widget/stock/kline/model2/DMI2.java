/*
 * Declares an empty class with no fields or methods.
 */
package com.lorbebex.widget.stock.kline.model2;

public class DMI2 {
}
