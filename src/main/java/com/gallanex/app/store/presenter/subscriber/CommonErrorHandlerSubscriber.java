/*
 * Subscriber base class that extends the API error handling so subclasses needing a logged-in user
 * post a user event with the current profile on an HTTP permission error or a data error with code
 * 406.
 */
package com.gallanex.app.store.presenter.subscriber;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.subscriber.ApiErrorHandlerSubscriber;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import retrofit2.adapter.rxjava.HttpException;

public abstract class CommonErrorHandlerSubscriber<T> extends ApiErrorHandlerSubscriber<T> {

    /**
     * Subclasses decide whether these failures should post the user event.
     */
    protected abstract boolean requireUserLogin();

    @Override
    protected boolean handleHttpPermissionError(HttpException ex) {
        // Parent handling runs first; its return value is ignored here.
        super.handleHttpPermissionError(ex);
        if (requireUserLogin()) {
            // Broadcast a user event for the current profile
            UserProfile profile = UserManager.getInstance().getProfile();
            EventBusFactory.getEventBus().post(new EventHolder.UserEvent(1, profile));
        }
        // Permission errors count as handled whether or not the event was posted.
        return true;
    }

    @Override
    protected boolean handleDataError(ApiException ex) {
        boolean handled = super.handleDataError(ex);
        // Other error codes get only the parent handling.
        if (requireUserLogin() && ex.getErrorCode() == 406) {
            UserProfile profile = UserManager.getInstance().getProfile();
            EventBusFactory.getEventBus().post(new EventHolder.UserEvent(1, profile));
        }
        // The parent's result is kept, so posting the event does not change it.
        return handled;
    }

}
