package com.calrivia.eortvandroid;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row holders that the browse, profile, followers, sound and settings screens share.
 */
public class VideoCompetitionActivity {

    /**
     * Row holder for a user (layout allusers): picture, name, tag line and a button.
     */
    public static class notificationsAdapterHolder3 extends RecyclerView.ViewHolder {

        View view;
        public ImageView imageView;
        public TextView name, by, button;

        /**
         * Views are looked up once here, so binding does not repeat findViewById. An id missing
         * from the layout leaves its field null.
         */
        public notificationsAdapterHolder3(View itemView) {
            super(itemView);
            view = itemView;
            imageView = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            by = view.findViewById(R.id.by);
            button = view.findViewById(R.id.button);
        }

        void setName(String Name) {
            // The font is loaded from assets on every call. The file must exist under fonts/.
            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            name.setText(Name);
            name.setTypeface(bold);
        }
    }

    /**
     * Row holder for a video's thumbnail (layouts myvideos and thubnaillayout).
     */
    public static class notificationsAdapterHolder4 extends RecyclerView.ViewHolder {

        public View view;
        public ImageView imageView;

        /**
         * The layouts that use this holder must contain an image view with the id image.
         */
        public notificationsAdapterHolder4(View itemView) {
            super(itemView);
            view = itemView;
            imageView = view.findViewById(R.id.image);
        }
    }
}
