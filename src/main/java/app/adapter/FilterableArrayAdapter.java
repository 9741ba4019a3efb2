/*
 * Base list adapter that shows a list of items and narrows it with a text filter. Rows read from
 * items, which is the shown list. The first filter run copies items into filteredItems. From then
 * on filteredItems holds the full set that each later filter scans and that addAll and sort
 * change. Matching runs off the UI thread under the shared lock, and the result list then replaces
 * items.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FilterableArrayAdapter<T> extends BaseAdapter implements Filterable {

    protected Context context;
    /**
     * The shown list; getCount and getItem read it, and publishResults replaces it with each
     * filter result.
     */
    private List<T> items;
    /**
     * Null until the first filter run, then the full copy that filtering always starts from.
     */
    private ArrayList<T> filteredItems;
    private ListFilter filter;
    private boolean notifyOnChange = true;
    /**
     * Guards both lists between the UI thread and the filter's worker thread.
     */
    protected final Object lock = new Object();

    protected FilterableArrayAdapter(Context context) {
        initialize(context, new ArrayList<T>());
    }

    private void initialize(Context context, List<T> objects) {
        this.context = context;
        this.items = objects;
    }

    /**
     * Once a filter has run, new items go only to the full copy, so they reach the shown list when
     * the filter runs again.
     */
    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            if (filteredItems != null) {
                filteredItems.addAll(collection);
            } else {
                items.addAll(collection);
            }
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    /**
     * Clears first, then adds, so observers are notified twice; a null list leaves the adapter
     * empty.
     */
    public void replaceAll2(List<T> items) {
        clear();
        if (items != null) {
            addAll(items);
        }

    }

    public void clear() {
        synchronized (lock) {
            // Once a filter has run, both the full copy and the shown list are emptied.
            if (filteredItems != null) {
                filteredItems.clear();
            }
            items.clear();
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    /**
     * This T is the method's own type parameter, not the item type; the cast is unchecked, so a
     * wrong target type fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(View convertView, int id) {
        return (T) convertView.findViewById(id);
    }

    /**
     * After a filter run this orders the full copy, and the shown list takes that order only when
     * the filter next runs.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(filteredItems != null ? filteredItems : items, comparator);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    private class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The first run snapshots the current items as the full set; later runs never refresh
            // it from items.
            if (filteredItems == null) {
                synchronized (lock) {
                    filteredItems = new ArrayList<T>(items);
                }
            }

            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    results.values = new ArrayList<T>(filteredItems);
                    results.count = filteredItems.size();
                }
            } else {
                ArrayList<T> values;
                synchronized (lock) {
                    values = new ArrayList<T>(filteredItems);
                }

                ArrayList<T> newValues = new ArrayList<T>();
                // Matching is a case-insensitive prefix test on toString(). For "Red Apple", "red
                // a" matches the whole text, "ap" matches the word "apple", and "pple" matches
                // nothing.
                String prefixString = constraint.toString().toLowerCase();

                for (T value : values) {
                    String valueText = value.toString().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Then match against each word
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        for (int i = 0; i < wordCount; i++) {
                            if (words[i].startsWith(prefixString)) {
                                newValues.add(value);
                                // Stops at the first matching word, so a value is added at most
                                // once.
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        /**
         * Runs on the UI thread; a result with no matches invalidates the data set instead of
         * reporting a change.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // noinspection unchecked
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
