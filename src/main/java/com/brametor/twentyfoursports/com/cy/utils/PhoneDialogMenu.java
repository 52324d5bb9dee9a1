/*
 * Shows a full-screen dialog, anchored to the bottom, that lists phone numbers; tapping a row's
 * button places a call through Utils.makePhoneCall. The constructor builds and shows the dialog at
 * once, then fills its ListView through the inner PhonesArrayAdapter. The done button only
 * dismisses it. The context passed in must be an Activity, because the adapter casts it to get a
 * layout inflater.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametor.twentyfoursports.com.cy.R;

import java.util.List;

public class PhoneDialogMenu {
    private Dialog dialog;

    public PhoneDialogMenu(Context context, List<String> phones)
    {
        dialog = new Dialog(context, R.style.AppTheme);

        // A window feature has to be requested before setContentView, because Dialog throws if a
        // feature is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.phones_bottom_popup);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.blackAlpha);
        window.setGravity(Gravity.BOTTOM);

        // MATCH_PARENT in both directions lets the semi-transparent blackAlpha background cover
        // the whole screen behind the list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        ListView list = dialog.findViewById(R.id.list);


        list.setAdapter(new PhonesArrayAdapter(context,  R.layout.phone_row, phones));
        // Clearing the divider drawable and then setting a height leaves a 15-pixel empty gap
        // between rows.
        list.setDivider(null);
        list.setDividerHeight(15);


        RelativeLayout doneButton = dialog.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter with one row type. All rows report enabled, but the call itself is started by each
     * row's own phone button, not by the list item click.
     */
    public class PhonesArrayAdapter extends ArrayAdapter<String> {
        private final int LAYOUT_TYPE_COUNT = 1;
        private final int SIMPLE_ROW = 0;
        private final Context context;
        private final String TAG = PhonesArrayAdapter.class.getSimpleName();


        public PhonesArrayAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            return LAYOUT_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return SIMPLE_ROW;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = null;
            int rowType = getItemViewType(position);
            String phoneStr = null;
            TextView textView = null;
            RelativeLayout phoneButton = null;

            // Throws ClassCastException if the adapter was built with a non-Activity context.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

            phoneStr = getItem(position);

            // A new row is inflated on every call and convertView is not used, so no text,
            // visibility or listener carries over from another row.
            rowView = inflater.inflate(R.layout.phone_row, parent, false);
            textView = rowView.findViewById(R.id.phoneStr);
            phoneButton = rowView.findViewById(R.id.phone_button);


            if(phoneStr != null && phoneStr.length() > 0)
            {
                textView.setText(phoneStr);

                final String finalPhoneStr = phoneStr;
                phoneButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The captured number and the context are checked again at tap time; a
                        // null context skips the call silently.
                        if (finalPhoneStr != null && finalPhoneStr.length() > 0 && context != null)
                        {
                            Utils.makePhoneCall(context, finalPhoneStr);
                        }
                    }
                });

                textView.setVisibility(View.VISIBLE);
                phoneButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // A null or empty number hides the row's content. Clearing the listener keeps the
                // hidden button from dialing anything.
                textView.setVisibility(View.GONE);
                phoneButton.setOnClickListener(null);
                phoneButton.setVisibility(View.GONE);
            }

            return rowView;
        }
    }
}
