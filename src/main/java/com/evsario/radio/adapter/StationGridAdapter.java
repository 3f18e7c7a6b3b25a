/*
 * Shows stations in a grid where tapping a tile expands it to reveal up to four stream buttons,
 * and tapping it again collapses it. Expansion is tracked by station id, with its position kept
 * alongside. It therefore survives list updates and is dropped when the station disappears. Clicks
 * on buttons and the favourite icon, and long presses, go to a StationActionListener with the
 * holder's current adapter position. Which stream button is checked comes from the base class
 * selection.
 */
package com.evsario.radio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evsario.gmj.R;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.evsario.utils.FontManager;
import com.evsario.view.CheckableLinearLayout;
import com.evsario.view.MarqueeTextView;

import java.util.Arrays;
import java.util.List;

public class StationGridAdapter extends BaseStationAdapter {
	public interface StationActionListener {
		boolean onItemLongClick(View view, int position);

		void onButtonClick(int position, int button);

		void onExpand(int position);

		void onFavorite(int position);

		void onCollapse();
	}

	/**
	 * Shared by all tiles. Logos are cached in memory and on disk, downsampled by powers of two,
	 * rotated by EXIF and faded in over 400 ms. The image view is cleared first so a recycled tile
	 * does not show the previous logo.
	 */
	private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)
			.displayer(new FadeInBitmapDisplayer(400, true, false, false))
			.build();
	private final StationActionListener listener;
	/**
	 * Position -1 and id 0 mean nothing is expanded. expandedId decides which tile renders
	 * expanded; expandedPosition decides whether collapsing redraws and what a repeat tap means.
	 */
	private int expandedPosition = -1;
	private int expandedId;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((StationViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createStationViewHolder(parent, viewType);
	}

	@Override
	public void setItems(List list) {
		boolean exists = false;
		for (int i = 0; i < list.size(); i++) {
			Station station = (Station) list.get(i);
			if (station.getId() == expandedId) {
				exists = true;
				expandedPosition = i;
				break;
			}
		}

		if (!exists) {
			clearExpanded();
		}
		super.setItems(list);
	}

	public static class NoOpListener implements StationActionListener {
		@Override
		public boolean onItemLongClick(View view, int position) {
			return false;
		}

		@Override
		public void onButtonClick(int position, int button) {

		}

		@Override
		public void onExpand(int position) {

		}

		@Override
		public void onFavorite(int position) {

		}

		@Override
		public void onCollapse() {

		}
	}

	public class StationViewHolder extends RecyclerView.ViewHolder {
		MarqueeTextView titleView;
		ImageView imageView;
		ImageView favoriteView;
		private ViewGroup buttonsView;
		private List<CheckableLinearLayout> buttonLayouts;
		private TextView[] titleViews;
		private TextView[] subtitleViews;

		public StationViewHolder(View view) {
			super(view);

			titleView = (MarqueeTextView) view.findViewById(R.id.title);
			titleView.setTypeface(FontManager.getRobotoCondensedRegular());
			imageView = (ImageView) view.findViewById(R.id.image);
			favoriteView = (ImageView) view.findViewById(R.id.action_favorite);

			buttonsView = (ViewGroup) view.findViewById(R.id.buttons);
			buttonLayouts = Arrays.asList(                     // связываем элемент с кодом
					(CheckableLinearLayout) view.findViewById(R.id.button1),
					(CheckableLinearLayout) view.findViewById(R.id.button2),
					(CheckableLinearLayout) view.findViewById(R.id.button3),
					(CheckableLinearLayout) view.findViewById(R.id.button4));
			titleViews = new TextView[]{
					(TextView) view.findViewById(R.id.title1),
					(TextView) view.findViewById(R.id.title2),
					(TextView) view.findViewById(R.id.title3),
					(TextView) view.findViewById(R.id.title4)
			};

			subtitleViews = new TextView[]{
					(TextView) view.findViewById(R.id.subtitle1),
					(TextView) view.findViewById(R.id.subtitle2),
					(TextView) view.findViewById(R.id.subtitle3),
					(TextView) view.findViewById(R.id.subtitle4)
			};

			Typeface titleFont = FontManager.getRobotoMedium();
			// All four title and subtitle views use the same medium font; the loop assumes exactly
			// four of each.
			for (int i = 0; i < 4; i++) {
				titleViews[i].setTypeface(titleFont);
				subtitleViews[i].setTypeface(titleFont);
			}

			for (final CheckableLinearLayout buttonLayout : buttonLayouts) { // устанавливаем обработчики нажатий на кнопки
				buttonLayout.setOnClickListener(v -> onButtonClick(buttonLayout, v));
			}

			favoriteView.setOnClickListener(this::onFavoriteClick);
			view.setOnClickListener(this::onItemClick);

			view.setOnLongClickListener(this::onItemLongClick);
		}

		/**
		 * Reports the button's index, 0 to 3, which bindViewHolder maps to the stream at the same
		 * index.
		 */
		private void onButtonClick(CheckableLinearLayout layout, View v) {
			listener.onButtonClick(getAdapterPosition(), buttonLayouts.indexOf(layout));
		}

		private void onFavoriteClick(View v) {
			listener.onFavorite(getAdapterPosition());
		}

		/**
		 * getAdapterPosition is -1 while the holder has no position, and toggleExpanded treats
		 * that as a collapse.
		 */
		private void onItemClick(View v) {
			toggleExpanded(getAdapterPosition());
		}

		private boolean onItemLongClick(View view) {
			return listener.onItemLongClick(view, getAdapterPosition());
		}
	}

	public StationViewHolder createStationViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new StationViewHolder(inflater.inflate(R.layout.radio_grid_item, parent, false));
	}

	public void bindViewHolder(StationViewHolder holder, int position) {
		Context context = holder.itemView.getContext();
		Station station = getItem(position);

		holder.titleView.setText(station.getName());
		if (station.isStarred()) {
			holder.favoriteView.setVisibility(View.VISIBLE);
		} else {
			holder.favoriteView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(station.getLogo(), holder.imageView, displayOptions);

		// Compared by id rather than position, so a tile stays expanded after items move.
		boolean expanded = expandedId == station.getId();
		if (expanded) {
			holder.titleView.stopMarquee();
			holder.buttonsView.setVisibility(View.VISIBLE);
			List<Stream> streams = station.getStreams();

			// Buttons beyond the station's stream count are INVISIBLE rather than GONE, so they
			// keep their space. Streams past the fourth get no button.
			for (int i = 0; i < holder.buttonLayouts.size(); i++) {
				View viewRadioButton = holder.buttonLayouts.get(i);
				if (i < streams.size()) {
					String streamName = streams.get(i).getName();

					if (TextUtils.isEmpty(streamName)) {
						String playText = context.getString(R.string.radio_play);

						holder.titleViews[i].setText(playText.toUpperCase());
						holder.subtitleViews[i].setText(null);
					} else {
						// A name ending in KBPS is split into number and unit. Example: "128 kbps"
						// becomes "128 KBPS", and the text before KBPS is trimmed to "128" for the
						// title, with "KBPS" as the subtitle.
						String upperName = streamName.toUpperCase();
						if (upperName.endsWith("KBPS")) {
							String kbps = upperName.substring(0, upperName.indexOf("KBPS"));
							kbps = kbps.trim();
							holder.titleViews[i].setText(kbps);
							holder.subtitleViews[i].setText("KBPS");
						} else {
							holder.titleViews[i].setText(upperName);
							holder.subtitleViews[i].setText(null);
						}
					}

					viewRadioButton.setVisibility(View.VISIBLE);
				} else {
					viewRadioButton.setVisibility(View.INVISIBLE);
				}
			}

			// Here the base selection's position is a button index. Only the selected station's
			// tile checks the button at that index; every other tile is fully unchecked, so
			// recycled views lose old checks.
			if (getSelectedId() == station.getId()) {
				for (int j = 0; j < holder.buttonLayouts.size(); j++) {
					holder.buttonLayouts.get(j).setChecked(getSelectedPosition() == j);
				}
			} else {
				for (int j = 0; j < holder.buttonLayouts.size(); j++) {
					holder.buttonLayouts.get(j).setChecked(false);
				}
			}
		} else {
			// The marquee restart is posted to the view's queue instead of running during binding.
			holder.titleView.post(() -> startMarquee(holder));

			holder.buttonsView.setVisibility(View.GONE);
		}
	}

	private static void startMarquee(StationGridAdapter.StationViewHolder holder) {
		holder
				.titleView
				.startMarquee();
	}

	/**
	 * A null listener is replaced by a no-op, so callbacks need no null checks.
	 */
	public StationGridAdapter(StationActionListener listener) {
		this.listener = listener == null ? new NoOpListener() : listener;
	}

	/**
	 * Redraws only if a position was expanded, but calls onCollapse every time, including from
	 * setItems when nothing was expanded.
	 */
	private void clearExpanded() {
		expandedId = 0;
		if (expandedPosition != -1) {
			notifyDataSetChanged();
		}
		expandedPosition = -1;
		listener.onCollapse();
	}

	/**
	 * Tapping another valid tile moves the expansion there and reports onExpand. Tapping the
	 * expanded tile again, or position -1, collapses it.
	 */
	private void toggleExpanded(int position) {
		if (expandedPosition != position && position != -1) {
			expandedPosition = position;
			expandedId = getItem(position).getId();
			notifyDataSetChanged();
			listener.onExpand(position);
		} else {
			clearExpanded();
		}
	}
}
