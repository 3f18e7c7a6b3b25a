package com.evsario.adapter;

import android.support.v7.widget.RecyclerView;

import com.evsario.radio.model.Radio;

import java.util.Collections;
import java.util.List;

public abstract class ItemListAdapter<T extends RecyclerView.w> extends RecyclerView.a_2<T> {

  private List<Radio> items;
  protected final Object lock = new Object();

  public void setItems(List<Radio> items) {
    synchronized (lock) {
      // The list is stored without copying, so later changes to the caller's list show through.
      this.items = items;
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public Radio getItem(int position) {
    return items.get(position);
  }

  public List<Radio> getItems() {
    // A null list is returned as an immutable empty list.
    return items != null ? items : Collections.<Radio>emptyList();
  }
}
