package com.gallanex.app.store.widget.msg;

import android.view.View;
import android.view.ViewGroup;

/** An in-app message shown inside a parent view until it is hidden. */
public class Crouton {

    private final View view;

    public Crouton(View view) {
        this.view = view;
    }

    public void hide() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
