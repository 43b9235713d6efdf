package com.calvodex.systemtools.introduction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calvodex.systemtools.R;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {   //This is used to display each of the pages that the viewpager holds

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<ViewPagerStructure> viewPagerStructures;

    public SliderAdapter(Context context, ArrayList<ViewPagerStructure> viewPagerStructures) {

        this.context = context;
        this.viewPagerStructures = viewPagerStructures;
    }

    @Override
    public int getCount() {

        return viewPagerStructures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return view == object;
    }

    @NonNull

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The inflater is looked up again on each call and kept in the field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slide_layout, container, false);

        ImageView sliderImage = view.findViewById(R.id.slider_image);
        TextView sliderText = view.findViewById(R.id.slider_text);

        sliderImage.setImageResource(viewPagerStructures.get(position).imageResource);
        // Unlike IntroductionMessageFragment, the description is set as-is, not passed through
        // Html.fromHtml.
        sliderText.setText(viewPagerStructures.get(position).description);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { //To destroy the view when switching to any other view,We use destroyItem method

        // The object is the page view that instantiateItem added, whatever the root of slide_layout.
        container.removeView((View) object);

    }
}
