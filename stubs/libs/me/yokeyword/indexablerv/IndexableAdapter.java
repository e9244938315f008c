// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableAdapter: title and content rows of an IndexableLayout.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the item list and the content click listener; setDatas turns a null list into an empty
 * one, then runs the single observer set within the package, if any.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> contentClickListener;
    private Runnable observer;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return datas;
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    public OnItemContentClickListener<T> getOnItemContentClickListener() {
        return contentClickListener;
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
