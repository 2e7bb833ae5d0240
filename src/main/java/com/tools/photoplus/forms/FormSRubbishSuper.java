/*
 * Lists the recycle-bin files in a single-column list fed by a FirebaseUI adapter, shows how many
 * there are, and offers to clear them all or to upgrade. If the query lookup throws or returns
 * null, no adapter is attached and the count stays at zero. btn_clear gathers every listed Id and
 * requests deletion after confirmation. The upgrade and tip buttons route by the cached payType to
 * the purchase form or the feature-description form. onDestroy calls the adapter's cleanup so it
 * stops listening to the query.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.view.FItemDecoration;
import com.tools.photoplus.view.RubbishItem;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.Query;
import com.google.firebase.database.DataSnapshot;

public class FormSRubbishSuper extends Form {
    View view;
    RecyclerView recyclerView;
    TextView text_title;
    TextView text_count;
    /**
     * Never set to true in this class, so populateViewHolder clears checked before each bind.
     */
    boolean editable = false;
    /**
     * Read again each time the view is requested, so the tip button uses the user's current
     * payType.
     */
    int payType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.form_s_rubbish_supper,null);

            recyclerView = (RecyclerView) ViewIndect(view,R.id.recycleview);
            text_count = (TextView) ViewIndect(view,R.id.text_count);
            text_title = (TextView) ViewIndect(view,R.id.text_album_title);
            text_title.setText(R.string.album_recycle);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new FItemDecoration());


            Query node = null;
            // Any exception from the lookup is swallowed, which leaves node null and skips the
            // adapter.
            try{
                node = DatabaseManager.getInstance().getAlbumFilesNode("recycleBin");
            }catch (Exception ex){

            }


            if(node!=null){
                FirebaseRecyclerAdapter<FileInfo, RubbishItem> adapter = new FirebaseRecyclerAdapter<FileInfo, RubbishItem>(
                        FileInfo.class, R.layout.view_rubbish_item, RubbishItem.class,
                        node) {

                    @Override
                    public FileInfo parseSnapshot(DataSnapshot s) {
                        // Copies the snapshot key into Id, which btn_clear collects for the delete
                        // request.
                        FileInfo info = super.parseSnapshot(s);
                        info.Id = s.getKey();
                        return info;
                    }

                    @Override
                    public int getItemCount() {
                        // The count label is rewritten each time the RecyclerView asks for the
                        // item count.
                        int count = super.getItemCount();
                        text_count.setText(String.format(getContext().getString(R.string.text_delete_count),count));

                        return count;
                    }

                    @Override
                    public void populateViewHolder(RubbishItem viewHolder, FileInfo info, int position) {
                        if(!editable)info.checked = false;
                        viewHolder.bind(info);
                    }


                };

                recyclerView.setAdapter(adapter);
            }
            // Sets the label to 0 after the adapter is attached; the adapter overwrites it when it
            // next reports its count.
            text_count.setText(String.format(getContext().getString(R.string.text_delete_count),0));

        }
        payType = RP.Data.user.payType;
        return view;
    }

    @Override
    public boolean onMessage(Event event, Object info) {
        switch (event){
            default:
                return false;
        }
    }

    @Override
    public void onValue(Object value) {
    }

    @Override
    public void onPush(boolean animated)
    {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onPop(){

    }


    @Override
    public int getAnimExit(){
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleanup is called only when a FirebaseRecyclerAdapter is attached, which is not the case
        // when the query was null.
        if (recyclerView != null && recyclerView.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter) recyclerView.getAdapter()).cleanup();
        }
    }



    @Override
    public void onClick(View v){
        int vid = v.getId();
        if(vid == R.id.btn_back){
            sendMessage(Event.REQ_FORM_BACK);
        }else if(vid == R.id.btn_clear){
            final List<String> delete_list = new ArrayList<String>();

            // The adapter is null when no query was available; the loop guard then skips
            // collection, the list stays empty and no dialog opens.
            FirebaseRecyclerAdapter<FileInfo,RubbishItem> adapter = (FirebaseRecyclerAdapter<FileInfo,RubbishItem>) recyclerView.getAdapter();
            for (int ii = 0; adapter != null && ii < adapter.getItemCount(); ii++) {
                FileInfo file_info = adapter.getItem(ii);
                delete_list.add(file_info.Id);
            }

            if(delete_list.size() > 0){
                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.tip_clear_confirm)
                        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendMessage(Event.REQ_FILE_DEL,delete_list);
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .show();
            }

        }else if(vid == R.id.btn_upgrade){
            this.setFormtype(FormType.FORM_ONLY);
            sendMessage(Event.FORM_ME_BUY);
            // Records the fixed source label for purchases started from this form.
            RP.Data.buy_from = "垃圾箱页";
        }   else if(vid == R.id.form_s_mock_rubbish_tip){

            // payType 0 or 1 opens the purchase form, and any other value opens the feature
            // description.
            if(payType == 1 || payType == 0)
            {
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
                RP.Data.buy_from = "垃圾箱页";
            }else{
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_FUNCTION_DESCRIPT);
            }
        }
    }

}
