package com.gallanex.app.store.utils.fsm.transition;

public class R {

    public static final class id {
        public static final int browse_title_group = 0x7f09003b;
        public static final int lb_slide_transition_value = 0x7f0900b8;
    }

}
