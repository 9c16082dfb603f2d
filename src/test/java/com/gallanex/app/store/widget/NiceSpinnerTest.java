/*
 * One Robolectric test of NiceSpinner selection. Attaching data leaves nothing selected, and
 * findItemPosition returns the index the matcher accepts. setSelectedIndex changes the shown text
 * and the selected item, and its boolean decides whether the listener is told.
 * clearSelectedIndex(true) empties the selection and reports onNothingSelected.
 */
package com.gallanex.app.store.widget;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;

import com.gallanex.app.store.widget.spinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NiceSpinnerTest {

    @Test
    public void selectionNotifiesOnlyWhenAskedAndClears() {
        NiceSpinner spinner = new NiceSpinner(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                events.add("selected " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                events.add("none");
            }
        });
        spinner.attachDataSource(Arrays.asList("一天", "一周", "自定义"));
        // Attaching data does not pick an item, so the selection starts out null.
        assertNull(spinner.getSelectedItem());

        int position = spinner.findItemPosition("自定义", new NiceSpinner.ItemMatcher<String, String>() {
            @Override
            public boolean isMatch(int position, String item, String token) {
                return item.equals(token);
            }
        });
        assertEquals(2, position);
        // Passing false selects index 2 silently, so no event is recorded; only the next call,
        // which passes true, adds "selected 1".
        spinner.setSelectedIndex(position, false);
        spinner.setSelectedIndex(1, true);
        assertEquals("一周", spinner.getSelectedItem());
        assertEquals("一周", spinner.getText().toString());

        spinner.clearSelectedIndex(true);
        assertNull(spinner.getSelectedItem());
        // Exactly two events are expected, confirming that the silent selection left no trace.
        assertEquals(Arrays.asList("selected 1", "none"), events);
    }
}
