/*
 * Stands in for the phone's media store during tests. Files registered through add, or through
 * call with method scan_file, get a content Uri ending in their 1-based position in a static list,
 * and openFile maps that position back to the file. install must run first: it empties the list
 * and registers the provider under MediaStore's authority.
 */
package com.zalbevio.wooproject;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store (authority "media"): it scans files into content Uris (Android does this for a file
 * Uri an app of target below 30 hands the camera) and opens them for other apps; the gallery's pictures are
 * there too.
 */
public class MediaProvider extends android.content.ContentProvider {
    private static final List<File> FILES = new ArrayList<>();

    public static void install() {
        FILES.clear();
        org.robolectric.Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static Uri add(File file) {
        FILES.add(file);
        // The id is the list size after adding, so the first file gets .../media/1 and the second
        // .../media/2; ids keep growing until install clears the list.
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + FILES.size());
    }

    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle out = new android.os.Bundle();
        // Any other method gets an empty Bundle back.
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        }
        return out;
    }

    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Subtracting one undoes the 1-based id: a Uri ending in 2 opens FILES.get(1). A last
        // segment that is not a number throws NumberFormatException.
        return android.os.ParcelFileDescriptor.open(FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
                android.os.ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, android.content.ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
        return 0;
    }
}
