/*
 * Launches an intent from a headless ResultFragment, found by tag or newly added, and emits its
 * one result through a PublishSubject turned into a Single. The fragment holds the subject of the
 * latest start call and clears it on the first result with the fixed request code, so one request
 * at a time gets an answer. The constructor needs a context that leads to a FragmentActivity.
 */
package com.gallanex.app.store.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import rx.Single;
import rx.subjects.PublishSubject;

/** Starts an activity for a result and hands the result back as a {@link Single}. */
public class RxActivityResult {

    private static final String TAG = "RxActivityResult";
    private static final int REQUEST_CODE = 0x4a11;

    public static class ActivityResult {
        private final int resultCode;
        private final Intent data;

        public ActivityResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }
    }

    private final FragmentActivity mActivity;

    public RxActivityResult(Context context) {
        // The context must lead to a FragmentActivity, since start uses its fragment manager and
        // package manager.
        mActivity = (FragmentActivity) ActivityUtils.scanForActivity(context);
    }

    /**
     * Starts {@code intent} from a headless fragment of the activity. With {@code checkResolvable}
     * an intent no activity handles throws {@link ActivityNotFoundException} here.
     */
    public Single<ActivityResult> start(Intent intent, boolean checkResolvable) {
        if (checkResolvable && intent.resolveActivity(mActivity.getPackageManager()) == null) {
            throw new ActivityNotFoundException(intent.toString());
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow adds the fragment at once, so it is attached before startActivityForResult
            // below, and later calls find it by tag.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<ActivityResult> subject = PublishSubject.create();
        // A new start replaces any pending subject, so an earlier Single still waiting gets no
        // result.
        fragment.subject = subject;
        fragment.startActivityForResult(intent, REQUEST_CODE);
        return subject.toSingle();
    }

    public static class ResultFragment extends Fragment {
        PublishSubject<ActivityResult> subject;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || subject == null) return;
            PublishSubject<ActivityResult> s = subject;
            // Cleared before emitting so a repeat delivery is ignored. The onNext then onCompleted
            // pair is the one-item sequence the Single made by toSingle needs.
            subject = null;
            s.onNext(new ActivityResult(resultCode, data));
            s.onCompleted();
        }
    }
}
