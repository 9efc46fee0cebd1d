/*
 * Shares media items through Android intents. shareMediaItem records a share event and then, on a
 * background task, builds an ACTION_SEND intent with the title, the plain-text summary and a short
 * link. It tries to attach an image by downloading it with Glide and inserting it into the
 * MediaStore, then opens a chooser on the main thread. The two deep-link methods check whether the
 * app named by R.string.rtve_play_package is installed. If it is, they open the item in it through
 * a custom-scheme link; if not, they open its store page. shareMediaItem also needs its Context to
 * be a MediaScreen.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MediaScreen;

/***********************************************************************************************************************************************************************
 * MÉTODOS ÚTILES PARA COMPARTIR CONTENIDOS
 ***********************************************************************************************************************************************************************/
public class ShareUtils {

    /***********************************************************************************************************************************************************************
     * COMPARTIR UN VIDEO, AUDIO O NOTICIA
     ***********************************************************************************************************************************************************************/
    public static void shareMediaItem(final Context context, final Item item) {

        // The share event goes out before the task starts and whether or not sharing later
        // succeeds. sendRFStats drops it when no page name has been recorded yet.
        StatsManagerUtils.sendRFStats(context, "compartir", item);
        // The task is needed because the Glide download below blocks. The progress dialog calls
        // run in onPreExecute and onPostExecute, which Android runs on the main thread.
        new AsyncTask<Void, Void, Intent>() {

            @Override
            protected void onPreExecute() {
                // The cast throws ClassCastException if the caller passes a Context that is not a
                // MediaScreen. This happens on the main thread, outside any try block.
                super.onPreExecute();
                ((MediaScreen)context).showIndeterminateProgressDialog(true);
            }

            @Override
            protected Intent doInBackground(Void... params) {

                Intent shareIntent=new Intent(Intent.ACTION_SEND);
                // The wildcard MIME type lets receivers take both the text extra and the optional
                // image stream.
                shareIntent.setType("*/*");

                // Añadimos el titulo y el sumario al mensaje
                String shareBody = "";
                // Each present part is appended on its own line, so with a null title the body
                // starts with a newline. A title "A" with summary "B" gives "A\nB", before the
                // short link line.
                if (item.getTitle() != null)
                    shareBody = item.getTitle();
                if (item.getSummary() != null)
                    shareBody += "\n" +  StringUtils.stripHtml(item.getSummary());
                if (item.getHtmlShortUrl() != null) {

                    shareBody += "\n" + context.getString(R.string.view_more_in) + " " + item.getHtmlShortUrl();
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                //Sacar la imagen del tipo de item que sea
                try {

                    //Obtenemos la url de la imagen dependiendo del tipo de item que sea
                    String imageUrl = null;
                    // A switch on a null content type throws NullPointerException. The catch below
                    // absorbs it, and the share goes out with text only.
                    switch (item.getContentType()) {
                        // "programa" falls through to "video" and uses the video image resizer.
                        case "programa":
                        case "video":
                            imageUrl = ImageUtils.getVideoImageUrlResizer(item.getId());
                            break;
                        case "audio":
                            imageUrl = ImageUtils.getAudioImageUrlResizer(item.getId());
                            break;
                        case "noticia":
                            imageUrl = ImageUtils.getNoticiaImageUrlResizer(item.getId());
                            break;
                        // Other content types leave imageUrl null. Any exception from the load
                        // that follows only drops the image.
                        default:
                            break;
                    }

                    // submit().get() blocks this background thread until Glide delivers the bitmap
                    // or throws.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                            .get();
                    // getLocalBitmapUri returns null if inserting the image fails, so the stream
                    // extra can be null.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(context, bitmap));

                    //Para dar permisos a las aplicaciones que puedan manejar dicho contenido
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }catch (Exception e) {

                }

                // The intent is returned even when the image step failed, so the text share still
                // goes ahead.
                return shareIntent;
            }

            @Override
            protected void onPostExecute(Intent intent) {
                // The progress dialog is hidden before startActivity, so it closes even when the
                // chooser cannot be shown.
                super.onPostExecute(intent);

                // Paramos la barra de progreso
                ((MediaScreen)context).showIndeterminateProgressDialog(false);

                //Lanzamos la actividad de compartir
                try {

                    // createChooser always shows the picker, even if the user has a default app
                    // for ACTION_SEND. If no activity can be started, the error dialog below is
                    // shown instead.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));

                }catch (Exception e) {

                    try {

                        new MaterialDialog.Builder(context)
                                .title(R.string.alert)
                                .content(R.string.error_share)
                                .cancelable(false)
                                .positiveText(R.string.accept)
                                .show();

                    }catch (Exception ex) {

                        // PUEDEN OCURRIR CASUISTICAS EN LAS QUE EL ACTIVITY ENGLOBADOR DEL CONTENEDOR YA NO SE ENCUENTRE EN FORMA
                        // O SE HAYA CERRADO??(WINDOW LEAK...), SE DEJA ENVUELTO EN UN TRY CATCH
                    }
                }
            }
        }.execute();
    }

    /***********************************************************************************************************************************************************************
     * COMPARTIR UN DIRECTO CON DEEPLINK
     ***********************************************************************************************************************************************************************/
    public static void shareLiveItemDeeplink(Context context, Item item) {

        // Any failure, from the package lookup to starting the store intent, is caught and logged.
        try {

            // A non-null launch intent is used as the test that the companion app is installed and
            // launchable.
            boolean isInstalledRTVEPlay = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.rtve_play_package))!= null;
            if(isInstalledRTVEPlay) {

                Intent myAppLinkToMe = new Intent(Intent.ACTION_VIEW);
                String webUrl = "";
                // The asset id is preferred over idAsset. If neither is set, webUrl stays empty
                // and the link carries an empty uri parameter.
                if (item.getAsset() != null && item.getAsset().getId() != null)
                    webUrl = String.format("https://play.sytenex.es/d/%s", item.getAsset().getId());
                else if (item.getIdAsset() != null)
                    webUrl = String.format("https://play.sytenex.es/d/%s", item.getIdAsset());
                // The web URL travels as the uri query parameter of a custom-scheme link for the
                // companion app to resolve. It is concatenated as is, without encoding.
                myAppLinkToMe.setData(Uri.parse("app://open.rtve.play/content?uri=" + webUrl));
                context.startActivity(Intent.createChooser(myAppLinkToMe, context.getString(R.string.play_live_in_rtve_play)));

            }else {

                // Without the app, a toast explains why and the store page is opened, when a store
                // is there to open it. The content itself is not opened.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getString(R.string.rtve_play_package)));
                Toast.makeText(context, R.string.install_rtve_play_to_open_content, Toast.LENGTH_LONG).show();
                context.startActivity(intent);
            }

        }catch (Exception e) {
            LogUtils.e("ShareUtils", "Can't open the content or its store page: " + e);
        }
    }

    /***********************************************************************************************************************************************************************
     * COMPARTIR UN VIDEO CON DEEPLINK
     ***********************************************************************************************************************************************************************/
    public static void shareVodItemDeeplink(Context context, Item item) {

        // Mirrors shareLiveItemDeeplink, but builds a video path and falls back to the item's own
        // id.
        try {

            boolean isInstalledRTVEPlay = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.rtve_play_package))!= null;
            if(isInstalledRTVEPlay) {

                Intent myAppLinkToMe = new Intent(Intent.ACTION_VIEW);
                String videoId = "";
                // Unlike the live case, the fallback is item.getId() and not idAsset, so videoId
                // is never left as the empty default.
                if (item.getAsset() != null && item.getAsset().getId() != null)
                    videoId = item.getAsset().getId();
                else videoId = item.getId();
                // Video links use the "/v/" path, while live links use "/d/".
                String webUrl = String.format("https://play.sytenex.es/v/%s", videoId);
                myAppLinkToMe.setData(Uri.parse("app://open.rtve.play/content?uri=" + webUrl));
                context.startActivity(Intent.createChooser(myAppLinkToMe, context.getString(R.string.play_video_in_rtve_play)));

            }else {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getString(R.string.rtve_play_package)));
                Toast.makeText(context, R.string.install_rtve_play_to_open_content, Toast.LENGTH_LONG).show();
                context.startActivity(intent);
            }

        }catch (Exception e) {
            LogUtils.e("ShareUtils", "Can't open the content or its store page: " + e);
        }
    }

    /**
     * Writes the bitmap into the device's shared MediaStore images under the title "title" and
     * parses the returned content URI string. On any exception it returns null.
     */
    private static Uri getLocalBitmapUri(Context context, Bitmap bmp) {

        Uri bmpUri = null;
        try {

            bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "title", null));

        }catch (Exception e) {

            e.printStackTrace();
        }
        return bmpUri;
    }
}
