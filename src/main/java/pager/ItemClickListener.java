/*
 * Callback that receives a clicked item of type T and its position.
 */
package pager;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
