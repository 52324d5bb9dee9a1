/*
 * Caches the child views of each kind of list row so that an adapter looks them up by id only once
 * per holder rather than on every bind. The base class adds bind, which sends a row click to an
 * OnItemClickListener. Each nested subclass resolves its row layout's children in its constructor
 * and exposes them as public fields for an adapter to fill in. Lookups run against the row view
 * passed in, so one id such as title or parentLayout can appear in many layouts without clashing,
 * but each layout must supply views of the types declared here.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brametor.twentyfoursports.com.cy.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * Can be used directly for a row with no cached children. The subclasses add fields and inherit
 * bind unchanged.
 */
public class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

    public MyRecyclerViewHolder(View v) {
        super(v);
    }

    /**
     * A view keeps a single click listener, so calling bind again on a recycled holder replaces
     * the old one and sends clicks for the item now shown. Setting it also makes the row clickable
     * when listener is null; such clicks then do nothing.
     */
    public void bind(final Object item, final MyRecyclerViewHolder.OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows moves made after binding. It is RecyclerView.NO_POSITION (-1) while the
                // row is being removed and no layout pass has run yet.
                if (listener != null)
                    listener.onItemClick(item,getAdapterPosition());
            }
        });
    }

    /**
     * Compact article row. Title, category, date and order are DetailsTextView fields, so the
     * layout must use that view class, or a subclass of it, under those four ids.
     */
    public static final class SimpleArticleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public DetailsTextView title;
        public DetailsTextView category;
        public DetailsTextView date;
        public ImageView actionsButton;
        public DetailsTextView order;
        public LinearLayout parentLayout;
        public ImageView playIcon;
        public RelativeLayout imageSection;
        public TextView breaking;
        public RelativeLayout liveScoreLayout;

        public SimpleArticleRecyclerViewHolder(View v) {
            super(v);
            // The generic findViewById casts to the field's declared type. A view of some other
            // class under the same id throws ClassCastException here, while a missing id just
            // leaves the field null.
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            category = v.findViewById(R.id.category);
            date = v.findViewById(R.id.date);
            actionsButton = v.findViewById(R.id.actionsButton);
            order = v.findViewById(R.id.order);
            parentLayout = v.findViewById(R.id.parentLayout);
            playIcon = v.findViewById(R.id.play_icon);
            imageSection = v.findViewById(R.id.image_section);
            breaking = v.findViewById(R.id.breaking);
            liveScoreLayout = v.findViewById(R.id.live_score_layout);
        }
    }

    /**
     * Larger article row. It reads many of the same ids as the compact row but types category,
     * title and date as TextView, so a layout shared by both holders must satisfy both sets of
     * types. It adds tags, subtitle and is_read_text.
     */
    public static final class MainArticleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public TextView tags;
        public TextView category;
        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView date;
        public ImageView actionsButton;
        public ImageView playIcon;
        public RelativeLayout imageSection;
        public TextView isReadText;
        public TextView breaking;
        public RelativeLayout liveScoreLayout;

        public MainArticleRecyclerViewHolder(View v) {
            super(v);
            tags = v.findViewById(R.id.tags);
            category = v.findViewById(R.id.category);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            date = v.findViewById(R.id.date);
            actionsButton = v.findViewById(R.id.actionsButton);
            playIcon = v.findViewById(R.id.play_icon);
            imageSection = v.findViewById(R.id.image_section);
            isReadText = v.findViewById(R.id.is_read_text);
            breaking = v.findViewById(R.id.breaking);
            liveScoreLayout = v.findViewById(R.id.live_score_layout);
        }
    }

    public static final class MainArticleRelatedTextRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView linkImg;
        public DetailsTextView title;
        public LinearLayout parentLayout;
        public View divider;

        public MainArticleRelatedTextRecyclerViewHolder(View v) {
            super(v);
            // The title comes from related_text, not from the title id that the other rows use, so
            // this layout needs no title id.
            title = v.findViewById(R.id.related_text);
            divider = v.findViewById(R.id.divider);
            parentLayout = v.findViewById(R.id.parentLayout);
            linkImg = v.findViewById(R.id.link_img);
        }
    }

    /**
     * Here parentLayout and more_section are typed RelativeLayout, while most other holders type
     * parentLayout as LinearLayout, and VideoTypeRecyclerViewHolder types more_section as a
     * LinearLayout. The root view under each id must match the holder the layout is given to.
     */
    public static final class TitleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public DetailsTextView title;
        public RelativeLayout parentLayout;
        public RelativeLayout moreSection;

        public TitleRecyclerViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            parentLayout = v.findViewById(R.id.parentLayout);
            moreSection = v.findViewById(R.id.more_section);
        }
    }

    public static final class AuthorRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public TextView title;
        public TextView author;
        public TextView commentsNum;
        public ImageView playIcon;
        public RelativeLayout imageSection;

        public AuthorRecyclerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            author = v.findViewById(R.id.author);
            // The id is camel case (commentsNum), unlike the snake_case play_icon and
            // image_section beside it, so any rename in the layout must keep that exact spelling.
            commentsNum = v.findViewById(R.id.commentsNum);
            playIcon = v.findViewById(R.id.play_icon);
            imageSection = v.findViewById(R.id.image_section);
        }
    }

    public static final class ShowRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;

        public ShowRecyclerViewHolder(View v) {
            super(v);
            // The image is found under photo, not under the image id that the other article rows
            // use.
            image = v.findViewById(R.id.photo);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
        }
    }

    /**
     * Sponsored-content row shaped like an article row, with DetailsTextView title and subtitle
     * and an ad image inside image_section.
     */
    public static final class ContentAdRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView imageAd;
        public DetailsTextView title;
        public DetailsTextView subtitle;
        public LinearLayout parentLayout;
        public RelativeLayout imageSection;

        public ContentAdRecyclerViewHolder(View v) {
            super(v);
            imageSection = v.findViewById(R.id.image_section);
            imageAd = v.findViewById(R.id.imageAd);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Both an ImageView and a WebView are looked up for one ad slot. Either one may be absent from
     * the layout, and its field then stays null, so the binding code must check before use.
     */
    public static final class Ad300x500RecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView imageAd;
        public WebView webviewAd;
        public LinearLayout parentLayout;

        public Ad300x500RecyclerViewHolder(View v) {
            super(v);
            imageAd = v.findViewById(R.id.imageAd);
            webviewAd = v.findViewById(R.id.webviewAd);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Same fields and ids as Ad300x500RecyclerViewHolder. The two differ only in class name, so
     * what sets them apart lies in the layout inflated for each.
     */
    public static final class Ad750x175RecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView imageAd;
        public WebView webviewAd;
        public LinearLayout parentLayout;

        public Ad750x175RecyclerViewHolder(View v) {
            super(v);
            imageAd = v.findViewById(R.id.imageAd);
            webviewAd = v.findViewById(R.id.webviewAd);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Same ad fields as the ad holders above, plus a divider view.
     */
    public static final class VideoAdRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView imageAd;
        public WebView webviewAd;
        public LinearLayout parentLayout;
        public View divider;

        public VideoAdRecyclerViewHolder(View v) {
            super(v);
            imageAd = v.findViewById(R.id.imageAd);
            webviewAd = v.findViewById(R.id.webviewAd);
            divider = v.findViewById(R.id.divider);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Wraps a nested CustomRecyclerView. The holder only finds it, so the inner list shows nothing
     * until the binding code gives it an adapter.
     */
    public static final class VideoTypeRecyclerViewHolder  extends MyRecyclerViewHolder {
        public CustomRecyclerView recyclerView;
        public LinearLayout moreSection;
        public VideoTypeRecyclerViewHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.recyclerView);
            moreSection = v.findViewById(R.id.more_section);
        }
    }

    /**
     * The tab strip and pager are found separately and not linked here. Tabs follow pages only
     * once the binding code connects them, for example with TabLayout.setupWithViewPager.
     */
    public static final class PhotoTypeRecyclerViewHolder  extends MyRecyclerViewHolder {
        public TabLayout tabLayout;
        public ViewPager viewPager;
        public PhotoTypeRecyclerViewHolder(View v) {
            super(v);
            tabLayout = v.findViewById(R.id.tab_layout);
            viewPager = v.findViewById(R.id.pager);
        }
    }

    /**
     * Same fields and ids as PhotoTypeRecyclerViewHolder.
     */
    public static final class SlideShowArticleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public TabLayout tabLayout;
        public ViewPager viewPager;
        public SlideShowArticleRecyclerViewHolder(View v) {
            super(v);
            tabLayout = v.findViewById(R.id.tab_layout);
            viewPager = v.findViewById(R.id.pager);
        }
    }

    /**
     * Pager row like the photo rows, plus a RelativeLayout parentLayout and a play icon found
     * alongside the pager.
     */
    public static final class DetailsImageRecyclerViewHolder  extends MyRecyclerViewHolder {
        public RelativeLayout parentLayout;
        public TabLayout tabLayout;
        public ViewPager viewPager;
        public ImageView playIcon;
        public DetailsImageRecyclerViewHolder(View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parentLayout);
            tabLayout = v.findViewById(R.id.tab_layout);
            viewPager = v.findViewById(R.id.pager);
            playIcon = v.findViewById(R.id.play_icon);
        }
    }

    /**
     * One of several detail rows (title, section name, caption, subtitle) that each pair a single
     * DetailsTextView with a LinearLayout parentLayout.
     */
    public static final class DetailsArticleTitleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout parentLayout;
        public DetailsTextView title;
        public DetailsArticleTitleRecyclerViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    public static final class DetailsSectionNameRecyclerViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout parentLayout;
        public DetailsTextView sectionName;
        public DetailsSectionNameRecyclerViewHolder(View v) {
            super(v);
            // Read from section_name, a snake_case id, while the field uses camel case.
            sectionName = v.findViewById(R.id.section_name);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    public static final class DetailsImageCaptionRecyclerViewHolder  extends MyRecyclerViewHolder {
        public DetailsTextView imageCaption;
        public LinearLayout parentLayout;
        public DetailsImageCaptionRecyclerViewHolder(View v) {
            super(v);
            // Read from image_caption.
            imageCaption = v.findViewById(R.id.image_caption);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Author block of the detail page. shareButton is an ImageView here, while the pharmacy and
     * eksodos rows find share_button as a LinearLayout, so each layout must use the class its
     * holder expects.
     */
    public static final class DetailsAuthorRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView shareButton;
        public LinearLayout parentLayout;
        public ImageView authorImage;
        public DetailsTextView authorName;
        public DetailsTextView authorSocialMedia;
        public DetailsTextView date;
        public DetailsAuthorRecyclerViewHolder(View v) {
            super(v);
            authorImage = v.findViewById(R.id.author_image);
            authorName = v.findViewById(R.id.author_name);
            authorSocialMedia = v.findViewById(R.id.author_social_media);
            date = v.findViewById(R.id.date);
            shareButton = v.findViewById(R.id.share_button);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    public static final class DetailsSubtitleRecyclerViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout parentLayout;
        public DetailsTextView subtitle;
        public DetailsSubtitleRecyclerViewHolder(View v) {
            super(v);
            subtitle = v.findViewById(R.id.subtitle);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Comment row. comment_writer maps to commentWriter.
     */
    public static final class DetailsCommentRecyclerViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout parentLayout;
        public DetailsTextView comment;
        public DetailsTextView commentWriter;
        public DetailsCommentRecyclerViewHolder(View v) {
            super(v);
            comment = v.findViewById(R.id.comment);
            commentWriter = v.findViewById(R.id.comment_writer);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * The WebView content and the progress spinner are looked up together. progress_view_section
     * and progress_view are kept as separate fields, so the section and the spinner can be shown
     * or hidden independently.
     */
    public static final class DetailsMainContentViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout parentLayout;
        public WebView content;
        public RelativeLayout progressViewSection;
        public CircularProgressView progressView;
        public DetailsMainContentViewHolder(View v) {
            super(v);
            content = v.findViewById(R.id.content);
            parentLayout = v.findViewById(R.id.parentLayout);
            progressViewSection = v.findViewById(R.id.progress_view_section);
            progressView = v.findViewById(R.id.progress_view);
        }
    }

    /**
     * Chips are not created here. A ChipGroup keeps its children, so a recycled holder still holds
     * the chips added for an earlier item until the binding code removes them.
     */
    public static final class DetailsChipsViewHolder  extends MyRecyclerViewHolder {
        public ChipGroup chipGroup;
        public LinearLayout parentLayout;
        public DetailsChipsViewHolder(View v) {
            super(v);
            chipGroup = v.findViewById(R.id.chip_group);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * The map, share and phone actions are LinearLayout containers, so click handlers attach to
     * those containers rather than to an icon.
     */
    public static final class PharmacyRecyclerViewHolder  extends MyRecyclerViewHolder {
        public LinearLayout mapButton;
        public LinearLayout shareButton;
        public LinearLayout phoneButton;
        public TextView name;
        public TextView address;
        public TextView city;
        public TextView distance;
        public PharmacyRecyclerViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            address = v.findViewById(R.id.address);
            city = v.findViewById(R.id.city);
            distance = v.findViewById(R.id.distance);
            phoneButton = v.findViewById(R.id.phone_button);
            mapButton = v.findViewById(R.id.map_button);
            shareButton = v.findViewById(R.id.share_button);
        }
    }

    /**
     * hasDelivery comes from the delivery id. tags is a LinearLayout here, while
     * MainArticleRecyclerViewHolder reads the same tags id as a TextView.
     */
    public static final class EksodosRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public LinearLayout mapButton;
        public LinearLayout shareButton;
        public LinearLayout phoneButton;
        public ImageView hasDelivery;
        public TextView name;
        public TextView rating;
        public TextView address;
        public TextView city;
        public TextView distance;
        public LinearLayout tags;
        public EksodosRecyclerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            rating = v.findViewById(R.id.rating);
            tags = v.findViewById(R.id.tags);
            hasDelivery = v.findViewById(R.id.delivery);
            address = v.findViewById(R.id.address);
            city = v.findViewById(R.id.city);
            distance = v.findViewById(R.id.distance);
            phoneButton = v.findViewById(R.id.phone_button);
            mapButton = v.findViewById(R.id.map_button);
            shareButton = v.findViewById(R.id.share_button);
        }
    }

    /**
     * Holds only a chip group, with no parentLayout. The same rule about leftover chips on
     * recycled holders applies.
     */
    public static final class KeywordsViewHolder  extends MyRecyclerViewHolder {
        public ChipGroup chipGroup;
        public KeywordsViewHolder(View v) {
            super(v);
            chipGroup = v.findViewById(R.id.chip_group);
        }
    }

    /**
     * The score text comes from score_txt, and parentLayout is a RelativeLayout in this row.
     */
    public static final class ScoreRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView homeTeamImage;
        public ImageView awayTeamImage;
        public TextView homeTeamTxt;
        public TextView awayTeamTxt;
        public TextView score;
        public RelativeLayout parentLayout;
        public ScoreRecyclerViewHolder(View v) {
            super(v);
            homeTeamImage = v.findViewById(R.id.home_team_image);
            awayTeamImage = v.findViewById(R.id.away_team_image);
            score = v.findViewById(R.id.score_txt);
            homeTeamTxt = v.findViewById(R.id.home_team_txt);
            awayTeamTxt = v.findViewById(R.id.away_team_txt);
            parentLayout = v.findViewById(R.id.parentLayout);
        }
    }

    /**
     * The WebView comes from event_webview and is stored as eventVideo. The image and the WebView
     * are both looked up, and either may be null if the layout omits it.
     */
    public static final class LiveScoreEventRecyclerViewHolder  extends MyRecyclerViewHolder {
        public TextView eventDescription;
        public ImageView eventImage;
        public WebView eventVideo;
        public LiveScoreEventRecyclerViewHolder(View v) {
            super(v);
            eventDescription = v.findViewById(R.id.event_description);
            eventImage = v.findViewById(R.id.event_image);
            eventVideo = v.findViewById(R.id.event_webview);
        }
    }

    /**
     * Two nested lists, one for each side, plus a minute label. Each nested list needs its own
     * adapter from the binding code before it shows anything.
     */
    public static final class LiveScoreSummaryRecyclerViewHolder  extends MyRecyclerViewHolder {
        public CustomRecyclerView homeSummaryRecyclerview;
        public CustomRecyclerView awaySummaryRecyclerview;
        public TextView currentMinute;
        public LiveScoreSummaryRecyclerViewHolder(View v) {
            super(v);
            homeSummaryRecyclerview = v.findViewById(R.id.homeSummaryRecyclerview);
            awaySummaryRecyclerview = v.findViewById(R.id.awaySummaryRecyclerview);
            currentMinute = v.findViewById(R.id.currentMinute);
        }
    }

    public static final class LiveScoreHomeSummaryDetailsRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public TextView description;
        public TextView minsOfPlay;
        public LiveScoreHomeSummaryDetailsRecyclerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            description = v.findViewById(R.id.description);
            minsOfPlay = v.findViewById(R.id.minsOfPlay);
        }
    }

    /**
     * Same fields and ids as LiveScoreHomeSummaryDetailsRecyclerViewHolder. The two differ only in
     * class name.
     */
    public static final class LiveScoreAwaySummaryDetailsRecyclerViewHolder  extends MyRecyclerViewHolder {
        public ImageView image;
        public TextView description;
        public TextView minsOfPlay;
        public LiveScoreAwaySummaryDetailsRecyclerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            description = v.findViewById(R.id.description);
            minsOfPlay = v.findViewById(R.id.minsOfPlay);
        }
    }

    /**
     * Three plain text fields under competition, teams and details.
     */
    public static final class TVGuideRecyclerViewHolder  extends MyRecyclerViewHolder {
        public TextView competition;
        public TextView teams;
        public TextView details;
        public TVGuideRecyclerViewHolder(View v) {
            super(v);
            competition = v.findViewById(R.id.competition);
            teams = v.findViewById(R.id.teams);
            details = v.findViewById(R.id.details);
        }
    }
    /**
     * No cached views. Clicks through bind still work on itemView.
     */
    public static final class EmptyRecyclerViewHolder  extends MyRecyclerViewHolder {
        public EmptyRecyclerViewHolder(View v) {
            super(v);
        }
    }


    /**
     * The item arrives as Object, so the receiver must cast it to the type it bound. The position
     * is the value of getAdapterPosition at click time and may be -1.
     */
    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }
}
