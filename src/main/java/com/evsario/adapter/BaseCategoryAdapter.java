/*
 * Draws the shared group row for category expandable lists. It inflates or reuses a row, caches
 * its title and arrow views in a holder kept in the view tag, and colours the row by expanded
 * state and by day or night mode. Subclasses supply the title text, the children and the selected
 * id.
 */
package com.evsario.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;

public abstract class BaseCategoryAdapter extends BaseExpandableListAdapter {

  public abstract void setSelectedId(long selectedId);

  /**
   * The views are looked up once per inflated row so that rebinding a recycled view skips
   * findViewById; the condensed bold font is also set only here.
   */
  protected static class GroupViewHolder {
    protected final TextView titleView;
    protected final ImageView indicatorView;

    protected GroupViewHolder(View view) {
      this.titleView = (TextView) view.findViewById(R.id.name);
      this.titleView.setTypeface(FontManager.getRobotoCondensedBold());
      this.indicatorView = (ImageView) view.findViewById(R.id.indicator);
    }
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
    GroupViewHolder holder;
    // A null view means there is nothing to recycle; otherwise the view came from this method
    // earlier and its tag already holds a holder.
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_group_item, parent, false);
      holder = new GroupViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (GroupViewHolder) view.getTag();
    }

    // Every branch sets background, text colour and arrow, because a recycled row may still carry
    // the other state's look.
    if (isExpanded) {
      if (AppPrefs.isDayMode())
        view.setBackgroundColor(AndroidUtils.getColor(R.color.ltgray));
      else
        view.setBackgroundColor(AndroidUtils.getColor(R.color.dark));
      holder.titleView.setTextColor(AndroidUtils.getColor(R.color.primary));
      holder.indicatorView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.arrow_red));
    } else {
      if (AppPrefs.isDayMode())
        view.setBackgroundColor(Color.WHITE);
      else
        view.setBackgroundColor(AndroidUtils.getColor(R.color.dark_dark_gray));
      holder.titleView.setTextColor(AndroidUtils.getColor(R.color.dark_gray));
      holder.indicatorView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.arrow_grey));
    }


    return view;
  }
}
