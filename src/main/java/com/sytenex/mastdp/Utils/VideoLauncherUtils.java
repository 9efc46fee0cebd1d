/*
 * Starts playback of an Item, either by handing it to a cast session through the player-core
 * ZtnerUtils or by opening PlayerCoreActivity with a VideoCore in the intent extras. Each launcher
 * first fills a VideoCore from the Item with its id, titles and a resized image address. The live
 * launchers also set the live flag, while the on-demand launcher adds the program, a subtitle
 * address and an optional playlist. Before the local player opens, a playing TDPAudioPlayer is
 * stopped through MediaScreen.PLAY_SERVICE. The notification variant builds the same intent but
 * returns it instead of starting it.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.content.Intent;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Season;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Screen.PlayerCore.PlayerCoreActivity;
import com.sytenex.mastdp.Screen.PlayerCore.VideoCore;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoLauncherUtils {

    public static void launchLiveVideo(final Context context, final MediaScreen mMediaScreen, Item item) {

        // For live items the asset id is preferred, and the item id is used only when the asset or
        // its id is absent.
        if (mMediaScreen == null || item == null) return;
        String itemId;
        if (item.getAsset() != null && item.getAsset().getId() != null) {
            itemId = item.getAsset().getId();
        } else {
            itemId = item.getId();
        }

        try {
            VideoCore videoCore = new VideoCore();
            videoCore.setVideoId(itemId);
            videoCore.setTitle(item.getTitle());
            videoCore.setSubtitle(item.getLongTitle());
            videoCore.setLive(true);
            videoCore.setImageVideoUrl(ImageUtils.getVideoImageUrlResizer(itemId));
            videoCore.setVideoItem(item);

            // A connected cast session takes priority: a stats event is sent and the URL is
            // resolved for the cast device, so no activity is started.
            if (mMediaScreen.getCasty() != null && mMediaScreen.getCasty().isConnected()) {
                StatsManagerUtils.sendRFStats(context, item, (Season) null, "chromecast");
                com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils.getInstance(mMediaScreen, mMediaScreen).resolveChromeCastUrl(mMediaScreen, videoCore, false);
            } else {
                Intent intent = new Intent(mMediaScreen, PlayerCoreActivity.class);
                // Live playback never saves keep-watching progress.
                intent.putExtra("player_core.parameter_save_keep_watching", false);
                intent.putExtra("player_core.parameter_video_core", videoCore);

                // Stopping the audio service first means audio and video do not play at the same
                // time.
                if (MediaScreen.PLAY_SERVICE != null && TDPAudioPlayer.getInstance().isPlaying()) {
                    MediaScreen.PLAY_SERVICE.stop(true);
                }

                // Starts the player screen; any exception while building or launching is
                // swallowed, and no player opens.
                mMediaScreen.startActivity(intent);
            }
        } catch (Exception e) {
            return;
        }

    }

    public static void launchVodVideo(final Context context, final MediaScreen mMediaScreen, Item item, Item itemBase, List<Item> playList, final boolean isTDP) {

        if (mMediaScreen == null || item == null) return;

        // Subtitle look-ups are network calls: the work runs off the UI thread and returns to it to
        // start the player.
        new Thread(() -> {
            try {
                VideoCore videoCore = new VideoCore();
                videoCore.setVideoId(item.getId());
                videoCore.setTitle(item.getTitle());
                videoCore.setSubtitle(item.getLongTitle());
                videoCore.setImageVideoUrl(ImageUtils.getVideoImageUrlResizer(item.getId()));
                videoCore.setVideoItem(item);
                videoCore.setProgram(itemBase);
                videoCore.setSubtitlesUrl(getSubtitlesUrl(item));

                if (mMediaScreen.getCasty() != null && mMediaScreen.getCasty().isConnected()) {
                    StatsManagerUtils.sendRFStats(context, item, (Season) null, "chromecast");
                    com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils.getInstance(mMediaScreen, mMediaScreen).resolveChromeCastUrl(mMediaScreen, videoCore, isTDP);
                } else {

                    final Intent intent = new Intent(mMediaScreen, PlayerCoreActivity.class);
                    // On-demand playback saves keep-watching progress only for the TDP case, using
                    // the same flag that is passed to cast resolution.
                    intent.putExtra("player_core.parameter_save_keep_watching", isTDP);
                    intent.putExtra("player_core.parameter_video_core", videoCore);

                    // The playlist starts with the current video, followed by each playList item
                    // in order. These extra entries carry only an id, titles, an image and
                    // subtitles, with no Item, program or live flag.
                    if (playList != null && !playList.isEmpty()) {
                        List<VideoCore> extras = new ArrayList<>();
                        extras.add(videoCore);
                        for (int i = 0; i < playList.size(); i++) {
                            VideoCore extraVideo = new VideoCore();
                            extraVideo.setVideoId(playList.get(i).getId());
                            extraVideo.setTitle(playList.get(i).getTitle());
                            extraVideo.setSubtitle(playList.get(i).getLongTitle());
                            extraVideo.setImageVideoUrl(ImageUtils.getVideoImageUrlResizer(playList.get(i).getId()));

                            // One subtitle request is made per playlist entry, one after another,
                            // so a long list delays the start of the player.
                            extraVideo.setSubtitlesUrl(getSubtitlesUrl(playList.get(i)));

                            extras.add(extraVideo);
                        }

                        // The List interface is not Serializable, so the cast selects the
                        // Serializable putExtra overload; the ArrayList built above implements
                        // Serializable.
                        intent.putExtra("player_core.parameter_playlist", (Serializable) extras);
                    }

                    // Activities must be started from the UI thread, so the audio check and the
                    // launch are posted back to it.
                    mMediaScreen.runOnUiThread(() -> {
                        if (MediaScreen.PLAY_SERVICE != null && TDPAudioPlayer.getInstance().isPlaying()) {
                            MediaScreen.PLAY_SERVICE.stop(true);
                        }

                        mMediaScreen.startActivity(intent);
                    });
                }
            } catch (Exception e) {
                // A failure on the worker thread is only printed; the user gets no player and no
                // error callback.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The address of the item's subtitle file, or null when it has none; a network call.
     */
    private static String getSubtitlesUrl(Item item) {
        // With no subtitle reference, no network call is made and the result is null; an empty src
        // is also treated as having no subtitles.
        if (item.getSubtitleRef() != null) {
            Item subtitulo = Calls.getSubtitles(item.getSubtitleRef());
            if (subtitulo != null && subtitulo.getSrc() != null && (!subtitulo.getSrc().isEmpty())) {
                return subtitulo.getSrc();
            }
        }
        return null;
    }

    /**
     * Returns null when the item or its id is null, and also when a cast session is connected,
     * because in that case playback is handed to the cast device instead.
     */
    public static Intent getLiveNotificationIntent(final Context context, final MediaScreen mMediaScreen ,Item item) {
        if (item == null || item.getId() == null) return null;

        Intent intent = null;
        try {
            VideoCore videoCore = new VideoCore();
            videoCore.setVideoId(item.getId());
            videoCore.setTitle(item.getTitle());
            videoCore.setSubtitle(item.getLongTitle());
            videoCore.setLive(true);
            // Uses the live-specific image resizer, unlike launchLiveVideo.
            videoCore.setImageVideoUrl(ImageUtils.getVideoLiveImageUrlResizer(item.getId()));

            if (mMediaScreen.getCasty() != null && mMediaScreen.getCasty().isConnected()) {
                StatsManagerUtils.sendRFStats(context, item, (Season) null, "chromecast");
                com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils.getInstance(mMediaScreen, mMediaScreen).resolveChromeCastUrl(mMediaScreen, videoCore, false);
            } else {
                intent = new Intent(mMediaScreen, PlayerCoreActivity.class);
                // If either extra cannot be put, the intent is still returned, without that
                // parameter.
                try {
                    intent.putExtra("player_core.parameter_save_keep_watching", false);
                    intent.putExtra("player_core.parameter_video_core", videoCore);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        return intent;
    }
}
