/*
 * Sends each touch event to several registered receiver views in turn instead of only to the child
 * under the finger. addReceiver and removeReceiver keep a plain list and a singly linked chain of
 * MultipleTouchWrapper nodes in the same order. dispatchTouchEvent walks the chain when it exists.
 * Each node lets a MultipleTouchCallback view decide whether to pass the event on unchanged, pass
 * an edited copy, stop, or send a cancel to the rest. Views that are not callbacks simply handle
 * the event and forward it. All nodes share one scratch MotionEvent.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class MultipleTouchLayout extends FrameLayout {

    private boolean mUseMultipleTouchWrapper = true;
    /**
     * Head of the delivery chain. It is null until the first addReceiver and becomes null again if
     * every node is removed.
     */
    private MultipleTouchWrapper mMultipleTouchWrapper;

    /**
     * A single scratch event is shared by every wrapper. Each delivery refreshes it with a full
     * copy of the incoming event.
     */
    private MotionEvent mMotionEventTmp;

    /**
     * Kept in add order. It drives the list-based dispatch path, which uses the older forwardNext
     * and getNextChangedEvent callbacks.
     */
    private List<View> mReceivers;

    public MultipleTouchLayout(Context context) {
        super(context);
    }

    public MultipleTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleTouchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultipleTouchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // The chain head handles the whole event. The return value is what its deliver reports
        // after the rest of the chain has run.
        if (mUseMultipleTouchWrapper&&mMultipleTouchWrapper!=null){
            result = mMultipleTouchWrapper.deliver(ev);
        } else if (mReceivers != null && mReceivers.size() > 0) {
            result = false;
            for (View v : mReceivers) {
                boolean handled = v.dispatchTouchEvent(ev);
                if (handled) {
                    if (v instanceof MultipleTouchCallback) {
                        boolean forwardNext = ((MultipleTouchCallback) v).forwardNext(ev);
                        if (!forwardNext) {
                            MotionEvent nextMotionEvent = ((MultipleTouchCallback) v).getNextChangedEvent(ev);
                            if (nextMotionEvent != null) {
                                // The replacement event goes to every other receiver, including
                                // ones earlier in the list that already saw the original event.
                                dispatchTouchEventToOther(nextMotionEvent, v);
                            }
                            break;
                        }
                    }
                    Log.d("MultipleTouchLayout", v.getClass().getSimpleName() + " dispatchTouchEvent " + handled);
                    result = true;
                }
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private void dispatchTouchEventToOther(MotionEvent ev, View exclude) {
        for (View v : mReceivers) {
            if (v != exclude) {
                v.dispatchTouchEvent(ev);
            }
        }
    }

    /**
     * List.remove drops only the first occurrence. The chain loop also unlinks only the first node
     * holding the view, so a view added twice needs two removals.
     */
    public void removeReceiver(View v) {
        if (mReceivers != null) {
            mReceivers.remove(v);
            if(mMultipleTouchWrapper!=null){
                MultipleTouchWrapper parent=null;
                MultipleTouchWrapper curr=mMultipleTouchWrapper;
                while (curr!=null){
                    // When the head matches, the head pointer moves to the next node; otherwise
                    // the previous node skips over the match.
                    if(curr.currentView==v){
                        if(parent!=null){
                            parent.next=curr.next;
                        }else {
                            this.mMultipleTouchWrapper=curr.next;
                        }
                        break;
                    }
                    parent=curr;
                    curr=curr.next;
                }
            }
        }
    }

    /**
     * Every add appends to both the list and the tail of the chain, so both keep the same order.
     * Adding the same view twice gives it two nodes.
     */
    public void addReceiver(View v) {
        if (mReceivers == null) {
            mReceivers = new LinkedList<>();
        }
        mReceivers.add(v);

        if(mMultipleTouchWrapper==null){
            mMultipleTouchWrapper=new MultipleTouchWrapper(v,null);
        }else {
            MultipleTouchWrapper tail=mMultipleTouchWrapper;
            while (tail.next!=null){
                tail=tail.next;
            }
            tail.next=new MultipleTouchWrapper(v,null);
        }


    }

    public interface MultipleTouchCallback {

        /**
         * Codes returned by onProcess. apply reads them: forward the original event, forward the
         * edited scratch copy, stop here, or send a cancel to the following nodes and stop.
         */
        public static final int FORWARD_NEXT_UNCHANGED = 1;
        public static final int FORWARD_NEXT_CHANGED = 2;
        public static final int FINISH_BREAK_NEXT = 11;
        public static final int FINISH_FORWARD_CANCEL = 12;

        /**
         * ev is the incoming event and evTmp is the shared scratch copy. A callback that returns
         * FORWARD_NEXT_CHANGED is expected to have edited evTmp.
         */
        int onProcess(MotionEvent ev, MotionEvent evTmp);

        @Deprecated
        boolean forwardNext(MotionEvent ev);

        @Deprecated
        MotionEvent getNextChangedEvent(MotionEvent ev);
    }

    class MultipleTouchWrapper {

        private MultipleTouchWrapper next;
        private View currentView;

        public MultipleTouchWrapper(View current,MultipleTouchWrapper next){
           this.currentView=current;
            this.next=next;
        }

        public final boolean deliver(MotionEvent event) {
            boolean result = true;
            if (currentView instanceof MultipleTouchCallback) {
                // When the previous node forwarded the scratch event itself
                // (FORWARD_NEXT_CHANGED), it is kept as it is, so its edits reach this node.
                // Otherwise the old copy is recycled and a fresh copy of the new event is taken.
                if (mMotionEventTmp != event) {
                    if (mMotionEventTmp != null) {
                        mMotionEventTmp.recycle();
                    }
                    mMotionEventTmp = MotionEvent.obtain(event);
                }

                int action = ((MultipleTouchCallback) currentView).onProcess(event, mMotionEventTmp);
                result = apply(event,mMotionEventTmp,action);
            } else {
                // A plain view always forwards the unchanged event. The result is true if it
                // handled the event, or else whatever the rest of the chain reports.
                boolean handled = currentView.dispatchTouchEvent(event);
                if(!handled){
                    result=apply(event, null, MultipleTouchCallback.FORWARD_NEXT_UNCHANGED);
                }else {
                    apply(event, null, MultipleTouchCallback.FORWARD_NEXT_UNCHANGED);
                }
            }
            return result;
        }

        protected boolean apply(MotionEvent originEvent, MotionEvent nextEvent, int action){
            boolean result;
            if (action == MultipleTouchCallback.FORWARD_NEXT_UNCHANGED) {
                result = forward(originEvent);
            } else if (action == MultipleTouchCallback.FORWARD_NEXT_CHANGED) {
                result = forward(nextEvent);
            } else if (action == MultipleTouchCallback.FINISH_BREAK_NEXT) {
                result = true;
            } else if (action == MultipleTouchCallback.FINISH_FORWARD_CANCEL) {
                // The cancel is a copy, so the original event keeps its action. The copy is
                // recycled once the following nodes have returned.
                MotionEvent cancelEvent = MotionEvent.obtain(originEvent);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                forward(cancelEvent);
                cancelEvent.recycle();
                result = true;
            } else {
                // Any code other than the four constants stops dispatch with an exception.
                throw new IllegalArgumentException("Invalid result: " + action);
            }
            return result;
        }

        protected boolean forward(MotionEvent event){
            // The last node has no successor, so forwarding from it reports the event as not
            // handled.
            return next != null ? next.deliver(event) : false;
        }
    }

}
