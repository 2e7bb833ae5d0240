package com.tools.photoplus.view;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.common.NLog;

import java.util.List;

import unnamed.aa0;
import unnamed.ln2;
import unnamed.q90;
import unnamed.yt;

/**
 * Adapter over datas that re-sorts after bursts of insertions. Subclasses define the order and how
 * an id is stored on an item.
 */
public abstract class SortAdapter <T ,VH extends RecyclerView.e0> extends RecyclerView.h<VH> {

    List<T> datas;
    Class<T> mmodelClass;
    ln2 mref;

    public T getItem(int pos){
        return datas.get(pos);
    }

    /**
     * datas is the caller's list itself, so changes here show in it.
     */
    public SortAdapter( List<T> o , Class<T> modelClass  )
    {
        mmodelClass = modelClass;
        this.datas =o;

    }
    /**
     * Relies on datas already set by the constructor. Passes a yt callback to mref.a, and a null q
     * passes nothing.
     */
    public void SortAdapter2( ln2 q , Class<T> modelClass  )
    {
        mmodelClass = modelClass;
        mref = q;

        if( mref != null ) {
            mref.a(new yt() {
                int pos;
                @Override
                public void onChildAdded(q90 snapshot, String previousChildKey) {
                    T value = (T) snapshot.i(mmodelClass);
                    // Each item gets its id through setValueId before it is added or looked up.
                    setValueId( value, snapshot.f());
                    // New items go to the top. The final order comes from the delayed sort.
                    datas.add( 0, value );
                    notifyItemInserted(0);

                    // re-sort shortly after the last insertion
                    Message msg = sorthandler.obtainMessage();
                    msg.what= 9;
                    // Dropping the pending message restarts the 500 ms wait on each insert, so a
                    // burst of inserts ends in one sort.
                    sorthandler.removeMessages(9);
                    sorthandler.sendMessageDelayed(msg, 500);
                }

                @Override
                public void onChildChanged(q90 snapshot, String previousChildKey) {
                    T value = (T) snapshot.i(mmodelClass);
                    setValueId( value, snapshot.f());
                    NLog.i("datas item changed:%s",value);

                    // indexOf matches by T's equals. The item must already be in datas, or indexOf
                    // returns -1.
                    int pos  =datas.indexOf( value );
                    datas.set(pos , value);

                    notifyItemChanged( pos );

                }

                @Override
                public void onChildRemoved(q90 snapshot) {
                    T value = (T) snapshot.i(mmodelClass);
                    setValueId( value, snapshot.f());

                    // The position is read before removal so notifyItemRemoved gets the old index.
                    int pos  =datas.indexOf( value );
                    datas.remove( value );
                    notifyItemRemoved( pos );
                }
                @Override
                public void onChildMoved(q90 snapshot, String previousChildKey) {

                }
                @Override
                public void onCancelled(aa0 firebaseError) {

                }
            });


            NLog.i("datas size:%d" , datas.size() );
        }
    }
    public abstract void sort( List<T> datas );
    public abstract void setValueId( T value,String id  );

    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * adapter.
     */
    Handler sorthandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            // Sorts in place and refreshes every row, since any position may have moved.
            sort(datas);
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
            // Each item is compared with the id string through the item's equals.
            if( data.equals( id))
                return data;
        }
        return null;
    }

    public void notifyDataSortChanged() {
        this.notifyDataSetChanged();
    }
    public void sort(){
        sort(datas);
        this.notifyDataSortChanged();
    }
}
