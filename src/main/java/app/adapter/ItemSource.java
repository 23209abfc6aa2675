/*
 * Positional read access to items: count, item at a position, and reverse lookup.
 */
package app.adapter;

/**
 * 条目数据源
 */
public interface ItemSource<T> {

    int size();

    T getItem(int position);

    int indexOf(T item);

}
