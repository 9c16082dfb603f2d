/*
 * Shared helper that keeps instrument quotes coming over the refresh socket and slows them down
 * before they reach one InstrumentCallback. Incoming AutoInstrumentEntity objects, single or in
 * lists, go from onReceiveMessage into a map keyed by instrument id, so only the newest entity for
 * each instrument is kept until the next flush. mSlowDownHandler holds at most one pending flush,
 * delayed 600 ms when the last flush was under 600 ms ago, and each flush hands the whole buffer
 * to the callback. Every start variant cancels a pending delayed unsubscribe, and stop discards
 * the singleton so that getInstance builds a new one.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.data.websocket.business.model.in.PullOrPushInstrumentsMessage;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestMessage;
import com.gallanex.app.store.data.websocket.business.model.in.UnsubscribeInstrumentsMessage;
import com.gallanex.app.store.presenter.core.WebSocketRefreshHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureWsHelper extends WebSocketRefreshHelper {

    private static final int HANDLER_MSG_UNSUBSCRIBE = 10;
    private static final int HANDLER_MSG_PENDING_SUBSCRIBE = 11;

    private final static int MSG_DELAY = 5000;
    /**
     * The one what-code of mSlowDownHandler, so hasMessages with it tells whether a flush is
     * already pending.
     */
    static final int MSG_WHAT = 9090;

    private static FutureWsHelper sInstrumentRefreshHelper;

    private InstrumentCallback mCallback;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the singleton; getInstance therefore needs a thread that has a Looper. Only the unsubscribe
     * message is handled here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_MSG_UNSUBSCRIBE : {
                    // Unsubscribes with a null argument, then sends a subscribe request that
                    // carries an empty instrument list.
                    FutureWsHelper.this.sendMessage(new UnsubscribeInstrumentsMessage(null));
                    FutureWsHelper.this.sendMessage(new PullOrPushInstrumentsMessage(Arrays.<String>asList(),
                            "subscribe.subscribe", false));
                } break;
            }
        }
    };

    /**
     * Its one message, MSG_WHAT, flushes the whole buffer and records the flush time used for
     * throttling.
     */
    private Handler mSlowDownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stamped before the buffer is read, so updates arriving in the next 600 ms get a
            // delayed flush.
            mLastDispatchAt = System.currentTimeMillis();
            // Returns the shared mBufferList, which the next flush clears, so a callback that
            // keeps the list must copy it.
            List<AutoInstrumentEntity> buffer = readAllBuffer();
            if(mCallback != null && buffer.size() > 0){
                mCallback.onReceiveMessage(buffer);
            }
        }
    };

    /**
     * Newest entity per instrument id; a second update for the same id before a flush replaces the
     * first.
     */
    private Map<String, AutoInstrumentEntity> mBuffer = new HashMap<>();
    private List<AutoInstrumentEntity> mBufferList = new ArrayList<>();

    private long mLastDispatchAt = 0;

    /**
     * Synchronized so that concurrent first calls build only one instance; only the application
     * context is passed on, not the caller's Activity.
     */
    public static synchronized FutureWsHelper getInstance(Context context){
        if(sInstrumentRefreshHelper == null){
            sInstrumentRefreshHelper = new FutureWsHelper(context.getApplicationContext());
        }
        return sInstrumentRefreshHelper;
    }

    private FutureWsHelper(Context context){
        super(context, buildMessageTypeMap());
    }

    private static Map<String, Type> buildMessageTypeMap(){
        Map<String, Type> respMessageMap = new HashMap<>();
        // Registers a single message type id, "default", with AutoInstrumentEntity as its response
        // type.
        respMessageMap.put("default", new TypeToken<AutoInstrumentEntity>(){}.getType());
        return respMessageMap;
    }

    public void sendUnsubscribeInstrumentMessage(){
        // Delayed five seconds, so any start variant called within that window removes it and no
        // unsubscribe is sent.
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_UNSUBSCRIBE, 5*1000);
    }

    @Override
    public void start(){
        // Each start variant keeps the same order: drop a pending unsubscribe, post the
        // pending-subscribe message, then start the base refresh.
        mHandler.removeMessages(HANDLER_MSG_UNSUBSCRIBE);
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_PENDING_SUBSCRIBE, MSG_DELAY);
        super.start();
    }

    @Override
    public void start(long delay) {
        mHandler.removeMessages(HANDLER_MSG_UNSUBSCRIBE);
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_PENDING_SUBSCRIBE, MSG_DELAY);
        super.start(delay);
    }

    @Override
    public void start(boolean removePrevious, long delay) {
        mHandler.removeMessages(HANDLER_MSG_UNSUBSCRIBE);
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_PENDING_SUBSCRIBE, MSG_DELAY);
        super.start(removePrevious, delay);
    }

    @Override
    public void startImmediately() {
        mHandler.removeMessages(HANDLER_MSG_UNSUBSCRIBE);
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_PENDING_SUBSCRIBE, MSG_DELAY);
        super.startImmediately();
    }

    @Override
    public void pause(){
        super.pause();

        // Pausing drops the pending flush and, through setRefreshCallback(null), the callback and
        // every buffered update; the callback must be set again after resuming.
        mSlowDownHandler.removeMessages(MSG_WHAT);
        setRefreshCallback(null);
    }

    @Override
    public void stop(){
        mHandler.removeMessages(HANDLER_MSG_UNSUBSCRIBE);
        mHandler.removeMessages(HANDLER_MSG_PENDING_SUBSCRIBE);

        mCallback = null;
        // Clearing the static reference makes the next getInstance build a fresh helper with new
        // handlers and empty buffers.
        sInstrumentRefreshHelper = null;
        super.stop();
    }

    public void setRefreshCallback(InstrumentCallback callback){
        // Registers with the base class first, then keeps the typed reference that buffering and
        // flushing use.
        super.setCallback(callback);
        mCallback = callback;
        if(callback == null){
            mSlowDownHandler.removeMessages(MSG_WHAT);
            mHandler.removeMessages(HANDLER_MSG_PENDING_SUBSCRIBE);
            mBufferList.clear();
            mBuffer.clear();
        }
    }
    @Override
    public void setCallback(WsCallback callback) {
        super.setCallback(callback);
        // A non-null callback that is not an InstrumentCallback goes to the base class but leaves
        // mCallback unchanged.
        if(callback instanceof InstrumentCallback){
            mCallback = (InstrumentCallback) callback;
        }
        if(callback == null){
            mSlowDownHandler.removeMessages(MSG_WHAT);
            mHandler.removeMessages(HANDLER_MSG_PENDING_SUBSCRIBE);
            mBufferList.clear();
            mBuffer.clear();
        }
    }

    public InstrumentCallback getInstrumentCallback(){
        return mCallback;
    }

    @Override
    protected boolean isUseDefaultRefreshPeriod(String messageTypeId) {
        // Uses the default period when there is no callback or its period is not positive.
        // DefaultInstrumentRefreshCallback gives 25000 ms for "default" and 20000 ms for other
        // ids, so with it this returns false.
        return mCallback == null || mCallback.getRefreshPeriod(messageTypeId) <= 0;
    }

    @Override
    protected long getRefreshPeriod(String messageTypeId) {
        return super.getRefreshPeriod(messageTypeId);
    }

    @Override
    protected SocketRequestMessage createMessage(String messageTypeId) {
        SocketRequestMessage msg = null;
        if(mCallback != null){
            // A message supplied by the callback wins; only when it is null is a pull message
            // built from the callback's instrument ids and this type id. With no callback the
            // result is null.
            msg = mCallback.createMessage(messageTypeId);
            if(msg == null){
                List<String> list = mCallback.createMessageId();
                msg = new PullOrPushInstrumentsMessage(list, messageTypeId, false);
            }
        }
        return msg;
    }

    @Override
    protected boolean onReceiveMessage(String messageTypeId, Object response) {
        if(mCallback != null){
            // True means the data went into the buffer; lists and single entities share the same
            // throttling, while a missing callback or any other payload gives false.
            if(response instanceof List){
                dispatchMessageSlowDown((List<AutoInstrumentEntity>)response);
                return true;
            } else if(response instanceof AutoInstrumentEntity){
                dispatchMessageSlowDown((AutoInstrumentEntity)response);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean removeExistMessages(String messageTypeId) {
        return false;
    }

    /**
     * Every instrument shares the one flush message, since every flush empties the whole buffer.
     */
    private int getMessageId(AutoInstrumentEntity e){
        return MSG_WHAT;
    }

    private void cacheInstrument(AutoInstrumentEntity e){
        String code = e.instrumentId();
        // Because the buffer is a HashMap keyed by id, a flush carries one entity per instrument,
        // and not in arrival order.
        mBuffer.put(code, e);
    }

    private List<AutoInstrumentEntity> readAllBuffer(){
        mBufferList.clear();
        Collection<AutoInstrumentEntity> values = mBuffer.values();
        mBufferList.addAll(values);
        mBuffer.clear();
        return mBufferList;
    }

    private int bufferSize(){
        return mBuffer.size();
    }

    /**
     * If a flush is already pending, the update is only buffered. Otherwise a flush is
     * scheduled unless the buffer already held 50 or more entries, leaving the pending flush to
     * deliver them. The delay is 600 ms if the last flush was under 600 ms ago: last flush at
     * 1000, update at 1300, flush at about 1900. Otherwise the flush runs at once.
     */
    private void dispatchMessageSlowDown(List<AutoInstrumentEntity> msg){
        if(msg != null){
            for (AutoInstrumentEntity e : msg) {
                int messageId = getMessageId(e);
                // Once the first entity of a list has scheduled a flush, every later entity in
                // that list only joins the buffer.
                if(mSlowDownHandler.hasMessages(messageId)){
                    cacheInstrument(e);
                    continue;
                }
                // Size is read before adding, so an update that takes the buffer from 49 to 50
                // entries still schedules a flush, while one arriving at 50 or more does not.
                int bufferSize = bufferSize();
                cacheInstrument(e);
                final int MAX_SIZE = 50;
                if(bufferSize < MAX_SIZE){
                    if(System.currentTimeMillis() - mLastDispatchAt < 600){
                        Message message = Message.obtain();
                        message.what = messageId;
                        mSlowDownHandler.sendMessageDelayed(message, 600);
                    } else {
                        Message message = Message.obtain();
                        message.what = messageId;
                        mSlowDownHandler.sendMessageDelayed(message, 0);
                    }
                }
            }
        }
    }

    private void dispatchMessageSlowDown(AutoInstrumentEntity e){
        int messageId = getMessageId(e);
        // Same throttling as the list overload, applied to one entity.
        if(mSlowDownHandler.hasMessages(messageId)){
            cacheInstrument(e);
        } else {
            int bufferSize = bufferSize();
            cacheInstrument(e);
            final int MAX_SIZE = 50;
            if(bufferSize < MAX_SIZE){
                if(System.currentTimeMillis() - mLastDispatchAt < 600){
                    Message message = Message.obtain();
                    message.what = messageId;
                    mSlowDownHandler.sendMessageDelayed(message, 600);
                } else {
                    Message message = Message.obtain();
                    message.what = messageId;
                    mSlowDownHandler.sendMessageDelayed(message, 0);
                }
            }
        }
    }

    public interface InstrumentCallback extends WsCallback {
        List<String> createMessageId();
        boolean onReceiveMessage(List<AutoInstrumentEntity> messages);
        boolean onReceiveMessage(AutoInstrumentEntity message);
    }

    /**
     * Supplies the refresh periods and a null createMessage, so the helper always builds the pull
     * message from createMessageId.
     */
    public abstract static class DefaultInstrumentRefreshCallback implements InstrumentCallback {
        private static final boolean TEST = false;

        @Override
        public long getRefreshPeriod(String messageTypeId) {
            return "default".equals(messageTypeId) ? 25 * 1000 : 20 * 1000;
        }

        @Override
        public SocketRequestMessage createMessage(String messageTypeId) {
            return null;
        }

        @Override
        public boolean onReceiveMessage(String messageTypeId, Object data) {
            // Routes to the typed onReceiveMessage overloads and returns false whatever they
            // return.
            if(data instanceof List){
                onReceiveMessage((List<AutoInstrumentEntity>)data);
            } else if(data instanceof AutoInstrumentEntity){
                onReceiveMessage((AutoInstrumentEntity) data);
            }
            return false;
        }
        @Override
        public abstract List<String> createMessageId();
        @Override
        public abstract boolean onReceiveMessage(List<AutoInstrumentEntity> messages);
    }

}
