/*
 * Shows four security features (cloud backup, fake PIN, intruder alert, face-down lock) as list
 * rows, header icons and an overall level label. When the view is first built and on each resume,
 * the form sends REQ_SECURITY_DATA. The REP_SECURITY_DATA_SUCCESS reply fills the shared enables
 * array, and that array drives the row icons, the header icons and the level text. Clicking a row
 * button or a header item sends the event that opens that feature's form, and tab clicks switch
 * screens. A native ad view is loaded and shown unless the user's payType is 3.
 */
package com.tools.photoplus.forms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.model.MSecurity;

public class FormSecurity  extends Form {
    private static final String LTAG = "FormSecurity";
    RecyclerView recycler_view;

    View rootView;
    ImageView iv_cloud,  iv_capture, iv_face_down, iv_pin;
    NativeView nativeView;

    final int TAG = 99999999;
    MSecurity data;
    /**
     * The six int arrays run in parallel: index 0 is cloud, 1 fake PIN, 2 intruder alert and 3
     * face-down. The adapter reads index i from every array, so each needs four entries in the
     * same order.
     */
    int[] fun_names = new int[]{
            R.string.form_buy_cloud1,
            R.string.form_buy_fakepin1,
            R.string.form_security_captrue_English,
        R.string.form_buy_faceDown_1
    };
    int[] fun_descripts = new int[]{
            R.string.form_buy_cloud2,
            R.string.form_buy_fakepin2,
            R.string.form_security_captrue_2_English,
            R.string.face_down_action_content
    };
    int[] fun_imgs = new int[]{
            R.mipmap.security_func_cloud,
            R.mipmap.security_func_pin,
            R.mipmap.security_func_indruder_alarm,
            R.mipmap.security_func_face_down
    };

    int[] fun_enabled_icons = new int[]{
            R.mipmap.security_func_cloud_enabled,
            R.mipmap.security_func_pin_enabled,
            R.mipmap.security_func_indruder_alarm_enabled,
            R.mipmap.security_func_face_down_enabled
    };

    int[] fun_set_up_icons = new int[]{
            R.mipmap.security_func_cloud_set_up,
            R.mipmap.security_func_pin_set_up,
            R.mipmap.security_func_indruder_alarm_set_up,
            R.mipmap.security_func_face_down_set_up
    };

    int[] fun_name_colors = new int[]{
            R.color.func_title_cloud_security,
            R.color.func_title_fake_passcode,
            R.color.func_title_intruder_alert,
            R.color.func_title_face_down_lockout
    };

    /**
     * The MSecurity string flags count as on only when they equal "1". Face-down counts as on when
     * the clock-down type is at least 1.
     */
    private final String ENABLE = "1";
    private final int FACE_DOWN_ENABLE = 1;

    /**
     * Holds one flag per feature, using the same indices as the arrays. All flags stay false until
     * the first data reply, so the rows show set-up icons until then.
     */
    boolean[] enables = new boolean[4];


    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view tree is built once and kept. Later calls return the same rootView, and only the
        // ad step below runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.form_security, null);
            recycler_view = ViewIndect(rootView, R.id.recycler_view);
            setFormtype(FormType.FORM_ONLY);
            iv_cloud = rootView.findViewById(R.id.iv_cloud);
            iv_capture = rootView.findViewById(R.id.iv_capture);
            iv_face_down = rootView.findViewById(R.id.iv_face_down);
            iv_pin = rootView.findViewById(R.id.iv_pin);
            // rootView is already assigned here, so onMessage will accept the reply instead of
            // dropping it.
            sendMessage(Event.REQ_SECURITY_DATA);
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
            recycler_view.setAdapter(new SecurityAdapter());
            nativeView = rootView.findViewById(R.id.native_view);
            // The ad view appears only when its first ad shows, and stays hidden for payType 3.
            nativeView.setCallback(new NativeView.NoOpCallback() {
                @Override
                public void onFirstShowAd() {
                    super.onFirstShowAd();
                    if (RP.Data.user.payType == 3) {
                        return;
                    }
                    nativeView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs on every onCreateView, so the paid-state check is repeated each time the view is
        // requested.
        if (nativeView != null) {
            if (RP.Data.user.payType != 3) {
                nativeView.loadAdNow();
            } else {
                nativeView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public int getStatusColor() {
        return Color.parseColor("#5bc4ff");
    }

    @Override
    public boolean onMessage(Event msg, Object value) {
        // Messages that arrive before the view exists return false, because the handlers below
        // touch views.
        if (rootView == null) {
            return false;
        }
        switch (msg) {
            case REQ_FORM_BACK:
                sendMessage(Event.FORM_MAIN);
                return true;
            case REP_SECURITY_DATA_SUCCESS:
                data = (MSecurity) value;
                // For example, s_clud "1" gives true, while "0" or any other value gives false.
                enables[0] = data.s_clud.equals(ENABLE);
                enables[1] = data.s_mockpin.equals(ENABLE);
                enables[2] = data.s_alarm.equals(ENABLE);
                // For example, a clock-down type of 0 counts as off, and 1 or 2 counts as on.
                enables[3] = RP.Data.getClockDownType()>= FACE_DOWN_ENABLE;
                // Rebinds all four rows so each picks the enabled or set-up icon from the new
                // flags.
                if (recycler_view != null && recycler_view.getAdapter() != null) {
                    recycler_view.getAdapter().notifyDataSetChanged();
                }
                iv_cloud.setImageResource(enables[0] ? R.mipmap.security_cloud : R.mipmap.security_cloud_add);
                iv_pin.setImageResource(enables[1] ? R.mipmap.security_pin : R.mipmap.security_pin_add);
                iv_capture.setImageResource(enables[2] ? R.mipmap.security_intruder_alarm : R.mipmap.security_intruder_alarm_add);
                iv_face_down.setImageResource(enables[3] ? R.mipmap.security_face_down : R.mipmap.security_face_down_add);
                // The security level shown depends on how many features are enabled
                int enabledCount = 0;
                if (enables[0]) {
                    enabledCount++;
                }
                if (enables[1]) {
                    enabledCount++;
                }
                if (enables[2]) {
                    enabledCount++;
                }
                if (enables[3]) {
                    enabledCount++;
                }
                // For example, with cloud and alarm on, the count is 2 and the level reads good.
                // All four on gives exceptional, and 0 or 1 gives basic. The default label shares
                // the basic branch, although the count cannot exceed 4.
                switch (enabledCount) {
                    default:
                    case 0:
                    case 1:
                        ((TextView)rootView.findViewById(R.id.tv_security_level)).setText(R.string.security_level_basic);
                        break;
                    case 2:
                        ((TextView)rootView.findViewById(R.id.tv_security_level)).setText(R.string.security_level_good);
                        break;
                    case 3:
                        ((TextView)rootView.findViewById(R.id.tv_security_level)).setText(R.string.security_level_good);
                        break;
                    case 4:
                        ((TextView)rootView.findViewById(R.id.tv_security_level)).setText(R.string.security_level_exceptional);
                        break;
                }

                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the data again on each resume, so changes made in a feature's form show up when
        // the user comes back.
        sendMessage(Event.REQ_SECURITY_DATA);
    }





    /**
     * Caches the row's icon, name, description and action-button views, so binding does no
     * lookups.
     */
    public class SecurityViewHolder extends RecyclerView.ViewHolder {

        ImageView form_fun_item, form_fun_item_enable;
        TextView form_fun_name,  form_fun_descript;

        public SecurityViewHolder(@NonNull View itemView) {
            super(itemView);
            form_fun_item = itemView.findViewById(R.id.form_fun_item);
            form_fun_name=itemView.findViewById(R.id.form_fun_name);
            form_fun_descript = itemView.findViewById(R.id.form_fun_descript);
            form_fun_item_enable= itemView.findViewById(R.id.form_fun_item_enable);
        }
    }

    public class SecurityAdapter extends RecyclerView.Adapter<SecurityViewHolder> {

        @Override
        public int getItemCount() {
            // The count is fixed at four to match the length of the parallel arrays. Adding a
            // feature means growing every array and this count together.
            return 4;
        }

        @Override
        public void onBindViewHolder(@NonNull SecurityViewHolder holder, int i) {
            holder.form_fun_item.setImageResource(fun_imgs[i]);
            holder.form_fun_name.setText(fun_names[i]);
            holder.form_fun_name.setTextColor(holder.itemView.getResources().getColor(fun_name_colors[i]));
            holder.form_fun_descript.setText(fun_descripts[i]);
            // Shows the enabled icon when the feature's flag is set, and the set-up icon
            // otherwise.
            holder.form_fun_item_enable.setImageResource(enables[i]?fun_enabled_icons[i]: fun_set_up_icons[i]);
            // The listener captures the bound position i. Each case logs a click label and then
            // sends the event that opens that feature's form. The alarm case also passes the
            // alarm's current flag.
            holder.form_fun_item_enable.setOnClickListener(v -> {
                switch (i) {
                    case 0:
                        click("点击云状态");
                        sendMessage(Event.FORM_ME_CLOUD_STATE);
                        break;
                    case 1:
                        click("点击伪拼码");
                        sendMessage(Event.FORM_SECUTIRY_MOCK_PIN);
                        break;
                    case 2:
                        click("点击闯入警报");
                        sendMessage(Event.FORM_SECURITY_ALARM, enables[2]);
                        break;
                    case 3:
                        click("点击向下放置锁");
                        sendMessage(Event.FORM_SECURITY_TURNBACK);
                        break;
                }
            });
        }


        @NonNull
        @Override
        public SecurityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is inflated without a parent.
            View view = View.inflate(viewGroup.getContext(), R.layout.view_security_item, null);
            return new SecurityViewHolder(view);
        }
    }

    @Override
    public void onValue(Object params) {
        // Security is opened: FormMain's red dot on its tab is seen
        RP.Local.isSecurityClick = true;
        // "K_FROM_TAB" selects the slide-in-from-bottom animation; any other value, including
        // null, selects fade_out.
        if ("K_FROM_TAB".equals(params)) {
            anim_enter = R.anim.slide_in_bottom;
        } else {
            anim_enter = R.anim.fade_out;
        }
    }

    /**
     * anim_exit is declared first, so anim_enter starts with the same fade_out value until onValue
     * sets it.
     */
    int anim_exit = R.anim.fade_out;
    int anim_enter = anim_exit;



    @Override
    public int getAnimEnter(boolean isReturned) {
        return 0;
    }


    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tab buttons send the target form "K_FROM_TAB", the same marker this form's onValue
        // checks.
        int vId = v.getId();
        switch (vId){
            case R.id.tab_album:
                sendMessage(Event.FORM_MAIN, "K_FROM_TAB");
                break;
            case R.id.tab_me:
                sendMessage(Event.FORM_ME, "K_FROM_TAB");
                break;
            case R.id.tab_applock:
                sendMessage(Event.FORM_APPLOCK, "K_FROM_TAB");
                break;

            // The four header items send the same events as the matching list-row buttons. Item 2
            // also passes the alarm flag.
            case R.id.form_security_top_item0:
                click("点击顶部云状态");
                sendMessage(Event.FORM_ME_CLOUD_STATE);
                break;
            case R.id.form_security_top_item1:
                click("点击顶部伪拼码");
                sendMessage(Event.FORM_SECUTIRY_MOCK_PIN);
                break;
            case R.id.form_security_top_item2:
                click("点击顶部闯入警报");
                sendMessage(Event.FORM_SECURITY_ALARM, enables[ 2]);
                break;
            case R.id.form_security_top_item3:
                click("点击顶部向下放置锁");
                sendMessage(Event.FORM_SECURITY_TURNBACK);
                break;
        }
    }
}
