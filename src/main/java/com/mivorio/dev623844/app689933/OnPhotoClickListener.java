/*
 * Callback from a photo cell to whatever opens that photo by its position.
 */
package com.mivorio.dev623844.app689933;

public interface OnPhotoClickListener {
    /** Opens the photo at this adapter position. */
    void openContent(int position);
}
