/*
 * Robolectric unit tests for EditTextViewHelper's input filters and text watchers. Each test
 * attaches one helper to a real EditText and asserts the text left after append, insert or
 * setText. They cover a digit-count limit, a decimal-place trimmer that a second call replaces, a
 * letters-and-digits filter, a leading-zero remover, and a watcher that enables a view only for
 * non-blank text.
 */
package com.gallanex.app.store.utils;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextViewHelperTest {

    private EditText editText;

    @Before
    public void setUp() {
        editText = new EditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void minMaxFilterRejectsTooManyIntegerOrDecimalDigits() {
        // With limits 6 and 4, "123456.1234" fills both exactly. The later append of "5" (a fifth
        // decimal) and insert of "9" at the front (a seventh integer digit) are both expected to
        // be refused.
        EditTextViewHelper.addMinMaxFilter(editText, 6, 4);
        editText.append("123456.1234");
        assertEquals("123456.1234", editText.getText().toString());
        editText.append("5");
        editText.getText().insert(0, "9");
        assertEquals("123456.1234", editText.getText().toString());
        // setText passes through the same filter. "1a" is expected to come out empty, so the whole
        // non-numeric input is dropped, not just the letter.
        editText.setText("1a");
        assertEquals("", editText.getText().toString());
    }

    @Test
    public void decimalsWatcherCutsExtraDecimalsAndIsReplacedBySetting() {
        EditTextViewHelper.addTextChangedListener(editText, 2);
        editText.setText("12.345");
        assertEquals("12.34", editText.getText().toString());
        // The second call, with 0 decimals, is expected to take over from the 2-decimal watcher.
        // "7.5" must then come out as "7", with no point left.
        EditTextViewHelper.addTextChangedListener(editText, 0);
        editText.setText("7.5");
        assertEquals("7", editText.getText().toString());
    }

    @Test
    public void inputFiltersAndWatchersOfTheForms() {
        EditTextViewHelper.addFilter(editText, new EditTextViewHelper.NumberAndLetterFilter());
        // Spaces and the dash are dropped while digits and letters are kept, so "91-11 0X" becomes
        // "91110X".
        editText.setText("91-11 0X");
        assertEquals("91110X", editText.getText().toString());

        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.addTextChangedListener(new EditTextViewHelper.NoneZeroIntegerTextChangedListener());
        // Leading zeros are stripped, so "0050" becomes "50".
        amount.setText("0050");
        assertEquals("50", amount.getText().toString());

        View confirm = new View(RuntimeEnvironment.getApplication());
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        EditTextViewHelper.addTextChangedListener(name, new EditTextViewHelper.TextNotEmptyWatcher(confirm));
        // Whitespace-only text counts as empty, so the confirm view stays disabled; any non-blank
        // text, here CJK characters, enables it.
        name.setText("  ");
        assertFalse(confirm.isEnabled());
        name.setText("张三");
        assertTrue(confirm.isEnabled());
    }
}
