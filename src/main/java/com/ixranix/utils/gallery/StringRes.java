/*
 * Re-exports the string resource ids this package reads as int constants from R. Ids with the same
 * name in the other packages' classes read the same R field and hold equal values.
 */
package com.ixranix.utils.gallery;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * String resource ids used in this package.
 */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int eErrorCorreo = R.string.eErrorCorreo;
    public static final int eErrorFichero = R.string.eErrorFichero;
    public static final int eWallpaper = R.string.eWallpaper;
    /**
     * The delete texts come in title and detail pairs, plus separate ids for the deleted and
     * not-deleted outcomes.
     */
    public static final int tDeleteImageD = R.string.tDeleteImageD;
    public static final int tDeleteImageT = R.string.tDeleteImageT;
    public static final int tDeletedFile = R.string.tDeletedFile;
    public static final int tEnviaImagenD1 = R.string.tEnviaImagenD1;
    public static final int tEnviaImagenD2 = R.string.tEnviaImagenD2;
    public static final int tEnviaImagenT = R.string.tEnviaImagenT;
    public static final int tEnviarCorreo = R.string.tEnviarCorreo;
    public static final int tNonDeletedFile = R.string.tNonDeletedFile;
    public static final int tRoute = R.string.tRoute;
    public static final int tWallpaperD = R.string.tWallpaperD;
    public static final int tWallpaperT = R.string.tWallpaperT;
}
