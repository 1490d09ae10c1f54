/*
 * Re-exports the string resource ids this package reads as int constants from R, so its code can
 * refer to them without importing R.
 */
package com.ixranix.utils.foto;

import com.ixranix.photoshoot.simple.funny.R;

/**
 * String resource ids used in this package.
 */
public final class StringIds {
    /**
     * app_name, eErrorCorreo, eMemoria and several others also appear in the other packages' id
     * classes; every copy reads the same R field, so their values are equal.
     */
    public static final int app_name = R.string.app_name;
    public static final int eErrorCorreo = R.string.eErrorCorreo;
    public static final int eErrorFichero = R.string.eErrorFichero;
    public static final int eFavorites = R.string.eFavorites;
    public static final int eMemoria = R.string.eMemoria;
    public static final int eWallpaper = R.string.eWallpaper;
    public static final int prefijo_foto = R.string.prefijo_foto;
    public static final int tApp = R.string.tApp;
    public static final int tEnviaImagenD1 = R.string.tEnviaImagenD1;
    public static final int tEnviaImagenD2 = R.string.tEnviaImagenD2;
    public static final int tEnviaImagenT = R.string.tEnviaImagenT;
    public static final int tEnviarCorreo = R.string.tEnviarCorreo;
    public static final int tWallpaperD = R.string.tWallpaperD;
    public static final int tWallpaperT = R.string.tWallpaperT;
}
