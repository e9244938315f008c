// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableLayout: a RecyclerView of header groups, then entries grouped under A-Z / #.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Entries are indexed by the pinyin of getFieldIndexBy(); no side index bar is drawn. */
public class IndexableLayout extends FrameLayout {
    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;
    public static final int MODE_NONE = 2;
    static final int TYPE_TITLE = Integer.MAX_VALUE;
    static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private static Transliterator toLatin;

    private final RecyclerView recyclerView;
    private final List<IndexableHeaderAdapter<?>> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private int compareMode = MODE_FAST;
    private int overlayColor;

    private static class Row {
        int type;
        String title;
        Object entity;
        int originalPosition;
        IndexableHeaderAdapter<?> header;
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RowAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public IndexableAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setObserver(this::refresh);
        refresh();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> header) {
        headers.add(0, header); // a header added later goes above the earlier ones, as in the library
        refresh();
    }

    /** the library's overlay is the letter bubble of its side bar, which this stand-in doesn't draw */
    public void setOverlayStyle_MaterialDesign(int color) {
        overlayColor = color;
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    private void refresh() {
        rows.clear();
        for (IndexableHeaderAdapter<?> header : headers) {
            if (adapter != null) {
                rows.add(title(header.getIndexTitle()));
            }
            for (Object item : header.getItems()) {
                Row row = new Row();
                row.type = header.getItemViewType();
                row.entity = item;
                row.header = header;
                rows.add(row);
            }
        }
        if (adapter != null) {
            List<Row> entries = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            List<? extends IndexableEntity> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String pinyin = pinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                String letter = !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'
                        ? pinyin.substring(0, 1) : "#";
                Row row = new Row();
                row.type = TYPE_CONTENT;
                row.entity = entity;
                row.originalPosition = i;
                row.title = letter;
                entries.add(row);
                keys.add(("#".equals(letter) ? "\uffff" : letter) + (compareMode == MODE_ALL_LETTERS ? pinyin : ""));
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparing(keys::get));
            String lastLetter = null;
            for (int i : order) {
                Row row = entries.get(i);
                if (!row.title.equals(lastLetter)) {
                    rows.add(title(row.title));
                    lastLetter = row.title;
                }
                rows.add(row);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private static Row title(String text) {
        Row row = new Row();
        row.type = TYPE_TITLE;
        row.title = text;
        return row;
    }

    private static String pinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        try {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = toLatin.transliterate(text);
        } catch (RuntimeException e) {
            // no transliteration data: index by the text itself
        }
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            for (IndexableHeaderAdapter<?> header : headers) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            return adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
            } else if (row.header != null) {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.entity);
                holder.itemView.setOnClickListener(null);
            } else {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.entity);
                // Only content rows get a click handler, and it reports through the adapter's
                // content listener. Title and header rows have their listeners cleared, whereas
                // the library can report title clicks and header clicks through their own
                // listeners.
                holder.itemView.setOnClickListener(v -> {
                    IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), row.entity);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
