/*
 * Feeds a ViewPager with one page per image URL. instantiateItem inflates single_item_slider and
 * has Picasso load the URL into its image, with a placeholder chosen from
 * StringDeclare.Member_Gender. Tapping the page opens Activity_Img_Full with that URL, and
 * destroyItem removes the page again. The object returned for each page is its view itself, which
 * is how isViewFromObject matches them, and no pager state is saved.
 */
package com.jalrotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrotix.R;
import com.jalrotix.activity.Activity_Img_Full;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<String> profile_Images;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context,ArrayList<String> profile_Images) {
        this.context = context;
        this.profile_Images=profile_Images;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return profile_Images.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.single_item_slider, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.image);

        RelativeLayout layChange = imageLayout.findViewById(R.id.layChange);


        // A Male member gets the female drawable as placeholder; any other value gets the male
        // drawable. fit with centerInside scales the image to lie wholly inside the view.
        if (StringDeclare.Member_Gender.equals("Male")) {
            Picasso.get()
                    .load(profile_Images.get(position))
                    .placeholder(R.drawable.female)
                    .fit()
                    .centerInside()
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(profile_Images.get(position))
                    .placeholder(R.drawable.male)
                    .fit()
                    .centerInside()
                    .into(imageView);
        }

        layChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Img_Full.class);
                intent.putExtra("SELECTED_IMAGE_FULL",profile_Images.get(position));
                // Needed because startActivity is called on the stored context, which may not be
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the same View it added to the container.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
