package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images for the media notification.
 */
public class Constant {

    /** The album art shown in the notification: the app icon. */
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_1);
    }
}
