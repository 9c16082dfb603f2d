/*
 * Wraps the MobclickAgent analytics SDK behind the StaticsInterface API, with a static switch that
 * turns reporting off. Callers run init at startup, then take the shared instance from
 * getStaticsInterface and send logins, session resume and pause, page start and end pairs, events
 * and error reports through it. The public static mIsDisable flag is read at init and when the
 * instance is first created, where it chooses between a do-nothing implementation and StaticsImpl.
 * It is read again inside each StaticsImpl method except onKillProcess. StaticsImpl keeps a
 * one-entry page stack so that page starts and ends reach the SDK only as matched pairs.
 */
package com.gallanex.app.store.wxapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Stack;

public class StaticsHelper {
    /**
     * Supplies the account source for the three-argument onLogin. In this class only getKey is
     * read, and its value is passed to the SDK as the sign-in provider.
     */
    public interface ProfileProvider {
        String getKey();
        String getName();
    }

    /**
     * Does nothing when mIsDisable is already true, so the flag must be set before this call to
     * suppress SDK setup. It turns encryption on, turns SDK logging off and lets the SDK capture
     * uncaught exceptions. The SDK's own activity duration tracking is switched off, so page times
     * come only from onPageStart and onPageEnd.
     */
    public static void init(Context context, String appKey, String channel) {
        if (!mIsDisable) {
            /**
             * 友盟统计
             */
            UMConfigure.init(context, appKey, channel, 1, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    /**
     * Global off switch. Changing it after getStaticsInterface has first run does not replace the
     * cached instance. StaticsImpl still rechecks it on each call, except in onKillProcess.
     */
    public static boolean mIsDisable = false;

    /**
     * 统计接口
     *
     */
    public interface StaticsInterface {
        void onLogin(Context context, String profile);
        void onLogin(Context context, ProfileProvider provider, String profile);
        void onLogout(Context context);
        void onSessionResume(Activity context);
        void onSessionPause(Activity context);
        void onPageStart(String pageName);

        /**
         * 此方法与{@link #onPageStart(String)}必须成对使用
         *
         * @param pageName   页面名称
         */
        void onPageEnd(String pageName);
        void onEvent(Context context, String eventId);
        void onEvent(Context context, String eventId, String label);
        void onEvent(Context context, String eventId, Map value);
        void trackContinualEvent(Context context, String eventId, Map value, int duration);
        void reportError(Context context, String errorId, String error);

        void reportError(Context context, String errorId, Throwable throwable);
        void onKillProcess(Context context);
    }

    /**
     * Created lazily on the first getStaticsInterface call and never reassigned after that.
     */
    private static StaticsInterface sStaticsInterface;
    /**
     * Returns the same object on every call after the first. If mIsDisable is true at the first
     * call, every method of the returned object has an empty body; otherwise the object is a
     * StaticsImpl.
     */
    public static StaticsInterface getStaticsInterface() {
        if (sStaticsInterface==null) {
            if (mIsDisable) {
                sStaticsInterface = new StaticsInterface() {
                    @Override
                    public void onLogin(Context context, String profile) {

                    }

                    @Override
                    public void onLogin(Context context, ProfileProvider provider, String profile) {

                    }

                    @Override
                    public void onLogout(Context context) {

                    }

                    @Override
                    public void onSessionResume(Activity context) {

                    }

                    @Override
                    public void onSessionPause(Activity context) {

                    }

                    @Override
                    public void onPageStart(String pageName) {

                    }

                    @Override
                    public void onPageEnd(String pageName) {

                    }

                    @Override
                    public void onEvent(Context context, String eventId) {

                    }

                    @Override
                    public void onEvent(Context context, String eventId, String label) {

                    }

                    @Override
                    public void onEvent(Context context, String eventId, Map value) {

                    }

                    @Override
                    public void trackContinualEvent(Context context, String eventId, Map value, int duration) {

                    }

                    @Override
                    public void reportError(Context context, String errorId, String error) {

                    }

                    @Override
                    public void reportError(Context context, String errorId, Throwable throwable) {

                    }

                    @Override
                    public void onKillProcess(Context context) {

                    }
                };
            } else {
                sStaticsInterface = new StaticsImpl();
            }
        }
        return sStaticsInterface;
    }

    /**
     * Forwards each call to MobclickAgent, guarded by mIsDisable. Exceptions thrown by the SDK
     * during event and error reporting are caught and logged.
     */
    static class StaticsImpl implements StaticsInterface {
        private String TAG = "StaticsImpl";
        /**
         * Holds the page that is currently open; the methods below keep it at zero or one entry.
         */
        private Stack<String> mPageStack = new Stack<String>();
        /**
         * When true, any start or end mismatch empties the stack so that the next onPageStart can
         * succeed. It is true and is not reassigned in this class.
         */
        private boolean mToFixError = true;

        @Override
        public void onLogin(Context context, String profile) {
            if (!mIsDisable) {
                MobclickAgent.onProfileSignIn(profile);
            }
        }

        @Override
        public void onLogin(Context context, ProfileProvider provider, String profile) {
            if (!mIsDisable) {
                // provider must not be null, because getKey is called on it directly.
                MobclickAgent.onProfileSignIn(provider.getKey(), profile);
            }
        }

        @Override
        public void onLogout(Context context) {
            if (!mIsDisable) {
                MobclickAgent.onProfileSignOff();
            }
        }

        @Override
        public void onSessionResume(Activity context) {
            if (!mIsDisable) {
                MobclickAgent.onResume(context);
            }
        }

        @Override
        public void onSessionPause(Activity context) {
            if (!mIsDisable) {
                MobclickAgent.onPause(context);
            }
        }


        /**
         *
         * @param pageName   页面名称
         */
        @Override
        public void onPageStart(String pageName) {
            // A start is accepted only when no page is open. Example: onPageStart("A") pushes A
            // and reports it. A following onPageStart("B") finds [A], logs an error, clears the
            // stack and reports nothing for B, which leaves A's SDK page without an end.
            if (!mIsDisable) {
                if(mPageStack.isEmpty()==true) {
                    mPageStack.push(pageName);
                    MobclickAgent.onPageStart(pageName);
                    Log.d(getClass().getSimpleName(), "StaticsInterface onPageStart "+pageName);
                } else {
                    Log.e(getClass().getSimpleName(), "StaticsInterface onPageStart error "+pageName+"; mPageStack: "+mPageStack);
                    if (mToFixError) {
                        mPageStack.clear();
                    }
                }
            }
        }


        /**
         * 此方法与{@link #onPageStart(String)}必须成对使用
         *
         * @param pageName   页面名称
         */
        @Override
        public void onPageEnd(String pageName) {
            // An end is reported only when exactly one page is open and its name equals pageName.
            // The entry is popped whether or not the names match, so a wrong name still closes
            // local tracking, but the SDK hears nothing. Ending with no page open only logs and
            // clears.
            if (!mIsDisable) {
                if(mPageStack.size()==1) {
                    String poppedPage = mPageStack.pop();
                    if (pageName!=null && pageName.equals(poppedPage)==true) {
                        MobclickAgent.onPageEnd(pageName);
                        Log.d(getClass().getSimpleName(), "StaticsInterface onPageEnd: "+pageName);
                    } else {
                        Log.e(getClass().getSimpleName(), "StaticsInterface onPageEnd error "+pageName+"; mPageStack: "+mPageStack);
                        if (mToFixError) {
                            mPageStack.clear();
                        }
                    }
                }  else {
                    Log.e(getClass().getSimpleName(), "StaticsInterface onPageEnd error "+pageName+"; mPageStack: "+mPageStack);
                    if (mToFixError) {
                        mPageStack.clear();
                    }
                }
            }
        }

        /**
         *
         * @param eventId  事件id
         */
        public void onEvent(Context context, String eventId) {
            if (!mIsDisable) {
                // An Exception thrown by the SDK is logged here and does not reach the caller; the
                // other reporting methods below do the same.
                try {
                    MobclickAgent.onEvent(context, eventId);
                } catch (Exception e) {
                    Log.e(TAG, "onEvent error", e);
                }
            }
        }

        /**
         *
         * @param eventId  事件id
         * @param label
         */
        public void onEvent(Context context, String eventId, String label) {
            if (!mIsDisable) {
                try {
                    MobclickAgent.onEvent(context, eventId, label);
                } catch (Exception e) {
                    Log.e(TAG, "onEvent error", e);
                }
            }
        }

        /**
         *
         * @param eventId  事件id
         * @param value    对应数据/参数
         */
        public void onEvent(Context context, String eventId, Map value) {
            if (!mIsDisable) {
                try {
                    // A null map falls back to the plain event call instead of passing null to the
                    // SDK.
                    if (value==null) {
                        MobclickAgent.onEvent(context, eventId);
                    } else {
                        MobclickAgent.onEvent(context, eventId, value);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onEvent error", e);
                }
            }
        }

        /**
         *
         * @param eventId  事件id
         * @param value    对应数据/参数
         * @param duration 连续数值
         */
        public void trackContinualEvent(Context context, String eventId, Map value, int duration) {
            if (!mIsDisable) {
                try {
                    // duration is sent as the event's numeric value through onEventValue, together
                    // with the attribute map.
                    MobclickAgent.onEventValue(context, eventId, value, duration);
                } catch (Exception e) {
                    Log.e(TAG, "trackContinualEvent error", e);
                }
            }
        }

        public void reportError(Context conext, String errorId, String throwable) {
            if (!mIsDisable) {
                try {
                    // Joins the id and the text with CRLF. For example, "E1" and "boom" become
                    // "E1\r\nboom".
                    String error = errorId + "\r\n" + throwable;
                    MobclickAgent.reportError(conext, error);
                } catch (Exception e) {
                    Log.e(TAG, "reportError error", e);
                }
            }
        }


        public void reportError(Context context, String errorId, Throwable throwable) {
            if (!mIsDisable) {
                try {
                    // If throwable is null, printStackTrace throws a NullPointerException inside
                    // getReport. That exception escapes getReport's Error-only catch and is logged
                    // by the catch below, so nothing is sent.
                    String procErrorStr = getReport(throwable);
                    // A null report, which comes from an Error raised while printing the trace,
                    // skips the send.
                    if (procErrorStr != null) {
                        String error = errorId + "\r\n" + procErrorStr;
                        MobclickAgent.reportError(context, error);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "reportError error", e);
                }
            }
        }

        /**
         * Renders the full stack trace of e into a String. It returns null only when an Error is
         * thrown while printing.
         */
        private String getReport(Throwable e) {
            String procErrorStr = null;
            try {
                Writer info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                e.printStackTrace(printWriter);
                procErrorStr = info.toString();
            } catch (Error error) {
                Log.e(TAG, "getReport error", e);
            }
            return procErrorStr;
        }

        @Override
        public void onKillProcess(Context context) {
            // Forwards directly, without checking mIsDisable.
            MobclickAgent.onKillProcess(context);
        }
    }
}
