/*
 * Shows one article media image inside a fragment. newInstance stores the media object in the
 * argument bundle, onCreateView inflates the layout and keeps its ImageView, and onActivityCreated
 * reads the media back and then either loads its URL through Glide or hides the view. In every
 * branch the optional listener is told once that the main image is finished, whether the load
 * succeeded, failed or was skipped, so a host can wait on that signal before it goes on.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.interfaces.OnMainImageFinishedListener;
import com.brametor.twentyfoursports.com.cy.models.ArticleMediaWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MediaTabFragment extends Fragment {
    /**
     * Set in onCreateView, so the load in onActivityCreated and both Glide callbacks depend on the
     * view having been created first.
     */
    private ImageView photo;
    private ArticleMediaWrapper media;
    /**
     * Optional and read only when a load ends or is skipped. It must therefore be set before
     * onActivityCreated for the skipped case, and before the Glide request completes otherwise.
     */
    private OnMainImageFinishedListener mainImageFinishedListener;
    private FragmentActivity parentActivity;

    public void setMainImageFinishedListener(OnMainImageFinishedListener mainImageFinishedListener) {
        this.mainImageFinishedListener = mainImageFinishedListener;
    }

    /**
     * The media travels in the argument bundle rather than a field, so the framework can restore
     * it when it recreates the fragment. The "media" key must match the one read back in
     * onActivityCreated.
     */
    public static MediaTabFragment newInstance(ArticleMediaWrapper media) {
        MediaTabFragment fragment = new MediaTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("media", media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_media, container, false);
        photo = rootView.findViewById(R.id.photo);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();
        media = (ArticleMediaWrapper) getArguments().getSerializable("media");

        // A null wrapper, a null URL or a zero-length URL all take the else branch, while any URL
        // of one or more characters goes to Glide.
        if (media != null && media.getImageUrl() != null && media.getImageUrl().length() > 0) {
            Glide.with(parentActivity)
                    .load(media.getImageUrl())
                    .fitCenter()
                    .error(R.drawable.error_placeholder)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.d("","");
                            photo.setVisibility(View.VISIBLE);

                            if (mainImageFinishedListener != null)
                                mainImageFinishedListener.onMainImageFinished();

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d("","");
                            photo.setVisibility(View.VISIBLE);

                            if (mainImageFinishedListener != null)
                                mainImageFinishedListener.onMainImageFinished();

                            return false;
                        }
                    })
                    .into(photo);
        }else {
            // GONE also frees the image's space in the layout, which INVISIBLE would keep.
            photo.setVisibility(View.GONE);
            if (mainImageFinishedListener != null)
                mainImageFinishedListener.onMainImageFinished();
        }
    }
}
