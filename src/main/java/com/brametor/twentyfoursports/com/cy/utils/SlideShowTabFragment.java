/*
 * One page of an article slideshow. It shows the article's image, category, title and subtitle,
 * offers a play icon when the article has a video, and opens the detail screen on tap. newInstance
 * puts the article and key into the arguments. onCreateView looks up the views, and
 * onActivityCreated reads the arguments back and binds them. The article's index and the key are
 * passed to DetailSwipeActivity as extras.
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
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.activities.PlayerActivity;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.bumptech.glide.Glide;

public class SlideShowTabFragment extends Fragment
{
    private TextView title, category, subTitle;
    private ImageView photo;
    private ImageView playIcon;
    private RelativeLayout imageSection;
    private RelativeLayout slideShowPage;

    private ArticleWrapper article;
    private FragmentActivity parentActivity;
    private String key;

    /**
     * ArticleWrapper has to be Serializable to pass through the arguments Bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static SlideShowTabFragment newInstance(ArticleWrapper article, String key)
    {
        SlideShowTabFragment fragment = new SlideShowTabFragment();

        Bundle args = new Bundle();
        args.putSerializable("article", article);
        args.putString("key", key);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_slideshow_article, container, false);


        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.subtitle);
        category = view.findViewById(R.id.category);
        photo = view.findViewById(R.id.photo);
        slideShowPage = view.findViewById(R.id.slideshow_page);
        playIcon = view.findViewById(R.id.play_icon);
        imageSection = view.findViewById(R.id.image_section);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        parentActivity = getActivity();

        article = (ArticleWrapper) getArguments().getSerializable("article");
        key = getArguments().getString("key");

        // With a null article, none of the views are bound and the page tap does nothing.
        if(article != null)
        {
            if (article.getImage() != null && article.getImage().length() > 0)
            {
                // A failed load falls back to error_placeholder, and the request follows
                // parentActivity's lifecycle.
                Glide.with(parentActivity).load(article.getImage()).error(R.drawable.error_placeholder).centerCrop().into(photo);
                photo.setVisibility(View.VISIBLE);
            }
            else
            {
                photo.setVisibility(View.GONE);
            }


            String videoURL = "";
            // Picks the first media entry whose type equals "video" ignoring case and whose URL is
            // non-empty, skipping null entries. Example: the entries [type "image"], [type
            // "Video", URL ""] and [type "VIDEO", URL u] give u, because the second entry has no
            // URL.
            if(article.getMediaVideo() != null && article.getMediaVideo().size() > 0)
            {
                for(int i=0; i<article.getMediaVideo().size(); i++)
                {
                    if(article.getMediaVideo().get(i) != null && article.getMediaVideo().get(i).getType() != null && article.getMediaVideo().get(i).getType().equalsIgnoreCase("video") &&
                            article.getMediaVideo().get(i).getVideoUrl() != null && article.getMediaVideo().get(i).getVideoUrl().length() > 0)
                    {
                        videoURL = article.getMediaVideo().get(i).getVideoUrl();
                        break;
                    }
                }
            }

            if(videoURL != null && videoURL.length() > 0)
            {
                // videoURL is reassigned above, so the anonymous listener needs this final copy to
                // capture it for later taps.
                final String finalVideoUrl = videoURL;
                playIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(parentActivity != null)
                        {
                            Intent i = new Intent(parentActivity, PlayerActivity.class);
                            i.putExtra("videoUrl", finalVideoUrl);
                            parentActivity.startActivity(i);
                        }
                    }
                });
                playIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Clearing the listener keeps the hidden icon from starting the player.
                playIcon.setOnClickListener(null);
                playIcon.setVisibility(View.GONE);
            }
            
            
            // The section stays shown when either an image or a video URL exists, and is hidden
            // only when both are missing.
            if((article.getImage() != null && article.getImage().length() > 0) ||
               (videoURL != null && videoURL.length() > 0))
            {
                imageSection.setVisibility(View.VISIBLE);
            }
            else
            {
                imageSection.setVisibility(View.GONE);
            }


            // Category, title and subtitle are each hidden when null or empty, so missing metadata
            // leaves no blank line.
            if (article.getCategoryName() != null && article.getCategoryName().length() > 0)
            {
                category.setText(article.getCategoryName());
                category.setVisibility(View.VISIBLE);
            }
            else
            {
                category.setVisibility(View.GONE);
            }

            if (article.getTitle() != null && article.getTitle().length() > 0)
            {
                title.setText(article.getTitle());
                title.setVisibility(View.VISIBLE);
            }
            else
            {
                title.setVisibility(View.GONE);
            }


            if (article.getSubtitle() != null && article.getSubtitle().length() > 0)
            {
                subTitle.setText(article.getSubtitle());
                subTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                subTitle.setVisibility(View.GONE);
            }
        }


        // The listener is set even when article is null; the null check inside onClick keeps that
        // case from launching anything.
        slideShowPage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(article != null)
                {
                    Intent i = new Intent(parentActivity, DetailSwipeActivity.class);
                    // getMyCustomArticleIndex supplies the position sent to the detail screen,
                    // together with this page's key.
                    i.putExtra("position", article.getMyCustomArticleIndex());
                    i.putExtra("key", key);
                    parentActivity.startActivity(i);
                }
            }
        });
    }
}
