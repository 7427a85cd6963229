/*
 * Keeps one decoded bitmap per drawable id in a static map shared by both getters, so each
 * resource is decoded once per process and later calls get the same instance back.
 */
package com.renlazo.circlethedot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {

    private static HashMap<Integer, Bitmap> cache = new HashMap<>();

    public static Bitmap getBitmap(int id, Context context) {
        Bitmap bitmap;
        if (cache.containsKey(id))
            bitmap = cache.get(id);
        else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            cache.put(id, bitmap);
        }
        return bitmap;
    }

    public static Bitmap getSampledBitmap(int id, Context context, int resSize) {
        Bitmap bitmap;
        // The key is the id alone, so a bitmap already cached by getBitmap is returned here
        // unsampled and resSize has no effect.
        if (cache.containsKey(id))
            bitmap = cache.get(id);
        else {
            bitmap = AppUtils.decodeSampledBitmap(context.getResources(), id, resSize, resSize);
            cache.put(id, bitmap);
        }
        return bitmap;
    }
}
