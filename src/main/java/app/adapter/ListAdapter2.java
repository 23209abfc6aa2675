/*
 * Adapts a List to ItemSource: size and indexOf pass straight to the list, and getItem returns an
 * empty string instead of throwing for an outside position.
 */
package app.adapter;

import java.util.List;

/**
 * 基于List的条目源，下标越界时返回空字符串
 */
public class ListAdapter2<T> implements ItemSource {

    private List<T> items;
    private int limit;

    public ListAdapter2(List<T> items) {
        this(items, 4);
    }

    public ListAdapter2(List<T> items, int limit) {
        this.items = items;
        this.limit = limit;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if(index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // With three items, positions -1 or 3 end up here.
        return "";
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
