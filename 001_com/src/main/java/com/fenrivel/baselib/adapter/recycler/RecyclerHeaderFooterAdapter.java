/*
 * Adapter that shows header views, then data items, then footer views as one list, turning data
 * indexes into adapter positions by adding the header count. Header and footer view types set a
 * high flag bit and carry the view's index in the low bits, so createHolder can read the index
 * back and wrap that stored view. Data types come from getDataViewType, and data holders from
 * createDataHolder. Binding passes each data holder its item and data index, passes header views
 * to bindHeaderFooter, and does nothing for footers. When attached to a GridLayoutManager, headers
 * and footers fill a whole row.
 */
package com.fenrivel.baselib.adapter.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.baselib.R;
import com.bytedance.provider.lancet.FragmentExtensionKt;
import com.belnevio.fluency.monitor.recyclerview.AbsMonitorRecyclerViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 支持头部View的适配器
 */
public abstract class RecyclerHeaderFooterAdapter<DATA> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 首个头部View带有 book_guess_follow_tag 时使用的类型
    private static final int VIEW_TYPE_IN_HOLDER = 0x10000000;

    /**
     * Flag bits that are ORed with a header or footer index. Each flag is a single bit, so an
     * index stays below it.
     */
    private static final int VIEW_TYPE_IN_HOLDER_N = 0x20000000;
    private static final int VIEW_TYPE_IN_FOOTER_HOLDER_N = 0x40000000;

    /**
     * List order matches display order. Changes made through this adapter's methods send
     * notifications offset by the header count.
     */
    public final List<DATA> dataList = new LinkedList<>();
    public final List<View> footerViews = new LinkedList<>(); // RecyclerView 底部View
    public final List<View> headerViews = new LinkedList<>(); // RecyclerView 顶部View


    public List<DATA> getDataList() {
        return dataList;
    }


    public int getDataCount() {
        return dataList.size();
    }


    @Override
    public int getItemCount() {
        return headerViews.size() + dataList.size() + footerViews.size();
    }

    /**
     * With 2 headers, position 5 maps to data index 3. Positions inside the header range give
     * negative results.
     */
    public int toDataPosition(int viewPager) {
        return viewPager - headerViews.size();
    }

    public void notifyDataItemChanged(int dataPosition) {
        notifyItemChanged(dataPosition + headerViews.size());
    }


    /**
     * 设置数据列表
     * @param list 数据列表
     */
    public void setDataList(List<DATA> list) {
        // Replaces the whole list and refreshes everything, headers and footers included.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean hasHeaderView(View view) {
        if (view == null) {
            return false;
        }

        if (headerViews.contains(view)) {
            return true;
        }

        return false;
    }

    @Nullable
    public DATA getItem(int position) {
        // An out-of-range index returns null instead of throwing.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }


    public void addData(DATA data) {
        dataList.add(data);
        // The new item goes right after the last data item. With 2 headers and 4 items after
        // adding, the inserted position is 5.
        notifyItemInserted(headerViews.size() + dataList.size() - 1);
    }


    /**
     * 移除相关的数据
     *
     * @param position 相对于数据的位置索引
     */
    public void removeData(int position) {
        // An out-of-range index is ignored, with no change and no notification.
        if (position >= 0 && position < getDataCount()) {
            dataList.remove(position);
            notifyItemRemoved(headerViews.size() + position);
        }
    }


    /**
     * 使Grid可以定制Span，需要在Adapter与RecyclerView绑定的时候，监听到Layoutmanager
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter attaches gets this lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    int viewTypeHolder = getItemViewType(position);

                    // Header and footer types take every span, and each data item takes one.
                    if (isHeaderType(viewTypeHolder) || isFooterType(viewTypeHolder)) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }


    public void addFooterView(@Nullable View footerView) {
        if (footerView == null) {
            return;
        }

        // The tag holds the index this footer gets in footerViews, which is also the index its
        // view type carries.
        footerView.setTag(R.id.tag_holder, footerViews.size());
        footerViews.add(footerView);
        // With 2 headers, 5 items and this footer now the second one, the inserted position is
        // 2+5+2-1 = 8.
        notifyItemInserted(headerViews.size() + dataList.size() + footerViews.size() - 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // A first header tagged with Boolean true under book_guess_follow_tag gets the special
        // type instead of the indexed header type.
        if (position == 0 && headerViews.size() > 0 && headerViews.get(0).getTag(R.id.book_guess_follow_tag) instanceof Boolean && (boolean) headerViews.get(0).getTag(R.id.book_guess_follow_tag)){
                return VIEW_TYPE_IN_HOLDER;
        }
        if (position < headerViews.size()) {
            // With 2 headers, 5 items and 1 footer, position 1 gives 0x20000001 and position 7
            // gives footer index 0 (0x40000000). Position 3 goes to getDataViewType(1).
            return VIEW_TYPE_IN_HOLDER_N | position;
        } else if (position >= headerViews.size() + dataList.size()) {
            return VIEW_TYPE_IN_FOOTER_HOLDER_N | (position - headerViews.size() - dataList.size());
        }

        int dataPosition = position - headerViews.size();
        return getDataViewType(dataPosition);
    }

    public int getDataViewType(int dataPosition) {
        return 0; //默认是0
    }
    /**
     * A type counts as a header only if its flag bit is set, so VIEW_TYPE_IN_HOLDER is not matched
     * here and callers check it separately.
     */
    public final boolean isHeaderType(int type) {
        return (type & VIEW_TYPE_IN_HOLDER_N) == VIEW_TYPE_IN_HOLDER_N;
    }

    public final boolean isFooterType(int type) {
        return (type & VIEW_TYPE_IN_FOOTER_HOLDER_N) == VIEW_TYPE_IN_FOOTER_HOLDER_N;
    }

    /**
     * 添加默认更新数据的方法
     * @param insertToHead 是否在头部添加
     * @param list 数据
     */
    public void addDataList(boolean insertToHead, @NonNull List<DATA> list) {
        // The insertion start is worked out before the list changes. With 2 headers and 5 items,
        // an append starts at 7 and a head insert starts at 2.
        int realDataCount = headerViews.size();
        if (!insertToHead) {
            realDataCount = headerViews.size() + dataList.size();
        }

        boolean isEmpty = dataList.isEmpty();
        if (insertToHead) {
            dataList.addAll(0, list);
        } else {
            dataList.addAll(list);
        }


        // If the list was empty before, everything is refreshed instead of sending a range insert.
        if (isEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(realDataCount, list.size());
        }
    }


    /**
     * headerViews 优先
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int holderType = holder.getItemViewType();
        // For header holders the adapter position is also the header index, because headers come
        // first.
        if (holderType == VIEW_TYPE_IN_HOLDER || isHeaderType(holderType)) {
            bindHeaderFooter(headerViews.get(position), position);
        } else if (isFooterType(holderType)) {
            return;
        } else {
            //noinspection unchecked

            if (holder instanceof AbsRecyclerViewHolder) {
                AbsRecyclerViewHolder<DATA> viewHolder = (AbsRecyclerViewHolder<DATA>) holder;
                int dataPosition = position - headerViews.size();
                DATA item = dataList.get(dataPosition);
                viewHolder.setData(item);
                viewHolder.bindData(item, dataPosition);
            }
        }
    }

    /**
     * Hook for header views, empty by default. Footers never reach it.
     */
    public void bindHeaderFooter(View view, int position) {
        // do nothing...
    }

    /**
     *
     * @param parent list
     * @param viewType 类型
     * @return 需要实现的holder
     */
    @SuppressWarnings("unchecked")
    public final RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_IN_HOLDER) {
                return new AbsMonitorRecyclerViewHolder<View>(headerViews.get(0)) {
                };
        } else if (isHeaderType(viewType)) {
            // The mask clears the header flag and keeps the index: 0x20000002 & 0xDFFFFFFF gives
            // 2. The stored view itself becomes the item view.
            View holderView = headerViews.get(viewType & 0xDFFFFFFF);
            return new AbsMonitorRecyclerViewHolder<View>(holderView) {
            };

        } else if (isFooterType(viewType)) {
            // The mask clears the footer flag bit in the same way, giving the footer's index.
            View holderView = footerViews.get(viewType & 0xBFFFFFFF);
            return new AbsMonitorRecyclerViewHolder<View>(holderView) {
            };
        }

        return createDataHolder(parent, viewType);

    }

    // 创建 Holder 后将所在的 Fragment 记录到 itemView 的 tag 上
    public static RecyclerView.ViewHolder createHolderWithFragment(RecyclerHeaderFooterAdapter adapter, ViewGroup parent, int viewType) {
        // If tagging the item view fails, the error is printed and swallowed, so the holder is
        // still returned.
        RecyclerView.ViewHolder holder = adapter.createHolder(parent, viewType);
        if (holder != null) {
            try {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setTag(2131428160, FragmentExtensionKt.findFragment(parent));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return holder;
    }

    // 创建数据 Holder
    public abstract AbsRecyclerViewHolder<DATA> createDataHolder(@NonNull ViewGroup parent, int viewType);



    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Every holder, header, footer or data, is created through the static helper so its item
         // view gets tagged.
         return createHolderWithFragment(this, parent, viewType);
    }

}
