/*
 * Adapts a Firebase query of albums to a two-column RecyclerView and appends one local recycle-bin
 * entry after the query results. getItemCount adds one to the query count, and getItem returns the
 * recyclebin object for the last position. The view type alternates by position parity, choosing a
 * left or right half-width layout. A holder of the given class is built reflectively around the
 * inflated view. updateRecycleBinData refreshes only that last entry.
 */
package com.tools.photoplus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.google.firebase.database.Query;

public abstract class AlbumAdapter<T, VH extends RecyclerView.ViewHolder> extends FirebaseRecyclerAdapter {
    /**
     * The holder class must have a public constructor that takes a single View; onCreateViewHolder
     * looks it up reflectively.
     */
    Class<VH> mViewHloderClass;
    /**
     * View-type values that match position % 2: even positions use LEFT and odd positions use
     * RIGHT.
     */
    private final int LEFT = 0;
    private final int RIGHT = 1;
    /**
     * Synthetic trailing item with the Id "recycleBin". Its fileCount is read from DatabaseManager
     * at construction and in updateRecycleBinData.
     */
    public AlbumInfo recyclebin = new AlbumInfo();

    /**
     * Exposes the inherited layout id given to the constructor. onCreateViewHolder below inflates
     * its own two layouts and does not read it.
     */
    public int getViewLayout() {
        return mModelLayout;
    }

    public void setViewLayout(int mModelLayout) {
        this.mModelLayout = mModelLayout;
    }

    /**
     * The recycle bin is always the last adapter position, so only that item is rebound. For
     * example, with 3 albums it is position 3.
     */
    public void updateRecycleBinData() {
        this.recyclebin.fileCount = DatabaseManager.getInstance().data_file_recycle_count;

        notifyItemChanged(getItemCount() - 1);

    }

    public AlbumAdapter(Class modelClass,
                        int modelLayout,
                        Class viewHolderClass,
                        Query ref) {
        super(modelClass, modelLayout, viewHolderClass, ref);
        mViewHloderClass = viewHolderClass;
        recyclebin.name = YMApplication.getInstance().getResources().getString(R.string.album_recycle);
        recyclebin.isRecyclebin = true;
        recyclebin.fileCount = DatabaseManager.getInstance().data_file_recycle_count;
        recyclebin.Id = "recycleBin";
    }

    @Override
    public Object getItem(int position) {
        // The last position never maps to query data. For example, with 5 query items, position 5
        // returns recyclebin and positions 0 to 4 go to super.
        if (position == (getItemCount() - 1)) {
            return recyclebin;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 albums, positions 0 and 2 are LEFT, and 1 and 3 are RIGHT, so the
        // recycle bin at 3 uses the right layout.
        return position %2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = null;
        switch (viewType) {
            case LEFT: {
                view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album_half, parent, false);
                break;
            }
            case  RIGHT: {
                view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album_half_right, parent, false);
                break;
            }
        }
        // Any reflective failure, such as a missing View constructor or an exception thrown inside
        // it, is rethrown unchecked.
        try {
            Constructor<VH> viewConstructor = mViewHloderClass.getConstructor(View.class);
            return viewConstructor.newInstance(view);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
