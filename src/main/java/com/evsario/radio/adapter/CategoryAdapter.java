/*
 * Supplies category names to an AdapterView, one inflated radio_category row per category. Rows
 * are recycled through convertView, and a holder kept in the view tag means the title lookup and
 * font setup happen once per created row. Item ids are the categories' own ids, reported as
 * stable.
 */
package com.evsario.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.radio.db.Category;
import com.evsario.utils.FontManager;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private final List<Category> categories;

    public CategoryAdapter(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. The other accessors assume a non-null list and a valid
        // position.
        return categories != null ? categories.size() : 0;
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return getCategory(position).getCategoryId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CategoryViewHolder holder;

        if (view == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.radio_category, parent, false);

            holder = new CategoryViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        holder.titleView.setText(getCategory(position).getName());

        return view;
    }

    /**
     * Stable ids come from getItemId, so the view treats rows with the same category id as the
     * same item across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class CategoryViewHolder {
        private final TextView titleView;

        public CategoryViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.titleView.setTypeface(FontManager.getRobotoCondensedRegular());
        }
    }
}
