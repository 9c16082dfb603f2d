/*
 * Declares an observable fragment contract: methods to add and remove FragmentObserver instances,
 * plus the Android fragment arguments, lifecycle, menu, activity-result and saved-state callbacks,
 * so every implementer exposes all of them through this one type.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public interface IObserveFragment {

    public void addObserver(FragmentObserver observer);

    public void removeObserver(FragmentObserver observer);

    void setArguments(Bundle args);

    /**
     * Uses the Activity form of onAttach, not the Context form.
     */
    void onAttach(Activity activity);

    public void onViewCreated(View view, Bundle savedInstanceState);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onSaveInstanceState(Bundle outState);

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    public boolean onOptionsItemSelected(MenuItem item);

    public void onStart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroyView();

}
