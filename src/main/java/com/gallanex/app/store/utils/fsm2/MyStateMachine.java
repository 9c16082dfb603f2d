/*
 * Runs a string-named state machine whose transition table, built by setupState from Event
 * definitions, maps each event name to a map from source state to target state. setupState must
 * run first: until it does, the table and current state are null, and afterwards the state is
 * "none". doEvent resolves the target and checks canDoEvent. It then runs the before hooks. A
 * self-transition runs only the after hooks and returns NOTRANSITION; otherwise leave hooks run,
 * the state changes, and enter, change and after hooks follow. Each hook stage calls the matching
 * Event's own method first and then the Callback, when one is set.
 */
package com.gallanex.app.store.utils.fsm2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyStateMachine {
    /**
     * One event definition: a null to keeps the source state as the target, and a null from allows
     * any source through WILDCARD; the hook methods do nothing unless a subclass overrides them.
     */
    class Event {
        String name;
        String to;
        Set<String> from;
        public void onLeave(){}
        public void onEnter(){}
        public void onBefore(){}
        public void onAfter(){}
        public void run(){}
    }

    /**
     * Observer called for every event, after the firing event's own hook at each stage.
     */
    public interface Callback {
        void onbeforeevent(Event event);
        void onafterevent(Event event);
        void onleavestate(Event event);
        void onenterstate(Event event);
        void onchangestate(Event event);
    }

    /**
     * Resets the machine to "none" and rebuilds the table; events sharing a name merge into one
     * inner map, where a later definition overwrites an earlier one for the same source.
     */
    public void setupState(Set<Event> events) {
        if (null == events) {
            events = new HashSet<>();
        }
        this.events_ = events;
        this.map_ = new HashMap<>();
        this.current_ = "none";
        this.inTransition_ = false;

        for (Event e : this.events_ ) {
            this.addEvent_(e);
        }
    }

    /**
     * Builds one table row per source, e.g. name "go", from {"a","b"}, to "c" gives
     * {"a":"c","b":"c"}; with to null it gives {"a":"a","b":"b"}, so firing it only
     * self-transitions.
     */
    void addEvent_(Event event) {
        Map<String, Boolean> from = new HashMap<>();
        if (null == event.from) {
            from.put(WILDCARD, true);
        } else {
            for (String f : event.from) {
                from.put(f, true);
            }
        }

        Map<String, String> map = this.map_.get(event.name);
        if (null == map) {
            map = new HashMap<>();
            this.map_.put(event.name, map);
        }

        String to = event.to;
        Set<Map.Entry<String, Boolean>> entries = from.entrySet();
        Iterator<Map.Entry<String, Boolean>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> me = it.next();
            String key = me.getKey();
            if (null != to) {
                map.put(key, to);
            } else {
                map.put(key, key);
            }
        }
    }

    public String getState() {
        return this.current_;
    }

    /**
     * False until some event has moved the machine out of the initial "none" state.
     */
    public boolean isReady() {
        return !"none".equals(this.current_);
    }

    public boolean isState(String state) {
        return this.current_.equals(state);
    }

    /**
     * Check whether event event can occur in current state
     */
    public boolean canDoEvent(String event) {
        Map<String, String> map = this.map_.get(event);

        boolean haveSetTargetState = false;
        if (null != map) {
            String t = map.get(this.current_);
            String t2 = map.get(WILDCARD);

            // Allowed if either an exact entry for the current state or a wildcard entry exists.
            if (!(null == t && null == t2)) {
                haveSetTargetState = true;
            }
        }

        // Also false while a leave stage is in progress, so nested events from leave hooks fail.
        return !this.inTransition_ && haveSetTargetState;
    }

    public boolean cannotDoEvent(String event) {
        return !this.canDoEvent(event);
    }

    public boolean isFinishedState() {
        return this.isState(this.terminal_);
    }

    /**
     * Per-event hook first, then the Callback; doEvent continues only when this returns true.
     */
    private boolean beforeEvent_(Event event) {
        beforeThisEvent(event);
        beforeAnyEvent_(event);
        return true;
    }

    private void afterEvent_(Event event) {
        afterThisEvent_(event);
        afterAnyEvent_(event);
    }

    private void enterState_(Event event) {
        enterThisState_(event);
        enterAnyState_(event);
    }

    private boolean leaveState_(Event event) {
        leaveThisState_(event);
        leaveAnyState_(event);
        return true;
    }

    private Callback mCallback;

    /**
     * Triggers the named event and returns one of the result codes.
     */
    public int doEvent(String name) {
        String from = this.current_;
        Map<String, String> map = this.map_.get(name);
        // An exact source-state entry wins over the wildcard. With neither, to stays equal to from
        // and the event is rejected with FAILURE. For example, with {"none":"idle"} and current
        // "none", to is "idle".
        String to = from;
        if (null != map && null != map.get(from))
            to = map.get(from);
        else if (null != map && null != map.get(WILDCARD))
            to = map.get(WILDCARD);

        // Takes the first definition with this name in the set's iteration order; if none matches,
        // the wrapper's hooks do nothing.
        Event found = null;
        for (Event e : this.events_ ) {
            if (e.name.equals(name)) {
                found = e;
                break;
            }
        }
        final Event hooks = found;
        // A fresh Event describing this firing, with from holding only the current state and to
        // the resolved target, forwarding hooks to the matching definition.
        Event event = new Event() {
            public void onLeave() { if (null != hooks) hooks.onLeave(); }
            public void onEnter() { if (null != hooks) hooks.onEnter(); }
            public void onBefore() { if (null != hooks) hooks.onBefore(); }
            public void onAfter() { if (null != hooks) hooks.onAfter(); }
        };
        event.from = new HashSet<>(Arrays.asList(from));
        event.to = to;
        event.name = name;

        int ret = SUCCEEDED;
        // Rejected events return before any hook runs.
        if (this.inTransition_ || this.cannotDoEvent(name)) {
            ret = MyStateMachine.FAILURE;
        } else {

            boolean beforeReturn = this.beforeEvent_(event);
            if (beforeReturn) {
                // Self-transition: state is unchanged and leave, enter and change hooks are
                // skipped.
                if (from.equals(to)) {
                    this.afterEvent_(event);
                    ret = MyStateMachine.NOTRANSITION;
                } else {
                    boolean leaveReturn = false;
                    // Set before the leave hooks so that any event fired from them is rejected
                    // with FAILURE.
                    this.inTransition_ = true;
                    leaveReturn = this.leaveState_(event);
                    if (!leaveReturn) {
                        this.inTransition_ = false;
                        ret = MyStateMachine.CANCELLED;
                    } else {
                        this.transition_(event);
                    }
                }
            } else {
                ret = MyStateMachine.CANCELLED;
            }
        }
        return ret;
    }

    public static final String ASYNC = "ASYNC";

    /**
     * Transition the state machine after an event.
     */
    private void transition_(Event event) {
        // Clears the flag and updates the state before the enter hooks, so getState inside enter,
        // change and after hooks reports the new state and those hooks may fire further events.
        this.inTransition_ = false;
        this.current_ = event.to;
        this.enterState_(event);
        this.changeState_(event);
        this.afterEvent_(event);
    }


    private void beforeAnyEvent_(Event event) {
        if (null != mCallback) {
            mCallback.onbeforeevent(event);
        }
    }
    private void afterAnyEvent_(Event event) {
        if (null != mCallback) {
            mCallback.onafterevent(event);
        }
    }
    private boolean leaveAnyState_(Event event) {
        if (null != mCallback) {
            mCallback.onleavestate(event);
        }
        return true;
    }
    private void enterAnyState_(Event event) {
        if (null != mCallback) {
            mCallback.onenterstate(event);
        }
    }
    private void changeState_(Event event) {
        if (null != mCallback) {
            mCallback.onchangestate(event);
        }
    }
    private boolean leaveThisState_(Event event) {
        return doCallback_(event, TYPE_LEAVE);
    }
    private void enterThisState_(Event event) {
        doCallback_(event, TYPE_ENTER);
    }
    private void beforeThisEvent(Event event) {
        doCallback_(event, TYPE_BEFORE);
    }
    private void afterThisEvent_(Event event) {
        doCallback_(event, TYPE_AFTER);
    }

    /**
     * Maps a TYPE_ code to the matching Event hook; an unknown code calls nothing.
     */
    private boolean doCallback_(Event event, int type) {
        if (type == TYPE_LEAVE) {
            event.onLeave();
        } else if (type == TYPE_ENTER) {
            event.onEnter();
        } else if (type == TYPE_BEFORE) {
            event.onBefore();
        } else if (type == TYPE_AFTER) {
            event.onAfter();
        }
        return true;
    }

    /**
     * Result codes returned by doEvent.
     */
    public static final int SUCCEEDED   = 1; // the event transitioned successfully from one state to another
    public static final int NOTRANSITION   = 2; // the event transition did not happen because it was a self-transition
    public static final int CANCELLED   = 3; // the event transition was cancelled by a before or leave callback returning false
    public static final int PENDING  = 4;
    public static final int FAILURE  = 5; // the event is not allowed in the current state

    /**
     * Hook selectors passed to doCallback_.
     */
    public static final int TYPE_LEAVE = 1;
    public static final int TYPE_ENTER = 2;
    public static final int TYPE_BEFORE = 3;
    public static final int TYPE_AFTER = 4;

    /**
     * Source key stored for events with a null from; matched only when the current state has no
     * exact entry.
     */
    public static final String WILDCARD = "*";
    public static final String PENDING_TRANSITION_ERROR = "PENDING_TRANSITION_ERROR";
    public static final String INVALID_TRANSITION_ERROR = "INVALID_TRANSITION_ERROR";
    public static final String INVALID_CALLBACK_ERROR   = "INVALID_CALLBACK_ERROR";

    private String current_;

    private String terminal_;

    private boolean inTransition_;

    /**
     * Event name to source state to target state.
     */
    private Map<String, Map<String, String>> map_;

    private Set<Event> events_;

}
