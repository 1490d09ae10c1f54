/*
 * Handles taps on gallery grid cells by passing the tapped position to the owning
 * ImageGridFragment.
 */
package com.ixranix.utils.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click para abrir la imagen
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGridFragment gallery;

    GalleryItemClickListener (ImageGridFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // loaded is reset before openImageAt runs, so that call sees it as false.
        gallery.loaded = false;
        gallery.openImageAt(position);
    }

}
