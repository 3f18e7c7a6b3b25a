/*
 * Shows news item images in a RecyclerView grid whose cell heights vary with position.
 * getItemViewType picks one of four types from the position. createImageHolder turns that type
 * into a height scaled from a third of the width DensityUtils reports. Each holder loads its
 * item's image only once it is laid out, using its measured width, and reports clicks to the
 * listener by adapter position.
 */
package com.evsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.DisplayOptions;
import com.evsario.model2.NewsItem;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.DensityUtils;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {

  private final OnItemClickListener listener;
  /**
   * May be null; getItemCount then reports 0.
   */
  private final List<NewsItem> items;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // This cast holds because createImageHolder makes every holder for this adapter.
    bindImageHolder((ImageViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createImageHolder(parent, viewType);
  }

  public PhotoGridAdapter(List<NewsItem> items, OnItemClickListener listener) {
    this.listener = listener;
    this.items = items;
  }

  // Cell height depends on the view type to give the grid a varied layout
  public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
    ImageView imageView = new ImageView(parent.getContext());
    // The height of 0 is a placeholder that is always replaced below.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Heights are rounded by adding 0.5 before truncating. A width of 360 gives a column of 120,
    // so type 2 is 150, type 1 is 90, type 3 is 160, and any other type is 120.
    int columnWidth = DensityUtils.getWidth() / 3;
    if (viewType == 2) {
      layoutParams.height = (int) ((((float) columnWidth) * 5.0f) / 4.0f + 0.5f);
    } else if (viewType == 1) {
      layoutParams.height = (int) ((((float) columnWidth) * 3.0f) / 4.0f + 0.5f);
    } else if (viewType == 3) {
      layoutParams.height = (int) ((((float) columnWidth) * 4.0f) / 3.0f + 0.5f);
    } else {
      layoutParams.height = columnWidth;
    }
    imageView.setLayoutParams(layoutParams);
    return new ImageViewHolder(imageView, this.listener);
  }

  public void bindImageHolder(ImageViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  public int getItemCount() {
    return this.items != null ? this.items.size() : 0;
  }

  public boolean isEmpty() {
    return getItemCount() == 0;
  }

  /**
   * The checks run in order, so a position matching several rules takes the first. Positions 0, 20
   * and 35 give 2, positions 4, 8 and 28 give 1, positions 7 and 14 give 3, and position 1 gives
   * 0.
   */
  public int getItemViewType(int position) {
    if (position % 5 == 0) {
      return 2;
    }
    if (position % 4 == 0) {
      return 1;
    }
    if (position % 7 == 0) {
      return 3;
    }
    return 0;
  }

  static class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageViewHolder(ImageView itemView,final OnItemClickListener listener) {
      super(itemView);
      itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // The listener is captured once here, so a holder keeps the same listener for its whole
      // life.
      itemView.setOnClickListener(v -> {
        onImageClick(listener, v);
      });
    }


    private void onImageClick(OnItemClickListener listener, View v) {
      int position = getAdapterPosition();
      // A position of NO_POSITION is ignored, so no click is reported for it.
      if (listener != null && position != RecyclerView.NO_POSITION) {
        listener.onItemClick(position);
      }
    }


    // Loads the image after layout so that the view width is known
    public void bind(NewsItem item) {
      itemView.post(() -> loadImage(item));
    }

    private void loadImage(NewsItem item) {
      // The measured pixel width is sent with the item id to build the image URL.
      int width = itemView.getWidth();
      String url = new AttachmentImageRequest(item.getItemId(), width).getUrl();
      ImageView imageView = (ImageView) itemView;
      ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.cachedOptions);
    }

  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
