/*
 * Shows product rows in two layouts, chosen for each row by whether its map's cnumber value is the
 * string "0". Rows with "0" use green_list_item_null, and all other rows use green_list_item,
 * which adds a more icon. Tapping that icon starts StrawberryActivity with the row's cnumber in
 * the extra camera_number. getItemViewType both picks the layout and writes the shared cnumber
 * field, and getView calls it first so the click listener can copy the current row's value. Both
 * layouts fill a picture, name, label and price line from the same map keys.
 */
package adapter;

import activity.StrawberryActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GreenFragmentAdapter extends BaseAdapter {

	/**
	 * View type values must lie in 0..VIEW_TYPE-1 for ListView recycling to work.
	 */
	private final int TYPE_more = 0;
	private final int TYPE_null = 1;
	/**
	 * Two layouts are in use, so ListView only passes getView a recycled row built for the same
	 * view type, which keeps the getTag casts below consistent.
	 */
	private final int VIEW_TYPE = 2;
	private Context context;
	SharedPreferences sp;

	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Overwritten on every getItemViewType call, so it holds the value of whichever row was typed
	 * most recently.
	 */
	String cnumber;

	public GreenFragmentAdapter(Context context) {
		super();
		this.context = context;
	}

	public GreenFragmentAdapter(Context context, List<HashMap<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row map needs a non-null cnumber, or toString throws a NullPointerException. The
		// test is a string comparison, so "0" selects TYPE_null, while "00" or " 0" select
		// TYPE_more.
		cnumber = list.get(position).get("cnumber").toString();
		if (cnumber.equals("0")) {
			return TYPE_null;
		} else {
			return TYPE_more;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Calling this first also stores this row's cnumber in the field, which the listener below
		// copies.
		int TYPE = getItemViewType(position);

		if (TYPE == TYPE_more) {
			ViewHolder_more holder = null;
			if (convertView == null) {

				convertView = View.inflate(context, R.layout.green_list_item,
						null);
				holder = new ViewHolder_more();

				holder.green_list_item_content_picture = (ImageView) convertView
						.findViewById(R.id.green_list_item_content_picture);
				holder.green_list_item_content_title = (TextView) convertView
						.findViewById(R.id.green_list_item_content_title);
				holder.green_list_item_content_name = (TextView) convertView
						.findViewById(R.id.green_list_item_content_name);
				holder.green_list_item_content_money = (TextView) convertView
						.findViewById(R.id.green_list_item_content_money);
				holder.green_list_item_content_more = (ImageView) convertView
						.findViewById(R.id.green_list_item_content_more);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder_more) convertView.getTag();
			}
			// These null checks let a layout that lacks one of the ids still fill the remaining
			// views.
			if (holder.green_list_item_content_picture != null) {
				holder.green_list_item_content_picture.setImageBitmap((Bitmap) list
						.get(position).get("picture"));
			}
			if (holder.green_list_item_content_title != null) {
				holder.green_list_item_content_title.setText(list.get(position)
						.get("name").toString());
			}
			if (holder.green_list_item_content_name != null) {
				holder.green_list_item_content_name.setText(list.get(position)
						.get("label").toString());
			}
			if (holder.green_list_item_content_money != null) {
				// Joins two map values. For example, price 12 and weightinfo 500g give the text
				// "￥12/500g".
				holder.green_list_item_content_money.setText("￥"
						+ list.get(position).get("price").toString() + "/"
						+ list.get(position).get("weightinfo").toString());
			}

			if (holder.green_list_item_content_more != null) {
				// camera number of this row, not of the row rendered last
				final String item_cnumber = cnumber;
				// A new listener is set on each bind, replacing the one left from the row's
				// previous position when the view is recycled.
				holder.green_list_item_content_more
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								sp = context.getSharedPreferences("TinySteward",
										Context.MODE_PRIVATE);
								sp.getString("id", "");
								Intent intent_to_camera = new Intent();
								Bundle bundle = new Bundle();
								// The value travels in the intent's extras under the key
								// camera_number.
								bundle.putString("camera_number", item_cnumber);
								intent_to_camera.putExtras(bundle);
								intent_to_camera.setClass(context,
										StrawberryActivity.class);
								Log.e("66666666", "-----" + item_cnumber + "------");
								context.startActivity(intent_to_camera);

							}
						});
			}

		}
		// Fills the same fields as the other branch but has no more icon, so these rows get no
		// click action here.
		if (TYPE == TYPE_null) {
			ViewHolder_null holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.green_list_item_null, null);
				holder = new ViewHolder_null();

				holder.green_list_item_content_picture_null = (ImageView) convertView
						.findViewById(R.id.green_list_item_content_picture_null);
				holder.green_list_item_content_title_null = (TextView) convertView
						.findViewById(R.id.green_list_item_content_title_null);
				holder.green_list_item_content_name_null = (TextView) convertView
						.findViewById(R.id.green_list_item_content_name_null);
				holder.green_list_item_content_money_null = (TextView) convertView
						.findViewById(R.id.green_list_item_content_money_null);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder_null) convertView.getTag();
			}

			if (holder.green_list_item_content_picture_null != null) {
				holder.green_list_item_content_picture_null
						.setImageBitmap((Bitmap) list.get(position).get("picture"));
			}
			if (holder.green_list_item_content_title_null != null) {
				holder.green_list_item_content_title_null.setText(list
						.get(position).get("name").toString());
			}
			if (holder.green_list_item_content_name_null != null) {
				holder.green_list_item_content_name_null.setText(list.get(position)
						.get("label").toString());
			}
			if (holder.green_list_item_content_money_null != null) {
				holder.green_list_item_content_money_null.setText("￥"
						+ list.get(position).get("price").toString() + "/"
						+ list.get(position).get("weightinfo").toString());
			}

		}
		return convertView;
	}

	/**
	 * Cached views for the green_list_item layout, kept in the row's tag.
	 */
	public static class ViewHolder_more {
		public ImageView green_list_item_content_picture;
		public ImageView green_list_item_content_more;
		public TextView green_list_item_content_title;
		public TextView green_list_item_content_name;
		public TextView green_list_item_content_money;
	}

	/**
	 * Cached views for the green_list_item_null layout, whose view ids carry the _null suffix.
	 */
	public static class ViewHolder_null {
		public ImageView green_list_item_content_picture_null;
		public TextView green_list_item_content_title_null;
		public TextView green_list_item_content_name_null;
		public TextView green_list_item_content_money_null;
	}

}
