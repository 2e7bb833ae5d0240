/*
 * Runs a screen that switches an alarm feature between an off layout and an on layout. When on, it
 * lists captured records, each with a photo, the entered text and a relative time. The enable flag
 * decides which layout bindView places in the container and what initView does; onValue, the
 * switch and the turn-on button set it, and bindView and initView are called together after each
 * change. List data arrives as REP_ALARM_LIST_SUCCESS after a REQ_ALARM_LIST request and is copied
 * into picList, which the adapter, the photo preview listener and deletion all read. Turning on
 * may wait for the camera permission result delivered to onPermissionResoult.
 */
package com.tools.photoplus.forms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MAlarm;
import com.tools.photoplus.model.MSecurity;
import com.tools.photoplus.view.PhotoListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FormSAlarm extends Form implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "FormSAlarm";
    FrameLayout view;
    Switch switch_intruder_alarm;

    @Override
    public int getStatusColor() {
        // Fixed opaque ARGB color returned as this form's status color.
        return 0xFF5BC4FF;
    }

    MSecurity data;

    ListView listView;
    LinearLayout ll_empty;
    View view_on, view_off, empty_view;
    /**
     * One adapter instance serves the form's whole lifetime; bindView attaches it to the list each
     * time the on layout is bound.
     */
    AlarmAdapter alarmAdapter = new AlarmAdapter();

    // 闯入警报中间   没有记录时
    LinearLayout linearLayout_intruders;
    TextView tv_alarm_capture;

    /**
     * getView overwrites system_time, minutes, hours and days for each row before reading them, so
     * afterwards they hold the values of the last row drawn.
     */
    long system_time;
    int payType;
    int minutes;
    int hours;
    int days;

    TextView btn_turnon;

    /**
     * Vector shared by the adapter, the preview listener and deletion; onMessage refills it in
     * place, so all of them see the same object.
     */
    private List<MAlarm> picList = new Vector<>();

    /**
     * Must run after bindView, because it uses the widgets bindView just looked up for the current
     * layout: the button text on the off layout, or the switch on the on layout. When on, it also
     * asks for the record list.
     */
    public void initView() {
        if (!enable) {
            btn_turnon.setText(getContext().getString(R.string.alarm_btn_premium));
        } else {
            // Checking the switch here (enable is true) does not reach the off path of
            // onCheckedChanged, which only acts on false.
            switch_intruder_alarm.setChecked(enable);
            sendMessage(Event.REQ_ALARM_LIST);

        }
    }

    private void bindView() {
        // Clears the container so that only one of the two prebuilt layouts is attached at a time.
        view.removeAllViews();
        view.addView(enable ? view_on : view_off);
        if (!enable) {
            // Views are looked up only in the layout just added, so the fields for the other
            // layout keep their earlier values.
            btn_turnon = (TextView) view.findViewById(R.id.form_s_alarm_btn);
        } else {
            linearLayout_intruders = (LinearLayout) view.findViewById(R.id.ll_intruders);
            // Stays hidden until the adapter's getCount finds at least one record.
            linearLayout_intruders.setVisibility(View.INVISIBLE);
            tv_alarm_capture = (TextView) view.findViewById(R.id.tv_alarm_capture);
            switch_intruder_alarm = (Switch) view.findViewById(R.id.switch_intruder_capture);
            switch_intruder_alarm.setOnCheckedChangeListener(this);
            listView = (ListView) view.findViewById(R.id.pic_list);
            // empty_view comes from the on layout, so the list shows it whenever picList is empty.
            listView.setEmptyView(empty_view);
            listView.setAdapter(alarmAdapter);
        }
    }

    /**
     * 监听图片删除事件
     */
    View.OnClickListener image_delete_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position set in getView; the cast fails if a view without an
            // Integer tag gets this listener.
            int position = (Integer) v.getTag();
            alarmAdapter.deleteitem(position);
        }
    };

    /**
     * 点击图片放大事件
     */
    View.OnClickListener photo_small_clicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 跳转到现有查看图片的界面
            final int position = (Integer) view.getTag();
            // The listener reads picList and position only when the preview asks for them, so it
            // sees the list as it is at that moment, not a copy.
            PhotoListener photoListener = new PhotoListener() {

                @Override
                public int getCount() {
                    return picList.size();
                }

                @Override
                public int getCurrentIndex() {
                    return position;
                }

                // No file metadata and no video path are given; every item is reported as a still
                // image addressed by its path.
                @Override
                public FileInfo getFileInfo(int index) {
                    return null;
                }

                // 如果界面是大图类型，就会调用此方法显示大图
                @Override
                public String getPath(int index) {
                    return picList.get(index).pic;
                }

                @Override
                public boolean isVideo(int index) { return false;}

                @Override
                public String getVideoPath(int index) {
                    return null;
                }

                @Override
                public boolean isByte() {
                    return false;
                }
            };
            // 跳转到图片查看界面
            setFormtype(FormType.FORM_ONLY);
            // Marks this form before requesting the preview, the same way the other navigation
            // paths here do.
            sendMessage(Event.FORM_PIC_PREVIEW, photoListener);
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only switching off is handled: enable is cleared, the off layout is bound, the server is
        // told "0", and the local state is stored as false. Switching on goes through the off
        // layout's button instead.
        if (!b) {
            enable = false;
            bindView();
            initView();
            sendMessage(Event.REQ_SECURITY_ALARM_SET, "0");
            RP.Data.set_state_data_alarm(false);
            click("高级功能发生变化", "关闭闯入警报");
        }

    }

    Runnable permission_runnable;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        } else if (id == R.id.form_s_alarm_btn) {
            NLog.i("btn_turnon");
            // A payType of 1 sends the user to the purchase form and records this page as the
            // purchase source; any other value tries to turn the alarm on.
            if (payType == 1) {
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
                RP.Data.buy_from="闯入警报页";
            } else {
                // Without camera permission the UI stays "off". Switching to "on", the server update
                // and the list request wait for permission_runnable, which runs only if CAMERA is
                // granted.
                if (!RP.Permission.checkCameraPermission(getActivity())) {
                    Log.i(TAG, "onClick: 高级版");
                    // 获得相机权限后再执行
                    permission_runnable = new Runnable() {
                        @Override
                        public void run() {
                            enable = true;
                            bindView();
                            initView();
                            sendMessage(Event.REQ_SECURITY_ALARM_SET, "1");
                            sendMessage(Event.REQ_ALARM_LIST);
                            RP.Data.set_state_data_alarm(true);
                        }
                    };

                } else {
                    // Order matters: enable must be set before bindView chooses the on layout, and
                    // bindView must run before initView reads the switch.
                    enable = true;
                    bindView();
                    initView();
                    sendMessage(Event.REQ_SECURITY_ALARM_SET, "1");
                    sendMessage(Event.REQ_ALARM_LIST);
                    RP.Data.set_state_data_alarm(true);
                    click("高级功能发生变化", "打开闯入警报");
                }

            }
        } else if (id == R.id.form_s_alarm_tip) {
            // 闯入警报提示
            if (payType == 1 || payType == 0){
                // payType values 1 and 0 lead to purchase; any other value opens the feature
                // description.
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
                RP.Data.buy_from="闯入警报页";
            }else{
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_FUNCTION_DESCRIPT);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // All three layouts are inflated once and kept, so toggling only swaps which one the
            // container holds.
            view = (FrameLayout) inflater.inflate(R.layout.form_s_alarm_container, null);
            view_off = inflater.inflate(R.layout.form_s_alarm_off, null);
            view_on = inflater.inflate(R.layout.form_s_alarm_on, null);
            empty_view = view_on.findViewById(R.id.ll_empty);
            // the layout not bound at first is swapped in later: its buttons report here too
            for (View v : new View[]{view_on, view_off}) {
                ViewIndect(v, R.id.btn_back);
                ViewIndect(v, R.id.form_s_alarm_tip);
            }
            ViewIndect(view_off, R.id.form_s_alarm_btn);
            // payType is read only on first creation, so this form instance does not see a later
            // change to the user's payType.
            payType = RP.Data.user.payType;
        }
        // Binding runs on every call so that the layout matches the current enable value, which
        // onValue may have changed since the last call.
        bindView();

        initView();
        return view;
    }

    public static class ViewHolder {
        ImageView photoView_small;
        ImageView image_delete;
        TextView textView1;
        TextView textView2;
    }

    public class AlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also updates the header and the empty view: with 3 records the counter
            // shows 3 followed by the times string; with 0 the empty view shows and the header is
            // gone.
            int size = picList.size();
            NLog.i("form list.size:%d", size);
            if (size > 0) {
                empty_view.setVisibility(View.GONE);
                linearLayout_intruders.setVisibility(View.VISIBLE);
                tv_alarm_capture.setText(picList.size() + getContext().getString(R.string.form_s_alarm_times));
            } else {
                empty_view.setVisibility(View.VISIBLE);
                linearLayout_intruders.setVisibility(View.GONE);
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = picList.get(position).pic;
            long time = picList.get(position).time;
            String password = picList.get(position).pwd;
            // Ages are whole units, rounded down from the difference to now: a record 90 minutes
            // old gives minutes 90, hours 1 and days 0.
            system_time = System.currentTimeMillis();
            minutes = (int) ((system_time - time) / (1000 * 60));
            hours = (int) ((system_time - time) / (1000 * 60 * 60));
            days = (int) ((system_time - time) / (1000 * 60 * 60 * 24));
            ViewHolder holder;

            // Standard view recycling: a new row and its holder are inflated only when no recycled
            // view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.view_alarm_pic, null);
                holder.photoView_small = (ImageView) convertView.findViewById(R.id.alarm_photoview_small);
                holder.textView1 = (TextView) convertView.findViewById(R.id.alarm_textView_password);
                holder.textView2 = (TextView) convertView.findViewById(R.id.alarm_textView_time);
                holder.image_delete = (ImageView) convertView.findViewById(R.id.alarm_img_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            String date_tx = format.format(new Date(time));
            // Choosing the label, traced: 0 or 1 minute shows the seconds string, 45 minutes shows
            // 45 plus the minute string, 90 minutes shows 1 plus the hour string, 3 days shows 3
            // plus the day string, and 30 days or more shows the yyyy/MM/dd date.
            if (minutes <= 1) {
                holder.textView2.setText(getContext().getString(R.string.form_s_alarm_second));
            } else if (minutes < 60) {
                holder.textView2.setText(minutes + getContext().getString(R.string.form_s_alarm_minute));
            } else if (hours < 24) {
                holder.textView2.setText(hours + getContext().getString(R.string.form_s_alarm_hour));
            } else if (days < 30) {
                holder.textView2.setText(days + getContext().getString(R.string.form_s_alarm_day));
            } else {
                holder.textView2.setText(date_tx);
            }

            //  密码
            File file = new File(path);
            // The File is used only to log whether the path exists; the row is filled either way,
            // and Glide then loads the thumbnail from the same path.
            NLog.i("image path:%s :%s", path, file.exists() ? "exist" + password : "not exist");
            holder.textView1.setText(password + getContext().getString(R.string.form_s_alarm_psd));

            //  图片
            Glide.with(getContext()).load(path).into(holder.photoView_small);
            holder.photoView_small.setOnClickListener(photo_small_clicker);
            // Positions are stored in tags on each bind, so the shared click listeners know which
            // row was pressed even after recycling.
            holder.photoView_small.setTag(position);

            holder.image_delete.setOnClickListener(image_delete_click);
            holder.image_delete.setTag(position);
            return convertView;
        }

        public void deleteitem(int position) {
            try {
                // The removed record is passed with the delete request and then the list is
                // redrawn; the counter is set here as well as in getCount.
                sendMessage(Event.REQ_ALARM_DEL_DATA, picList.remove(position));
                notifyDataSetChanged();
                if (picList == null || picList.size() == 0) {
                    linearLayout_intruders.setVisibility(View.GONE);
                } else {
                    linearLayout_intruders.setVisibility(View.VISIBLE);
                }
                tv_alarm_capture.setText(picList.size() + getContext().getString(R.string.form_s_alarm_times));
            } catch (Exception e) {
                // Any failure, such as a position outside the list, is printed and otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onMessage(Event event, Object object) {
        switch (event) {
            case REP_SECURITY_DATA_SUCCESS:
                data = (MSecurity) object;
                return true;

            case REP_ALARM_LIST_SUCCESS:
                // The list's contents are replaced rather than the list object itself, which keeps
                // every reference to picList valid. Returning true marks the event as handled.
                picList.clear();
                picList.addAll((List<MAlarm>) object);
                alarmAdapter.notifyDataSetChanged();
                return true;
        }
        return false;
    }


    /**
     * Stays false until onValue, the switch or the turn-on button changes it; decides which layout
     * bindView shows.
     */
    boolean enable = false;

    @Override
    public void onValue(Object obj) {
        Log.i(TAG, "onValue:  value = "+obj);
        // A null value leaves enable unchanged and skips the superclass call; any value other than
        // Boolean true sets enable to false.
        if(obj!=null){
            if(obj.equals(true)){
                enable = true;
            }else{
                enable = false;
            }
            super.onValue(obj);
        }
    }

    @Override
    public void onPush(boolean isPop) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onPermissionResoult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first CAMERA entry in the results is checked; if it was granted, the pending
        // action runs on the main thread with no delay.
        for(int i=0;i<permissions.length;i++){
            if(Manifest.permission.CAMERA.equals(permissions[i])){
                if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                    if(permission_runnable!=null){
                        mainThreadExecuteDelay(permission_runnable,0L);
                    }
                }
                break;
            }else{
                NLog.i("permission :%s = %d",permissions[i],grantResults[i]);
            }
        }
        // Cleared whatever the result, so after a denial the turn-on button must be pressed again
        // to create a new pending action.
        permission_runnable=null;
    }
}
