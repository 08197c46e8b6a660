/*
 * Builds one viewer page from its arguments bundle and fetches the photo through DataLoader. A
 * cached drawable is shown at once; otherwise ThumbnailCallback fills it in later. Caption
 * visibility is kept in the arguments, so it survives recreation of both the view and the
 * fragment. captionsView points at the live caption block only between onCreateView and
 * onDestroyView.
 */
package com.mivorio.dev623844.app689933;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, with its title and caption while captions are shown. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * Set only by newInstance; a fragment built any other way has no loader until onCreateView.
     */
    private DataLoader loader;
    private View captionsView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, DataLoader loader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionsView = view.findViewById(R.id.photo_text);
        captionsView.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        // A fragment that the system recreated has no loader handed to it: it takes the app's.
        if (loader == null) {
            loader = DataLoader.getInstance(inflater.getContext());
        }
        final String path = args.getString(ARG_PATH);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        // The tag marks the path still being waited for. ThumbnailCallback applies a late drawable
        // only while the tag equals that path.
        photo.setTag(path);
        final BitmapDrawable drawable = loader.load(path, new ThumbnailCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit means no callback will come, so the pending mark is cleared at once.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves setCaptionsVisible updating only the arguments while no view exists.
        captionsView = null;
    }

    /** Shows or hides the title and caption; unless immediate, they fade. */
    public void setCaptionsVisible(final boolean visible, boolean immediate) {
        // Saved first, even when there is no view, so the next onCreateView shows the requested
        // state.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        final View view = captionsView;
        if (view == null) {
            return;
        }
        // A cancelled fade skips its end action, which leaves the view at whatever alpha it had
        // reached.
        view.animate().cancel();
        // Only a fully opaque, visible block counts as shown. A hide fading at alpha 0.4 that is
        // asked to hide again snaps straight to GONE; asked to show, it fades from 0.4 back to 1.
        final boolean shown = view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f;
        if (immediate || shown == visible) {
            view.setAlpha(1f);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // A GONE block is made visible but transparent, so the fade-in starts from alpha 0.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Alpha goes back to 1 even when hiding, which keeps GONE views opaque for the
                // shown test above.
                view.setAlpha(1f);
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
