/*
 * Maps each model class to a view type and each view type to a ViewHolderFactory, then serves a
 * mixed list of models from those maps. Factories are registered first through registerFactory or
 * registerFactories. Each registration takes the next number from viewTypeCounter and records a
 * class-to-type entry and a type-to-factory entry. updateData and its wrappers then keep only
 * non-null items whose class is registered, so getItemViewType can find a type for the items they
 * add. When a holder is needed, newViewHolder looks up the factory for the type, builds one lazily
 * if none is cached, and lets it create the holder.
 */
package com.fenrivel.baselib.adapter;

import app.ensure.ErrorReporter;

import app.network.response.Logger2;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.belnevio.fluency.monitor.recyclerview.AbsMonitorRvAdapter;
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import factory.DefaultViewHolderFactory;
import factory.PopSubManager;
import factory.ViewHolderFactory;

public class RecyclerClient extends AbsMonitorRvAdapter<AbsRecyclerViewHolder<Object>> {

    /**
     * Keyed by the exact model class, so a class registered twice keeps only its newest view type.
     */
    public final HashMap<Class, Integer> viewTypeByClass = new HashMap<>();
    /**
     * Fallback source of factory classes, consulted by newViewHolder only when no factory instance
     * is cached for a view type.
     */
    public final SparseArray<Class<? extends ViewHolderFactory>> factoryClassByViewType = new SparseArray<>();
    public final SparseArray<ViewHolderFactory> factoryByViewType = new SparseArray<>();
    /**
     * incrementAndGet hands out 1 for the first registration, 2 for the second, and so on, so
     * registered view types start at 1.
     */
    public final AtomicInteger viewTypeCounter = new AtomicInteger();

    public List<Object> dataList = new ArrayList<>();
    /**
     * When false, an item whose own class is unregistered may use the view type of its direct
     * superclass; only one level up is checked.
     */
    public boolean exactMatchOnly = true;

    public List<Object> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setExactMatchOnly(boolean exactMatchOnly) {
        this.exactMatchOnly = exactMatchOnly;
    }

    public void removeItem(final int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public boolean supportsClass(final Class clazz) {
        if (exactMatchOnly) {
            return viewTypeByClass.containsKey(clazz);
        }
        return viewTypeByClass.containsKey(clazz) || viewTypeByClass.containsKey(clazz.getSuperclass());
    }

    /**
     * Walks the superclass chain and returns true only when a strict ancestor equals
     * getBaseClass(), so the class itself does not count. With base B and C extends A extends B,
     * the walk C, A, B gives true, while starting from B reaches Object and gives false. Always
     * false while getBaseClass returns null.
     */
    public final boolean isSubclassOfBaseClass(final Class<?> currentClass) {
        Class<?> baseClass = getBaseClass();
        if (getBaseClass() == null) {
            return false;
        }
        if (currentClass == null) {
            return false;
        }

        Class<?> superClass = currentClass.getSuperclass();

        if (superClass == Object.class) {
            return false;
        }

        if (superClass == baseClass) {
            return true;
        }

        return isSubclassOfBaseClass(superClass);
    }

    @Override
    public int getItemViewType(int position) {
        // Throws for a position outside the list through dataList.get, and for an item whose class
        // has no registered type.
        final Object model = dataList.get(position);
        Class<?> modelClass = model.getClass();
        Integer viewType = viewTypeByClass.get(modelClass);
        if (viewType == null && !exactMatchOnly) {
            Class<?> superClass = dataList.get(position).getClass().getSuperclass();
            viewType = viewTypeByClass.get(superClass);
        }
        if (viewType == null) {
            throw new IllegalArgumentException(String.format("view type is null, position = %s, modelClass = %s ", position, modelClass));
        }
        return viewType;
    }

    public Object getItemAt(final int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * A PopSubManager with a non-null getType() is bound directly, with no base class check. Any
     * other factory must directly extend a parameterized class whose first type argument is a
     * concrete Class, and that class must pass isSubclassOfBaseClass. Otherwise the failure is
     * reported and nothing is registered.
     */
    public final <T> void registerFactory(ViewHolderFactory<T> factoryInstance) {
        Class currentClass = null;
        if (factoryInstance instanceof PopSubManager) {
            currentClass = ((PopSubManager) factoryInstance).getType();
            if (currentClass != null) {
                try {
                    bindFactory(currentClass, factoryInstance);
                } catch (Exception e) {
                    ErrorReporter.INSTANCE.reportThrowable(e);
                }
                return;
            }
        }

        Type type = factoryInstance.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                Type actualTypeArgument = actualTypeArguments[0];
                if (actualTypeArgument instanceof Class) {
                    currentClass = (Class) actualTypeArgument;
                }
            }
        }

        // With the default null getBaseClass this check always fails, so subclasses that register
        // through the generic path must override getBaseClass.
        if (!isSubclassOfBaseClass(currentClass)) {
            ErrorReporter.INSTANCE.reportThrowable(new IllegalArgumentException("type is illegal," +
                    "currentClass = " + currentClass + ", factoryInstance = " + factoryInstance));
            return;
        }

        try {
            bindFactory(currentClass, factoryInstance);
        } catch (Exception e) {
            ErrorReporter.INSTANCE.reportThrowable(e);
        }
    }

    public boolean isDiffEnabled() {
        return false;
    }

    public Class<?> getBaseClass() {
        return null;
    }

    /**
     * Replaces the contents and notifies a full data change.
     */
    public void replaceAll(List list) {
        replaceData(list, true);
    }

    public void replaceData(List items, boolean notify) {
        updateData(items, false, false, notify);
    }

    @Override
    public void onViewRecycled(@NonNull AbsRecyclerViewHolder<Object> holder) {
        super.onViewRecycled(holder);
        holder.onItemShown();
    }

    @Override
    public void onBindViewHolder(@NonNull AbsRecyclerViewHolder<Object> holder, final int position) {
        // No bounds check here, because RecyclerView passes positions below getItemCount.
        Object data = dataList.get(position);
        holder.setData(data);

        bindMonitoredHolder(holder, data, position);
    }

    /**
     * Every call uses up a new view type, even for a class that is already bound, and the earlier
     * type's factory stays in factoryByViewType.
     */
    public <T> void bindFactory(Class<T> currentClass, ViewHolderFactory<T> factoryInstance) {
        final int viewType = viewTypeCounter.incrementAndGet();
        putFactory(viewType, currentClass, factoryInstance);
    }

    public void registerFactories(ViewHolderFactory<?>... factories) {
        for (ViewHolderFactory<?> factory : factories) {
            registerFactory(factory);
        }
    }

    /**
     * With trigger true this goes through removeItem, so a subclass override of removeItem
     * applies. With false the item is removed silently, and the caller must notify RecyclerView.
     */
    public void removeItemAt(final int position, boolean trigger) {
        if (trigger) {
            removeItem(position);
            return;
        }
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
    }

    /**
     * A null list leaves the data untouched, while an empty one still clears it in replace mode.
     * isHead takes precedence over isAppend, and when both are false the list is replaced. Items
     * that are null or fail supportsClass are dropped, so inserted ranges use the filtered size:
     * appending [a, null, b] to 3 items notifies start 3, count 2.
     */
    public void updateData(List items, boolean isHead, boolean isAppend, boolean trigger) {
        if (items == null) {
            return;
        }
        final List newItems = new ArrayList();
        if (!CollectionUtils.isEmpty(items)) {
            for (Object item : items) {
                if (item != null && supportsClass(item.getClass())) {
                    newItems.add(item);
                }
            }
        }

        if (isHead) {
            dataList.addAll(0, newItems);
            if (trigger) {
                notifyItemRangeInserted(0, newItems.size());
            }
            return;
        }

        if (isAppend) {
            // Captured before adding, so it marks where the appended range begins.
            final int before = getItemCount();
            dataList.addAll(newItems);
            if (trigger) {
                notifyItemRangeInserted(before, newItems.size());
            }
            return;
        }

        dataList.clear();
        dataList.addAll(newItems);

        if (trigger) {
            notifyDataSetChanged();
        }

    }

    /**
     * Adopts the caller's list as the backing store without copying or notifying, so later changes
     * to that list show up in the adapter.
     */
    public void setDataList(List list) {
        dataList = list;
    }

    /**
     * Removing start 2 with count 3 from 5 items removes index 2 three times, since each removal
     * shifts the rest down, and leaves indices 0 and 1.
     */
    public void removeRange(int start, int count, boolean trigger) {
        if (start < 0 || count < 0 || start + count > dataList.size() || start >= dataList.size()) {
            return;
        }

        for (int i = 0; i < count; i++) {
            dataList.remove(start);
        }

        if (trigger) {
            notifyItemRangeRemoved(start, count);
        }
    }

    public <T> void putFactory(int viewType, Class<T> currentClass, ViewHolderFactory<T> factoryInstance) {
        viewTypeByClass.put(currentClass, viewType);
        factoryByViewType.put(viewType, factoryInstance);
    }

    @Override
    public AbsRecyclerViewHolder<Object> newViewHolder(final ViewGroup parent, final int viewType) {
        ViewHolderFactory factoryInstance = factoryByViewType.get(viewType);
        if (factoryInstance == null) {
            final Class<? extends ViewHolderFactory> factoryClass = factoryClassByViewType.get(viewType);
            try {
                factoryInstance = factoryClass.newInstance();
            } catch (Exception e) {
                Logger2.log("fail to new instance viewHolder，viewType = %s，factoryClass = %s ," +
                        "error = %s", viewType, factoryClass, e);
            }
            if (factoryInstance == null) {
                factoryInstance = new DefaultViewHolderFactory();
            }
            factoryByViewType.put(viewType, factoryInstance);
        }
        return factoryInstance.createViewHolder(parent);
    }
}
