/*
 * Small composable pieces for a full-screen dialog. SimpleButton stores listeners and runs them on
 * click. FsCloseButton and FsActionButton wrap another Button: each places it in a Toolbar as the
 * navigation icon or as an always-shown menu item, and passes registration and clicks through to
 * the wrapped button. DismissOnCloseDialog and DissmissOnActionDialog wrap a Dialog and, when
 * built, register a listener that dismisses it on close or on action; every other call is passed
 * through. Color resolves a theme attribute to a color int.
 */
package com.gallanex.app.store.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FsDialogs {
    public static class SimpleButton implements Button{
        /**
         * Listeners run in the order added; adding the same listener twice makes it run twice, and
         * a click with none does nothing.
         */
        private final List<ClickListener> clickListeners = new ArrayList<>();
        public SimpleButton(){}
        public SimpleButton( @NonNull ClickListener clickListener){
            addOnClick(clickListener);
        }
        @Override
        public void addOnClick(@NonNull ClickListener clickListener) {
            clickListeners.add(clickListener);
        }

        @Override
        public void click() {
            // A listener must not add listeners from inside onClick, because changing the
            // ArrayList during this for-each throws ConcurrentModificationException.
            for (ClickListener clickListener: clickListeners){
                clickListener.onClick();
            }
        }
    }
    public static class FsCloseButton implements Button ,ToolbarButton{
        /**
         * The wrapped button holds all listeners, so listeners added here or directly on origin
         * all fire on a toolbar click.
         */
        private final Button origin;
        private final Drawable icon;
        public FsCloseButton(@NonNull Button origin,@NonNull Drawable icon){
            this.origin = origin;
            this.icon = icon;
        }

        @Override
        public void addInToolbar(@NonNull final Toolbar toolbar) {
            // Replaces any navigation icon and listener the toolbar already had; adding two close
            // buttons leaves only the last.
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    origin.click();
                }
            });
        }

        @Override
        public void addOnClick(@NonNull ClickListener clickListener) {
            origin.addOnClick(clickListener);
        }

        @Override
        public void click() {
            origin.click();
        }
    }
    public static class FsActionButton implements Button ,ToolbarButton{
        private final Button origin;
        private final String title;
        public FsActionButton(@NonNull Button origin,@NonNull String title){
            this.origin = origin;
            this.title = title;
        }
        @Override
        public void addInToolbar(@NonNull Toolbar toolbar) {
            // Each call adds a new menu item, so adding the same button to a toolbar twice shows
            // two items.
            MenuItem menuItem = toolbar.getMenu().add(title);
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(@NonNull MenuItem item) {
                    origin.click();
                    // Returning true reports the click as handled.
                    return true;
                }
            });
        }
        @Override
        public void addOnClick(@NonNull ClickListener clickListener) {
            origin.addOnClick(clickListener);
        }

        @Override
        public void click() {
            origin.click();
        }
    }
    public static interface ToolbarButton extends Button{
        void addInToolbar(@NonNull Toolbar toolbar);
    }
    public static class DismissOnCloseDialog implements Dialog{
        private final Dialog origin;
        public DismissOnCloseDialog(@NonNull Dialog origin){
            this.origin = origin;
            // Registered once per wrapper: wrapping the same dialog twice registers two listeners,
            // and each one dismisses it.
            this.origin.addOnClose(new ClickListener() {
                @Override
                public void onClick() {
                    // Goes through this wrapper's dismiss, which forwards to origin.dismiss.
                    DismissOnCloseDialog.this.dismiss();
                }
            });
        }
        @Override
        public void show() {
            origin.show();
        }
        @Override
        public void addOnClose(@NonNull ClickListener clickListener) {
            origin.addOnClose(clickListener);
        }
        @Override
        public void addOnAction(@NonNull ClickListener clickListener) {
            origin.addOnAction(clickListener);
        }
        @Override
        public void cancel() {
            origin.cancel();
        }
        @Override
        public void dismiss() {
            origin.dismiss();
        }
    }
    public static class DissmissOnActionDialog implements Dialog{
        private final Dialog origin;
        public DissmissOnActionDialog(@NonNull Dialog origin){
            this.origin = origin;
            // Same pattern as the close wrapper, but tied to the action listeners, so the dialog
            // is dismissed after an action.
            this.origin.addOnAction(new ClickListener() {
                @Override
                public void onClick() {
                    DissmissOnActionDialog.this.dismiss();
                }
            });
        }
        @Override
        public void show() {
            origin.show();
        }
        @Override
        public void addOnClose(@NonNull ClickListener clickListener) {
            origin.addOnClose(clickListener);
        }
        @Override
        public void addOnAction(@NonNull ClickListener clickListener) {
            origin.addOnAction(clickListener);
        }
        @Override
        public void cancel() {
            origin.cancel();
        }
        @Override
        public void dismiss() {
            origin.dismiss();
        }
    }
    public static class Color {
        private final int color;

        public Color(@NonNull Context context,@AttrRes int color){
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, an attribute pointing to a color resource yields the final
            // color; the boolean result is ignored, so an attribute missing from the theme leaves
            // data at its initial value.
            context.getTheme().resolveAttribute(color, typedValue, true);
            this.color = typedValue.data;
        }

        public @ColorInt int intValue(){
            return color;
        }
    }
    /**
     * Lets wrappers stack: each decorator forwards addOnClick and click to the Button it wraps.
     */
    public static interface Button{
        void addOnClick(@NonNull ClickListener clickListener);
        void click();
    }
    /**
     * cancel and dismiss come from DialogInterface; close and action are separate listener lists
     * that the wrappers hook into.
     */
    public static interface Dialog extends DialogInterface {
        void show();
        void addOnClose(@NonNull ClickListener clickListener);
        void addOnAction(@NonNull ClickListener clickListener);
    }

    public static interface ClickListener {
        void onClick();
    }


}
