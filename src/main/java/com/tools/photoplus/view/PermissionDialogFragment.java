/*
 * Shows a non-cancelable dialog asking the user to grant all-files access. showDialog creates the
 * fragment, hands it the callback and shows it; onCreateView inflates the layout, and
 * onViewCreated wires the three buttons to onClick. OK reports to the callback and then opens the
 * system all-files access settings screen, Cancel reports and closes, and Close only closes.
 */
package com.tools.photoplus.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tools.photoplus.R;

public class PermissionDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by showDialog and not stored in the fragment's arguments, so it can be null;
     * onClick checks it before each use.
     */
    private DialogCallback callback;
    private Button btnClose;
    private TextView btnOK, btnCancel;



    /**
     * 显示弹窗
     */
    public static void showDialog(FragmentManager fragmentManager, DialogCallback mCallback){
        try {
            PermissionDialogFragment dialog = new PermissionDialogFragment();
            dialog.callback = mCallback;
            // Any exception from show, for example when the fragment manager's state is already
            // saved, is printed and swallowed so the caller keeps running.
            dialog.show(fragmentManager,"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                // Close dismisses without calling the callback; dismissAllowingStateLoss lets it
                // dismiss even after state was saved.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_ok:
                if (callback!=null){
                    callback.onOkClicked();
                }
                //开启权限
                Intent intent= new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                getActivity().startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.btn_cancel:
                if (callback!=null){
                    callback.onCancelClicked();
                }
                dismissAllowingStateLoss();
                break;

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_permission,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps no longer dismiss, so the three buttons are the only ways
        // out.
        setCancelable(false);

        btnClose = view.findViewById(R.id.btn_close);
        btnOK = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);

        btnClose.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public interface DialogCallback{
        void onOkClicked();
        void onCancelClicked();
    }
}
