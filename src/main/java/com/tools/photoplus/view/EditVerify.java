/*
 * Adds a text watcher to an EditText that checks the text on each change against one of three
 * formats and shows a tick or error drawable at the field's right end. The two drawables are
 * loaded once from application resources and kept in static fields shared by every watched field.
 * The latest result is kept in a static flag. Only the email check reports its outcome back
 * through TypeFormatOk.
 */
package com.tools.photoplus.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.Utils;

public class EditVerify {

    /**
     * Format codes for addVerify's type argument; any other value is treated as invalid.
     */
    public static final int EMAIL = 0;
    public static final int NUMBER = 1;
    public static final int VERIFYCODE = 2;

    /**
     * Created on the first text change in any field and shared by all of them. Bounds must be set
     * because setCompoundDrawables needs drawables that already have bounds.
     */
    static Drawable drawable_ok;
    static Drawable drawable_error;
    /**
     * Result of the most recent check from whichever watched field changed last; each check
     * overwrites it.
     */
    static boolean ok;
    private static final String TAG = "EditVerify";

    public static void addVerify( final EditText edit, final int type, final TypeFormatOk typeFormatOk) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.i(TAG, "onTextChanged: edit.getText = " + edit.getText());

                // Both drawables are created together, so testing one for null covers both. Each
                // side is shrunk by 20, so a 60x60 icon is drawn at 40x40.
                if( drawable_error == null){
                    drawable_ok = YMApplication.getInstance().getResources().getDrawable(R.drawable.icon_edit_v_ok);
                    drawable_error = YMApplication.getInstance().getResources().getDrawable(R.drawable.icon_edit_v_err);
                    drawable_ok.setBounds(0, 0, drawable_ok.getMinimumWidth()-20, drawable_ok.getMinimumHeight()-20);
                    drawable_error.setBounds(0, 0, drawable_error.getMinimumWidth()-20, drawable_error.getMinimumHeight()-20);
                }

                // Slots 0 to 3 are left, top, right and bottom. Only the right slot is replaced,
                // so other compound drawables on the field are kept.
                Drawable[] ds = edit.getCompoundDrawables();
                // An empty field clears the right icon and skips the check, so TypeFormatOk gets
                // no callback for empty text.
                if( edit.getText()==null || edit.getText().length() == 0){
                    edit.setCompoundDrawables(ds[0],ds[1],null,ds[3]);
                    return;
                }
                switch (type){
                    case EMAIL:
                        ok  = Utils.Strings.isEmail(edit.getText().toString());
                        // typeFormatOk is optional; when it is null, the icon still updates.
                        if( typeFormatOk !=null){
                            if(ok){
                                typeFormatOk.formatOk();
                            }else{
                                typeFormatOk.formatWrong();
                            }
                        }
                        break;
                    case NUMBER:
                        ok = Utils.Strings.isNumber(s.toString());
                        break;
                    case VERIFYCODE:
                        ok = Utils.Strings.isVerifyCode(s.toString());
                        break;
                    // An unknown type always shows the error icon.
                    default:
                        NLog.i("Verify not define EditVerify");
                        ok=false;
                }

                // The tick or error icon goes into the right slot, chosen by the result just
                // computed.
                edit.setCompoundDrawables(ds[0],ds[1],ok?drawable_ok:drawable_error,ds[3]);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Called on every non-empty change to an EMAIL field, so formatOk or formatWrong can fire many
     * times while the user types.
     */
    public interface TypeFormatOk{
        void formatOk();

        void formatWrong();
    }
}
