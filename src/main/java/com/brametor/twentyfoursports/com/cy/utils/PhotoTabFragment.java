/*
 * One page of a photo pager: shows a single photo with its title and description and opens the
 * image full screen on tap. newInstance packs the photo and a key into the arguments Bundle.
 * onCreateView only looks up the views, and onActivityCreated reads the arguments back and binds
 * them, so binding runs after the views exist. The photo has to be Serializable to travel through
 * the Bundle.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.PhotoFullScreenActivity;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.bumptech.glide.Glide;

public class PhotoTabFragment extends Fragment {
    private ImageView image;
    private TextView title, category, subtitle;
    private RelativeLayout photoSection;
    private ImageView fullScreenButton;

    private GeneralArticleWrapper.PhotoWrapper photo;
    private FragmentActivity parentActivity;
    private String key;


    /**
     * Values go into arguments rather than constructor parameters, so the framework can recreate
     * the fragment with the same photo and key.
     */
    public static PhotoTabFragment newInstance(GeneralArticleWrapper.PhotoWrapper photo, String key)
    {
        PhotoTabFragment fragment = new PhotoTabFragment();

        Bundle args = new Bundle();
        args.putSerializable("photo", photo);
        args.putString("key", key);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        photoSection = view.findViewById(R.id.photo_section);
        image = view.findViewById(R.id.photo);

        category = view.findViewById(R.id.category);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        fullScreenButton = view.findViewById(R.id.full_screen_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parentActivity = getActivity();

        // Reading from the arguments, which the framework restores, keeps this working when the
        // fragment is recreated.
        photo = (GeneralArticleWrapper.PhotoWrapper) getArguments().getSerializable("photo");
        key = getArguments().getString("key");

        // Without a photo, the method stops before any binding, so the views stay as inflated and
        // the photo section has no click listener.
        if(photo == null)
        {
            return;
        }

        if (photo.getImageUrl() != null && photo.getImageUrl().length() > 0)
        {
            // Glide follows the activity's lifecycle. A failed load shows error_placeholder, and
            // centerCrop fills the ImageView by cropping the overflow.
            Glide.with(parentActivity).load(photo.getImageUrl()).error(R.drawable.error_placeholder).centerCrop().into(image);
            image.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            photoSection.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The URL is read again from the photo field when tapped, and the full-screen
                    // screen is started only if it is non-empty and parentActivity is not null.
                    String imageUrl = photo.getImageUrl();

                    if (imageUrl != null && imageUrl.length() > 0 && parentActivity != null)
                    {
                        Intent i = new Intent(parentActivity, PhotoFullScreenActivity.class);
                        i.putExtra("imageUrl", imageUrl);
                        parentActivity.startActivity(i);
                    }
                }
            });
        }
        else
        {
            image.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            // With no image URL, the whole section ignores taps and the full-screen button is
            // hidden.
            photoSection.setOnClickListener(null);
        }


        // The category label is the same fixed string resource for every photo, whatever the photo
        // holds.
        category.setText(parentActivity.getString(R.string.fwtografimata));
        category.setVisibility(View.VISIBLE);


        // Title and description are each hidden when null or empty, so a missing field leaves no
        // blank line.
        if (photo.getTitle() != null && photo.getTitle().length() > 0)
        {
            title.setText(photo.getTitle());
            title.setVisibility(View.VISIBLE);
        }
        else
        {
            title.setVisibility(View.GONE);
        }

        if (photo.getDescr() != null && photo.getDescr().length() > 0)
        {
            subtitle.setText(photo.getDescr());
            subtitle.setVisibility(View.VISIBLE);
        }
        else
        {
            subtitle.setVisibility(View.GONE);
        }
    }
}
