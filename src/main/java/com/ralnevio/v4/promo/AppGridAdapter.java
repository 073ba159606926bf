/*
 * Builds the cells for one page of the loaded app list and hands those same views to the grid. The
 * cells cover apps pageIndex * 10 up to the tenth after it, or up to the list's end. Each cell is
 * made once, with its title set and its icon fetch started, so getView ignores convertView and
 * returns the stored cell.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnevio.v4.data.AppListManager;

import java.util.ArrayList;

/**
 * One page's apps, ten a page. Each cell is a PromoItem, built once, whose icon is fetched from
 * the ad server.
 */
final class AppGridAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();

	public AppGridAdapter(Context context, int pageIndex, int iconWidth, int iconHeight) {
		AppListManager manager = AppListManager.getInstance();
		// Both bounds stop the loop. Page 2 of a 23-app list runs i from 20 to 22 and gives three
		// cells, and a page past the end gives none.
		for (int i = pageIndex * 10; i < manager.getCount() && i < pageIndex * 10 + 10; i++) {
			PromoItem item = new PromoItemBuilder(context).setIndex(i).setSize(iconWidth, iconHeight)
					.setTitle(manager.getApp(i).optString("title")).build();
			item.getImage().loadIcon(manager.getApp(i).optString("icon"));
			this.items.add(item);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View) this.items.get(position);
	}
}
