package com.gallanex.app.store.widget.tmpw;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.drawable.ScaleBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResTmpTest {
    public static class A extends AppCompatActivity {
        Resources r;
        @Override protected void onCreate(Bundle b) {
            setTheme(R.style.AppTheme);
            super.onCreate(b);
            setContentView(R.layout.dialog_common);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.widgets_empty);
        }
        @Override public Resources getResources() {
            if (r == null) r = new ScaleBitmapDrawable.MyVectorEnabledTintResources(this, super.getResources());
            return r;
        }
    }
    @Test public void runs() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        assertNotNull(a.getResources().getDrawable(R.drawable.divider_vertical));
        assertNotNull(a.getResources().getString(R.string.pickerview_year));
    }
}
