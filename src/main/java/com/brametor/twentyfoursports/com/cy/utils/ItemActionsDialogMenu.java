/*
 * Builds a full-screen dialog from the item actions layout and shows it as soon as the menu is
 * constructed. The share button appears only when the article has a non-empty URL, and the
 * favorite button only when it has a non-empty id; the done button is always wired. A tap on any
 * wired button is forwarded to the registered listener and then closes the dialog.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;

public class ItemActionsDialogMenu implements View.OnClickListener{
    private OnDialogMenuListener listener;
    private Dialog dialog;



    /**
     * Must be called before the user taps a button, because onClick calls the listener without a
     * null check.
     */
    public void setListener(OnDialogMenuListener listener) {
        this.listener = listener;
    }

    public ItemActionsDialogMenu(Context ctx, ArticleWrapper article){

        // The dialog is built, filled and shown here, so the buttons can be looked up in it right
        // after.
        dialog = new Dialog(ctx, R.style.AppTheme);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView(R.layout.item_actions_bottom_popup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.blackAlpha);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Both dimensions are MATCH_PARENT, so the window covers the screen and its blackAlpha
        // background fills everything around the popup content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();


        RelativeLayout shareButton = dialog.findViewById(R.id.share_button);
        RelativeLayout favoriteButton = dialog.findViewById(R.id.favorite_button);


        RelativeLayout doneButton = dialog.findViewById(R.id.done_button);

        doneButton.setOnClickListener(this);
        // A hidden button also gets its click listener cleared. A null article hides both share
        // and favorite, which leaves only done.
        if(article != null) {
            if (article.getUrl() == null || article.getUrl().length() <= 0) {
                shareButton.setOnClickListener(null);
                shareButton.setVisibility(View.GONE);
            }else{
                shareButton.setOnClickListener(this);
                shareButton.setVisibility(View.VISIBLE);
            }
            if (article.getArticleId() == null || article.getArticleId().length() <= 0) {
                favoriteButton.setOnClickListener(null);
                favoriteButton.setVisibility(View.GONE);
            }else{
                favoriteButton.setOnClickListener(this);
                favoriteButton.setVisibility(View.VISIBLE);
            }
        }else{
            shareButton.setOnClickListener(null);
            favoriteButton.setOnClickListener(null);
            shareButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }

        Utils.applySystemBarInsetsAsMarginBottom(ctx, dialog.findViewById(R.id.container), 10);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if( id == R.id.share_button) {
            listener.onSharePress();
            dialog.dismiss();
        }else if(id == R.id.favorite_button){
            listener.onFavoritePress();
            dialog.dismiss();
        }else if(id == R.id.done_button){
            listener.onDonePress();
            dialog.dismiss();
        }
    }


    public interface OnDialogMenuListener {

        void onDonePress();
        void onSharePress();
        void onFavoritePress();

    }
}
