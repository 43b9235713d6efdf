/*
 * Shows one introduction slide by inflating slide_layout, loading imageResource through Picasso
 * and rendering description as HTML. The adapter assigns those fields directly before the fragment
 * is shown. After recreation they are read back from the saved instance state, and tablets get a
 * larger text size.
 */
package com.calvodex.systemtools.introduction;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.squareup.picasso.Picasso;

public class IntroductionMessageFragment extends Fragment {

    /**
     * Package-private so the adapter in this package can assign them right after construction.
     */
    int imageResource;
    String description;
    String heading;
    ImageView sliderImage;
    TextView sliderDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_layout, container, false);
        sliderImage = view.findViewById(R.id.slider_image);
        sliderDescription = view.findViewById(R.id.slider_text);
        if (Utilities.isTablet(getResources())) {
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            sliderDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tablet_text_size));
        }
        // A recreated fragment starts with default field values, so the values written in
        // onSaveInstanceState are restored here before use.
        if (savedInstanceState != null) {
            imageResource = savedInstanceState.getInt("imageResource");
            heading = savedInstanceState.getString("heading");
            description = savedInstanceState.getString("description");
        }
        Picasso.with(getContext()).load(imageResource).into(sliderImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For 24 api and more
            sliderDescription.setText (Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            // or for older api
            sliderDescription.setText(Html.fromHtml(description));
        }
        return view;

    }

    @Override
    public void onSaveInstanceState (
            Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values that onCreateView reads back when the fragment is recreated.
        outState.putString("description", description);
        outState.putInt("imageResource", imageResource);
    }

}
