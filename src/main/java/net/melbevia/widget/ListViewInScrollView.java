/*
 * Sets the list's layout height to the sum of all item heights plus dividers, so a parent scroll
 * container sees the whole list. setAdapter moves a ListDataObserver from the previous adapter to
 * the new one and then computes the height once.
 */
package net.melbevia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Adjust listview to his total height inside of a parent scrollview */
public class ListViewInScrollView extends ListView {

    private ListAdapter observedAdapter;
    private DataSetObserver dataObserver;

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each item is built fresh with no convert view and measured with unspecified specs. Three
     * 40px items with a 2px divider give 120 + 2*2 = 124. A null or empty adapter leaves the
     * height unchanged.
     */
    final void updateListHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0)
            return;
        // obtener alto de las vistas
        int totalHeight = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, this);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Actualizar nuevo alto
        ViewGroup.LayoutParams params = getLayoutParams();

        int dividerHeight = (count != 0 ? count - 1 : 0) * getDividerHeight();
        params.height = totalHeight + dividerHeight;
        setLayoutParams(params);

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        /*
         *actualizar layout al cambiar los datos
         **/
        if (observedAdapter != null)
            observedAdapter.unregisterDataSetObserver(dataObserver);
        // Kept so the observer can be unregistered when the adapter is replaced; a null adapter
        // gets no observer.
        observedAdapter = adapter;
        if (adapter != null) {
            dataObserver = new ListDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        updateListHeight();
    }

}
