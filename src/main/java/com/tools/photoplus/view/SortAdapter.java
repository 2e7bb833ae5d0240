/*
 * Backs a RecyclerView with a given list and can keep that list in step with a database query.
 * Added children are inserted at the top; changed and removed children are found by equals and
 * updated in place. Subclasses choose the order through sort and store each child's key on the
 * value through setValueId. After a burst of additions, a handler re-sorts the whole list once and
 * refreshes every row.
 */
package com.tools.photoplus.view;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.common.NLog;

import java.util.List;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ChildEventListener;

public abstract class SortAdapter <T ,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    List<T> datas;
    Class<T> mmodelClass;
    Query mref;

    public T getItem(int pos){
        return datas.get(pos);
    }

    public SortAdapter( List<T> o , Class<T> modelClass  )
    {
        mmodelClass = modelClass;
        this.datas =o;

    }
    /**
     * Relies on datas already set by the constructor. Passes a ChildEventListener to mref, and a null q
     * passes nothing.
     */
    public void SortAdapter2( Query q , Class<T> modelClass  )
    {
        mmodelClass = modelClass;
        mref = q;

        if( mref != null ) {
            mref.addChildEventListener(new ChildEventListener() {
                int pos;
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                    T value = (T) snapshot.getValue(mmodelClass);
                    setValueId( value, snapshot.getKey());
                    // New items appear at index 0 at once; their final place comes from the
                    // delayed sort.
                    datas.add( 0, value );
                    notifyItemInserted(0);

                    // re-sort shortly after the last insertion
                    Message msg = sorthandler.obtainMessage();
                    msg.what= 9;
                    // Clearing any pending message 9 before posting restarts the 500 ms wait, so
                    // ten children arriving 100 ms apart cause one sort, 500 ms after the last.
                    sorthandler.removeMessages(9);
                    sorthandler.sendMessageDelayed(msg, 500);
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
                    T value = (T) snapshot.getValue(mmodelClass);
                    setValueId( value, snapshot.getKey());
                    NLog.i("datas item changed:%s",value);

                    // The row is found by equals against a freshly read value, so the subclass's
                    // equals decides which entry is replaced.
                    int pos  =datas.indexOf( value );
                    datas.set(pos , value);

                    notifyItemChanged( pos );

                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                    T value = (T) snapshot.getValue(mmodelClass);
                    setValueId( value, snapshot.getKey());

                    // The index is taken before removal so the notification names the row that was
                    // removed.
                    int pos  =datas.indexOf( value );
                    datas.remove( value );
                    notifyItemRemoved( pos );
                }
                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

                }
                @Override
                public void onCancelled(DatabaseError firebaseError) {

                }
            });


            NLog.i("datas size:%d" , datas.size() );
        }
    }
    public abstract void sort( List<T> datas );
    public abstract void setValueId( T value,String id  );

    /**
     * A Handler built without a Looper is bound to the thread that creates the adapter, so the
     * delayed sort runs on that thread.
     */
    Handler sorthandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            sort(datas);
            // A sort can move any row, so the whole data set is refreshed.
            notifyDataSortChanged();
            NLog.i("last sort....");

        }
    };



    @Override
    public int getItemCount()
    {
        return datas.size();
    }

    public int indexOf( T value)
    {
        return datas.indexOf(value);
    }

    public T getItemById(String id)
    {
        for (T data: datas) {
            if( data.equals( id))
                return data;
        }
        return null;
    }

    public void notifyDataSortChanged() {
        this.notifyDataSetChanged();
    }
    /**
     * Sorts on demand, without a database event, then refreshes all rows.
     */
    public void sort(){
        sort(datas);
        this.notifyDataSortChanged();
    }
}
