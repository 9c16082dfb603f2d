/*
 * Checked exception with no fields or message, visible only inside this package.
 */
package com.gallanex.app.store.widget;

class InvalidTextException extends Exception{
}
