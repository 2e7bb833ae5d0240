/*
 * Onboarding screen with four swipeable pages and a row of dots that mark the current page.
 * onCreate reads a shared preference, and when anonymous creation is not allowed it sends
 * FORM_LOGIN_GUIDE with "2" after 500 ms. The sign-up button sends REQ_CREATE_ANONYMOUS_INBACK,
 * but only when Utils.Google.checkService passes; the two sign-in links send FORM_LOGIN_GUIDE with
 * "1". Back closes the activity through ActController.
 */
package com.tools.photoplus.forms;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.helper.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FormGuide extends Form {
    View view;
    private static final String TAG = "FormGuide";
    private static final String TAG_ANONYMOUS = "anonymous_test";
    private ViewGroup group;
    private   List<View> pageList;
    private   ImageView[] imageViews;
    private ImageView imageView;
    private ViewPager viewPager;
    private MyPageAdapter myPageAdapter;
    private View page1,
            page2,
            page3,
            page4;
    public static final String KEY_CAN_CREATE_ANONYMOUS = "can_create_anonymous";
    public static final String SP_CREATE_ANONYMOUS = "create_anonymous_sp";
    boolean isDraw=true;
    /**
     * Adds one dot per page to group, with the first dot selected; it runs only when the view is
     * first built, because the group keeps its dots afterwards.
     */
    public void drawdots()
    {
        for (int i = 0; i < pageList.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The 12-unit side margins are raw pixels, so the spacing varies with screen density.
            layoutParams.setMargins(12, 0, 12, 0);

            imageView = new ImageView(this.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.form_guide_selected);
            } else {
                imageViews[i].setImageResource(R.drawable.form_guide_unselected);
            }
            group.addView(imageViews[i], layoutParams);
        }
    }

    @Override
    public int getStatusColor() {
        return Color.rgb(0x37,0x3d,0x4d);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_guide, container, false);
            page1 = inflater.inflate(R.layout.view_pagerview1, container, false);
            page2 = inflater.inflate(R.layout.view_pagerview2, container, false);
            page3 = inflater.inflate(R.layout.view_pagerview3, container, false);
            page4 = inflater.inflate(R.layout.view_pagerview4, container, false);
            pageList = new ArrayList<>();
            // Pager position 0 shows page4, then page2, page3 and page1, and the dots follow this
            // list order.
            pageList.add(page4);
            pageList.add(page2);
            pageList.add(page3);
            pageList.add(page1);

            // One dot slot per page, so four slots.
            imageViews = new ImageView[pageList.size()];

            group = (ViewGroup) view.findViewById(R.id.form_guide_viewGroup);
            viewPager = (ViewPager) view.findViewById(R.id.form_guide_viewpager);
            drawdots();
        }

        // A new adapter is set on every onCreateView, but it wraps the same pageList instance.
        myPageAdapter = new MyPageAdapter(pageList);
        viewPager.setAdapter(myPageAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // The global "#anonymous" is reset to "false" each time the view is created.
        FlowBox.setGlobalValue("#anonymous","false");

        View view1=  view.findViewById(R.id.btn_signup);
        view1.setClickable(true);
        click("in");
        return view;
    }

    public class MyPageAdapter extends PagerAdapter {

        private List<View> pageList;

        public MyPageAdapter(List<View> pageList) {

            this.pageList = pageList;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {

            // Each page view serves as its own key, since instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {

            return super.getItemPosition(object);
        }

        /**
         * Removes the same view instantiateItem added for this position.
         */
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {

            ((ViewPager) container).removeView(pageList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewPager) container).addView(pageList.get(position));
            return pageList.get(position);
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * Marks the dot at the selected index and clears every other one; for example, selecting 2
         * highlights dot 2 and clears dots 0, 1 and 3.
         */
        public void onPageSelected(int arg0) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setImageResource(R.drawable.form_guide_selected);
                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.form_guide_unselected);
                }
            }
        }

    }






    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_signup) {
            // Without the Google services check passing, the tap is only logged and has no other
            // effect.
            if (!Utils.Google.checkService()) {
                click("立即使用－nogms");
                Log.i("fix-bugs","立即使用  无效点击");
                return;
            }
            setFormtype(FormType.FORM_ONLY);
            Log.e( "新用户", "success");
            sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK);
            click("立即使用");
        } else if (id == R.id.text_signin_1 || id == R.id.text_signin_2) {
            setFormtype(FormType.FORM_ONLY);
            sendMessage(Event.FORM_LOGIN_GUIDE,"1");
            Log.e("老用户", "success");
            click("老用户登录");
        }
    }

    @Override
    public boolean onMessage(Event msg, Object msgobj) {
        switch (msg) {
            // Back finishes the whole activity instead of popping this form.
            case REQ_FORM_BACK: {
                click("点击返回");
                ActController.instance.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPush(boolean isBack) {
        this.setFormtype(FormType.FORM_TOP);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference defaults to true, so anonymous creation stays allowed until the key is
        // stored as false.
        boolean canCreateAnonymous=  SharedPreferencesUtil.getBoolean(SP_CREATE_ANONYMOUS, KEY_CAN_CREATE_ANONYMOUS,true);
        Log.i("fix-bugs","FormGuide--> 立即使用 canCreateAnonymous:" + canCreateAnonymous);
        if(!canCreateAnonymous){
            setFormtype(FormType.FORM_ONLY);
            // The Handler is created in onCreate and so posts to that thread's looper; the 500 ms
            // delay defers navigation to the login guide.
            new Handler().postDelayed(() -> sendMessage(Event.FORM_LOGIN_GUIDE,"2"),500);
        }
    }


}
