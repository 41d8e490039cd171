/*
 * List adapter that inflates checkbox_row for each ExtendedCheckBox and links its check box to the
 * shared favorites map. Items are only appended, and each addItem call refreshes the list. The
 * direction given at construction decides how a row's two texts are put back into es and fr order
 * to build the favorite key.
 */
package com.mitaria.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitaria.dict.esfr.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each ExtendedCheckBox as a row with the word, its translation and a favorite check box.
 */
public class ExtendedCheckBoxListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Grows only through addItem; the adapter never removes items, so a new result set needs a new
     * adapter.
     */
    private final List<ExtendedCheckBox> mItems = new ArrayList<ExtendedCheckBox>();
    /**
     * true when the rows hold es in getText and fr in getText2 (LANG1 to LANG2 and the favorites),
     * false when the two are swapped.
     */
    private final boolean mDirection;

    public ExtendedCheckBoxListAdapter(Context context) {
        // Defaults to true, the es-first order used for LANG1 searches and for the favorites list.
        this(context, true);
    }

    public ExtendedCheckBoxListAdapter(Context context, boolean direction) {
        mInflater = LayoutInflater.from(context);
        mDirection = direction;
    }

    public void addItem(ExtendedCheckBox item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below must be set again on each call; otherwise a
        // reused row would keep text or a tick from an earlier item.
        View row = convertView;
        if (row == null)
            row = mInflater.inflate(R.layout.checkbox_row, parent, false);

        // The item is captured in the listener, which is why a new listener is attached on each
        // bind instead of once per inflated row.
        final ExtendedCheckBox item = mItems.get(position);
        ((TextView) row.findViewById(R.id.text)).setText(item.getText());
        ((TextView) row.findViewById(R.id.text2)).setText(item.getText2());

        // The check box is not focusable (see checkbox_row), so the row keeps its click and long
        // press; a click on the box itself adds or removes the favorite.
        CheckBox checkBox = row.findViewById(R.id.checkbox);
        checkBox.setChecked(item.isChecked());
        // An OnClickListener, not an OnCheckedChangeListener, so the setChecked call above does
        // not count as a user tick when a row is rebound.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                item.setChecked(checked);

                // Favorites are keyed in es, fr order, as Main looks them up in both directions.
                String es = mDirection ? item.getText() : item.getText2();
                // For example, with direction false a row showing "maison" and "casa" gives es =
                // casa and fr = maison, which is the same key "casa\tmaison" that a tick on the es
                // search makes.
                String fr = mDirection ? item.getText2() : item.getText();
                String key = FavoritesManager.getFavoriteKey(es, fr);
                // The map gets its own es-first copy instead of the row item, so a favorite keeps
                // es-first order whatever the direction of the search it was ticked in.
                if (checked)
                    FavoritesManager.FAVORITES.put(key, new ExtendedCheckBox(es, fr, true));
                else
                    FavoritesManager.FAVORITES.remove(key);
            }
        });
        return row;
    }
}
