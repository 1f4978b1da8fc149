/*
 * Shows one page of the guide pager: body text from the fragment arguments and an image chosen by
 * the page title. newInstance stores the title and body in the argument Bundle under the two keys,
 * so the framework keeps them when it recreates the fragment. onCreateView reads them back,
 * inflates viewpager_layout and fills its views.
 */
package com.telvalor.lbs.guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalor.lbs.R;

public class GuideItems extends Fragment {
    public GuideItems() {
        // Empty constructor required for fragment subclasses
    }
    public static final GuideItems newInstance(String message,String message1) {
        GuideItems f = new GuideItems();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        bdl.putString(EXTRA_MESSAGE_BODDY,message1);
        f.setArguments(bdl);
        return f;
    }
    static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    static final String EXTRA_MESSAGE_BODDY = "EXTRA_MESSAGE_BODDY";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are assumed to exist, so the fragment must come from newInstance; otherwise
        // getArguments() is null and this line throws.
        String title = getArguments().getString(
                EXTRA_MESSAGE);
        String body = getArguments().getString(
                EXTRA_MESSAGE_BODDY);
        // Both fonts are loaded from the assets each time the view is created.
        Typeface boldFlat=Typeface.createFromAsset(getActivity().getAssets(), "Mj_Flow Bold.ttf");
        Typeface regularFlat=Typeface.createFromAsset(getActivity().getAssets(),"Mj_Flow Regular.ttf");
        View v = inflater.inflate(R.layout.viewpager_layout, container, false);
        final TextView bodytext=(TextView)v.findViewById(R.id.textViewbelowtitile);
        final ImageView image=(ImageView)v.findViewById(R.id.image_guide);

        // Pick the guide image that belongs to the page title
        switch (title) {
            // The title only picks the image and is never shown. A title that matches no case
            // leaves the layout's own image, and a null title makes the string switch throw
            // NullPointerException.
            case "هدایت شوید": {
                image.setImageResource(R.drawable.fiveslider);

                break;
            }
            case "کشف کنید": {
                image.setImageResource(R.drawable.threeslider);
                break;
            }
            case "جستجو کنید": {
                image.setImageResource(R.drawable.twoslider);
                break;
            }
            case "بیشتر بدانید": {
                image.setImageResource(R.drawable.fourslider);
                break;
            }
        }

        // The body gets the regular font at 16 scaled pixels.
        bodytext.setTypeface(regularFlat);
        bodytext.setTextSize(16f);
        bodytext.setText(body);
        return v;
    }

}
