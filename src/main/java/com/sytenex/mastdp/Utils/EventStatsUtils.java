/*
 * Collects app usage statistics, a running count of active seconds and a list of event entries,
 * and sends them with Calls.syncStats on background threads. start ticks the counter once a second
 * on the main looper and keeps the context that the periodic send reads. sendEventSessionStart
 * sends operation "1" with a fresh payload and schedules sendEventStat every five minutes, each
 * run sending operation "2" with the entries added by addEvent. sendEventSessionClose sends "3",
 * drops the payload and cancels the periodic send. Each send is skipped when InternetUtils reports
 * no connection, and exceptions are swallowed.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.C;
import com.sytenex.mastdp.ParseObjects.App.EventStat;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EventStatsUtils {

    /**
     * 300000 ms, used both as the delay before the first periodic send after a session start and
     * as the gap between later sends.
     */
    private static final int MS_SEND_EVENTS = 5 * (60 * 1000);//Cada 5 minutos enviará eventos

    /**
     * Shared payload for every send; addEvent fills its C list and each send reuses it, so all
     * access holds the class lock, which the synchronized methods and the workers take; a worker
     * sends from a local reference, outside the lock.
     */
    private static EventStat EVENT_STAT;
    /**
     * Only incremented here and read as the S value of operations "2" and "3"; nothing in this
     * class resets it.
     */
    private static int APP_ACTIVE_TIME_SECONDS = 0;
    private static Runnable mAppActiveRunnable;
    private static Handler mAppActiveHandler;
    /**
     * Read by the periodic runnable; if start has not run it is null, checkInternet catches the
     * failure and returns false, and that send is skipped.
     */
    private static Context mContext;

    private static Handler mSendEventHandler;
    private static Runnable mSendEventRunnable;

    /**
     * Inicia el contador de segundos de la app activa.
     */
    public static synchronized void start(Context context) {
        mContext = context;
        mAppActiveHandler = new Handler(Looper.getMainLooper());
        mAppActiveRunnable = new Runnable() {
            @Override
            public void run() {
                APP_ACTIVE_TIME_SECONDS++;
                mAppActiveHandler = mAppActiveHandler != null ? mAppActiveHandler : new Handler(Looper.getMainLooper());
                // The runnable reposts itself, so the count keeps rising by one per second for as
                // long as the main looper runs it.
                mAppActiveHandler.postDelayed(mAppActiveRunnable, 1000);
            }
        };
        mAppActiveHandler.postDelayed(mAppActiveRunnable, 1000);
    }

    /**
     * Builds the main-looper handler and the self-reposting runnable that calls sendEventStat,
     * each only once; keeping a single runnable instance lets removeCallbacks in
     * sendEventSessionClose cancel the pending post.
     */
    private static synchronized void createEventRunnables() {
        try {
            mSendEventHandler = mSendEventHandler != null ? mSendEventHandler : new Handler(Looper.getMainLooper());
            if (mSendEventRunnable == null) {
                mSendEventRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendEventStat(mContext);
                            mSendEventHandler = mSendEventHandler != null ? mSendEventHandler : new Handler(Looper.getMainLooper());
                            // sendEventStat only starts a thread, so this repost happens right
                            // away and the five-minute spacing does not wait for the network call.
                            mSendEventHandler.postDelayed(mSendEventRunnable, MS_SEND_EVENTS);
                        } catch (Exception ignored) {
                            //ignore
                        }
                    }
                };
            }
        } catch (Exception ignored) {
            //ignored
        }
    }


    public static synchronized void sendEventSessionStart(final Context context) {
        // Checked on the calling thread: with no connection nothing is sent and no periodic send
        // is scheduled.
        if (InternetUtils.checkInternet(context, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // fresh=true replaces the payload, so entries added before the session
                        // start are dropped; S is "-1".
                        EventStat stat = fillEventStat(true, deviceId, "1", "-1");

                        Calls.syncStats(stat);

                        createEventRunnables();
                        // The handler is bound to the main looper, so the periodic runnable runs
                        // there even though this post comes from the worker thread.
                        mSendEventHandler.postDelayed(mSendEventRunnable, MS_SEND_EVENTS);
                    } catch (Exception ignored) {
                        //ignored
                    }
                }
            }).start();
        }
    }

    public static synchronized void sendEventSessionClose(final Context context) {
        if (InternetUtils.checkInternet(context, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // Not fresh, so entries still pending from addEvent go out with the close.
                        EventStat stat = fillEventStat(false, deviceId, "3", String.valueOf(APP_ACTIVE_TIME_SECONDS));

                        Calls.syncStats(stat);
                        synchronized (EventStatsUtils.class) {
                            // Reached only after syncStats returns without an exception; the next
                            // addEvent or send then starts a new payload.
                            EVENT_STAT = null;
                        }
                        createEventRunnables();
                        mSendEventHandler.removeCallbacks(mSendEventRunnable);
                    } catch (Exception ignored) {
                        //ignored
                    }
                }
            }).start();
        }
    }


    /**
     * Fills the shared payload for a send of operation O with active seconds S, starting a new one
     * when fresh or when none exists, and returns it; the class lock is held meanwhile.
     */
    private static synchronized EventStat fillEventStat(boolean fresh, String deviceId, String operation, String activeSeconds) {
        EVENT_STAT = fresh || EVENT_STAT == null ? new EventStat() : EVENT_STAT;
        EVENT_STAT.setI(deviceId);
        EVENT_STAT.setO(operation);
        // Seconds since the epoch in UTC, truncated: 12345678 ms becomes "12345".
        EVENT_STAT.setT(String.valueOf(DateTime.now(DateTimeZone.UTC).getMillis() / 1000));
        EVENT_STAT.setS(activeSeconds);
        return EVENT_STAT;
    }

    public static synchronized void addEvent(String fecha, String key) {
        try {
            EVENT_STAT = EVENT_STAT != null ? EVENT_STAT : new EventStat();
            // A payload without a list gets a new one, and setC stores it back so both cases end
            // with the entry in place.
            List<C> eventEntries = EVENT_STAT.getC() != null ? EVENT_STAT.getC() : new ArrayList<C>();
            eventEntries.add(new C(fecha, key));
            EVENT_STAT.setC(eventEntries);
        } catch (Exception ignored) {
            //ignored
        }
    }


    public static synchronized void sendEventStat(final Context context) {
        if (InternetUtils.checkInternet(context, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        EventStat stat;
                        int sent;
                        synchronized (EventStatsUtils.class) {
                            stat = fillEventStat(false, deviceId, "2", String.valueOf(APP_ACTIVE_TIME_SECONDS));
                            sent = stat.getC() != null ? stat.getC().size() : 0;
                        }
                        Calls.syncStats(stat);
                        // The entries sent are cleared only after a send without an exception, so
                        // a failed send keeps them for the next try, and entries added during the
                        // send wait for the next one.
                        synchronized (EventStatsUtils.class) {
                            // Worked case: 3 entries sent and 2 added meanwhile leaves a new list
                            // of those 2; with none added the list becomes null.
                            stat.setC(stat.getC() == null || stat.getC().size() == sent ? null : new ArrayList<>(stat.getC().subList(sent, stat.getC().size())));
                        }
                    } catch (Exception ignored) {
                        //ignored
                    }
                }
            }).start();
        }
    }

}
