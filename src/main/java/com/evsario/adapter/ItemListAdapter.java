/*
 * Holds the Channel list behind a RecyclerView adapter and treats a null list as empty when
 * counting or returning items.
 */
package com.evsario.adapter;

import android.support.v7.widget.RecyclerView;

import com.evsario.tv.data.Channel;

import java.util.Collections;
import java.util.List;

public abstract class ItemListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  private List<Channel> items;
  protected final Object lock = new Object();

  public void setItems(List<Channel> items) {
    synchronized (lock) {
      this.items = items;
    }
    // Each replacement redraws every row.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public Channel getItem(int position) {
    // Unlike getItemCount, this does no null check, so call it only with a position below
    // getItemCount().
    return items.get(position);
  }

  public List<Channel> getItems() {
    return items != null ? items : Collections.<Channel>emptyList();
  }
}
