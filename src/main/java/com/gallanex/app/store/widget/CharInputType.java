/*
 * Maps the next expected character of an input pattern to an Android keyboard input type, falling
 * back to plain text.
 */
package com.gallanex.app.store.widget;

import android.text.InputType;

class CharInputType {
    public static int getKeyboardTypeForNextChar(char nextChar) {
        int read = InputType.TYPE_CLASS_TEXT;
        switch (nextChar) {
            case 'A': // for changing input type
            case 'Z': // for changing input type
            {
                read = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            }

            case 'd': // for changing input type
            {
                read = InputType.TYPE_CLASS_NUMBER;
                break;
            }

            case '%':
            {
                read = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            }

            // Any digit character, such as '7', also selects the numeric keyboard; every other
            // unlisted character keeps the plain text class.
            default: {
                if (Character.isDigit(nextChar)) {
                    read = InputType.TYPE_CLASS_NUMBER;
                }
            }
        }
        return read;
    }

}
