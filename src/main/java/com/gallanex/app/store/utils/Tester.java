/*
 * Chains asynchronous steps with Promise: test signs out, then wipes data only when required, then
 * ends in an empty callback. signOutPromise and wipeSyncUserData each return a pending promise and
 * fulfill it from a Runnable posted to a Handler, so fulfilment comes on a later turn of the
 * looper.
 */
package com.gallanex.app.store.utils;

import android.os.Handler;

class Tester {
    void test() {
        signOutPromise().then(new Promise.AsyncFunction<Void, Void>() {
            @Override
            public Promise<Void> apply(Void argument) {
                return wipeSyncUserDataIfRequired(false);
            }
        }).then(new Promise.Callback<Void>() {
            @Override
            public void onResult(Void result) {

            }
        });
    }

    public Promise<Void> signOutPromise() {
        final Promise<Void> promise = new Promise<>();
        signOut(new Runnable() {
            @Override
            public void run() {
                promise.fulfill(null);
            }
        });
        return promise;
    }

    public void signOut(Runnable callback) {
        if (callback != null) {
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none; a null callback posts nothing.
            new Handler().post(callback);
        }
    }


    static Promise<Void> wipeSyncUserDataIfRequired(boolean required) {
        if (required) {
            return wipeSyncUserData();
        } else {
            // When no wipe is needed, an already fulfilled promise lets the chain go on without
            // posting.
            return Promise.fulfilled(null);
        }
    }

    public static Promise<Void> wipeSyncUserData() {
        final Promise<Void> promise = new Promise<>();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                promise.fulfill(null);
            }
        });
        return promise;
    }
}
