package com.gallanex.app.store.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;

/** A dialog filling the screen around a content fragment, with confirm and discard actions. */
public class FullScreenDialogFragment extends DialogFragment {

    /** What the content can do with its dialog. */
    public interface FullScreenDialogController {
        void setConfirmButtonEnabled(boolean enabled);

        void confirm(Bundle result);

        void discard();
    }

    /** Implemented by the content fragment; each click returns true when handled. */
    public interface FullScreenDialogContent {
        void onDialogCreated(FullScreenDialogController dialogController);

        boolean onConfirmClick(FullScreenDialogController dialogController);

        boolean onDiscardClick(FullScreenDialogController dialogController);

        boolean onExtraActionClick(MenuItem actionItem, FullScreenDialogController dialogController);
    }
}
