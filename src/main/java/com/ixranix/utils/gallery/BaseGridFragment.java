/*
 * Shared base for gallery grid fragments: it holds the grid view that subclasses fill, and it
 * opens a tapped image in a new gallery activity showing the detail fragment.
 */
package com.ixranix.utils.gallery;

import android.content.Intent;
import android.widget.AbsListView;

public abstract class BaseGridFragment extends BaseFragment {
    protected AbsListView gridView;

    @Override
    public void onResume() {
        super.onResume();
    }



    protected void openImageAt(int position) {
        Intent i = new Intent(getActivity(), GalleryActivity.class);
        i.putExtra("com.ixranix.gallery.FRAGMENT_INDEX", 2);
        i.putExtra("com.ixranix.gallery.IMAGE_POSITION", position);
        startActivity(i);
    }

}
