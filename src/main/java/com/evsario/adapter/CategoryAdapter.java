/*
 * Adapts a list of categories, each holding channels, to an expandable list. Groups show the
 * trimmed category name over the base row styling, and children show trimmed channel names. The
 * child whose channel id equals selectedId gets a highlight.
 */
package com.evsario.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.gmj.R;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;

import java.util.List;

public class CategoryAdapter extends BaseCategoryAdapter {
   private final List<Category> categories;
   /**
    * -1 means no selection, so no row is highlighted until setSelectedId is called.
    */
   private long selectedId = -1;

   public CategoryAdapter(List<Category> categories) {
      this.categories = categories;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   @Override
   public int getGroupCount() {
      // A null list gives zero groups; the per-position lookups below need a non-null list.
      return categories != null ? categories.size() : 0;
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      return categories.get(groupPosition).getItemsById().size();
   }

   public Category getCategory(int groupPosition) {
      return categories.get(groupPosition);
   }

   public Channel getChildItem(int groupPosition, int childPosition) {
      return categories.get(groupPosition).getItems().get(childPosition);
   }

   @Override
   public Object getGroup(int groupPosition) {
      return getCategory(groupPosition);
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return getChildItem(groupPosition, childPosition);
   }

   @Override
   public long getGroupId(int groupPosition) {
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      // Packs both positions into one id, e.g. group 2, child 5 gives 20,000,005; ids stay
      // distinct while a group has fewer than 10,000,000 children.
      return groupPosition * 10000000 + childPosition;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
      // The base class inflates or reuses the row and leaves a GroupViewHolder in the tag, which
      // this cast relies on.
      view = super.getGroupView(groupPosition, isExpanded, view, parent);
      GroupViewHolder holder = (GroupViewHolder) view.getTag();

      Category category = getCategory(groupPosition);
      holder.titleView.setText(StringUtils.trimOrEmpty(category.getName()));

      return view;
   }

   @Override
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
      // The child layout's root is itself a TextView; its font is set only at inflation and kept
      // when the view is reused.
      if (view == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_child_item, parent, false);
         TextView titleView = (TextView) view;
         titleView.setTypeface(FontManager.getRobotoCondensedBold());
      }

      Channel channel = getChildItem(groupPosition, childPosition);
      TextView titleView = (TextView) view;
      titleView.setText(StringUtils.trimOrEmpty(channel.getName()));
      // The tag carries the bound Channel so code holding only the view can get it back.
      view.setTag(channel);
      // Both branches set the background, which clears a highlight left on a recycled row.
      if (channel.getChannelId() == selectedId) {
         view.setBackgroundColor(AndroidUtils.getColor(R.color.primary_semitransparent));
      } else {
         view.setBackgroundColor(Color.TRANSPARENT);
      }

      return view;
   }

   @Override
   public void setSelectedId(long selectedId) {
      // Only stores the id; rows change colour when they are next bound.
      this.selectedId = selectedId;
   }
}
