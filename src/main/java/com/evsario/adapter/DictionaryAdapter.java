/*
 * Backs a list of key/value rows: each new row is inflated once, its two text views are cached in
 * a holder stored as the view's tag, and recycled rows reuse that holder when bound. replaceItems
 * refills the same list object the constructor received and then asks the list to redraw; row ids
 * are positions, so they follow order rather than content.
 */
package com.evsario.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.model2.DictionaryItem;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.utils.TextStyler;

import java.util.List;

public class DictionaryAdapter extends BaseAdapter
{
    /**
     * Kept as given, not copied, so the caller's list and this adapter see the same contents.
     */
    private final List<DictionaryItem> items;

    public DictionaryAdapter(List<DictionaryItem> items)
    {
        this.items = items;
    }

    /**
     * Clears and refills the constructor's list in place, so that list must be non-null and
     * mutable here even though getCount tolerates null.
     */
    public void replaceItems(List<DictionaryItem> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items != null? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public DictionaryItem getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, final View inputView, final ViewGroup viewGroup)
    {
        View view = inputView;
        ViewHolder viewHolder;
        // A null view means nothing to recycle; only views inflated here carry a ViewHolder tag,
        // so the cast in the else branch relies on the list handing back rows this adapter
        // created.
        if (view == null)
        {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.dictionary_list_item_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }

        final DictionaryItem item = getItemAt(position);
        viewHolder.keyView.setText(StringUtils.trimOrEmpty(item.getKey()));
        viewHolder.valueView.setText(StringUtils.trimOrEmpty(item.getValue()));

        return view;
    }

    /**
     * Resolves both text views and sets their fonts once per inflated row, so binding only sets
     * text.
     */
    private static class ViewHolder
    {
        private final TextView keyView;
        private final TextView valueView;

        private ViewHolder(final View view)
        {
            keyView = (TextView) view.findViewById(R.id.key);
            keyView.setTypeface(FontManager.getRobotoBold());
            valueView = (TextView) view.findViewById(R.id.value);
            valueView.setTypeface(FontManager.getRobotoRegular());

            // Runs after the fonts are set, and casts the row root, so the row layout's root must
            // be a ViewGroup.
            new TextStyler().applyToAllTextViews((ViewGroup) view);
        }
    }
}
