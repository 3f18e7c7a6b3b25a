/*
 * Lists favorite channels with an optional multi-select mode: selection is a set of channel ids
 * toggled by the caller, and deleteSelected removes matching channels from the list passed to the
 * constructor. Switching mode or toggling an id does not notify the list, so the caller must
 * refresh for the new icon or selected state to show. Each row's tag carries its channel.
 */
package com.evsario.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.model2.Channel;
import com.evsario.utils.FontManager;
import com.evsario.utils.TextStyler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FavoritesAdapter extends BaseAdapter
{
    /**
     * Holds ids rather than positions, so selection survives removals; ids absent from the list
     * are kept until cleared.
     */
    private final Set<Long> selectedIds = new HashSet<>();
    private final List<Channel> items;
    private boolean selectionMode;

    public FavoritesAdapter(List<Channel> items)
    {
        this.items = items;
    }

    public void enableSelectionMode() {
        selectionMode = true;
    }

    public void disableSelectionMode() {
        selectionMode = false;
    }

    public void toggleSelected(long id) {
        if (isSelected(id)) {
            selectedIds.remove(id);
        }
        else {
            selectedIds.add(id);
        }
    }

    private boolean isSelected(long id) {
        return selectedIds.contains(id);
    }

    public Set<Long> getSelectedIds() {
        // Returns a copy, so the caller cannot change the selection through it.
        return new HashSet<>(selectedIds);
    }

    /**
     * Removes through the iterator so deletion during the walk does not fail; the constructor's
     * list must support removal.
     */
    public void deleteSelected() {
        final Iterator<Channel> it = items.iterator();
        while (it.hasNext()) {
            if (isSelected(it.next().getChannelId())) {
                it.remove();
            }
        }

        // Also discards ids that matched no channel, then redraws once.
        selectedIds.clear();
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

    public Channel getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View inputView, ViewGroup viewGroup)
    {
        View view = inputView;
        // Only freshly inflated rows get the font and style; recycled rows keep what they already
        // have.
        if (view == null)
        {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.favorites_list_item, viewGroup, false);

            final TextView nameView = (TextView)view.findViewById(R.id.name);
            nameView.setTypeface(FontManager.getRobotoRegular());

            new TextStyler().applyStyle(nameView);
        }

        final Channel channel = getItemAt(position);
        // Looked up again on every bind because no holder is cached.
        final TextView nameView = (TextView)view.findViewById(R.id.name);

        nameView.setSelected(isSelected(channel.getChannelId()));
        nameView.setText(channel.getName());

        if (selectionMode) {
            // The trailing icon switches between a selection indicator and a next-item arrow
            // according to the mode.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.vote_choise_selector, 0);
        }
        else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_next_item, 0);
        }

        // Rewritten on every bind, so a recycled row's tag always matches the channel it shows.
        view.setTag(channel);
        return view;
    }
}
