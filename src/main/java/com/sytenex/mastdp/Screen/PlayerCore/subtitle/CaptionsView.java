/*
 * Subtitle overlay for an ExoPlayer video. setCaptionsSource downloads a SubRip file on a worker
 * thread and parses it into timed cues. The main thread stores those cues, and a repeating task
 * then shows the cue covering the player's position. The listener hears of success or failure with
 * the HTTP status. No text shows unless setPlayer was called.
 */
package com.sytenex.mastdp.Screen.PlayerCore.subtitle;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the subtitles of the player's video: it downloads the subtitle file (SubRip, Latin-1) and,
 * while it has one, shows the cue whose time holds the player's position.
 */
public class CaptionsView extends AppCompatTextView {

    public enum CMime {
        SUBRIP
    }

    public interface CaptionsViewLoadListener {
        void onCaptionLoadSuccess(String captionsUrl, int responseCode);

        void onCaptionLoadFailed(Throwable error, String captionsUrl, int responseCode);
    }

    private static final long UPDATE_MS = 200;
    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000; a dot may replace the comma,
     * and hours may have any number of digits.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})");

    /**
     * Posts onto the main looper, where loaded cues are applied and the text is updated.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer mPlayer;
    private CaptionsViewLoadListener mListener;
    private List<Cue> mCues;
    private Uri mSource;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once cues are cleared or no player is set, because it is not
            // rescheduled then.
            if (mCues != null && mPlayer != null) {
                setText(textAt(mCues, mPlayer.getCurrentPosition()));
                mHandler.postDelayed(this, UPDATE_MS);
            }
        }
    };

    static final class Cue {
        final long start;
        final long end;
        final String text;

        Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        mPlayer = player;
    }

    public void setCaptionsViewLoadListener(CaptionsViewLoadListener listener) {
        mListener = listener;
    }

    /**
     * Loads the subtitles at uri and shows them with the video; (null, null) stops and clears them.
     */
    public void setCaptionsSource(final Uri uri, CMime mime) {
        // Cancel the refresh and clear the state first, so the previous file's cues stop showing
        // before the new download starts.
        mHandler.removeCallbacks(mUpdate);
        mCues = null;
        mSource = uri;
        setText("");
        if (uri == null) {
            return;
        }
        // Each call starts a new thread; earlier threads keep running, and the mSource check
        // discards their results.
        new Thread(() -> {
            // -1 is what gets reported when no HTTP status was received.
            int code = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                List<Cue> cues;
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1))) {
                    cues = parseSubRip(reader);
                }
                final int okCode = code;
                mHandler.post(() -> {
                    // Applies the cues only if no later setCaptionsSource call has replaced this
                    // uri.
                    if (uri.equals(mSource)) {
                        mCues = cues;
                        mUpdate.run();
                        if (mListener != null) {
                            mListener.onCaptionLoadSuccess(uri.toString(), okCode);
                        }
                    }
                });
            } catch (IOException | RuntimeException e) {
                final int failedCode = code;
                mHandler.post(() -> {
                    if (uri.equals(mSource) && mListener != null) {
                        mListener.onCaptionLoadFailed(e, uri.toString(), failedCode);
                    }
                });
            }
        }).start();
    }

    /**
     * Timing lines start cues; cue numbers and any other lines before a timing line are skipped.
     * Text lines up to the next blank line are joined with <br>, so two lines give
     * first<br>second.
     */
    static List<Cue> parseSubRip(BufferedReader reader) throws IOException {
        List<Cue> cues = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher m = TIMES.matcher(line);
            if (!m.find()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                text.append(text.length() > 0 ? "<br>" : "").append(line);
            }
            cues.add(new Cue(millis(m, 1), millis(m, 5), text.toString()));
        }
        return cues;
    }

    /**
     * Example: 01:02:03,456 gives ((1*60+2)*60+3)*1000+456 = 3723456 ms; group is 1 for the start
     * time and 5 for the end time.
     */
    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    static CharSequence textAt(List<Cue> cues, long position) {
        for (Cue cue : cues) {
            // The start is inclusive and the end exclusive; the first matching cue in file order
            // wins, and Html.fromHtml renders the <br> joins as line breaks.
            if (position >= cue.start && position < cue.end) {
                return Html.fromHtml(cue.text);
            }
        }
        return "";
    }
}
